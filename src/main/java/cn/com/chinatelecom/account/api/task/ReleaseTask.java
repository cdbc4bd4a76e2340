/*
 * Tells the tracker's listener to release. Nothing guards against a null listener.
 */
package cn.com.chinatelecom.account.api.task;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * PerformanceTracker Release
 */
@NBSInstrumented
public final class ReleaseTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public PerformanceTracker tracker;
    public ReleaseTask(PerformanceTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Any exception from onRelease propagates, so sufRunMethod is then skipped.
        tracker.listener.onRelease();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
