/*
 * Binds a GalleryListRecyclingImageView root; getRoot returns the rootView field narrowed to that
 * type, and the field stays reassignable by any caller.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public final class ViewStubSplashFragmentScaleAnimIvBinding implements ViewBinding {
  @NonNull
  public GalleryListRecyclingImageView rootView;

  @Override
  @NonNull
  public GalleryListRecyclingImageView getRoot() {
    return rootView;
  }
}
