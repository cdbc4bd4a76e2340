/*
 * Loads and shows rewarded video ads through one AnyThink ATRewardVideoAd, and turns its events
 * into calls on the caller's RewardAdBaseCallback. A load call stores params, may rebuild the ad
 * object, reattaches listeners, and then either shows a ready ad or starts an SDK request. When
 * the request loads, the listener shows the ad itself. The loading and showing flags, shared by
 * load, showAd and the callbacks, stop overlapping requests and double shows. If loading fails and
 * retryOnFail is set, a task request replaces the ad and can open a hot-article page instead.
 */
package com.tortemex.news2.third_ad.gromore

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.alibaba.fastjson.TypeReference
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdRevenueListener
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoExListener
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.reward_task.OkHttpDataCallback
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.BaseKtBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import unnamed.AdReportUtil
import unnamed.AdvertDialogUtils
import unnamed.DialogUtils
import unnamed.EcpmCache
import unnamed.EcpmDealer
import unnamed.GromoreAdController
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.RewardAdBaseCallback
import unnamed.RewardAdTracker
import unnamed.RewardDialogFactory
import unnamed.RewardVideoRender
import unnamed.RewardVideoRenderManager
import unnamed.SharedPrefs
import unnamed.UserManager
import unnamed.ViewUtils

/**
 * 激励视频广告渲染
 *
 */
class GroMoreRewardVideoRender : RewardVideoRender {

    /**
     * Holds the params of the latest load call; listener callbacks, buildShowConfig and
     * openTaskUrl read it at event time, so a later load changes what an earlier ad reports.
     */
    var params : LoadRewardAdParams? = null
        private set
    /**
     * One SDK ad object, reused across loads until codeId changes; every listener is attached to
     * it and detached again in onDestroy.
     */
    private var rewardVideoAd: ATRewardVideoAd? = null
    /**
     * Only one loading dialog is kept; showLoadingDialog creates no second one while this one is
     * showing, and dismissLoadingDialog sets the field back to null.
     */
    private var loadingDialog: Dialog? = null
    private var codeId: String? = null
    /**
     * Compared with codeId on each load; when they differ, or no ad object exists yet, a new
     * ATRewardVideoAd is built for the new code and this field takes its value.
     */
    private var lastCodeId = "-000"
    /**
     * Records every codeId passed to load; entries are only added, always with value true, and
     * onDestroy passes every key to ATRewardVideoAutoAd.removePlacementId.
     */
    private val autoLoadPlacementIds = hashMapOf<String, Boolean>()
    /** 是否正在加载广告 */
    private var loading = false
    /** 是否正在展示广告 */
    private var showing = false

