package com.tortemex.news2.reward_task.bean

/**
 * 翻牌类型的接口infoBean
 *
 */
data class FlipCardInfoBean(
        val doubleCardFieldValue: String? = null,
        val finishedField: FinishedField? = null,
        val unfinishedField: UnfinishedField? = null
)
