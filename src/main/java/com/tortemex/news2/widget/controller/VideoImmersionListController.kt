/*
 * Drives an immersive list-video overlay on top of the dark controller. It inflates its own bottom
 * and normal layouts through view binding, keeps the bottom bar hidden, and shows or hides a
 * full-size container that holds a play/pause image, its label and a full-video icon. When the
 * controller stops, onControllerStop passes the whole seconds left to adjustVolumeForSeconds,
 * which halves the music stream near the end and mutes the player in the final second. The field
 * volume holds the user's level; onVolumeChanged refreshes it only while
 * shouldReceiverChangeVolume is clear, and resetForPlay restores it before the next play. Most
 * overrides that touch views check isInitialized first and do nothing until the layouts are
 * inflated.
 */
package com.tortemex.news2.widget.controller

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tortemex.news2.Config
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.databinding.ControllerImmersionBottomLayoutBinding
import com.tortemex.news2.databinding.ControllerImmersionNormalLayoutBinding
import com.ifext.newvideo.R
import unnamed.Logger

class VideoImmersionListController : VideoImmersionTopController {
    /**
     * Assigned only in getBottomLayout; the isInitialized guards below depend on that.
     */
    lateinit var bottomBinding: ControllerImmersionBottomLayoutBinding
    /**
     * Assigned only in getNormalLayout, which also inflates the play image, label and full-video
     * views used here.
     */
    lateinit var normalBinding: ControllerImmersionNormalLayoutBinding
    /**
     * Remembered music-stream level; it is the base for halving and the value restored in
     * resetForPlay.
     */
    var volume = 0
    var hasChangeVolumeLastSeconds = false
    /**
     * True while the stream is halved; it stops onVolumeChanged from storing the halved level as
     * the user's own.
     */
    var shouldReceiverChangeVolume = false


    /**
     * Runs after the superclass constructor, so it captures the stream volume at construction and
     * then sets autoHideDelay to timeoutMs again.
     */
    init {
        if (audioManager == null)
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        autoHideDelay = timeoutMs
    }

    constructor(context: Context, needThumb: Boolean, showMiniSeekBar: Boolean) : this(context, null, needThumb, showMiniSeekBar)
    constructor(context: Context, attrs: AttributeSet?, needThumb: Boolean, showMiniSeekBar: Boolean) : super(context, attrs, needThumb, showMiniSeekBar)

    override fun setupClickListener() {
        super.setupClickListener()
        if (!::normalBinding.isInitialized) return
        normalBinding.layoutImmersionFull.playImage.setOnClickListener(this)
        normalBinding.layoutImmersionFull.playend.fullVideo.setOnClickListener(this)
    }

    override fun initLayouts() {
        super.initLayouts()
        if (!::bottomBinding.isInitialized) return
        if (!::normalBinding.isInitialized) return
        bottomBinding.bottomLayout?.visibility = View.GONE
        normalBinding.layoutImmersionFull.container.visibility = View.VISIBLE
    }

    override fun resetForPlay() {
        super.resetForPlay()
        // Undoes the final-second mute or the halving by giving the player full gain and putting
        // the stream back at the remembered level.
        if(hasChangeVolumeLastSeconds || shouldReceiverChangeVolume){
            player.setVolume(1F)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

        }
        // Clearing the flag lets onVolumeChanged track the user's changes again.
        shouldReceiverChangeVolume = false
    }

    override fun syncPlayerState() {
        super.syncPlayerState()
        if (!::normalBinding.isInitialized) {
            return
        }
        if (!::bottomBinding.isInitialized) {
            return
        }
        bottomBinding.bottomLayout?.visibility = View.GONE
        // After the parent syncs, the bottom bar and the immersion container both stay hidden.
        normalBinding.layoutImmersionFull.container.visibility = View.GONE
    }

    override fun onControllerStop() {
        super.onControllerStop()
        if( player != null){
            val duration = player.duration
            val curProgress = player.currentPosition
            if(curProgress > 0 && duration > 0){
                // Milliseconds left, divided into whole seconds: a duration of 60000 at position
                // 57500 gives 2, and at 59400 it gives 0.
                val lastSecond = (duration - curProgress) / 1000
                adjustVolumeForSeconds(lastSecond.toInt())
            }
        }
    }

