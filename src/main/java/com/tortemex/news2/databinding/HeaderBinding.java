/*
 * Holds a plain View as the binding root; getRoot returns the current value of the public,
 * non-final rootView field.
 */
package com.tortemex.news2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
