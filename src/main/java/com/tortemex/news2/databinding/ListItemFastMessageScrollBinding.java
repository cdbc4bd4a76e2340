/*
 * Binding whose root is a RollingNewsLayout widget; getRoot returns the public field with that
 * concrete type, so no cast is needed.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RollingNewsLayout;

public final class ListItemFastMessageScrollBinding implements ViewBinding {
  @NonNull
  public RollingNewsLayout rootView;

  @Override
  @NonNull
  public RollingNewsLayout getRoot() {
    return rootView;
  }

}
