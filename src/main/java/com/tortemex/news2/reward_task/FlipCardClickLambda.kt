/*
 * Handles a tap on a flip-card dialog button. It first clears the loading indicator, then reports
 * a statistics action chosen from the length of the dialog's reward string and the tapped label.
 * When the length is above 3, nothing is reported.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.util.StatisticUtil
import unnamed.StatisticsHelper

internal class FlipCardClickLambda(private val fragment: RewardTaskFragment) : Function1<String,Unit> {
	override fun invoke(it : String) {
        fragment.dismissLoading()
        // A missing manager, dialog data or reward counts as length 0. For example, length 2 with
        // label 看视频可再翻一次 reports flipcard_10_video2_x, and length 3 with 直接领取 reports nothing.
        val length = fragment.getRewardAdManager()?.getDialogData()?.reward?.length ?: 0
        when (length) {
            0, 1 ->{
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video_x.toString())
            }
            2 ->{
                if (it == "看视频可再翻一次") {
                    StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video2_x.toString())
                } else {
                    StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video_x.toString())
                }
            }
            3 ->{
                when (it) {
                    "直接领取" -> {
                       //啥也不用做
                    }
                    "看视频可再翻一次" -> {
                        StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video2_x.toString())
                    }
                    "看视频金币再翻倍" -> {
                        StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1000_video_x.toString())
                    }
                    else -> {
                        StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video_x.toString())
                    }
                }
            }
        }
    }
}
