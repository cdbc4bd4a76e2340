/*
 * Immutable, serializable entry in a task list; its property names are snake_case, and its strings
 * default to empty rather than null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class TaskListBean (
        val button_action: ButtonAction? = null,
        val button_text: String? = "",
        val description: String? = "",
        val task_key: String? = "",
        val status: Int = 0,
        val task_id: String? = "",
        val task_name: String? = "",
        val title: String? = ""
) : Serializable
