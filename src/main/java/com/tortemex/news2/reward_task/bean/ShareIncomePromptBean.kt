/*
 * Wraps ShareIncomePromptData with a string code and message, all nullable and defaulting to null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareIncomePromptBean(
        var code: String? = null,
        var message: String? = null,
        var data: ShareIncomePromptData? = null
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 2643693547777040061L
    }
}
