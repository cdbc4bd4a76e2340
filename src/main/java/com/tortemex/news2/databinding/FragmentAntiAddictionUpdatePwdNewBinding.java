/*
 * Binding holder for a FrameLayout root; getRoot returns the public root field, which this class
 * does not assign.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentAntiAddictionUpdatePwdNewBinding implements ViewBinding {

  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
