/*
 * Serializable data class holding one ad load's code slot, task, reward, ecpm and timestamp
 * values; each instance gets a fresh random requestID unless one is passed.
 */
package com.tortemex.news2.third_ad.gromore.bean

import java.io.Serializable
import java.util.UUID

data class LoadFlowInsertSplashAdParams(
    val requestID: String = UUID.randomUUID().toString(),
    var version: String = "7.35.2",//渠道版本
    var codeId: String? = null,//广告位的代码位
    var taskKey: String? = null,
    var num: String? = null,
    var taskName: String? = null,
    var rewardType: String? = null,
    var rewardAmount: Int = 0, //额度
    var ecpm: String? = null,//ecpm信息
    var time: String? = null,//时间戳
    var vertical: Int = 1
) : Serializable {
    companion object {
        /**
         * A fixed value keeps serialized instances readable after the class changes;
         * LoadRewardAdParams uses the same number.
         */
        private const val serialVersionUID: Long = -5634990L
    }

}
