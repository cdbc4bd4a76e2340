/*
 * Holds a response's code, message and nullable WithdrawHomeData payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawHomeBean : Serializable {
    var code = 0
    var message: String? = null
    var data: WithdrawHomeData? = null

    companion object {
        private const val serialVersionUID = -405L
    }
}
