/*
 * Wraps a LoadableViewWrapper as a ViewBinding; getRoot returns the public, assignable rootView
 * field, null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;

public final class ActivityQualityReadingContentBinding implements ViewBinding {
  @NonNull
  public LoadableViewWrapper rootView;

  @Override
  @NonNull
  public LoadableViewWrapper getRoot() {
    return rootView;
  }
}
