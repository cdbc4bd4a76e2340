package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.RewardMotivationListener

/**
 * Applies the bean without touching isMotivationRunning or scheduling a progress update.
 */
class MotivationOnlyCallback(private val fragment: RewardTaskFragment) : RewardMotivationListener {
    override fun onMotivationSuccess(bean: MotivationBean) {
        fragment.applyMotivation(bean)
    }

    override fun onMotivationFailed() {
        super.onMotivationFailed()
    }
}
