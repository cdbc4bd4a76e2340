/*
 * Plain Serializable class, not a data class, wrapping a code, a message and a
 * ReadingTimerLayerData payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * With no equals override, two instances compare by identity, not by field values.
 */
class ReadingTimerLayerBean : Serializable {
    var code: Int? = null
    var message: String? = null
    var data: ReadingTimerLayerData? = null

    companion object {
        private const val serialVersionUID = -1159399L
    }
}
