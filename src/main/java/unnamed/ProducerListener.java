package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Hears the events of whole image requests, each with the request's id.
 */
public interface ProducerListener {

    void onStarted(ImageRequest request, Object callerContext, String requestId, boolean isCancelled);

    void onPaused(ImageRequest request, String requestId, boolean isCancelled);

    void onReleased(String requestId);

    void onFailed(ImageRequest request, String requestId, Throwable throwable, boolean isCancelled);
}
