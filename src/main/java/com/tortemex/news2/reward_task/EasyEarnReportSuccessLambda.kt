package com.tortemex.news2.reward_task

import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.tortemex.news2.util.StatisticUtil
import unnamed.StatisticsHelper

internal class EasyEarnReportSuccessLambda(private val fragment: RewardTaskFragment,
                                           private val easyEarnBean: EasyEarnReportBean) : Function1<String,Unit> {
	/**
	 * The string argument is ignored; it always reports the daily job-success action for this
	 * taskKey, then calls dismissSuperEasyEarnDialogAndReload.
	 */
	override fun invoke(`it`: String)  {
        val actionBean = ActionBean()
        actionBean.type = (StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._jobsucc_x)
        actionBean.id = (easyEarnBean.taskKey)
        StatisticsHelper.reportAction(actionBean)
        fragment.dismissSuperEasyEarnDialogAndReload()
    }
}
