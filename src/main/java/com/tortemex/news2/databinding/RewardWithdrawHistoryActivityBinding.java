/*
 * Binds the withdraw-history screen, whose tab strip and pager are project widget types, to typed
 * references. inflate creates the tree from its layout resource and passes the root to bind. bind
 * checks seven children by id in order and either constructs the binding or throws, naming the
 * first missing id. Callers get the root through getRoot, plus the tabs, back icon, status-bar
 * placeholder and pager as final fields.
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

import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;

public final class RewardWithdrawHistoryActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChannelTabLayout tabs;

  @NonNull
  public final ImageView topBackIv;

  @NonNull
  public final View topStatusBarPlaceholder;

  @NonNull
  public final UniversalViewPager viewpager;

  /**
   * Parameters follow bind's lookup order; bind is the normal route here because it ensures none
   * of them is null.
   */
  public RewardWithdrawHistoryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ChannelTabLayout tabs, @NonNull ImageView topBackIv,
      @NonNull ConstraintLayout topBar, @NonNull View topStatusBarPlaceholder,
      @NonNull TextView topTitleTv, @NonNull UniversalViewPager viewpager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.topBackIv = topBackIv;
    this.topStatusBarPlaceholder = topStatusBarPlaceholder;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardWithdrawHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardWithdrawHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that container while
    // returning the layout's own root, which bind needs. addView below attaches only on request,
    // and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.reward_withdraw_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches all of rootView's descendants, so these ids may sit at any depth;
   * rootView itself must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static RewardWithdrawHistoryActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.withdraw_history_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.withdraw_history_tabs;
      // This cast throws ClassCastException if the layout puts a different view class under this
      // id; the same holds for the pager cast below.
      ChannelTabLayout tabs = (ChannelTabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.withdraw_history_top_back_iv;
      ImageView topBackIv = (ImageView) rootView.findViewById(id);
      if (topBackIv == null) {
        break missingId;
      }

      id = R.id.withdraw_history_top_bar;
      ConstraintLayout topBar = (ConstraintLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.withdraw_history_top_status_bar_placeholder;
      View topStatusBarPlaceholder = rootView.findViewById(id);
      if (topStatusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.withdraw_history_top_title_tv;
      TextView topTitleTv = (TextView) rootView.findViewById(id);
      if (topTitleTv == null) {
        break missingId;
      }

      id = R.id.withdraw_history_viewpager;
      UniversalViewPager viewpager = (UniversalViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new RewardWithdrawHistoryActivityBinding((ConstraintLayout) rootView, divider, tabs,
          topBackIv, topBar, topStatusBarPlaceholder, topTitleTv, viewpager);
    }
    // Only a break reaches this line, so id names the first lookup that failed: if both tabs and
    // viewpager are missing, the tabs id is reported because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
