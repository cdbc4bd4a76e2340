/*
 * Glide BitmapTransformation that scales a bitmap uniformly by outWidth divided by its width. It
 * returns the bitmap untouched when ScreenUtil or VideoTypeUtil reports scaling disabled. All
 * instances compare equal and share one hash and one disk cache key built from ID_BYTES, so Glide
 * treats them as the same transformation whatever Context they hold.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

public class SmallVideoThumbnailTransform extends BitmapTransformation {

    private static final String ID = "com.tortemex.news2.util.imageload.loader.glide.transform.SmallVideoThumbnailTransform";

    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    public WeakReference<Context> contextRef;

    public SmallVideoThumbnailTransform(Context context) {
        // Held weakly, so get() may return null once the Context is gone; that null is what
        // VideoTypeUtil then receives.
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if(ScreenUtil.isScaleDisabled() || VideoTypeUtil.isScaleDisabled(contextRef.get()))return toTransform;
        Logger.log(ID, "getWidth="+toTransform.getWidth()+",getHeight="+toTransform.getHeight()+"outWidth="+outWidth+",outHeight="+outHeight);
        // Only the width sets the factor and outHeight is ignored: a 720x1280 bitmap with outWidth
        // 360 gives scale 0.5 and a 360x640 result.
        final float scale = (float)outWidth / (float)toTransform.getWidth();
        final Matrix m = new Matrix();
        m.postScale(scale, scale);
        Bitmap resultBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), m, true);
        Logger.log(ID, "resultWidth="+resultBitmap.getWidth()+",resultHeight="+resultBitmap.getHeight());
        return resultBitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SmallVideoThumbnailTransform;
    }

    @Override
    public int hashCode() {
        return 2049228330;
    }
}
