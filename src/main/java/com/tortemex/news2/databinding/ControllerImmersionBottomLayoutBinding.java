/*
 * Binds controller_immersion_bottom_layout, a tree with a RelativeLayout root. inflate creates the
 * tree without attaching it and hands it to bind, which checks all ten child views in a fixed
 * order before constructing the binding. The first ID not found stops the checks and is reported
 * by resource name in a NullPointerException. A layout change that drops any of these ten views
 * therefore fails at bind time, even for views the binding does not keep.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

/**
 * Binding for controller_immersion_bottom_layout with a RelativeLayout root. Of the views passed
 * in, only rootView, llBottom and bottomLayout are kept as fields.
 */
public final class ControllerImmersionBottomLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The parameter order follows bind's lookup order, which is alphabetical by ID, with the root
   * first; a direct caller must pass all eleven in that order.
   */
  public ControllerImmersionBottomLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView cancelMuteDialog,
      @NonNull TextView current, @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottomSpeed,
      @NonNull LinearLayout llBottom, @NonNull SeekBar seekbar, @NonNull TextView total,
      @NonNull TextView txtSpeed, @NonNull ImageView volume) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerImmersionBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached; addView then
    // attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_immersion_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerImmersionBottomLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      // Lookups run in ID order, and on any miss id keeps the failing ID. Example: if
      // bottom_layout and cancel_mute_dialog resolve but current does not, the break leaves id
      // equal to R.id.current and the message names that resource.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel_mute_dialog;
      ImageView cancelMuteDialog = rootView.findViewById(id);
      if (cancelMuteDialog == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = rootView.findViewById(id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom_speed;
      LinearLayout layoutBottomSpeed = rootView.findViewById(id);
      if (layoutBottomSpeed == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = R.id.txt_speed;
      TextView txtSpeed = rootView.findViewById(id);
      if (txtSpeed == null) {
        break missingId;
      }

      id = R.id.volume;
      ImageView volume = rootView.findViewById(id);
      if (volume == null) {
        break missingId;
      }

      // The cast demands a RelativeLayout root; any other root type throws ClassCastException
      // here, after all ten lookups have succeeded.
      return new ControllerImmersionBottomLayoutBinding((RelativeLayout) rootView, bottomLayout,
          cancelMuteDialog, current, fullscreen, layoutBottomSpeed, llBottom, seekbar, total,
          txtSpeed, volume);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which the
    // exception message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