    override fun onVolumeChanged() {
        super.onVolumeChanged()
        // Only remember the user's volume while it is not being lowered for the ending
        if(!shouldReceiverChangeVolume){
            if (audioManager != null) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
    }

    override fun showStartState() {
        super.showStartState()

        if (!::bottomBinding.isInitialized || !::normalBinding.isInitialized) return

        startButton?.visibility = View.GONE
        bottomBinding.bottomLayout?.visibility = View.GONE
        // The container is shown only while flowToastView is hidden.
        if (flowToastView.visibility == View.GONE) {
            normalBinding.layoutImmersionFull.container.visibility = View.VISIBLE
        }
    }

    /**
     * Does not call super, so only the overlay's image and label change: the pause icon while
     * playing and the play icon otherwise.
     */
    override fun updateStartPauseState() {
        if (!::normalBinding.isInitialized) {
            return
        }
        val player = this.player
        if (player != null) {
            if (player.isPlaying) {
                normalBinding.layoutImmersionFull.playImage?.setImageResource(R.drawable.video_immersion_pause)
                normalBinding.layoutImmersionFull.playText?.text = context.getText(R.string.video_pause)
            } else {
                normalBinding.layoutImmersionFull.playImage?.setImageResource(R.drawable.video_immersion_play)
                normalBinding.layoutImmersionFull.playText?.text = context.getText(R.string.video_play)
            }
        }
    }

    override fun getBottomLayout(): View {
        // Inflated with no parent and returned unattached.
        bottomBinding = ControllerImmersionBottomLayoutBinding.inflate(layoutInflater, null, false)
        return bottomBinding.root
    }


    override fun getNormalLayout(): View {
        normalBinding = ControllerImmersionNormalLayoutBinding.inflate(layoutInflater, null, false)
        return normalBinding.root
    }

    override fun applyVolumeMute() {
        super.applyVolumeMute()
        if (!::bottomBinding.isInitialized) return
        bottomBinding.bottomLayout?.visibility = View.GONE
    }

    // Halves the volume in the configured last seconds and mutes the player in the final one
    fun adjustVolumeForSeconds(lastSecond: Int) {
        // With a fade window of 3 seconds, 2 seconds left halves the stream and 0 mutes the
        // player; 3 or more leaves both alone.
        if(videoInfo != null && Config.VOLUME_FADE_SECONDS >= 1 && lastSecond < Config.VOLUME_FADE_SECONDS){
            if(lastSecond < 1){
                // Sets the player's own gain to zero and leaves the system stream as it is.
                player.setVolume(0F)
                hasChangeVolumeLastSeconds = true
            }else {
                shouldReceiverChangeVolume = true
                // Halves from the remembered level and rounds, so a level of 7 becomes round(3.5)
                // = 4.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume / 2f), 0)
                Logger.e("bigImgPreview", "$lastSecond===${Math.round(volume / 2f)}")
            }
        }

    }

    override fun showControllerDefault() {
        super.showControllerDefault()
        if (!::bottomBinding.isInitialized || !::normalBinding.isInitialized) return

        startButton?.visibility = View.GONE
        bottomBinding.bottomLayout?.visibility = View.GONE
        // Unlike showStartState and showController, this shows the container without checking
        // flowToastView.
        normalBinding.layoutImmersionFull.container.visibility = View.VISIBLE
    }

    override fun showController(timeout: Int) {
        super.showController(timeout)
        if (!::normalBinding.isInitialized) return
        startButton?.visibility = View.GONE
        bottomBinding.bottomLayout?.visibility = View.GONE
        if (flowToastView.visibility == View.GONE) {
            normalBinding.layoutImmersionFull.container.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.img_video_immersion_play -> {
                // While preparing, the button replays and makes the container background
                // transparent; otherwise it toggles play/pause. Either way, the controller is then
                // shown again.
                if (preparing) {
                    replay()
                    updateStartPauseState()
                    normalBinding.layoutImmersionFull.container.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                } else {
                    togglePlayPause()
                    updateStartPauseState()
                }
                showControllerDefault()
            }
            R.id.full_video -> {
                // The full-video icon only tells the listener to unmute.
                controllerListener?.onMuteChanged(false)
            }
        }
    }

    override fun hideController() {
        super.hideController()
        if (!::bottomBinding.isInitialized || !::normalBinding.isInitialized) return
        bottomBinding.bottomLayout?.visibility = View.GONE
        normalBinding.layoutImmersionFull.container.visibility = View.GONE
    }

    override fun setVideoInfo(videoInfo: VideoInfo?) {
        super.setVideoInfo(videoInfo)
        if (!::normalBinding.isInitialized) return
        // The icon is visible only when showFullIcon is exactly "1"; any other value, including
        // null, hides it.
        normalBinding.layoutImmersionFull.playend.fullVideo?.visibility = if ("1" == this.videoInfo.showFullIcon) VISIBLE else GONE
    }
}
