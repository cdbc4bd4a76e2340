/*
 * Fans each image request lifecycle event out to two optional listeners, the primary first and
 * then the secondary, skipping any that is null. The primary ProducerListener gets the event
 * unpacked into the request, caller context, id and cancel flag, as each callback needs, while the
 * secondary RequestListener gets the request holder itself.
 */
package unnamed;

import javax.annotation.Nullable;

public class DualPlayerListener extends ForwardingListener implements RequestListener {
    @Nullable
    public final ProducerListener primary;
    @Nullable
    public final RequestListener secondary;

    public DualPlayerListener(@Nullable ProducerListener producerListener,
                              @Nullable RequestListener requestListener) {
        super(producerListener, requestListener);
        primary = producerListener;
        secondary = requestListener;
    }

    @Override
    public void onStarted(ImageRequestHolder request) {
        if (primary != null) {
            primary.onStarted(
                    request.getImageRequest(),
                    request.getCallerContext(),
                    request.getId(),
                    request.isCancelled());
        }
        if (secondary != null) {
            secondary.onStarted(request);
        }
    }

    @Override
    public void onPaused(ImageRequestHolder request) {
        if (primary != null) {
            // A pause passes no caller context to the primary listener, unlike a start.
            primary.onPaused(
                    request.getImageRequest(),
                    request.getId(),
                    request.isCancelled());
        }
        if (secondary != null) {
            secondary.onPaused(request);
        }
    }

    @Override
    public void onReleased(ImageRequestHolder request) {
        if (primary != null) {
            // Release passes only the request id to the primary listener.
            primary.onReleased(request.getId());
        }
        if (secondary != null) {
            secondary.onReleased(request);
        }
    }

    @Override
    public void onFailed(ImageRequestHolder request, Throwable th) {
        if (primary != null) {
            // Both listeners receive the same throwable for a failure.
            primary.onFailed(
                    request.getImageRequest(),
                    request.getId(),
                    th,
                    request.isCancelled());
        }
        if (secondary != null) {
            secondary.onFailed(request, th);
        }
    }
}
