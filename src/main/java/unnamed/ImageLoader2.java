/*
 * Static front for image work: request loads go to GlideImageLoader, optionally after a
 * rounded-corner or blur transform is set on a HeadImageRequests; url-only calls preload, download
 * to a file or decode to a bitmap straight through Glide. Many methods are aliases that forward to
 * one of these. Download callbacks start on the main thread through runOnMain, and
 * BlurTransformation supplies the equals, hashCode and cache key that Glide uses to tell blurs
 * apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tortemex.news2.IfengNewsApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app's image loading: requests go to GlideImageLoader; urls are preloaded, downloaded to a
 * file or decoded to a bitmap through Glide; views are cleared and loads paused or resumed.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void load(ImageRequest2 request) {
        if (request != null) {
            // A null request is ignored; each load uses a new GlideImageLoader.
            new GlideImageLoader(request).loadImage();
        }
    }

    public static void loadImage(ImageRequest2 request) {
        load(request);
    }

    public static void load(ImageRequest2 request, int cornerRadius) {
        loadRounded(request, cornerRadius);
    }

    /**
     * Loads with the corners rounded by cornerRadius pixels.
     */
    public static void loadRounded(ImageRequest2 request, int cornerRadius) {
        // Only a HeadImageRequests can take a transform; other requests, or a radius of 0 or less,
        // load without rounding. The transform replaces any already set on the request.
        if (request instanceof HeadImageRequests && cornerRadius > 0) {
            ((HeadImageRequests) request).bitmapTransform = new RoundedCorners(cornerRadius);
        }
        load(request);
    }

    /**
     * Loads a blurred image: it is scaled down by sampling, then box-blurred with radius.
     */
    public static void loadBlurred(ImageRequest2 request, int radius, int sampling) {
        // Any existing transform is replaced; the constructor clamps radius and sampling to at
        // least 1.
        if (request instanceof HeadImageRequests) {
            ((HeadImageRequests) request).bitmapTransform = new BlurTransformation(radius, sampling);
        }
        load(request);
    }

    /**
     * Fetches the url into Glide's caches, with nothing shown.
     */
    public static void preload(String url) {
        // Uses the application context, so the preload is not tied to any page's lifecycle.
        Glide.with(appContext()).load(url).preload();
    }

    public static void load(String url) {
        preload(url);
    }

    public static void loadImage(String url) {
        preload(url);
    }

    /**
     * Downloads the image into Glide's disk cache and tells the callback the file's path.
     */
    public static void load(String url, ImageLoadCallback callback) {
        // Glide requires into() on the main thread, so the call is moved there when needed; the
        // path handed on is the file Glide keeps in its disk cache.
        runOnMain(() -> Glide.with(appContext()).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (callback != null) {
                    callback.onSuccess(resource.getAbsolutePath());
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }));
    }

    public static void download(String url, ImageLoadCallback callback) {
        load(url, callback);
    }

    public static void loadWithCallback(String url, ImageLoadCallback callback) {
        load(url, callback);
    }

    /**
     * Decodes the url to a bitmap of the given size (Integer.MIN_VALUE keeps the original) and
     * hands it to the callback; a failed load hands on null.
     */
    public static void loadBitmap(Context context, String url, int placeholder, int error, int width, int height,
                                  BitmapCallback callback) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        // Any width or height of 0 or below becomes SIZE_ORIGINAL, so only positive sizes resize.
        int targetWidth = width > 0 ? width : Target.SIZE_ORIGINAL;
        int targetHeight = height > 0 ? height : Target.SIZE_ORIGINAL;
        Glide.with(context).asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>(targetWidth, targetHeight) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // callback is used without a null check, so it must be non-null.
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onBitmap(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Cancels the view's load and frees what it holds.
     */
    public static void clear(Context context, View view) {
        if (view != null) {
            // Clears through the view's own application context, whatever context the caller
            // passes.
            Glide.with(view.getContext().getApplicationContext()).clear(view);
        }
    }

    public static void clear(Fragment fragment, View view) {
        clear(fragment.getContext(), view);
    }

    public static void clearImage(Context context, ImageView imageView) {
        clear(context, imageView);
    }

    /**
     * Cancels the view's load and drops its drawable.
     */
    public static void release(Context context, ImageView imageView) {
        clear(context, imageView);
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public static void clearMemoryCache() {
        // Empties only Glide's memory cache, and clearCache does the same, so the disk cache is
        // kept.
        Glide.get(appContext()).clearMemory();
    }

    public static void clearCache() {
        clearMemoryCache();
    }

    public static void pause(Context context) {
        // Pauses the requests of the Glide manager for that context; resume must be called with
        // the same context to restart them.
        Glide.with(context).pauseRequests();
    }

    public static void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static Context appContext() {
        return IfengNewsApp.requireInstance().getApplicationContext();
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, before runOnMain returns; otherwise it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Receives a decoded bitmap, or null when the load failed.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Scales the bitmap down by sampling and box-blurs it with radius, in both directions.
     */
    public static class BlurTransformation extends BitmapTransformation {
        public final int radius;
        public final int sampling;

        public BlurTransformation(int radius, int sampling) {
            // Values below 1 become 1, which keeps the sampling division and the window size
            // valid.
            this.radius = Math.max(1, radius);
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // For example 400x300 with sampling 4 gives 100x75; Math.max keeps a tiny image at
            // least 1x1.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Horizontal pass into buffer: each line is a row, width long, with neighbours 1 apart
            // and rows width apart.
            blur(pixels, buffer, width, height, 1, width);
            // Vertical pass from buffer back into pixels: each line is a column, height long, with
            // neighbours width apart and columns 1 apart, so the result ends in pixels.
            blur(buffer, pixels, height, width, width, 1);
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap returns the input itself when the size is unchanged, as with
            // sampling 1, and Glide owns that bitmap, so only a new copy is recycled.
            if (small != toTransform) {
                small.recycle();
            }
            return result;
        }

        /**
         * Averages each line of src over a window of 2 * radius + 1 pixels into dst. A line has
         * length pixels step apart; lines start lineStep apart.
         */
        public final void blur(int[] src, int[] dst, int length, int lines, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int start = line * lineStep;
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    // The window is clipped at the ends: with radius 2 the first pixel averages 3
                    // values and a middle one 5.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int c = src[start + k * step];
                        // The unsigned shift keeps a fully opaque alpha of 255 from being read as
                        // negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                    // Each channel is the truncated integer mean, packed back into ARGB.
                    dst[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // Glide compares transforms to match cached results, so equal radius and sampling
            // count as the same blur.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ("blur" + radius + "x" + sampling).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The cache key holds the class name, radius and sampling, so blurs with other
            // settings are cached apart.
            messageDigest.update(("unnamed.ImageLoader2.BlurTransformation" + radius + "x" + sampling).getBytes(StandardCharsets.UTF_8));
        }
    }
}
