/*
 * Runs a completion callback only if its CallbackManager has not yet been marked finished, and
 * marks it finished just before calling.
 */
package cn.com.chinatelecom.account.api.task;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * CheckedCallbackTask|cn.com.chinatelecom.account.api.task
 * Invokes the callback only if the manager has not finished yet.
 **/
@NBSInstrumented
public final class CheckedCallbackTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public CallbackManager manager;
    public CompletionCallback callback;

    public CheckedCallbackTask(CallbackManager manager, CompletionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if(!CallbackManager.isFinished(manager) && callback!=null ){
            // Marking comes before onComplete, so the finished state is already recorded if the
            // callback throws or posts another task for the same manager.
            CallbackManager.markFinished(manager);
            callback.onComplete();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
