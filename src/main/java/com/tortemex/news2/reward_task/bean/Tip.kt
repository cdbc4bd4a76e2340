/*
 * Holds a tip's text and type string; TYPE_HIGHLIGHT is the only type value defined here.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class Tip(
        var text: String? = null,
        var type: String? = null
) : Serializable {
    companion object {
        const val TYPE_HIGHLIGHT = "highlight"

        const val serialVersionUID: Long = -3530321436128460467L
    }
}
