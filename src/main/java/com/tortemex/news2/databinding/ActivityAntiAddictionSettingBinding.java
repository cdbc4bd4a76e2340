/*
 * Holds a LinearLayout root returned by getRoot; nothing in the class assigns rootView, so it
 * stays null until set.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAntiAddictionSettingBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
