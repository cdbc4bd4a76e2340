package com.tortemex.news2.reward_task.bean

/**
 * Both fields default to null, so callers must handle an absent textArr.
 */
data class Copywriting(
    val interactiveActions: String? = null,
    val textArr: List<TextArr>? = null,
)
