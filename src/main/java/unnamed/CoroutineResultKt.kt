package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Turns a completion state back into a [Result]: a kz2 becomes a failure, any other value a success.
 */
fun <T> recoverResult(result: Any?, uCont: Continuation<T>): Result<T> =
    if (result is kz2) {
        val exception = result.a
        // When wz2.d() is set and the caller is a stack frame, the exception goes through e43.a first
        Result.failure(if (wz2.d() && uCont is CoroutineStackFrame) {
            e43.a(exception, uCont)
        } else {
            exception
        })
    } else {
        // Any state that is not kz2 is taken to be the value itself.
        @Suppress("UNCHECKED_CAST")
        Result.success(result as T)
    }

/**
 * Turns [holdResult] into a completion state: a failure becomes kz2, a success stays its value
 * or is wrapped in lz2 together with [handler] when one is given.
 */
fun <T> withOnCancellation(holdResult: Result<T>, handler: ((Throwable) -> Unit)? = null): Any? {
    return when (val exception = holdResult.exceptionOrNull()) {
        null -> {
            val value = holdResult.getOrNull()
            // With a handler, even a null success value is wrapped in lz2.
            if (handler != null) lz2(value, handler) else value
        }
        else -> kz2(exception)
    }
}

/**
 * A failure becomes kz2, passing through e43.a when wz2.d() is set and holdResult is a stack
 * frame. A success stays its value.
 */
fun <T> wrapResultException(result: Result<T>, holdResult: yy2<*>): Any? {
    val exception = result.exceptionOrNull()
    return if (exception != null) {
        kz2(if (wz2.d() && holdResult is CoroutineStackFrame) e43.a(exception, holdResult) else exception)
    } else {
        result.getOrNull()
    }
}
