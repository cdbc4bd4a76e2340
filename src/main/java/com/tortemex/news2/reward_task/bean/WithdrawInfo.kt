/*
 * Wraps one nullable WithdrawAmountInfo and serializes with a fixed version id.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawInfo : Serializable {
    var withdraw_amount_info: WithdrawAmountInfo? = null
    companion object {
        private const val serialVersionUID = -45L
    }
}
