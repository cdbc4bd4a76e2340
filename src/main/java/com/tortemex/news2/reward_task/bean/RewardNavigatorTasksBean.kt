/*
 * Wraps a single navigator task in a code-and-message envelope; any field, including the task
 * itself, may be null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardNavigatorTasksBean(var code: Int? = null,
                                    var message: String? = null,
                                    var data: RewardNavigatorTaskData?=null):Serializable{
    companion object {
        const val serialVersionUID = -23741L
    }
}
