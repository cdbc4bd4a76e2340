/*
 * Response envelope for the countdown box, holding a code and a message next to nullable task
 * data.
 */
package com.tortemex.news2.reward_task.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RewardCountdownBoxBean(
    var code: String? = null,
    var message: String? = null,
    var data: RewardCountdownBoxData? = null,
) : Serializable{
    companion object{
        private const val serialVersionUID = -8363689L
    }
}
