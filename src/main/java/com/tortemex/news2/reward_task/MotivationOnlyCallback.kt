/*
 * Connects MotivationCallback to the fragment: a success hands the bean to the fragment's handler,
 * while a failure runs only the interface's default onFail.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.MotivationCallback

class MotivationOnlyCallback(private val fragment: RewardTaskFragment) : MotivationCallback {
    override fun onSuccess(bean: MotivationBean) {
        fragment.handleMotivationResult(bean)
    }

    override fun onFail() {
        super.onFail()
    }
}
