/*
 * Reward-ad callback bound to a single task item. Loading an ad delegates to the fragment's
 * doRewardMotivation with a RewardAdMotivationCallback, and a successful video reports a
 * statistics action.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import unnamed.RewardAdCallback2
import unnamed.StatisticsHelper

/**
 *  描述：激励视频广告回调
 */

class RewardAdLoadTask (private val prefix: String,
                        private val taskItem: TaskItemData,
                        private val fragment: RewardTaskFragment) : RewardAdCallback2() {

    override fun loadAd(params: LoadRewardAdParams, loadToDraw: Boolean, getRewardCount: Float, unitId: String, extraMap: Map<String, Any>) {

        fragment.doRewardMotivation(params,loadToDraw,getRewardCount,unitId, extraMap,RewardAdMotivationCallback(fragment))

    }

    /**
     * The action name is prefix followed by the _jobsucc_videosucc suffix, reported with this task
     * item's taskKey as its id.
     */
    override fun reportVideoSuccess() {
        //上报
        StatisticsHelper.reportActionWithId(prefix+ StatisticUtil.StatisticRecordAction._jobsucc_videosucc,taskItem.taskKey)
    }
}
