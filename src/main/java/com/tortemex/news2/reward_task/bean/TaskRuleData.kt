/*
 * Serializable title and content text of a task rule; both stay null until set.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskRuleData : Serializable {
    var title: String? = null
    var content: String? = null

    companion object {
        const val serialVersionUID = -35L
    }
}
