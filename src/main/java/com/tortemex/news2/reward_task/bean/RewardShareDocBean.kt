/*
 * Serializable response envelope: a nullable status code and message wrapping an optional
 * RewardShareDocData payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardShareDocBean(
        var code: Int? = null,
        var message: String? = null,
        var data: RewardShareDocData? = null
): Serializable {
    companion object {
        const val serialVersionUID = -334933489L
    }
}
