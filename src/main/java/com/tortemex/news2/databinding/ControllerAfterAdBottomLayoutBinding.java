/*
 * Wraps the controller_after_ad_bottom_layout tree: a RelativeLayout root holding one ImageView
 * with ID volume. Both inflate overloads end in bind, which looks up the icon and either builds
 * the binding or throws a NullPointerException naming the missing ID.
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

import com.ifext.newvideo.R;

public final class ControllerAfterAdBottomLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView volumeIcon;

  public ControllerAfterAdBottomLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView volumeIcon) {
    this.rootView = rootView;
    this.volumeIcon = volumeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerAfterAdBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is inflated on its own with no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerAfterAdBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root as the layout's own
    // view rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_after_ad_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerAfterAdBottomLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.volume;
      ImageView volumeIcon = rootView.findViewById(id);
      if (volumeIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ControllerAfterAdBottomLayoutBinding((RelativeLayout) rootView, volumeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
