/*
 * Binds an already inflated LinearLayout tree holding a play ImageView, a play TextView and a
 * nested playend layout. This class offers only bind, and ControllerImmersionNormalLayoutBinding
 * calls it on its layout_immersion_full view. bind resolves the children in order, builds a nested
 * VideoPlayendLayoutBinding from the playend view, and returns the binding or throws naming the
 * first missing ID.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class ControllerImmersionFullLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final VideoPlayendLayoutBinding playend;

  @NonNull
  public final TextView playText;

  public ControllerImmersionFullLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playImage, @NonNull LinearLayout container,
      @NonNull VideoPlayendLayoutBinding playend, @NonNull TextView playText) {
    this.rootView = rootView;
    this.playImage = playImage;
    this.container = container;
    this.playend = playend;
    this.playText = playText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerImmersionFullLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.img_video_immersion_play;
      ImageView playImage = rootView.findViewById(id);
      if (playImage == null) {
        break missingId;
      }

      // container is the root itself, cast rather than looked up, so it cannot be missing; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.playend_layout;
      View playend = rootView.findViewById(id);
      if (playend == null) {
        break missingId;
      }
      VideoPlayendLayoutBinding binding_playend = VideoPlayendLayoutBinding.bind(playend);

      id = R.id.txt_video_immersion_play;
      TextView playText = rootView.findViewById(id);
      if (playText == null) {
        break missingId;
      }

      // container and rootView refer to the same LinearLayout object.
      return new ControllerImmersionFullLayoutBinding((LinearLayout) rootView, playImage,
          container, binding_playend, playText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
