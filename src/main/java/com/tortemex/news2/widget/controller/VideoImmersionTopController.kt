/*
 * Gives list videos a dark immersion look on top of VideoListController. It sets a dark
 * placeholder and a light title colour, and swaps the seek thumb between pressed and normal
 * drawables while the user drags. Through controllerListener it reports lock on show and unlock on
 * hide, and it clears loading on Wi-Fi or once the traffic hint is marked shown. On a mobile
 * connection it schedules markRotationHintShown one second later, unless Config.KEEP_TRAFFIC_TIPS
 * is set. That method stores the shown flag in preferences and refreshes the start button.
 */
package com.tortemex.news2.widget.controller

import android.content.Context
import android.net.NetworkInfo
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tortemex.news2.Config
import com.tortemex.news2.bean.video.VideoInfo
import com.ifext.newvideo.R
import unnamed.SharedPrefs
import unnamed.ViewUtils

/**
 * Dark-themed immersion controller. It always sets thumbEnabled and uses timeoutMs as the
 * auto-hide delay.
 */
open class VideoImmersionTopController : VideoListController {
    constructor(context: Context, needThumb: Boolean, showMiniSeekBar: Boolean) : this(context, null, needThumb, showMiniSeekBar)
    constructor(context: Context, attrs: AttributeSet?, needThumb: Boolean, showMiniSeekBar: Boolean) : super(context, attrs, needThumb, showMiniSeekBar, true) {
        thumbEnabled = true

        autoHideDelay = timeoutMs
    }

    override fun setupClickListener() {
        super.setupClickListener()
    }

    override fun initLayouts() {
        super.initLayouts()
        setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable)

        // The title colour is applied only when a context is available.
        if (context != null) {
            titleView.setTextColor(context.resources.getColor(R.color.color_E6E6E6))
        }
    }

    override fun onMobileConnected(netInfo: NetworkInfo?) {
        super.onMobileConnected(netInfo)
        if (Config.KEEP_TRAFFIC_TIPS) return
        // Posted through handler, so the hint is marked shown 1000 ms after the mobile connection
        // is reported.
        handler.postDelayed({
            markRotationHintShown()
        }, 1000)
    }

    override fun resetForPlay() {
        super.resetForPlay()
        // The end layout is hidden on every reset before play.
        ViewUtils.setVisibilitySafely(endLayout, View.GONE)
    }

    override fun syncPlayerState() {
        super.syncPlayerState()
    }

    override fun onSeekStart() {
        super.onSeekStart()
        // The pressed thumb stays until onSeekEnd puts back the normal drawable.
        seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.ivideo_immersion_seek_thumb_pressed)
    }

    override fun onSeekEnd(progress: Long) {
        super.onSeekEnd(progress)
        seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.ivideo_immersion_seek_thumb)
    }

    /**
     * Does not call super; the start button's background changes only when it exists and is not
     * animating, so a running Lottie animation is left untouched.
     */
    override fun updateStartPauseState() {
        val player = this.player
        if (player != null) {
            val lottieAnimationView = startButton
            if (lottieAnimationView != null && !lottieAnimationView.isAnimating) {
                if (player.isPlaying) {
                    lottieAnimationView.setBackgroundResource(R.drawable.video_immersion_pause)
                } else {
                    lottieAnimationView.setBackgroundResource(R.drawable.video_immersion_play)
                }
            }
        }
    }

    override fun getNormalLayout(): View {
        return layoutInflater.inflate(R.layout.controller_detail_normal_layout, null)
    }

    override fun showControllerDefault() {
        super.showControllerDefault()
        // Shown controls report lock true and hideController reports false, so the listener always
        // gets the matching state.
        controllerListener?.onLockChanged(true)
    }

    override fun markRotationHintShown() {
        super.markRotationHintShown()
        // Persists under the key "have_shown_traffic_tips" that the traffic tip was shown.
        SharedPrefs.putBooleanPref(context, "have_shown_traffic_tips", true)
        updateStartPauseState()
        controllerListener?.onLoadingChanged(false)
    }

    override fun onWifiConnected(netInfo: NetworkInfo?) {
        super.onWifiConnected(netInfo)
        controllerListener?.onLoadingChanged(false)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun hideController() {
        super.hideController()
        controllerListener?.onLockChanged(false)
    }

    override fun setVideoInfo(videoInfo: VideoInfo?) {
        super.setVideoInfo(videoInfo)
    }
}
