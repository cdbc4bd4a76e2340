/*
 * Exposes a ConstraintLayout root through getRoot; the class never assigns rootView itself, so it
 * stays null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAntiAddictionPwdSettingBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
