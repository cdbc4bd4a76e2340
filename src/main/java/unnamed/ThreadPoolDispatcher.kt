/*
 * Runs coroutines on its own CoroutineScheduler, built from the given pool sizes, keep-alive and
 * name, and exposes that scheduler as the Executor. Each dispatch path sends work to the
 * scheduler; if the scheduler throws RejectedExecutionException, the same work goes to
 * FallbackExecutor instead. close shuts the scheduler down.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class ThreadPoolDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {

    constructor(
        corePoolSize: Int = SchedulerDefaults.CORE_POOL_SIZE,
        maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * Built once at construction from the constructor values; every dispatch and close uses this
     * instance.
     */
    private var scheduler = createScheduler()

    override val executor: Executor
        get() = scheduler

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.dispatch(context, block)
        }
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            // The yield path passes tailDispatch = true, unlike dispatch, and falls back to
            // FallbackExecutor.dispatchYield.
            scheduler.dispatch(block, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.dispatchYield(context, block)
        }
    }

    override fun close() {
        scheduler.close()
    }

    fun createScheduler() = CoroutineScheduler(corePoolSize, maxPoolSize, idleKeepAliveNs, schedulerName)
    fun dispatchTask(block: Runnable, taskContext: TaskContext, fair: Boolean) {
        try {
            scheduler.dispatch(block, taskContext, fair)
        } catch (e: RejectedExecutionException) {
            // On rejection, the scheduler wraps the block and taskContext into a task, which is
            // queued on FallbackExecutor.
            FallbackExecutor.enqueue(scheduler.createTask(block, taskContext))
        }
    }
}
