/*
 * Holds a SplashCircleCropAnimImageView as the binding root; getRoot returns the public rootView
 * field typed as that view, so its own methods need no cast.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.advertise.splash.anim.splash.SplashCircleCropAnimImageView;

public final class ViewStubSplashFragmentCircleCropAnimIvBinding implements ViewBinding {
  @NonNull
  public SplashCircleCropAnimImageView rootView;

  @Override
  @NonNull
  public SplashCircleCropAnimImageView getRoot() {
    return rootView;
  }
}
