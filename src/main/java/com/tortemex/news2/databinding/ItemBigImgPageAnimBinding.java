/*
 * Uses a GalleryListRecyclingImageView as the whole binding root: the image view itself is
 * rootView, with no surrounding layout, and getRoot returns it.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public final class ItemBigImgPageAnimBinding implements ViewBinding {
  @NonNull
  public GalleryListRecyclingImageView rootView;

  @Override
  @NonNull
  public GalleryListRecyclingImageView getRoot() {
    return rootView;
  }

}
