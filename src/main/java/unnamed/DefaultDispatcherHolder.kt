package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher for disk and network work off the main thread.
 */
object DefaultDispatcherHolder {

    fun io(): CoroutineDispatcher = Dispatchers.IO

    fun dispatcher(): CoroutineDispatcher = io()

    fun getDispatcher(): CoroutineDispatcher = io()
}
