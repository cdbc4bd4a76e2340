/*
 * Binds a WeMediaBottomLayout as the layout root; getRoot returns the public rootView field typed
 * as that widget, so callers skip a cast.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.WeMediaBottomLayout;

public final class ViewstubFollowBtnBinding implements ViewBinding {
  @NonNull
  public WeMediaBottomLayout rootView;

  @Override
  @NonNull
  public WeMediaBottomLayout getRoot() {
    return rootView;
  }
}
