/*
 * Serializable data class carrying a reward ad load's parameters, including the task it came from.
 * Most fields default to null, so callers set only what applies.
 */
package com.tortemex.news2.third_ad.gromore.bean

import java.io.Serializable
import java.util.UUID

data class LoadRewardAdParams
    (
    var requestID: String = UUID.randomUUID().toString(),
    var version: String = "7.35.2",//渠道版本
    var codeId: String? = null,//广告位的代码位
    var taskKey: String? = null,
    var taskType: String? = null,
    var taskTypeName: String? = null,
    var originTaskKey: String? = null,
    var originTaskName: String? = null,
    var num: String? = null,
    var taskName: String? = null,
    var rewardType: String? = null,
    var rewardAmount: Int = 0,
    var ecpm: String? = null,
    var time: String? = null,//时间戳
    var vertical: Int = 1
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -5634990L
    }

}
