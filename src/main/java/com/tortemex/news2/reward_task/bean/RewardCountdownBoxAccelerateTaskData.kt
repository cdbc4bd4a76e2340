/*
 * Describes a task that speeds up the countdown box. @Keep stops the shrinker from renaming or
 * removing these fields.
 */
package com.tortemex.news2.reward_task.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RewardCountdownBoxAccelerateTaskData(
    var taskId: String? = null,
    var taskKey: String? = null,
    var taskName: String? = null,
    var title: String? = null,
    var accelerateTime: Int = 60,
    var taskButtonAction: TaskButtonAction? = null,
):Serializable{
    companion object{
        private const val serialVersionUID = -1821607879L
    }
}
