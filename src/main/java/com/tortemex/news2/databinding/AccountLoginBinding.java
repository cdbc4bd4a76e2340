/*
 * Holds a RelativeLayout root returned by getRoot; nothing in the class assigns rootView, so it
 * stays null until set.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountLoginBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
