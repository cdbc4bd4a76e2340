/*
 * Wraps a ConstraintLayout root in a public, non-final field that getRoot returns; there is no
 * inflate or bind, so rootView changes only by direct assignment.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RewardWithdrawMoneyTaskItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
