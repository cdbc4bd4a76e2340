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
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageRequestOptions extends jf implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions P() {
    return (ImageRequestOptions) super.P();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions Q() {
    return (ImageRequestOptions) super.Q();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions R() {
    return (ImageRequestOptions) super.R();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions U(int width, int height) {
    return (ImageRequestOptions) super.U(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions V(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.V(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions W(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.W(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions X(@NonNull Priority priority) {
    return (ImageRequestOptions) super.X(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> ImageRequestOptions b0(@NonNull z7<Y> option, @NonNull Y value) {
    return (ImageRequestOptions) super.b0(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions c0(@NonNull y7 key) {
    return (ImageRequestOptions) super.c0(key);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions d0(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
    return (ImageRequestOptions) super.d0(multiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions e0(boolean flag) {
    return (ImageRequestOptions) super.e0(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions f0(@NonNull d8<Bitmap> transformation) {
    return (ImageRequestOptions) super.f0(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions j0(boolean flag) {
    return (ImageRequestOptions) super.j0(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions a(@NonNull df<?> options) {
    return (ImageRequestOptions) super.a(options);
  }

  @Override
  @NonNull
  public ImageRequestOptions b() {
    return (ImageRequestOptions) super.b();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions c() {
    return (ImageRequestOptions) super.c();
  }

  @Override
  @CheckResult
  public ImageRequestOptions clone() {
    // Narrows the Cloneable copy to this type so a copy can be changed without touching the
    // original.
    return (ImageRequestOptions) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions e(@NonNull Class<?> clazz) {
    return (ImageRequestOptions) super.e(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions f(@NonNull e9 strategy) {
    return (ImageRequestOptions) super.f(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions g() {
    return (ImageRequestOptions) super.g();
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions h(@NonNull DownsampleStrategy strategy) {
    return (ImageRequestOptions) super.h(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions i(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.i(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions j(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.j(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions k(@NonNull DecodeFormat format) {
    return (ImageRequestOptions) super.k(format);
  }

  @Override
  @NonNull
  public ImageRequestOptions N() {
    // Unlike the others, this discards the superclass result and returns the receiver itself. This
    // is why it carries no @CheckResult mark.
    super.N();
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public ImageRequestOptions O(boolean flag) {
    return (ImageRequestOptions) super.O(flag);
  }
}
