/*
 * Takes each path through compress: a GIF file is returned untouched, and any other image is
 * measured, decoded at a power-of-two sample size and written as a new JPEG in the app's cache
 * directory. The Builder collects paths and a listener; launch compresses them in order on one new
 * thread and posts every callback to the main looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures before upload: each is decoded at most MAX_SIDE px on its longer side and
 * saved as a JPEG in the cache folder. GIFs are passed on as they are. The listener hears each
 * result and then the whole list, on the main thread.
 */
public final class ImageCompressor {
    /**
     * The longest side in pixels that the sample-size loop aims for.
     */
    public static final int MAX_SIDE = 1280;
    /**
     * JPEG quality, 0 to 100, passed to Bitmap.compress.
     */
    public static final int QUALITY = 80;

    private ImageCompressor() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static File compress(Context context, String path) throws IOException {
        File source = new File(path);
        // Only the file extension decides, case-insensitively; a GIF returned as it is keeps its
        // animation.
        if (path.toLowerCase().endsWith(".gif")) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads width and height without allocating pixels; an unreadable
        // file leaves them at 0 or below, which throws.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 4000x3000 picture gives 4000, 2000
        // and 1000 for sizes 1, 2 and 4, so it is decoded at 4, about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // nanoTime gives successive results separate names, so they do not overwrite each other.
        File out = new File(context.getCacheDir(), "compressed_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // The bitmap is recycled even when the write throws.
            bitmap.recycle();
        }
        return out;
    }

    public static class Builder {
        public final Context context;
        public final List<String> paths = new ArrayList<>();
        public CompressListener listener;

        public Builder(Context context) {
            // The application context is kept, so a long run does not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        public Builder load(List<String> imagePaths) {
            if (imagePaths != null) {
                paths.addAll(imagePaths);
            }
            return this;
        }

        public Builder setCompressListener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Compresses the pictures on a worker thread; the first failure ends the run.
         */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            // onStart runs on the thread that called launch, before any work starts.
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                List<File> results = new ArrayList<>();
                try {
                    for (String path : paths) {
                        File file = compress(context, path);
                        results.add(file);
                        // Each file is reported as soon as it is written, so on a failure the
                        // earlier files have already been posted.
                        main.post(() -> {
                            if (listener != null) {
                                listener.onCompressed(file);
                            }
                        });
                    }
                    main.post(() -> {
                        if (listener != null) {
                            listener.onAllCompressed(results);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    });
                }
            }).start();
        }
    }
}
