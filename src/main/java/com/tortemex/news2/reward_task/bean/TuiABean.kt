/*
 * Lists ad channels plus icon and round-image strings; the two strings default to empty rather
 * than null.
 */
package com.tortemex.news2.reward_task.bean

data class TuiABean (
        /**广告投放频道*/
        val pageRange: List<String>? = null,
        /**	icon*/
        val icon: String? = "",
        /**圆形图*/
        val circleImage: String? = ""
)
