/*
 * Serializable state of one reward task for display and progress, with statusCode read against the
 * status constants below; the finish, button action and card info objects are carried inside it.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * All fields are mutable with defaults, so an empty instance can be filled in later; a non-null
 * nested value that is not Serializable makes Java serialization throw.
 */
data class TaskItemData(
        var failToast: String? = null,
        var taskId: String? = null,
        var taskKey: String? = null,
        var taskName: String? = null,
        var title: String? = null,
        var description: String? = null,
        var type: Int = 0,
        var listButtonText: String? = null,
        var rewardType: String? = null,
        var reward: Int = 0,
        var showReward: String? = null,// 用于展示的文字
        var statusCode: Int = 0,
        var target: Int = 0,
        var current: Int = 0,
        var interval: Int = 0,
        var isIndexShow: Boolean = false,
        var finish: Finish? = null,
        var icon: String? = null,
        var taskButtonAction: TaskButtonAction? = null,
        var showHandAnim: Boolean = false,//是否展示摇手引导动画
        var showTaskProcess: String? = null,
        var dataInfo: FlipCardInfoBean?=null
) : Serializable {
    companion object {
        /**
         * A fixed version id keeps serialized copies readable after fields change.
         */
        const val serialVersionUID = -281583009L
        const val TASK_STATUS_0 = 0   // 任务完成状态 0: 进行中
        const val TASK_STATUS_1 = 1  // 任务完成状态 1: 任务完成, 未领奖
        const val TASK_STATUS_2 = 2//任务完成状态2: 当日任务已完成

    }
}
