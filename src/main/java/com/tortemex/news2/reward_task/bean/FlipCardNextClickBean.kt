/*
 * Carries only a nullable reward string from a next-card click.
 */
package com.tortemex.news2.reward_task.bean

data class FlipCardNextClickBean(
        val reward: String? = null
)
