/*
 * Glide bitmap transformation that center-crops to the requested output size through
 * TransformationUtils.centerCrop, reusing bitmaps from the given pool. Every instance is
 * interchangeable: equals matches any instance, hashCode is constant, and the same ID bytes feed
 * the disk cache key.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * A {@link BitmapTransform} which crops the center of a bitmap to the requested size.
 */
public class CenterCropTransformation extends BitmapTransformation {

  /**
   * Encoded once with Glide's key charset; updateDiskCacheKey writes these same bytes for every
   * instance, so all instances share disk cache entries.
   */
  public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);

  @Override public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {
    return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override public boolean equals(Object o) {
    return o instanceof CenterCropTransformation;
  }

  @Override
  public int hashCode() {
    // A fixed value keeps hashCode consistent with equals, which treats all instances as equal.
    return -599754482;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
