/*
 * Decodes data into a transcoded resource by trying an ordered list of DecodePath objects and
 * returning the first non-null result. load borrows a throwable list from the pool, and
 * runDecodePaths records in it each GlideException a path throws. load hands the list back in a
 * finally block whether decoding succeeded or not. When every path fails or returns null, one
 * GlideException is thrown with failureMessage and the collected causes.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tries each decode path in order until one of them returns a resource. */
public class LoadPath<Data, ResourceType, Transcode> {

    public final Pools.Pool<List<Throwable>> listPool;
    public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
    public final String failureMessage;

    public LoadPath(
            Class<Data> dataClass,
            Class<ResourceType> resourceClass,
            Class<Transcode> transcodeClass,
            List<DecodePath<Data, ResourceType, Transcode>> decodePaths,
            Pools.Pool<List<Throwable>> listPool) {
        this.listPool = listPool;
        // An empty list fails here, so runDecodePaths always has at least one path to try.
        Preconditions.checkNotEmpty(decodePaths);
        this.decodePaths = decodePaths;
        // Built once per LoadPath; with the InputStream, Bitmap and Drawable classes it reads
        // "Failed LoadPath{InputStream->Bitmap->Drawable}".
        failureMessage =
                "Failed LoadPath{"
                        + dataClass.getSimpleName()
                        + "->"
                        + resourceClass.getSimpleName()
                        + "->"
                        + transcodeClass.getSimpleName()
                        + "}";
    }

    public Resource<Transcode> load(
            DataRewinder<Data> rewinder,
            @NonNull Options options,
            int width,
            int height,
            DecodePath.DecodeCallback<ResourceType> decodeCallback)
            throws GlideException {
        List<Throwable> throwables = listPool.acquire();
        // A null list from acquire() is rejected before any decoding starts.
        Preconditions.checkNotNull(throwables);
        try {
            return runDecodePaths(rewinder, options, width, height, decodeCallback, throwables);
        } finally {
            listPool.release(throwables);
        }
    }

    public final Resource<Transcode> runDecodePaths(
            DataRewinder<Data> rewinder,
            @NonNull Options options,
            int width,
            int height,
            DecodePath.DecodeCallback<ResourceType> decodeCallback,
            List<Throwable> exceptions)
            throws GlideException {
        Resource<Transcode> result = null;
        for (int i = 0, size = decodePaths.size(); i < size; i++) {
            DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(i);
            try {
                // Only GlideException is caught, and the loop goes on after it; any other
                // exception leaves the loop and reaches the caller. With path A throwing, B
                // returning null and C returning a resource, the list holds A's exception and C's
                // resource is returned.
                result = path.decode(rewinder, width, height, options, decodeCallback);
            } catch (GlideException e) {
                exceptions.add(e);
            }
            if (result != null) {
                break;
            }
        }

        if (result == null) {
            // The causes are copied because load releases the pooled list in its finally block.
            throw new GlideException(failureMessage, new ArrayList<>(exceptions));
        }

        return result;
    }

    @Override
    public String toString() {
        return "LoadPath{" + "decodePaths=" + Arrays.toString(decodePaths.toArray()) + '}';
    }
}
