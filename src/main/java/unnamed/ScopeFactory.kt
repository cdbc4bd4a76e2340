package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Makes a coroutine scope whose coroutines run on the given context (a dispatcher).
 */
object ScopeFactory {

    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
