/*
 * Reports elapsed time to the tracker's listener. The value is the current wall-clock time minus
 * the start time given at construction.
 */
package cn.com.chinatelecom.account.api.task;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * PerformanceTracker ElapsedReport
 **/
@NBSInstrumented
public final class ElapsedReportTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public PerformanceTracker tracker;
    public long startTime;

    public ElapsedReportTask(PerformanceTracker tracker, long startTime) {
        this.tracker = tracker;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // startTime must come from System.currentTimeMillis for this to mean anything. For
        // example, a start of 1000 and a now of 1450 reports 450 ms.
        tracker.listener.onElapsed(System.currentTimeMillis()-startTime);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
