/*
 * Handles a click from the flip-card next-step dialog. It passes the click on to the fragment
 * according to its type, then reports one of two statistics actions chosen by the button text.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.util.StatisticUtil
import unnamed.StatisticsHelper

class FlipCardNextClickReporter(private val fragment: RewardTaskFragment) :
    (String, String) -> Unit {
    override fun invoke(type: String, text: String) {
        if (type == "motivation") {
            fragment.loadMiniDialogRewardAd()
        } else if (type == "flipCardNextStep") {
            fragment.requestFlipCardNextClick()
        }
        // Reporting depends only on the text, not the type, and any other text reports nothing.
        if ("继续翻卡" == text) {
            StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10_video2_y.toString())
        } else if ("马上收下" == text) {
            StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100_video2_y.toString())
        }
    }
}
