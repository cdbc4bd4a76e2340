/*
 * Runs the audio playback screen: it reads an album id, a topic id and an optional play item from
 * the intent extras, binds to AudioService, and mirrors the service's playback state in a seek
 * bar, time labels and control buttons. Startup goes from onCreate through initViews,
 * startPlayerService and requestAlbumData. The album response fills the shared playList, hands it
 * to the binder and picks the item matching topicId. Once the binder connects, rebuildPlayList
 * registers PlaybackListener and starts the current item, and that listener's callbacks then
 * update progress, loading and the play/pause icon. playInfo is the current-item state shared by
 * all of these paths and replaced by the request result, onPrepared and onPlayStart.
 */
package com.tortemex.news2.listen_audio.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.SeekBar

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityAudioPlayDetailBinding
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.listen_audio.data.ConvertUtils
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.fragment.SpeedDialogFragment
import com.tortemex.news2.widget.IfengTop
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.jaltavia.app.BaseFragment
import com.jaltavia.app.BaseFragmentActivity

import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import unnamed.BeanParsers
import unnamed.ClickGuard
import unnamed.DataRequest
import unnamed.EmptyUtils
import unnamed.FollowUtil
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.LoadCallback
import unnamed.NumberUtil
import unnamed.PlayerCallback
import unnamed.ScreenUtil
import unnamed.SharedPrefs
import unnamed.UrlUtil
import unnamed.VideoTypeUtil

/**
 * 听播放
 */
class AudioPlayActivity : BaseFragmentActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    IfengTop.OnTopActionListener {
    private val TAG = "AudioPlayActivity"
    /**
     * Binder to the playback service. It is null until onServiceConnected and again after
     * onServiceDisconnected, and every call goes through ?., so the controls do nothing while the
     * service is unbound.
     */
    private var playService: AudioService.AudioBinder? = null
    /**
     * One connection instance, so the same object is passed to bind in startPlayerService and to
     * unbind in onDestroy.
     */
    private val serviceConnection = PlayServiceConnection()
    /**
     * A single listener instance, so the removeListener call in onDestroy removes the same object
     * that rebuildPlayList added.
     */
    private val playerListener = PlaybackListener()
    private var channel: Channel? = null
    /**
     * Set in readPageStatistic from the link extra's aid, and topicId below from its tid; both are
     * null when the link extra is absent.
     */
    private var albumId: String? = null
    private var topicId: String? = null
    private var albumBean: AudioAlbumBean? = null
    private var channelItemBean: ChannelItemBean? = null
    private var playInfo: AudioPlayInfoBean? = null
    /**
     * Page number for the next album request. -1 means the URL gets no page parameter; after a
     * response whose current_page is above 0 it becomes that page plus one, so a response for page
     * 2 makes the next request ask for page 3.
     */
    private var currentPage = -1
    /**
     * Accumulates items across album pages and is handed to the binder whole on each response; new
     * items are skipped when contains() already finds an equal entry.
     */
    private var playList: CopyOnWriteArrayList<AudioPlayInfoBean> = CopyOnWriteArrayList()
    var timeCloseFragment: TimeCloseDialogFragment? = null
    /**
     * Pixel widths for the two time labels; updateProgress picks the hour width for items of an
     * hour or longer.
     */
    private var hourTimeWidth = 0
    private var minuteTimeWidth = 0
    /**
     * Nullable because it is copied from the response info's isSubs(); while it is null,
     * onRightImageClick does nothing.
     */
    var subscribed: Boolean? = false
    var subsId: String? = null
    private var queryString: String? = null
    /**
     * Set only after the bind call, so onDestroy unbinds only when a bind was made; it stays false
     * when onCreate finishes early on missing ids.
     */
    private var serviceBound = false

    lateinit var binding: ActivityAudioPlayDetailBinding

    /**
     * Message 100 is the loading timeout that showLoading posts; hideLoadingView removes it.
     */
    @SuppressLint("HandlerLeak")
    private val handler = PlayHandler()

