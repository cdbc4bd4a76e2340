/*
 * Serializable pair of gold and readers values, both nullable strings defaulting to null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class OtherInfo(
    var gold: String? = null,
    var readers: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -3955263881497256669L
    }
}
