package unnamed;

import com.tortemex.news2.util.preload.PriorityTaskInfo;

import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs preload tasks (PriorityTask) two at a time, high priority first and in order of sequence
 * within a priority; tasks still waiting can be dropped by priority.
 */
public class PreloadScheduler {
    public static final String TAG = "PreloadScheduler";

    public static final PriorityBlockingQueue<Runnable> QUEUE = new PriorityBlockingQueue<>();
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, QUEUE);

    public static void submit(PriorityTask<?> task) {
        if (task != null && !QUEUE.contains(task)) {
            EXECUTOR.execute(task);
        }
    }

    /** Drops the waiting tasks of a priority lower than the given one. */
    public static void cancelBelow(PriorityTaskInfo.Priority priority) {
        Iterator<Runnable> iterator = QUEUE.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            if (runnable instanceof PriorityTask && ((PriorityTask<?>) runnable).getPriority().ordinal() < priority.ordinal()) {
                QUEUE.remove(runnable);
            }
        }
    }
}
