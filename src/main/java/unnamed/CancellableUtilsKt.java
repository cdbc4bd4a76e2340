/*
 * Static helpers for coroutine continuations. Two of them wrap a callback in a handler and
 * register it through invokeOnCancellation. getOrCreateReusable reuses a continuation claimed from
 * a ReusableContinuation when its state can be reset, and otherwise allocates a new one.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CancellableUtilsKt {

    public static final void installOnCancelAction(
            CancellableContinuation<?> continuation,
            CancelCallback callback
    ) {
        continuation.invokeOnCancellation(new DisposeOnCancelHandler(callback));
    }

    public static final <T> CancellableContinuationImpl<T> getOrCreateReusable(
            Continuation<? super T> continuation
    ) {
        if (!(continuation instanceof ReusableContinuation)) {
            // A continuation that is not reusable gets a new wrapper built with mode argument 1,
            // while the fallback below uses 2.
            return new CancellableContinuationImpl<>(continuation, 1);
        }
        CancellableContinuationImpl reusable = ((ReusableContinuation) continuation).claimReusableCancellableContinuation();
        // A claimed instance is returned only if resetStateReusable succeeds; a null claim or a
        // failed reset both lead to a new wrapper.
        if (reusable == null || !reusable.resetStateReusable()) {
            reusable = null;
        }
        return reusable == null ? new CancellableContinuationImpl<>(continuation, 2) : reusable;
    }

    public static final void installOnCancelBlock(
            CancellableContinuation<?> continuation,
            CancelBlock block
    ) {
        continuation.invokeOnCancellation(new CancelBlockAdapter(block));
    }
}
