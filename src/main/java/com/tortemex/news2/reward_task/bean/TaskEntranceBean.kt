/*
 * Serializable response envelope holding a nullable code, message and entrance payload, all
 * starting as null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskEntranceBean : Serializable {
    var code: Int? = null
    var message: String? = null
    var data: TaskEntranceData? = null

    companion object {
        private const val serialVersionUID = -869902013L
    }
}
