/*
 * Exposes a RelativeLayoutWithFlingDetector root through getRoot; the class never assigns rootView
 * itself, so it stays null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;

public final class AccountBindBinding implements ViewBinding {
  @NonNull
  public RelativeLayoutWithFlingDetector rootView;

  @Override
  @NonNull
  public RelativeLayoutWithFlingDetector getRoot() {
    return rootView;
  }
}
