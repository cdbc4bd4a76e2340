/*
 * Carries a MediaPlayerFrameLayout root for a player item; getRoot returns the public rootView
 * field, which callers assign since no constructor is declared.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

public final class VideoPlayerItemBinding implements ViewBinding {
  @NonNull
  public MediaPlayerFrameLayout rootView;

  @Override
  @NonNull
  public MediaPlayerFrameLayout getRoot() {
    return rootView;
  }
}
