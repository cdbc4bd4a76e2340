package unnamed;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

/**
 * Records that a feed's TV live row starts playing by itself (the list's first fully shown
 * autoplay item): a live-video (vlive) action triggered automatically (pty auto).
 */
public class LiveTvRecorder {

    public void record() {
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticPageType.vlive.toString())
                .addPty(StatisticUtil.ActionPty.auto.toString())
                .start();
    }
}
