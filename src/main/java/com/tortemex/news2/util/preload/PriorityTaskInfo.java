package com.tortemex.news2.util.preload;

/**
 * 预加载任务信息。
 */
public class PriorityTaskInfo {

    /**
     * 任务优先级。ApiCacheDao stores the ordinal, and reads 1 back as HIGH.
     */
    public enum Priority {
        LOW,
        HIGH
    }
}
