/*
 * Wraps a CoordinatorLayout root for ViewBinding callers, and getRoot hands back the public
 * rootView field exactly as last assigned.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutUserWemediaPageMainLayoutBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

}
