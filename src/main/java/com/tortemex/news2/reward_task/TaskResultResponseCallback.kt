/*
 * Each subclass here mainly supplies the TypeReference for its BaseKtBean payload type, which
 * OkHttpDataCallback is built with. Two of them, the common info and exit interception callbacks,
 * also write to RewardTaskCache in onSuccess and then call super, so the cache is filled before
 * the caller's callback runs. The others add nothing beyond their type, and several share a
 * payload type.
 */
package com.tortemex.news2.reward_task

import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.TypeReference
import com.tortemex.news2.reward_task.bean.BaseKtBean
import com.tortemex.news2.reward_task.bean.CommonInfoBean
import com.tortemex.news2.reward_task.bean.ExitInterceptionBean
import com.tortemex.news2.reward_task.bean.FixedLuckyDrawBean
import com.tortemex.news2.reward_task.bean.FixedTransferBean
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.OpenNotificationBean
import unnamed.RewardTaskCache
import unnamed.TaskResultCallback

/**
 * Hands an OkHttpDataCallback result on to a TaskResultCallback: the data on codes 200001 and 1,
 * the message otherwise. Like OkHttpDataCallback, it reports on the top activity's UI thread and
 * drops results once the lifecycle given is destroyed.
 */
internal open class TaskResultResponseCallback<T>(
    typeReference: TypeReference<BaseKtBean<T>>,
    lifecycle: Lifecycle?,
    private val callback: TaskResultCallback<T>?
) : OkHttpDataCallback<T>(typeReference, lifecycle) {

    /**
     * The data goes through as given, null included; with a null callback the result goes nowhere.
     */
    override fun onSuccess(data: T?) {
        callback?.onSuccess(data)
    }

    /**
     * msg goes through as given and may be null.
     */
    override fun onError(msg: String?) {
        callback?.onError(msg)
    }
}

/**
 * The common info also fills RewardTaskCache (the Tuia float's config and the limited-time
 * benefits), before the callback hears of it.
 */
internal class RewardCommonInfoResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<CommonInfoBean>?) :
    TaskResultResponseCallback<CommonInfoBean>(object : TypeReference<BaseKtBean<CommonInfoBean>>() {}, lifecycle, callback) {

    override fun onSuccess(data: CommonInfoBean?) {
        // Null data skips both cache writes, so the earlier tuiBean and limitedTimeBenefits stay
        // in place, but the callback still hears of the null.
        if (data != null) {
            RewardTaskCache.tuiBean = data.tuiA
            RewardTaskCache.limitedTimeBenefits = data.limitedBenefits
        }
        // super runs last so the callback sees the new cache; calling it first would let the
        // callback read the old values.
        super.onSuccess(data)
    }
}

/**
 * Each anonymous TypeReference subclass keeps its generic argument at runtime, which a plain
 * TypeReference<BaseKtBean<T>> could not. This class and the next use the same bean type and
 * differ only in name.
 */
internal class RewardFixedTaskResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<FixedWithdrawTaskBean>?) :
    TaskResultResponseCallback<FixedWithdrawTaskBean>(object : TypeReference<BaseKtBean<FixedWithdrawTaskBean>>() {}, lifecycle, callback)

internal class RewardFixedTaskShowResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<FixedWithdrawTaskBean>?) :
    TaskResultResponseCallback<FixedWithdrawTaskBean>(object : TypeReference<BaseKtBean<FixedWithdrawTaskBean>>() {}, lifecycle, callback)

/**
 * This class and the mini report callback take their data as Any, so the callback gets it untyped.
 */
internal class RewardFixedTaskReportResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<Any>?) :
    TaskResultResponseCallback<Any>(object : TypeReference<BaseKtBean<Any>>() {}, lifecycle, callback)

internal class RewardMiniTaskReportResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<Any>?) :
    TaskResultResponseCallback<Any>(object : TypeReference<BaseKtBean<Any>>() {}, lifecycle, callback)

/**
 * The mini program layer, fixed transfer, lucky draw and notification callbacks below all follow
 * the same pattern, one payload type each.
 */
internal class RewardMiniProgramLayerResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<MiniProgramLayerBean>?) :
    TaskResultResponseCallback<MiniProgramLayerBean>(object : TypeReference<BaseKtBean<MiniProgramLayerBean>>() {}, lifecycle, callback)

internal class RewardFixedTransferResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<FixedTransferBean>?) :
    TaskResultResponseCallback<FixedTransferBean>(object : TypeReference<BaseKtBean<FixedTransferBean>>() {}, lifecycle, callback)

internal class RewardFixedLuckyDrawResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<FixedLuckyDrawBean>?) :
    TaskResultResponseCallback<FixedLuckyDrawBean>(object : TypeReference<BaseKtBean<FixedLuckyDrawBean>>() {}, lifecycle, callback)

internal class RewardOpenPushNotificationResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<OpenNotificationBean>?) :
    TaskResultResponseCallback<OpenNotificationBean>(object : TypeReference<BaseKtBean<OpenNotificationBean>>() {}, lifecycle, callback)

/**
 * The exit interception layer also goes to RewardTaskCache before the callback hears of it.
 */
internal class ExitInterceptionResponseCallback(lifecycle: Lifecycle?, callback: TaskResultCallback<ExitInterceptionBean>?) :
    TaskResultResponseCallback<ExitInterceptionBean>(object : TypeReference<BaseKtBean<ExitInterceptionBean>>() {}, lifecycle, callback) {

    // Unlike the common info callback, null data is passed to setExitInterception as well, before
    // the callback hears of it.
    override fun onSuccess(data: ExitInterceptionBean?) {
        RewardTaskCache.setExitInterception(data)
        super.onSuccess(data)
    }
}
