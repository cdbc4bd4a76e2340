/*
 * Wraps ShareRecordData with a string code and message, all nullable, defaulting to null and
 * Java-serializable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareRecord(
        var code: String? = null,
        var data: ShareRecordData? = null,
        var msg: String? = null
) : Serializable {
    companion object {
        const val serialVersionUID: Long = -5521739770802505088L
    }
}
