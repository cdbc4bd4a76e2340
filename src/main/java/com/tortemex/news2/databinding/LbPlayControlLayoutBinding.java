/*
 * Gives typed access to the views of a layout rooted in a ConstraintLayout. Callers either inflate
 * it through one of the two inflate overloads or pass an existing root to bind. Both paths end in
 * bind, which looks up thirteen required children by ID and throws NullPointerException naming the
 * first one that is missing. On success the views go to the constructor and are exposed as public
 * final fields, such as the volume, previous, next and player image views.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class LbPlayControlLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addVolume;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bottomContainer;

  @NonNull
  public final TextView changeDevice;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView playItemTitle;

  @NonNull
  public final ImageView player;

  @NonNull
  public final ImageView pre;

  @NonNull
  public final ImageView rightClose;

  @NonNull
  public final ImageView subVolume;

  public LbPlayControlLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView lbAddVolume, @NonNull ImageView lbBack,
      @NonNull TextView lbBottomContainer, @NonNull TextView lbChangeDevice,
      @NonNull LinearLayout lbDeviceLayout, @NonNull TextView lbDeviceName,
      @NonNull ImageView lbNext, @NonNull TextView lbPlayItemTitle, @NonNull ImageView lbPlayer,
      @NonNull ImageView lbPre, @NonNull ImageView lbRightClose, @NonNull ImageView lbSubVolume,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.addVolume = lbAddVolume;
    this.back = lbBack;
    this.bottomContainer = lbBottomContainer;
    this.changeDevice = lbChangeDevice;
    this.deviceName = lbDeviceName;
    this.next = lbNext;
    this.playItemTitle = lbPlayItemTitle;
    this.player = lbPlayer;
    this.pre = lbPre;
    this.rightClose = lbRightClose;
    this.subVolume = lbSubVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with a null parent and attachToParent false, so the
   * inflated root comes back detached.
   */
  @NonNull
  public static LbPlayControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbPlayControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, so the inflater returns the layout's own root
    // rather than the parent; a given parent still supplies layout params, and attachment happens
    // separately below.
    View root = inflater.inflate(R.layout.lb_play_control_layout, parent, false);
    // Because attachment happens after inflation, parent must be non-null whenever attachToParent
    // is true; a null parent with true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the freshly inflated root, so a layout without any required ID fails here, at
    // creation.
    return bind(root);
  }

  @NonNull
  public static LbPlayControlLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when one returns null and control breaks out of the
    // labelled block it still holds the failed ID; e.g. a missing lb_pre leaves id equal to
    // R.id.lb_pre.
    int id;
    missingId: {
      id = R.id.lb_add_volume;
      ImageView lbAddVolume = rootView.findViewById(id);
      if (lbAddVolume == null) {
        break missingId;
      }

      id = R.id.lb_back;
      ImageView lbBack = rootView.findViewById(id);
      if (lbBack == null) {
        break missingId;
      }

      id = R.id.lb_bottom_container;
      TextView lbBottomContainer = rootView.findViewById(id);
      if (lbBottomContainer == null) {
        break missingId;
      }

      id = R.id.lb_change_device;
      TextView lbChangeDevice = rootView.findViewById(id);
      if (lbChangeDevice == null) {
        break missingId;
      }

      id = R.id.lb_device_layout;
      LinearLayout lbDeviceLayout = rootView.findViewById(id);
      if (lbDeviceLayout == null) {
        break missingId;
      }

      id = R.id.lb_device_name;
      TextView lbDeviceName = rootView.findViewById(id);
      if (lbDeviceName == null) {
        break missingId;
      }

      id = R.id.lb_next;
      ImageView lbNext = rootView.findViewById(id);
      if (lbNext == null) {
        break missingId;
      }

      id = R.id.lb_play_item_title;
      TextView lbPlayItemTitle = rootView.findViewById(id);
      if (lbPlayItemTitle == null) {
        break missingId;
      }

      id = R.id.lb_player;
      ImageView lbPlayer = rootView.findViewById(id);
      if (lbPlayer == null) {
        break missingId;
      }

      id = R.id.lb_pre;
      ImageView lbPre = rootView.findViewById(id);
      if (lbPre == null) {
        break missingId;
      }

      id = R.id.lb_right_close;
      ImageView lbRightClose = rootView.findViewById(id);
      if (lbRightClose == null) {
        break missingId;
      }

      id = R.id.lb_sub_volume;
      ImageView lbSubVolume = rootView.findViewById(id);
      if (lbSubVolume == null) {
        break missingId;
      }

      id = R.id.lb_top;
      RelativeLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type surfaces as
      // ClassCastException rather than as the missing-view error.
      return new LbPlayControlLayoutBinding((ConstraintLayout) rootView, lbAddVolume, lbBack,
          lbBottomContainer, lbChangeDevice, lbDeviceLayout, lbDeviceName, lbNext, lbPlayItemTitle,
          lbPlayer, lbPre, lbRightClose, lbSubVolume, top);
    }
    // Converts the failed numeric ID into its package:type/entry resource name for the message;
    // IDs after the first failure are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
