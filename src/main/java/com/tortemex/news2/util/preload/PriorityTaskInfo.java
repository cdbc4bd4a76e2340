package com.tortemex.news2.util.preload;

/**
 * 预加载任务信息。
 */
public class PriorityTaskInfo {
    public String id;
    public Priority priority = Priority.LOW;
    public int sequence;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /** The order of tasks of one priority: the lower, the earlier. */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * 任务优先级。ApiCacheDao stores the ordinal, and reads 1 back as HIGH.
     */
    public enum Priority {
        LOW,
        HIGH
    }
}
