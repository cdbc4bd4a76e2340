package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.recoverFromStackFrame

/**
 * Turns a completion state back into a [Result]: a CompletedExceptionally becomes a failure, any
 * other value a success.
 */
fun <T> recoverResult(result: Any?, uCont: Continuation<T>): Result<T> =
    if (result is CompletedExceptionally) {
        val exception = result.cause
        // When RECOVER_STACK_TRACES is set and the caller is a stack frame, the exception goes
        // through recoverFromStackFrame first
        Result.failure(if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) {
            recoverFromStackFrame(exception, uCont)
        } else {
            exception
        })
    } else {
        // Any state that is not CompletedExceptionally is taken to be the value itself.
        @Suppress("UNCHECKED_CAST")
        Result.success(result as T)
    }

/**
 * Turns [holdResult] into a completion state: a failure becomes CompletedExceptionally, a success
 * stays its value or is wrapped in CompletedWithCancellation together with [handler] when one is
 * given.
 */
fun <T> withOnCancellation(holdResult: Result<T>, handler: ((Throwable) -> Unit)? = null): Any? {
    return when (val exception = holdResult.exceptionOrNull()) {
        null -> {
            val value = holdResult.getOrNull()
            // With a handler, even a null success value is wrapped in CompletedWithCancellation.
            if (handler != null) CompletedWithCancellation(value, handler) else value
        }
        else -> CompletedExceptionally(exception)
    }
}

/**
 * A failure becomes CompletedExceptionally, passing through recoverFromStackFrame when
 * RECOVER_STACK_TRACES is set and holdResult is a stack frame. A success stays its value.
 */
fun <T> wrapResultException(result: Result<T>, holdResult: CancellableContinuation<*>): Any? {
    val exception = result.exceptionOrNull()
    return if (exception != null) {
        CompletedExceptionally(if (RECOVER_STACK_TRACES && holdResult is CoroutineStackFrame) recoverFromStackFrame(exception, holdResult) else exception)
    } else {
        result.getOrNull()
    }
}
