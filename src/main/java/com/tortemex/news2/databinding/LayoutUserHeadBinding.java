/*
 * Gives typed access to a user avatar layout rooted at a RelativeLayout. bind finds the
 * follow_user_header image and the honorImg image under the given root and throws with the first
 * missing id's resource name. If both are found, it casts the root and builds the binding;
 * LayoutQuestionAnswerHeaderBinding calls it on its a_user_header view.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public final class LayoutUserHeadBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GalleryListRecyclingImageView followUserHeader;

  @NonNull
  public final ImageView honorImage;

  public LayoutUserHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull GalleryListRecyclingImageView followUserHeader, @NonNull ImageView honorImage) {
    this.rootView = rootView;
    this.followUserHeader = followUserHeader;
    this.honorImage = honorImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.follow_user_header;
      GalleryListRecyclingImageView followUserHeader = rootView.findViewById(id);
      if (followUserHeader == null) {
        break missingId;
      }

      id = R.id.honorImg;
      ImageView honorImage = rootView.findViewById(id);
      if (honorImage == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of another type fails here
      // with ClassCastException.
      return new LayoutUserHeadBinding((RelativeLayout) rootView, followUserHeader, honorImage);
    }
    // Names the view that was missing: follow_user_header if the first lookup failed, otherwise
    // honorImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
