/*
 * Holds a plain View as the ViewBinding root; getRoot returns the public rootView field as it
 * stands.
 */
package com.tortemex.news2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RewardHomeTopBgLayoutBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
