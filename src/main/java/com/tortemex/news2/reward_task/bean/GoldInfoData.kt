/*
 * Serializable gold payload with MyGold and TodayGold details plus an income URL, all nullable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class GoldInfoData(
        var myGold: MyGold? = null,
        var todayGold: TodayGold? = null,
        var incomeUrl: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 3589691764902094200L
    }
}
