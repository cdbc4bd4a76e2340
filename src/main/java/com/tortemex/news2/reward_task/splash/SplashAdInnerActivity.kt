/*
 * Shows a splash ad that was loaded before this activity started, then closes the activity.
 * onCreate sets up a full-screen white window, inflates the layout and binds the ad container.
 * showAdFromIntent then reads the launch extras and, when they qualify, showAdThenFinish hands the
 * container and cover data to the shared preloader. Each path that cannot show the ad calls finish
 * at once, and the ad's close and failure callbacks also call finish, so the activity stays open
 * only while the ad is up. The remaining lifecycle overrides wrap the base calls with
 * instrumentation hooks.
 */
package com.tortemex.news2.reward_task.splash

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.ActivityStateUtils
import unnamed.ImageModeHelper
import unnamed.Logger
import unnamed.SplashAdEvents
import unnamed.SplashAdPreloader

@NBSInstrumented
class SplashAdInnerActivity : BaseFragmentActivity() {
    private val tag = "SplashAdInnerActivity"
    lateinit var adContainer: FrameLayout

    fun showAdFromIntent(){
        // Skips all work once the activity is destroyed, so no ad is attached to a dead window.
        if (ActivityStateUtils.isActivityDestroyed(this)) {
            return
        }
        // A missing intent and a missing extra both give 0, which fails the check below and ends
        // in finish.
        val fromType = intent?.getIntExtra("COVER_STORY_TAG", 0) ?: 0
        var splashCoverUnit: SplashCoverUnit? = null
        try {
            // The cast sits inside the try, so a payload of another type is logged and left as
            // null instead of crashing onCreate.
            splashCoverUnit = intent!!.getSerializableExtra("splash_web_ad_data") as SplashCoverUnit?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.info(tag, "----fromType:" + fromType + ", splashCoverUnit:" + splashCoverUnit)
        // Only a launch type of exactly 6 with cover data present shows the ad. Any other value,
        // such as the default 0, closes the activity.
        if (fromType == 6 && splashCoverUnit != null) {
            showAdThenFinish(splashCoverUnit, fromType)
        } else {
            finish()
        }
    }

    /**
     * 显示已加载好的广告
     */
    fun showAdThenFinish(splashCoverUnit: SplashCoverUnit, fromType: Int) {
        Logger.debug(tag, "showAdThenFinish() called with: splashCoverUnit = $splashCoverUnit, fromType = $fromType")
        // Needs both the preloaded ad object and the ready flag. If either is missing there is
        // nothing to show, and the activity finishes right away.
        if (SplashAdPreloader.splashAd != null && SplashAdPreloader.adReady) {
            // The ad is taken from the preloader rather than loaded here. A caller must finish
            // preloading before starting this activity, or it closes without showing anything.
            SplashAdPreloader.showSplashAd(this, adContainer, SplashAdPreloader.splashAd!!, splashCoverUnit, object : SplashAdEvents.GroMoreSplashCallback() {
                override fun onAdClosed() {
                    finish()
                }

                override fun onAdFailed() {
                    finish()
                }

                // Being shown does not end the activity; only a close or a failure does.
                override fun onAdShown() {
                }

            })
        } else {
            finish()
        }
    }

    //隐藏状态栏和导航栏
    fun hideSystemUI(decorView: View?) {
        // Enables sticky immersive mode.
        decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN) // Hide status bar

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.white)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // When the helper reports full-screen mode, the content is also laid out under the status
        // bar.
        if (ImageModeHelper.isFullScreen(this)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.view_stub_splash_fragment_fengfei)
        // Must be assigned before showAdFromIntent runs, because showAdThenFinish reads the
        // lateinit container and would throw if it were still unset.
        adContainer=findViewById(R.id.splash_fengfei_container)
        showAdFromIntent()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Passes the event to the instrumentation first, then returns whatever the base class's normal
     * dispatch returns.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Stop is reported with a single call before super, not with a begin/end pair around it like
     * the other lifecycle methods.
     */
    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
