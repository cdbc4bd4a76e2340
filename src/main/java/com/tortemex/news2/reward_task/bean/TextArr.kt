package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * Both fields may be null.
 */
data class TextArr(
        /**#8DA4BF*/
        val color: String? = null,
        /**奖励*/
        val text: String? = null
) : Serializable
