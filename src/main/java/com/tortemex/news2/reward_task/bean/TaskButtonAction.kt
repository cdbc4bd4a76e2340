/*
 * Mutable, serializable description of a task button's action, in which every field is nullable
 * and starts as null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class TaskButtonAction(
    var miniProgram: MiniProgramBean? = null,
    var circleImage: String? = null,
    var icon: String? = null,
    var text: String? = null,
    var type: String? = null,
    var url: String? = null,
    var taskId: String? = null,
    var taskKey: String? = null,
    var adplacementId: String? = null
) : Serializable {
    companion object {
        /**
         * The Int literal is widened because Java serialization only recognises a Long
         * serialVersionUID.
         */
        private const val serialVersionUID = -8363689.toLong()
    }
}
