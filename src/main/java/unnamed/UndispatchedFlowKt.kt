/*
 * Wraps flow collectors so that their emissions run in a given coroutine context without being
 * dispatched. It also runs a suspend block in the caller's frame while that context's
 * thread-context elements are installed.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

inline fun <T> ValueCollector<T>.wrapUndispatched(coroutineContext: CoroutineContext): ValueCollector<T> =
    createUndispatchedCollector(this, coroutineContext)

internal suspend fun <T, V> withUndispatchedContext(
    context: CoroutineContext,
    value: V,
    oldValue: Any? = threadContextElements(context),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val contextState = updateThreadContext(context, oldValue)
    try {
        // Runs the block directly in the caller's frame, without dispatching
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
    } finally {
        // The restore sits in finally, so the caller's thread context comes back whether the block
        // finishes, throws or suspends.
        restoreThreadContext(context, contextState)
    }
}

/**
 * Collectors already of these two types are returned unchanged; any other is wrapped in
 * UndispatchedContextCollector with the context.
 */
@PublishedApi
internal fun <T> createUndispatchedCollector(
    collector: ValueCollector<T>,
    context: CoroutineContext
): ValueCollector<T> =
    when (collector) {
        is DirectCollector, is ContextCollector -> collector
        else -> UndispatchedContextCollector(collector, context)
    }
