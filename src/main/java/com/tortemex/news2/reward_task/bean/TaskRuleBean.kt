/*
 * Serializable envelope pairing a result code and message with optional rule data.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskRuleBean : Serializable {
    var code = 0
    var message: String? = null
    var data: TaskRuleData? = null

    companion object {
        const val serialVersionUID = -3135110L
    }
}
