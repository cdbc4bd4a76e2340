/*
 * Wraps an ImageView root for ViewBinding; getRoot hands back the view stored in the public
 * rootView field.
 */
package com.tortemex.news2.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VideoLockBinding implements ViewBinding {
  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
