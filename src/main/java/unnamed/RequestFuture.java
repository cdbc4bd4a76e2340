/*
 * Bridges a Glide image load to the Future contract, so a background thread can block until the
 * resource arrives. The object is both the load's target, reporting a fixed size, and its
 * listener. Listener callbacks set the resourceReady, failed or cancelled flags under this
 * object's monitor and wake waiters. get waits on that same monitor through FutureWaiter, and the
 * Object.wait it uses releases the lock, so callbacks can get in while a caller is blocked.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that also listens for the result of a load and blocks callers of {@link #get()} until
 * the load succeeds, fails or is cancelled.
 *
 * @param <R> The type of resource to load.
 */
public class RequestFuture<R> implements FutureTarget<R>, RequestListener<R> {
    /**
     * Shared waiter that waits on and notifies the future's own monitor; the four-argument
     * constructor can take another one.
     */
    public static final FutureWaiter DEFAULT_WAITER = new FutureWaiter();
    public final int width;
    public final int height;
    /**
     * When true, doGet asserts it is off the main thread unless the result is already final, since
     * waiting would block the UI.
     */
    public final boolean checkMainThread;
    public final FutureWaiter waiter;
    @Nullable
    @GuardedBy("this")
    public R resource;
    /**
     * Request attached by Glide; cancel detaches it for clearing only when mayInterruptIfRunning
     * is set.
     */
    @Nullable
    @GuardedBy("this")
    public Request request;

    @GuardedBy("this")
    public boolean cancelled;

    public RequestFuture(int width, int height) {
        this(width, height, true /*checkMainThread*/, DEFAULT_WAITER);
    }

    public RequestFuture(int width, int height, boolean checkMainThread, FutureWaiter waiter) {
        this.width = width;
        this.height = height;
        this.checkMainThread = checkMainThread;
        this.waiter = waiter;
    }


    @GuardedBy("this")
    public boolean resourceReady;
    @GuardedBy("this")
    public boolean failed;
    @GuardedBy("this")
    @Nullable
    public GlideException exception;

    /**
     * Records the failure and wakes blocked getters, which then throw ExecutionException wrapping
     * e. Returning false lets Glide also call the target's onLoadFailed, which is empty here.
     */
    @Override
    public synchronized boolean onLoadFailed(@Nullable GlideException e, Object model,
                                             Target<R> target, boolean isFirstResource) {
        failed = true;
        this.exception = e;
        waiter.notifyWaiters(this);
        return false;
    }

    @Override
    @Nullable
    public synchronized Request getRequest() {
        return request;
    }

    @Override
    public synchronized void setRequest(@Nullable Request request) {
        this.request = request;
    }

    /**
     * Reports the fixed size at once, so the load never waits for layout and removeCallback has
     * nothing to undo.
     */
    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        // Do nothing.
    }

    /**
     * Returns false once the load has succeeded, failed or been cancelled. Otherwise it flags
     * cancellation and wakes waiters under the lock, and clears the detached request only after
     * leaving the synchronized block.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Request toClearRequest = null;
        synchronized (this) {
            if (isDone()) {
                return false;
            }

            cancelled = true;
            waiter.notifyWaiters(this);

            if (mayInterruptIfRunning) {
                toClearRequest = request;
                request = null;
            }
        }

        if (toClearRequest != null) {
            toClearRequest.clear();
        }

        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return cancelled || resourceReady || failed;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            // Waits with no time limit; a TimeoutException is not expected here, so it is rethrown
            // as AssertionError.
            return doGet(null /*timeoutMillis*/);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long time, @NonNull TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Example: get(2, SECONDS) becomes doGet(2000).
        return doGet(timeUnit.toMillis(time));
    }

    public final synchronized R doGet(Long timeoutMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        // A future that is already done may be read on any thread; only a call that might block is
        // checked.
        if (checkMainThread && !isDone()) {
            Util.assertBackgroundThread();
        }
        // Fast path: a finished future answers without waiting, checking cancellation before
        // failure.
        if (cancelled) {
            throw new CancellationException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (resourceReady) {
            return resource;
        }

        // wait(0) means no time limit: a single wait until notified.
        if (timeoutMillis == null) {
            waiter.waitFor(this, 0 /*timeoutMillis*/);
        } else if (timeoutMillis > 0) {
            long now = System.currentTimeMillis();
            long deadline = now + timeoutMillis;
            while (!isDone() && now < deadline) {
                waiter.waitFor(this, deadline - now);
                now = System.currentTimeMillis();
            }
        }

        // Thread.interrupted also clears the interrupt flag. After waiting, failure is reported
        // ahead of cancellation, and a future still not ready ends in TimeoutException.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (cancelled) {
            throw new CancellationException();
        } else if (!resourceReady) {
            throw new TimeoutException();
        }

        return resource;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public synchronized void onResourceReady(@NonNull R resource,
                                             @Nullable Transition<? super R> transition) {
        // Do nothing.
    }

    /**
     * Stores the resource, makes isDone true and wakes every waiting getter; returning false still
     * lets Glide call the empty target callback above.
     */
    @Override
    public synchronized boolean onResourceReady(R resource, Object model, Target<R> target,
                                                DataSource dataSource, boolean isFirstResource) {
        resourceReady = true;
        this.resource = resource;
        waiter.notifyWaiters(this);
        return false;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public synchronized void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }

    /**
     * Wraps Object.wait and notifyAll on the given object; every caller here already holds that
     * object's monitor, as both calls require.
     */
    @VisibleForTesting
    public static class FutureWaiter {
        public void waitFor(Object toWaitOn, long timeoutMillis) throws InterruptedException {
            toWaitOn.wait(timeoutMillis);
        }

        public void notifyWaiters(Object toNotify) {
            toNotify.notifyAll();
        }
    }
}
