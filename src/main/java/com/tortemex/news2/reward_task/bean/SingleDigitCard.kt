/*
 * Immutable pair of an optional status code and an optional string value.
 */
package com.tortemex.news2.reward_task.bean

data class SingleDigitCard(
    val status: Int? = null,
    val value: String? = null
)
