package unnamed;

import com.tortemex.news2.util.StatisticUtil;

/**
 * The upload of the queued statistics records (StatisticUtil.record): flush posts what is queued;
 * after release nothing more is posted from the queue in this run.
 */
public class OldStatisticUploader {

    public static volatile boolean released;

    public static void flush() {
        if (!released) {
            StatisticUtil.flush();
        }
    }

    public static void release() {
        released = true;
    }
}
