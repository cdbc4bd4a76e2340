/*
 * Holds a CoordinatorLayout root in a public, non-final field; getRoot returns it, and nothing
 * here assigns the view, so callers must.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutUserInfoMainPageBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
