/*
 * Binds a RelativeLayout root and hands it back from getRoot typed as RelativeLayout, so
 * layout-specific methods need no cast.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewStubDetailTopBannerImgAdBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
