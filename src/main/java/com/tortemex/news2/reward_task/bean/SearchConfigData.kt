/*
 * Wraps a SearchConfigBean payload with an integer code and an optional message.
 */
package com.tortemex.news2.reward_task.bean

data class SearchConfigData(
    val code: Int = 0,
    val msg: String? = null,
    val data: SearchConfigBean? = null
)
