/*
 * Flip-card click result holding optional dialog, toast and task fields, all defaulting to null.
 */
package com.tortemex.news2.reward_task.bean

data class FlipCardClickBean(
        val dialog: DialogBean? = null,
        val taskId: String? = null,
        val taskKey: String? = null,
        val taskName: String? = null,
        val toast: ToastBean? = null
)
