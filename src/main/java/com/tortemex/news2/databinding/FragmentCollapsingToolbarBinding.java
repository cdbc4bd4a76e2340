/*
 * Binding holder for a CoordinatorLayout root; getRoot returns the public root field, and that
 * field is never assigned inside this class.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentCollapsingToolbarBinding implements ViewBinding {

  @NonNull
  public CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

}
