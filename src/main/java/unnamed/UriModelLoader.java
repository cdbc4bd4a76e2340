/*
 * Glide model loader that serves media-store image Uris as input streams through Glide's thumbnail
 * fetcher. handles accepts only media-store image Uris, and buildLoadData further accepts only
 * thumbnail-sized requests; the factory creates a new loader each time the registry asks for one.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class UriModelLoader implements ModelLoader<Uri, InputStream> {
    public final Context context;
    public UriModelLoader(Context context) {
        // Only the application context is kept, so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Returns null, meaning no load data, when the requested size is not a thumbnail size.
        if (!MediaStoreUtil.isThumbnailSize(width,height)){
            return null;
        }
        // The cache key is the Uri alone, without width or height.
        return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class UriModelLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;
        public UriModelLoaderFactory(Context context) {
            // The context is stored as given; the loader itself switches to the application
            // context.
            this.context = context;
        }
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
