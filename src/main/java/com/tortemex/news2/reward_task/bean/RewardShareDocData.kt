/*
 * Serializable payload with description strings, a share button label, an interval and a
 * ChannelItemBean; all fields except interval default to null.
 */
package com.tortemex.news2.reward_task.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import java.io.Serializable
import java.util.ArrayList

data class RewardShareDocData(
        var desc: ArrayList<String>? = null,

        var shareButton: String? = null,

        var interval: Int = 0,

        var docInfo: ChannelItemBean? = null
): Serializable {
    companion object {
        const val serialVersionUID = -785183884L
    }
}
