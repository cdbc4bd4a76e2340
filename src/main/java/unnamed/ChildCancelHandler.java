/*
 * Cancellation handler node that, when the parent job is cancelled, passes a cause derived from
 * its own job on to the wrapped cancellable continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;

public final class ChildCancelHandler extends CancelHandlerNode {

    @JvmField
    public final CancellableContinuationImpl<?> continuation;

    public ChildCancelHandler(CancellableContinuationImpl<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object o) {
        // onCancellation never reads the cause it is given; the continuation builds its cause from
        // getJob().
        onCancellation((Throwable) o);
        return Unit.INSTANCE;
    }

    // Passes the parent job's cancellation on to the child continuation
    @Override
    public void onCancellation(Throwable cause) {
        continuation.parentCancelled$kotlinx_coroutines_core(continuation.getContinuationCancellationCause(getJob()));
    }
}
