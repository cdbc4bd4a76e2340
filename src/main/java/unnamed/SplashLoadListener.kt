/*
 * Turns the SDK's load-phase events for one splash request into GroMoreSplashCallback calls. A
 * load that arrives in time reports onAdLoaded, while a timeout or no-fill reports onAdFailed.
 * Before it reports success, it copies the shared ad's readiness into SplashAdPreloader.adReady,
 * which callers read inside onAdLoaded. Show, click, dismiss and deeplink events are only logged
 * here.
 */
package unnamed

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import unnamed.SplashAdEvents.GroMoreSplashCallback

class SplashLoadListener(
    private val callBack: GroMoreSplashCallback,
    private val pid: String?
) : ATSplashExListener {
    override fun onDownloadConfirm(
        activity: Context?,
        atAdInfo: ATAdInfo?,
        atNetworkConfirmInfo: ATNetworkConfirmInfo?
    ) {
    }

    override fun onAdLoaded(isTimeout: Boolean) {
        Logger.debug(
            SplashAdPreloader.TAG,
            "onAdLoaded---------isTimeout:$isTimeout"
        )
        // A late load counts as a failure and leaves adReady as it was.
        if (isTimeout) {
            callBack.onAdFailed()
        } else {
            // A cleared splashAd reads as not ready.
            SplashAdPreloader.adReady = SplashAdPreloader.splashAd?.isAdReady ?: false
            callBack.onAdLoaded()
        }
    }

    override fun onNoAdError(adError: AdError?) {
        Logger.debug(SplashAdPreloader.TAG, "onNoAdError() called with: adError = $adError")
        callBack.onAdFailed()
    }

    override fun onAdShow(atAdInfo: ATAdInfo?) {
        Logger.debug(SplashAdPreloader.TAG, "onAdShow，pid:$pid atAdInfo:$atAdInfo")
    }

    override fun onAdClick(atAdInfo: ATAdInfo?) {
        Logger.debug(SplashAdPreloader.TAG, "onAdClick，pid:$pid atAdInfo:$atAdInfo")
    }

    override fun onAdDismiss(
        p0: ATAdInfo?,
        p1: ATSplashAdExtraInfo?
    ) {
        Logger.debug(
            SplashAdPreloader.TAG,
            "onAdDismiss() called with: p0 = $p0, p1 = $p1"
        )
    }

    override fun onDeeplinkCallback(p0: ATAdInfo?, p1: Boolean) {
        Logger.debug(SplashAdPreloader.TAG, "onDeeplinkCallback() called with: p0 = $p0, p1 = $p1")
    }

    override fun onAdLoadTimeout() {
        Logger.debug(SplashAdPreloader.TAG, "onAdLoadTimeout() called")
        // The failure is reported before adReady is reset, so the callback still sees the earlier
        // value.
        callBack.onAdFailed()
        SplashAdPreloader.adReady = false
    }
}
