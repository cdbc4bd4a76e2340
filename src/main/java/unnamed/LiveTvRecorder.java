package unnamed;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

/**
 * Records that a feed's TV live row starts playing by itself (the list's first fully shown
 * autoplay item): an action of type auto on the live page type.
 */
public class LiveTvRecorder {

    public void record() {
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.auto)
                .addPty(StatisticUtil.StatisticPageType.vlive.toString())
                .start();
    }
}
