/*
 * Runs a thumbnail request and a full request as one Request, and acts as the RequestCoordinator
 * both report to. begin starts the thumbnail unless the full request already succeeded, then
 * starts the full request. onRequestSuccess and onRequestFailed update fullState and thumbState,
 * and pass full-request outcomes on to the parent. The can* methods let the thumbnail set its
 * image only until the full request succeeds, and let only the full request notify a status change
 * or clearing. Each of these also needs the parent's consent. All state is read and changed while
 * holding requestLock.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * Coordinates a full-size request and a thumbnail request that are run together.
 */
public class ThumbnailRequestCoordinator implements RequestCoordinator, Request {

    @Nullable
    public final RequestCoordinator parent;
    /**
     * Lock object supplied by the caller; every state read or write here synchronizes on it.
     */
    public final Object requestLock;
    /**
     * Volatile because setRequests writes the requests without taking requestLock.
     */
    public volatile Request thumbRequest;
    public volatile Request fullRequest;

    // Only accessed when holding requestLock
    @GuardedBy("requestLock")
    public RequestCoordinator.RequestState fullState;
    @GuardedBy("requestLock")
    public RequestCoordinator.RequestState thumbState;
    @GuardedBy("requestLock")
    public boolean isBeginning;

    /**
     * Both states start CLEARED, so the first begin starts both requests.
     */
    public ThumbnailRequestCoordinator(Object requestLock, @Nullable RequestCoordinator parent) {
        fullState = RequestCoordinator.RequestState.CLEARED;
        thumbState = RequestCoordinator.RequestState.CLEARED;
        this.requestLock = requestLock;
        this.parent = parent;
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (requestLock) {
            // True when either child reports isAnyResourceSet().
            return thumbRequest.isAnyResourceSet() || fullRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (requestLock) {
            // True only if the parent allows it, the request is the full one, and neither child
            // reports isAnyResourceSet().
            return parentCanNotifyStatusChanged() && request.equals(fullRequest) && !isAnyResourceSet();
        }
    }


    @Override
    public void begin() {
        synchronized (requestLock) {
            isBeginning = true;
            try {
                // The thumbnail is skipped when the full request already succeeded or the
                // thumbnail is already running.
                if (fullState != RequestCoordinator.RequestState.SUCCESS && thumbState != RequestCoordinator.RequestState.RUNNING) {
                    thumbState = RequestCoordinator.RequestState.RUNNING;
                    thumbRequest.begin();
                }
                // Rechecked because clear() sets isBeginning false; the lock is reentrant, so a
                // clear() reached from thumbRequest.begin() on the same thread stops the full
                // request from starting.
                if (isBeginning && fullState != RequestCoordinator.RequestState.RUNNING) {
                    fullState = RequestCoordinator.RequestState.RUNNING;
                    fullRequest.begin();
                }
            } finally {
                isBeginning = false;
            }
        }
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (requestLock) {
            // Before the full request succeeds, either request may set the image; afterwards only
            // the full request can, so a late thumbnail cannot replace the full image.
            return parentCanSetImage() && (request.equals(fullRequest) || fullState != RequestCoordinator.RequestState.SUCCESS);
        }
    }

    @Override
    public void clear() {
        synchronized (requestLock) {
            isBeginning = false;
            fullState = RequestCoordinator.RequestState.CLEARED;
            thumbState = RequestCoordinator.RequestState.CLEARED;

            thumbRequest.clear();
            fullRequest.clear();
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (requestLock) {
            // Any request other than fullRequest counts as the thumbnail; its failure is recorded
            // but not forwarded, so the full request may still succeed.
            if (!request.equals(fullRequest)) {
                thumbState = RequestCoordinator.RequestState.FAILED;
                return;
            }
            fullState = RequestCoordinator.RequestState.FAILED;
            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (requestLock) {
            // Completion, like isResourceSet and isRunning, reflects only the full request; a
            // succeeded thumbnail does not count.
            return fullState == RequestCoordinator.RequestState.SUCCESS;
        }
    }


    @Override
    public void onRequestSuccess(Request request) {
        synchronized (requestLock) {
            // Any request other than thumbRequest is treated as the full request, and only its
            // success reaches the parent.
            if (request.equals(thumbRequest)) {
                thumbState = RequestCoordinator.RequestState.SUCCESS;
                return;
            }
            fullState = RequestCoordinator.RequestState.SUCCESS;
            if (parent != null) {
                parent.onRequestSuccess(this);
            }
            // The full request finished; clear a thumbnail request that has not completed.
            if (!thumbState.isComplete()) {
                thumbRequest.clear();
            }
        }
    }

    @Override
    public boolean isResourceSet() {
        synchronized (requestLock) {
            return fullState == RequestCoordinator.RequestState.SUCCESS;
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (requestLock) {
            // Walks up the parents to the topmost coordinator; without a parent this one is the
            // root.
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public boolean isEquivalentTo(Request o) {
        if (o instanceof ThumbnailRequestCoordinator) {
            ThumbnailRequestCoordinator other = (ThumbnailRequestCoordinator) o;
            // Compares full with full and thumbnail with thumbnail without locking; two
            // coordinators whose requests are all null are equivalent.
            boolean equals = fullRequest == null ? other.fullRequest == null : fullRequest.isEquivalentTo(other.fullRequest);
            return equals
                    && (thumbRequest == null ? other.thumbRequest == null : thumbRequest.isEquivalentTo(other.thumbRequest));
        }
        return false;
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (requestLock) {
                 // A paused full request cannot notify clearing.
                 return parentCanNotifyCleared() && request.equals(fullRequest) && fullState != RequestCoordinator.RequestState.PAUSED;
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (requestLock) {
            return fullState == RequestCoordinator.RequestState.RUNNING;
        }
    }

    /**
     * Without a parent, every parent check passes.
     */
    @GuardedBy("requestLock")
    public final boolean parentCanSetImage() {
        RequestCoordinator parent = this.parent;
        return parent == null || parent.canSetImage(this);
    }

    @GuardedBy("requestLock")
    public final boolean parentCanNotifyStatusChanged() {
        RequestCoordinator parent = this.parent;
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    @GuardedBy("requestLock")
    public final boolean parentCanNotifyCleared() {
        RequestCoordinator parent = this.parent;
        return parent == null || parent.canNotifyCleared(this);
    }

    /**
     * Must run before isAnyResourceSet(), begin(), clear(), pause() or the callbacks, which use
     * both requests without null checks. isEquivalentTo alone tolerates null requests.
     */
    public void setRequests(Request fullRequest, Request thumbnailRequest) {
        this.fullRequest = fullRequest;
        this.thumbRequest = thumbnailRequest;
    }

    @Override
    public void pause() {
        synchronized (requestLock) {
            // Only requests that are not yet complete are paused and marked PAUSED; a finished
            // request keeps its completed state.
            if (!thumbState.isComplete()) {
                thumbState = RequestCoordinator.RequestState.PAUSED;
                thumbRequest.pause();
            }
            if (!fullState.isComplete()) {
                fullState = RequestCoordinator.RequestState.PAUSED;
                fullRequest.pause();
            }
        }
    }
}
