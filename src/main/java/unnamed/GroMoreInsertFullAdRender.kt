/*
 * Shows an interstitial ad through ATInterstitialAutoAd and relays its load, show, click, video
 * and close events to one RenderCallback. show() stores the placement id and callback in fields
 * and builds the request parameters. It then registers the placement and either shows the ad at
 * once when the SDK reports it ready, or sets the loading flag and lets the auto-load listener
 * show it later. The listeners read those fields when each event arrives, so a later show() call
 * changes where events are reported. Closing the ad clears the callback and unregisters the
 * placement through destroy(), while preload() only stores parameters in preloadParams and starts
 * no load.
 */
package unnamed

import android.app.Activity
import android.content.Context

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoAd
import com.anythink.interstitial.api.ATInterstitialAutoEventListener
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener
import com.tortemex.news2.third_ad.gromore.GroMoreRewardVideoRender
import com.tortemex.news2.third_ad.gromore.bean.LoadFlowInsertSplashAdParams
import com.tortemex.news2.video_module.utils.UserUtils

class GroMoreInsertFullAdRender {
    private val TAG = "GroMoreInsertFullAdRender"

    /**
     * Holds the placement last passed to show(); the listeners and destroy() read it when they run
     * rather than capturing it.
     */
    private var placementId: String? = null
    /**
     * Holds the parameters of the latest show() request; they are serialised into the show config
     * and passed with the ad info to EcpmDealer for exposure and click reports.
     */
    private var loadParams: LoadFlowInsertSplashAdParams? = null
    private var preloadParams: LoadFlowInsertSplashAdParams? = null

    /**
     * True only while show() waits for the auto-load listener; that listener shows the ad only
     * while this is still true, so a load event with no waiting request is just logged.
     */
    private var loading: Boolean = false
    private var preloading: Boolean = false
    /**
     * Replaced by every show() call that has a non-empty id, and set to null once the ad closes.
     */
    private var callback: RenderCallback? = null

    /**
     * 统一的广告回调
     */
    abstract class RenderCallback {
        /**
         * 广告加载状态改变
         */
        open fun onLoadStateChanged(isLoading: Boolean) {}

        /**
         * 广告展示成功
         */
        abstract fun onAdShown()
        /**
         * 广告加载/展示/播放 出错
         */
        abstract fun onAdError()
        /**
         * 广告被点击
         */
        open fun onAdClicked() {}
        /**
         * 广告被关闭
         */
        abstract fun onAdClosed()
        /**
         * 广告视频播放完
         */
        open fun onVideoComplete() {}
    }

    /**
     * 准备插屏广告的预加载参数
     *
     * @param activity 当前activity[*建议]
     * @param placementId 广告id
     */
    fun preload(activity: Activity?, placementId: String?, taskKey: String?) {
        if (!canPreload()) return
        if (placementId.isNullOrEmpty()) return
        // A finishing or destroyed activity ends the call before any parameters are stored.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger.warn(TAG, "activity is null, pid=${this.placementId}")
            return
        }

        if (preloading) {
            Logger.debug(TAG, "广告正在加载中... pid=${this.placementId}")
            return
        }

