/*
 * Non-serializable response envelope: nullable code, message and RewardVideoAdPreloadSwitchData
 * payload.
 */
package com.tortemex.news2.reward_task.bean

data class RewardVideoAdPreloadSwitchBean(
    var code: Int? = null,
    var message: String? = null,
    var data: RewardVideoAdPreloadSwitchData? = null
)
