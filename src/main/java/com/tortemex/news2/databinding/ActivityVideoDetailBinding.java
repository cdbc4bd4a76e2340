/*
 * Wraps a TouchCallbackLayout as a ViewBinding; getRoot returns the public, assignable rootView
 * field, null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.TouchCallbackLayout;

public final class ActivityVideoDetailBinding implements ViewBinding {
  @NonNull
  public TouchCallbackLayout rootView;

  @Override
  @NonNull
  public TouchCallbackLayout getRoot() {
    return rootView;
  }
}
