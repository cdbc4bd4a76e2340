/*
 * Binds a GalleryListRecyclingImageView as the whole layout root; getRoot returns the public
 * rootView field typed as that image view, avoiding casts.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public final class ViewStubSplasFragmentImgBinding implements ViewBinding {
  @NonNull
  public GalleryListRecyclingImageView rootView;

  @Override
  @NonNull
  public GalleryListRecyclingImageView getRoot() {
    return rootView;
  }
}
