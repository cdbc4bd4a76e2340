/*
 * Pairs an interactive action with its text pieces.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * Java serialization succeeds only if the TextArr elements are serializable too.
 */
data class Copywriting(
    val interactiveActions: String? = null,
    val textArr: List<TextArr>? = null,
) : Serializable