        // The time field is whole seconds as text; for example, 12345678 ms becomes "12345".
        preloadParams = LoadFlowInsertSplashAdParams().apply {
            codeId = placementId
            this.taskKey = taskKey ?: ""
            taskName = ""
            rewardType = ""
            time = (System.currentTimeMillis() / 1000).toString()
        }
    }

    /**
     * 展示插屏广告
     *
     * @param activity 当前activity
     * @param placementId 广告id
     * @param callback 广告回调
     */
    fun show(
        activity: Activity?,
        placementId: String?,
        taskKey: String? = null,
        forceShow: Boolean = true,
        callback: RenderCallback? = null
    ) {
        // A null or empty id returns before any field changes, so the previous placement and
        // callback stay in place.
        if (placementId.isNullOrEmpty()) return

        // These fields are set before the activity check, so a call with a dead activity still
        // replaces the stored callback.
        this.placementId = placementId
        this.callback = callback

        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger.warn(TAG, "activity is null, pid=${this.placementId}")
            return
        }

        // A repeated call while waiting reports loading=true to the new callback and returns; the
        // pending load then shows the ad and reports to this new callback.
        if (loading) {
            Logger.debug(TAG, "广告正在加载中... pid=${this.placementId}")
            callback?.onLoadStateChanged(loading)
            return
        }

        loadParams = LoadFlowInsertSplashAdParams().apply {
            codeId = this@GroMoreInsertFullAdRender.placementId
            this.taskKey = taskKey ?: ""
            taskName = ""
            rewardType = ""
            time = (System.currentTimeMillis() / 1000).toString()
        }

        // The listener reads placementId, loadParams and callback from the enclosing instance at
        // each event.
        val eventListener: ATInterstitialAutoEventListener = object : ATInterstitialAutoEventListener {
            override fun onInterstitialAdShow(adInfo: ATAdInfo) {
                AdLogger.debug(TAG, "onInterstitialAdShow:$adInfo")
                Logger.debug(TAG, "onInterstitialFullShow pid=${this@GroMoreInsertFullAdRender.placementId}")
                loadParams?.apply {
                    // For the task keys "easy_earn" and "simple_earn", the requestID of loadParams
                    // is saved through SharedPrefs.setRewardAdUnitId.
                    if (this.taskKey == "easy_earn" || this.taskKey == "simple_earn") {
                        SharedPrefs.setRewardAdUnitId(requestID)
                    }
                }
                AdReportUtil.reportExposureThirdParty(this@GroMoreInsertFullAdRender.placementId,
                    EcpmDealer.dealEcpm(adInfo, loadParams))
                this@GroMoreInsertFullAdRender.callback?.onAdShown()
            }

            override fun onInterstitialAdClose(adInfo: ATAdInfo) {
                AdLogger.debug(TAG, "onInterstitialAdClose:$adInfo")
                Logger.debug(TAG, "onInterstitialFullClosed pid=${this@GroMoreInsertFullAdRender.placementId}")
                // onAdClosed fires at most once per stored callback because the field is cleared
                // afterwards; destroy() runs even when no callback is set.
                if (this@GroMoreInsertFullAdRender.callback != null) {
                    this@GroMoreInsertFullAdRender.callback?.onAdClosed()
                    this@GroMoreInsertFullAdRender.callback = null
                }
                destroy()
            }

            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo) {
                AdLogger.debug(TAG, "onInterstitialAdVideoStart:$adInfo")
            }

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo) {
                AdLogger.debug(TAG, "onInterstitialAdVideoEnd:$adInfo")
                Logger.debug(TAG, "onVideoComplete pid=${this@GroMoreInsertFullAdRender.placementId}")
                this@GroMoreInsertFullAdRender.callback?.onVideoComplete()
            }

            // A video error reports onAdError but leaves the placement registered; only closing
            // calls destroy().
            override fun onInterstitialAdVideoError(adError: AdError) {
                AdLogger.debug(TAG, "onInterstitialAdVideoError:${adError.fullErrorInfo}")
                this@GroMoreInsertFullAdRender.callback?.onAdError()
            }

            override fun onInterstitialAdClicked(adInfo: ATAdInfo) {
                AdLogger.debug(TAG, "onInterstitialAdClicked:$adInfo")
                Logger.debug(TAG, "onInterstitialFullClick pid=${this@GroMoreInsertFullAdRender.placementId}")
                AdReportUtil.reportClickThirdParty(this@GroMoreInsertFullAdRender.placementId,
                    EcpmDealer.dealEcpm(adInfo, loadParams))
                this@GroMoreInsertFullAdRender.callback?.onAdClicked()
            }

            override fun onDeeplinkCallback(adInfo: ATAdInfo, isSuccess: Boolean) {
                AdLogger.debug(TAG, "onDeeplinkCallback:\n$adInfo| isSuccess:$isSuccess")
            }

            override fun onDownloadConfirm(
                context: Context,
                adInfo: ATAdInfo,
                networkConfirmInfo: ATNetworkConfirmInfo
            ) {
                AdLogger.debug(TAG, "onDownloadConfirm:\n$adInfo")
            }
        }

        // 注册加载回调, 加载完成后如仍在等待则展示广告
        ATInterstitialAutoAd.init(activity, null, object : ATInterstitialAutoLoadListener {
            override fun onInterstitialAutoLoaded(placementId: String) {
                AdLogger.info(TAG, "PlacementId:$placementId: onInterstitialAutoLoaded")
                // The flag is cleared before showing, so a second load event for the same request
                // is ignored.
                if (loading) {
                    loading = false
                    this@GroMoreInsertFullAdRender.callback?.onLoadStateChanged(loading)
                    // Uses the activity captured by the show() call that registered this listener.
                    ATInterstitialAutoAd.show(activity, this@GroMoreInsertFullAdRender.placementId,
                        buildShowConfig(), eventListener, GroMoreRewardVideoRender.RevenuePaidListener())
                }
            }

            override fun onInterstitialAutoLoadFail(placementId: String, adError: AdError) {
                AdLogger.debug(
                    TAG,
                    "PlacementId:$placementId: onInterstitialAutoLoadFail:${adError.fullErrorInfo}".trimIndent()
                )
                // A failure while waiting reports loading=false and then onAdError; a failure with
                // no pending request is only logged.
                if (loading) {
                    loading = false
                    this@GroMoreInsertFullAdRender.callback?.onLoadStateChanged(loading)
                    // The error goes to the current callback field, like the state change.
                    this@GroMoreInsertFullAdRender.callback?.onAdError()
                }
            }
        })
        // The placement is registered with the auto-load API before readiness is checked;
        // destroy() removes it again.
        ATInterstitialAutoAd.addPlacementId(this.placementId)
        // 已就绪则直接展示, 否则等待加载回调
        if (ATInterstitialAutoAd.isAdReady(this.placementId)) {
            // On this ready path loading is never set, so the callback gets no onLoadStateChanged
            // call.
            ATInterstitialAutoAd.show(activity, this.placementId, buildShowConfig(), eventListener,
                GroMoreRewardVideoRender.RevenuePaidListener())
        } else {
            // Otherwise the auto-load listener completes the show once the ad loads.
            loading = true
            this.callback?.onLoadStateChanged(loading)
        }
    }

    /**
     * Built at show time, so the custom extra carries the JSON of whatever loadParams holds at
     * that moment, under the scenario "insert ad".
     */
    private fun buildShowConfig(): ATShowConfig {
        return ATShowConfig.Builder().apply {
            scenarioId("insert ad")
            showCustomExt(JsonUtil.toJson(loadParams))
        }.build()
    }

    /**
     * 移除广告位
     */
    fun destroy() {
        Logger.debug(TAG, "onDestroy() called")
        // Removes the id currently stored, which after a newer show() is that call's placement.
        ATInterstitialAutoAd.removePlacementId(placementId)
    }

    private fun canPreload(): Boolean {
        // A true result from UserUtils.isNotLogin() blocks preloading.
        if (UserUtils.isNotLogin()) {
            Logger.warn(TAG, "canPreload = false, isNotLogin")
            return false
        }
        // Preloading is also refused while a preload is flagged as running, and each refusal logs
        // its reason.
        if (preloading) {
            Logger.warn(TAG, "canPreload = false, already loading")
            return false
        }
        Logger.debug(TAG, "canPreload = true")
        return true
    }
}
