/*
 * Implements ViewBinding over a RelativeLayout root; getRoot returns the current value of the
 * public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPraiseDetailItemLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
