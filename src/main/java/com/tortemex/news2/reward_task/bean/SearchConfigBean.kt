/*
 * Holds an integer collection status, defaulting to 0, and an optional pid list.
 */
package com.tortemex.news2.reward_task.bean

data class SearchConfigBean(
    val collectionStatus: Int = 0,
    val pidList: List<String>? = null
)
