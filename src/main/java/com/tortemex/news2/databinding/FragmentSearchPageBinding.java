/*
 * Exposes a ScrollView root through ViewBinding; getRoot returns whatever was last assigned to the
 * public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchPageBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