    /**
     * 激励视频加载广告
     *
     * @param activity     广告展示的activity
     * @param params       广告参数
     * @param showLoading  是否显示加载提示框
     * @param retryOnFail  是否失败后重试
     * @param autoReload  是否自动拉取下一个广告
     * @param callback     激励视频回调
     */
    override fun load(
        activity: Activity?,
        params: LoadRewardAdParams,
        callback: RewardAdBaseCallback,
        rewardVideoRenderManager: RewardVideoRenderManager,
        autoReload: Boolean,
        retryOnFail: Boolean,
        showLoading: Boolean
    ) {
        // Stored before the empty check, so even a rejected call replaces the params that later
        // callbacks read.
        this.params = params
        codeId = params.codeId
        // A null or empty codeId ends the call with onFailed before any SDK object or listener is
        // touched.
        if (codeId.isNullOrEmpty()) {
            callback.onFailed("codeId is empty")
            return
        }

        //ATRewardVideoAutoAd相关
        if (autoLoadPlacementIds.keys.contains(codeId.toString())) {
            Logger.debug(TAG, "mCodeId:$codeId----->in mAutoLoadPlacementIdMap.keys")
        } else {
            autoLoadPlacementIds[codeId.toString()] = true
        }

        //新请求来咯，需要重新初始化，此处主要处理lastCodeId的变化
        if (codeId != lastCodeId || rewardVideoAd == null) {
            lastCodeId = codeId.toString()
            rewardVideoAd = ATRewardVideoAd(
                activity ?: IfengNewsApp.requireInstance(),
                lastCodeId
            )
        }

        // Listeners are replaced on every call, so later SDK events go to this call's callback and
        // use its autoReload and retryOnFail, even when the load is skipped afterwards.
        setupAdListeners(activity, autoReload, callback, retryOnFail)

        if (activity == null || ViewUtils.isActivityDestroyed(activity)) {
            Logger.warning(TAG, "activity is null or isFinishing, codeId=$codeId")
            return
        }

        //每次取自动拉取的缓存：方法里异步load创建下个view
        if (autoReload && isCacheAvailable()) {
            if (showLoading) {
                showLoadingDialog(activity)
            }

            showAd(activity, autoReload)
            // showAd reads loading before this reset, so if a load was still pending, the show is
            // skipped and only the flag is cleared.
            loading = false
            return
        }

        // Stops a second SDK request while one is pending; the loaded, failed, closed and play
        // callbacks clear the flag.
        if (loading) {
            Logger.info(TAG, "广告正在加载中... codeId=$codeId")
            return
        }

        //默认奖励类型
        if (params.rewardType.isNullOrEmpty()) {
            // Writes into the caller's params object, so the default also reaches the caller and
            // the JSON sent with the request and the show config.
            params.rewardType = "gold"
        }

        // An ad already loaded on this object is shown with no new request, whatever autoReload
        // is.
        if (rewardVideoAd?.isAdReady == true) {
            showAd(activity, autoReload)
            loading = false
            return
        }

        try {
            Logger.info(TAG, "loadAd codeId=$codeId, params=$params")
            Logger.info(TAG, "KEY_GROMORE_EXTRA = GsonUtil.toJson(params)${JsonUtil.toJson(params)}")

            if (showLoading) {
                showLoadingDialog(activity)
            }

            val context = IfengNewsApp.requireInstance()
            // The controller is initialised with the application context before each request, not
            // with the Activity.
            GromoreAdController.init(context)
            // Reachable only if the object is null here; the block above builds one whenever it is
            // missing.
            if (rewardVideoAd == null) {
                callback.onFailed("ATRewardVideoAd is not init.")
                return
            }

            val userId = UserManager.getInstance().getString("uid")
            // Example: uid u1, codeId c1 and taskKey t1 become a JSON object with those three
            // keys, sent as user_custom_data next to user_id.
            val data = HashMap<String, Any?>()
            data["uid"] = UserManager.getInstance().getString("uid")
            data["codeId"] = params.codeId.toString()
            data["taskKey"] = params.taskKey.toString()
            val extra = JsonUtil.toJson(data)

            // 用户信息随请求下发
            val extraMap = HashMap<String, Any>()
            extraMap["user_id"] = userId
            extraMap["user_custom_data"] = extra
            rewardVideoAd?.setLocalExtra(extraMap)
            rewardVideoAd?.load()
            // Set only after load() returns. If anything above throws, the catch leaves loading
            // false and closes the dialog, and the caller gets no callback.
            loading = true
        } catch (e: Exception) {
            Logger.error(TAG, "loadAd exception! ", e)
            dismissLoadingDialog()
        }
    }

    /**
     * 检查缓存是否可用
     */
    private fun isCacheAvailable(): Boolean {
        // Returns false when there is no ad object; otherwise returns the readiness from the SDK's
        // checkAdStatus, which is also sent to the tracker.
        var isReady = false
        if (rewardVideoAd != null) {
            val status = rewardVideoAd?.checkAdStatus()
            RewardAdTracker.instance.track("video ad ready status:${status?.isReady}")
            isReady = status?.isReady == true
        }
        Logger.debug(TAG, "checkCacheAvailable = $isReady")
        return isReady
    }

    /**
     * Used on the fallback path after an ad fails. It reports the task click, stores the request
     * id for the two light task keys, reports an exposure with a default ecpm built from params,
     * and opens the task URL as a hot-article page.
     */
    private fun openTaskUrl(activity: Activity?, item: TaskButtonAction) {

        //任务按钮点击的埋点
        AdReportUtil.queryShumengId(item.taskId)

        //轻量任务
        if (params?.taskKey == "easy_earn" ||
            params?.taskKey == "simple_earn"
        ) {
            // A null request id is stored as an empty string.
            SharedPrefs.setRewardAdUnitId(params?.requestID ?: "")
        }

        val ecpm = EcpmDealer.buildDefaultEcpm(params)
        AdReportUtil.reportExposureThirdParty(codeId, ecpm)

        Logger.verbose(TAG, "item.url====>${item.url}")
        AdvertDialogUtils.openHotArticle(
            activity,
            item.url,
            StatisticUtil.StatisticPageType.gift.toString()
        )
    }

    private fun dismissLoadingDialog() {
        Logger.info(TAG, "dismissLoadingDialog")
        DialogUtils.dismissSafely(loadingDialog)
        loadingDialog = null
    }

