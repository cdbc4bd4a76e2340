/*
 * Serializable response envelope whose code defaults to 0, while its message and home payload
 * start as null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskHomeBean : Serializable {
    var code: Int = 0
    var message: String? = null
    var data: TaskHomeData? = null

    companion object {
        private const val serialVersionUID = -82L
    }
}
