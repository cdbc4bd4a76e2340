/*
 * Wraps a top bar around a given root View. bind checks for a back ImageView, a ConstraintLayout
 * with id top_bar and a title TextView, then builds the holder that exposes the root and the back
 * icon.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardShareRecordTopLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView backIcon;

  public RewardShareRecordTopLayoutBinding(@NonNull View rootView, @NonNull ImageView backIcon,
      @NonNull ConstraintLayout topBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardShareRecordTopLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.top_back_iv;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // View.findViewById also matches the view it is called on. So when
      // RewardShareRecordActivityBinding passes in its top_bar view, this lookup returns that same
      // root, which must therefore be a ConstraintLayout or the assignment throws
      // ClassCastException.
      id = R.id.top_bar;
      ConstraintLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new RewardShareRecordTopLayoutBinding(rootView, backIcon, topBar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
