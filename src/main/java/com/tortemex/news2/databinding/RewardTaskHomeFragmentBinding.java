/*
 * Wraps the views of the reward_task_home_fragment layout in one object, so callers read typed
 * fields instead of searching by id. inflate builds the view tree from the layout and hands its
 * root to bind. bind looks up each required child by id, stops at the first one absent and throws,
 * and otherwise passes the found views to the constructor, which assigns the final fields. A
 * caller can also skip inflate and call bind on a tree it inflated itself, if the root is a
 * ConstraintLayout holding every required id.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;

public final class RewardTaskHomeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLl;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final ImageView rewardHomeBottomLogoIv;

  /**
   * Holds a nested binding object rather than a View; bind finds the view with id
   * reward_home_withdraw_layout and wraps it through RewardHomeWithdrawLayoutBinding.bind.
   */
  @NonNull
  public final RewardHomeWithdrawLayoutBinding rewardHomeWithdrawLayout;

  @NonNull
  public final TextView taskRuleTv;

  @NonNull
  public final LottieAnimationView taskTenRedPacketsEnterAnimIv;

  @NonNull
  public final LottieAnimationView taskTopBgAlreadyLoginIv;

  @NonNull
  public final ImageView taskTopBgNotLoginIv;

  @NonNull
  public final LottieAnimationView taskTopLoginIv;

  @NonNull
  public final View taskTopStatusBarPlaceholder;

  /**
   * Receives views that bind has already found, so the fields are assigned straight from the
   * arguments with no checks of their own.
   */
  public RewardTaskHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLl, @NonNull NestedScrollView nestedScrollview,
      @NonNull ImageView rewardHomeBottomLogoIv,
      @NonNull RewardHomeWithdrawLayoutBinding rewardHomeWithdrawLayout,
      @NonNull TextView taskRuleTv, @NonNull LottieAnimationView taskTenRedPacketsEnterAnimIv,
      @NonNull LottieAnimationView taskTopBgAlreadyLoginIv, @NonNull ImageView taskTopBgNotLoginIv,
      @NonNull LottieAnimationView taskTopLoginIv, @NonNull View taskTopStatusBarPlaceholder,
      @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.containerLl = containerLl;
    this.nestedScrollview = nestedScrollview;
    this.rewardHomeBottomLogoIv = rewardHomeBottomLogoIv;
    this.rewardHomeWithdrawLayout = rewardHomeWithdrawLayout;
    this.taskRuleTv = taskRuleTv;
    this.taskTenRedPacketsEnterAnimIv = taskTenRedPacketsEnterAnimIv;
    this.taskTopBgAlreadyLoginIv = taskTopBgAlreadyLoginIv;
    this.taskTopBgNotLoginIv = taskTopBgNotLoginIv;
    this.taskTopLoginIv = taskTopLoginIv;
    this.taskTopStatusBarPlaceholder = taskTopStatusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTaskHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters for the root without attaching it;
    // attaching happens below only on request, and then parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.reward_task_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view fails the same way in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static RewardTaskHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to look up before searching, so a break out of the
    // labeled block leaves id naming the first missing view; lookups run in the order written, so
    // the first gap is reported even if later ids are absent too.
    missingId: {
      id = R.id.containerLl;
      LinearLayout containerLl = rootView.findViewById(R.id.containerLl);
      if (containerLl == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(R.id.nested_scrollview);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.reward_home_bottom_logo_iv;
      ImageView rewardHomeBottomLogoIv = rootView.findViewById(R.id.reward_home_bottom_logo_iv);
      if (rewardHomeBottomLogoIv == null) {
        break missingId;
      }

      id = R.id.reward_home_withdraw_layout;
      // Looked up as a plain View because it is only passed on to the nested binding's bind.
      View rewardHomeWithdrawLayout = rootView.findViewById(R.id.reward_home_withdraw_layout);
      if (rewardHomeWithdrawLayout == null) {
        break missingId;
      }
      RewardHomeWithdrawLayoutBinding binding_rewardHomeWithdrawLayout = RewardHomeWithdrawLayoutBinding.bind(rewardHomeWithdrawLayout);

      id = R.id.task_rule_tv;
      TextView taskRuleTv = rootView.findViewById(R.id.task_rule_tv);
      if (taskRuleTv == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_enter_anim_iv;
      LottieAnimationView taskTenRedPacketsEnterAnimIv = rootView.findViewById(R.id.task_ten_red_packets_enter_anim_iv);
      if (taskTenRedPacketsEnterAnimIv == null) {
        break missingId;
      }

      id = R.id.task_top_bg_already_login_iv;
      LottieAnimationView taskTopBgAlreadyLoginIv = rootView.findViewById(R.id.task_top_bg_already_login_iv);
      if (taskTopBgAlreadyLoginIv == null) {
        break missingId;
      }

      id = R.id.task_top_bg_not_login_iv;
      ImageView taskTopBgNotLoginIv = rootView.findViewById(R.id.task_top_bg_not_login_iv);
      if (taskTopBgNotLoginIv == null) {
        break missingId;
      }

      id = R.id.task_top_login_iv;
      LottieAnimationView taskTopLoginIv = rootView.findViewById(R.id.task_top_login_iv);
      if (taskTopLoginIv == null) {
        break missingId;
      }

      id = R.id.task_top_status_bar_placeholder;
      View taskTopStatusBarPlaceholder = rootView.findViewById(R.id.task_top_status_bar_placeholder);
      if (taskTopStatusBarPlaceholder == null) {
        break missingId;
      }

      // The barrier is required like every other id; a tree without top_barrier fails here.
      id = R.id.top_barrier;
      Barrier topBarrier = rootView.findViewById(R.id.top_barrier);
      if (topBarrier == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast needs the root itself to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead of the missing-id
      // error.
      return new RewardTaskHomeFragmentBinding((ConstraintLayout) rootView, containerLl,
          nestedScrollview, rewardHomeBottomLogoIv, binding_rewardHomeWithdrawLayout, taskRuleTv,
          taskTenRedPacketsEnterAnimIv, taskTopBgAlreadyLoginIv, taskTopBgNotLoginIv,
          taskTopLoginIv, taskTopStatusBarPlaceholder, topBarrier);
    }
    // getResourceName turns the numeric id into a full resource name of the form package:id/name;
    // a tree without task_rule_tv, for example, yields a message ending in id/task_rule_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
