package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An interface for transcoding one type of resource to another.
 *
 * <p> For example, this interface could be implemented to transcode {@link android.graphics.Bitmap}
 * bytes  to {@link android.graphics.drawable.BitmapDrawable}s
 *
 * @param <Z> The type of resource this {@link ResourceTranscoder} can convert.
 * @param <R> The type of resource this {@link ResourceTranscoder} can convert to.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Converts the given resource and returns a transcoded resource, or null if the input resource
   * was null.
   *
   * @param toTranscode The resource to convert.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
