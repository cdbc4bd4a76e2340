/*
 * Timer callback that DelayedTask.run posts to the main handler. When it fires, it forwards to
 * that task's onTimeout.
 */
package cn.com.chinatelecom.account.api.task;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * TimeoutRunnable|cn.com.chinatelecom.account.api.task
 **/
@NBSInstrumented
public final class TimeoutRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public DelayedTask task;
    public TimeoutRunnable(DelayedTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // A null task makes the callback a no-op, not a NullPointerException.
        if(task!=null){
            task.onTimeout();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
