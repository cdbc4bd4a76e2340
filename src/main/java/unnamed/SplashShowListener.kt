/*
 * Handles the SDK events of a splash ad while it is shown. It reports exposure and clicks with an
 * ecpm derived from the ad info and SplashAdPreloader.params, and forwards each event both to the
 * callback given at construction and to SplashAdPreloader.callBack. Failures and timeouts go only
 * to the shared callback. A dismiss waits 500 ms on the app's main handler, and then
 * onDismissComplete notifies both callbacks and releases the shared ad.
 */
package unnamed

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import unnamed.SplashAdEvents.GroMoreSplashCallback

class SplashShowListener(
    private val pid: String?,
    private val unit: SplashCoverUnit,
    private val callBack: GroMoreSplashCallback?
) : ATSplashExListener {
    override fun onDownloadConfirm(
        activity: Context?,
        atAdInfo: ATAdInfo?,
        atNetworkConfirmInfo: ATNetworkConfirmInfo?
    ) {
    }

    /**
     * Loading is handled by SplashLoadListener, so this only logs.
     */
    override fun onAdLoaded(isTimeout: Boolean) {
        Logger.debug(SplashAdPreloader.TAG, "showAd()#onAdLoaded---------isTimeout:$isTimeout")
    }

    override fun onNoAdError(adError: AdError?) {
        Logger.debug(
            SplashAdPreloader.TAG,
            "showAd()#onNoAdError() called with: adError = $adError"
        )
        SplashAdPreloader.callBack?.onAdFailed()
    }

    override fun onAdShow(atAdInfo: ATAdInfo?) {
        Logger.debug(
            SplashAdPreloader.TAG,
            "showAd()#onAdShow，pid:$pid atAdInfo:$atAdInfo"
        )
        // Stores the request id from the latest load's params, and is skipped when no load has
        // built params.
        SplashAdPreloader.params?.let { SharedPrefs.setRewardAdUnitId(it.requestID) }
        val ecpm = EcpmDealer.dealEcpm(atAdInfo, SplashAdPreloader.params)
        AdReportUtil.reportSplashExposure(unit, true)
        AdReportUtil.reportExposureThirdParty(unit.pid, ecpm)
        // The constructor's callback is called first, then the shared one.
        callBack?.onAdShown()
        SplashAdPreloader.callBack?.onAdShown()
    }

    override fun onAdClick(atAdInfo: ATAdInfo?) {
        Logger.debug(SplashAdPreloader.TAG, "showAd()#onAdClick，pid:$pid atAdInfo:$atAdInfo")
        AdReportUtil.reportSplashClick(unit)
        val ecpm = EcpmDealer.dealEcpm(atAdInfo, SplashAdPreloader.params)
        AdReportUtil.reportClickThirdParty(unit.pid, ecpm)
        callBack?.onAdClicked()
        SplashAdPreloader.callBack?.onAdClicked()
    }

    override fun onAdDismiss(
        atAdInfo: ATAdInfo?,
        atSplashAdExtraInfo: ATSplashAdExtraInfo?
    ) {
        Logger.debug(
            SplashAdPreloader.TAG,
            "showAd()#onAdDismiss() called with: atAdInfo = $atAdInfo, atSplashAdExtraInfo = $atSplashAdExtraInfo"
        )
        // The delayed block runs on the main thread. Until it runs, splashAd and callBack still
        // point at this ad.
        IfengNewsApp.getInstance().getMainHandler().postDelayed(
            {
                onDismissComplete(
                    callBack
                )
            }, 500L
        )
    }

    override fun onDeeplinkCallback(p0: ATAdInfo?, p1: Boolean) {
        Logger.debug(SplashAdPreloader.TAG, "showAd()#onDeeplinkCallback() called with: p0 = $p0, p1 = $p1")
    }

    override fun onAdLoadTimeout() {
        Logger.debug(SplashAdPreloader.TAG, "showAd()#onAdLoadTimeout() called")
        SplashAdPreloader.callBack?.onAdFailed()
    }

    companion object {
        /**
         * Notifies the shared callback only once because it is set to null right after, then
         * detaches and drops the ad through clearSplashAd.
         */
        private fun onDismissComplete(callBack: GroMoreSplashCallback?) {
            callBack?.onAdDismissed()
            if (SplashAdPreloader.callBack != null) {
                SplashAdPreloader.callBack?.onAdDismissed()
                SplashAdPreloader.callBack = null
            }
            SplashAdPreloader.clearSplashAd()
        }
    }
}
