/*
 * Holds a response's code, message and nullable WithdrawResultData payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawResultBean : Serializable {
    var code = 0
    var message: String? = null
    var data: WithdrawResultData? = null

    companion object {
        private const val serialVersionUID = -29083L
    }
}
