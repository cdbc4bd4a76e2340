/*
 * Wraps a GalleryListRecyclingImageView root; getRoot returns rootView as last assigned by
 * callers, since no constructor sets it here.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public final class ViewStubSplasSlideToLaunchBinding implements ViewBinding {
  @NonNull
  public GalleryListRecyclingImageView rootView;

  @Override
  @NonNull
  public GalleryListRecyclingImageView getRoot() {
    return rootView;
  }
}
