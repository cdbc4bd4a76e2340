package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads downloads run on: one pool per download type (1 apps, 3 videos, others), so a
 * long video does not hold up an app download. Videos go one at a time, others three at a time.
 */
public class DownloadExecutors {
    public static final int TYPE_VIDEO = 3;

    public static final Map<Integer, ExecutorService> EXECUTORS = new ConcurrentHashMap<>();

    public static ExecutorService getExecutor(int downloadType) {
        ExecutorService executor = EXECUTORS.get(downloadType);
        if (executor == null) {
            synchronized (EXECUTORS) {
                executor = EXECUTORS.get(downloadType);
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(downloadType == TYPE_VIDEO ? 1 : 3);
                    EXECUTORS.put(downloadType, executor);
                }
            }
        }
        return executor;
    }
}
