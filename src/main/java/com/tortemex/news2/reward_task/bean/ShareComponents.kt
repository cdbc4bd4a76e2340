/*
 * Wraps ShareComponentsData with a string code and message, all nullable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareComponents(
        var code: String? = null,
        var data: ShareComponentsData? = null,
        var msg: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java serialization from computing its own.
         */
        const val serialVersionUID: Long = -4321469265395072991L
    }
}
