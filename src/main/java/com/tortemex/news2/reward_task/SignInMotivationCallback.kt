package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.Logger
import unnamed.MotivationCallback

/**
 *  描述：激励视频回调
 */

class SignInMotivationCallback(private val fragment: RewardTaskFragment) : MotivationCallback {

    override fun onSuccess(bean:MotivationBean) {
        Logger.info("RewardTaskFragment","看视频签到成功 onMotivationSuccess() called with:  = \$")
        //看视频签到
        val data = fragment.getTaskHomeData()
        // Success signs in (requestSign) instead of handleMotivationResult; sign is null when the
        // home data is null.
        fragment.requestSign(data?.sign, null)
    }

    override fun onFail() {
        Logger.info("RewardTaskFragment","看视频签到失败 onMotivationFail() called")
    }
}
