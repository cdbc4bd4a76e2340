package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A resource holding a {@link Drawable}; {@link #wrap(Drawable)} holds one that the caller keeps
 * owning, so recycling it does nothing.
 */
public abstract class DrawableResource<T extends Drawable>
    extends com.bumptech.glide.load.resource.drawable.DrawableResource<T> {

  public DrawableResource(T drawable) {
    super(drawable);
  }

  /** Returns a resource for the given drawable, or null for a null drawable. */
  @Nullable
  public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
    if (drawable == null) {
      return null;
    }
    return new DrawableResource<Drawable>(drawable) {
      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
      }

      @Override
      public int getSize() {
        // A bitmap's own size where there is one, else width * height * 4 bytes, at least 1.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
          Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
          return Math.max(1, bitmap.getAllocationByteCount());
        }
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
      }

      @Override
      public void recycle() {
        // Not owned here: nothing to free.
      }
    };
  }
}
