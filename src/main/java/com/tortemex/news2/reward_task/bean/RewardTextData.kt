/*
 * Serializable text segment with an optional color; both fields default to null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardTextData(
        var text: String? = null,
        var color: String? = null
) : Serializable {
    companion object {
        const val serialVersionUID = -470664989895L
    }
}
