/*
 * Serializable response envelope whose payload is RewardNavigatorTaskData; code, data and message
 * all start as null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class ExtraTaskData : Serializable {
    companion object {
        private const val serialVersionUID: Long = -1821607879
    }

    var code: Int? = null
    var data: RewardNavigatorTaskData? = null
    var message: String? = null
}
