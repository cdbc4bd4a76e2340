/*
 * A pending channel send that carries one element together with the suspended sender's
 * continuation. tryResumeSend tries to claim the continuation, and a non-null token from it is
 * followed by completeResumeSend, which finishes the resume. When the channel is closed instead,
 * resumeWithException resumes the sender with the channel's send exception.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;

public class ResumeSendElement<E> extends PendingSend {
    @JvmField
    public final CancellableContinuation<Unit> continuation;
    public final E element;

    public ResumeSendElement(E e, CancellableContinuation<? super Unit> cancellableContinuation) {
        this.element = e;
        // The wildcard type is cast to CancellableContinuation of Unit so the continuation can be
        // resumed with Unit.INSTANCE.
        this.continuation = (CancellableContinuation<Unit>) cancellableContinuation;
    }

    @Override
    public E getElement() {
        return this.element;
    }

    @Override
    public void completeResumeSend() {
        this.continuation.completeResume(ContinuationTokens.RESUME_TOKEN);
    }

    @Override
    public DecisionMarker tryResumeSend(CancelBlock.Handler handler) {
        // A handler's resume key is passed through only when a handler exists. Null from tryResume
        // is returned as is; only a non-null token lets the caller go on to completeResumeSend.
        Object tryResume = this.continuation.tryResume(Unit.INSTANCE, handler != null ? handler.resumeKey : null);
        if (tryResume == null) {
            return null;
        }
        if (DebugConfig.assertionsEnabled()) {
            if (!(tryResume == ContinuationTokens.RESUME_TOKEN)) {
                throw new AssertionError();
            }
        }
        if (handler != null) {
            handler.complete();
            throw null;
        }
        return ContinuationTokens.RESUME_TOKEN;
    }

    @Override
    public void resumeWithException(ClosedChannel<?> closed) {
        Continuation cancellableContinuation = this.continuation;
        Result.Companion companion = Result.Companion;
        // Wrapping the failure in a Result makes the sender's suspended call throw the closed
        // channel's send exception when it resumes.
        cancellableContinuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(closed.getSendException())));
    }

    @Override
    public String toString() {
        // Produces the class name, the identity hash in hex and the element, for example
        // ResumeSendElement@1a2b(item).
        return ObjectDebugKt.getClassSimpleName(this) + '@' + ObjectDebugKt.getHexIdentity(this) + '(' + getElement() + ')';
    }
}
