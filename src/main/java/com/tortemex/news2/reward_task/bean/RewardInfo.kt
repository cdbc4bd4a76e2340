/*
 * Reward amounts are kept as strings. Both amounts default to an empty string, while income_url
 * defaults to null.
 */
package com.tortemex.news2.reward_task.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RewardInfo : Serializable {

    /**
     * 金币
     */
    var gold_amount: String? = ""

    /**
     * 金额
     */
    var cash_amount: String? = ""

    /**
     * 收入页地址
     */
    var income_url: String? = null

    companion object {
        private const val serialVersionUID = -108L
    }

}
