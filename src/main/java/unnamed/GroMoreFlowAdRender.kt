/*
 * Loads native feed ads through an ATNative loader keyed on the item's pid, keeps one NativeAd
 * instance, and renders it into the holder's container, which must be an ATNativeAdView. loadAd
 * and showAd either use an ad already cached in the loader or start a network request. A
 * successful request reaches FlowAdLoadListener, which pulls the ad from the loader. Both paths
 * end in postRender, which queues renderAd on the container's view. The ChannelItemBean loading
 * flag guards against duplicate requests and is cleared on every exit path that does not start a
 * request. Impressions and clicks are reported with an eCPM derived from the params built by the
 * latest loadAd.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.Gravity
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
import com.tortemex.news2.third_ad.feed.ThirdFeedAdHolder
import com.tortemex.news2.third_ad.gromore.GroMoreRewardVideoRender
import com.tortemex.news2.third_ad.gromore.bean.LoadFlowInsertSplashAdParams

import java.util.HashMap

/**
 * Holds mutable per-slot state (loader, current ad, params), so one instance serves one feed
 * position at a time; a new load replaces the ad shown by the previous one.
 */
class GroMoreFlowAdRender(private val context: Context) {

    /**
     * Created lazily by createLoader and reused while the pid stays the same.
     */
    private var nativeLoader: ATNative? = null
    private var pid: String? = null
    /**
     * Rebuilt on every loadAd that passes the gates; impression, click and show-config code all
     * read this latest value.
     */
    private var params: LoadFlowInsertSplashAdParams? = null

    // 当前持有的广告实例
    private var nativeAd: NativeAd? = null

    /**
     * Set only when the constructor context is an Activity; here it is only logged.
     */
    private var activity: Activity? = null

    /** 上一次创建加载器所用的 codeId */
    private var lastCodeId: String? = "-000001"

    /**
     * Master switch checked by postRender; returning false stops all rendering but not loading.
     */
    fun isAdEnabled(): Boolean {
        // 如果需要关闭信息流GroMore广告，修改此处返回 false 即可
        return true
    }

    /**
     * Replaces any earlier dislike callback on the current ad; closing hides rootView and destroys
     * the ad.
     */
    protected fun bindDislikeListener(
        rootView: ViewGroup?,
        channelItemBean: ChannelItemBean?
    ) {
        nativeAd?.setDislikeCallbackListener(DislikeCloseListener(rootView, this@GroMoreFlowAdRender))
    }

