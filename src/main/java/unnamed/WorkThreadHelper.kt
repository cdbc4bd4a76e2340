/*
 * Runs work off the main thread. Each call creates a new JobDispatcher and dispatches to it. The
 * three entry points differ only in whether a main-thread callback is passed and whether the
 * dispatcher is bound to a lifecycle.
 */
package unnamed

import androidx.lifecycle.Lifecycle

import com.tortemex.news2.util.coroutine4j.simple.JobDispatcher

/**
 * 后台线程同时主线程回调
 */
object WorkThreadHelper {


    /**
     * 后台处理事件
     */
    @Deprecated("如果是异步处理数据后主线程更新ui，不推荐本方法", ReplaceWith("doInWorkThread(runnable: WorkToRun<T>, callbackOnMainThread: CallbackOnMainThread<T>?,lifecycle: Lifecycle?)",
    ))
    fun <T> runInBackground(runnable: WorkToRun<T>) {
        val runner = JobDispatcher<T>()
        // Passes a null callback, so no main-thread result is delivered.
        runner.dispatch(runnable, null)
    }

    /**
     * 后台处理事件,同时回调主线程
     */
    @Deprecated("如果是异步处理数据后主线程更新ui，不推荐本方法", ReplaceWith("doInWorkThread(runnable: WorkToRun<T>, callbackOnMainThread: CallbackOnMainThread<T>?,lifecycle: Lifecycle?)",
    ))
    fun <T> runInBackgroundWithCallback(runnable: WorkToRun<T>, callback: CallbackOnMainThread<T>?) {
        val runner = JobDispatcher<T>()
        runner.dispatch(
            runnable,
            callback
        )
    }

    /**
     * 后台处理事件,并同时与一个lifecycle绑定
     */
    fun <T> runInBackgroundBound(
        runnable: WorkToRun<T>,
        callback: CallbackOnMainThread<T>?,
        lifecycle: Lifecycle?
    ) {

        // A null lifecycle produces a null observer, so the dispatcher runs unbound.
        val lifecycleObserver = lifecycle?.let { LifecycleObserverWrapper(it) }
        val runner = JobDispatcher<T>(lifecycleObserver)
        runner.dispatch(runnable, callback)
    }


}
