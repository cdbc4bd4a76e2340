/*
 * Wraps a ConstraintLayout root for getRoot; rootView is never set here, so it stays null until
 * assigned.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AudioGuessLikeLayoutBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
