/*
 * Serializable prompt content of title, gold value, text and prompt, all nullable strings, so the
 * gold value is not numeric.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareIncomePromptData(
        var title: String? = null,
        var goldValue: String? = null,
        var text: String? = null,
        var prompt: String? = null
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 3711279319514165660L
    }
}
