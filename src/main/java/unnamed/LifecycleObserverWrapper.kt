package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A coroutine scope on the main thread that ends with the lifecycle: everything launched through
 * it is cancelled when the lifecycle is destroyed. A lifecycle that is already destroyed cancels
 * at once.
 */
class LifecycleObserverWrapper(val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            scope.cancel()
        } else {
            lifecycle.addObserver(this)
        }
    }

    fun isActive(): Boolean = lifecycle.currentState != Lifecycle.State.DESTROYED

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        scope.cancel()
    }
}
