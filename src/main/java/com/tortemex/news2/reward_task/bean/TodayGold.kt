/*
 * Holds today's accumulated gold as a nullable string; it is Serializable with a fixed
 * serialVersionUID.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * Today gold
 */
data class TodayGold(
        /**
         * goldValue    String 	累计金币(今日首页)
         */
        var goldValue: String? = null

) : Serializable {

    companion object {
        const val serialVersionUID: Long = 7043471092160053413
    }
}
