package unnamed;

import com.tortemex.news2.util.StatisticUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the app downloads: the last progress of each task (percent) and, as statistic records
 * (dlresult), how each one ended.
 */
public class DownloadStatsReporter {
    public static final DownloadStatsReporter INSTANCE = new DownloadStatsReporter();

    public final Map<String, Integer> percents = new ConcurrentHashMap<>();

    public static DownloadStatsReporter getInstance() {
        return INSTANCE;
    }

    /** The task changed state (waiting, paused, removed): its progress is known no more. */
    public void reportState(String id) {
        if (id != null) {
            percents.remove(id);
        }
    }

    public void reportUpdate(String id, String url, String savePath, long downloadSize, long totalSize, int percent) {
        if (id != null) {
            percents.put(id, percent);
        }
    }

    public void reportSuccess(String id, String url, String saveDir, String filePath, long totalSize) {
        reportState(id);
        StatisticUtil.record(StatisticUtil.StatisticRecordAction.dlresult, "id=" + StatisticUtil.processValue(id) + "$result=success");
    }

    public void reportError(String id, String url, String savePath) {
        reportState(id);
        StatisticUtil.record(StatisticUtil.StatisticRecordAction.dlresult, "id=" + StatisticUtil.processValue(id) + "$result=fail");
    }

    public int getPercent(String id) {
        Integer percent = percents.get(id);
        return percent == null ? 0 : percent;
    }

    public void clear() {
        percents.clear();
    }

    public void release() {
        clear();
    }
}
