/*
 * Implements ViewBinding with a FrameLayout root; getRoot returns whatever the public, non-final
 * rootView field holds.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPayChannelBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
