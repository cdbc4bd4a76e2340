/*
 * Serializable, mutable payload for the task home screen, holding the date, reward totals, reward
 * and sign details, three task lists, a display order and flip-card data. Every field is nullable
 * except totalReward, which starts at 0.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskHomeData : Serializable {
    var current_date: String? = null
    var totalReward: Int = 0
    var reward_info: RewardInfo? = null
    var sign: Sign? = null
    var taskList: ArrayList<TaskItemData>? = null
    var newbieTaskList: ArrayList<TaskItemData>? = null
    var diamondPosition: ArrayList<TaskItemData>? = null
    var showOrder: ArrayList<String>? = null
    var flipCardEarn: FlipCardInfoBean? = null

    /**
     * Leaves out diamondPosition, showOrder and flipCardEarn, so printed or logged instances never
     * show those three fields.
     */
    override fun toString(): String {
        return "TaskHomeData(current_date=$current_date, totalReward=$totalReward," +
                " reward_info=$reward_info, sign=$sign, newbieTaskList=$newbieTaskList, taskList=$taskList)"
    }

    companion object {
        private const val serialVersionUID = -54L
    }


}
