/*
 * Serializable button action whose fields all default to empty strings. The three task fields can
 * be changed later, while type and url are fixed at construction.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ButtonAction(
    var task_id: String = "",
    var task_key: String = "",
    var task_name: String = "",
    val type: String = "",
    val url: String = ""
) : Serializable
