/*
 * Callbacks for one image request identified by id: submission, intermediate and final image
 * delivery, intermediate or overall failure, and release; INFO is the image metadata type and may
 * be null.
 */
package unnamed;

import android.graphics.drawable.Animatable;

import javax.annotation.Nullable;

/**
 * Listener for image request events.
 */
public interface ImageRequestListener2<INFO> {

    void onSubmit(String id, Object callerContext);

    void onFinalImageSet(
            String id,
            @Nullable INFO imageInfo,
            @Nullable Animatable animatable);

    void onIntermediateImageSet(String id, @Nullable INFO imageInfo);

    void onIntermediateImageFailed(String id, Throwable throwable);

    void onFailure(String id, Throwable throwable);

    void onRelease(String id);

}
