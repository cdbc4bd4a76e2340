/*
 * Serializable holder for the reading and video entrance tasks, and either one may be null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskEntranceData : Serializable {
    var readingTask: TaskItemData? = null
    var videoTask: TaskItemData? = null

    /**
     * A plain class gets no generated toString, so this spells out both tasks.
     */
    override fun toString(): String {
        return "TaskEntranceData(readingTask=$readingTask, videoTask=$videoTask)"
    }

    companion object {
        private const val serialVersionUID = -8239577L
    }
}
