/*
 * Holds typed references to the views of the activity_ifeng_tv_detail layout, so callers do not
 * have to look them up again. Either inflate overload creates the layout and passes its root to
 * bind. bind can also be called directly on a root that is already inflated. It finds each
 * required view by ID in a fixed order, then builds the binding. A missing view stops bind with a
 * NullPointerException that names the resource, so any binding that exists has every field set.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class ActivityIfengTvDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IfengBottomToolbar detailTabbar;

  @NonNull
  public final FrameLayout frameTopVideo;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LoadableViewWrapper loadStateView;

  @NonNull
  public final PullRefreshRecyclerView recycleView;

  @NonNull
  public final RelativeLayout rlFloatContainer;

  @NonNull
  public final View viewStatusBar;

  public ActivityIfengTvDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull IfengBottomToolbar detailTabbar, @NonNull FrameLayout frameTopVideo,
      @NonNull ImageView imgBack, @NonNull LoadableViewWrapper loadStateView,
      @NonNull PullRefreshRecyclerView recycleView, @NonNull RelativeLayout rlFloatContainer,
      @NonNull RelativeLayout rlTopContainer, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.detailTabbar = detailTabbar;
    this.frameTopVideo = frameTopVideo;
    this.imgBack = imgBack;
    this.loadStateView = loadStateView;
    this.recycleView = recycleView;
    this.rlFloatContainer = rlFloatContainer;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root is the RelativeLayout that bind received and cast, not a view looked up by ID.
    return rootView;
  }

  @NonNull
  public static ActivityIfengTvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIfengTvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attaching is done separately below.
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ifeng_tv_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same lookup as a root supplied from outside, so both
    // paths fail in the same way.
    return bind(root);
  }

  @NonNull
  public static ActivityIfengTvDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept for the error below.
    int id;
    missingId: {
      // Trace: if detail_tabbar is found but frame_top_video is not, id still holds
      // frame_top_video's ID at the break, and the exception names that resource.
      id = R.id.detail_tabbar;
      IfengBottomToolbar detailTabbar = rootView.findViewById(id);
      if (detailTabbar == null) {
        break missingId;
      }

      id = R.id.frame_top_video;
      FrameLayout frameTopVideo = rootView.findViewById(id);
      if (frameTopVideo == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.load_state_view;
      LoadableViewWrapper loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      PullRefreshRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rl_float_container;
      RelativeLayout rlFloatContainer = rootView.findViewById(id);
      if (rlFloatContainer == null) {
        break missingId;
      }

      id = R.id.rl_top_container;
      RelativeLayout rlTopContainer = rootView.findViewById(id);
      if (rlTopContainer == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; a root of another type throws
      // ClassCastException even when every child view is found.
      return new ActivityIfengTvDetailBinding((RelativeLayout) rootView, detailTabbar,
          frameTopVideo, imgBack, loadStateView, recycleView, rlFloatContainer, rlTopContainer,
          viewStatusBar);
    }
    // This is reached only through a break, because the block otherwise returns. It turns the
    // numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