    /**
     * The scenario id is the task key, and the custom extra is the whole params object as JSON;
     * both come from the latest load call.
     */
    private fun buildShowConfig(): ATShowConfig {
        val config = ATShowConfig.Builder().apply {
            scenarioId(params?.taskKey)
            showCustomExt(JsonUtil.toJson(params))
        }.build()
        return config
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy() called")
        //removePlacementId
        autoLoadPlacementIds.forEach {
            ATRewardVideoAutoAd.removePlacementId(it.key)
        }
        // Clearing the listeners stops SDK events from reaching this object; the ad object and
        // both flags are kept.
        rewardVideoAd?.let {
            it.setAdSourceStatusListener(null)
            it.setAdDownloadListener(null)
            it.setAdListener(null)
            it.setAdMultipleLoadedListener(null)
        }
        dismissLoadingDialog()
    }

    /**
     * Logs each ad source's attempt, bidding and load outcome under the given tag; it changes no
     * state.
     */
    class AdSourceStatusLogger(val tag: String) : ATAdSourceStatusListener {
        override fun onAdSourceAttempt(adInfo: ATAdInfo) {
            Logger.debug(tag, "onAdSourceAttempt: $adInfo")
        }

        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
            Logger.debug(tag, "onAdSourceBiddingAttempt: $adInfo")
        }

