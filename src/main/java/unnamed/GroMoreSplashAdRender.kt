/*
 * Loads and shows a splash ad inside the layout's container, reports its exposures and clicks with
 * ecpm data, and closes the splash page when the ad ends or fails. render finds the container and
 * calls showSplashAd. That clears and monitors the pid's ad cache, runs prepareAd and starts
 * loadSplashAd, which builds the ATSplashAd with a 5000 ms timeout and its listener, fills
 * adParams and calls loadAd. A successful load goes to showAd, which waits for onResume through
 * pendingShow while the app is in background. Failures end in onSplashAdFailed or a delayed
 * closePage(false), and destroy detaches the ad's listeners.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.advertise.splash.render.BaseSplashAdRender
import com.tortemex.news2.fragment.SplashWebAdFragment
import com.tortemex.news2.third_ad.gromore.GroMoreRewardVideoRender
import com.tortemex.news2.third_ad.gromore.bean.LoadFlowInsertSplashAdParams
import com.ifext.newvideo.R

/**
 * 功能描述：GroMore SDK开屏广告渲染器
 * 包含：SDK广告加载、展示、Ecpm数据上报
 */
class GroMoreSplashAdRender internal constructor(
    fragment: SplashWebAdFragment?,
    view: View?,
    coverUnit: SplashCoverUnit?,
    callback: SplashCallback?,
    flag: Boolean
) : BaseSplashAdRender(fragment, view, coverUnit, callback), View.OnClickListener {
    private var fragment: SplashWebAdFragment? = fragment
    private val view: View? = view
    private val coverUnit: SplashCoverUnit? = coverUnit
    private val callback: SplashCallback? = callback
    private val TAG: String = "GroMoreSplashAdRender"
    private var splashAd: ATSplashAd? = null

    // 挂载广告的容器
    private var container: FrameLayout? = null
    private var adShown = false
    // 标记onAdLoaded回调时是否已切后台，等待onResume补展示
    private var pendingShow = false

    override fun onClick(v: View?) {

    }

    override fun getView(): View? {
        return view
    }

    /**
     * Empties the ad container, then sets the ad's load, download and source-status listeners to
     * null. An exception there is logged and not rethrown, so teardown completes.
     */
    override fun destroy() {
        super.destroy()
        Logger.debug(TAG, "destroy() called")
        container?.removeAllViews()
        try {
            if (null != splashAd) {
                splashAd?.setAdListener(null)
                splashAd?.setAdDownloadListener(null)
                splashAd?.setAdSourceStatusListener(null)
            }
        } catch (e: java.lang.Exception) {
            Logger.error(TAG, "destroy exception! ", e)
        }
    }

    override fun getCallback(): SplashCallback? {
        return callback
    }

    override fun getCoverUnit(): SplashCoverUnit? {
        return coverUnit
    }

    /**
     * Replays a show that showAd deferred while the app was in background, but only if adParams
     * has a non-empty codeId and the ad exists. pendingShow is cleared first, and showAd sets it
     * again if the app is still in background.
     */
    override fun onResume() {
        super.onResume()
        if (pendingShow) {
            pendingShow = false
            adParams?.codeId?.let {
                if (it.isNotEmpty()) {
                    splashAd?.let { ad ->
                        showAd(ad, adParams?.codeId!!)
                    }
                }
            }
        }
    }

    override fun getFragment(): SplashWebAdFragment? {
        return fragment
    }

    override fun setFragment(fragment: SplashWebAdFragment?) {
        this.fragment = fragment
    }

    /**
     * Without the container there is nothing to mount the ad in, so loading is skipped and the
     * callback's onSplashAdFailed runs instead.
     */
    override fun render(coverUnit: SplashCoverUnit) {
        getView()?.findViewById<RelativeLayout>(R.id.rl_ad_content)
        // 跳过按钮
        getView()?.findViewById<View>(R.id.skip_layout)
        // 获取包裹广告的容器
        container = getView()?.findViewById<FrameLayout>(R.id.splash_fengfei_container)
        var fallback = false
        if (null != container) {
            showSplashAd(getCoverUnit())
        } else {
            fallback = true
        }
        if (fallback) {
            getCallback()?.onSplashAdFailed()
        }
    }

    /**
     * A null bean returns before any work is done. An empty or missing pid skips only the cache
     * calls, and loadSplashAd then reports it through onSplashAdFailed.
     */
    private fun showSplashAd(bean: SplashCoverUnit?) {
        val pid = bean?.pid
        Logger.info("splash ad", "showSDKSplashAd")
        if (bean == null) return
        if (EmptyUtils.isNotEmpty(pid)) {
            AdCacheManager.getInstance().clearCache(pid)
            AdCacheManager.getInstance().monitorCache(pid)
        }
        prepareAd()

        loadSplashAd(bean)
    }
    /**
     * Created anew by each loadSplashAd call. It is read by onResume, by the ecpm steps of the
     * show and click handlers, and by buildShowConfig.
     */
    private var adParams: LoadFlowInsertSplashAdParams? = null
    /**
     * 加载 gromore 开屏广告
     */
    private fun loadSplashAd(coverUnit: SplashCoverUnit?) {
        // A null or empty pid, or a missing view whose context the ad needs, ends in
        // onSplashAdFailed and no ad object is created.
        val splashPid = coverUnit?.pid
        Logger.debug(TAG, "loadSplashAd pid= $splashPid")
        if (splashPid.isNullOrEmpty()) {
            getCallback()?.onSplashAdFailed()
            return
        } else if (getView() == null) {
            getCallback()?.onSplashAdFailed()
            return
        }

        // 创建开屏广告对象，加载超时时间 5000ms
        splashAd = ATSplashAd(
            getView()!!.context, splashPid, object : ATSplashExListener {
                // With isTimeout true the page is closed through notifyFragmentReady and the ad
                // isn't shown; otherwise showAd runs.
                override fun onAdLoaded(isTimeout: Boolean) {

                    Logger.debug(TAG, "onAdLoaded---------isTimeout:$isTimeout")
                    if (isTimeout) {
                        notifyFragmentReady()
                    } else {
                        // splashAd is assigned before loadAd is called, so the assertion holds
                        // once this callback runs.
                        showAd(splashAd!!, splashPid)
                    }
                }

                override fun onAdLoadTimeout() {
                    Logger.debug(TAG, "onAdLoadTimeout() called")
                    notifyFragmentReady()
                }

                override fun onAdShow(entity: ATAdInfo) {
                    Logger.debug(
                        TAG,
                        "onAdShow，pid:$splashPid atAdInfo:$entity"
                    )

                    adShown = true
                    // Only the task keys easy_earn and simple_earn store the request ID as the
                    // reward ad unit. loadSplashAd sets taskKey to an empty string, so these
                    // params store nothing.
                    if (adParams != null && (
                                adParams!!.taskKey == "easy_earn"
                                        || adParams!!.taskKey == "simple_earn")
                    ) {
                        SharedPrefs.setRewardAdUnitId(adParams!!.requestID)
                    }
                    // The splash exposure is reported as shown (true), and the ecpm info from the
                    // ad and adParams goes into the third-party exposure report for this pid.
                    val info = EcpmDealer.dealEcpm(entity, adParams)
                    AdReportUtil.reportSplashExposure(getCoverUnit(), true)
                    AdReportUtil.reportExposureThirdParty(splashPid, info)
                }

                override fun onAdClick(entity: ATAdInfo) {
                    Logger.debug(
                        TAG,
                        "onAdClick，pid:$splashPid atAdInfo:$entity"
                    )
                    val info = EcpmDealer.dealEcpm(entity, adParams)
                    // 上报点击
                    AdReportUtil.reportClickThirdParty(splashPid, info)
                }

                // A dismissed ad closes the page with true, the same as a timeout or an ad that
                // isn't ready.
                override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
                    Logger.debug(TAG, "onAdDismiss() called with: p0 = $p0, p1 = $p1")
                    notifyFragmentReady()
                }

                override fun onDownloadConfirm(
                    context: Context?,
                    p1: ATAdInfo?,
                    p2: ATNetworkConfirmInfo?
                ) {

                }

                // With no ad, postDismiss reports a failed exposure and closes the page 1500 ms
                // later with false.
                override fun onNoAdError(adError: AdError) {
                    Logger.debug(TAG, "onNoAdError() called with: adError = $adError")
                    postDismiss()
                }

                override fun onDeeplinkCallback(
                    p0: ATAdInfo?,
                    p1: Boolean
                ) {
                    Logger.debug(TAG, "onDeeplinkCallback() called with: p0 = $p0, p1 = $p1")
                }
            }, 5000
        )
        val width: Int = ScreenUtil.getScreenWidth(IfengNewsApp.getInstance())
        if (null != container && null != container!!.getLayoutParams()) {
            container!!.getLayoutParams().width
        }
        val height: Int = ScreenUtil.getScreenHeight(IfengNewsApp.getInstance())
        if (null != container && null != container!!.getLayoutParams()) {
            container!!.getLayoutParams().height
        }
        //设置开屏的奖励信息
        adParams = LoadFlowInsertSplashAdParams()
        // onResume checks codeId before a deferred show. time is whole Unix seconds, e.g. 12345678
        // ms becomes "12345".
        adParams?.codeId = splashPid
        adParams?.apply {
            taskKey = ""
            taskName = ""
            rewardType = ""
            time = (System.currentTimeMillis() / 1000).toString()
        }
        splashAd?.setAdSourceStatusListener(GroMoreRewardVideoRender.AdSourceStatusLogger(TAG))
        splashAd?.loadAd()
    }

    private fun showAd(ad: ATSplashAd, codeId: String) {
        // 处于后台时暂不展示，等待 onResume 补展示
        if (IfengNewsApp.isInBackground) {
            pendingShow = true
            return
        }

        // A loaded ad that isn't ready has nothing cached to show, so the page is closed instead.
        val isReady: Boolean = ad.isAdReady
        if (!isReady) {
            Logger.warn(TAG, "onAdLoaded: no cache")
            notifyFragmentReady()
            return
        }
        container?.removeAllViews()
        ad.show(getFragment()?.activity, container, null, buildShowConfig())
    }

    /**
     * adParams is sent as JSON in the show's custom extra, so the fields filled in loadSplashAd go
     * with this show call.
     */
    private fun buildShowConfig(): ATShowConfig {
        return ATShowConfig.Builder()
            .scenarioId("Splash ad")
            .showCustomExt(ExposureReportJsonUtil.toJson(adParams))
            .build()
    }

    /**
     * 通知关闭广告页面展示闪屏
     */
    private fun notifyFragmentReady() {
        getFragment()?.closePage(true)
    }

    /**
     * The close is posted on the view, so it doesn't happen when there is no view. The failed
     * exposure report (false) is sent at once either way.
     */
    private fun postDismiss() {
        val adParent = getView()
        adParent?.postDelayed({
            getFragment()?.closePage(false)
        }, 1500)
        AdReportUtil.reportSplashExposure(getCoverUnit(), false)
    }

    abstract class GroMoreSplashCallback {
        abstract fun onAdShow()
        abstract fun onAdClick()
        abstract fun onAdDismiss()
        open fun onLoadSuccess() {}

        open fun onLoadFinished() {}
    }

}
