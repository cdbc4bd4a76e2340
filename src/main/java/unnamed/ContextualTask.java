/*
 * Serves as an abstract Runnable base that carries a submission time and a TaskContext. The
 * no-argument constructor uses 0 and DefaultTaskContext.DEFAULT_CONTEXT. getMode reads the mode
 * from whatever context is currently assigned.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;

import kotlin.jvm.JvmField;

@NBSInstrumented
public abstract class ContextualTask implements Runnable {
    @JvmField
    public long submissionTime;

    @JvmField
    public TaskContext taskContext;

    public ContextualTask() {
        this(0L, DefaultTaskContext.DEFAULT_CONTEXT);
    }

    public ContextualTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public final int getMode() {
        return taskContext.getMode();
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

}
