/*
 * Sends a ready dispatched task back into its continuation. dispatch() hands the task to the
 * continuation's dispatcher, runs it on the thread's unconfined event loop, or resumes it
 * directly. resumeWithContext turns the task's stored state into a success or failure result. When
 * fatalCompletion is true, it also installs the continuation's thread context around the resume
 * and restores it afterwards.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class DispatchedKt {
    public static final <T> void dispatch(DispatchedTask<? super T> dispatch, int mode) {
        boolean fatalCompletion = false;
        Continuation<? super T> delegate;
        if (DebugConfig.getAssertionsEnabled()) {
            // With assertions enabled, mode -1 is rejected.
            if (!(mode != -1)) {
                throw new AssertionError();
            }
        }
        delegate = dispatch.getDelegate$kotlinx_coroutines_core();
        // Mode 4 forces the direct resume path below, even for a reusable continuation.
        if (mode == 4) {
            fatalCompletion = true;
        }

        // The dispatcher route needs a ReusableContinuation delegate and agreement on
        // cancellability between the requested mode and the task's resumeMode, where modes 1 and 2
        // count as cancellable. For example, mode 1 with resumeMode 2 qualifies, while mode 0 with
        // resumeMode 1 does not.
        if (!fatalCompletion && delegate instanceof ReusableContinuation && isCancellableMode(mode) == isCancellableMode(dispatch.resumeMode)) {
            CoroutineDispatcher dispatcher = ((ReusableContinuation) delegate).dispatcher;
            CoroutineContext context = delegate.getContext();
            // When the dispatcher does not need to dispatch, the task runs on the current thread
            // through the unconfined event loop instead of being posted.
            if (dispatcher.isDispatchNeeded(context)) {
                dispatcher.dispatch(context, dispatch);
            } else {
                runUnconfinedEventLoop(dispatch);
            }
        } else {
            // Resumes on the calling thread; with mode 4 the delegate is cast to
            // ReusableContinuation, so it has to be one or the cast fails.
            resumeWithContext(dispatch, delegate, fatalCompletion);
        }
    }

    public static final boolean isReusableMode(int mode) {
        // Mode 2 is the only reusable mode and also counts as cancellable in isCancellableMode.
        return mode == 2;
    }

    public static final boolean isCancellableMode(int mode) {
        return mode == 1 || mode == 2;
    }

    public static final <T> void resumeWithContext(DispatchedTask<? super T> dispatch,
                                      Continuation<? super T> delegate, boolean fatalCompletion) {
        // The state is taken once, and that one value produces either the exception or the
        // successful result.
        Object state = dispatch.takeState$kotlinx_coroutines_core();
        Throwable exception = dispatch.getExceptionalResult$kotlinx_coroutines_core(state);
        final Object result = Result.constructor_impl(exception != null ? ResultKt.createFailure(exception) : dispatch.getSuccessfulResult$kotlinx_coroutines_core(state));

        if (fatalCompletion) {
            ReusableContinuation<?> continuation = (ReusableContinuation<?>) delegate;
            UndispatchedCoroutine undispatchedCoroutine;
            Object oldValue;
            Continuation<?> innerContinuation = continuation.continuation;
            Object countOrElement = continuation.countOrElement;
            CoroutineContext coroutineContext = innerContinuation.getContext();
            // updateThreadContext returns the previous thread value, which is needed both to
            // register an undispatched frame and to restore the context later.
            oldValue = ThreadContextKt.updateThreadContext(coroutineContext, countOrElement);
            undispatchedCoroutine = (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) ? CoroutineDebugKt.updateUndispatchedFrame(innerContinuation, coroutineContext, oldValue) : null;
            try {
                /** resumed with context **/
                ((ReusableContinuation) delegate).continuation.resumeWith(result);
                Unit unit = Unit.INSTANCE;
            } finally {
                // Runs whether the resume returns or throws; the restore is skipped only when an
                // undispatched-coroutine frame exists and its clearThreadContext() returns false.
                if (undispatchedCoroutine == null || undispatchedCoroutine.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(coroutineContext, oldValue);
                }
            }

        } else {
            /** resumed with context **/
            delegate.resumeWith(result);
        }
    }

    public static final void runUnconfinedEventLoop(DispatchedTask<?> dispatch) {
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
        // If an unconfined loop is already running on this thread, the task is queued on it
        // instead of being resumed in a nested call.
        if (eventLoop.isUnconfinedLoopActive()) {
            eventLoop.dispatchUnconfined(dispatch);
        } else {
            // The use count is raised before running and lowered on every exit path, including
            // when handleFatalException itself throws.
            eventLoop.incrementUseCount(true);

            try {
                resumeWithContext(dispatch, dispatch.getDelegate$kotlinx_coroutines_core(), true);
                // Drains any tasks queued on the loop during the resume until none remain.
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (Throwable ex2) {
                try {
                    // A throwable from the resume or the drain goes to the task's
                    // handleFatalException with no second cause and is not rethrown from here.
                    dispatch.handleFatalException(ex2, null);
                } catch (Throwable finallyEx) {
                    eventLoop.decrementUseCount(true);
                    throw finallyEx;
                }
            }
            eventLoop.decrementUseCount(true);
        }
    }
}
