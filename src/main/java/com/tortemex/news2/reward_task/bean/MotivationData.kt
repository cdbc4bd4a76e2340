/*
 * Serializable record of a motivation result: reward, type, task identifiers, and optional finish,
 * toast and dialog payloads.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class MotivationData(
    var reward: Int = 0,
    var type: String? = null,
    var finish: Finish? = null,
    var taskId: String? = null,
    var taskKey: String? = null,
    var taskName: String? = null,
    var toast: ToastBean? = null,
    var dialog: DialogBean? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -8807562650855941590L
    }
}
