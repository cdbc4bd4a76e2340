/*
 * Returns whatever View is currently held in the public, non-final rootView field as the binding's
 * root; no inflate or bind is defined.
 */
package com.tortemex.news2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RewardWithdrawHomeTopLayoutBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
