/*
 * Serializable holder for a mini-program layer's title, reward text and button action, all
 * nullable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class MiniProgramLayerBean(
    var title: String? = null,
    var reward: String? = null,
    var button: TaskButtonAction? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -836368229L
    }
}
