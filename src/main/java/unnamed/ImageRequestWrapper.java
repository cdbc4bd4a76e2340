/*
 * Wraps a Fresco ImageRequest together with its id, URI string, caller context, level, flags,
 * priority and listener, and hands all of them to AbstractImageRequest. One constructor reads
 * these values from an ImageRequestHolder, and the other takes them one by one.
 */
package unnamed;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class ImageRequestWrapper extends AbstractImageRequest{

    /**
     * Calls each holder getter once, at construction, and passes the results to the other
     * constructor in that constructor's parameter order.
     */
    public ImageRequestWrapper(ImageRequest imageRequest, ImageRequestHolder holder){
        this(imageRequest, holder.getId(), holder.getUriString(), holder.getImageRequestLevel(), holder.getCallerContext(),
                holder.getRequestLevel(), holder.isCancelled(), holder.isPrefetch(), holder.getPriority(), holder.getProducerContext());
    }

    public ImageRequestWrapper(ImageRequest imageRequest, String id, @Nullable String uriString, RequestOptions2 requestOptions, Object callerContext,
                               ImageRequest.RequestLevel requestLevel, boolean bitmapDecodeOptions, boolean resizeAndRotateEnabled, Priority priority, ImageRequestListener imageRequestListener){
        super(imageRequest,id,uriString,requestOptions,callerContext,requestLevel,bitmapDecodeOptions, resizeAndRotateEnabled,priority,imageRequestListener);
    }
}
