/*
 * Serializable data class wrapping one task item, with a code that defaults to 0 and a nullable
 * message.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class TaskInfoBean(var code: Int = 0, var message: String? = null, var data: TaskItemData? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 9192343183452332304L
    }
}
