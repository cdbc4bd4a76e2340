/*
 * Forwards the outcome of a motivation request to RewardTaskFragment. On success it hands over the
 * result and marks the motivation as running. 5000 ms later, on the app's main handler, it
 * refreshes the progress text with both ecpm values.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import unnamed.Logger

class MotivationCallback(
    private val fragment: RewardTaskFragment,
    private val ecpm: Float,
    private val params: LoadRewardAdParams?
) : unnamed.MotivationCallback {

    override fun onSuccess(bean: MotivationBean) {
        Logger.d("RewardTaskFragment", "onMotivationSuccess")
        fragment.handleMotivationResult(bean)
        fragment.isMotivationRunning = true
        IfengNewsApp.requireInstance()?.mainHandler?.postDelayed({
            updateEcpmDelayed(fragment, ecpm, params)
        }, 5000)
    }

    private fun updateEcpmDelayed(
        rewardTaskFragment: RewardTaskFragment,
        ecpm: Float,
        params: LoadRewardAdParams?
    ) {
        rewardTaskFragment.updateProgressText(
            ecpm,
            params?.ecpm
        )
    }

    override fun onFail() {
        // Only the running flag is reset; the fragment receives no result.
        fragment.isMotivationRunning = false
    }
}
