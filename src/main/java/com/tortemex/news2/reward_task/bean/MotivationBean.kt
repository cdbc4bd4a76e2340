/*
 * Envelope pairing a numeric code and message with an optional MotivationData payload, all
 * nullable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class MotivationBean(
    var code: Int? = null,
    var message: String? = null,
    var data: MotivationData? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -4899620355492413701L
    }
}
