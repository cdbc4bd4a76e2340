/*
 * Static factories that each return a new Glide request options object with one setting applied.
 * Each is marked @CheckResult, so calling one without using the returned options has no effect.
 */
package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Static factories for commonly used {@link BaseRequestOptions}.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    @NonNull
    @CheckResult
    public static RequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses what Glide writes to and reads from its disk cache for the request.
        return new RequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static RequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        // Sets the resource class the request decodes to.
        return new RequestOptions().decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public static RequestOptions signatureOf(@NonNull Key signature) {
        // The signature joins the cache key, so a new signature forces a fresh load instead of a
        // cached one.
        return new RequestOptions().signature(signature);
    }
}
