package unnamed

import com.tortemex.news2.util.StatisticUtil

/**
 * Records a named event (e.g. "requestRewardHome") in the statistics queue of StatisticUtil.
 */
object StatisticsUtils {

    @JvmStatic
    fun record(event: String) {
        StatisticUtil.record(event, null)
    }
}
