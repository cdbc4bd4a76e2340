package com.tortemex.news2.reward_task.bean

/**
 * Unlike most beans here, this is not Serializable, and both fields may be null.
 */
data class TextArr(
        /**#8DA4BF*/
        val color: String? = null,
        /**奖励*/
        val text: String? = null
)
