/*
 * Runs keyed background jobs and tracks which are pending. submit wraps a callback in a Task,
 * stores it in a synchronized map under its key, then hands it to the shared TaskExecutor. When
 * run, the task passes its cancellation flag to the callback and afterwards drops its own map
 * entry. cancel flags whichever task the key currently maps to.
 */
package com.anythink.core.common.task;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskManager {
    /**
     * The finally block in run locks this map itself, so its get-then-remove pair cannot
     * interleave with other map calls.
     */
    public final Map<String, Task> tasks = Collections.synchronizedMap(new HashMap<String, Task>());

    private Task createTask(String key, final TaskCallback callback) {
        return new Task(key, callback) {
            @Override
            public void run() {
                try {
                    // Removal checks the stored task, so finishing leaves a newer task stored
                    // under the same key tracked.
                    callback.execute(cancelled);
                } finally {
                    // A finished task is no longer tracked
                    synchronized (tasks) {
                        if (tasks.get(key) == this) {
                            tasks.remove(key);
                        }
                    }
                }
            }
        };
    }

    /**
     * A snapshot only, since running tasks may remove themselves right after this returns.
     */
    public final boolean hasTasks() {
        return !tasks.isEmpty();
    }

    // Only raises the task's flag; the callback decides when to stop
    public final boolean cancel(String key) {
        Task task = tasks.get(key);

        if (task != null) {
            task.cancelled.set(true);
            return true;
        }

        return false;
    }

    public final void submit(String key, final TaskCallback callback) {
        Task task = createTask(key, callback);

        // Replaces any earlier task under the same key, which keeps running but can no longer be
        // cancelled by key.
        tasks.put(key, task);
        TaskExecutor.getInstance().execute(task);
    }

    @NBSInstrumented
    public abstract static class Task implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * Passed to the callback as is. Only cancel sets it and nothing resets it.
         */
        public AtomicBoolean cancelled = new AtomicBoolean();
        public final String key;
        public final TaskCallback callback;

        public Task(String key, TaskCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }


    public interface TaskCallback {
        void execute(AtomicBoolean cancelled);
    }

}
