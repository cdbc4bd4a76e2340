/*
 * Countdown box task data. Both counts default to 0 and the interval defaults to 120 when not
 * supplied. pageRange holds page entries as strings, and accelerateTask nests an optional speed-up
 * task.
 */
package com.tortemex.news2.reward_task.bean

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
data class RewardCountdownBoxData(
    var taskId: String? = null,
    var taskKey: String? = null,
    var taskName: String? = null,
    var pageRange: ArrayList<String>? = null,
    var taskButtonAction: TaskButtonAction? = null,
    var targetTimes: Int = 0,//目标次数
    var completedTimes: Int = 0,//已完成次数
    var intervalTime: Int = 120,//倒计时间隔
    var lastCompletedTime: String? = null,//上次完成时间戳
    var accelerateTask: RewardCountdownBoxAccelerateTaskData? = null,
) : Serializable{
    companion object{
        private const val serialVersionUID = -7121850L
    }
}
