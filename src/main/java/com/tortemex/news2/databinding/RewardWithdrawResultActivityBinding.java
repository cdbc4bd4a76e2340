/*
 * Binds the withdraw-result screen: a top bar with back and history controls, a bottom history
 * text, and a centre section that has its own nested binding. inflate builds the tree and calls
 * bind. bind checks seven ids in order, hands the wrapper view to
 * RewardWithdrawResultCenterLayoutBinding.bind, and throws naming the first missing id. The
 * binding keeps the root, both history texts, the back icon, the placeholder and the nested centre
 * binding as final fields.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardWithdrawResultActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomHistoryTv;

  @NonNull
  public final ImageView topBackIv;

  @NonNull
  public final TextView topHistoryTv;

  @NonNull
  public final View topStatusBarPlaceholder;

  /**
   * Nested binding for the centre section; its views are reached through this object rather than
   * through fields of this class.
   */
  @NonNull
  public final RewardWithdrawResultCenterLayoutBinding withdrawResultWrapper;

  /**
   * Parameters follow bind's lookup order; going through bind ensures each one is non-null.
   */
  public RewardWithdrawResultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomHistoryTv, @NonNull ImageView topBackIv,
      @NonNull ConstraintLayout topBar, @NonNull TextView topHistoryTv,
      @NonNull View topStatusBarPlaceholder, @NonNull TextView topTitleTv,
      @NonNull RewardWithdrawResultCenterLayoutBinding withdrawResultWrapper) {
    this.rootView = rootView;
    this.bottomHistoryTv = bottomHistoryTv;
    this.topBackIv = topBackIv;
    this.topHistoryTv = topHistoryTv;
    this.topStatusBarPlaceholder = topStatusBarPlaceholder;
    this.withdrawResultWrapper = withdrawResultWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardWithdrawResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardWithdrawResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that container yet
    // returns the layout's own root, which bind requires; addView below attaches only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.reward_withdraw_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches all of rootView's descendants, so depth does not matter; rootView must
   * be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static RewardWithdrawResultActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.withdraw_result_bottom_history_tv;
      TextView bottomHistoryTv = (TextView) rootView.findViewById(id);
      if (bottomHistoryTv == null) {
        break missingId;
      }

      id = R.id.withdraw_result_top_back_iv;
      ImageView topBackIv = (ImageView) rootView.findViewById(id);
      if (topBackIv == null) {
        break missingId;
      }

      id = R.id.withdraw_result_top_bar;
      ConstraintLayout topBar = (ConstraintLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.withdraw_result_top_history_tv;
      TextView topHistoryTv = (TextView) rootView.findViewById(id);
      if (topHistoryTv == null) {
        break missingId;
      }

      id = R.id.withdraw_result_top_status_bar_placeholder;
      View topStatusBarPlaceholder = rootView.findViewById(id);
      if (topStatusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.withdraw_result_top_title_tv;
      TextView topTitleTv = (TextView) rootView.findViewById(id);
      if (topTitleTv == null) {
        break missingId;
      }

      id = R.id.withdraw_result_wrapper;
      // Kept as a plain View because it is passed whole to the nested binding's bind, which
      // decides what the wrapper must contain.
      View withdrawResultWrapper = rootView.findViewById(id);
      if (withdrawResultWrapper == null) {
        break missingId;
      }
      // The nested bind runs before the constructor, so anything it throws leaves this method
      // directly and never reaches the label's error path below.
      RewardWithdrawResultCenterLayoutBinding binding_withdrawResultWrapper = RewardWithdrawResultCenterLayoutBinding.bind(withdrawResultWrapper);

      return new RewardWithdrawResultActivityBinding((ConstraintLayout) rootView, bottomHistoryTv,
          topBackIv, topBar, topHistoryTv, topStatusBarPlaceholder, topTitleTv,
          binding_withdrawResultWrapper);
    }
    // Only a break reaches this line; if, for example, both the top bar and the wrapper were
    // missing, the top-bar id is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
