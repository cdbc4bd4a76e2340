/*
 * Exit-interception content; type defaults to 0 when unset, while the other fields default to
 * null.
 */
package com.tortemex.news2.reward_task.bean

data class ExitInterceptionBean(

        val button: Button? = null,

        val copywriting: CopywritingNew? = null,

        val mark: String? = null,

        val type: Int = 0,

        val unit: String? = null,

        val value: String? = null
)
