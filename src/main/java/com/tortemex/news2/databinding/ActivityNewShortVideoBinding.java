/*
 * Binds the activity_new_short_video layout: a root RelativeLayout with a back image and the row
 * that holds it. inflate creates the layout and passes its root to bind. bind requires
 * frame_container, img_back and rl_top_back to exist, in that order, before it constructs the
 * binding. The first one that is missing stops bind with a NullPointerException that names its
 * resource.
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

import com.ifext.newvideo.R;

public final class ActivityNewShortVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout rlTopBack;

  public ActivityNewShortVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ImageView imgBack,
      @NonNull RelativeLayout rlTopBack) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.rlTopBack = rlTopBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewShortVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.activity_new_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewShortVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept for the error below.
    int id;
    missingId: {
      // Checked first, so a layout lacking frame_container fails here before img_back is looked
      // up.
      id = R.id.frame_container;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rl_top_back;
      RelativeLayout rlTopBack = rootView.findViewById(id);
      if (rlTopBack == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another type throws ClassCastException even when
      // all three views exist.
      return new ActivityNewShortVideoBinding((RelativeLayout) rootView, frameContainer, imgBack,
          rlTopBack);
    }
    // This is reached only through a break. The id still set at that point names the first view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