        override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
            Logger.debug(tag, "onAdSourceBiddingFail Info: $adInfo")
            Logger.debug(tag, "onAdSourceBiddingFail error: ${adError.fullErrorInfo}")
        }

        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
            Logger.debug(tag, "onAdSourceBiddingFilled: $adInfo")
        }

        override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
            Logger.debug(tag, "onAdSourceLoadFail Info: $adInfo")
            Logger.debug(tag, "onAdSourceLoadFail error: ${adError.fullErrorInfo}")
        }

        override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
            Logger.debug(tag, "onAdSourceLoadFilled: $adInfo")
        }
    }

    /**
     * 广告收益回调
     */
    class RevenuePaidListener : ATAdRevenueListener {
        /**
         * Only logs and tracks the paid-revenue event; no state changes.
         */
        override fun onAdRevenuePaid(adInfo: ATAdInfo) {
            Logger.debug(TAG, "onAdRevenuePaid: $adInfo")
            RewardAdTracker.instance.track("onAdRevenuePaid")
        }
    }

    companion object {
        private const val TAG = "GroMoreRewardVideoRender"
    }

    /**
     * Installs the full ad listener on the current ad object. The activity, callback, autoReload
     * and retryOnFail values stay captured until the next call replaces the listener.
     */
    private fun setupAdListeners(
        activity: Activity?,
        autoReload: Boolean,
        callback: RewardAdBaseCallback,
        retryOnFail: Boolean
    ) {
        rewardVideoAd?.setAdListener(object : ATRewardVideoExListener {
            override fun onAgainReward(entity: ATAdInfo) {
                Logger.debug(TAG, "onAgainReward:\n$entity")
                RewardAdTracker.instance.track("onAgainReward")
                logRewardInfo("onAgainReward rewardInfo", entity)
            }

            override fun onAgainRewardFailed(entity: ATAdInfo) {
                Logger.debug(TAG, "onAgainRewardFailed:\n$entity")
                RewardAdTracker.instance.track("onAgainRewardFailed")
                logRewardInfo("onAgainRewardFailed rewardInfo", entity)
            }

            override fun onDeeplinkCallback(entity: ATAdInfo, status: Boolean) {
                Logger.debug(TAG, "onDeeplinkCallback:$entity--status:$status")
                RewardAdTracker.instance.track("onDeeplinkCallback")
            }

            override fun onDownloadConfirm(
                activity: Context,
                entity: ATAdInfo,
                info: ATNetworkConfirmInfo,
            ) {
                Logger.debug(TAG, "onDownloadConfirm: $entity")
                RewardAdTracker.instance.track("onDownloadConfirm")
            }

            override fun onRewardedVideoAdAgainPlayClicked(entity: ATAdInfo) {
                Logger.debug(TAG, "onRewardedVideoAdAgainPlayClicked: $entity")
                RewardAdTracker.instance.track("onRewardedVideoAdAgainPlayClicked")
            }

            // Again-play events only track the replay and move the showing flag; they never call
            // the caller's callback.
            override fun onRewardedVideoAdAgainPlayEnd(entity: ATAdInfo) {
                Logger.debug(TAG, "onRewardedVideoAdAgainPlayEnd:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdAgainPlayEnd")
                showing = false
            }

            override fun onRewardedVideoAdAgainPlayFailed(error: AdError, info: ATAdInfo?) {
                Logger.debug(TAG, "onRewardedVideoAdAgainPlayFailed error: ${error.fullErrorInfo}")
                RewardAdTracker.instance.track("onRewardedVideoAdAgainPlayFailed:${error.fullErrorInfo}")
                showing = false
            }

            override fun onRewardedVideoAdAgainPlayStart(entity: ATAdInfo) {
                Logger.debug(TAG, "onRewardedVideoAdAgainPlayStart:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdAgainPlayStart")
                showing = true
            }

            override fun onRewardedVideoAdLoaded() {
                Logger.debug(TAG, "onRewardedVideoAdLoaded")
                RewardAdTracker.instance.track("onRewardedVideoAdLoaded")
                loading = false
                // A loaded ad is shown at once unless the app is in the background or an ad is
                // already on screen; otherwise it stays cached for a later load call. autoReload
                // is passed as false, so this show starts no extra request.
                if (!IfengNewsApp.isInBackground && !showing) {
                    showAd(activity, autoReload = false)
                }
            }

            override fun onReward(entity: ATAdInfo) {
                Logger.verbose(TAG, "onReward:\n$entity")
                RewardAdTracker.instance.track("onReward")
                logRewardInfo("onReward rewardInfo", entity)
                // The ecpm is cached before the caller hears of the reward; the same value is
                // passed on as a Float, with an empty task key when params is null.
                EcpmCache.setEcpm(entity.ecpm)
                callback?.onRewardResult(
                    params,
                    true,
                    entity.ecpm.toFloat(),
                    params?.taskKey ?: "",
                    entity.localExtra
                )
            }

            // Unlike onReward, a failed reward clears both flags; the caller gets the same call
            // with success set to false.
            override fun onRewardFailed(entity: ATAdInfo) {
                loading = false
                showing = false
                Logger.debug(TAG, "onRewardFailed:\n$entity")
                RewardAdTracker.instance.track("onRewardFailed")
                logRewardInfo("onRewardFailed rewardInfo", entity)
                callback?.onRewardResult(
                    params,
                    false,
                    entity.ecpm.toFloat(),
                    params?.taskKey ?: "",
                    entity.localExtra
                )
            }

            override fun onRewardedVideoAdClosed(entity: ATAdInfo) {
                showing = false
                loading = false
                Logger.debug(TAG, "onRewardedVideoAdClosed:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdClosed")
                callback?.onClosed()
            }

            override fun onRewardedVideoAdFailed(error: AdError) {
                loading = false
                showing = false
                Logger.debug(TAG, "onRewardedVideoAdFailed error:${error.fullErrorInfo}")
                RewardAdTracker.instance.track("onRewardedVideoAdFailed:${error.fullErrorInfo}")
                dismissLoadingDialog()
                // Example: with retryOnFail and a live Activity, the failure turns into a task
                // request. With a destroyed Activity, or without retry, the caller gets onFailed
                // with the SDK's full error text.
                if (retryOnFail) {
                    if (activity == null || ViewUtils.isActivityDestroyed(activity)) {
                        loading = false
                        dismissLoadingDialog()
                        callback?.onFailed("AdFailed:${error.fullErrorInfo}")
                        return
                    }
                    // Marks the retry as pending, so new load calls are ignored until the success
                    // or error handler in fetchTaskAction clears the flag.
                    loading = true
                    fetchTaskAction(activity, callback)
                } else {
                    loading = false
                    dismissLoadingDialog()
                    callback?.onFailed("AdFailed:${error.fullErrorInfo}")
                }
            }

            override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo) {
                loading = false
                Logger.debug(TAG, "onRewardedVideoAdPlayClicked:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdPlayClicked")
                callback?.onPlayClicked()

                // Click and exposure reports both use the ecpm derived from the SDK entity and
                // params, tagged with the current codeId.
                val ecpm = EcpmDealer.dealRewardEcpm(entity, params)
                AdReportUtil.reportClickThirdParty(codeId, ecpm)
            }

            override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo) {
                showing = false
                Logger.debug(TAG, "onRewardedVideoAdPlayEnd:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdPlayEnd")
                callback?.onPlayEnd()
            }

            override fun onRewardedVideoAdPlayFailed(error: AdError, entity: ATAdInfo) {
                dismissLoadingDialog()
                showing = false
                loading = false
                Logger.debug(TAG, "onRewardedVideoAdPlayFailed:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdPlayFailed:${error.fullErrorInfo}")
                callback?.onFailed("AdPlayFailed:${error.fullErrorInfo}")
            }

            override fun onRewardedVideoAdPlayStart(entity: ATAdInfo) {
                dismissLoadingDialog()
                callback?.onPlayStart()
                loading = false
                showing = true
                Logger.debug(TAG, "onRewardedVideoAdPlayStart:\n$entity")
                RewardAdTracker.instance.track("onRewardedVideoAdPlayStart")
                // With autoReload, the next ad is requested as soon as playback starts, so a later
                // load call can find it cached.
                if (autoReload) {
                    rewardVideoAd?.load()
                }

                val ecpm = EcpmDealer.dealRewardEcpm(entity, params)
                AdReportUtil.reportExposureThirdParty(codeId, ecpm)
            }
        })

        rewardVideoAd?.setAdSourceStatusListener(AdSourceStatusLogger(TAG))
    }

    fun logRewardInfo(msg: String, entity: ATAdInfo) {

        // Logs each entry of at_reward_info only when it is present and is a Map; any other value
        // is skipped without a log line.
        entity.extInfoMap?.let { map ->
            map["at_reward_info"]?.let {
                if (it is Map<*, *>) {
                    it.entries.forEach { entry ->
                        Logger.verbose(TAG, "$msg: key=${entry.key}, value=${entry.value}")
                    }

                }
            }
        }
    }

    /**
     * 展示广告（统一从此处调用show）
     */
    private fun showAd(activity: Activity?, autoReload: Boolean) {
        // Every show passes these three guards in this order; a refused show leaves both flags as
        // they were and fires no callback.
        if (activity == null || ViewUtils.isActivityDestroyed(activity)) {
            Logger.warning(TAG, "showAd activityIsFinishing codeId=$codeId, $activity")
            return
        }

        if (loading) {
            Logger.info(TAG, "showAd 广告正在加载中 codeId=$codeId")
            return
        }
        if (showing) {
            Logger.info(TAG, "showAd 有广告正在展示中 codeId=$codeId")
            return
        }

        rewardVideoAd?.show(activity, buildShowConfig())
        // Set right after show is requested, before the play-start event, so a loaded callback
        // arriving in between cannot start a second show.
        showing = true
        // With autoReload, the next request starts right after show; its loaded callback then sees
        // showing as true and leaves that ad cached.
        if (autoReload) {
            rewardVideoAd?.load()
        }
    }

    /**
     * 显示加载提示框
     * @param activity 显示的activity
     */
    private fun showLoadingDialog(activity: Activity) {
        Logger.info(TAG, "showLoadingDialog")
        // A dialog already on screen is kept, so repeated load calls with showLoading do not stack
        // dialogs.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = RewardDialogFactory.createPlainLoadingDialog(activity)
        DialogUtils.showDialogSafely(loadingDialog)
    }


    /**
     * 请求任务信息
     */
    private fun fetchTaskAction(
        activity: Activity?,
        callback: RewardAdBaseCallback
    ) {
        // Fallback request used when an ad fails with retryOnFail; the response is parsed into a
        // TaskButtonAction through TaskButtonTypeReference.
        RewardTaskDAO.instance.requestPudiAd(object :
            OkHttpDataCallback<TaskButtonAction>(TaskButtonTypeReference()) {
            override fun onSuccess(t: TaskButtonAction?) {
                Logger.verbose(TAG, "onRequestDataSuccess() called with: t = $t")
                loading = false
                dismissLoadingDialog()
                // The task key is stored even when the result is null or not a browse task.
                SharedPrefs.setGoPuDiData(t?.taskKey)
                if (t != null) {
                    // Only browseHotArticle opens the page and calls the caller back; for any
                    // other type or a null result, the dialog closes and the caller gets no
                    // callback.
                    if (t.type == "browseHotArticle") {
                        openTaskUrl(activity, t)
                        //开始播放也算，相当于展示
                        callback.onPlayStart()
                        // onTaskFinish follows onPlayStart, so the caller sees the task page as an
                        // ad that was both shown and finished.
                        callback.onTaskFinish()
                    }
                }
            }

            override fun onError(error: String?) {
                Logger.verbose(TAG, "onRequestDataFail() called with: error = $error")
                loading = false
                dismissLoadingDialog()
                callback.onFailed(error)
            }
        })
    }

    /**
     * Carries the full generic type, BaseKtBean of TaskButtonAction, to the JSON parser, which a
     * plain class object cannot express.
     */
    class TaskButtonTypeReference : TypeReference<BaseKtBean<TaskButtonAction>>()
}
