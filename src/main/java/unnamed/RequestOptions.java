package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Static factories for commonly used {@link BaseRequestOptions}.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    @NonNull
    @CheckResult
    public static RequestOptions diskCacheStrategyOf(@NonNull CommonImageConfig diskCacheStrategy) {
        return new RequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static RequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        return new RequestOptions().decodeType(resourceClass);
    }

    @NonNull
    @CheckResult
    public static RequestOptions signatureOf(@NonNull Key signature) {
        return new RequestOptions().signature(signature);
    }
}
