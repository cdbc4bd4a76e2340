/*
 * Handles a click from the flip-card reward dialog. It first passes the click on to the fragment
 * according to its type. It then reports a statistics action picked from the length of the
 * dialog's reward string and the clicked button text. The fragment is the only state it uses.
 * Nothing is reported when the length is above four, or when the length is three or four and the
 * text matches none of the listed labels.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.util.StatisticUtil
import unnamed.StatisticsHelper

class FlipCardClickReporter(private val fragment: RewardTaskFragment) :
    (String, String) -> Unit {
    /**
     * Passing the click on and reporting are separate steps, so a type other than the two known
     * ones still reaches the reporting below.
     */
    override fun invoke(type: String, text: String) {
        if (type == "motivation") {
            fragment.loadMiniDialogRewardAd()
        } else if (type == "flipCardNextStep") {
            fragment.requestFlipCardNextClick()
        }
        val rewardDialog = fragment.getRewardAdManager()
        // A missing manager or missing dialog data gives an empty string, which falls into the
        // length-zero branch and reports flipcard_10_video.
        val reward: String = rewardDialog?.getDialogData()?.reward ?: ""
        // 按奖励位数区分上报的统计动作
        when (reward.length) {
            0 -> StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video.toString())
            // For example, a one-character reward with any text other than this label reports
            // flipcard_10_video2.
            1 -> if ("看视频再翻十位卡" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video.toString())
            } else {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video2.toString())
            }
            // Lengths one and two always report something, because each has an unconditional else.
            2 -> if ("看视频可再翻一次" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video2.toString())
            } else {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video.toString())
            }
            3 -> if ("看视频可再翻一次" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video2.toString())
            } else if ("看视频金币再翻倍" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1000_video.toString())
            } else if ("直接领取" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1000_video_y.toString())
            } else if ("马上收下" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video2_y.toString())
            }
            // At four digits, both matching labels report the same action.
            4 -> if ("直接领取" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1000_video_y.toString())
            } else if ("马上收下" == text) {
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1000_video_y.toString())
            }
        }
    }
}
