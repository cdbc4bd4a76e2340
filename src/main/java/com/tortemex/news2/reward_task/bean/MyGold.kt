/*
 * Serializable pair of a gold amount and its RMB value, both kept as nullable strings.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class MyGold(
    var goldValue: String? = null,
    var rmbValue: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -3786217578722210674L
    }
}
