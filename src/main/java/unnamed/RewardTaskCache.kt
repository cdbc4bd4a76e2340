package unnamed

import com.tortemex.news2.reward_task.bean.ExitInterceptionBean
import com.tortemex.news2.reward_task.bean.LimitedTimeBenefitsBean
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TuiABean

/**
 * Process-wide state shared by all callers. Counters start at 0 and last only as long as the
 * process.
 */
object RewardTaskCache {
    var tuiBean: TuiABean? = null

    var sessionCount = 0
    var dailyCount = 0
    var taskLimit = 0

    var limitedTimeBenefits: LimitedTimeBenefitsBean? = null

    /** The reading task the task entrance names: the article page's reading timer counts for it. */
    var readingTask: TaskItemData? = null

    // 以下设置项当前不做处理
    fun setExitInterception(value: ExitInterceptionBean?) {
    }

    fun setLabel(value: String) {
    }

    fun setBenefitFlag(value: Boolean) {
    }

    fun setEnableFlag(value: Boolean) {
    }
}
