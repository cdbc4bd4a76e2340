/*
 * Dispatches a string action from the easy-earn report dialog, together with an
 * EasyEarnReportBean, to RewardTaskFragment. Each branch first reports a statistics action. The
 * three ad branches read taskId, taskKey and the ad placement from the bean passed to invoke. The
 * close/finish branch reports job success using the taskKey of the bean given at construction,
 * then dismisses the dialog and reloads. A type that matches no branch does nothing.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.Config
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.util.StatisticUtil
import unnamed.AdReportUtil
import unnamed.NumberUtil
import unnamed.StatisticsHelper

internal class EasyEarnReportActionLambda(private val fragment: RewardTaskFragment,
                                          private val easyEarnBean: EasyEarnReportBean) : Function2<String,EasyEarnReportBean,Unit> {
	override fun invoke(type: String,data: EasyEarnReportBean) {
	    when (type) {
	    	//激励视频
	        "motivation" -> {
                val actionBean1 = ActionBean()
                actionBean1.type = (StatisticUtil.StatisticRecordAction.easyearn_todo.toString())
                StatisticsHelper.reportAction(actionBean1)

                //赋新值
                val taskItemData = TaskItemData()
                // Builds a gold-type task item from the invoked data rather than the constructor
                // bean; the reward passes through NumberUtil.parseReward before it is stored.
                taskItemData.taskId = (data.taskId)
                taskItemData.taskKey = (data.taskKey)
                taskItemData.rewardType = ("gold")
                taskItemData.reward = (NumberUtil.parseReward(data.reward))

                val actionBean = TaskButtonAction()
                // A null dialog leaves adplacementId null instead of failing.
                actionBean.adplacementId = (data.dialog?.adplacementId)
                taskItemData.taskButtonAction = (actionBean)

                // Hands the item to the fragment under Config.EASY_EARN_TASK_TYPE; unlike the two
                // branches below, this branch does not show an ad itself.
                fragment.updateTaskItemData(Config.EASY_EARN_TASK_TYPE,taskItemData)
            }
            "interstitialAd" -> { //插屏广告
                // Both ad types report easyearn_todo and query by taskId; interstitialAd shows the
                // insert ad, fullScreenAd the full-screen one.
                val actionBean = ActionBean()
                actionBean.type = (StatisticUtil.StatisticRecordAction.easyearn_todo.toString())
                StatisticsHelper.reportAction(actionBean)
                //广告ID查询
                AdReportUtil.queryShumengId(data.taskId)
                fragment.showInterstitialAd(data.dialog?.adplacementId, data.taskKey)
            }
            "fullScreenAd" -> {
                val actionBean = ActionBean()
                actionBean.type = (StatisticUtil.StatisticRecordAction.easyearn_todo.toString())
                StatisticsHelper.reportAction(actionBean)
                //广告ID查询
                AdReportUtil.queryShumengId(data.taskId)
                fragment.showFullscreenAd(data.dialog?.adplacementId, data.taskKey)
            }
            "close", "finish" -> {
                val actionBean = ActionBean()
                // The action type is the daily action name followed by the _jobsucc_x suffix. Its
                // id comes from the constructor bean, which need not be the data passed to invoke.
                actionBean.type = (StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._jobsucc_x)
                actionBean.id = (easyEarnBean.taskKey)
                StatisticsHelper.reportAction(actionBean)
                fragment.dismissSuperEasyEarnDialogAndReload()
            }
        }
    }
}
