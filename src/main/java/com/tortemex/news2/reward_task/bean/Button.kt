/*
 * Immutable button description that pairs display text with an interactive-actions string, both
 * optional.
 */
package com.tortemex.news2.reward_task.bean

data class Button(
    val buttonText: String? = null,
    val interactiveActions: String? = null
)
