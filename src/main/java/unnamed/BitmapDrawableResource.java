package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * Presents a Bitmap resource as a BitmapDrawable. Size, recycling and initialization all go to the
 * wrapped resource.
 */
public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable{

    public final Resources resources;
    public final Resource<Bitmap> bitmapResource;

    public BitmapDrawableResource(@NonNull Resources resources,
                                  @NonNull Resource<Bitmap> bitmapResource) {
        this.resources = Preconditions2.checkNotNull(resources);
        this.bitmapResource = Preconditions2.checkNotNull(bitmapResource);
    }

    /**
     * Returns a new instance wrapping the given Bitmap resource if it is not <code>null</code>,
     * or null if the given resource is <code>null</code>.
     *
     * @param resources       Resources to reference when building the new {@link
     *                        android.graphics.drawable.BitmapDrawable}.
     * @param bitmapResource  The possibly null resource to wrap.
     */
    @Nullable
    public static Resource<BitmapDrawable> obtain(@NonNull Resources resources,
                                                  @Nullable Resource<Bitmap> bitmapResource) {
        // Null in gives null out, so callers need no separate check.
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    @NonNull
    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @NonNull
    @Override
    public BitmapDrawable get() {
        // Each call builds a new drawable around the same Bitmap, so every drawable returned
        // shares one bitmap.
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        // Recycles the shared bitmap that every drawable returned by get() still points at.
        bitmapResource.recycle();
    }

    @Override
    public void initialize() {
        // Forwarded only when the wrapped resource supports it. Otherwise nothing happens.
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }
}
