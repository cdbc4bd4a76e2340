/*
 * Serializable response carrying only a nullable status code and message, with no payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardUpdateBean(
        var code: Int? = null,
        var message: String? = null
) : Serializable {
    companion object {
        const val serialVersionUID: Long = -2591170688313327681L
    }
}
