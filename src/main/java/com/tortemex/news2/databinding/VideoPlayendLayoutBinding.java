/*
 * Binds a LinearLayout root that must contain four TextViews with the ids full_video, reply,
 * sharepyq and sharewx. The static bind method looks each one up, stops at the first one absent,
 * and otherwise builds the binding, which keeps the root and the full_video text view as its
 * fields.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class VideoPlayendLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fullVideo;

  public VideoPlayendLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView fullVideo,
      @NonNull LinearLayout root, @NonNull TextView reply, @NonNull TextView sharepyq,
      @NonNull TextView sharewx) {
    this.rootView = rootView;
    this.fullVideo = fullVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ids in the order full_video, reply, sharepyq, sharewx, so when several are absent the
   * exception names the first of them in that order.
   */
  @NonNull
  public static VideoPlayendLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported by the exception below.
    int id;
    missingId: {
      id = R.id.full_video;
      TextView fullVideo = (TextView) rootView.findViewById(id);
      if (fullVideo == null) {
        break missingId;
      }

      // The root itself serves as the layout, so this cast throws ClassCastException when the
      // bound view is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.reply;
      TextView reply = (TextView) rootView.findViewById(id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.sharepyq;
      TextView sharepyq = (TextView) rootView.findViewById(id);
      if (sharepyq == null) {
        break missingId;
      }

      id = R.id.sharewx;
      TextView sharewx = (TextView) rootView.findViewById(id);
      if (sharewx == null) {
        break missingId;
      }

      // root is passed twice, once as the binding root and once as the root parameter.
      return new VideoPlayendLayoutBinding(root, fullVideo, root, reply, sharepyq, sharewx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
