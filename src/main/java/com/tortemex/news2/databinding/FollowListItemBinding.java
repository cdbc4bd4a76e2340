/*
 * Binding holder for a ConstraintLayout root; getRoot returns whatever the public root field
 * holds, and this class never assigns it.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FollowListItemBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
