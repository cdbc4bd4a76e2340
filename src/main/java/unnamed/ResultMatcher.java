package unnamed;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.producers.ThumbnailSizeChecker;

/**
 * Tells whether a loaded result is big enough for the size that the request asks for.
 */
public class ResultMatcher {

    public static boolean matches(DataResult result, ResizeOptions resizeOptions) {
        return ThumbnailSizeChecker.isImageBigEnough(result, resizeOptions);
    }
}
