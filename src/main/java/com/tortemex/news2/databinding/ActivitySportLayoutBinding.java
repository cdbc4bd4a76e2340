/*
 * Binds the activity_sport_layout layout: an auto-scrolling recycler, two image views, a
 * load-state wrapper and a pull-to-refresh recycler under a RelativeLayout root. bind looks the
 * five children up in order and throws NullPointerException with the resource name of the first
 * one absent. inflate builds the tree unattached, optionally adds it to the given parent, and then
 * calls bind. The finished binding keeps each view in a final field, with
 * getAutoScrollRecyclerView as a second way to read the auto-scroll recycler.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.AutoScrollRecyclerView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class ActivitySportLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AutoScrollRecyclerView autoScrollRecyclerview;

  @NonNull
  public final ImageView floatIv;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LoadableViewWrapper loadStateView;

  @NonNull
  public final PullRefreshRecyclerView sportRecycleView;

  public ActivitySportLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoScrollRecyclerView autoScrollRecyclerview, @NonNull ImageView floatIv,
      @NonNull ImageView ivClose, @NonNull LoadableViewWrapper loadStateView,
      @NonNull PullRefreshRecyclerView sportRecycleView) {
    this.rootView = rootView;
    this.autoScrollRecyclerview = autoScrollRecyclerview;
    this.floatIv = floatIv;
    this.ivClose = ivClose;
    this.loadStateView = loadStateView;
    this.sportRecycleView = sportRecycleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** The comment banner under the name OlympicSportActivity reads it by. */
  @NonNull
  public AutoScrollRecyclerView getAutoScrollRecyclerView() {
    // Returns the same object as the public autoScrollRecyclerview field.
    return autoScrollRecyclerview;
  }

  @NonNull
  public static ActivitySportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root that bind expects; addView below attaches it
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_sport_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so on break it names the missing view; e.g. if only
    // iv_close is absent, auto_scroll_recyclerview and float_iv are found, id becomes
    // R.id.iv_close, and load_state_view is never searched.
    missingId: {
      id = R.id.auto_scroll_recyclerview;
      AutoScrollRecyclerView autoScrollRecyclerview = rootView.findViewById(id);
      if (autoScrollRecyclerview == null) {
        break missingId;
      }

      id = R.id.float_iv;
      ImageView floatIv = rootView.findViewById(id);
      if (floatIv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.load_state_view;
      LoadableViewWrapper loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.sport_recycle_view;
      PullRefreshRecyclerView sportRecycleView = rootView.findViewById(id);
      if (sportRecycleView == null) {
        break missingId;
      }

      // The cast requires the root element of activity_sport_layout to be a RelativeLayout.
      return new ActivitySportLayoutBinding((RelativeLayout) rootView, autoScrollRecyclerview,
          floatIv, ivClose, loadStateView, sportRecycleView);
    }
    // The message carries the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
