/*
 * Implements ViewBinding whose root is a TextView; getRoot returns whatever the public, non-final
 * rootView field holds.
 */
package com.tortemex.news2.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPraiseDetailListFooterViewBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
