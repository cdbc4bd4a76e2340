/*
 * Implements ViewBinding over a LinearLayout; getRoot returns the value held in the public,
 * non-final rootView field.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPraiseDetailBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
