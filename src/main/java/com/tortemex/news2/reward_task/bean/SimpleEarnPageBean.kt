/*
 * Immutable content for one earn page: button and copywriting have no defaults even though they
 * are nullable, and round and times are required non-null Ints.
 */
package com.tortemex.news2.reward_task.bean

data class SimpleEarnPageBean(
    val button: ButtonData?,
    val copywriting: List<TextArr>?,
    val description: String? = null,
    val round: Int,
    val subtitle: String? = null,
    val taskId: String? = null,
    val taskKey: String? = null,
    val times: Int,
    val title: String? = null,
    val toast: String? = null
)
