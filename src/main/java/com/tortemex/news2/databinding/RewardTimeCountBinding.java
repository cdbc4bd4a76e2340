/*
 * Binds the reward_time_count layout, whose root is a RelativeLayout, to typed fields. inflate
 * builds the tree and defers to bind. bind checks seven child ids in order, uses the root itself
 * as rootReward without a lookup, and throws naming the first absent id; otherwise the constructor
 * assigns the exposed fields.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.reward_task.RewardCircleProgressBar;
import com.ifext.newvideo.R;

public final class RewardTimeCountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlRewardTimeLeft;

  @NonNull
  public final RelativeLayout rlRewardTimeProgress;

  @NonNull
  public final TextView tvCoin;

  public RewardTimeCountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivRewardRedpackage, @NonNull LottieAnimationView lavRewardRedpackage,
      @NonNull RewardCircleProgressBar rewardTimeProgressBar,
      @NonNull RelativeLayout rlRewardTimeLeft, @NonNull RelativeLayout rlRewardTimeProgress,
      @NonNull RelativeLayout rootReward, @NonNull TextView tvCoin) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rlRewardTimeLeft = rlRewardTimeLeft;
    this.rlRewardTimeProgress = rlRewardTimeProgress;
    this.tvCoin = tvCoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTimeCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; when attachToParent is true it must be non-null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.reward_time_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardTimeCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it holding the id of the first
      // missing view.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_reward_redpackage;
      ImageView ivRewardRedpackage = rootView.findViewById(R.id.iv_reward_redpackage);
      if (ivRewardRedpackage == null) {
        break missingId;
      }

      id = R.id.lav_reward_redpackage;
      LottieAnimationView lavRewardRedpackage = rootView.findViewById(R.id.lav_reward_redpackage);
      if (lavRewardRedpackage == null) {
        break missingId;
      }

      id = R.id.reward_time_progress_bar;
      RewardCircleProgressBar rewardTimeProgressBar = rootView.findViewById(R.id.reward_time_progress_bar);
      if (rewardTimeProgressBar == null) {
        break missingId;
      }

      id = R.id.rl_reward_time_left;
      RelativeLayout rlRewardTimeLeft = rootView.findViewById(R.id.rl_reward_time_left);
      if (rlRewardTimeLeft == null) {
        break missingId;
      }

      id = R.id.rl_reward_time_progress;
      RelativeLayout rlRewardTimeProgress = rootView.findViewById(R.id.rl_reward_time_progress);
      if (rlRewardTimeProgress == null) {
        break missingId;
      }

      // The root serves as rootReward instead of being searched for. This cast runs before tv_coin
      // is checked, so a root that is not a RelativeLayout throws ClassCastException even when
      // tv_coin is also missing.
      RelativeLayout rootReward = (RelativeLayout) rootView;

      id = R.id.tv_coin;
      TextView tvCoin = rootView.findViewById(R.id.tv_coin);
      if (tvCoin == null) {
        break missingId;
      }

      return new RewardTimeCountBinding((RelativeLayout) rootView, ivClose, ivRewardRedpackage,
          lavRewardRedpackage, rewardTimeProgressBar, rlRewardTimeLeft, rlRewardTimeProgress,
          rootReward, tvCoin);
    }
    // Converts the saved id to its full resource name for the message; for example, a tree lacking
    // reward_time_progress_bar reports that name once iv_close, iv_reward_redpackage and
    // lav_reward_redpackage have been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
