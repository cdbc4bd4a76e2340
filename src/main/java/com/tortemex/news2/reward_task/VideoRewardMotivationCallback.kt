/*
 * Motivation-video callback: success passes the MotivationBean to
 * RewardTaskFragment.handleMotivationResult, and failure only runs the interface's default onFail.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.MotivationCallback

/**
 *  描述：激励视频回调
 */

class VideoRewardMotivationCallback(private val fragment: RewardTaskFragment) : MotivationCallback {

    override fun onSuccess(bean:MotivationBean) {
        fragment.handleMotivationResult(bean)
    }

    override fun onFail() {
        super.onFail()
    }
}
