/*
 * Wraps the withdrawal history response; code is a non-null Int defaulting to 0, while the
 * WithdrawHistoryItem list and message may be null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

class WithdrawHistoryBean : Serializable {

    /**
     * 0 成功
     * -1 失败
     * -1, 1000-1999,2000-2999 返回错误提示toast
     */
    var code: Int = 0

    var data: ArrayList<WithdrawHistoryItem>? = null
    var message: String? = null


    companion object {
        const val serialVersionUID: Long = -7203470
    }
}
