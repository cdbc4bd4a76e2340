/*
 * Keeps the listener wiring and the shared ImageState for one image controller. setAttached(true)
 * first runs initListeners, which builds any missing draw, subscriber, image, request and detach
 * listeners. It then registers the image, draw and detach listeners on hierarchyHolder, and
 * setAttached(false) removes those same three. notifyDraw and notifyStateChange send one snapshot
 * of the state to every ImageStateListener, but only while attached. reset clears the listeners,
 * detaches and resets the state.
 */
package unnamed;

import android.graphics.Rect;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public class DraweeListenerHolder {

    /**
     * Built by addListener, so it stays null until the first non-null listener arrives; a listener
     * added twice is notified twice.
     */
    @Nullable
    public List<ImageStateListener> listeners;

    @Nullable
    public ImageListener imageListener;

    @Nullable
    public ImageRequestListener requestListener;

    @Nullable
    public DetachListener detachListener;

    @Nullable
    public SubscriberListener subscriberListener;

    @Nullable
    public DrawListener drawListener;

    public final ImagePipelineSource imagePipeline;

    /**
     * One state object shared by reference with the draw, subscriber and image listeners built in
     * initListeners, so their updates show up in the snapshots taken here.
     */
    public final ImageState stateHolder;
    public final ImageController hierarchyHolder;
    public boolean attached;

    public DraweeListenerHolder(ImagePipelineSource imagePipeline, ImageController hierarchyHolder) {
        this.imagePipeline = imagePipeline;
        this.hierarchyHolder = hierarchyHolder;
        this.stateHolder = new ImageState();
    }

    public void addListener(@Nullable ImageStateListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new LinkedList<>();
        }
        listeners.add(listener);
    }

    /**
     * Copies the top drawable's bounds into the state, e.g. bounds (0,0,200,100) give width 200
     * and height 100; with no hierarchy or no top drawable the state is left as it was.
     */
    public void updateDimensions() {
        ImageHierarchy hierarchy = this.hierarchyHolder.getHierarchy();

        if (hierarchy == null || hierarchy.getTopDrawable() == null) {
            return;
        }

        Rect bounds = hierarchy.getTopDrawable().getBounds();
        this.stateHolder.setWidth((int) bounds.width());
        this.stateHolder.setHeight((int) bounds.height());
    }

    public void clearListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }

    public void notifyDraw(ImageState state, int drawableType) {
        if (!this.attached) {
            return;
        }
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }

        // One snapshot is taken and handed to every listener, rather than one per listener.
        ImageStateSnapshot event = state.snapshot();
        for (ImageStateListener listener : listeners) {
            listener.onDrawEvent(event, drawableType);
        }
    }

    public void notifyStateChange(ImageState state, int drawableType) {
        // The type is stored before the attached check, so the state keeps the latest type even
        // when nobody is notified.
        state.setDrawableType(drawableType);

        if (!this.attached) {
            return;
        }

        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }

        // Only type 3 refreshes the dimensions first, so that snapshot carries the current bounds.
        if (drawableType == 3) {
            updateDimensions();
        }

        ImageStateSnapshot event = state.snapshot();

        for (ImageStateListener listener : listeners) {
            listener.onStateChange(event, drawableType);
        }
    }

    public void reset() {
        clearListeners();
        setAttached(false);
        this.stateHolder.reset();
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
        if (this.attached) {
            initListeners();
            if (imageListener != null) {
                this.hierarchyHolder.addImageListener(imageListener);
            }
            if (drawListener != null) {
                this.hierarchyHolder.addDrawListener(drawListener);
            }
            if (detachListener != null) {
                this.hierarchyHolder.addDetachListener(detachListener);
            }
        } else {
            if (imageListener != null) {
                this.hierarchyHolder.removeImageListener(imageListener);
            }
            if (drawListener != null) {
                this.hierarchyHolder.removeDrawListener(drawListener);
            }
            if (detachListener != null) {
                this.hierarchyHolder.removeDetachListener(detachListener);
            }
        }
    }

    /**
     * Order matters: imageListener must exist before the request listener, which takes it, and the
     * subscriber and request listeners must exist before the detach listener, which wraps both.
     * Existing listeners are reused, and the request listener is refreshed with the controller's
     * current id on each call. This class never registers the request and subscriber listeners on
     * the hierarchy; it only hands them to the detach listener.
     */
    public final void initListeners() {
        if (drawListener == null) {
            drawListener = new DrawListener(this.imagePipeline, this.stateHolder, this);
        }

        if (this.subscriberListener == null) {
            this.subscriberListener = new SubscriberListener(this.imagePipeline, this.stateHolder);
        }

        if (this.imageListener == null) {
            this.imageListener = new StateImageListener(this.stateHolder, this);
        }

        if (this.requestListener == null) {
            this.requestListener = new ImageRequestListener(hierarchyHolder.getControllerId(), imageListener);
        } else {
            this.requestListener.setControllerId(this.hierarchyHolder.getControllerId());
        }

        if (this.detachListener == null) {
            this.detachListener = new DetachListener(this.subscriberListener, this.requestListener);
        }
    }

    public void applyBuilder(AbstractDraweeControllerBuilder<PipelineDraweeControllerBuilder, ImageRequest, CloseableReference<CloseableImage>, ImageInfo> builder) {
        this.stateHolder.setRequests(builder.getImageRequest(), builder.getLowResImageRequest(), builder.getFirstAvailableImageRequests());
    }
}
