/*
 * Loads a native feed ad through the ATNative SDK, renders it into an ATNativeAdView container for
 * a channel list item, and reports exposure, clicks and revenue. loadAd first checks privacy
 * consent and a SharedPrefs flag. It then records the item's container, position, bean and
 * channel, and builds a new ATNative when the placement id changes. If an ad is ready it is shown
 * at once; otherwise one is requested, and the load listener shows it for the latest recorded
 * item. isLoading and adVisible are shared by these paths: isLoading blocks new loads and
 * rendering while a request is pending, and adVisible stops a newly loaded ad from being shown
 * over a visible one. release destroys the current ad.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.NativeAd
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.third_ad.gromore.GroMoreRewardVideoRender
import com.tortemex.news2.third_ad.gromore.bean.LoadFlowInsertSplashAdParams
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 穿山甲/广点通
 * 信息流广告
 */
@NBSInstrumented
class GroMoreFlowAdRender2 constructor(
    val activity: Activity?
) {
    private var nativeAd: NativeAd? = null
    private var atNative: ATNative? = null
    private var pid: String? = null
    /**
     * Placement id the current atNative was built for; loadAd builds a new atNative when the
     * bean's pid differs from it.
     */
    private var codeId: String = "-000"
    /**
     * Set after loadAd calls requestNativeAd and cleared when the load listener reports success or
     * failure; while it is set, loadAd returns early and showAd refuses to render.
     */
    private var isLoading: Boolean = false
    private var adParams: LoadFlowInsertSplashAdParams? = null
    /**
     * Set when an ad renders or is impressed, and cleared when a video ends, rendering throws or
     * the ad is closed; while true, the load listener shows nothing.
     */
    private var adVisible = false
    /**
     * adContainer through adViewWidth hold the item of the most recent loadAd that passed the
     * isLoading check, so the load listener shows against that item.
     */
    private var adContainer: FrameLayout? = null
    private var adPosition: Int = 0
    private var adBean: ChannelItemBean? = null
    private var adChannel: Channel? = null
    private var adViewWidth: Int = -1

    private fun initNativeAd(
        ad_container: FrameLayout, position: Int, bean: ChannelItemBean?,
        channel: Channel?, codeId: String, viewWidth: Int
    ) {
        // The constructor's NetworkListener only logs; the listener set below is the one that
        // clears isLoading and shows the ad.
        atNative = ATNative(
            ad_container.context, codeId,
            NetworkListener()
        )
        atNative?.setAdSourceStatusListener(GroMoreRewardVideoRender.AdSourceStatusLogger("GroMoreFlowAdRender2"))
        atNative?.setAdListener(object : ATNativeNetworkListener {

            override fun onNativeAdLoaded() {
                Logger.debug(
                    "GroMoreFlowAdRender2",
                    "setAdListener#onNativeAdLoaded load success..."
                )
                isLoading = false
                // If an ad is already visible, nothing is shown here; otherwise the previous
                // NativeAd is destroyed before the new one is taken.
                if (!adVisible) {
                    nativeAd?.destory()
                    nativeAd = atNative?.getNativeAd(buildShowConfig())
                    // Shown for the item of the latest loadAd, with its bean and channel.
                    showAd(adContainer ?: ad_container, adPosition, adBean, adChannel, adViewWidth)
                }
            }

            override fun onNativeAdLoadFail(adError: AdError?) {
                Logger.debug(
                    "GroMoreFlowAdRender2",
                    "setAdListener#onNativeAdLoadFail, ${adError?.fullErrorInfo}"
                )
                isLoading = false
                // A failed load is reported as a non-exposure for the recorded channel and bean,
                // as in the privacy branch of loadAd.
                AdReportUtil.reportPvExposure(adChannel, adBean, false, true)
            }
        })
    }

    /**
     * Each ad taken from atNative is tagged with the scenario "toastSuccess" and the current
     * adParams serialized by ExposureReportJsonUtil, so adParams must be set before getNativeAd is
     * called.
     */
    private fun buildShowConfig() = ATShowConfig.Builder().apply {
        scenarioId("toastSuccess")
        val customMap = ExposureReportJsonUtil.toJson(adParams)
        showCustomExt(customMap)
    }.build()

    /**
     * @param ad_container 容器
     * @param bean ChannelItemBean
     * @param channel Channel
     * @param viewWidth 最外层View的宽度
     */
    fun loadAd(
        ad_container: FrameLayout?, position: Int, bean: ChannelItemBean?,
        channel: Channel?, viewWidth: Int = -1
    ) {
        // Without privacy consent nothing is requested; the item is reported as not exposed, and
        // the bean's loading flag is cleared.
        if (!CompatUtil.isPrivacyAgreed()) {
            Logger.warn("GroMoreFlowAdRender2", "loadAd return, pid:" + pid + ", errMsg=" + "隐私弹窗未同意")
            AdReportUtil.reportPvExposure(channel, bean, false, true)
            bean?.setFFAdIsLoadIng(false)
            return
        }

        // These two early returns also clear the bean's loading flag but report nothing.
        if (!SharedPrefs.isGromoreAaid()) {
            bean?.setFFAdIsLoadIng(false)
            return
        }
        if (ad_container == null) {
            bean?.setFFAdIsLoadIng(false)
            return
        }
        pid = bean?.pid
        Logger.info("GroMoreFlowAdRender2", "loadAd pid:$pid, mActivity=$activity")
        // pid is already updated here, but a call made while a request is pending is dropped
        // without touching the recorded item or the bean's loading flag.
        if (isLoading) {
            Logger.warn("GroMoreFlowAdRender2", "广告正在加载中$pid")
            return
        }
        adContainer = ad_container
        adPosition = position
        adBean = bean
        adChannel = channel
        adViewWidth = viewWidth
        // New params are built for every load; time is in whole seconds, e.g. 1234567 ms gives
        // "1234".
        adParams = LoadFlowInsertSplashAdParams().also {
            it.codeId = pid
            it.taskKey = ""
            it.taskName = ""
            it.rewardType = ""
            it.time = "${System.currentTimeMillis() / 1000}"
        }
        // atNative is built on the first call and again whenever the bean's pid changes; the same
        // pid reuses it.
        if (adParams?.codeId != codeId || atNative == null) {
            codeId = adParams?.codeId.toString()
            //初始化加载广告
            initNativeAd(ad_container, position, bean, channel, codeId, viewWidth)
        }
        // The previous ad is destroyed before another is fetched, so at most one NativeAd is held.
        if (nativeAd != null) {
            nativeAd?.destory()
            nativeAd = null
        }
        nativeAd = atNative?.getNativeAd(buildShowConfig())
        // With no ad ready, a request is made and isLoading blocks further loads until the
        // listener reports back; an ad already available is shown at once.
        if (nativeAd == null) {
            requestNativeAd(ad_container, viewWidth)
            isLoading = true
        } else {
            showAd(ad_container, position, bean, channel, viewWidth)
        }
    }

    /**
     * @param ad_container 容器
     * @param viewWidth 最外层View的宽度
     */
    private fun requestNativeAd(ad_container: FrameLayout?, viewWidth: Int) {
        ad_container ?: return
        // A viewWidth of -1 means no width was given, so the request width becomes the screen
        // width minus DensityUtil.dip2px(106f), e.g. 1080 - 318 = 762 if that call returns 318.
        val adWidth = if (viewWidth == -1) {
            DensityUtil.getScreenWidth(IfengNewsApp.requireInstance()) - DensityUtil.dip2px(106f)
        } else viewWidth
        GromoreAdController.init(ad_container.context)
        val localParam = HashMap<String, Any>()
        localParam["key_width"] = adWidth//这个参数设置的时候，单位是px不是dp
        localParam["key_height"] = 0
        localParam["tt_image_height"] = 0
        localParam["gdtad_height"] = -2
        atNative?.setLocalExtra(localParam)
        atNative?.makeAdRequest()
    }

    private fun isNotLoading(): Boolean {
        if (isLoading) {
            Logger.info("GroMoreFlowAdRender2", "广告正在加载中... pid=$pid")
            return false
        }
        return true
    }

    fun release() {
        Logger.info("GroMoreFlowAdRender2", "onDestroy() called")
        if (nativeAd != null) {
            nativeAd?.destory()
        }
        nativeAd = null
    }

    /**
     * @param ad_container 容器
     * @param bean ChannelItemBean
     * @param channel Channel
     * @param viewWidth 最外层View的宽度
     */
    private fun showAd(
        ad_container: FrameLayout, position: Int, bean: ChannelItemBean?,
        channel: Channel?, viewWidth: Int
    ) {
        // Rendering is refused while a request is pending, and adVisible is cleared.
        if (!isNotLoading()) {
            adVisible = false
            return
        }
        try {
            nativeAd?.setVideoMute(true)
            nativeAd?.setAdRevenueListener {
                onAdRevenue(it)
            }
            nativeAd?.setNativeEventListener(object : ATNativeEventExListener {
                override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
                    Logger.debug("GroMoreFlowAdRender2", "native ad onAdImpressed:\n ATAdInfo：$entity")
                    val bestEcpm = EcpmDealer.dealEcpm(entity, adParams)
                    Logger.warn("GroMoreFlowAdRender2", "     bestEcpm======================>-->$bestEcpm")
                    AdReportUtil.reportPvExposure(channel, bean, true, true)
                    AdReportUtil.reportExposureThirdParty(pid, bestEcpm)
                    adVisible = true
                }

                override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
                    Logger.debug("GroMoreFlowAdRender2", "native ad onAdClicked:\n ATAdInfo：$entity")
                    AdReportUtil.reportClick(channel, bean, position)
                    val bestEcpm = EcpmDealer.dealEcpm(entity, adParams)
                    AdReportUtil.reportClickThirdParty(pid, bestEcpm)
                }

                override fun onAdVideoStart(view: ATNativeAdView?) {
                    Logger.debug("GroMoreFlowAdRender2", "native ad onAdVideoStart")
                }

                override fun onAdVideoEnd(view: ATNativeAdView?) {
                    Logger.debug("GroMoreFlowAdRender2", "native ad onAdVideoEnd")
                    adVisible = false
                }

                override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                    Logger.debug("GroMoreFlowAdRender2", "native ad onAdVideoProgress:$progress")
                }

                override fun onDeeplinkCallback(
                    view: ATNativeAdView?,
                    adInfo: ATAdInfo?,
                    isSuccess: Boolean
                ) {
                    Logger.debug("GroMoreFlowAdRender2", "onDeeplinkCallback:" + adInfo + "--status:" + isSuccess)
                }

            })
            setDislikeListener(ad_container)
            // Old views are removed first, and the container must itself be an ATNativeAdView;
            // otherwise only an error is logged and nothing is rendered.
            ad_container.removeAllViews()
            if (ad_container !is ATNativeAdView) {
                Logger.error(
                    "GroMoreFlowAdRender2",
                    "!!!!!!!!检查容器根View是否使用ATNativeView!!!!!!!!!!!!!"
                )
            } else {
                var atNativePrepareExInfo: ATNativePrepareExInfo? = null
                try {
                    try {
                        atNativePrepareExInfo = ATNativePrepareExInfo()
                        // Only express ads call renderAdContainer; prepare below runs for every ad
                        // that reaches this point.
                        if (nativeAd?.isNativeExpress == true) {
                            nativeAd?.renderAdContainer(ad_container, null)
                            Logger.error("GroMoreFlowAdRender2", "//模版广告展示成功了。。。。。。")

                        }
                        ad_container.visibility = View.VISIBLE
                        adVisible = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If rendering throws, the container is hidden and adVisible is cleared,
                        // yet prepare still runs.
                        ad_container.visibility = View.GONE
                        adVisible = false
                    }
                    nativeAd?.prepare(ad_container, atNativePrepareExInfo)
                    // After binding, another request starts without setting isLoading; when it
                    // loads, the listener shows it only if adVisible is false at that moment.
                    requestNativeAd(ad_container, viewWidth)
                } catch (e: Exception) {
                    Logger.logException("GroMoreFlowAdRender2", "showAd exception! ", e)
                    return
                }
            }
            Logger.info("GroMoreFlowAdRender2", "render pid=" + pid)
        } catch (e: Exception) {
            Logger.logException("GroMoreFlowAdRender2", "showAd exception! ", e)
        }
    }

    private fun setDislikeListener(ad_container: ViewGroup?) {
        nativeAd?.setDislikeCallbackListener(DislikeListener(ad_container))
    }

    companion object {
        fun onAdRevenue(adInfo: ATAdInfo) {
            Logger.info("GroMoreFlowAdRender2", "setAdRevenueListener----ATAdInfo--->$adInfo")//拿到收益
        }
    }

    inner class DislikeListener constructor(val ad_container: ViewGroup?) :
        ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(
            atNativeAdView: ATNativeAdView?,
            atAdInfo: ATAdInfo?
        ) {
            Logger.debug("GroMoreFlowAdRender2", "native ad onAdCloseButtonClick")
            // Closing hides the container, destroys the current ad and clears adVisible, so a
            // later load can show a new one.
            ad_container?.visibility = View.GONE
            release()
            adVisible = false
        }
    }

    /**
     * Logging-only listener passed to the ATNative constructor.
     */
    class NetworkListener : ATNativeNetworkListener {
        override
        fun onNativeAdLoaded() {
            Logger.debug(
                "GroMoreFlowAdRender2",
                "ATNativeNetworkListener######onNativeAdLoaded load success..."
            )
        }

        override fun onNativeAdLoadFail(adError: AdError) {
            Logger.debug(
                "GroMoreFlowAdRender2",
                "ATNativeNetworkListener######onNativeAdLoadFail, ${adError.fullErrorInfo}"
            )
        }
    }
}
