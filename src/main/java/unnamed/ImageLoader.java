package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Image helpers for a single view: load, clear, and the dimming of images in night mode.
 */
public final class ImageLoader {

    /** Darkens an image by about 30% in night mode. */
    public static final int NIGHT_MASK = Color.argb(77, 0, 0, 0);

    private ImageLoader() {
    }

    public static void load(ImageRequest2 request) {
        ImageLoader2.load(request);
    }

    public static void clear(ImageView imageView) {
        if (imageView != null) {
            ImageLoader2.clear(imageView.getContext(), imageView);
        }
    }

    /**
     * Puts the night mask over the image, or takes it off.
     */
    public static void applyNightMode(Context context, ImageView imageView, boolean nightMode) {
        if (imageView == null) {
            return;
        }
        if (nightMode) {
            imageView.setColorFilter(NIGHT_MASK, PorterDuff.Mode.SRC_ATOP);
        } else {
            imageView.clearColorFilter();
        }
    }

    public static void applyThemeMode(Context context, ImageView imageView, boolean nightMode) {
        applyNightMode(context, imageView, nightMode);
    }
}
