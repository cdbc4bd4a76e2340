/*
 * Exposes a CoordinatorLayout root; getRoot returns the public rootView field typed as
 * CoordinatorLayout, so callers skip a cast.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoWebAdLayoutBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
