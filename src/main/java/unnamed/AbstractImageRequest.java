/*
 * Holds the values of one image request in final fields, each set once in the constructor from the
 * argument of the same name, so later code can read them but cannot reassign them.
 */
package unnamed;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;

import javax.annotation.Nullable;

/**
 * The values of one image request, as given when the request was made.
 */
public abstract class AbstractImageRequest {
    public final ImageRequest imageRequest;
    public final String id;
    /**
     * May be null, as the parameter's annotation allows.
     */
    @Nullable
    public final String uriString;
    public final RequestOptions2 requestOptions;
    public final Object callerContext;
    public final ImageRequest.RequestLevel requestLevel;
    public final boolean bitmapDecodeOptions;
    public final boolean resizeAndRotateEnabled;
    public final Priority priority;
    public final ImageRequestListener imageRequestListener;

    /**
     * Takes no copies and checks nothing: each argument, null included, is kept as given.
     */
    public AbstractImageRequest(ImageRequest imageRequest, String id, @Nullable String uriString, RequestOptions2 requestOptions, Object callerContext,
                                ImageRequest.RequestLevel requestLevel, boolean bitmapDecodeOptions, boolean resizeAndRotateEnabled, Priority priority, ImageRequestListener imageRequestListener) {
        this.imageRequest = imageRequest;
        this.id = id;
        this.uriString = uriString;
        this.requestOptions = requestOptions;
        this.callerContext = callerContext;
        this.requestLevel = requestLevel;
        this.bitmapDecodeOptions = bitmapDecodeOptions;
        this.resizeAndRotateEnabled = resizeAndRotateEnabled;
        this.priority = priority;
        this.imageRequestListener = imageRequestListener;
    }
}
