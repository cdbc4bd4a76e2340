/*
 * Holds one page of share records plus a total page count and prompt, all nullable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareRecordData(
    var items: ArrayList<ShareRecordItem>? = null,
    var totalPage: String? = null,
    var prompt: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -5345072901679821093L
    }
}
