/*
 * Serializable reading-timer progress: reward, page and minute text, integer target and current
 * counts, and an optional TaskItemData list.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

class ReadingTimerLayerData : Serializable {

    var reward: String? = null
    var pageNum: String? = null
    var minuteNum: String? = null
    /**
     * Both counts default to 0.
     */
    var target: Int = 0
    var current: Int = 0

    var detailList: ArrayList<TaskItemData>? = null

    /**
     * Written by hand because this is not a data class; a null list prints as "null", otherwise
     * each TaskItemData's own toString is used.
     */
    override fun toString(): String {
        return "ReadingTimerLayerData(reward=$reward, pageNum=$pageNum, minuteNum=$minuteNum, target=$target, current=$current, detailList=$detailList)"
    }

    companion object {
        private const val serialVersionUID = -100L
    }
}
