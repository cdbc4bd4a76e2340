/*
 * Shows and drives a floating audio-player panel on top of an activity, backed by a bound
 * AudioService. Binding starts in the constructor; once the service connects, the presenter
 * registers AudioPlayerListener, which keeps the title, progress, time, icon and Lottie animation
 * in step with playback events. Taps on the panel go through onClick, which sends commands to the
 * binder and records statistics. The audioService and audioPlayInfo fields are shared by the click
 * handlers and both inner callbacks. The host should call unbindService (or unregisterCallback)
 * when done, so the listener stops touching the view.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.webkit.URLUtil
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieComposition
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.listen_audio.ui.AudioFloatView1
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R

/**
 * 音频播放悬浮窗管理
 */
class AudioFloatPresenter(
    context: Activity,
    private val audioFloatView: AudioFloatView1,
    val type: String
) :
    View.OnClickListener {
    /**
     * Null until onServiceConnected runs and again after a disconnect, so every command uses a
     * safe call and does nothing while unbound.
     */
    private var audioService: AudioService.AudioBinder? = null
    private val activity: Activity = context
    private val serviceConnection = AudioServiceConnection()
    private val serviceCallback = AudioPlayerListener()
    /**
     * Last track info from the service; its audioStaticId is the id used for play, pause and close
     * statistics.
     */
    private var audioPlayInfo: AudioPlayInfoBean? = null
    /**
     * Starts at 0, which matches none of the named state values below; listener callbacks
     * overwrite it.
     */
    private var playState: Int = 0

    init {
        bindService()
        audioFloatView.audioFloatTitleLayout?.setOnClickListener(this)
        audioFloatView.audioFloatPlayOrPause?.setOnClickListener(this)
        audioFloatView.audioFloatNext?.setOnClickListener(this)
        audioFloatView.audioFloatClose?.setOnClickListener(this)
        audioFloatView.setAnimatorViewCallBack(object : AudioFloatView1.AnimatorViewCallBack {
            override fun onAnimationStart(isShow: Boolean) {
                // The comparison with false also holds while the service is not yet bound, so the
                // title marquee starts on show unless a bound service reports it is not playing.
                if (isShow && audioService?.isPlaying != false) {
                    audioFloatView.audioFloatTitle?.isSelected = true
                }
            }

            override fun onAnimationEnd(isShow: Boolean, snapToRight: Boolean) {
                if (!isShow) {
                    audioFloatView.audioFloatTitle?.isSelected = false
                }
            }

        })
        // The panel itself shares this listener; any click whose id is not matched in onClick
        // toggles expansion.
        audioFloatView.setOnClickListener(this)
    }

    /**
     * 展开详情
     */
    private fun openDetail() {
        audioPlayInfo?.let {
            val bundle = Bundle()
            // If the bean has a link, that same object is changed below, so the ids also stay on
            // the bean's link.
            val link = it.link ?: Extension()
            // Only this type gets ids and the full bean in the bundle; other types open the link
            // with an empty bundle.
            if (type == "video_audio_play") {
                link.tid = it.audioId
                link.aid = it.audioId
                link.type = type
                bundle.putSerializable("audioPlayBean", it)
            }
            ChannelNavigator.openLink(activity, link, 0, null, bundle)
        }
    }

    /**
     * 绑定服务
     */
    private fun bindService() {
        AudioService.bindAudioService(activity, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 解除服务绑定
     */
    fun unbindService() {
        // Removing the listener before unbinding keeps callbacks from reaching the view after this
        // presenter is done.
        audioService?.removeListener(serviceCallback)
        AudioService.unbindAudioService(activity, serviceConnection)
    }

    /**
     * 设置播放或者暂停Icon状态
     */
    fun setPlayPauseIcon(resource: Int) {
        audioFloatView.audioFloatPlayOrPause?.setImageResource(resource)
    }


    /**
     * 播放或者暂停
     */
    private fun togglePlayPause() {
        audioService?.let {
            if (it.isPlaying) {
                it.pausePlay()
                recordStatistic(
                    StatisticUtil.StatisticRecordAction.audiostop,
                    audioPlayInfo?.audioStaticId
                )
            } else {
                it.resumePlay()
                recordStatistic(
                    StatisticUtil.StatisticRecordAction.audiostart,
                    audioPlayInfo?.audioStaticId
                )
            }
        }
    }

    /**
     * 下一首播放
     */
    private fun playNext() {
        audioService?.playNext()
        recordStatistic(StatisticUtil.StatisticRecordAction.audionext, "")

    }


    /**
     * 移除播放监听
     */
    fun unregisterCallback() {
        audioService?.removeListener(serviceCallback)
    }

    /**
     * 展开或折叠悬浮窗
     */
    private fun togglePanel() {
        if (audioFloatView.isExpanded()) {
            audioFloatView.collapse()
        } else {
            // Refreshes the next button just before expanding, because the playlist may have
            // changed while collapsed.
            updateNextButton()
            audioFloatView.toggle()
        }
    }

    /**
     * 折叠面板
     */
    fun collapsePanel() {
        if (audioFloatView.isExpanded()) {
            audioFloatView.collapse()
        }
    }

    /**
     * 关闭悬浮窗
     */
    private fun closeFloat() {
        // Stops the service only if it is bound, and clears the shared current info so later
        // bindings do not bring back the old track.
        audioService?.let {
            it.stopPlaybackAndService()
            AudioService.currentPlayInfo = null
        }
        setFloatVisibility(View.GONE)
        setPlayPauseIcon(R.drawable.audio_float_pause)
        recordStatistic(StatisticUtil.StatisticRecordAction.audiokill, audioPlayInfo?.audioStaticId)
    }

    /**
     * 显示或者隐藏悬浮窗
     */
    fun setFloatVisibility(visibility: Int) {
        // Skips the assignment when nothing changes; progress ticks call this many times.
        if (audioFloatView.visibility == visibility) {
            return
        }
        audioFloatView.visibility = visibility
    }

    fun bindPlayInfo(info: AudioPlayInfoBean?) {
        if (info != null) {
            // Only http or https image values are loaded; anything else clears the image with
            // resource 0.
            if (URLUtil.isNetworkUrl(info.audioImg)){
                audioFloatView.audioFloatImg?.setImageUrl(info.audioImg)
            }else{
                audioFloatView.audioFloatImg?.setImageResource(0)
            }
            audioFloatView.audioFloatTitle?.text = info.audioTitle
            // Float division gives the bar a 0 to 1 fraction, e.g. 30000 ms of 120000 ms is 0.25.
            val progress = 1.0f * info.curPositionInMs / info.lengthInMs
            audioFloatView.audioFloatProgressBar?.progress = progress
            updateNextButton()
            updateTimeText(info.curPositionInMs, info.lengthInMs)
        }
    }

    private fun updateNextButton() {
        audioFloatView.audioFloatNext?.visibility =
            if (audioService?.hasNext() == true) View.VISIBLE else View.GONE
    }


    private fun updateTimeText(position: Int, duration: Int) {
        if (audioFloatView.audioFloatTime != null) {
            // Integer division truncates to whole seconds: 65500 ms becomes 65.
            val curTime = position / 1000
            val totalTime = duration / 1000
            // 当前时间/总时长
            val curText = ActivityUtils.formatPlayTime(curTime, totalTime)
            val totalText = ActivityUtils.formatDuration(totalTime)
            audioFloatView.audioFloatTime?.text = "$curText/$totalText"
        }
    }

    fun updateWindowHeight(height: Int) {
        audioFloatView.windowHeight = height
        // The cast throws unless the panel sits in a RelativeLayout.
        val layoutParams = audioFloatView.layoutParams as RelativeLayout.LayoutParams
        // Places the 62 dp panel at the right edge, inset by margin_9. For example, a 1080 px
        // screen where 62 dp is 186 px and margin_9 is 27 gives a left margin of 867.
        layoutParams.leftMargin =
            ImageModeHelper.getScreenWidth(activity) - audioFloatView.margin_9 - ImageModeHelper.dip2px(
                activity,
                62f
            )
        // Puts the panel's top 62 dp above the given window height, so the panel sits at the
        // bottom.
        layoutParams.topMargin =
            audioFloatView.windowHeight - ImageModeHelper.dip2px(activity, 62f)
        audioFloatView.layoutParams = layoutParams
        audioFloatView.maxBottomMargin = ImageModeHelper.dip2px(activity, 62f)
    }

    override fun onClick(v: View) {
        // 如果是动画则不执行
        if (audioFloatView.isAnimating()) {
            return
        }
        // 重置状态
        audioFloatView.scheduleAutoHide()

        // 根据不同的视图ID执行不同的操作
        when (v.getId()) {
            R.id.audio_float_close -> // 关闭按钮
                closeFloat()

            R.id.audio_float_next -> // 下一首按钮
                playNext()

            R.id.audio_float_play_or_pause -> // 播放或暂停按钮
                togglePlayPause()

            R.id.audio_float_title_layout -> openDetail()

            else -> togglePanel()
        }
    }


    private fun updatePlayIcon(isPlaying: Boolean) {
        if (isPlaying) {
            setPlayPauseIcon(R.drawable.audio_float_pause)
        } else {
            setPlayPauseIcon(R.drawable.audio_float_play)
        }
    }


    private fun playFloatAnimation(play: Boolean) {
        // The composition is loaded from assets on each call and applied in the callback; nothing
        // changes if loading returns null.
        LottieComposition.Factory.fromAssetFileName(
            activity, "lottie/audio_detail_floating_notes.json"
        ) { composition: LottieComposition? ->
            if (composition != null) {
                audioFloatView.audioFloatProgressCenter?.setComposition(composition)
                if (play) {
                    audioFloatView.audioFloatProgressCenter?.loop(true)
                    audioFloatView.audioFloatProgressCenter?.playAnimation()
                } else {
                    // Moving to the last frame before cancelling leaves the notes still on that
                    // frame instead of vanishing.
                    audioFloatView.audioFloatProgressCenter?.progress = 1.0f
                    audioFloatView.audioFloatProgressCenter?.cancelAnimation()
                    audioFloatView.audioFloatProgressCenter?.loop(false)
                }
            }
        }
    }

    inner class AudioServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The safe cast leaves the field null for any other binder type, and then the block
            // below is skipped.
            audioService = service as? AudioService.AudioBinder
            audioService?.let {
                playFloatAnimation(it.isPlaying)
                it.addListener(serviceCallback)
                // The panel shows only when a track is paused or playing; otherwise it is hidden
                // until a listener event makes it visible.
                if (it.isPaused || it.isPlaying) {
                    audioFloatView.visibility = View.VISIBLE
                    audioPlayInfo = it.currentPlayInfo
                    bindPlayInfo(audioPlayInfo)
                    updatePlayIcon(it.isPlaying)
                } else {
                    audioFloatView.visibility = View.GONE
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            audioService = null
        }
    }

    inner class AudioPlayerListener : PlayerCallback {
        override fun onProgressUpdate(position: Int, duration: Int) {
            updateTimeText(position, duration)
            audioFloatView.audioFloatProgressBar?.progress = 1.0f * position / duration
            // Each tick forces the panel visible, so it reappears during playback even after being
            // hidden.
            setFloatVisibility(View.VISIBLE)
        }

        override fun onSeek(position: Int) {
        }

        override fun onPrepared() {
        }

        override fun onLoading() {
        }

        override fun onTrackChanged(info: AudioPlayInfoBean?) {
            setFloatVisibility(View.VISIBLE)
            playState = startedState
            audioPlayInfo = info
            bindPlayInfo(audioPlayInfo)
            playFloatAnimation(true)
            audioFloatView.audioFloatTitle?.isSelected = true
            setPlayPauseIcon(R.drawable.audio_float_pause)

        }

        override fun onStop() {
            setFloatVisibility(View.GONE)
            setPlayPauseIcon(R.drawable.audio_float_play)
        }

        /**
         * Updates the title and time only; the image, progress bar and icon keep their earlier
         * values.
         */
        override fun onTrackRestored(info: AudioPlayInfoBean?) {
            playState = loadingState
            if (info != null) {
                audioPlayInfo = info
                audioFloatView.audioFloatTitle?.text = info.audioTitle
                updateTimeText(info.curPositionInMs, info.lengthInMs)
            }
        }

        override fun onCompletion() {
            playState = completedState
            setPlayPauseIcon(R.drawable.audio_float_play)
        }

        override fun onError() {
            setPlayPauseIcon(R.drawable.audio_float_play)
        }

        override fun onPause() {
            setFloatVisibility(View.VISIBLE)
            playState = pausedState
            setPlayPauseIcon(R.drawable.audio_float_play)
            playFloatAnimation(false)
            audioFloatView.audioFloatTitle?.isSelected = false
        }

        override fun onResume() {
            setFloatVisibility(View.VISIBLE)
            playState = resumedState
            setPlayPauseIcon(R.drawable.audio_float_pause)
            playFloatAnimation(true)
            audioFloatView.audioFloatTitle?.isSelected = true
        }
    }

    private val stateNone = -1
    private val statePlaying = 1
    /**
     * These values are 2, 4, 5, 6 and 8, derived from statePlaying = 1.
     */
    val loadingState = statePlaying + 1
    val startedState = statePlaying + 3
    val pausedState = statePlaying + 4
    val resumedState = statePlaying + 5
    val completedState = statePlaying + 7

    /**
     * 记录统计
     */
    private fun recordStatistic(action: StatisticUtil.StatisticRecordAction, staticId: String?) {
        // 记录action统计
        ActionStatistic.newActionStatistic().addType(action).addId(staticId).start()
        // The same action goes both to the action statistic chain and as an ACTION object to the
        // backend; playNext sends an empty id.
        val bean = ActionBean()
        bean.type = action.toString()
        bean.id = staticId
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, bean)
    }
}
