/*
 * Task reward report; dialog has no default, so every construction must supply it, possibly as
 * null.
 */
package com.tortemex.news2.reward_task.bean

data class EasyEarnReportBean(
    val dialog: DialogDataBean?,
    val reward: String? = null,
    val taskId: String? = null,
    val taskKey: String? = null
)
