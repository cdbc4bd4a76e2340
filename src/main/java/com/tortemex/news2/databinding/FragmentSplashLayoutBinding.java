/*
 * Exposes an AdRecordRelativeLayout as the binding root; getRoot returns whatever was last
 * assigned to the public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.view.AdRecordRelativeLayout;

public final class FragmentSplashLayoutBinding implements ViewBinding {
  @NonNull
  public AdRecordRelativeLayout rootView;

  @Override
  @NonNull
  public AdRecordRelativeLayout getRoot() {
    return rootView;
  }

}
