/*
 * Wraps a RelativeLayoutWithFlingDetector as a ViewBinding; getRoot returns the public, assignable
 * rootView field, null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;

public final class ActivityReadingSettingLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayoutWithFlingDetector rootView;

  @Override
  @NonNull
  public RelativeLayoutWithFlingDetector getRoot() {
    return rootView;
  }
}
