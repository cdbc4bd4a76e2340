/*
 * Binds a RelativeLayoutWithFlingDetector root; getRoot returns the rootView field typed as that
 * widget, so its own methods are reachable without casting.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;

public final class VideoSpeedSettingBinding implements ViewBinding {
  @NonNull
  public RelativeLayoutWithFlingDetector rootView;

  @Override
  @NonNull
  public RelativeLayoutWithFlingDetector getRoot() {
    return rootView;
  }
}
