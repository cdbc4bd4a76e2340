/*
 * Collects the views of the reward_ten_red_packets_activity layout into typed public fields.
 * inflate forwards to inflateWithAttach with no parent; inflateWithAttach inflates the layout and
 * passes the root to bind. bind walks eighteen ids in a fixed order, throws on the first one it
 * cannot find, and otherwise hands the found views to the constructor. A caller holding an already
 * inflated tree can call bind directly, provided its root is a ConstraintLayout.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardTenRedPacketsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView taskTenBottomLogoIv;

  @NonNull
  public final NestedScrollView taskTenNestedScrollView;

  @NonNull
  public final TextView taskTenRedPacketsCashTv;

  @NonNull
  public final TextView taskTenRedPacketsTimesTv;

  @NonNull
  public final RecyclerView taskTenRv;

  @NonNull
  public final View taskTenStatusBarPlaceholder;

  @NonNull
  public final ImageView taskTenTopBackIv;

  /**
   * Arguments arrive in the order bind passes them. Many parameters share a type, so swapping two
   * ImageView or TextView arguments would still compile but bind the wrong views to the fields.
   */
  public RewardTenRedPacketsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView taskTenBottomLogoIv,
      @NonNull NestedScrollView taskTenNestedScrollView,
      @NonNull ImageView taskTenRedPacketsCashIv,
      @NonNull ConstraintLayout taskTenRedPacketsCashLayout,
      @NonNull TextView taskTenRedPacketsCashTip,
      @NonNull TextView taskTenRedPacketsCashTv,
      @NonNull Space taskTenRedPacketsGuide,
      @NonNull ImageView taskTenRedPacketsNumIv,
      @NonNull ConstraintLayout taskTenRedPacketsNumLayout,
      @NonNull TextView taskTenRedPacketsNumTip,
      @NonNull TextView taskTenRedPacketsTimesTv,
      @NonNull ImageView taskTenRedPacketsTopIv,
      @NonNull ImageView taskTenRedPacketsWxIv, @NonNull RecyclerView taskTenRv,
      @NonNull View taskTenStatusBarPlaceholder,
      @NonNull ConstraintLayout taskTenStatusLayout,
      @NonNull ImageView taskTenTopBackIv,
      @NonNull ConstraintLayout taskTenTopBar) {
    this.rootView = rootView;
    this.taskTenBottomLogoIv = taskTenBottomLogoIv;
    this.taskTenNestedScrollView = taskTenNestedScrollView;
    this.taskTenRedPacketsCashTv = taskTenRedPacketsCashTv;
    this.taskTenRedPacketsTimesTv = taskTenRedPacketsTimesTv;
    this.taskTenRv = taskTenRv;
    this.taskTenStatusBarPlaceholder = taskTenStatusBarPlaceholder;
    this.taskTenTopBackIv = taskTenTopBackIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTenRedPacketsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithAttach(inflater, null, false);
  }

  @NonNull
  public static RewardTenRedPacketsActivityBinding inflateWithAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; addView below attaches the root only
    // when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.reward_ten_red_packets_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardTenRedPacketsActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first missing view. For
    // example, if task_ten_rv is absent, the first thirteen lookups succeed and id holds
    // R.id.task_ten_rv at the break, even if later views are missing too.
    missingId: {
      id = R.id.task_ten_bottom_logo_iv;
      ImageView taskTenBottomLogoIv = rootView.findViewById(R.id.task_ten_bottom_logo_iv);
      if (taskTenBottomLogoIv == null) {
        break missingId;
      }

      id = R.id.task_ten_nested_scroll_view;
      NestedScrollView taskTenNestedScrollView = rootView.findViewById(R.id.task_ten_nested_scroll_view);
      if (taskTenNestedScrollView == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_cash_iv;
      ImageView taskTenRedPacketsCashIv = rootView.findViewById(R.id.task_ten_red_packets_cash_iv);
      if (taskTenRedPacketsCashIv == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, so container ids like this one
      // need not be direct children of the root.
      id = R.id.task_ten_red_packets_cash_layout;
      ConstraintLayout taskTenRedPacketsCashLayout = rootView.findViewById(R.id.task_ten_red_packets_cash_layout);
      if (taskTenRedPacketsCashLayout == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_cash_tip;
      TextView taskTenRedPacketsCashTip = rootView.findViewById(R.id.task_ten_red_packets_cash_tip);
      if (taskTenRedPacketsCashTip == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_cash_tv;
      TextView taskTenRedPacketsCashTv = rootView.findViewById(R.id.task_ten_red_packets_cash_tv);
      if (taskTenRedPacketsCashTv == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_guide;
      Space taskTenRedPacketsGuide = rootView.findViewById(R.id.task_ten_red_packets_guide);
      if (taskTenRedPacketsGuide == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_num_iv;
      ImageView taskTenRedPacketsNumIv = rootView.findViewById(R.id.task_ten_red_packets_num_iv);
      if (taskTenRedPacketsNumIv == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_num_layout;
      ConstraintLayout taskTenRedPacketsNumLayout = rootView.findViewById(R.id.task_ten_red_packets_num_layout);
      if (taskTenRedPacketsNumLayout == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_num_tip;
      TextView taskTenRedPacketsNumTip = rootView.findViewById(R.id.task_ten_red_packets_num_tip);
      if (taskTenRedPacketsNumTip == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_times_tv;
      TextView taskTenRedPacketsTimesTv = rootView.findViewById(R.id.task_ten_red_packets_times_tv);
      if (taskTenRedPacketsTimesTv == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_top_iv;
      ImageView taskTenRedPacketsTopIv = rootView.findViewById(R.id.task_ten_red_packets_top_iv);
      if (taskTenRedPacketsTopIv == null) {
        break missingId;
      }

      id = R.id.task_ten_red_packets_wx_iv;
      ImageView taskTenRedPacketsWxIv = rootView.findViewById(R.id.task_ten_red_packets_wx_iv);
      if (taskTenRedPacketsWxIv == null) {
        break missingId;
      }

      id = R.id.task_ten_rv;
      RecyclerView taskTenRv = rootView.findViewById(R.id.task_ten_rv);
      if (taskTenRv == null) {
        break missingId;
      }

      id = R.id.task_ten_status_bar_placeholder;
      View taskTenStatusBarPlaceholder = rootView.findViewById(R.id.task_ten_status_bar_placeholder);
      if (taskTenStatusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.task_ten_status_layout;
      ConstraintLayout taskTenStatusLayout = rootView.findViewById(R.id.task_ten_status_layout);
      if (taskTenStatusLayout == null) {
        break missingId;
      }

      id = R.id.task_ten_top_back_iv;
      ImageView taskTenTopBackIv = rootView.findViewById(R.id.task_ten_top_back_iv);
      if (taskTenTopBackIv == null) {
        break missingId;
      }

      id = R.id.task_ten_top_bar;
      ConstraintLayout taskTenTopBar = rootView.findViewById(R.id.task_ten_top_bar);
      if (taskTenTopBar == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout, which is a different failure from the missing-id
      // exception below.
      return new RewardTenRedPacketsActivityBinding((ConstraintLayout) rootView,
          taskTenBottomLogoIv, taskTenNestedScrollView, taskTenRedPacketsCashIv,
          taskTenRedPacketsCashLayout, taskTenRedPacketsCashTip, taskTenRedPacketsCashTv,
          taskTenRedPacketsGuide, taskTenRedPacketsNumIv, taskTenRedPacketsNumLayout,
          taskTenRedPacketsNumTip, taskTenRedPacketsTimesTv, taskTenRedPacketsTopIv,
          taskTenRedPacketsWxIv, taskTenRv, taskTenStatusBarPlaceholder, taskTenStatusLayout,
          taskTenTopBackIv, taskTenTopBar);
    }
    // getResourceName yields a full name such as package:id/task_ten_top_bar, so the
    // NullPointerException message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
