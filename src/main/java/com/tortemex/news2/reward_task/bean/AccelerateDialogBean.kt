/*
 * Serializable holder for an accelerate dialog's data: task identity fields, a money string and
 * the button action to run, with every field starting as null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class AccelerateDialogBean : Serializable {
    companion object {
        private const val serialVersionUID: Long = -290831
    }

    var buttonAction: ButtonActionNew? = null
    var money: String? = null
    var taskId: String? = null
    var taskKey: String? = null
    var taskName: String? = null
}
