/*
 * Binds a MediaPlayerFrameLayout as the layout root, and getRoot returns that field unchanged,
 * typed as the custom frame layout rather than View.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

public final class VideoPlayLayoutBinding implements ViewBinding {
  @NonNull
  public MediaPlayerFrameLayout rootView;

  @Override
  @NonNull
  public MediaPlayerFrameLayout getRoot() {
    return rootView;
  }
}
