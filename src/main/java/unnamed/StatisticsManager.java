/*
 * One shared instance collects exposure records in a list guarded by the list's own lock. When the
 * list reaches BATCH_SIZE records, flush hands a copy to a single-thread executor that sends it.
 * Callers may also flush at any time to send what is left. Null records are dropped.
 */
package unnamed;

import com.tortemex.news2.bean.statistics.ExposureReportBean;
import com.tortemex.news2.commons.statistic.BackendStatistic;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects exposure records and sends them in batches of BATCH_SIZE through
 * BackendStatistic.sendExposureReport, on a background thread; flush() sends what is left.
 */
public class StatisticsManager {
    public static final int BATCH_SIZE = 20;

    public static final StatisticsManager INSTANCE = new StatisticsManager();

    public final ArrayList<ExposureReportBean> pending = new ArrayList<>();
    public final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void reportExposure(ExposureReportBean bean) {
        if (bean == null) {
            return;
        }
        boolean full;
        // The size is read under the lock but flush runs outside it, so another thread may flush
        // first; this flush then finds an empty list and returns. For example, the 20th record
        // triggers one batch of 20.
        synchronized (pending) {
            pending.add(bean);
            full = pending.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    public void flush() {
        final ArrayList<ExposureReportBean> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock lets new records start a fresh batch while this
            // one is sent. The single thread sends batches in the order they were flushed.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        sender.execute(() -> BackendStatistic.sendExposureReport(batch));
    }
}
