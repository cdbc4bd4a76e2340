package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.CoroutineDispatcher

internal const val COROUTINES_SCHEDULER_PROPERTY_NAME = "kotlinx.coroutines.scheduler"

/**
 * Whether the coroutine scheduler is enabled.
 * The system property accepts "on", "off" or an empty value; an unset property means "on".
 */
@JvmField
val schedulerEnabled: Boolean = when (val value = systemProp(COROUTINES_SCHEDULER_PROPERTY_NAME)) {
    // An unset, empty or "on" value enables the scheduler. Any other value, "ON" included, throws
    // IllegalStateException when this value is first initialized.
    null, "", "on" -> true
    "off" -> false
    else -> error("System property '$COROUTINES_SCHEDULER_PROPERTY_NAME' has unrecognized value '$value'")
}

/**
 * Returns the scheduler-based dispatcher when [schedulerEnabled], otherwise the pool-based one.
 */
fun defaultDispatcher(): CoroutineDispatcher =
    if (schedulerEnabled) DefaultScheduler.INSTANCE else PoolDispatcher.INSTANCE

/**
 * Returns "name#id" for the coroutine of [context] in debug mode, or null when there is no id.
 */
fun coroutineDebugName(context: CoroutineContext): String? {
    if (!DebugConfig.isDebugEnabled()) return null
    // Even in debug mode, a context without an id element gets no debug name.
    val coroutineId = context[CoroutineIdElement.KEY] ?: return null
    // The name falls back to "coroutine", so id 7 with no name element gives "coroutine#7".
    val name = context[CoroutineNameElement.KEY]?.name ?: "coroutine"
    return "$name#${coroutineId.id}"
}

/**
 * Combines the scope context with [context], adds a coroutine id in debug mode
 * and falls back to the default dispatcher when no interceptor is present.
 */
fun newCoroutineContext(scope: AppCoroutineScope, context: CoroutineContext): CoroutineContext {
    val combined = scope.coroutineContext + context
    val debug = if (DebugConfig.isDebugEnabled()) {
        // Each call in debug mode takes the next counter value, so every new context gets a
        // distinct id.
        combined + CoroutineIdElement(DebugConfig.getCoroutineIdCounter().incrementAndGet())
    } else {
        combined
    }
    // The id element is not an interceptor, so checking combined gives the same answer as checking
    // debug. The default dispatcher is added only when no interceptor is present, so an explicit
    // dispatcher is never replaced.
    return if (combined !== AppDispatchers.getDefault() && combined[ContinuationInterceptor] == null) {
        debug + AppDispatchers.getDefault()
    } else {
        debug
    }
}

/**
 * Walks up the caller frames until an undispatched completion is found;
 * stops at a dispatched completion or at the end of the chain.
 */
fun findUndispatchedCompletion(frame: CoroutineStackFrame): UndispatchedCompletion<*>? {
    var current: CoroutineStackFrame = frame
    while (true) {
        // The walk stops at a dispatched completion. The starting frame itself is never returned,
        // because only caller frames are tested for UndispatchedCompletion.
        if (current is DispatchedCompletion) return null
        current = current.callerFrame ?: return null
        if (current is UndispatchedCompletion<*>) return current
    }
}

/**
 * Saves [oldValue] for [context] in the undispatched completion of [continuation], if there is one.
 */
fun saveUndispatchedContext(
    continuation: Continuation<*>,
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCompletion<*>? {
    if (continuation !is CoroutineStackFrame) return null
    // Without the marker in the context, no frames are walked and nothing is saved.
    if (context[UndispatchedMarker.KEY] == null) return null
    val completion = findUndispatchedCompletion(continuation)
    completion?.saveThreadContext(context, oldValue)
    return completion
}
