/*
 * Binding holder for a MediaPlayerFrameLayout root; getRoot returns the public root field, and
 * that field is never assigned inside this class.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

public final class FollowPreviewVideoImgBinding implements ViewBinding {

  @NonNull
  public MediaPlayerFrameLayout root;

  @Override
  @NonNull
  public MediaPlayerFrameLayout getRoot() {
    return root;
  }

}
