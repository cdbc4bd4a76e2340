/*
 * Glide request options whose builder methods return ImageRequestOptions instead of the base type,
 * so a chain of calls keeps the subclass type. Each override delegates to RequestOptions and casts
 * the result. The cast holds because the base methods return either this object or a clone of it,
 * and a clone keeps the runtime class.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Adds no fields of its own, so every option lives in the inherited RequestOptions state.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions optionalCenterCrop() {
    // Callers must keep the returned object: once autoClone is set, Glide applies changes to a
    // copy rather than to this instance, which is why @CheckResult is present.
    return (ImageRequestOptions) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions optionalCenterInside() {
    return (ImageRequestOptions) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions optionalFitCenter() {
    return (ImageRequestOptions) super.optionalFitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions override(int width, int height) {
    return (ImageRequestOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.placeholder(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions priority(@NonNull Priority priority) {
    return (ImageRequestOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    // Generic setter whose value type must match the Option's type parameter, checked at compile
    // time.
    return (ImageRequestOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions signature(@NonNull Key key) {
    return (ImageRequestOptions) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
    // The multiplier must lie between 0 and 1, as the annotation states; for example 0.5 loads at
    // half the target size.
    return (ImageRequestOptions) super.sizeMultiplier(multiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions skipMemoryCache(boolean flag) {
    return (ImageRequestOptions) super.skipMemoryCache(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions useAnimationPool(boolean flag) {
    return (ImageRequestOptions) super.useAnimationPool(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Merges another options object into this one; the cast back means mixing in plain
    // RequestOptions still yields this subclass.
    return (ImageRequestOptions) super.apply(options);
  }

  @Override
  @NonNull
  public ImageRequestOptions autoClone() {
    // Unlike the chained setters, this method carries no @CheckResult.
    return (ImageRequestOptions) super.autoClone();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions centerCrop() {
    return (ImageRequestOptions) super.centerCrop();
  }

  @Override
  @CheckResult
  public ImageRequestOptions clone() {
    // Object.clone keeps the runtime class, which is why the cast succeeds.
    return (ImageRequestOptions) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions decode(@NonNull Class<?> clazz) {
    return (ImageRequestOptions) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (ImageRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions dontAnimate() {
    return (ImageRequestOptions) super.dontAnimate();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (ImageRequestOptions) super.downsample(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions error(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.error(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions error(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.error(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions format(@NonNull DecodeFormat format) {
    return (ImageRequestOptions) super.format(format);
  }

  @Override
  @NonNull
  public ImageRequestOptions lock() {
    // The base lock changes this instance in place, so returning this needs no cast.
    super.lock();
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
    // When true, a load fails instead of fetching from the source if nothing is cached.
    return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
  }
}