    /**
     * Expects nativeAd to be set; if it is null, every ad call below is skipped and only the
     * container handling runs.
     */
    fun renderAd(
        holder: ThirdFeedAdHolder,
        channel: Channel?,
        channelItemBean: ChannelItemBean?,
        flowPosition: Int
    ) {
        // Any exception here is logged and swallowed, so a failed render leaves the container in
        // whatever state it reached.
        try {
            nativeAd?.setVideoMute(true)
            nativeAd?.setAdRevenueListener { adInfo -> logRevenue(adInfo) }

            // Impression and click both recompute eCPM from the SDK's ATAdInfo plus the current
            // params before reporting to third parties.
            nativeAd?.setNativeEventListener(object : ATNativeEventExListener {
                override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
                    Logger.debug(
                        TAG,
                        "native ad onAdImpressed:\n ATAdInfo：" + entity.toString()
                    )
                    // Uses the params from the most recent loadAd, so a later load for another
                    // slot changes what this impression reports.
                    val bestEcpm = EcpmDealer.dealEcpm(entity, params)
                    Logger.warn(TAG, "     bestEcpm======================>-->$bestEcpm")
                    AdReportUtil.reportPvExposure(
                        channel,
                        channelItemBean,
                        true,
                        true
                    )
                    AdReportUtil.reportExposureThirdParty(pid, bestEcpm)
                }

                override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
                    Logger.debug(TAG, "native ad onAdClicked:\n ATAdInfo：$entity")
                    AdReportUtil.reportClick(channel, channelItemBean, flowPosition)
                    val bestEcpm1 = EcpmDealer.dealEcpm(entity, params)
                    AdReportUtil.reportClickThirdParty(pid, bestEcpm1)
                }

                override fun onAdVideoStart(view: ATNativeAdView?) {
                    Logger.debug(TAG, "native ad onAdVideoStart")
                }

                override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                    Logger.debug(TAG, "native ad onAdVideoProgress:$progress")
                }

                override fun onAdVideoEnd(view: ATNativeAdView?) {
                    Logger.debug(TAG, "native ad onAdVideoEnd")
                }

                override fun onDeeplinkCallback(view: ATNativeAdView?, entity: ATAdInfo?, status: Boolean) {
                    Logger.debug(
                        TAG,
                        "onDeeplinkCallback:" + entity.toString() + "--status:" + status
                    )
                }
            })

            // Binds the close button to hide this holder's container.
            bindDislikeListener(holder.adContainer, channelItemBean)

            // 容器处理
            holder.adContainer.removeAllViews()

            // Any other container type only gets an error log, and the ad is never attached.
            if (holder.adContainer is ATNativeAdView) {
                val view = holder.adContainer as ATNativeAdView

                // 确保容器宽度铺满
                val fl = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The parameters are FrameLayout ones, so width fills the parent and height
                // follows the ad's content.
                fl.gravity = Gravity.CENTER_HORIZONTAL
                view.layoutParams = fl

                // Stays null if construction throws, and prepare below then receives null.
                var prepareInfo: ATNativePrepareExInfo? = null
                // Express (template) ads are drawn by the SDK into the view; other ads get no SDK
                // rendering here but are still bound by prepare.
                try {
                    prepareInfo = ATNativePrepareExInfo()
                    // 检查广告类型
                    if (nativeAd?.isNativeExpress == true) {
                        // 模板广告：SDK 渲染
                        nativeAd?.renderAdContainer(view, null)
                        Logger.error(TAG, "//模版广告展示成功了。。。。。。")
                    }
                    // 确保容器可见
                    holder.adContainer.visibility = View.VISIBLE
                } catch (e: Exception) {
                    // Hides the container on failure, but prepare still runs afterwards.
                    e.printStackTrace()
                    holder.adContainer.visibility = View.GONE
                }

                //绑定视图事件
                nativeAd?.prepare(view, prepareInfo)

            } else {
                // Nothing is rendered in this branch.
                Logger.error(
                    TAG,
                    "!!!!!!!!检查容器根View是否使用ATNativeView!!!!!!!!!!!!!"
                )
            }
            Logger.info(
                TAG,
                "render pid=$pid"
            )
        } catch (e: Exception) {
            Logger.exception(TAG, "showAd exception! ", e)
        }
    }

    /**
     * 请求广告
     */
    fun loadAd(
        holder: ThirdFeedAdHolder?,
        flowPosition: Int,
        channelItemBean: ChannelItemBean?,
        channel: Channel?
    ) {
        // Returns early when privacy consent is missing or the preference check fails. Both exits
        // clear the loading flag so a later call can try again, and only the consent exit reports
        // a failed exposure.
        if (!CompatUtil.isPrivacyAgreed()) {
            Logger.warn(
                TAG,
                "loadAd return, pid:" + pid
                    .toString() + ", errMsg=" + "隐私弹窗未同意"
            )
            AdReportUtil.reportPvExposure(channel, channelItemBean, false, true)
            channelItemBean?.setFFAdIsLoadIng(false)
            return
        } else {
            if (!SharedPrefs.isGromoreAaid()) {
                channelItemBean?.setFFAdIsLoadIng(false)
                return
            }
        }
        // A null holder means there is no container to render into, so loading is abandoned.
        if (holder == null) {
            channelItemBean?.setFFAdIsLoadIng(false)
            return
        }
        pid = channelItemBean?.pid
        if (this.context is Activity) {
            activity = this.context
        }
        Logger.info(
            TAG,
            "loadAd pid:" + pid + ", mActivity=" + activity
        )

        // Skips a second request while one is in flight; FlowAdLoadListener clears the flag when
        // the request finishes.
        if (channelItemBean?.getFFAdIsLoadIng()==true) {
            Logger.warn(
                TAG,
                "广告正在加载中" + pid
            )
            return
        }
        // Task and reward fields stay empty for feed ads; the object is serialized into the show
        // config as custom data.
        params = LoadFlowInsertSplashAdParams()
        params?.codeId = pid
        params?.taskKey = ""
        params?.taskName = ""
        params?.rewardType = ""
        // Seconds since epoch as a string. For example, 12345678 ms becomes "12345".
        params?.time = ((System.currentTimeMillis() / 1000)).toString()

        // 获取加载器
        if (params?.codeId != lastCodeId || nativeLoader == null) {
            // A changed pid, or no loader yet, builds a new ATNative for the new code id.
            lastCodeId = params?.codeId.toString()
            createLoader(holder, flowPosition, channelItemBean, channel, lastCodeId)
        } else {
            // Reusing the loader only swaps the listener, so the result goes to this call's
            // holder, item and position rather than the ones captured earlier.
            nativeLoader?.setAdListener(FlowAdLoadListener(channelItemBean, this@GroMoreFlowAdRender, holder, flowPosition, channel))
        }
        // Without an item the load stops after loader setup, and no request is made.
        if (channelItemBean == null) {
            return
        }
        try {
            // Destroys the previous ad first so that only one instance is held at a time.
            if (nativeAd != null) {
                nativeAd?.destory()
                nativeAd = null
            }
            if (nativeLoader == null) {
                nativeAd = null
            } else {
                // Asks the loader for an already-cached ad before going to the network.
                nativeAd = nativeLoader?.getNativeAd(buildShowConfig())
            }
            if (nativeAd == null) {
                // 发起加载
                requestAd(holder.adContainer)
                channelItemBean.setFFAdIsLoadIng(true)
            } else {
                // 有缓存，直接渲染
                postRender(
                    holder,
                    flowPosition,
                    channelItemBean,
                    channel
                )
            }
            // Leaves the flag true only when a request was started, and false when a cached ad is
            // rendered directly.
            channelItemBean.setFFAdIsLoadIng(nativeAd == null)
        } catch (e: Exception) {
            Logger.exception(
                TAG,
                "loadAd exception! ",
                e
            )
        }
    }

    /**
     * Shared end point for cached and freshly loaded ads. It drops silently when disabled or when
     * the holder or item is missing.
     */
    fun postRender(
        holder: ThirdFeedAdHolder?,
        flowPosition: Int,
        channelItemBean: ChannelItemBean?,
        channel: Channel?
    ) {
        if (!isAdEnabled()) return // 总开关
        if (holder == null) return
        if (channelItemBean == null) return
        // Posting defers renderAd to the container's message queue, so it runs on the main thread
        // after the current callback returns.
        holder.adContainer.post {
            renderAd(
                holder,
                channel,
                channelItemBean,
                flowPosition
            )
        }
    }

    /**
     * Must run before requestAd, because requestAd and getNativeAd do nothing while nativeLoader
     * is null.
     */
    private fun createLoader(
        holder: ThirdFeedAdHolder,
        flowPosition: Int,
        channelItemBean: ChannelItemBean?,
        channel: Channel?,
        codeId: String?
    ) {
        // Uses the container's context for the loader. The constructor listener only logs.
        nativeLoader = ATNative(holder.adContainer.context, codeId, NetworkLoadListener())
        // Reuses the reward-video source-status logger with this class's tag.
        nativeLoader?.setAdSourceStatusListener(GroMoreRewardVideoRender.AdSourceStatusLogger(TAG))
        // Installs the listener that stores the loaded ad and triggers rendering.
        nativeLoader?.setAdListener(FlowAdLoadListener(channelItemBean,this@GroMoreFlowAdRender, holder, flowPosition, channel))
    }

    /**
     * Built on every fetch, so the custom data always reflects the current params.
     */
    private fun buildShowConfig(): ATShowConfig {
        val showConfigBuilder = ATShowConfig.Builder()
        showConfigBuilder.scenarioId("content flow list")
        // Serializes params, including codeId and time, into the show's custom extension.
        val customData = JsonUtil.toJson(params)
        showConfigBuilder.showCustomExt(customData)

        val showConfig = showConfigBuilder.build()
        return showConfig
    }

    /**
     * With a null view, no request is made, and the caller still marks the item as loading.
     */
    private fun requestAd(view: View?) {
        if (view == null) {
            return
        }
        // Width comes from the application-wide instance, while SDK init uses the view's own
        // context.
        val context: Context = IfengNewsApp.requireInstance()
        val adWith: Int = ScreenUtil2.getScreenWidth(context)
        val adHeight = 0
        val adShowContext = view.context

        GromoreAdController.init(adShowContext)
        val localExtra: MutableMap<String?, Any?> = HashMap<String?, Any?>()

        // 期望的广告view宽度
        localExtra.put("key_width", adWith)
        // 期望的广告view高度，0 表示不限定
        localExtra.put("key_height", adHeight)
        // The same 0 is passed as the image height hint.
        localExtra.put("tt_image_height", adHeight)
        // 优量汇 信息流渲染方式类型，-2代表自渲染
        localExtra.put("gdtad_height", -2)
        // Extras must be set before makeAdRequest so that they apply to this request.
        nativeLoader?.setLocalExtra(localExtra)
        nativeLoader?.makeAdRequest()
    }

    /**
     * Prefers the held ad, then the loader cache, and falls back to loadAd, which runs all the
     * consent and duplicate gates.
     */
    fun showAd(
        holder: ThirdFeedAdHolder?,
        flowPosition: Int,
        channelItemBean: ChannelItemBean?,
        channel: Channel?
    ) {
        if (nativeAd != null) {
            postRender(
                holder,
                flowPosition,
                channelItemBean,
                channel
            )
        } else {
            nativeAd = nativeLoader?.getNativeAd(buildShowConfig())
            if (nativeAd == null) {
                loadAd(
                    holder, flowPosition, channelItemBean, channel
                )
            } else {
                postRender(
                    holder,
                    flowPosition,
                    channelItemBean,
                    channel
                )
            }
        }
    }

    /**
     * Releases only the current ad; the loader and params remain for the next loadAd.
     */
    fun onDestroy() {
        Logger.info(TAG, "onDestroy() called")

        if (nativeAd != null) {
            nativeAd?.destory()
            nativeAd = null
        }
    }

    /**
     * Passed to the ATNative constructor; it only logs load results.
     */
    class NetworkLoadListener : ATNativeNetworkListener{
        override fun onNativeAdLoaded() {
            Logger.debug(
                TAG,
                "ATNativeNetworkListener####onNativeAdLoaded load success..."
            )
        }

        override fun onNativeAdLoadFail(adError: AdError) {
            Logger.debug(
                TAG,
                "ATNativeNetworkListener####onNativeAdLoadFail, " + adError.getFullErrorInfo()
            )
        }

    }

    /**
     * fragment is the owning render; the listener writes its private nativeAd and reads its loader
     * and config.
     */
    private class FlowAdLoadListener (val channelItemBean: ChannelItemBean?,private val fragment: GroMoreFlowAdRender,
                                       private val holder: ThirdFeedAdHolder,
                                       private val flowPosition: Int,
                                       private val channel: Channel?) : ATNativeNetworkListener {
        override fun onNativeAdLoadFail(error: AdError?) {
            Logger.debug(
                TAG,
                "setAdListener#onNativeAdLoadFail, " + error?.getFullErrorInfo()
            )
            // Clearing the flag allows a retry; the exposure is reported with false, as in the
            // consent exit of loadAd.
            channelItemBean?.setFFAdIsLoadIng(false)
            AdReportUtil.reportPvExposure(
                channel,
                channelItemBean,
                false,
                true
            )
        }

        override fun onNativeAdLoaded() {
            Logger.debug(
                TAG,
                "setAdListener#onNativeAdLoaded load success..."
            )
            channelItemBean?.setFFAdIsLoadIng(false)
            // The loaded ad is taken from the loader's cache rather than from the callback, using
            // a fresh show config.
            fragment.nativeAd =
                fragment.nativeLoader?.getNativeAd(fragment.buildShowConfig())

            // 广告加载成功，渲染
            fragment.postRender(
                holder,
                flowPosition,
                channelItemBean,
                channel
            )
        }

    }

    /**
     * Both hides the given root view and destroys the render's current ad.
     */
    private class DislikeCloseListener (rootView: ViewGroup?, private val fragment: GroMoreFlowAdRender) : ATNativeDislikeListener() {
        private val rootView = rootView

        override fun onAdCloseButtonClick(view: ATNativeAdView?, entity: ATAdInfo?) {
            // 1. 隐藏广告
            Logger.debug(
                TAG,
                "native ad onAdCloseButtonClick"
            )
            // Hides the container, so the slot collapses without removing the view from the list.
            rootView?.visibility = View.GONE
            // 2. 释放资源
            fragment.onDestroy()
        }
    }

    /**
     * TAG is shared by the nested listener classes, which are static and cannot reach instance
     * members.
     */
    companion object {
        private val TAG: String = "GroMoreFlowAdRender"

        /**
         * Target of the revenue listener set in renderAd; it only logs the ATAdInfo.
         */
        private fun logRevenue(entity: ATAdInfo?) {
            Logger.info(TAG, "setAdRevenueListener----ATAdInfo--->$entity")
        }
    }
}
