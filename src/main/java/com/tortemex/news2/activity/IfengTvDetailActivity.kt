/*
 * Shows a video channel's detail screen: a header with cover, description, year tabs and an inline
 * player, above a paged list of episodes loaded from the network. Page 1 either requests a single
 * video's detail, when the link extra supplied a videoId, or goes straight to the list request;
 * the first list response fills the header and, unless a detail was already applied, starts the
 * first episode. Playback runs through playWithAds and playVideo, which queue pre-ads, the main
 * video and post-ads into playList for the player view inflated into the header; scrolling moves
 * that view between the header and a floating top frame. Shared fields such as code, resultCode,
 * shareVideo, currentVideo and the reloading, firstLoad and loadedFromDetail flags tie together
 * the list callbacks, player callbacks, statistics, comments and sharing. A VIP status broadcast
 * triggers a full reload, which waits until onResume when the screen is not on top.
 */
package com.tortemex.news2.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.advertise.video.bean.FootAdBean
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.IfengTvListBean
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.bean.ad.AdPauseDataBean
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.VideoDetailBean
import com.tortemex.news2.bean.video.VideoDetailBeanV2
import com.tortemex.news2.bean.video.VideoDetailInfo
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentListFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.comment.new_comment.CommentsBean
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityIfengTvDetailBinding
import com.tortemex.news2.databinding.LayoutIfengTvHeaderBinding
import com.tortemex.news2.intf.ICacheClickImpl
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.share.WeiboContentType
import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import com.tortemex.news2.util.CheckNowVIPStatusBroadcast
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.controller.BaseMediaController
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener

import java.util.LinkedList
import java.util.UUID

import org.json.JSONObject

import unnamed.ActivityStackUtil
import unnamed.AdBeanValidator
import unnamed.AdConfig
import unnamed.BeanParsers
import unnamed.CallbackNoOpUtils
import unnamed.ClickGuard
import unnamed.CommentImageLoader
import unnamed.CommentListenerDefaults
import unnamed.CustomMediaPlayer
import unnamed.DataRequest
import unnamed.DelayedAction
import unnamed.DeviceUtil2
import unnamed.EmptyUtils
import unnamed.FootAdController
import unnamed.LoadCallback
import unnamed.LoadableView
import unnamed.Logger
import unnamed.LoginDialogUtil
import unnamed.MediaAdUtil
import unnamed.NetworkUtil
import unnamed.PageLifecycleListener
import unnamed.PlayerActions
import unnamed.PromptManager
import unnamed.ScreenUtil
import unnamed.ShareContentBuilder
import unnamed.ShareDialog
import unnamed.ShareDialog2
import unnamed.ShareResultHandler
import unnamed.ShareTitleUtil
import unnamed.StatusBarUtil
import unnamed.ThemeUtil
import unnamed.TimeUtil
import unnamed.ToastManager
import unnamed.ToastUtil
import unnamed.UrlUtil
import unnamed.VideoTypeUtil
import unnamed.ViewUtils

/**
 * One object serves as list loader owner, click listener, pull-refresh listener, item click
 * callback, player callback and controller listener, so the player and the list both report back
 * into the same shared fields.
 */
