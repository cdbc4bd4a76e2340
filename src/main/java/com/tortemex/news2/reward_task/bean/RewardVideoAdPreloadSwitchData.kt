/*
 * Single integer status field, defaulting to 0 when not supplied.
 */
package com.tortemex.news2.reward_task.bean

data class RewardVideoAdPreloadSwitchData(
    var status: Int = 0
)
