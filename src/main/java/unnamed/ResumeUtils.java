/*
 * Resumes a coroutine continuation with a result while honouring dispatching and cancellation. A
 * ReusableContinuation is dispatched through its dispatcher, queued on an active unconfined event
 * loop, or run directly on the current thread's event loop. Any other continuation is resumed
 * directly. The $default variant passes a null onCancellation when bit 2 of the mask is set.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.ThreadContextKt;

public final class ResumeUtils {
   public static final DecisionMarker undefinedMarker = new DecisionMarker("UNDEFINED");
   @JvmField
   public static final DecisionMarker reusableClaimedMarker = new DecisionMarker("REUSABLE_CLAIMED");

   public static final DecisionMarker getUndefinedMarker() {
      return undefinedMarker;
   }

   public static final <T> void resumeCancellableWith(Continuation<? super T> continuation, Object result, Function1<? super Throwable, Unit> onCancellation) {
      if (continuation instanceof ReusableContinuation) {
         ReusableContinuation reusable = (ReusableContinuation) continuation;
         // Wraps the result with the cancellation handler, so the stored state carries that
         // handler when the resume is deferred.
         Object state = CoroutineResultKt.withOnCancellation(result, onCancellation);
         if (reusable.dispatcher.isDispatchNeeded(reusable.getContext())) {
            // The state and resume mode 1 are stored on the continuation before it is handed to
            // the dispatcher, which later runs it.
            reusable._state = state;
            reusable.resumeMode = 1;
            reusable.dispatcher.dispatch(reusable.getContext(), reusable);
         } else {
            DebugConfig.getAssertionsEnabled();
            EventLoop eventLoop = ThreadLocalEventLoop.eventLoop.get();
            // When an unconfined loop is already active on this thread, the continuation is queued
            // rather than run nested inside it.
            if (eventLoop.isUnconfinedLoopActive()) {
               reusable._state = state;
               reusable.resumeMode = 1;
               eventLoop.dispatchUnconfined(reusable);
            } else {
               // The use count is raised before running and lowered in finally, so it stays
               // balanced even when the resume throws.
               eventLoop.incrementUseCount(true);

               try {
                  CoroutineJob job = reusable.getContext().get(CoroutineJob.Key);
                  boolean cancelled;
                  // If the job is no longer active, the stored state is cancelled and the
                  // continuation is resumed with the job's CancellationException instead of the
                  // result.
                  if (job != null && !job.isActive()) {
                     CancellationException cause = job.getCancellationException();
                     reusable.cancelCompletedResult$kotlinx_coroutines_core(state, cause);
                     reusable.resumeWith(Result.constructor_impl(ResultKt.createFailure(cause)));
                     cancelled = true;
                  } else {
                     cancelled = false;
                  }

                  if (!cancelled) {
                     Continuation delegate = reusable.continuation;
                     Object countOrElement = reusable.countOrElement;
                     CoroutineContext context = delegate.getContext();
                     // Installs the continuation's thread-context elements for the resume.
                     // Restoration is skipped only when an undispatched coroutine reports it needs
                     // none.
                     Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
                     UndispatchedCoroutine undispatchedCoroutine;
                     if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                        undispatchedCoroutine = CoroutineDebugKt.updateUndispatchedFrame(delegate, context, oldValue);
                     } else {
                        undispatchedCoroutine = null;
                     }

                     try {
                        reusable.continuation.resumeWith(result);
                     } finally {
                        if (undispatchedCoroutine == null || undispatchedCoroutine.needsRestore()) {
                           ThreadContextKt.restoreThreadContext(context, oldValue);
                        }
                     }
                  }

                  // drain the unconfined event queue
                  while (eventLoop.processUnconfinedEvent()) {
                  }
               } catch (Throwable e) {
                  // Any throwable from the resume or from the queued events goes to
                  // handleFatalException instead of reaching the caller.
                  reusable.handleFatalException(e, null);
               } finally {
                  eventLoop.decrementUseCount(true);
               }
            }
         }
      } else {
         continuation.resumeWith(result);
      }
   }

   public static void resumeCancellableWith$default(Continuation continuation, Object result, Function1 onCancellation, int mask, Object marker) {
      // Bit 2 of the mask marks an omitted third argument; for example, mask 2 sets onCancellation
      // to null whatever was passed.
      if ((mask & 2) != 0) {
         onCancellation = null;
      }

      resumeCancellableWith(continuation, result, onCancellation);
   }
}
