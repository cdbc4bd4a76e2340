/*
 * Loads one splash ad at a time and either shows it in a caller's container or opens a separate
 * activity for it. loadSplashAd builds the request params and keeps them, the caller's callback
 * and the ad in shared fields, and SplashLoadListener then sets adReady and reports the result.
 * showSplashAd attaches SplashShowListener and shows the ad, and clearSplashAd detaches its
 * listeners and drops it.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATShowConfig
import com.anythink.splashad.api.ATSplashAd
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.reward_task.splash.SplashAdInnerActivity
import com.tortemex.news2.third_ad.gromore.GroMoreRewardVideoRender
import com.tortemex.news2.third_ad.gromore.bean.LoadFlowInsertSplashAdParams
import unnamed.SplashAdEvents.GroMoreSplashCallback

@SuppressLint("StaticFieldLeak")
object SplashAdPreloader {
    val TAG = "GroMoreSplashAdEasyEarnPreloader"
    var splashAd: ATSplashAd? = null
        private set
    /**
     * Rebuilt on each load, even one that then fails for an empty pid; buildShowConfig and
     * SplashShowListener read the latest value.
     */
    var params: LoadFlowInsertSplashAdParams? = null
        private set
    /**
     * Set by SplashLoadListener from the ad's isAdReady just before onAdLoaded fires, so the
     * callback can read it inside that call.
     */
    var adReady = false
    /**
     * Also receives the show, click, failure and dismiss events that SplashShowListener forwards.
     */
    var callBack: GroMoreSplashCallback? = null

    /**
     * The scenario id is the prefix plus taskKey, so taskKey abc gives "Splash ad： abc", and
     * before any load it ends in null.
     */
    fun buildShowConfig(): ATShowConfig {
        val oLeftBuilder = ATShowConfig.Builder()
        //设置场景id
        oLeftBuilder.scenarioId("Splash ad： " + params?.taskKey)
        //自定义参数
        oLeftBuilder.showCustomExt(
            JsonUtil.toJson(
                params
            )
        )
        return oLeftBuilder.build()
    }

    /**
     * 打开轻享赚原生Activity
     */
    fun startSplashAdInnerActivity(
        activity: Activity?,
        splashCoverUnit: SplashCoverUnit
    ) {
        if (activity == null) {
            return
        }
        //此处注意context使用activity的
        val intent = Intent(activity, SplashAdInnerActivity::class.java)
        intent.putExtra("COVER_STORY_TAG", 6)
        intent.putExtra("splash_web_ad_data", splashCoverUnit)
        activity.startActivity(intent)
    }

    fun loadSplashAd(
        activity: Activity?,
        mSplashCoverUnit: SplashCoverUnit?,
        gromoreSplashCallback: GroMoreSplashCallback
    ) {
        // A missing, finishing or destroyed activity ends the call before callBack is stored, and
        // no callback fires.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Stored before the pid check, so even a load that fails replaces the previous callback.
        callBack = gromoreSplashCallback
        val pid = mSplashCoverUnit?.pid
        params = LoadFlowInsertSplashAdParams()
        params?.codeId = pid
        params?.taskKey = if (mSplashCoverUnit?.desc == null) "" else mSplashCoverUnit.desc
        params?.taskName = ""
        params?.rewardType = ""
        // Seconds as text: 1234567 ms gives "1234".
        params?.time = (System.currentTimeMillis() / 1000).toString()

        Logger.debug(TAG, "loadSplashAd pid= $pid")
        // The previous splashAd is kept when this check fails.
        if (pid.isNullOrEmpty()) {
            gromoreSplashCallback.onAdFailed()
            return
        }
        // 5000 is the SDK's load timeout in milliseconds.
        splashAd =
            ATSplashAd(activity, pid, SplashLoadListener(gromoreSplashCallback, pid), 5000)
        splashAd?.setAdSourceStatusListener(
            GroMoreRewardVideoRender.AdSourceStatusLogger(TAG)
        )
        splashAd?.loadAd()
    }

    /**
     * Loads the splash ad of splashCoverUnit and, once it is ready, shows it in its own activity;
     * the load's failure reaches callBack.
     */
    fun showAd(
        activity: Activity?,
        splashCoverUnit: SplashCoverUnit,
        callBack: GroMoreSplashCallback
    ) {
        // loadSplashAd stores this wrapper as callBack, so events that SplashShowListener sends to
        // SplashAdPreloader.callBack reach the caller through it.
        loadSplashAd(activity, splashCoverUnit, object : GroMoreSplashCallback() {
            override fun onAdLoaded() {
                callBack.onAdLoaded()
                // When adReady is false, the caller gets onAdLoaded followed by onAdFailed.
                if (adReady) {
                    startSplashAdInnerActivity(activity, splashCoverUnit)
                } else {
                    callBack.onAdFailed()
                }
            }

            override fun onAdShown() {
                callBack.onAdShown()
            }

            override fun onAdClicked() {
                callBack.onAdClicked()
            }

            override fun onAdDismissed() {
                callBack.onAdDismissed()
            }

            override fun onAdFailed() {
                callBack.onAdFailed()
            }
        })
    }

    /**
     * When the splash ad of splashCoverUnit cannot be shown: its slot is shown as a full-screen
     * insert ad instead.
     */
    fun showFallbackAd(activity: Activity?, splashCoverUnit: SplashCoverUnit) {
        fallbackRender.show(activity, splashCoverUnit.pid, splashCoverUnit.desc)
    }

    /**
     * Created on first use and shared by all fallback calls.
     */
    private val fallbackRender: GroMoreInsertFullAdRender by lazy { GroMoreInsertFullAdRender() }

    /**
     * adReady, params and callBack keep their values. An exception while detaching is only
     * printed, and the reference is cleared anyway.
     */
    fun clearSplashAd() {
        try {
            if (splashAd != null) {
                splashAd?.setAdListener(null)
                splashAd?.setAdDownloadListener(null)
                splashAd?.setAdSourceStatusListener(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        splashAd = null
    }

    /**
     * 展示广告，广告未就绪时回调失败
     */
    fun showSplashAd(
        activity: FragmentActivity,
        adContainer: FrameLayout,
        splashAd: ATSplashAd,
        mSplashCoverUnit: SplashCoverUnit,
        callBack: GroMoreSplashCallback?
    ) {
        val pid = mSplashCoverUnit.pid
        // Attached before the readiness check, so the ad keeps this listener even when the call
        // fails.
        splashAd.setAdListener(SplashShowListener(pid, mSplashCoverUnit, callBack))
        if (!splashAd.isAdReady) {
            Logger.error(TAG, "onAdLoaded: no cache")
            callBack?.onAdFailed()
            return
        }
        // The config uses the latest load's params, not mSplashCoverUnit.
        splashAd.show(activity, adContainer, null, buildShowConfig())
    }
}
