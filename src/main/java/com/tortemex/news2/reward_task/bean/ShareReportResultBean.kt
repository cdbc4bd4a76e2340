/*
 * Carries a share report response as a nullable code and message, both strings.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareReportResultBean(
    var code: String? = null,
    var message: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 6266526706107950628L
    }
}
