/*
 * Standalone coroutine that turns its block into an unintercepted continuation, with this
 * coroutine as both the scope receiver and the completion, and launches it through the cancellable
 * start path from onStart.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.intrinsics.CancellableKt;

public final class StartCoroutine extends StandaloneCoroutine {

    public final Continuation<Unit> continuation;

    // Created inactive; the block only starts running in onStart()
    public StartCoroutine(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        super(context, false);
        continuation = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public void onStart() {
        // The prepared continuation is started through the cancellable path, so it is dispatched
        // via its context rather than run inline.
        CancellableKt.startCoroutineCancellable(continuation, this);
    }
}
