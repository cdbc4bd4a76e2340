/*
 * Serializable button data made of a mark, display text and an interactive-actions string, all
 * optional.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ButtonBean(
    val buttonMark: String? = null,
    val buttonText: String? = null,
    val interactiveActions: String? = null
) : Serializable
