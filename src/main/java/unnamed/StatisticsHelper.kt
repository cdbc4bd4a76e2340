/*
 * Sends statistics through BackendStatistic and PageStatistic. Action reports wrap a type and an
 * optional id in an ActionBean and send it as an ACTION object, while page reports start a new
 * PageStatistic holding one bean.
 */
package unnamed

import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.commons.statistic.BackendStatistic

/**
 * 数据统计
 */
object StatisticsHelper {
    /**
     * 发送ActionStatistic
     */
    @JvmStatic
    fun reportAction(actionBean: ActionBean) {
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean)
    }
    @JvmStatic
    fun reportActionType(type: String) {
        reportActionWithId(type, null)
    }

    @JvmStatic
    fun reportActionWithId(type: String, id: String?) {
        val bean = ActionBean()
        bean.setType(type)
        // The id is set only when EmptyUtils.isNotEmpty(id) holds; otherwise the bean carries the
        // type alone.
        if (EmptyUtils.isNotEmpty(id)) {
            bean.setId(id)
        }
        reportAction(bean)
    }

    /**
     * 发送PageStatic
     */
    @JvmStatic
    fun reportPageStatistic(pageBean: PageStatisticBean) {
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start()
    }
}
