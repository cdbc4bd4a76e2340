/*
 * Declares the per-request view of an image load: its id, caller context, underlying ImageRequest,
 * priority, request levels, prefetch and cancellation state and an optional URI string, plus a
 * settable listener and encoded-image origin that can be updated while the request is served.
 */
package unnamed;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.EncodedImageOrigin;
import com.facebook.imagepipeline.request.ImageRequest;

import javax.annotation.Nullable;

public interface ImageRequestHolder {

    String getId();

    ProducerEventListener getProducerListener();

    void setProducerListener(ProducerCallbacks callbacks);

    Object getCallerContext();

    ImageRequestListener getProducerContext();

    ImageRequest getImageRequest();

    boolean isCancelled();

    void setEncodedImageOrigin(EncodedImageOrigin encodedImageOrigin);

    EncodedImageOrigin getEncodedImageOrigin();

    Priority getPriority();

    ImageRequest.RequestLevel getRequestLevel();

    RequestOptions2 getImageRequestLevel();

    boolean isPrefetch();

    @Nullable
    String getUriString();
}
