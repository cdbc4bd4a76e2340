/*
 * Serializable record whose fields are all nullable and default to null, including a list of
 * RewardTextData segments.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

data class RewardReadDoubleGoldData(
    var taskId: String? = null,
    var taskKey: String? = null,
    var title: String? = null,
    var textArr: ArrayList<RewardTextData>? = null,
    var receivedReward: String? = null,
    var luckyRate: String? = null,
    var buttonText: String? = null,
    var interactiveActions: String? = null
) : Serializable {
    companion object {
        @JvmField
        val serialVersionUID: Long = -16102L
    }
}
