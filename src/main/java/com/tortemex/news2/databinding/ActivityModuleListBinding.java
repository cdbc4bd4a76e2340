/*
 * Implements ViewBinding with a LoadingOrRetryView as its root; getRoot returns the value held in
 * the public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;

public final class ActivityModuleListBinding implements ViewBinding {
  @NonNull
  public LoadingOrRetryView rootView;

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return rootView;
  }
}
