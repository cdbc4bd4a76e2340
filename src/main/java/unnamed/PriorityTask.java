/*
 * Makes a task that sorts by its PriorityTaskInfo: a higher Priority ordinal sorts first, and
 * within one priority a lower sequence does. A missing info counts as LOW priority with the
 * largest sequence, and equality and hashing use only the id.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class PriorityTask<T extends PriorityTaskInfo> implements Runnable, Comparable<PriorityTask<T>>{

    public PriorityTaskInfo taskInfo;
    public String id;

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public PriorityTask(PriorityTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        if (null != taskInfo) {
            id = taskInfo.getId();
        }
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    @Override
    public int compareTo(PriorityTask<T> other) {
        // A null other sorts after this task.
        if (other == null) {
            return -1;
        }

        PriorityTaskInfo.Priority priority = getPriority();
        PriorityTaskInfo.Priority otherPriority = other.getPriority();

        if (priority == otherPriority) {
            // Equal priorities fall back to sequence, so sequence 3 against 5 gives -2 and the
            // earlier sequence leads.
            return getSequence() - other.getSequence();
        } else {
            // Ordinal 2 against ordinal 0 gives 0 - 2 = -2, so the task whose priority has the
            // larger ordinal comes first.
            return otherPriority.ordinal() - priority.ordinal();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PriorityTask<?> that = (PriorityTask<?>) o;
        // TextUtils.equals treats two null ids as equal, which matches hashCode returning 0 for a
        // null id.
        return TextUtils.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return null != id ? id.hashCode() : 0;
    }

    @NonNull
    public PriorityTaskInfo.Priority getPriority() {
        return null == taskInfo ? PriorityTaskInfo.Priority.LOW : taskInfo.getPriority();
    }

    public int getSequence() {
        return null == taskInfo ? Integer.MAX_VALUE : taskInfo.getSequence();
    }

    public PriorityTaskInfo getTaskInfo() {
        return taskInfo;
    }

}