    // Hides the loading view if it is still showing after the timeout
    private inner class PlayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only showLoading sends what 100, with a 10 000 ms delay, so this runs only when
            // loading was never cleared within that time.
            if (msg.what == 100) {
                showPausedState()
            }
        }
    }

    /**
     * Order matters: the layout is inflated before anything else, the id check can end the screen
     * before any view or service work, and the album request comes after the bind call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityAudioPlayDetailBinding.inflate(getLayoutInflater())
        setContentView(this.binding.getRoot())

        // Marks the page as shown; onResume and onPause keep this flag current afterwards.
        isForeground = true
        // The statistic takes its ids from playInfo, so it reports whatever readPageStatistic has
        // set by this point, possibly nulls.
        reportPageStatistic()
        // With neither album nor topic id there is nothing to request, so the screen closes before
        // views, service or request are set up.
        if (this.isDataEmpty) {
            Logger.warn(TAG, "finish! cause dataError")
            finish()
            return
        }
        initViews()
        startPlayerService()
        requestAlbumData()
    }

    /**
     * True only when both ids are empty; either one alone is enough to build a request.
     */
    private val isDataEmpty: Boolean
        private get() {
            return TextUtils.isEmpty(this.albumId) && TextUtils.isEmpty(this.topicId)
        }

    /**
     * Reads the extras into fields; channel and channelItemBean have to be set before findPlayInfo
     * runs because it reads both.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        this.queryString = getExtra("extra.com.ifeng.news2.queryString") as String?
        val link = getExtra("extra.com.ifeng.news2.link", null) as Extension?
        this.albumId = link?.getAid()
        this.topicId = link?.getTid()
        this.channel = getExtra("extra.com.ifeng.news2.channel") as Channel?
        this.channelItemBean = getExtra("audio_bean", null) as ChannelItemBean?
        this.playInfo = findPlayInfo()
        Logger.debug(TAG, String.format("obtainExtras %s", this.playInfo))
    }

    /**
     * Tries three sources in turn: an explicit play-item extra, a conversion of channelItemBean
     * using an info bean that carries the channel id, and the service's current item, taken only
     * when its audio id equals topicId and it is an audio-link item. Returns null when all fail;
     * requestAlbumData then picks the item from the list.
     */
    private fun findPlayInfo(): AudioPlayInfoBean? {
        var playInfo = getExtra("audioPlayBean") as AudioPlayInfoBean?
        if (playInfo == null) {
            val infoBean = AudioAlbumBean.DataBean.InfoBean()
            infoBean.setStaticId(this.channel?.getId())
            playInfo = ConvertUtils.getInstance().channelItemToPlayInfo(this.channelItemBean, infoBean)
        }
        if (playInfo == null) {
            val currentPlayInfo = AudioService.currentPlayInfo
            if (currentPlayInfo != null && TextUtils.equals(this.topicId, currentPlayInfo.getAudioId()) && currentPlayInfo.isLinkTypeAudioPlay) {
                playInfo = AudioService.currentPlayInfo
            }
        }
        return playInfo
    }

    /**
     * Sets up dimensions, cover size, header, the speed label and every click target; the seek bar
     * starts disabled and listeners are all this activity.
     */
    private fun initViews() {
        val res = this.getResources()
        this.hourTimeWidth = res.getDimension(R.dimen.audio_play_time_hour_width).toInt()
        this.minuteTimeWidth = res.getDimension(R.dimen.audio_play_time_minute_width).toInt()
        // Cover size is applied before the header so the image loads into a view that already has
        // its width and height.
        updateCoverSize()
        refreshHeader()
        val leftText = this.binding.layoutPlayer.audioPlayTop.getBack()
        if (leftText != null) {
            leftText.setOnClickListener(this)
        }
        this.binding.layoutPlayer.audioPlayTop.setAllContentClickListener(this)
        // The speed button shows only when VideoTypeUtil reports speed enabled; the saved speed is
        // still shown on its label.
        binding.layoutPlayer.audioPlaySpeed.setVisibility(if (VideoTypeUtil.isSpeedEnabled()) View.VISIBLE else View.GONE)
        binding.layoutPlayer.audioPlaySpeed.setText(formatSpeed(getSavedSpeed()))
        // Stays disabled until the first onProgress callback enables it, so the user cannot seek
        // before playback reports a position.
        binding.layoutPlayer.audioPlaySeekbar.setEnabled(false)
        // setSplitTrack exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            binding.layoutPlayer.audioPlaySeekbar.setSplitTrack(false)
        }
        binding.layoutPlayer.audioPlaySeekbar.setOnSeekBarChangeListener(this)
        val l = this
        binding.layoutPlayer.audioPlayPre.setOnClickListener(l)
        binding.layoutPlayer.audioPlayOrPause.setOnClickListener(l)
        binding.layoutPlayer.audioPlayNext.setOnClickListener(l)
        binding.layoutPlayer.audioPlayTimeClose.setOnClickListener(l)
        binding.layoutPlayer.audioPlaySpeed.setOnClickListener(l)
        binding.layoutPlayer.audioPlayMenu.setOnClickListener(l)
        binding.layoutPlayList.audioPlayListLayout.setOnClickListener(l)
        // The list content is made clickable but falls to the empty else branch in onClick, so
        // taps inside the list are consumed there and do not reach the outer layout, whose click
        // hides the list.
        binding.layoutPlayList.audioPlayListContent.setOnClickListener(l)
        binding.layoutPlayList.audioPlayListContent.setEnabled(true)
        binding.layoutPlayList.audioPlayListContent.setClickable(true)
        // Items that come from a video get a right-side text button that leads to jumpToVideo, a
        // center-cropped cover, and the top bar's right image hidden.
        if (this.playInfo?.isLinkTypeVideoAudioPlay == true) {
            val rightText = this.binding.layoutPlayer.audioPlayTop.getRightTxt()
            if (rightText != null) {
                rightText.setOnClickListener(this)
            }
            this.binding.layoutPlayer.audioPlayTop.setRightText(this, R.string.check_video)
            this.binding.layoutPlayer.audioPlayTop.setRightTextBg(R.drawable.ifeng_top_title_right_txt_bg)
            binding.layoutPlayer.audioPlayCover.setScaleType(ImageView.ScaleType.CENTER_CROP)
            this.binding.layoutPlayer.audioPlayTop.findViewById<ImageView>(R.id.right).setVisibility(View.GONE)
        }
    }

    /**
     * Fills title, source, cover and progress from playInfo; with a null playInfo the texts are
     * set to null. It also resets buffering progress and the previous/next button states.
     */
    private fun refreshHeader() {
        this.binding.layoutPlayer.audioPlayTop.setTextContent(this.playInfo?.getDocTitle())
        this.binding.layoutPlayer.audioPlayTitle.setText(this.playInfo?.getAudioTitle())
        this.binding.layoutPlayer.audioPlaySource.setText(this.playInfo?.getDocSource())
        // Audio-link items always show a fixed source string instead of the item's own source.
        if (this.playInfo?.isLinkTypeAudioPlay == true) {
            binding.layoutPlayer.audioPlaySource.setText(getResources().getString(R.string.from_ximalaya))
        }
        ChannelItemRenderUtil.setImageBackground(binding.layoutPlayer.audioPlayCover.getContext(), binding.layoutPlayer.audioPlayCover)
        binding.layoutPlayer.audioPlayCover.setImageUrl(this.playInfo?.getAudioImg())
        postCoverResize()
        // Duration is parsed as seconds and the stored position is converted from ms to seconds,
        // so 95 000 ms shows as 95.
        updateProgress(
            NumberUtil.parseInt(this.playInfo?.getDuration()),
            NumberUtil.parseInt(
                (this.playInfo?.getCurPositionInMs()?.div(1000)).toString()
            )
        )
        binding.layoutPlayer.audioPlaySeekbar.setSecondaryProgress(0)
        updatePlayerButtons()
    }

    /**
     * After layout, forces the cover square to its smaller side and stores that size so
     * updateCoverSize can apply it at once next time; a 900×800 cover becomes 800×800.
     */
    private fun postCoverResize() {
        binding.layoutPlayer.audioPlayCover.post(object : Runnable {
            override fun run() {
                if (binding.layoutPlayer.audioPlayCover.getWidth() != binding.layoutPlayer.audioPlayCover.getHeight()) {
                    val min = Math.min(binding.layoutPlayer.audioPlayCover.getWidth(), binding.layoutPlayer.audioPlayCover.getHeight())
                    binding.layoutPlayer.audioPlayCover.getLayoutParams().width = min
                    binding.layoutPlayer.audioPlayCover.getLayoutParams().height = min
                    SharedPrefs.putIntPref(this@AudioPlayActivity, "audio_play_cover_w_h", min)
                }
            }
        })
    }

    /**
     * Both arguments are seconds. The bar takes an integer percent, so total 300 and progress 75
     * give 25, and a total of 0 or less gives 0. Items of 3600 s or more get the wider time
     * labels.
     */
    private fun updateProgress(total: Int, progress: Int) {
        val percent = (if (total <= 0) 0 else (progress * 100) / total)
        binding.layoutPlayer.audioPlaySeekbar.setProgress(percent)
        val timeViewWidth = (if (total >= 3600) this.hourTimeWidth else this.minuteTimeWidth)
        // Widths are set only when they differ, so repeated progress ticks do not keep resetting
        // them.
        if (binding.layoutPlayer.audioPlayCurrentTime.getWidth() != timeViewWidth) {
            binding.layoutPlayer.audioPlayCurrentTime.setWidth(timeViewWidth)
            binding.layoutPlayer.audioPlayTotalTime.setWidth(timeViewWidth)
        }
        updateTimeText(progress, total)
        binding.layoutPlayer.audioPlayTotalTime.setText(VideoTypeUtil.formatTime(total))
    }

    /**
     * The previous button is selected when the binder reports hasPrev and the next button when it
     * reports hasNext; both are unselected while unbound.
     */
    private fun updatePlayerButtons() {
        binding.layoutPlayer.audioPlayPre.setSelected(isServicePaused())
        binding.layoutPlayer.audioPlayNext.setSelected(isServicePlaying())
    }

    /**
     * Posts the timeout message 100 after 10 s; if nothing clears loading by then, PlayHandler
     * switches to the paused state.
     */
    private fun showLoading() {
        binding.layoutPlayer.audioPlayLoading.setVisibility(View.VISIBLE)
        binding.layoutPlayer.audioPlayLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_audio_play_loaing))
        this.handler.sendEmptyMessageDelayed(100, 10000)
    }

    /**
     * The pending timeout is removed first, even when the view is already gone, so a stale timeout
     * cannot later flip the icon to paused.
     */
    private fun hideLoadingView() {
        this.handler.removeMessages(100)
        if (binding.layoutPlayer.audioPlayLoading.getVisibility() == View.GONE) {
            return
        }
        binding.layoutPlayer.audioPlayLoading.setVisibility(View.GONE)
        binding.layoutPlayer.audioPlayLoading.clearAnimation()
    }

    /**
     * Uses the stored square size if one was saved. Otherwise, after the content is laid out, it
     * takes the smaller of the height left between the top and bottom bars minus the top margin
     * and the screen width minus both side margins. On a 1080×2340 screen with bars of 150 and
     * 700, a top margin of 100 and side margins of 60, that is min(1390, 960) = 960.
     */
    private fun updateCoverSize() {
        val savedSize = SharedPrefs.getIntPref(this, "audio_play_cover_w_h", 0)
        if (savedSize > 0) {
            binding.layoutPlayer.audioPlayCover.getLayoutParams().width = savedSize
            binding.layoutPlayer.audioPlayCover.getLayoutParams().height = savedSize
            return
        }
        val marginTop = getResources().getDimension(R.dimen.audio_play_cover_margin_top)
        val marginLeft = getResources().getDimension(R.dimen.audio_play_cover_margin_left)
        binding.layoutPlayer.audioPlayContent.post(object : Runnable {
            override fun run() {
                val size = Math.min(
                    (ScreenUtil.getScreenHeight(this@AudioPlayActivity) - binding.layoutPlayer.audioPlayBottom.getHeight() - binding.layoutPlayer.audioPlayTop.getHeight() - marginTop).toDouble(),
                    (ScreenUtil.getScreenWidth(this@AudioPlayActivity) - marginLeft * 2).toDouble()
                ).toInt()
                binding.layoutPlayer.audioPlayCover.getLayoutParams().width = size
                binding.layoutPlayer.audioPlayCover.getLayoutParams().height = size
                SharedPrefs.putIntPref(this@AudioPlayActivity, "audio_play_cover_w_h", size)
            }
        })
    }

    /**
     * -1.0 means no speed was ever chosen; formatSpeed shows it with the generic label.
     */
    private fun getSavedSpeed(): Float {
        return SharedPrefs.getFloatPref(this, "audio_speed", -1.0f)
    }

    private fun saveSpeed(speed: Float) {
        SharedPrefs.putFloatPref(this, "audio_speed", speed)
    }

    /**
     * Clears loading and its timeout, then shows the paused icon; the timeout, pause, error and
     * shutdown callbacks all end here.
     */
    private fun showPausedState() {
        hideLoadingView()
        binding.layoutPlayer.audioPlayOrPause.setImageResource(R.drawable.audio_play_paused)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onNewIntent")
        // isForeground is true between resume and pause; pageOpen exposes it to AudioService.
        isForeground = true
        postCoverResize()
    }

    override fun onPause() {
        super.onPause()
        Logger.info(TAG, "onNewIntent")
        isForeground = false
        // Asks the service to store listening history when leaving the screen while audio plays.
        AudioService.saveHistoryIfPlaying()
    }

    /**
     * Removes pending timeout messages and this page's listener before unbinding, so no callback
     * reaches the closing activity's views through them.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        this.handler.removeCallbacksAndMessages(null)
        this.playService?.removeListener(this.playerListener)
        if (this.serviceBound) {
            AudioService.unbindAudioService(this, this.serviceConnection)
        }
    }

    override fun onClick(view: View?) {
        // Rapid repeat clicks on any control are dropped here.
        if (ClickGuard.isFastClick()) return
        when (view?.getId()) {
            R.id.back -> {
                onBackPressed()
            }
            R.id.right_txt -> {
                jumpToVideo()
            }
            R.id.audio_play_pre -> {
                playPrevious()
            }
            R.id.audio_play_or_pause -> {
                togglePlayPause()
            }
            R.id.audio_play_next -> {
                playNext()
            }
            R.id.audio_play_time_close -> {
                showTimeCloseDialog()
            }
            R.id.audio_play_speed -> {
                showSpeedDialog()
            }
            R.id.audio_play_menu -> {
                showPlayList()
            }
            R.id.audio_play_list_layout -> {
                hidePlayList()
            }
            else -> {
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onRightTextClick() {}

    override fun onBackClick() {}

    // Toggles the album subscription and updates the top bar icon on success
    override fun onRightImageClick() {
        // Works on a snapshot of the flag for the request; the success callback flips the stored
        // flag and swaps the icon between the subscribed and unsubscribed images.
        val isSubscribed = subscribed
        if (isSubscribed != null) {
            FollowUtil.changeSubscribe(this, subsId, isSubscribed, object : FollowUtil.SubscribeCallback {
                override fun onSuccess() {
                    val newState: Boolean
                    if (subscribed == true) {
                        binding.layoutPlayer.audioPlayTop.setRightImageSource(R.drawable.audio_sub)
                        newState = false
                    } else {
                        binding.layoutPlayer.audioPlayTop.setRightImageSource(R.drawable.audio_subed)
                        newState = true
                    }
                    subscribed = newState
                }

                override fun onFail() {}
            })
        }
    }

    /**
     * Broadcasts a local finish action, then turns the item's link into a video link: type
     * videoSeries when anthologies exist, otherwise phvideo. The crowd id goes into the ext map,
     * the audio id becomes vid, and the page's query string fills in only when the link has none.
     * A resume record carrying the current position in ms lets the video continue where the audio
     * was.
     */
    private fun jumpToVideo() {
        val intent = Intent("android.intent.action.FINISH_PRE_ACTIVITY")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        val tempLink = this.playInfo?.getLink() as Extension
        tempLink.setType("phvideo")
        if (this.playInfo?.getVideoAnthologies() != null) {
            tempLink.setType("videoSeries")
        }
        val hashMap: MutableMap<String, String> = LinkedHashMap()
        hashMap["crowdId"] = this.playInfo?.getCrowId().toString()
        tempLink.setExt(hashMap)
        tempLink.setVid(this.playInfo?.getAudioId())
        if (tempLink.getQueryString().isNullOrEmpty()) {
            tempLink.setQueryString(this.queryString)
        }
        val videoInfo = VideoInfo()
        videoInfo.setId(this.playInfo?.getAudioId())
        videoInfo.setCanSaveProgress(true)
        // Position is in ms and falls back to 0 when unknown.
        videoInfo.setSeekTime(this.playInfo?.getCurPositionInMs()?.toLong() ?: 0L)
        VideoTypeUtil.setResumeVideoInfo(videoInfo)
        IntentRouter.open(this, tempLink, 1, null, null)
    }

    /**
     * Starting before binding makes the service a started service, which keeps running after this
     * activity unbinds.
     */
    private fun startPlayerService() {
        AudioService.startService(this)
        AudioService.bindAudioService(this, this.serviceConnection, 1)
        this.serviceBound = true
    }

    /**
     * Loads one page of the album's programs. It returns without a request for missing ids, for
     * video-audio items and when the base URL is not configured.
     */
    private fun requestAlbumData() {
        if (isDataEmpty) {
            Logger.warn(TAG, "request return! because dataError")
            return
        }
        // Video-audio items build their list from their relative list and anthologies in
        // rebuildPlayList instead.
        if (this.playInfo?.isLinkTypeVideoAudioPlay == true) {
            return
        }
        val url = UrlUtil.buildUrl(buildRequestUrl()) ?: return
        val request = DataRequest(url, object : LoadCallback<AudioAlbumBean> {
            override fun loadComplete(dataRequest: DataRequest<*, *, AudioAlbumBean?>?) {
                Logger.debug(TAG, String.format("loadComplete page=%s, result=%s", currentPage, dataRequest?.getResult()))
                // The response can arrive after the screen has closed, when its views must not be
                // touched.
                if (isDestroyed() || isFinishing()) {
                    return
                }
                if (dataRequest?.getResult() == null) {
                    return
                }
                this@AudioPlayActivity.albumBean = dataRequest.getResult()
                val dataBean = albumBean?.getList()
                val audioList = dataBean?.getList()
                // Only a non-empty list is processed; an empty or missing list only logs a warning
                // and leaves the state as it was.
                if ((dataBean != null) && !EmptyUtils.isEmpty(audioList)) {
                    val infoBean = dataBean.getInfo()
                    subsId = infoBean?.getSubsId()
                    subscribed = infoBean?.isSubs()
                    binding.layoutPlayer.audioPlayTop.setRightImageSource(if (infoBean?.isSubs() == true) R.drawable.audio_subed else R.drawable.audio_sub)
                    binding.layoutPlayer.audioPlayTop.setTextContent(infoBean?.getTitle())
                    val page = dataBean.getCurrent_page()
                    val totalPage = dataBean.getTotal_page()
                    val totalSize = dataBean.getTotal_count()
                    // A page of 0 or less leaves currentPage unchanged, so the next request
                    // repeats the same URL.
                    if (dataBean.getCurrent_page() > 0) {
                        currentPage = page
                        currentPage = currentPage + 1
                    }
                    // Each program is converted with the album info and tagged with paging data
                    // and the album intro, so later pages append to the list rather than replace
                    // it.
                    for (audioBean in audioList!!) {
                        val playInfo =
                            ConvertUtils.getInstance().channelItemToPlayInfo(audioBean, infoBean)
                        playInfo?.setCurPage(page)
                        playInfo?.setTotalPage(totalPage)
                        playInfo?.setTotalCount(totalSize)
                        playInfo?.setAudioDesc(infoBean?.getIntro())
                        if (!playList
                                .contains(playInfo)
                        ) {
                            playList.add(playInfo!!)
                        }
                    }
                    Logger.debug(TAG, String.format("loadComplete update playList %s", playList.size))
                    // The whole accumulated list is handed over on every response, not just the
                    // new page.
                    playService?.setPlayList(playList)
                    val tempPlayInfo = findPlayInfoInList()
                    // With no current item yet, the matched item becomes current and
                    // rebuildPlayList starts it; it stays null if this page has no match.
                    if (playInfo == null) {
                        playInfo = tempPlayInfo
                        Logger.info(TAG, String.format("loadComplete find=%s", audioList))
                        refreshHeader()
                        rebuildPlayList()
                    } else {

                        // Only display and paging fields are compared; the playback position is
                        // left out, so a changed position alone does not swap the item.
                        val isEqual = TextUtils.equals(playInfo?.audioTitle, tempPlayInfo?.audioTitle) &&
                            TextUtils.equals(playInfo?.audioImg, tempPlayInfo?.audioImg) &&
                            playInfo?.orderNum == tempPlayInfo?.orderNum &&
                            playInfo?.curPage == tempPlayInfo?.curPage &&
                            playInfo?.totalPage == tempPlayInfo?.totalPage &&
                            playInfo?.totalCount == tempPlayInfo?.totalCount
                        if (!isEqual) {
                            // The old item's position is carried over so the header and later
                            // video jump keep the place already reached.
                            if (tempPlayInfo != null) {
                                val cur = playInfo?.curPositionInMs
                                if (cur != null) {
                                    tempPlayInfo.setCurPositionInMs(cur)
                                }
                            }
                            playInfo = tempPlayInfo
                            // The service's shared current item is replaced too, so it and this
                            // page refer to the same object.
                            AudioService.currentPlayInfo = tempPlayInfo
                            Logger.info(TAG, String.format("loadComplete not equal=%s", tempPlayInfo))
                            refreshHeader()
                        }
                    }
                    updatePlayerButtons()
                    return
                }
                Logger.warn(TAG, String.format("loadComplete list=%s", audioList))
            }

            override fun loadFail(dataRequest: DataRequest<*, *, AudioAlbumBean?>?) {
                Logger.error(TAG, String.format("loadFail %s", dataRequest?.getResult()))
            }

            override fun postExecut(arrayListDataRequest: DataRequest<*, *, AudioAlbumBean?>?) {}
        }, String::class.java, BeanParsers.audioAlbumBeanParser(), DataRequest.LOAD_NETWORK_FIRST)
        request.setUseCache(true)
        request.setAutoRetry(false)
        IfengNewsApp.getNetworkClient().execute(request)
    }

    /**
     * Returns null on an empty list, the first item when there is no topic id, and otherwise the
     * item whose audio id equals topicId, or null when this page has none.
     */
    private fun findPlayInfoInList(): AudioPlayInfoBean? {
        if (EmptyUtils.isEmpty(this.playList)) {
            return null
        }
        if (TextUtils.isEmpty(this.topicId)) {
            return this.playList.get(0)
        }
        for (info in this.playList) {
            if (topicId == info.getAudioId()) {
                return info
            }
        }
        return null
    }

    /**
     * Appends aid, tid and, when currentPage is above 0, page; with currentPage 3 the result ends
     * in &aid=…&tid=…&page=3.
     */
    private fun buildRequestUrl(): String? {
        val ablumId = this.albumId
        val topicId = this.topicId
        val baseUrl = Config.audioAlbumProgramsUrl
        if (baseUrl == null) return null
        val stringBuilder = StringBuilder(baseUrl)
        stringBuilder.append("&aid=").append(ablumId)
        stringBuilder.append("&tid=").append(topicId)
        if (currentPage > 0) {
            stringBuilder.append("&page=").append(currentPage)
        }
        Logger.debug(TAG, String.format("getRequestUrl %s", stringBuilder))
        return stringBuilder.toString()
    }

    /**
     * Album id only, with no topic or page, for the list fragment that pages through the album by
     * itself.
     */
    private fun buildCurrentRequestUrl(): String? {
        val ablumId = this.albumId
        val baseUrl = Config.audioAlbumProgramsUrl
        if (baseUrl == null) return null
        val stringBuilder = StringBuilder(baseUrl)
        stringBuilder.append("&aid=").append(ablumId)
        Logger.debug(TAG, String.format("getCurrRequestUrl %s", stringBuilder))
        return stringBuilder.toString()
    }

    /**
     * Returns the binder's hasNext, or false while unbound; updatePlayerButtons uses it for the
     * next button.
     */
    private fun isServicePlaying(): Boolean {
        return this.playService?.hasNext() == true
    }

    private fun isServicePaused(): Boolean {
        return this.playService?.hasPrev() == true
    }

    /**
     * The icon changes at once before the service call; the later onPause, onResume or onPlayStart
     * callbacks set it again from the service's side.
     */
    private fun togglePlayPause() {
        val playing = this.playService?.isPlaying() == true
        Logger.info(TAG, String.format("playOrPause  playing=%s", playing))
        if (playing) {
            showPausedState()
            playService?.pausePlay()
            return
        }
        binding.layoutPlayer.audioPlayOrPause.setImageResource(R.drawable.audio_play_playing)
        playService?.resumePlay()
    }

    private fun playPrevious() {
        playService?.playPrev()
    }

    private fun playNext() {
        playService?.playNext()
    }

    /**
     * Called on completion: shows the paused state and zero progress, with the time label at 0
     * against the finished item's duration.
     */
    private fun resetPlaybackUi() {
        showPausedState()
        updateTimeText(0, NumberUtil.parseInt(playInfo?.getDuration()))
        binding.layoutPlayer.audioPlaySeekbar.setProgress(0)
        binding.layoutPlayer.audioPlaySeekbar.setSecondaryProgress(0)
    }

    /**
     * Progress is clamped to total, so 310 of 300 shows as 300 of 300.
     */
    private fun updateTimeText(progress: Int, total: Int) {
        var tProgress = progress
        if (progress > total) {
            tProgress = total
        }
        binding.layoutPlayer.audioPlayCurrentTime.setText(VideoTypeUtil.formatProgressTime(tProgress, total))
    }

    /**
     * Zero or less means no timer and shows the fixed default label; otherwise the remaining
     * seconds are formatted.
     */
    private fun updateTimeCloseText(time: Int) {
        if (time <= 0) {
            binding.layoutPlayer.audioPlayTimeClose.setText("定时")
            return
        }
        binding.layoutPlayer.audioPlayTimeClose.setText(VideoTypeUtil.formatTime(time))
    }

    /**
     * Both the unset -1 and normal 1.0 show the generic label; 1.5 shows as "1.5" with the
     * multiplier suffix.
     */
    private fun formatSpeed(speed: Float): String {
        if (speed != -1.0f && speed != 1.0f) return speed.toString() + "倍"
        return "倍速"
    }

    /**
     * 0 or less cancels the sleep timer; any other value starts it for that many seconds.
     */
    private fun applyTimeClose(time: Int) {
        if (time <= 0) {
            this.playService?.cancelTimerClose()
        } else {
            this.playService?.startTimerClose(time)
        }
    }

    /**
     * Requests the next page when five or fewer items remain from the current one: with 20 items
     * and the current at index 16, 20 − 16 = 4 triggers a request. When playInfo is not in the
     * list, indexOf gives −1, so only a list of four or fewer items triggers it.
     */
    private fun requestMoreIfNeeded() {
        val size = this.playList.size
        if (size - this.playList.indexOf(this.playInfo) <= 5) {
            Logger.info(TAG, String.format("requestMore %s", this.currentPage))
            requestAlbumData()
        }
    }

    /**
     * Registers the listener and starts playInfo on the service. For video-audio items it first
     * replaces both the service list and the local list with the related items, followed by the
     * episodes of the anthology whose id equals the item's crowd id. Each built item carries the
     * source item's total count and its related list or anthologies.
     */
    private fun rebuildPlayList() {
        this.playService?.addListener(this.playerListener)
        if (this.playInfo?.isLinkTypeVideoAudioPlay == true) {
            val tempPlayList: CopyOnWriteArrayList<AudioPlayInfoBean> =
                CopyOnWriteArrayList()
            if (this.playInfo != null) {
                val relativeList = playInfo?.relativeList
                if (relativeList != null) {
                    for (channelItemBean in relativeList) {
                        val audioPlayInfoBean =
                            VideoTypeUtil.channelItemBean2AudioPlayInfoBean(channelItemBean, this.playInfo)
                        audioPlayInfoBean.setRelativeList(playInfo?.relativeList)
                        audioPlayInfoBean.setTotalCount(playInfo!!.totalCount)
                        tempPlayList.add(audioPlayInfoBean)
                    }
                }
            }
            if (this.playInfo != null) {
                val videoAnthologies = playInfo?.videoAnthologies
                if (videoAnthologies != null) {
                    for (anthology in videoAnthologies) {
                        if (anthology.getId() == this.playInfo?.getCrowId()) {
                            val gylist = anthology.getGylist()
                            if (gylist != null) {
                                for (channelItemBean in gylist) {
                                    val playInfo = VideoTypeUtil.channelItemBean2AudioPlayInfoBean(
                                        channelItemBean,
                                        this.playInfo
                                    )
                                    playInfo.setTotalCount(this.playInfo!!.getTotalCount())
                                    playInfo.setVideoAnthologies(videoAnthologies)
                                    playInfo.setCrowId(this.playInfo?.getCrowId())
                                    tempPlayList.add(playInfo)
                                }
                            }
                        }
                    }
                }
            }
            playService?.setPlayList(tempPlayList)
            playList = tempPlayList
        }
        // Runs for every item type, after any list replacement above, so the service plays from
        // the current list.
        playService?.startPlay(this.playInfo)
        requestMoreIfNeeded()
    }

    /**
     * Shows the list overlay at 64% of screen height, 1497 px on a 2340 px screen. Audio-link
     * items with a base URL get an album list fragment; video-audio items get a fragment over the
     * binder's list and show the local list's size as the count. Otherwise no fragment is placed
     * and the container keeps its earlier content.
     */
    private fun showPlayList() {
        AudioService.saveHistoryIfPlaying()
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.audiolist).start()
        val actionBean = ActionBean()
        actionBean.setType(StatisticUtil.StatisticRecordAction.audiolist.toString())
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean)
        binding.layoutPlayList.audioPlayListLayout.setVisibility(View.VISIBLE)
        binding.layoutPlayList.audioPlayList.getLayoutParams()
            .height = (ScreenUtil.getScreenHeight(this@AudioPlayActivity) * 0.64).toInt()
        val heightcount = albumBean?.list?.total_count
        if ((heightcount != null) && heightcount > 0) {
            binding.layoutPlayList.audioPlayListCount.setText("共" + heightcount + "集")
        }
        var fragment: BaseFragment? = null

        val currRequestUrl = buildCurrentRequestUrl()
        if ((playInfo?.isLinkTypeAudioPlay == true) && (currRequestUrl != null)) {
            fragment = AudioAlbumListFragment.newInstance(
                this.albumBean,
                currRequestUrl,
                playInfo?.audioId,
                "FROM_AUDIO_PLAY_ACTIVITY"
            )
        }
        // Checked after the album case, so its result decides the fragment, including null when
        // the binder is absent.
        if (playInfo?.isLinkTypeVideoAudioPlay == true) {
            val playList = playService?.playList
            var videoFragment: VideoAudioFragment? = null
            if (playList != null) {
                videoFragment = VideoAudioFragment(playList)
                fragment = videoFragment
            } else {
                fragment = null
            }
            if (videoFragment != null) {
                videoFragment.handleAudioId(playInfo?.docId)
                videoFragment.audioList = this.playList
            }
            val countTemp = this.playList.size
            if (countTemp > 0) {
                binding.layoutPlayList.audioPlayListCount.setText("共" + countTemp + "集")
            }
        }

        val supportFragmentManager = getSupportFragmentManager()
        val transaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss avoids an exception when the click arrives after the activity
        // state was saved.
        if (fragment != null) {
            transaction.replace(R.id.audio_play_list, fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    private fun hidePlayList() {
        binding.layoutPlayList.audioPlayListLayout.setVisibility(View.GONE)
    }

    /**
     * Opens the sleep-timer dialog preset to the service's current timer seconds; the chosen time
     * goes to applyTimeClose.
     */
    private fun showTimeCloseDialog() {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.audiotime).start()
        val actionBean = ActionBean()
        actionBean.setType(StatisticUtil.StatisticRecordAction.audiotime.toString())
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean)
        this.timeCloseFragment = TimeCloseDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("select_time", AudioService.closeTimerSeconds)
        this.timeCloseFragment?.setArguments(bundle)
        this.timeCloseFragment?.setTimeSettingCallback(object : TimeCloseDialogFragment.TimeSettingCallback {
            override fun onTimeSelected(time: Int) {
                applyTimeClose(time)
            }
        })
        val fragment = this.timeCloseFragment
        if (fragment != null) {
            fragment.show(getSupportFragmentManager(), "SpeedDialogFragment")
        }
    }

    /**
     * A chosen speed is saved to preferences, shown on the button and applied to the binder, so
     * the next screen reads the same value.
     */
    private fun showSpeedDialog() {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.audiospeed).start()
        val actionBean = ActionBean()
        actionBean.setType(StatisticUtil.StatisticRecordAction.audiospeed.toString())
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean)
        val fragment = SpeedDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putFloat("speed", getSavedSpeed())
        fragment.setArguments(bundle)
        fragment.setOnSpeedSelectedListener { speed ->
            saveSpeed(speed)
            binding.layoutPlayer.audioPlaySpeed.setText(formatSpeed(speed))
            playService?.setPlaybackSpeed(speed)
        }
        fragment.show(getSupportFragmentManager(), "SpeedDialogFragment")
    }

    /**
     * Reports the page view with the current item's audio and document static ids as id and ref.
     */
    private fun reportPageStatistic() {
        val bean = PageStatisticBean()
        bean.setId(this.playInfo?.getAudioStaticId())
        bean.setRef(this.playInfo?.getDocStaticId())
        bean.setType("audioplay")
        bean.setShowtype("audiolist")
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    /**
     * If the current item is the one the service is playing and playback is active, nothing
     * changes; otherwise the header is redrawn, the list rebuilt and started, and paging restarts
     * from the first request with currentPage at -1.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger.info(TAG, "onNewIntent")
        setIntent(intent)
        super.onNewIntent(intent)
        hidePlayList()
        if (TextUtils.equals(this.playInfo?.getAudioId(), AudioService.currentPlayInfo?.getAudioId()) && AudioService.playing) {
            return
        }
        refreshHeader()
        rebuildPlayList()
        this.currentPage = -1
        requestAlbumData()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Seeks only when the user releases the bar; progress 40 on a 300 s item seeks to 0.4 and
     * shows 120 s.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val percent = seekBar.getProgress().toFloat() / 100.0f
        this.playService?.seekToPercent(percent)
        val total: Int = NumberUtil.parseInt(playInfo?.getDuration())
        updateTimeText(((total.toFloat()) * percent).toInt(), total)
    }

    /**
     * Back first closes an open play list and leaves the screen only when the list is hidden.
     */
    override fun onBackPressed() {
        if (binding.layoutPlayList.audioPlayListLayout.getVisibility() == View.VISIBLE) {
            hidePlayList()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Passes each touch to the gesture instrumentation before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows loading as soon as the binder arrives; later callbacks or the 10 s timeout clear it.
     * With no play item yet, starting waits for the album response.
     */
    inner class PlayServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.debug(TAG, "onServiceConnected")
            showLoading()
            playService = service as? AudioService.AudioBinder
            if (playInfo != null) {
                rebuildPlayList()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.debug(TAG, "onServiceDisconnected")
            playService = null
        }
    }

    /**
     * Service callbacks that keep the loading view, icon, progress and current item in step with
     * playback.
     */
    inner class PlaybackListener : PlayerCallback {
        override fun onLoadingStart() {
            showLoading()
        }

        override fun onLoadingEnd() {
            hideLoadingView()
        }

        override fun onPause() {
            Logger.debug(TAG, "onPause")
            showPausedState()
        }

        override fun onResume() {
            Logger.debug(TAG, "onResume")
            binding.layoutPlayer.audioPlayOrPause.setImageResource(R.drawable.audio_play_playing)
        }

        override fun onServiceShutDown() {
            Logger.debug(TAG, "onShutDown")
            showPausedState()
        }

        /**
         * Times arrive in ms and are shown in seconds; the raw position is also stored on playInfo
         * for seeking, video jumps and item swaps.
         */
        override fun onProgress(currentTime: Int, totalTime: Int) {
            hideLoadingView()
            binding.layoutPlayer.audioPlaySeekbar.setEnabled(true)
            updateProgress(totalTime / 1000, currentTime / 1000)
            playInfo?.setCurPositionInMs(currentTime)
        }

        override fun onSecondaryProgress(percent: Int) {
            binding.layoutPlayer.audioPlaySeekbar.setSecondaryProgress(percent)
        }

        /**
         * Replaces the current item only when the service sends one, unlike onPlayStart, which
         * takes whatever it receives, null included.
         */
        override fun onPrepared(playInfo: AudioPlayInfoBean?) {
            Logger.debug(TAG, String.format("onPrepared %s", playInfo))
            if (playInfo != null) {
                this@AudioPlayActivity.playInfo = playInfo
                refreshHeader()
            }
        }

        override fun onPlayStart(playInfo: AudioPlayInfoBean?) {
            Logger.debug(TAG, "onStart")
            this@AudioPlayActivity.playInfo = playInfo
            binding.layoutPlayer.audioPlayOrPause.setImageResource(R.drawable.audio_play_playing)
        }

        /**
         * Resets the UI, moves to the next item, then checks whether more pages are needed.
         */
        override fun onCompletion() {
            Logger.debug(TAG, "onCompletion")
            resetPlaybackUi()
            playNext()
            requestMoreIfNeeded()
        }

        override fun onError() {
            Logger.debug(TAG, "onError")
            showPausedState()
        }

        /**
         * Runs the UI updates through runOnUiThread; at zero the label returns to its default and
         * an open timer dialog drops its selection.
         */
        override fun onCountdown(seconds: Int) {
            super.onCountdown(seconds)
            this@AudioPlayActivity.runOnUiThread {
                updateTimeCloseText(seconds)
                if (seconds <= 0) {
                    val fragment = timeCloseFragment
                    if (fragment != null && fragment.isVisible()) {
                        this@AudioPlayActivity.timeCloseFragment?.highlightSelectedTime(0)
                    }
                }
            }
        }
    }

    /**
     * The flag is static, so it is shared by every instance of this screen; the last one to resume
     * or pause sets it.
     */
    companion object {
        private var isForeground = false
        fun isForeground(): Boolean {
            return isForeground
        }

        /**
         * The play page is open: AudioService then leaves playing on to the page's own listener.
         */
        val pageOpen: Boolean
            get() = isForeground
    }
}
