/*
 * Lets Fresco's reference counting free bitmaps: release recycles the bitmap, and one shared
 * instance is created lazily on first request.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.ResourceReleaser;

public class BitmapReleaser implements ResourceReleaser<Bitmap> {
    public static BitmapReleaser instance;

    public static BitmapReleaser getInstance() {
        if (instance == null) {
            instance = new BitmapReleaser();
        }
        return instance;
    }

    @Override
    public void release(Bitmap bitmap) {
        bitmap.recycle();
    }
}
