package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Delays coroutine for a given time without blocking a thread and resumes it after a specified time.
 *
 * Note that delays of [Long.MAX_VALUE] milliseconds or more are treated as infinite.
 */
public suspend fun delay(timeMillis: Long) {
    // Zero or negative delays return at once, without suspending or checking for cancellation.
    if (timeMillis <= 0) return // don't delay
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val cont = CancellableContinuationImpl(uCont.intercepted(), 1)
        cont.initCancellability()
        // if delay time == Long.MAX_VALUE the operation is considered infinitely long.
        if (timeMillis < Long.MAX_VALUE) {
            // Uses the dispatcher's own Delay when the interceptor implements it; otherwise
            // DefaultDelays.
            cont.context.delayOf().scheduleResumeAfterDelay(timeMillis, cont)
        }
        cont.getResult()
    }
}
/**
 * 返回context中作为Delay的协程拦截器，否则返回DefaultDelays
 */
internal fun CoroutineContext.delayOf(): Delay =
    get(ContinuationInterceptor) as? Delay ?: DefaultDelays
