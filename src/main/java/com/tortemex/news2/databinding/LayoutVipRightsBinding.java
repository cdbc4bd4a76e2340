/*
 * Binds a layout whose root is a LinearLayout: bind finds the one required GridLayout child by ID,
 * throws naming its resource if it is absent, and otherwise builds an instance holding the grid
 * and the root.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

/**
 * The root LinearLayout is also exposed as rightsLayout; both fields hold the same view.
 */
public final class LayoutVipRightsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GridLayout rightsGrid;

  @NonNull
  public final LinearLayout rightsLayout;

  public LayoutVipRightsBinding(@NonNull LinearLayout rootView, @NonNull GridLayout gridLayout,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.rightsGrid = gridLayout;
    this.rightsLayout = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipRightsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.grid_layout;
      GridLayout gridLayout = rootView.findViewById(id);
      if (gridLayout == null) {
        break missingId;
      }

      // The container is the root itself, not a looked-up child, and it is cast only after the
      // grid check, so a root of another type throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      return new LayoutVipRightsBinding((LinearLayout) rootView, gridLayout, container);
    }
    // Turns the numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
