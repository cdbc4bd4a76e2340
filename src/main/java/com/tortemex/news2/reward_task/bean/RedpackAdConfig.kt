/*
 * Holds the red-packet ad slot IDs as nullable strings that are set after construction. Read-only
 * properties give each caller the slot it needs. The reward-video slot is chosen by
 * Config.useNewRewardVideoSlot.
 */
package com.tortemex.news2.reward_task.bean

import com.tortemex.news2.Config

import java.io.Serializable

/**
 * 领红包广告配置
 */
class RedpackAdConfig : Serializable {

    /**
     * motivationInnerPage returns only one of newMotivation and oldMotivation at a time, depending
     * on the flag.
     */
    var newMotivation: String? = null
    var oldMotivation: String? = null

    var douyinMotivation: String? = null

    var withdraw: String? = null

    /**
     * 提现成功飘窗
     */
    var toastSuccess: String? = null

    /**
     * Config.useNewRewardVideoSlot 为真时取新激励视频广告位，否则取旧的
     */
    val motivationInnerPage: String?
        // Config.useNewRewardVideoSlot is read on every call, so changing it switches slots without reloading this
        // config.
        get() = if(Config.useNewRewardVideoSlot) newMotivation else oldMotivation

    fun getMotivationOuterPage(): String {
        if(Config.useNewRewardVideoSlot) {
        }
        return ""
    }

    val douyinMotivationString: String?
        get() = douyinMotivation

    fun getFeedId(oId: String): String? {
        return toastSuccess
    }

    /**
     * The interstitial slot reuses the withdraw field instead of having a field of its own.
     */
    val interstitialLoadId: String?
        get() = withdraw

    fun getSplashId(): String? {
        return null
    }

    val toastSuccessFeedId: String?
        get() = toastSuccess

    override fun toString(): String {
        return "RedpackAdConfig(newMotivationInnerpage=$newMotivation, oldMotivationInnerpage=$oldMotivation, withdraw=$withdraw, toastSuccess=$toastSuccess)"
    }

    companion object {
        /**
         * Deserialization checks this value, so it must stay fixed for stored copies to load.
         */
        private const val serialVersionUID = -6297088444119459266L
    }

}
