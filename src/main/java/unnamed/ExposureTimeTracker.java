/*
 * Tracks exposure durations per report bean in two LRU caches of 150 entries each.
 * accumulateDuration adds a new duration to any pending amount and reports the bean once the sum
 * exceeds 1; otherwise it keeps the sum pending. Pending entries are flushed once the cache
 * reaches 75% of its capacity or when flushAll is called. durationCache is a separate store that
 * getDuration and putDuration use and that reset and clearDurationCache empty.
 */
package unnamed;

import android.util.LruCache;

import com.tortemex.news2.bean.statistics.ExposureReportBean;

import java.util.Iterator;
import java.util.Map;

/**
 * 曝光时间追踪器
 *
 */
public final class ExposureTimeTracker {

    /**
     * The shared instance whose caches every static method uses.
     */
    public static ExposureTimeTracker INSTANCE = new ExposureTimeTracker();


    /**
     * 累计曝光时长
     */
    public static void accumulateDuration(ExposureReportBean bean, long duration) {
        if (bean != null) {
            // Flushing runs before this bean's lookup, so a bean pending at that moment gets
            // reported (if at least 1) and starts again from 0.
            INSTANCE.flushIfFull();
            long pendingTime = 0;
            Long cached = INSTANCE.pendingCache.get(bean);
            if (cached != null) {
                pendingTime = cached;
            }
            long currentTime = duration + pendingTime;
            // A pending 1 plus a new 0 makes 1, which stays pending. A pending 1 plus a new 1
            // makes 2, which is reported with rtm "2" and removed from the pending cache.
            if (currentTime > 1) {
                INSTANCE.pendingCache.remove(bean);
                bean.setRtm(String.valueOf(currentTime));
                StatisticsManager.getInstance().reportExposure(bean);
            } else {
                INSTANCE.pendingCache.put(bean, currentTime);
            }
        }
    }


    /**
     * 清除本地记录的时间
     */
    public static void clearDurationCache() {
        INSTANCE.durationCache.evictAll();
    }

    /** Starts the timing of a new page: the times recorded so far are dropped. */
    public static void reset() {
        clearDurationCache();
    }

    /**
     * 获取曝光时长
     */
    public static long getDuration(ExposureReportBean bean) {
        // The cached Long is unboxed to long; a missing entry gives 0.
        Long cached = INSTANCE.durationCache.get(bean);
        return cached != null ? cached : 0L;
    }

    /**
     * 主动上报曝光数据
     */
    public static void flushAll() {
        INSTANCE.flushPending();
    }

    /**
     * 保存曝光时长
     */
    public static void putDuration(ExposureReportBean bean, long duration) {
        // A null bean or a zero or negative duration is ignored and leaves any earlier value in
        // place.
        if (bean != null && duration > 0) {
            INSTANCE.durationCache.put(bean, duration);
        }
    }

    /**
     * Lookups depend on the bean's equals and hashCode. Each cache drops its least recently used
     * entry beyond 150.
     */
    public final LruCache<ExposureReportBean, Long> durationCache = new LruCache<>(150);
    public final LruCache<ExposureReportBean, Long> pendingCache = new LruCache<>(150);

    public final void flushIfFull() {
        if (!isPendingFull()) {
            return;
        }
        flushPending();
    }


    /**
     * 是否缓存区域已满
     */
    public final boolean isPendingFull() {
        // 0.75 × 150 is 112.5, truncated to 112, so a flush starts once 112 beans are pending.
        return (INSTANCE.pendingCache.size() >= (int) (0.75 * INSTANCE.pendingCache.maxSize()));
    }


    /**
     * 上报缓存中的数据
     */
    public final void flushPending() {
        // The snapshot is copied and then the cache is emptied, so reporting works on the copy.
        Map<ExposureReportBean, Long> map = INSTANCE.pendingCache.snapshot();
        INSTANCE.pendingCache.evictAll();
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<ExposureReportBean, Long>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ExposureReportBean, Long> entry = iterator.next();
            ExposureReportBean bean = entry.getKey();
            Long value = entry.getValue();
            // Entries below 1, such as 0 or negative sums, are removed and never reported. They
            // are already gone from the cache, so those durations are lost.
            if (bean == null || value == null || value < 1) {
                iterator.remove();
            }
        }
        if (!map.isEmpty()) {
            for (Map.Entry<ExposureReportBean, Long> entry : map.entrySet()) {
                ExposureReportBean bean = entry.getKey();
                Long value = entry.getValue();
                if (bean != null && value != null) {
                    bean.setRtm(String.valueOf(value));
                    StatisticsManager.getInstance().reportExposure(bean);
                }
            }
            map.clear();
        }
    }

}
