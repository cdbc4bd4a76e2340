/*
 * Holds the cash withdrawal options as a nullable list of WithdrawItem under the weixin field.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

class WithdrawAmountInfo : Serializable {

    /**
     * 现金提现方式
     */
    var weixin: ArrayList<WithdrawItem>? = null

    companion object {
        const val serialVersionUID: Long = -3253
    }
}
