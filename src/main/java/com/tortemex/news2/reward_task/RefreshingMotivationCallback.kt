/*
 * Motivation-video callback that passes a success result to handleMotivationResult and only
 * afterwards calls RewardTaskDAO.refreshRewardTask; on failure it keeps the default onFail.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.MotivationCallback

/**
 *  描述：激励视频回调
 */

class RefreshingMotivationCallback(private val fragment: RewardTaskFragment) : MotivationCallback {

    override fun onSuccess(bean:MotivationBean) {
        fragment.handleMotivationResult(bean)
        //刷新数据
        RewardTaskDAO.refreshRewardTask()
    }

    override fun onFail() {
        super.onFail()
    }
}
