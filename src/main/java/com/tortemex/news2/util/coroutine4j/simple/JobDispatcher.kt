package com.tortemex.news2.util.coroutine4j.simple

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CallbackOnMainThread
import unnamed.LifecycleObserverWrapper
import unnamed.WorkToRun

/**
 * Runs a WorkToRun on a background thread and hands each result it emits to the callback on the
 * main thread. Bound to a lifecycle (LifecycleObserverWrapper), the work ends with it: its
 * cancelled flag turns true and nothing more reaches the callback.
 */
class JobDispatcher<T>(private val lifecycleObserver: LifecycleObserverWrapper? = null) {

    @OptIn(InternalCoroutinesApi::class)
    fun dispatch(runnable: WorkToRun<T>, callback: CallbackOnMainThread<T>?) {
        val cancelled = AtomicBoolean(false)
        val scope = lifecycleObserver?.scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val emitter = CallbackOnMainThread<T> { result ->
            if (callback != null && !cancelled.get()) {
                scope.launch {
                    if (!cancelled.get()) {
                        callback.onResult(result)
                    }
                }
            }
        }
        scope.launch {
            withContext(Dispatchers.IO) {
                runnable.run(emitter, cancelled)
            }
        }.invokeOnCompletion(onCancelling = true) { cause ->
            if (cause is CancellationException) {
                cancelled.set(true)
            }
        }
    }
}
