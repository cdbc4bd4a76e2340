/*
 * Binds the activity_video_immersion layout: a back image, a pull-to-refresh recycler, a
 * load-state wrapper and a top container under a RelativeLayout root. bind looks these four
 * children up in order and throws NullPointerException with the resource name of the first one not
 * found. inflate creates the tree unattached, adds it to the parent only on request, then calls
 * bind, so both entry points fail the same way on a missing view.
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

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class ActivityVideoImmersionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final PullRefreshRecyclerView immersionRecyclerview;

  @NonNull
  public final LoadableViewWrapper loadStateView;

  @NonNull
  public final RelativeLayout rlTopContainer;

  public ActivityVideoImmersionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBack, @NonNull PullRefreshRecyclerView immersionRecyclerview,
      @NonNull LoadableViewWrapper loadStateView, @NonNull RelativeLayout rlTopContainer) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.immersionRecyclerview = immersionRecyclerview;
    this.loadStateView = loadStateView;
    this.rlTopContainer = rlTopContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoImmersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoImmersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind while parent still supplies layout
    // params; attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_video_immersion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoImmersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the missing view; e.g. if
    // load_state_view is absent, img_back and immersion_recyclerview are found, id becomes
    // R.id.load_state_view, and rl_top_container is never searched.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.immersion_recyclerview;
      PullRefreshRecyclerView immersionRecyclerview = rootView.findViewById(id);
      if (immersionRecyclerview == null) {
        break missingId;
      }

      id = R.id.load_state_view;
      LoadableViewWrapper loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.rl_top_container;
      RelativeLayout rlTopContainer = rootView.findViewById(id);
      if (rlTopContainer == null) {
        break missingId;
      }

      // The cast requires the root element of activity_video_immersion to be a RelativeLayout.
      return new ActivityVideoImmersionBinding((RelativeLayout) rootView, imgBack,
          immersionRecyclerview, loadStateView, rlTopContainer);
    }
    // The message names the missing view by resource name instead of by numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