@NBSInstrumented
class IfengTvDetailActivity : ListLoadableActivity<IfengTvListBean>(), View.OnClickListener,
    PullRefreshRecyclerView.OnRefreshListener, RecyclerOnItemClickListener.ItemClickCallback,
    CustomMediaPlayer.PlayerCallback, BaseMediaController.VideoControllerListener {

    private val tag = "IfengTvDetailActivity"

    lateinit var binding: ActivityIfengTvDetailBinding
    lateinit var headBinding: LayoutIfengTvHeaderBinding

    /**
     * Single Channel instance shared with the adapter and the share dialog; renderHeaderInfo and
     * shareCurrentVideo overwrite its id in place.
     */
    private val channel: Channel = Channel()

    /**
     * Set by readPlayPage and reloadPage; while true, postExecut skips deduplication and
     * loadComplete empties the adapter before the base class adds the new page.
     */
    private var reloading = false
    /**
     * Becomes true once applyDetailInfo has started a video; loadComplete then does not auto-play
     * the first list item, and loadVideoInfo does not request the detail again.
     */
    private var loadedFromDetail = false
    /**
     * While true every list response is shown; after a year switch or reload it is false, and
     * loadComplete accepts only responses whose year query parameter equals the current year.
     */
    private var isFirstPage = true
    /**
     * The first list response after creation or reloadPage renders the header and picks the video;
     * later responses only append items.
     */
    private var firstLoad = true
    /**
     * reloadPage clears this so that a reload neither re-renders the header nor adds a second
     * player view.
     */
    private var showHeader = true

    private var queryString: String? = null
    /**
     * Starts from the intent extra, then is replaced by the schedule's current year and by year
     * tab clicks; buildListUrl writes it into the query through a string template, so a null value
     * is sent as the text "null".
     */
    private var year: String? = ""
    /**
     * Result code of the single-video detail response, while code holds the list response's code;
     * both stay -1 until their response arrives.
     */
    private var resultCode = -1
    private var code = -1
    private var statusMsg: String? = null
    private var documentId: String? = null
    private var commentCount: Int = 0
    private var videoId: String? = null
    private var linkVideoId: String? = null
    /**
     * Comment count text taken from the link extra; bindVideoDisplay parses it with
     * TimeUtil.parseInt when a detail video is shown.
     */
    private var commentsAllText: String? = ""
    private var responseMsg: String? = null

    // 来自视频合辑页面
    private var fromVideoCollection = false

    // 当前播放视频
    private var currentVideo: VideoInfo? = VideoInfo()
    /**
     * Replaced on every pause; PauseAdCallback keeps the id it was created with and drops its
     * result if a newer pause has replaced this value.
     */
    private lateinit var currentUuid: UUID

    // 数据
    private var adapter: ChannelRecyclerAdapter? = null

    private var channelInfo: Channel? = null

    // 播放器
    private var playerLayout: MediaPlayerFrameLayout? = null
    private var playerView: View? = null
    private var headerView: View? = null
    private var playEndLayout: View? = null
    private var thumbView: GalleryListRecyclingImageView? = null
    private var shareWxView: TextView? = null
    private var sharePyqView: TextView? = null
    private var replyView: TextView? = null
    /**
     * Queue handed to the player: pre-ads, then the main video, then post-ads; clearAdLists
     * empties it before each new selection so items do not pile up.
     */
    private val playList = LinkedList<VideoInfo>()
    private var preAdList: LinkedList<VideoInfo>? = null
    private var postAdList: LinkedList<VideoInfo>? = null
    private var footAdManager: FootAdController? = null
    private var footAd: FootAdBean? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Both flags start false, so the first scroll in the normal range re-parents the player into
     * the header; each flag stops the matching move from repeating on every scroll event.
     */
    private var playerFloating = false
    private var playerInHeader = false
    /**
     * Set when the VIP broadcast arrives while another activity is on top; onResume then runs
     * loadVideoInfo(1) and clears it.
     */
    private var pendingRestart = false
    /**
     * Captured in onPause from isBuffering; onResume resumes the player only when it is true.
     */
    private var wasPlaying = false

    // 广告
    private var adLoader: AdBeanValidator? = null
    /**
     * When true, reportEndAdIfNeeded skips the end-ad events once; onPlayerPrepared and
     * reportEndAdIfNeeded both reset it.
     */
    private var adPlayed = false

    /**
     * Adapter position of the last played list item; reportPageStatistic uses it as rnum when the
     * video did not come from a link.
     */
    private var clickedIndex: Int = 0
    private var preClickView: View? = null
    private var commentWriteFragment: NormalCommentWriteFragment? = null

    /**
     * Together with coverHeight this gives the scroll threshold at which the player floats; both
     * are in pixels and set in initSizesAndViews.
     */
    private var statusBarHeight: Int = 0
    private var coverHeight: Int = 0
    /**
     * Horizontal scale factor for the float animation, a little below 1 so the floating frame
     * grows from slightly narrower than the screen to full width.
     */
    private var scaleRatio: Float = 1.0f
    private var description: String? = ""

    private var channelIdStr: String = ""
    private var channelId = ""
    private var pageType = ""
    private var quality = "auto"
    /**
     * Number of description lines kept before renderDescription truncates the text and shows the
     * expand button.
     */
    private var maxLines = 2
    private var animDuration = 350L // 动画时间

    private var pageUrl: String? = null

    private var itemClickListener: RecyclerOnItemClickListener? = null

    /**
     * Fallback toast text used by handleResultCode when an unrecognised result code comes with an
     * empty message.
     */
    private val playErrorText = "\u64ad\u653e\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5"

    /**
     * 分享、评论所用的视频
     */
    private var shareVideo: VideoInfo? = VideoInfo()

    /**
     * Moves the single player view between the header and the floating top frame, based on how far
     * the header has scrolled off screen.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // headerView.top turns negative as the header scrolls up, so its absolute value is the
            // scrolled distance.
            headerView?.let { headerView ->
                val headerTop = Math.abs(headerView.top)
                // Example with coverHeight 588px and statusBarHeight 72px: the player floats once
                // the distance exceeds 516 and returns only below 514, and the 2px gap keeps it
                // from flipping at the boundary.
                if (headerTop > coverHeight - statusBarHeight) { // 悬浮
                    if (!playerFloating) {
                        playerFloating = true
                        playerInHeader = false
                        binding.frameTopVideo.visibility = View.VISIBLE
                        binding.rlFloatContainer.visibility = View.VISIBLE

                        if (playerLayout != null) {
                            val layoutParams = playerView?.layoutParams
                            // Posted so frameTopVideo, just made visible, has been laid out and
                            // reports its real width and height before the player is resized to
                            // them.
                            binding.frameTopVideo.post {
                                if (layoutParams != null) {
                                    layoutParams.height = binding.frameTopVideo.height
                                }
                                if (layoutParams != null) {
                                    layoutParams.width = binding.frameTopVideo.width
                                }
                                playerView?.layoutParams = layoutParams
                                (playerView?.parent as? ViewGroup)?.removeView(playerView)
                                binding.frameTopVideo.addView(playerView, 0)

                                // The top frame grows from scaleRatio to full width while the
                                // header container is scaled the other way; with a width of 1080
                                // and 15dp at 45px, scaleRatio is about 0.948 and the container
                                // goes to about 1.052.
                                animateView(binding.frameTopVideo, scaleRatio, 1.0f, animDuration)
                                animateView(headBinding.videoContainer, 1.0f, 2 - scaleRatio, animDuration)
                            }
                        }
                    }
                } else if (Math.abs(headerView.top) < coverHeight - statusBarHeight - 2) { // 正常
                    if (!playerInHeader) {
                        playerFloating = false
                        playerInHeader = true

                        // Reverse move: resize the player to the header container, re-parent it,
                        // hide the floating frames and undo the header container's scale.
                        headBinding.videoContainer.post {
                            val layoutParams = playerView?.layoutParams
                            if (layoutParams != null) {
                                layoutParams.height = headBinding.videoContainer.height
                            }
                            if (layoutParams != null) {
                                layoutParams.width = headBinding.videoContainer.width
                            }
                            playerView?.layoutParams = layoutParams
                            if (playerView != null) {
                                (playerView?.parent as? ViewGroup)?.removeView(playerView)
                                headBinding.videoContainer.addView(playerView, 0)

                                binding.frameTopVideo.visibility = View.GONE
                                binding.rlFloatContainer.visibility = View.GONE

                                animateView(headBinding.videoContainer, 2 - scaleRatio, 1.0f, animDuration)
                            }
                        }
                    }

                    Logger.log(tag, "$dy====${this@IfengTvDetailActivity.headerView?.top}")
                }

                // While the loading overlay is visible, its top margin keeps following the visible
                // bottom of the header.
                if (binding.loadStateView.visibility == View.VISIBLE) {
                    updateHeaderMargin()
                }
            }
        }
    }

    /**
     * Reacts only to the "action_check_now" action carrying a UserCenterAdBean whose code is 200,
     * which resets the page and reloads the video.
     */
    private val vipStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "action_check_now") && intent.getSerializableExtra("check_now_result") is UserCenterAdBean) {
                val bean = intent.getSerializableExtra("check_now_result") as UserCenterAdBean
                if (bean.code == 200) {
                    reloadPage()
                    // Reloads at once when this screen is on top; otherwise pendingRestart defers
                    // the load to onResume.
                    if (ActivityStackUtil.isTopActivity(this@IfengTvDetailActivity.javaClass, IfengNewsApp.requireInstance())) {
                        loadVideoInfo(1)
                    } else {
                        pendingRestart = true
                    }
                }
            }
        }
    }

    /**
     * Places the loading overlay just under the visible part of the header: with a header height
     * of 900 and a top of -300, the margin becomes 600.
     */
    private fun updateHeaderMargin() {
        val params = binding.loadStateView.layoutParams as RelativeLayout.LayoutParams
        headerView?.also {
            params.topMargin = it.height - Math.abs(it.top)
            binding.loadStateView.layoutParams = params
        }
    }

    /** 横向缩放动画 */
    private fun animateView(view: View?, fromScale: Float, toScale: Float, duration: Long) {
        view?.also {
            // The Y scale stays 1 and the pivot is the view's centre, so only the width changes
            // symmetrically; fillAfter keeps the final scale once the animation ends.
            val animation = ScaleAnimation(fromScale, toScale, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = duration
            animation.fillAfter = true
            view.startAnimation(animation)
        }
    }

    /**
     * binding must be assigned before initViews, which reads it throughout; the VIP receiver
     * registered here is unregistered in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, statusMode, false)
        val binding = ActivityIfengTvDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding
        initViews()
        CheckNowVIPStatusBroadcast.getInstance().register(this, vipStatusReceiver)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
        // Reports the current video's statistics each time the screen stops, including when only
        // moving to the background.
        reportVideoStatistic(true)
    }

    /**
     * While the player is playing, back only calls exitFullScreen and the screen stays open;
     * otherwise the activity finishes with a slide-out transition.
     */
    override fun onBackPressed() {
        if (playerLayout != null && playerLayout!!.isPlaying()) {
            playerLayout!!.exitFullScreen()
            return
        }
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        shareDialog?.also {
            it.onOrientationChanged()
        }
        // The footer ad switches between its large form in landscape and its small form in
        // portrait, and only if an ad was already loaded.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            footAd?.also {
                footAdManager?.showLargeAd(this, it)
            }
        } else {
            footAd?.also {
                footAdManager?.showSmallAd(this, it)
            }
        }
    }

    /**
     * Detaches the retry, controller and state listeners so late player or overlay callbacks no
     * longer reach this activity, then releases the list and adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerLayout?.reset()
        binding.loadStateView.setOnRetryListener(null)
        playerLayout?.setOnControllerListener(null)
        playerLayout?.setOnStateChangedListener(null)
        wasPlaying = false
        loadedFromDetail = false
        binding.recycleView.removeOnScrollListener(scrollListener)
        binding.recycleView.release()
        adapter?.release()
        adLoader = null

        CheckNowVIPStatusBroadcast.getInstance().unregister(this, vipStatusReceiver)
    }

    override fun onPause() {
        Logger.log(tag, "onPause")
        // Buffering state is saved before pausing so onResume knows whether to restart playback.
        wasPlaying = playerLayout?.isBuffering() ?: false
        playerLayout?.pause()
        pausePlayer()
        // Auto-rotation is turned off while paused and turned back on in onResume.
        playerLayout?.mediaController?.setOpenRotation(false)
        footAdManager?.hideAllAdViews()
        super.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        if (wasPlaying) {
            playerLayout?.resume()
        }

        playerLayout?.mediaController?.setOpenRotation(true)

        // Runs the reload that the VIP broadcast deferred while another activity was on top.
        if (pendingRestart) {
            loadVideoInfo(1)
            pendingRestart = false
        }
        // Shows the stored footer ad again, since onPause hid all ad views.
        footAdManager?.also { manager ->
            footAd?.also {
                manager.show(this, it)
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Called from a year tab click: clears the pages and requests page 1 for the new year;
     * reloading makes loadComplete drop the old items, and isFirstPage false turns on the year
     * filter for stale responses.
     */
    fun readPlayPage() {
        reloading = true
        refreshing = true
        isFirstPage = false
        resetPage()
        updateHeaderMargin()

        binding.loadStateView.visibility = View.VISIBLE
        binding.loadStateView.showLoading()
        binding.recycleView.setLoadState(3)
        loadListPage(1, year)
    }

    /**
     * A new uuid is made even when the call is throttled, so a response to an earlier pause
     * request is discarded.
     */
    override fun onPlaybackPaused() {
        currentUuid = UUID.randomUUID()
        // When ClickGuard.isFastClick(3000) reports a repeat, no pause-ad request is made.
        if (ClickGuard.isFastClick(3000)) {
            return
        }
        if (adLoader == null) {
            adLoader = AdBeanValidator()
        }
        adLoader?.loadPauseAd(buildVideoUrl(), PauseAdCallback(currentUuid))
    }

    /**
     * For appended pages, items already in the list are removed from the response first; if
     * nothing remains, the result is replaced with null before the base class handles it.
     */
    override fun postExecut(dataRequest: DataRequest<*, *, IfengTvListBean>?) {
        val dat = dataRequest?.result
        if (dat != null) {
            val datas = dat.data
            if (!reloading) {
                removeDuplicateItems(datas)
            }
            if (datas == null || datas.isEmpty()) {
                dataRequest.setResult(null)
            }
        }
        super.postExecut(dataRequest)
    }

    override fun loadComplete(dataRequest: DataRequest<*, *, IfengTvListBean>?) {
        if (isFinishing || isDestroyed) {
            return
        }

        // Guards against a callback that arrives before onCreate has set binding.
        if (!::binding.isInitialized) {
            Logger.log(tag, "loadComplete() : lateinit property binding has not been initialized")
            return
        }
        if (binding.recycleView.isHeaderRefreshing()) {
            binding.recycleView.collapseHeader()
        }

        // A reload replaces the list, so old items are cleared here before super.loadComplete adds
        // the new page.
        if (reloading) {
            reloading = false
            adapter?.items?.clear()
            adapter?.notifyDataSetChanged()
        }

        // Stored for loadChannelItem and playWithAds, which decide VIP flags, toasts and ad
        // loading from the list code.
        code = dataRequest?.result?.code ?: -1

        statusMsg = dataRequest?.result?.msg

        if (firstLoad) {
            firstLoad = false
            if (showHeader) {
                renderHeaderInfo(dataRequest?.result?.data_2?.chConfig)
            }

            // If a single-video detail already started playback, the first list item is not
            // played.
            if (!loadedFromDetail) {
                if (showHeader) {
                    addMediaViewToHeader()
                }
                loadChannelItem(dataRequest?.result?.data_2?.list?.firstOrNull())
            }
        }
        Logger.log(tag, (dataRequest?.param).toString())

        // Drops stale year responses: if the user taps 2022 and then 2023, a late response with
        // year=2022 fails the match and is ignored, and the loading overlay stays until the 2023
        // page arrives.
        if (isFirstPage || (!isFirstPage && parseYearFromUrl((dataRequest?.param).toString()) == year)) {
            binding.loadStateView.hideLoading()
            binding.loadStateView.visibility = View.GONE

            val haveSomeData = dataRequest?.result?.data_2?.list?.isNotEmpty() ?: false

            if (haveSomeData) {
                adapter?.setHasMoreData(true)
            }
            super.loadComplete(dataRequest)
        }
    }

    override fun loadFail(dataRequest: DataRequest<*, *, IfengTvListBean>?) {
        if (isFinishing) {
            return
        }

        if (binding.recycleView.isHeaderRefreshing()) {
            binding.recycleView.collapseHeader()
        }

        // refreshing comes from the base loader; when it is set, a failure shows the retry overlay
        // over the list.
        if (refreshing) {
            binding.loadStateView.visibility = View.VISIBLE
            binding.loadStateView.showRetry()
        }
        super.loadFail(dataRequest)

        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstance(this).showNoNetworkToast()
        }
        // Sets the list's load state when the first page fails while the device is still
        // connected.
        if (NetworkUtil.isConnected() && getPageLoader().isFirstPage()) {
            binding.recycleView.setLoadState(2)
        }
    }

    override fun onPlayStateChanged(playing: Boolean, canPlay: Boolean) {
        ChannelItemRenderUtil.setKeepScreenOn(!playing, this)
    }

    /**
     * Records a repeat action for the shared video; the reply button also calls this before
     * replaying.
     */
    override fun onControllerHidden() {
        reportRepeatAction(shareVideo)
    }

    override fun onControllerShown() {
        val playingVideo = getPlayingVideo()
        playEndLayout?.visibility = View.GONE
        // If an upgrade code came back and the video has no playable URL, the whole page is reset
        // and the video is loaded again instead of showing the end state.
        if (isUpgradeRequired(playingVideo)) {
            reloadPage()
            loadVideoInfo(1)
            return
        }
        playerLayout?.playEnd(playingVideo?.url)
    }

    override fun onPauseClick() {
        pausePlayer()
    }

    override fun onFullScreenStateChanged(fullScreen: Boolean) {
    }

    /**
     * 播放
     */
    override fun onPlayerPrepared() {
        // Resets adPlayed for the new item, marks it played, sends the page view and start-ad
        // events, then adds a progress callback at 0.5 that sends the middle-ad events.
        currentVideo = getPlayingVideo()
        playerLayout?.onVideoPrepared()
        adPlayed = false

        VideoTypeUtil.markPlayed(currentVideo)
        reportPageStatistic(true)
        initPlayerState()
        reportStartAd()

        playerLayout?.addProgressCallback(DelayedAction(1002, 0.5f, object : DelayedAction.Callback {
            override fun onTrigger() {
                reportMiddleAd()
            }
        }))
    }

    /**
     * 开始播放时的广告上报
     */
    private fun reportStartAd() {
        // Videos from this screen are typed "video_ifeng_tv", so they pass this check; only items
        // typed "video_detail_body" are skipped.
        if (isNonBodyVideo) {
            ChannelItemRenderUtil.reportAdEvents(currentVideo?.adStart, currentVideo?.id, currentVideo?.pid)
        }
    }

    override fun onBrightnessChanged(brightnessPercent: Float) {
        StatisticUtil.recordBrightness(brightnessPercent)
    }

    override fun onVolumeToggled(mute: Boolean) {

    }

    override fun onSeek(position: Long) {

    }

    override fun onRequestedOrientation(orientation: Int) {

    }

    override fun onNextVideo() {

    }

    override fun onRotationChanged(rotation: Boolean) {
        // This marks adPlayed so that reportEndAdIfNeeded skips the end-ad report until the next
        // onPlayerPrepared resets it.
        adPlayed = true
        // Reports statistics, then plays the next queued item or shows the end layout.
        refreshPlayback()
    }

    /**
     * Treated as an ad click: sends the click report for the current item, then opens the URL or
     * the item's deep link.
     */
    override fun onTitleChanged(url: String?) {
        Logger.log(tag, "onAdDetailClick webUrl=$url")
        ChannelItemRenderUtil.reportAdClick(currentVideo?.async_click, null, currentVideo?.id, currentVideo?.pid, "", "")
        ChannelItemRenderUtil.openAdDetail(this, url, currentVideo?.adDeepLink)
    }

    override fun onVideoStart() {
        CallbackNoOpUtils.ignoreCallback(this)
    }

    /**
     * The player is marked complete and released before refreshPlayback advances the queue; the
     * end-ad report comes last and is skipped once if rotation set adPlayed.
     */
    override fun onCompletion() {
        playerLayout?.setComplete(true)
        releasePlayer()
        refreshPlayback()
        reportEndAdIfNeeded()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onError(errorCode: String?) {
        currentVideo = getPlayingVideo()
    }

    override fun getEmptyHolder(): LoadableView? {
        return null
    }

    override fun supportsSwipeDismiss(): Boolean {
        return true
    }

    /**
     * Page 1 goes through loadVideoInfo, which chooses the detail or list request and loads the
     * footer ad; later pages request the list for the current year.
     */
    override fun loadPage(pageId: Int, totalPageNum: Int): Boolean {
        if (pageId == 1) {
            loadVideoInfo(pageId)
        } else {
            loadListPage(pageId, year)
        }
        return super.loadPage(pageId, totalPageNum)
    }

    /**
     * Reads launch extras: the list URL or id, initial year, query string, collection flag, a
     * Channel object and a JSON link extra carrying the video id and comment count.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        pageUrl = getExtra("extra.com.ifeng.news2.url") as String?
        year = getExtra("extra.com.ifeng.news2.out_link_year") as String?
        queryString = getExtra("extra.com.ifeng.news2.queryString") as String?
        fromVideoCollection = getExtra("video_collection_from", false) as Boolean
        channelInfo = if (getExtra("extra.com.ifeng.news2.channelId") != null) getExtra("extra.com.ifeng.news2.channelId") as Channel else null
        channelId = (channelInfo?.id) ?: ""
        val linkExtra = getExtra("extra.com.ifeng.news2.link_ext")
        linkExtra?.also {
            parseLinkExtra(linkExtra.toString())
        }
    }

    /**
     * getString throws when a key is missing and the exception is ignored; videoId and linkVideoId
     * are set before "commentsall" is read, so a missing count still keeps the video id.
     */
    private fun parseLinkExtra(linkExtra: String) {
        try {
            val json = JSONObject(linkExtra)
            videoId = json.getString("videoId")
            linkVideoId = videoId
            commentsAllText = json.getString("commentsall")
        } catch (e: Exception) {

        }
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.img_back -> onBackPressed()
            R.id.img_expand -> {
                headBinding.imgExpand.visibility = View.GONE
                headBinding.txtDesc.text = description
            }
            R.id.comment_num, R.id.comment_num_wraper -> {
                if (shareVideo == null) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                val screenWidth = ScreenUtil.getScreenWidth(this)
                // Fraction of screen height below the 16:9 player; with a 1080x2340 screen and a
                // 150px title bar: 150 + 607.5 - 25 = 732.5, divided by 2340 is about 0.313, so
                // 0.687 is passed.
                val playerTop = 1 - (ScreenUtil.getTitleBarHeight(this) + screenWidth / 1.7777778f - 25) * 1f / ScreenUtil.getScreenHeight(this)
                val dialog = CommentListFragment.newInstance(channelInfo, buildCommentParam(), playerTop, shareVideo!!.wemediaFhtId)
                // The player is paused while the comment list is in front and resumed when it
                // goes.
                dialog.setLifecycleListener(object : PageLifecycleListener {
                                                override fun onPause() {
                                                    playerLayout?.pause()
                                                }

                                                override fun onResume() {
                                                    playerLayout?.resume()
                                                }
                                            })
                dialog.show(supportFragmentManager, "comment")
            }
            R.id.bottom_writer_comment -> openCommentWrite(false)
            R.id.bottom_share, R.id.sharewx, R.id.sharepyq -> shareCurrentVideo()
            // Replays the shared video without ads: the ad queues are cleared and a repeat action
            // is recorded before playVideo.
            R.id.reply -> {
                clearAdLists()
                onControllerHidden()
                playVideo(shareVideo)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The previously tapped title goes back to its normal colour; only items with style view
     * "phtvsolenewslist" are played and highlighted.
     */
    override fun onItemClick(view: View, position: Int) {
        setTitleColor(preClickView, true)
        preClickView = view
        val dataLists = adapter?.items
        if (dataLists != null && dataLists.isNotEmpty()) {
            val info = dataLists[position] as ChannelItemBean?
            if (info?.style != null && info.style.view == "phtvsolenewslist") {
                setTitleColor(preClickView, false)
                clickedIndex = position
                reportVideoStatistic(true)
                loadChannelItem(info)
                // Clearing linkVideoId makes hasLinkVideo false, so statistics and sharing switch
                // from the intent's ref to the channel id and clickedIndex.
                quality = ""
                linkVideoId = ""
            }
        }
    }

    override fun onItemLongClick(view: View, position: Int) {

    }

    fun setPreClickView(view: View?) {
        preClickView = view
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onPauseChanged(playing: Boolean) {
    }

    override fun onLockChanged(lock: Boolean) {
    }

    override fun onMuteChanged(mute: Boolean) {
    }

    override fun onVideoInfoChanged(videoInfo: VideoInfo?) {
        PlayerActions.onVideoInfoChanged(this, videoInfo)
    }

    override fun onClose() {
        PlayerActions.onClose(this)
    }

    override fun onScreenModeChanged(fullScreen: Boolean, highGear: Boolean) {
        PlayerActions.onScreenModeChanged(this, fullScreen, highGear)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onRefresh() {

    }

    override fun onBackClicked() {
        PlayerActions.onBackClicked(this)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    fun getDocumentId(): String? {
        return documentId
    }

    /**
     * Needs a network connection; the comment parameters are rebuilt from shareVideo with any
     * reply target cleared, so the dialog always writes a top-level comment.
     */
    private fun openCommentWrite(toEmoji: Boolean) {
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstance(this).showNoNetworkToast()
            return
        }
        commentWriteFragment = NormalCommentWriteFragment()
        val bundle = Bundle()
        val bean = buildCommentParam()
        if (bean != null) {
            bean.setReplyingComment(null)
        }
        if (bean != null) {
            bean.newReplyComment = null
        }
        if (bean != null) {
            bean.writeCommentTag = StatisticUtil.TagId.t56.toString()
        }
        bundle.putSerializable("comment_param_bean", bean)
        bundle.putBoolean("to_emoji", toEmoji)
        val bean2 = PageStatisticBean()
        bean2.ref = shareVideo?.statisticID
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean2)
        commentWriteFragment?.setCommentListener(object : NormalCommentWriteFragment.CommentListener {
            override fun onCommentFail(code: Int, message: String) {

            }

            // The counter is raised locally after a successful post, without refetching the count
            // from the server.
            override fun onCommentSuccess(item: CommentNewItemBean) {
                val commentNumView = binding.detailTabbar.commentNum
                if (commentNumView != null) {
                    commentCount++
                    commentNumView.text = DeviceUtil2.formatCount(commentCount)
                }
            }

            // The player pauses while the write dialog is shown and resumes when it is dismissed.
            override fun onDialogDismiss() {
                playerLayout?.resume()
            }

            override fun onDialogShow() {
                playerLayout?.pause()
            }

            override fun onCommentStart() {

            }

            override fun onShowVideoCell(showVideoCell: Boolean) {
                CommentListenerDefaults.onShowVideoCell(this, showVideoCell)
            }
        })
        commentWriteFragment?.arguments = bundle
        commentWriteFragment?.show(supportFragmentManager, "comment")
    }

    /**
     * Callback for one pause-ad request; requestId is compared with currentUuid so only the
     * response to the latest pause is shown.
     */
    private inner class PauseAdCallback constructor(requestId: UUID) : LoadCallback<AdPauseDataBean> {
        private val requestId: UUID

        init {
            this.requestId = requestId
        }

        override fun loadComplete(dataRequest: DataRequest<*, *, AdPauseDataBean>) {
            if (!isFinishing && !isDestroyed) {

                if (currentUuid != requestId) {
                    return
                }

                val bean = dataRequest.result ?: return
                Logger.log("PhoenixTvDetailActivity", "loadVideoPauseAd, loadComplete")
                // Only the first data entry is shown through the controller, and its start events
                // are reported only when AdBeanValidator accepts it.
                if (AdBeanValidator.isValidPauseAd(bean)) {
                    val adBackBean = bean.data?.get(0)
                    playerLayout?.mediaController?.onAdBack(adBackBean)
                    if (AdBeanValidator.isValidAd(adBackBean) && adBackBean != null) {
                        ChannelItemRenderUtil.reportAdEvents(adBackBean.ads?.get(0)?.data?.eventlog?.start, adBackBean.adId, adBackBean.adPositionId)
                    }
                }
            }
        }

        override fun loadFail(dataRequest: DataRequest<*, *, AdPauseDataBean>?) {

        }

        override fun postExecut(dataRequest: DataRequest<*, *, AdPauseDataBean>?) {

        }
    }

    /**
     * The share channel id is the intent's ref while the linked video is current, otherwise the
     * channel's static id; with no shareVideo a toast is shown instead.
     */
    fun shareCurrentVideo() {
        channel.id = if (hasLinkVideo()) intentStatisticBean?.ref else channelIdStr
        shareVideo?.also { info ->
            shareDialog = ShareDialog2(
                                activity, ShareResultHandler(this), info.shareUrl, ShareTitleUtil.pickTitle(info.shareTitle, info.title), resources.getString(R.string.share_text_from_default),
                                shareImages, info.statisticID, StatisticUtil.StatisticPageType.solovideo, BaseShareUtil.ArticleType.video, null, channel, info.rToken, info.simId,
                                ShareContentBuilder.getInstance().buildShareData(info), null, info.isMiniProgramStatus,
                                info.miniProgramPath, info.id, WeiboContentType.phvideo)
            shareDialog?.setColumnId(info.columnId)
            shareDialog?.setVideoMode(true)
            (shareDialog as? ShareDialog2)?.setCacheOption(ICacheClickImpl(this, info), if ("1" == info.offlineDownloadAuth) "vip" else "free")
            if (!ViewUtils.isActivityDestroyed(this)) {
                shareDialog?.show(activity)
            }
        } ?: showToast(getString(R.string.toast_no_funcition))
    }

    /**
     * Plays a list item: the player is reset, the VIP flag comes from the list code, the query
     * string from the item's link, and the video then goes through playWithAds; a null item does
     * nothing.
     */
    fun loadChannelItem(item: ChannelItemBean?) {
        if (item == null) {
            return
        }
        playerLayout?.reset()
        documentId = item.documentId

        val videoInfo = VideoTypeUtil.fromChannelItem(item)
        videoInfo?.videoType = "video_ifeng_tv"
        videoInfo?.vipVideo = ResultCodeUtil.isInVipOrUnLogin(code)

        bindVideoDisplay(item.thumbnail, item.commentsall, videoInfo)

        if (ResultCodeUtil.isToUpgrade(code)) {
            showUpgradeDialog()
        }
        setQueryStringFrom(item.link)
        handleResultCode(videoInfo, code, statusMsg)

        playWithAds(videoInfo)
    }

    /**
     * A null extension gives an empty query string, which is then sent with ad requests.
     */
    fun setQueryStringFrom(extension: Extension?) {
        queryString = if (extension != null) extension.queryString else ""
    }

    fun getPlayingVideo(): VideoInfo? {
        return playerLayout?.playingVideoInfo
    }

    fun isAfterAdVideo(): Boolean {
        return currentVideo != null && "video_after_ad" == currentVideo?.videoType
    }

    /**
     * True for anything except "video_detail_body"; gates the start, middle and end ad event
     * reports.
     */
    private val isNonBodyVideo: Boolean
        get() = currentVideo != null && "video_detail_body" != currentVideo?.videoType

    /**
     * 中间广告
     */
    private fun reportMiddleAd() {
        if (isNonBodyVideo) {
            val middleList = currentVideo?.adMiddle
            ChannelItemRenderUtil.reportAdEvents(middleList, currentVideo?.id, currentVideo?.pid)
        }
    }

    /**
     * adPlayed is cleared whether or not the report was sent, so the skip lasts for one completion
     * only.
     */
    private fun reportEndAdIfNeeded() {
        if (isNonBodyVideo && !adPlayed) {
            ChannelItemRenderUtil.reportAdEvents(currentVideo?.adEnd, currentVideo?.id, currentVideo?.pid)
        }
        adPlayed = false
    }

    private fun refreshPlayback() {
        // Statistics are reported even when no player exists; only the queue step needs the
        // player.
        reportVideoIfNeeded()

        if (playerLayout == null) {
            return
        }

        resumePlayback()
    }

    /**
     * The same repeat action is sent twice, once through ActionStatistic and once as an ActionBean
     * through BackendStatistic; nothing is sent for a null video.
     */
    private fun reportRepeatAction(videoInfo: VideoInfo?) {

        // 重播计次
        videoInfo?.also {
            val statisticId = it.statisticID
            StatisticUtil.checkStatisticId(statisticId)
            ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.repeat)
                .addId(statisticId)
                .addSrc(it.columnId)
                .addRecomToken(it.rToken)
                .addSimId(it.simId)
                .builder().runStatistics()
            val bean = ActionBean()
            bean.type = StatisticUtil.StatisticRecordAction.repeat.toString()
            val statisticId2 = it.statisticID
            StatisticUtil.checkStatisticId(statisticId2)
            bean.id = statisticId2
            bean.src = it.columnId
            bean.recomToken = it.rToken
            bean.simid = it.simId
            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, bean)
        }
    }

    private fun reportVideoIfNeeded() {
        // Ad items in the queue do not produce video statistics.
        if (currentVideo != null && !VideoTypeUtil.isAdVideo(currentVideo!!.videoType)) {
            reportVideoStatistic(true)
        }
    }

    /*
     * 视频上报
     * */
    fun reportVideoStatistic(isPlayer: Boolean) {
        // Attaches shareVideo to the player's statistics manager and reports it with the same ref
        // in both ref slots; nothing is sent when no player has been inflated.
        val statisticManager = playerLayout?.videoStatisticManager
        statisticManager?.also {
            it.setVideoInfo(shareVideo)
        }
        val ref = if (hasLinkVideo()) intentStatisticBean.ref else channelIdStr

        statisticManager?.also {
            it.report(ref, ref, quality, pageType, "video")
        }
    }

    /**
     * Builds either a video page view (isVideo true) or a channel page view; the channel view is
     * skipped for linked videos and for entries from a collection.
     */
    private fun reportPageStatistic(isVideo: Boolean) {
        val bean = PageStatisticBean()
        val statisticPageType = if (isVideo) {
            StatisticUtil.StatisticPageType.solovideo
        } else {
            StatisticUtil.StatisticPageType.phtv
        }
        if (isVideo) {
            val ref = if (hasLinkVideo()) intentStatisticBean.ref else channelIdStr
            // Example: intent tag "push" and clickedIndex 3 give rnum "push_3"; an empty tag
            // leaves just "3".
            val rnum = if (hasLinkVideo()) intentStatisticBean.rnum else clickedIndex.toString()
            currentVideo?.also { info ->
                val statisticId = info.statisticID
                StatisticUtil.checkStatisticId(statisticId)
                bean.id = statisticId
                bean.ref = ref
                bean.ptype = pageType
                bean.type = statisticPageType.toString()
                bean.recomToken = info.rToken
                bean.payload = info.payload
                bean.simid = info.simId
                if (!fromVideoCollection) {
                    bean.atype = quality
                    if (!TextUtils.isEmpty(intentStatisticBean.tag)) {
                        bean.rnum = intentStatisticBean.tag + "_" + rnum
                    } else {
                        bean.rnum = rnum
                    }
                }
                bean.src = intentStatisticBean.src
                bean.showtype = info.showType
                bean.reftype = info.refType
                bean.tag = intentStatisticBean.tag
            }
        } else {
            if (hasLinkVideo()) {
                return
            }
            if (fromVideoCollection) {
                return
            }
            bean.id = channelIdStr
            bean.ref = intentStatisticBean.ref
            bean.type = statisticPageType.toString()
            bean.recomToken = intentStatisticBean.recomToken
            bean.payload = intentStatisticBean.payload
            bean.simid = intentStatisticBean.simid
            if (!TextUtils.isEmpty(intentStatisticBean.tag) && !TextUtils.isEmpty(intentStatisticBean.rnum)) {
                bean.rnum = intentStatisticBean.tag + "_" + intentStatisticBean.rnum
            } else {
                bean.rnum = intentStatisticBean.rnum
            }
            bean.src = intentStatisticBean.src
            bean.showtype = intentStatisticBean.showtype
            bean.reftype = intentStatisticBean.reftype
            bean.tag = intentStatisticBean.tag
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    private fun applyDetailInfo(data: VideoDetailInfo?) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }
        // Recommendation fields come from the intent's statistic bean, since the detail response
        // does not supply them to this code.
        val videoInfo = VideoTypeUtil.fromDetailInfo(data)
        videoInfo?.videoType = "video_ifeng_tv"
        videoInfo?.simId = intentStatisticBean.simid
        videoInfo?.refType = intentStatisticBean.reftype
        videoInfo?.showType = intentStatisticBean.showtype
        videoInfo?.rToken = intentStatisticBean.recomToken
        videoInfo?.vipVideo = ResultCodeUtil.isInVipOrUnLogin(resultCode)
        handleResultCode(videoInfo, resultCode, responseMsg)

        documentId = data?.id
        // Set before the list request below, so that list's first response does not replace this
        // video with the first list item.
        loadedFromDetail = true

        if (showHeader) {
            addMediaViewToHeader()
        }

        bindVideoDisplay(data?.imageUrl, commentsAllText, videoInfo)
        quality = ""
        loadCommentCount(data?.commentsUrl)

        playVideo(videoInfo)
        // The list is requested only after the detail has been applied, which keeps
        // loadedFromDetail true when loadComplete runs.
        loadListPage(1, year)
    }

    private fun isUpgradeRequired(videoInfo: VideoInfo?): Boolean {
        // True when either response carried an upgrade code and the video has no URL; a playable
        // URL means playback is not blocked.
        return ((ResultCodeUtil.isToUpgrade(resultCode) || ResultCodeUtil.isToUpgrade(code)) && (videoInfo == null || TextUtils.isEmpty(videoInfo.url)))
    }

    fun hasLinkVideo(): Boolean {
        // linkVideoId is cleared on an item click, so this holds only until the user picks another
        // episode.
        return !TextUtils.isEmpty(linkVideoId)
    }

    private fun showUpgradeDialog() {
        val dialog = LoginDialogUtil(this).showVipDialog(resultCode, responseMsg, "", "", "", null, null)
        // Closing the VIP dialog stops playback.
        dialog?.setOnDismissListener {
            stopPlayer()
        }
    }

    private fun resumePlayback() {
        // Only reached through refreshPlayback, which returns early when playerLayout is null.
        if (playerLayout!!.hasNextVideo()) {
            playerLayout!!.playNext()
        } else {
            stopPlayer()
            thumbView?.visibility = View.VISIBLE
            playEndLayout?.visibility = View.VISIBLE

            // An after-ad item still buffering at the end is reset so it does not keep loading
            // behind the end layout.
            if (isAfterAdVideo()) {
                if (playerLayout?.isBuffering() == true) {
                    playerLayout?.reset()
                }
            }
        }
    }

    /**
     * Returns null when there is no shared video; the channel id fills both the channel and the
     * verify fields.
     */
    fun buildCommentParam(): CommentParamBean? {
        val item = shareVideo
        if (item == null) {
            return null
        }
        val comment = item.wemediaId
        return CommentParamBean.newCommentParamBean()
            .articleId(item.id)
            .articleType(StatisticUtil.ArticleType.PHVIDEO.abbreviation)
            .title(item.title)
            .commentURL(item.commentsUrl)
            .channelId(channelId)
            .commentVerify(channelId)
            .staID(item.statisticID)
            .recomToken(item.rToken)
            .simID(item.simId)
            .src(comment)
            .addShareUrl(item.shareUrl)
            .addPageType(StatisticUtil.StatisticPageType.solovideo.toString())
            .addRefShowType(item.showType)
            .addRefType(item.refType)
            .addDocThumbnail(item.thumbnail)
            .build()
    }

    /**
     * Puts the flags back so the next list response runs the first-load path without the header;
     * it issues no request itself, so callers follow with loadVideoInfo(1).
     */
    private fun reloadPage() {
        loadedFromDetail = false
        firstLoad = true
        showHeader = false
        stopPlayer()
        reloading = true
        refreshing = true
        isFirstPage = false
        resetPage()
        updateHeaderMargin()
        binding.recycleView.setLoadState(3)
    }

    private fun bindVideoDisplay(posterUrl: String?, commentText: String?, videoInfo: VideoInfo?) {
        headBinding.thumb.setImageUrl(posterUrl)
        thumbView?.setImageUrl(posterUrl)
        // Text that does not parse to a positive count shows the placeholder string instead of a
        // number.
        commentCount = TimeUtil.parseInt(commentText)
        binding.detailTabbar.commentNum?.text = if (commentCount > 0) DeviceUtil2.formatCount(commentCount) else resources.getString(R.string.qiang_sha_fa)
        updateShareVisibility(videoInfo)
    }

    private fun updateShareVisibility(videoInfo: VideoInfo?) {
        // The bottom bar is hidden when the video has neither a share URL nor a comments URL,
        // since both its actions would lack a target.
        if (videoInfo == null || (TextUtils.isEmpty(videoInfo.shareUrl) && TextUtils.isEmpty(videoInfo.commentsUrl))) {
            binding.detailTabbar.visibility = View.GONE
        } else {
            binding.detailTabbar.visibility = View.VISIBLE
        }
    }

    fun initPlayerState() {
        playerLayout?.initState()
    }

    fun pausePlayer() {
        playerLayout?.pausePlayer()
    }

    fun stopPlayer() {
        // Acts only while playing, and then only calls exitFullScreen.
        if (playerLayout?.isPlaying() != true) {
            return
        }
        playerLayout?.exitFullScreen()
    }

    fun releasePlayer() {
        playerLayout?.release()
    }

    fun refreshCommentCount() {
        binding.detailTabbar.commentNum?.text = if (commentCount > 0) DeviceUtil2.formatCount(commentCount) else resources.getString(R.string.qiang_sha_fa)
    }

    private fun clearAdLists() {
        playList.clear()
        preAdList?.clear()
        postAdList?.clear()
    }

    /**
     * Ads are requested only when AdBeanValidator.shouldLoadAd agrees and the list code is a
     * success; on failure or when ads are skipped the video plays without them.
     */
    fun playWithAds(videoInfo: VideoInfo) {
        clearAdLists()
        //加载视频前、后广告
        if (AdBeanValidator.shouldLoadAd("", videoInfo.columnId, "", videoInfo.id) && ResultCodeUtil.isSuccess(code)) {
            val url = UrlUtil.addParamsWithToken(AdConfig.adVideoPreAndAfter)
            val sb = StringBuilder(url)
            UrlUtil.addAdParams(sb, "", videoInfo.columnId, videoInfo.id, videoInfo.length, queryString, "phtvsole")
            AdBeanValidator.loadPreAndPostAds(object : AdBeanValidator.PreAdCallback {
                override fun onFail() {
                    playVideo(videoInfo)
                }

                override fun onSuccess(preAdList: LinkedList<VideoInfo>, afterAdList: LinkedList<VideoInfo>) {
                    this@IfengTvDetailActivity.preAdList = preAdList
                    this@IfengTvDetailActivity.postAdList = afterAdList
                    playVideo(videoInfo)
                }
            }, sb.toString())
        } else {
            playVideo(videoInfo)
        }
    }

    /**
     * 播放视频
     *
     * @param videoInfo
     */
    fun playVideo(videoInfo: VideoInfo?) {
        // shareVideo is set before the checks, so sharing and comments move to this video even
        // when playback is skipped.
        shareVideo = videoInfo
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.id)) {
            return
        }

        // Without an inflated player nothing is queued.
        playerLayout?.also {
            it.reset()

            headBinding.imgStart.visibility = View.GONE
            headBinding.thumb.visibility = View.GONE
            playEndLayout?.visibility = View.GONE
            thumbView?.visibility = View.GONE

            // Queue order is pre-ads, main video, post-ads.
            if (EmptyUtils.isNotEmpty(preAdList)) {
                playList.addAll(preAdList!!)
            }
            playList.add(videoInfo)
            if (EmptyUtils.isNotEmpty(postAdList)) {
                playList.addAll(postAdList!!)
            }

            bindPlayerInfo(videoInfo)
        }
    }

    /**
     * 展示播放界面
     */
    fun bindPlayerInfo(videoInfo: VideoInfo?) {
        // playList must already be filled, because the player is created from the whole queue
        // while the main video is passed as the origin.
        playerView?.visibility = View.VISIBLE
        playerLayout?.setOriginVideoInfo(videoInfo)
        playerLayout?.createAndStartPlayer(playList)
    }

    /**
     * 底部广告
     */
    private fun loadFootAd() {
        if (EmptyUtils.isEmpty(shareVideo)) {
            return
        }
        // Any earlier footer ad is reset and hidden before the new request.
        footAdManager?.also {
            it.reset()
            it.hideAllAdViews()
        }

        // 加载广告
        val reqUrl = MediaAdUtil.buildFootAdUrl(shareVideo?.columnId, shareVideo?.id, shareVideo?.length, queryString, "phtvsole")
        MediaAdUtil.loadFootAd(reqUrl, object : MediaAdUtil.FootAdCallback {
            override fun onFail() {
                // footAd is cleared so onResume and orientation changes no longer show a stale ad.
                footAdManager?.also {
                    it.hideAllAdViews()
                    footAd = null
                }
            }

            override fun onSuccess(data: FootAdBean) {
                if (footAdManager != null) {
                    // Stored so onResume and onConfigurationChanged can show it again.
                    footAd = data
                    footAdManager?.show(this@IfengTvDetailActivity, data)
                }
            }
        })
    }

    private fun handleResultCode(videoInfo: VideoInfo?, resultCode: Int, msg: String?): VideoInfo? {
        val descMessage: String?
        val info = videoInfo

        // Login and VIP-purchase codes only set flags on the video; success and upgrade codes give
        // an empty message; anything else shows the server message, or playErrorText when it is
        // empty.
        when {
            ResultCodeUtil.isToLogin(resultCode) -> {
                info?.vipNeedLogin = true
                descMessage = null
            }
            ResultCodeUtil.isToOpenVip(resultCode) -> {
                info?.vipNeedBuy = true
                descMessage = null
            }
            ResultCodeUtil.isSuccess(resultCode)
            || ResultCodeUtil.isToUpgrade(resultCode) -> {
                descMessage = ""
            }
            else -> {
                descMessage = if (TextUtils.isEmpty(msg)) playErrorText else msg
            }
        }

        if (!TextUtils.isEmpty(descMessage)) {
            ToastUtil.show(this, descMessage)
        }
        return info
    }

    /**
     * The floating frame is sized to the screen width at 16:9: a width of 1080 gives a height of
     * 607.
     */
    fun layoutPlayer() {
        VideoTypeUtil.resizeContainer(headerView?.findViewById<ViewGroup>(R.id.rl_video_container), false)
        val w = ScreenUtil.getScreenWidth(this)
        val layoutParams = binding.frameTopVideo.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = w
        layoutParams.height = (w / 1.7777778f).toInt()
        binding.frameTopVideo.layoutParams = layoutParams
    }

    /**
     * A fresh player view is inflated and put behind the header's other children; its size is set
     * in a post once the container has been measured.
     */
    fun addMediaViewToHeader() {
        inflateMediaView()
        headBinding.videoContainer.addView(playerView, 0)
        headBinding.videoContainer.post {
            val layoutParams = playerView?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = headBinding.videoContainer.height
            }
            if (layoutParams != null) {
                layoutParams.width = headBinding.videoContainer.width
            }
            playerView?.layoutParams = layoutParams
        }
    }

    /**
     * Binds this activity as controller and state listener and the end-screen buttons to onClick;
     * the view stays hidden until bindPlayerInfo.
     */
    fun inflateMediaView() {
        playerView = this.layoutInflater.inflate(R.layout.layout_ifeng_tv_media, null)
        val container = playerView?.findViewById<FrameLayout>(R.id.ifeng_tv_detail_player_container)
        playEndLayout = playerView?.findViewById(R.id.playend_layout)
        shareWxView = playerView?.findViewById(R.id.sharewx)
        sharePyqView = playerView?.findViewById(R.id.sharepyq)
        replyView = playerView?.findViewById(R.id.reply)
        thumbView = playerView?.findViewById(R.id.video_thumb)
        playerLayout = playerView?.findViewById(R.id.video_target)
        playerLayout?.setBackgroundColor(resources.getColor(R.color.black))
        playerLayout?.setOnControllerListener(this)
        playerLayout?.setOnStateChangedListener(this)

        playerView?.visibility = View.GONE
        playEndLayout?.setOnClickListener(null)
        shareWxView?.setOnClickListener(this)
        sharePyqView?.setOnClickListener(this)
        replyView?.setOnClickListener(this)
    }

    private fun buildVideoUrl(): String {
        // Common parameters are joined with "&" when the pause-ad URL already has a query and with
        // "?" otherwise, then the ad parameters for shareVideo are added.
        val url = UrlUtil.addParamsWithToken(AdConfig.adPause).let { url ->
            if (url.contains("?")) {
                url + "&" + UrlUtil.getCommonParams(false)
            } else {
                url + "?" + UrlUtil.getCommonParams(false)
            }
        }
        return StringBuilder(url).also {
            UrlUtil.addAdParams(it, "", shareVideo?.columnId, shareVideo?.id, shareVideo?.length, queryString, "phtvsole")
        }.toString()
    }

    /**
     * noneed true gives the normal title colour, false gives the highlight used for the playing
     * item.
     */
    private fun setTitleColor(view: View?, noneed: Boolean) {
        val titleView = view?.findViewById<TextView>(R.id.txt_title)
        val titleColor =
            if (noneed) {
                resources.getColor(R.color.day_212223_night_CFCFD1)
            } else {
                resources.getColor(R.color.day_D6AB56_night_AA8F59)
            }
        titleView?.setTextColor(titleColor)
    }

    /**
     * The selected tab is bold and highlighted with the theme's background; unselected tabs lose
     * their background.
     */
    private fun setTimeSelected(view: TextView, selected: Boolean) {
        val color = resources.getColor(if (selected) R.color.day_D6AB56_night_AA8F59 else R.color.day_4D4D4D_night_A6A6AD)
        val drawable = if (ThemeUtil.isNightMode()) {
            resources.getDrawable(R.drawable.ifeng_tv_time_dark_bg)
        } else {
            resources.getDrawable(R.drawable.ifeng_tv_time_bg)
        }
        val background = if (!selected) null else drawable
        view.setTextColor(color)
        view.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        view.setBackgroundDrawable(background)
    }

    /**
     * The detail request is used only when a video id exists and no detail has been applied yet;
     * the footer ad is reloaded only on page 1.
     */
    private fun loadVideoInfo(page: Int) {
        if (!TextUtils.isEmpty(videoId) && !loadedFromDetail) {
            loadSingleVideoDetail()
        } else {
            loadListPage(page, year)
        }

        if (page == 1) {
            loadFootAd()
        }
    }

    /**
     * Parses the single-video detail, stores its code and message, reads head and tail ads only on
     * success, then applies the first video; an empty video list or a failed request falls back to
     * the channel list.
     */
    private fun loadSingleVideoDetail() {
        val url = buildVideoDetailUrl()
        val request = DataRequest(url, object : LoadCallback<VideoDetailBeanV2> {
            override fun postExecut(dataRequest: DataRequest<*, *, VideoDetailBeanV2>?) {

            }

            override fun loadComplete(dataRequest: DataRequest<*, *, VideoDetailBeanV2>?) {
                if (isFinishing || isDestroyed) {
                    return
                }
                if (ViewUtils.isActivityDestroyed(this@IfengTvDetailActivity)) {
                    return
                }

                val bean = dataRequest?.result
                if (bean != null) {
                    resultCode = TimeUtil.parseInt(bean.code)
                    responseMsg = bean.msg
                    val datas = bean.data?.singleVideoInfo

                    if (ResultCodeUtil.isToUpgrade(resultCode)) {
                        showUpgradeDialog()
                    }
                    if (!EmptyUtils.isNotEmpty(datas)) {
                        loadListPage(1, year)
                        return
                    }
                    val info = datas!![0]
                    clearAdLists()
                    if (ResultCodeUtil.isSuccess(resultCode)) {
                        preAdList = VideoTypeUtil.parsePreAds(bean.data?.adData?.head)
                        postAdList = VideoTypeUtil.parsePostAds(bean.data?.adData?.tail)
                    }
                    applyDetailInfo(info)
                }
            }

            override fun loadFail(dataRequest: DataRequest<*, *, VideoDetailBeanV2>?) {
                // Falling back to the list also clears loadedFromDetail, so the first list item
                // will be played.
                loadedFromDetail = false
                loadListPage(1, year)
            }
        }, VideoDetailBean::class.java, BeanParsers.videoDetailParser(), false, DataRequest.LOAD_NETWORK)
        getLoader().addRequest(request)
    }

    private fun buildVideoDetailUrl(): String {
        // The video id is appended directly to the configured detail base URL before the token
        // parameters.
        val url = UrlUtil.addParamsWithToken(Config.VIDEO_DETAIL_URL + videoId)
        val sb = StringBuilder(url)
        UrlUtil.addAdParams(sb, "", "", videoId, "", queryString, "phtvsole")
        return sb.toString()
    }

    private fun buildListUrl(page: Int, year: String?): String {
        val url = StringBuilder()
        // A full URL in pageUrl is used as is; otherwise pageUrl is treated as an id, e.g. "123"
        // becomes the base list URL plus "id=123", and then "?" or "&" and "page=2&year=2023"
        // follow.
        if (URLUtil.isValidUrl(pageUrl)) {
            url.append(pageUrl)
        } else {
            url.append(Config.IFENG_TV_LIST_URL)
            url.append("id=$pageUrl")
        }
        if (url.contains("?")) {
            url.append("&")
        } else {
            url.append("?")
        }
        url.append("page=$page").append("&year=$year")
        return UrlUtil.addParamsWithToken(url.toString())
    }

    private fun loadListPage(page: Int, year: String?) {
        val url = buildListUrl(page, year)
        if (!TextUtils.isEmpty(url)) {
            // This activity is the callback, so results pass through its postExecut, loadComplete
            // and loadFail; caching is off and priority is high.
            val dataRequest = DataRequest(url, this,
                                          IfengTvListBean::class.java, BeanParsers.ifengTvListParser(), false, DataRequest.LOAD_NETWORK)
            dataRequest.setPriority(Request.Priority.HIGH)
            dataRequest.setUseCache(false)
            getLoader().addRequest(dataRequest)
        } else {
            binding.loadStateView.showRetry()
        }
    }

    private fun loadCommentCount(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Requests the first comment page only to read join_count, which replaces the local count.
        val dataRequest = DataRequest(CommentImageLoader.buildCommentUrl(url, 1), object : LoadCallback<CommentsBean> {
            override fun postExecut(dataRequest: DataRequest<*, *, CommentsBean>?) {

            }

            override fun loadComplete(dataRequest: DataRequest<*, *, CommentsBean>) {
                if (isFinishing || isDestroyed) {
                    return
                }
                if (dataRequest.result == null) {
                    return
                }
                val bean = dataRequest.result
                if (bean != null) {
                    commentCount = bean.join_count
                    refreshCommentCount()
                }
            }

            override fun loadFail(dataRequest: DataRequest<*, *, CommentsBean>) {

            }
        }, CommentsBean::class.java, BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK_FIRST)
        IfengNewsApp.getNetworkClient().addRequest(dataRequest)
    }

    /**
     * Sizes come first because the scroll thresholds use them; the recycler setup creates the
     * header that layoutPlayer reads; click listeners are bound last.
     */
    private fun initViews() {
        initSizesAndViews()
        footAdManager = FootAdController()
        initRecyclerView()
        layoutPlayer()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.imgBack.setOnClickListener(this)
        val commentView = binding.detailTabbar.commentNum
        commentView?.setOnClickListener(this)
        val commentViewWraper = binding.detailTabbar.commentNumWraper
        commentViewWraper?.setOnClickListener(this)
        binding.detailTabbar.bottomWriterComment?.setOnClickListener(this)
        binding.detailTabbar.bottomShare?.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        binding.loadStateView.setOnRetryListener(this)
        binding.recycleView.setHasFixedSize(true)
        // Pull-to-refresh is disabled, so onRefresh is never triggered by the list.
        binding.recycleView.setPullRefreshEnable(false)
        binding.recycleView.setListViewListener(this)
        binding.recycleView.setItemViewCacheSize(58)
        binding.recycleView.layoutManager = LinearLayoutManager(this)
        adapter = ChannelRecyclerAdapter(this, channel, lifecycle)
        adapter?.items = ArrayList<ChannelItemBean>()
        binding.recycleView.adapter = adapter
        binding.recycleView.setPageLoader(getPageLoader())
        binding.recycleView.setTriggerMode(0)
        itemClickListener = RecyclerOnItemClickListener(this, binding.recycleView, this)
        binding.recycleView.addOnItemTouchListener(itemClickListener!!)
        binding.recycleView.addOnScrollListener(scrollListener)
        binding.recycleView.tailLoadingStateView.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
        binding.recycleView.stateLoadWithoutDataView.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
        // The header binding is created only here, which is why the header renderers check
        // isInitialized first.
        headBinding = LayoutIfengTvHeaderBinding.inflate(layoutInflater, null, false)
        headerView = headBinding.root
        binding.recycleView.addHeaderView(headerView)

        headerView?.findViewById<View>(R.id.view_line)?.also {
            it.setBackgroundResource(if (ThemeUtil.isNightMode()) R.drawable.ifeng_tv_top_header_dark_bg else R.drawable.ifeng_tv_top_header_bg)
        }
    }

    private fun initSizesAndViews() {
        statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        coverHeight = ScreenUtil.dip2px(this, 196F)
        val imageW = ScreenUtil.dip2px(this, 36f)

        // Falls back to 22dp when the platform reports no status bar height.
        if (statusBarHeight <= 0) {
            statusBarHeight = ScreenUtil.dip2px(this, 22F)
        }

        var layoutParams = binding.viewStatusBar.layoutParams
        // The top bar's height is the status bar plus 36dp of back button space.
        layoutParams.height = statusBarHeight + imageW
        binding.viewStatusBar.layoutParams = layoutParams

        layoutParams = binding.rlFloatContainer.layoutParams
        layoutParams.height = statusBarHeight
        binding.rlFloatContainer.layoutParams = layoutParams

        val screenWidth = ScreenUtil.getScreenWidth(this)
        scaleRatio = (screenWidth - ScreenUtil.dip2px(this, 15F)).toFloat() / screenWidth - 0.01f
    }

    /**
     * Holds just the shared video's thumbnail; the list is empty when there is none.
     */
    private val shareImages: ArrayList<String>
        get() {
            val images = ArrayList<String>()

            shareVideo?.also {
                val imageUrl = it.thumbnail
                imageUrl?.also {
                    images.add(imageUrl)
                }
            }

            return images
        }

    private fun renderHeaderInfo(config: IfengTvListBean.IfengTvData.ChConfigBean?) {
        if (!::headBinding.isInitialized) {
            Logger.log(tag, "renderHeaderInfo() : lateinit property headBinding has not been initialized")
            return
        }
        // A null config hides the description and year rows; a present one sets title, background,
        // description and the static id used by the adapter, sharing and statistics.
        if (config == null) {
            headBinding.descContainer.visibility = View.GONE
            headBinding.timeLayout.visibility = View.GONE
        } else {
            headBinding.imgExpand.setOnClickListener(this)
            headBinding.tvExpand.setOnClickListener(this)
            headBinding.descContainer.visibility = View.VISIBLE
            headBinding.imgBackground.setImageUrl(config.backgroundImg)
            renderDescription(config.intro)
            headBinding.txtTitle.text = config.chname
            channel.id = config.staticId
            adapter?.setStaticId(config.staticId)
            channelIdStr = config.staticId.toString()
            config.followid.toString()
            val schedule = config.schedule
            if (schedule != null) {
                val years = schedule.year
                // With a non-empty schedule the current year replaces the intent year and the tabs
                // are rebuilt; otherwise the year row is hidden.
                if (!years.isNullOrEmpty()) {
                    year = schedule.currentYear
                    headBinding.timeLayout.visibility = View.VISIBLE
                    renderHeaderTime(years)
                } else {
                    headBinding.timeLayout.visibility = View.GONE
                }
            } else {
                headBinding.timeLayout.visibility = View.GONE
            }
        }
        // The channel page view is sent once the header has been handled, with or without a
        // config.
        reportPageStatistic(false)
    }

    private fun renderHeaderTime(years: List<String>) {
        if (!::headBinding.isInitialized) {
            Logger.log(tag, "renderHeaderTime() : lateinit property headBinding has not been initialized")
            return
        }
        headBinding.timeContainer.removeAllViews()
        // The tab for the current year is selected; if that year is not in the list the first tab
        // is highlighted, e.g. years ["2024", "2023"] with year "2022" highlights "2024" while
        // year stays "2022".
        val contains = years.contains(year)
        for (i in years.indices) {
            val timeView = LayoutInflater.from(this)
                .inflate(R.layout.item_ifeng_time_view, headBinding.timeContainer, false) as TextView
            timeView.text = years[i]
            if (contains && years[i] == year || !contains && i == 0) {
                setTimeSelected(timeView, true)
            } else {
                setTimeSelected(timeView, false)
            }
            val params = timeView.layoutParams as LinearLayout.LayoutParams
            if (i == 0) {
                params.leftMargin = ScreenUtil.dip2px(this, 15f)
            } else {
                params.leftMargin = ScreenUtil.dip2px(this, 6f)
            }
            timeView.layoutParams = params
            // The click clears every other tab's selection; for the clicked index it sets the year
            // and calls readPlayPage once.
            timeView.setOnClickListener { clickedView ->
                NBSActionInstrumentation.onClickEventEnter(clickedView)
                val childCount = headBinding.timeContainer.childCount
                for (index in 0 until childCount) {
                    val child = headBinding.timeContainer.getChildAt(index) as TextView
                    if (index != i) {
                        setTimeSelected(child, false)
                    } else {
                        setTimeSelected(child, true)
                        year = years[index]
                        readPlayPage()
                    }
                }
                NBSActionInstrumentation.onClickEventExit()
            }
            headBinding.timeContainer.addView(timeView)
        }
    }

    fun renderDescription(description2: String?) {
        if (!::headBinding.isInitialized) {
            Logger.log(tag, "renderDesc() : lateinit property headBinding has not been initialized")
            return
        }
        if (description2 == null || description2.isEmpty()) {
            headBinding.txtDesc.text = ""
            headBinding.descContainer.visibility = View.GONE
        } else {
            headBinding.descContainer.visibility = View.VISIBLE
            description = description2

            val tp = headBinding.txtDesc.paint
            // Width comes from the current measurement of txtDesc, so the line count depends on
            // the view having been laid out.
            val availableWidth = headBinding.txtDesc.measuredWidth - headBinding.txtDesc.paddingLeft - headBinding.txtDesc.paddingRight

            val layout = StaticLayout(description2, tp, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                                      headBinding.txtDesc.lineSpacingMultiplier, headBinding.txtDesc.lineSpacingExtra, headBinding.txtDesc.includeFontPadding)

            // Truncation: the widths of the first maxLines lines are summed, then characters are
            // removed from the end of the last kept line until the text plus "..." fits; with
            // lines of 600 and 580px the limit is 1180.
            if (layout.lineCount > 2) { // 超出两行时截断并显示展开按钮
                headBinding.imgExpand.visibility = View.VISIBLE
                var fowLinesWidth = 0
                for (i in 0 until maxLines) {
                    fowLinesWidth += layout.getLineWidth(i).toInt()
                }
                var e = layout.getLineEnd(maxLines - 1)
                do {
                    e -= 1
                } while (tp.measureText("${description2.substring(0, e)}...") > fowLinesWidth)
                val desc = description2.substring(0, e - 2)
                headBinding.txtDesc.text = "$desc..."
            } else {
                headBinding.imgExpand.visibility = View.GONE
                headBinding.txtDesc.text = description2
            }
        }
    }

    private fun parseYearFromUrl(url: String?): String? {
        // Null or empty input returns "", otherwise the year query value or null when the URL has
        // none; loadComplete compares this with the current year.
        if (url == null || url.isEmpty()) {
            return ""
        }
        return Uri.parse(url).getQueryParameter("year")
    }

    /**
     * 移除新数据中已在列表里或没有documentId的数据
     *
     * @param channelItems
     */
    fun removeDuplicateItems(channelItems: MutableList<ChannelItemBean>?) {
        val list = adapter?.items
        if (list != null && channelItems != null) {
            // Each incoming item is checked against every existing item; those with an empty
            // documentId are also removed, but only when the adapter already holds at least one
            // item, so an empty adapter keeps every incoming item.
            for (item in list as List<ChannelItemBean?>) {
                val iterator = channelItems.iterator()
                while (iterator.hasNext()) {
                    val channelItem = iterator.next()
                    if (TextUtils.isEmpty(channelItem.documentId) || TextUtils.equals(item?.documentId, channelItem.documentId)) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
