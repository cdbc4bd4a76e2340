/*
 * Keeps a LinearLayout in the public rootView field and returns it from getRoot as the root of
 * this view binding.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IfengSearchSubscriptionDetailCheckoutItemNewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
