/*
 * Holds a sign-in task: its continuous count, identity, today's sign flag and a list of per-day
 * SignItem entries.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class Sign : Serializable {
    companion object {
        private const val serialVersionUID = -61L

        /**
         * These 0–3 codes match the status values used on SignItem.
         */
        const val SIGN_STATUS_0 = 0 //未到时间
        const val SIGN_STATUS_1 = 1 //可打卡
        const val SIGN_STATUS_2 = 2 //已打卡 打钩
        const val SIGN_STATUS_3 = 3 //补签 叹号
    }

    var continuous = 0
    var taskId: String? = null
    var taskName: String? = null
    var taskKey: String? = null
    var todaySigned = 0  // 0/1未签到 签到
    var rewardList: ArrayList<SignItem>? = null
}
