/*
 * Plays a TV detail response's live channels and their review segments in one player, above up to
 * three channel columns and a tab pager of program-list and review pages. loadDetail fetches the
 * response, findDefaultLiveIndex picks a channel, bindLiveInfo builds its play queue with the ad
 * data and starts it, and renderLiveItems and renderTabs draw the columns and pages. Player
 * callbacks then step through the queue, report ad events and, on a review seek, fetch a new
 * stream. playingInfo, playQueue, selectedLiveIndex, actionType and pageStatSent are shared by
 * these paths and shape the statistics sent. While resumed, RefreshHandler reloads the column
 * pages every 300000 ms.
 */
package com.tortemex.news2.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ifext.newvideo.R
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.advertise.video.bean.FootAdBean
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean
import com.tortemex.news2.bean.ad.AdDataBean
import com.tortemex.news2.bean.ad.AdPauseDataBean
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.PhoenixTvDetailBean
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.entity.LiveInfoBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityPhoenixTvDetailBinding
import com.tortemex.news2.fragment.PhoenixTvColumnFragment
import com.tortemex.news2.fragment.PhoenixTvReviewFragment
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.share.NewShareInfoBean
import com.tortemex.news2.share.WeiboContentType
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.PhoenixTvDetailReviewController
import com.tortemex.news2.widget.controller.BaseMediaController
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import com.jaltavia.app.BaseFragmentActivity
import com.jaltavia.loader.Request

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList
import java.util.UUID

import org.json.JSONObject

import unnamed.AdBeanValidator
import unnamed.AdConfig
import unnamed.BeanParsers
import unnamed.CallbackNoOpUtils
import unnamed.ClickGuard
import unnamed.CustomMediaPlayer
import unnamed.DataRequest
import unnamed.EmptyUtils
import unnamed.FootAdController
import unnamed.FootAdRequester
import unnamed.ForegroundCallback
import unnamed.IntentRouter
import unnamed.LegacyShareDialog
import unnamed.LoadCallback
import unnamed.Logger
import unnamed.NetworkUtil
import unnamed.DelayedAction
import unnamed.PlayerActions
import unnamed.PromptManager
import unnamed.RetryListener
import unnamed.ScreenUtil
import unnamed.ShareContentBuilder
import unnamed.ShareDialog
import unnamed.ShareDialog2
import unnamed.ShareResultHandler
import unnamed.ShareTitleUtil
import unnamed.TabItem
import unnamed.ThemeUtil
import unnamed.UrlUtil
import unnamed.VideoLauncher
import unnamed.VideoTypeUtil
import unnamed.ViewExposureUtil
import unnamed.ViewUtils

/**
 * One player view, binding.videoTarget, is the source of every player callback below, because
 * initPlayerListeners registers this activity as both its controller listener and its state
 * listener; onDestroy removes both registrations again.
 */
@NBSInstrumented
class PhoenixTvDetailActivity : BaseFragmentActivity(), View.OnClickListener, RetryListener,
        BaseMediaController.MediaControllerListener, CustomMediaPlayer.PlayerCallback, ForegroundCallback {

    /**
     * Detail address taken from the intent; buildDetailUrl uses it only when URLUtil.isValidUrl
     * accepts it, and falls back to Config.detailBaseUrl otherwise.
     */
    private var initialUrl: String? = null
    private var tag : String? = null
    /**
     * Whether the player was playing when onPause ran; onResume resumes playback only in that
     * case, so a video that was already paused stays paused.
     */
    private var pausedPlaying: Boolean = false
    /**
     * Position in liveInfoList of the channel in use; it also decides which bottom column is
     * highlighted and which entry's tabs the page listener in renderTabs reads.
     */
    var selectedLiveIndex: Int = 0
        private set
    /**
     * Back target from the detail response; onBackPressed routes to it only when both its url and
     * its type are non-empty.
     */
    private var backExtension: Extension? = null
    /**
     * Pages built by TabPagerAdapter.getItem, in the order they were created;
     * TabPagerAdapter.setTabs and onDestroy empty it, while RefreshHandler and
     * refreshColumnFragment read it.
     */
    private var fragments = ArrayList<Fragment>()
    /**
     * Read from the intent; when true, loadDetail still draws the columns and tabs but does not
     * bind or start the default channel.
     */
    var directToBack = false
    /**
     * Id of the newest pause-ad request. onPlaybackPaused assigns it before creating the
     * PauseAdCallback that compares against it, so the callback never reads it unassigned.
     */
    private lateinit var currentUuid: UUID

    /**
     * Share data of the selected channel; updateShareButton shows the share animation only while
     * this is non-null.
     */
    var shareInfo: NewShareInfoBean? = null
        private set

    //自动播放
    private var autoPlay = true
    private var referSource: String? = null
    /**
     * Play trigger sent with video and page statistics: "auto" for a first bind without a click,
     * empty after a channel switch, a seek, a replay of the channel or a replacement playlist.
     */
    var actionType: String? = null
    lateinit var binding: ActivityPhoenixTvDetailBinding
    /**
     * Item treated as current for statistics, sharing and ad events; playFirstVideo sets it to the
     * queue head, and onVideoPrepared and onError re-read it from the player.
     */
    private var playingInfo= VideoInfo()
    /**
     * Pager position of the tab with id phoenixtvprogramlist, recorded when that page is built;
     * onBackClicked moves the pager back to it.
     */
    var columnTabIndex: Int = 0
    /**
     * Ad data from the detail response; VideoTypeUtil.buildVideoInfoList merges it with each
     * channel into that channel's play queue.
     */
    private var adData: AdDataBean? = null
    var thumbnail: String? = null
        private set
    /**
     * Created on the first pause and reused for every later pause-ad load.
     */
    private var pauseAdManager: AdBeanValidator? = null
    private var shareDialog: ShareDialog? = null

    /**
     * When true, reportPageStatistic(true) sends nothing. seek sets it after switching streams;
     * bindLiveInfo, selectLiveIndex and setPlaylist clear it so the next prepared video is
     * counted.
     */
    var pageStatSent = false
    /**
     * Mirrors the player's full-screen state from onFullScreenStateChanged; onRequestedOrientation
     * uses it to choose the legacy or the newer share dialog.
     */
    private var fullScreen = false
    /**
     * Set true by onPlaybackPaused and false by onPauseChanged; resumePlaybackPosition re-seeks a
     * review video only while it is false.
     */
    private var inBackground = false
    private var channel: Channel? = null
    private var liveInfoList: List<LiveInfoBean>? = null
    /**
     * Title of the channel whose tabs were drawn last; buildDetailUrl passes it as the name in the
     * ad parameters.
     */
    private var tabTitle: String? = null
    /**
     * Detail-response value handed to every column fragment; it stays -1 until a response has
     * arrived.
     */
    private var rightId: Int? = -1
    /**
     * Not assigned in this class; buildAdUrl and loadFootAd append it to the title, as
     * title_reviewDay, when the current item is review video.
     */
    var reviewDay: String? = null
    /**
     * Set only by onRotationChanged; onCompletion and onVideoPrepared clear it again.
     */
    private var skipAd = false
    /**
     * Last loaded foot ad; onConfigurationChanged re-shows it in large or small form for the new
     * orientation, and a failed load sets it back to null.
     */
    private var footAd: FootAdBean? = null
    private val footAdController=FootAdController()
    /**
     * When true, onResume reloads the column fragment's review list once and then clears the flag.
     */
    var refreshOnResume=false
    var queryString: String? = null
    /**
     * Channel type sent as phtvType in the detail URL; filled from the intent and replaced by the
     * channel id on each switch in selectLiveIndex.
     */
    private var tvType:String?=null
    /**
     * The single page listener added by the last renderTabs; kept so the next render can remove it
     * before adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Largest id base handed out so far; each new TabPagerAdapter writes its own base here.
     */
    private var lastPagerIdBase = 0L


    /**
     * Builds one fragment per tab of a channel: the phoenixtvprogramlist tab becomes a column
     * fragment, any other tab a review fragment, and only the visible page is resumed. Item ids
     * are (idBase shl 8) + position: with idBase 1000, position 2 gets 256002, and the next
     * adapter's base is at least 1001, so its ids start at 256256. The ranges of two adapters stay
     * apart while a channel has fewer than 256 tabs.
     */
    private inner class TabPagerAdapter(manager: FragmentManager?, val channelId: String?, val channelTitle: String? ) : FragmentPagerAdapter(manager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


        private var tabs = ArrayList<LiveInfoBean.TabBean>()

        /**
         * fragments is emptied together with tabs, so that list only ever holds pages built by the
         * adapter now in use; getItem refills it.
         */
        fun setTabs(data: List<LiveInfoBean.TabBean>) {
            tabs.clear()
            fragments.clear()
            tabs = data as ArrayList<LiveInfoBean.TabBean>
        }

        override fun getCount(): Int {
            return tabs.size
        }

        // Never reused by a later adapter, even one built in the same millisecond.
        private val idBase = maxOf(System.currentTimeMillis(), lastPagerIdBase + 1).also { lastPagerIdBase = it }

        /**
         * FragmentPagerAdapter tags fragments by item id. Ids are stable per position within this
         * adapter and differ from earlier adapters, so getItem builds each page once and adds it
         * to fragments.
         */
        override fun getItemId(position: Int): Long =
                (idBase shl 8) + position

        /**
         * The program-list page receives the tab url, channel id, rightId and channel title;
         * review pages receive the tab url and channel id only, with an empty second argument.
         */
        override fun getItem(position: Int): Fragment {
            val tabBean = tabs[position]
            val fragment: Fragment
            if (tabBean.id == "phoenixtvprogramlist") {
                columnTabIndex = position
                fragment = PhoenixTvColumnFragment.newInstance(tabBean.url, channelId, rightId, channelTitle)
            } else {
                fragment = PhoenixTvReviewFragment.newInstance(tabBean.url,"",channelId)
            }
            fragments.add(fragment)
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
        }


    }

    /**
     * Player's current item with tag copied onto it; a blank VideoInfo is returned when there is
     * no player view.
     */
    private val playingVideoInfo: VideoInfo
        get() {
            var videoInfo=VideoInfo()
            if (binding.videoTarget != null) {
                videoInfo = binding.videoTarget.playingVideoInfo
                videoInfo.tag=tag
            }
            return videoInfo
        }

    /**
     * First entry in playQueue whose type is live, or null when the queue is empty or holds no
     * live-type entry; reportVideoStatistic passes it to the statistics manager as the pending
     * video.
     */
    private fun findLiveVideoInfo(): VideoInfo? {
        if (EmptyUtils.isNotEmpty(playQueue)) {
            playQueue.forEach {
                if (VideoTypeUtil.isLiveType(it.videoType)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Items of the selected channel as built from adData and that channel; rebuilt on every bind,
     * channel switch and setPlaylist.
     */
    private var playQueue = LinkedList<VideoInfo>()

    /**
     * Copy of the queue that attachPlaylistToPlayer hands to the player; kept separate from
     * playQueue.
     */
    private val videoInfoList = LinkedList<VideoInfo>()

    /**
     * Periodic column refresh; onResume schedules it and onPause cancels it.
     */
    private val refreshHandler= RefreshHandler(this)

    /**
     * Holds the activity weakly, so a pending message does not keep it alive. Message 1 is the
     * 300000 ms timer and only reloads column data; message 0, sent by onBackClicked, resets each
     * column fragment before reloading. Handling either message queues another message 1, so the
     * timer keeps running until onPause removes all messages.
     */
    @NBSInstrumented
    class RefreshHandler(context: Context) : Handler() {
        @Transient
        var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()
        private val reference: WeakReference<Context> = WeakReference(context)
        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            super.handleMessage(msg)
            // Null once the activity is gone; the fragment loop is then skipped but the next
            // message is still queued.
            val activity=reference.get() as PhoenixTvDetailActivity?
            Logger.log("PhoenixTvDetailActivity","delay")
            val delay = msg.what == 1
            sendEmptyMessageDelayed(1, 300000)
            activity?.fragments?.forEach {
                if (it is PhoenixTvColumnFragment) {
                    if (!delay) {
                        it.resetState()
                    }
                    it.loadColumnData()
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this)

        }
    }

    /**
     * Live video is paused with its controller shown; review video is re-seeked in place, as
     * resumePlaybackPosition describes.
     */
    override fun onForegroundChanged() {
        resumePlaybackPosition()
    }

    override fun onBrightnessChanged(value: Float) {
        StatisticUtil.reportBrightness(value)
    }

    /**
     * Each user action here is reported twice, once through ActionStatistic and once as an
     * ActionBean to BackendStatistic; yn is "no" while muted and "yes" while sound is on.
     */
    override fun onVolumeToggled(isMute: Boolean) {
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.sound)
                .addId(getStatisticId())
                .addYn(if (isMute) "no" else "yes")
                .start()
        val actionBean = ActionBean()
        actionBean.type = StatisticUtil.StatisticRecordAction.sound.toString()
        actionBean.id = getStatisticId()
        actionBean.yn = if (!isMute) "yes" else "no"
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)
    }

    override fun onLockChanged(lockState: Boolean) {
    }

    /**
     * Hands the current item to VideoLauncher.playVideo, then records a livepopon action on both
     * statistic channels.
     */
    override fun onClose() {

        VideoLauncher()
                .playVideo(this,playingInfo)
        ActionStatistic.newActionStatistic()
                .addId(playingInfo.statisticID)
                .addType(StatisticUtil.StatisticRecordAction.livepopon)
                .start()

        val actionBean = ActionBean()
        actionBean.type = StatisticUtil.StatisticRecordAction.livepopon.toString()
        actionBean.id = playingInfo.statisticID
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)


    }

    override fun onScreenModeChanged(lockMode: Boolean, fullScreen: Boolean) {
        PlayerActions.notifyScreenMode(this, lockMode, fullScreen)
    }

    override fun onVideoInfoChanged(info: VideoInfo?) {
        PlayerActions.notifyVideoInfo(this, info)
    }

    /**
     * Starts a pause-ad request unless ClickGuard reports another within 3000 ms; inBackground is
     * set even when the request is skipped. A fresh UUID is stored before loading, so
     * PauseAdCallback drops any older response that arrives late.
     */
    override fun onPlaybackPaused() {
        inBackground = true
        if (ClickGuard.isFastClickWithin(3000)) {
            return
        }
        val currentUuid = UUID.randomUUID()
        this.currentUuid = currentUuid

        if (pauseAdManager == null) {
            pauseAdManager = AdBeanValidator()
        }
        pauseAdManager?.load(buildAdUrl(), PauseAdCallback(this.currentUuid))
    }

    /**
     * Clearing inBackground lets resumePlaybackPosition re-seek review video again.
     */
    override fun onPauseChanged(fromUser: Boolean) {
        inBackground = false
    }

    /**
     * binding is inflated before any helper below, since they all read it. loadDetail(false) marks
     * the first bind as "auto", and reportPageStatistic(false) sends the page-level event from the
     * intent statistic bean rather than a per-video one. A player still active in VideoLauncher is
     * cleared afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActivityPhoenixTvDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustPlayerHeight()
        binding.loadStateView?.setOnRetryListener(this)
        initPlayerListeners()
        bindClickListeners()
        loadDetail(false)//加载网络数据
        reportPageStatistic(false)
        val launcher = VideoLauncher()
        if (launcher.isPlayerActive) {
            launcher.clearPlayer()
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Without network only an error toast appears. Otherwise the legacy share dialog opens in full
     * screen and ShareDialog2 in any other mode.
     */
    override fun onRequestedOrientation(requestedOrientation: Int) {
        if (!NetworkUtil.isNetworkAvailable()) {
            PromptManager.getInstanceWithContext(this).showNetworkErrorToast()
            return
        }
        if (fullScreen) {
            showLegacySharePopup()
        } else {
            showSharePopup()
        }

    }

    /**
     * Both share dialogs take their url, title, image and tokens from playingInfo, and both report
     * a v_more action on the two statistic channels after opening.
     */
    private fun showLegacySharePopup() {
        shareDialog = LegacyShareDialog(this, ShareResultHandler(this),
                getShareUrl(), getShareTitle(),
                getShareTextDefault(),getShareImageList(), getStatisticId(), StatisticUtil.StatisticPageType.video.toString(),
                BaseShareUtil.ArticleType.video, null, channel,playingInfo.getrToken(),playingInfo.simId,ShareContentBuilder.getInstance().buildContent(playingInfo),playingInfo.shareInfoBean,playingInfo.isMiniProgramStatus,playingInfo.miniProgramPath,"",
                WeiboContentType.phvideo
                ).apply {
                    setStatisticRef(StatisticUtil.SpecialPageId.right_popup.toString())
                    show(this@PhoenixTvDetailActivity)
        }

            ActionStatistic
                    .newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.v_more)
                    .start()
        val actionBean = ActionBean()
        actionBean.type = StatisticUtil.StatisticRecordAction.v_more.toString()
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)


    }

    /**
     * One-entry list with the current item's share image; a missing image becomes the text null
     * through toString.
     */
    private fun getShareImageList() : ArrayList<String>{
        val imgList= ArrayList<String>()
        imgList.add(playingInfo?.shareInfoBean?.img.toString())
        return imgList
    }

    /**
     * Shows its title and hides the report entry; the share button in onClick opens this dialog
     * directly, whatever the screen mode.
     */
    private fun showSharePopup() {
        shareDialog = ShareDialog2(this, ShareResultHandler(this),
                getShareUrl(), getShareTitle(),
                getShareTextDefault(),getShareImageList(), getStatisticId(), StatisticUtil.StatisticPageType.video,
                BaseShareUtil.ArticleType.video, null, channel,playingInfo.getrToken(),playingInfo.simId,
                ShareContentBuilder.getInstance().buildContent(playingInfo),playingInfo.shareInfoBean,playingInfo.isMiniProgramStatus,playingInfo.miniProgramPath,"",
                WeiboContentType.phvideo
                ).also {
                    it.setStatisticRef(StatisticUtil.SpecialPageId.right_popup.toString())
                    it.setShowTitle(true)
                    it.setShowReport(false)
                    it.show(this)
                }
        ActionStatistic
                .newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.v_more)
                .start()
        val actionBean = ActionBean()
        actionBean.type = StatisticUtil.StatisticRecordAction.v_more.toString()
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)

    }

    /**
     * ShareTitleUtil chooses between the share title, passed as empty when absent, and the video
     * title.
     */
    private fun getShareTitle(): String? {
        return ShareTitleUtil.pickTitle(playingInfo?.shareInfoBean?.shareTitle ?: "",
                playingInfo?.title)
    }

    private fun getShareUrl(): String? {
        return playingInfo?.shareUrl
    }

    private fun getShareTextDefault(): String {
        return resources.getString(R.string.share_text_from_default)
    }

    /**
     * Empty when the current item has no statistic id.
     */
    private fun getStatisticId(): String {
        return playingInfo?.statisticID ?: ""
    }

    /**
     * Ad items have type video_pre_ad or video_after_ad; this test matches either, isAfterAdVideo
     * only the latter.
     */
    private fun isAdVideo(): Boolean {
        return "video_after_ad" == playingInfo.videoType || "video_pre_ad" == playingInfo.videoType
    }

    private fun isAfterAdVideo(): Boolean {
        return "video_after_ad" == playingInfo.videoType
    }

    /**
     * Review items have type video_phoenix_tv_detail_review; seeking, the page type, error
     * recovery and early completion all branch on this test.
     */
    private fun isReviewVideo(): Boolean {
        return playingInfo.videoType == "video_phoenix_tv_detail_review"
    }

    /**
     * Sets the status bar placeholder's height to the value ScreenUtil.getScreenHeight returns for
     * this activity.
     */
    private fun adjustPlayerHeight() {
        val params = binding.statusBarPlaceholder.layoutParams
        params.height = ScreenUtil.getScreenHeight(this)
        binding.statusBarPlaceholder.layoutParams = params
    }

    /**
     * All player-event overrides in this class are fed from these two registrations.
     */
    private fun initPlayerListeners() {
        VideoTypeUtil.configurePlayer(binding.videoTarget,false)
        ViewExposureUtil.applyStyle(binding.videoTarget)

        binding.videoTarget.setOnControllerListener(this)
        binding.videoTarget.setOnStateChangedListener(this)
    }

    /**
     * Bottom columns, back, return-to-live, share and the review overlay all route through
     * onClick.
     */
    private fun bindClickListeners() {
        binding.ifengTvLiveBottomColumn.llColumn1.setOnClickListener(this)
        binding.ifengTvLiveBottomColumn.llColumn2.setOnClickListener(this)
        binding.ifengTvLiveBottomColumn.llColumn3.setOnClickListener(this)
        binding.back.setOnClickListener(this)
        binding.txtBackLive.setOnClickListener(this)
        binding.shareWx?.setOnClickListener(this)
        binding.rlReview?.setOnClickListener(this)
    }

    /**
     * tvType is first the raw link_ext text; when that text is non-empty, parseTvType replaces it
     * with its phtvType field.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        initialUrl = getExtra("extra.com.ifeng.news2.url") as String?
        val exid = intent.getStringExtra("extra.com.ifeng.news2.video.static_id")
        tvType= getExtra("extra.com.ifeng.news2.link_ext") as String?
        directToBack = (intent.getBooleanExtra("extra.com.ifeng.news2.is.direct_to_back", false))
        queryString = getExtra("extra.com.ifeng.news2.queryString") as String?
        val ref = intentStatisticBean.ref
        val link_ext = getExtra("extra.com.ifeng.news2.link_ext") as String?
        if (!TextUtils.isEmpty(link_ext)){
            parseTvType(link_ext!!)
        }
    }
    /**
     * If the text is not JSON or has no phtvType, the exception is printed and tvType keeps the
     * raw value set before.
     */
    private fun parseTvType(json:String){
        try {
            val jsonObject=JSONObject(json)
            tvType=jsonObject.getString("phtvType")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pause-ad address: common params are joined with & when the base already has a query, else
     * with ?, so "a?x=1" becomes "a?x=1&<params>" and "a" becomes "a?<params>". Review items are
     * named title_reviewDay, and duration is included only once the player reports more than zero.
     */
    private fun buildAdUrl(): String {
        val baseUrl = UrlUtil.fullUrl(AdConfig.adPause)
        val loadUrlBuilder = StringBuilder(if (baseUrl.contains("?")) "$baseUrl&${UrlUtil.commonParams(false)}" else baseUrl + "?" + UrlUtil.commonParams(false))
        val isReviewNow = VideoTypeUtil.isPhoenixReviewVideo(playingInfo)
        val name = if (isReviewNow) "${playingInfo.title}_$reviewDay" else playingInfo.title
        val duration = if (binding.videoTarget?.duration!=null&&binding.videoTarget.duration > 0L) {
            binding.videoTarget.duration.toString()
        } else {
            null
        }
        UrlUtil.appendAdParams(loadUrlBuilder, "", "", name, duration, "", "phlive")
        return loadUrlBuilder.toString()

    }


    /**
     * The separator is added even when tvType is empty: base "b" gives "b?phtvType=T" with a type,
     * and just "b?" before the ad params without one.
     */
    private fun buildDetailUrl():String{
        val defaultDetailUrl=Config.detailBaseUrl
        val resultUrl= UrlUtil.fullUrl(if (URLUtil.isValidUrl(initialUrl)) initialUrl else defaultDetailUrl)
        val loadUrlBuilder = StringBuilder(resultUrl)
        if (loadUrlBuilder.contains("?")) {
            loadUrlBuilder.append("&")
        } else {
            loadUrlBuilder.append("?")
        }
        if (!TextUtils.isEmpty(tvType))
        loadUrlBuilder.append("phtvType="+tvType)
        UrlUtil.appendAdParams(loadUrlBuilder, "", "", tabTitle, "", "", "phlive")
        return loadUrlBuilder.toString()
    }

    /**
     * seek arrives in milliseconds and is sent in whole seconds, so 95500 gives
     * "?phtvType=T&index=3&seek=95&day=D". A null type or day is written as the text null by the
     * string template.
     */
    private fun buildReviewUrl(type: String?, index: Int, seek: Long, day: String?): String {
        val rawReviewUrl = Config.reviewBaseUrl
        val resultUrl= UrlUtil.fullUrl(rawReviewUrl)
        val loadUrlBuilder = StringBuilder(resultUrl)
        if (loadUrlBuilder.contains("?")) {
            loadUrlBuilder.append("&")
        } else {
            loadUrlBuilder.append("?")
        }
        loadUrlBuilder.append("phtvType=$type")
        loadUrlBuilder.append("&index=$index")
        loadUrlBuilder.append("&seek=" + (seek / 1000).toInt())
        loadUrlBuilder.append("&day=$day")
        return loadUrlBuilder.toString()
    }
    /**
     * needBind is false only for the first load from onCreate, which makes bindLiveInfo mark the
     * play as "auto"; retries, return-to-live and a controller lacking a URL pass true. A response
     * with no data or no live entries shows the retry view.
     */
    fun loadDetail(needBind: Boolean) {
        binding.loadStateView.showLoading()
        val url=buildDetailUrl()
        val request = DataRequest(url, object : LoadCallback<PhoenixTvDetailBean> {
            override fun loadComplete(context: DataRequest<*, *, PhoenixTvDetailBean>?) {
                // Responses that arrive after finish are dropped, so nothing is bound to a screen
                // that is going away.
                if (isFinishing || isDestroyed) return

                val response = context?.getResult()
                val detailData=response?.data
                val liveInfo = detailData?.item?.liveInfo
                if (detailData==null||!EmptyUtils.isNotEmpty(liveInfo)){
                    binding.loadStateView?.showRetry()
                    return
                }

                // Order matters here: findDefaultLiveIndex must run before liveInfo is indexed by
                // selectedLiveIndex, and adData must be stored before bindLiveInfo builds the play
                // queue from it.
                backExtension = detailData.item?.backurl
                rightId=detailData.item?.rightId
                liveInfoList = liveInfo
                findDefaultLiveIndex(liveInfo!!)
                adData = detailData.adData
                // With directToBack the columns and tabs are still drawn, but nothing is played.
                if (!directToBack) {
                        bindLiveInfo(liveInfo.get(selectedLiveIndex), needBind)
                }

                renderLiveItems(liveInfo)
                renderTabs(liveInfo.get(selectedLiveIndex))
                binding.loadStateView?.hideLoading()
                // The foot ad is requested with playingInfo, which bindLiveInfo has just set to
                // the first queued item.
                loadFootAd()
            }

            override fun loadFail(context: DataRequest<*, *, PhoenixTvDetailBean>?) {
                binding.loadStateView?.showRetry()
            }

            override fun postExecut(context: DataRequest<*, *, PhoenixTvDetailBean>?) {}
        }, PhoenixTvDetailBean::class.java, BeanParsers.phoenixTvDetailParser(), false, DataRequest.LOAD_NETWORK)
        IfengNewsApp.getNetworkClient().enqueue(request)
    }

    /**
     * Seeking in review video asks the server for a new stream starting at seekTo instead of
     * seeking inside the current one. On success the player gets the seek time and the returned
     * m3u8, and a review controller's range is reset to 0..phoenixVideoLength; on failure only a
     * log line is written and the old stream keeps playing.
     */
    private fun seek(seekTo: Long) {
        val reviewUrl=buildReviewUrl(playingInfo.phoenixColumnType, playingInfo.phoenixColumnIndex, seekTo,playingInfo.phoenixColumnDay)
        val dataRequest = DataRequest(reviewUrl, object : LoadCallback<PhoenixTvLiveReviewBean> {

            override fun loadComplete(context: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {
                if (isFinishing || isDestroyed) return

                // Setting pageStatSent below keeps the onVideoPrepared that follows the stream
                // switch from sending a new page event.
                val response=context?.getResult()
                response?.data?.let { reviewData ->
                    pageStatSent = true
                    binding.videoTarget?.seekTime(seekTo)
                    playingInfo.url = reviewData.m3u8
                    binding.videoTarget.mediaController?.resetProgress()
                    binding.videoTarget.mediaController?.showLoading()
                    binding.videoTarget.setUrl(playingInfo.url)
                    actionType = ""
                    val controller = binding.videoTarget?.mediaController
                    if (controller is PhoenixTvDetailReviewController) {
                        controller.setProgressRange(0L, playingInfo.phoenixVideoLength)
                        controller.setDuration(playingInfo.phoenixVideoLength)
                    }

                }


            }

            override fun loadFail(context: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {
                Logger.log("PhoenixTvDetailActivity","seek_fail")
            }

            override fun postExecut(context: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {}

        }, PhoenixTvLiveReviewBean::class.java, BeanParsers.phoenixTvLiveReviewParser(), false, DataRequest.LOAD_NETWORK, false)
        dataRequest.setPriority(Request.Priority.HIGH)
        dataRequest.setShouldCache(true)
        IfengNewsApp.getNetworkClient().enqueue(dataRequest)
    }

    /**
     * Only the first three entries get a column; later entries are not shown anywhere.
     */
    private fun renderLiveItems(liveBeans: List<LiveInfoBean>) {
        updateTabVisibility(liveBeans.size)
        for (index in liveBeans.indices) {
            val liveInfoBean = liveBeans[index]
            when (index) {
                0 -> bindLiveItemView(binding.ifengTvLiveBottomColumn.ivColumn1, binding.ifengTvLiveBottomColumn.tvColumn1, liveInfoBean)
                1 -> bindLiveItemView(binding.ifengTvLiveBottomColumn.ivColumn2, binding.ifengTvLiveBottomColumn.tvColumn2, liveInfoBean)
                2 -> bindLiveItemView(binding.ifengTvLiveBottomColumn.ivColumn3, binding.ifengTvLiveBottomColumn.tvColumn3, liveInfoBean)
            }
        }
        updateShareButton()
        updateLiveTabs(selectedLiveIndex)
    }

    /**
     * Returns null until onCreate has inflated binding, so callers can ask before the view exists.
     */
    fun getReviewLayout(): RelativeLayout? {
        if (!::binding.isInitialized) {
            return null
        }
        return binding.rlReview
    }

    /**
     * Live video without a URL reloads the detail and returns, and playback restarts from the new
     * bind; otherwise the player's current URL is played again, and review video also reloads the
     * column fragment's list. autoPlay false is later copied onto playingInfo by
     * reportVideoStatistic.
     */
    override fun onControllerShown() {

        if (!isReviewVideo()) {
            if (playingVideoInfo.url.isNullOrEmpty()) {
                loadDetail(true)
                return
            }
        } else {
            refreshColumnFragment()
        }
        binding.videoTarget.playUrl(playingVideoInfo.url)
        autoPlay = false
    }

    private fun bindLiveItemView(imageView: GalleryListRecyclingImageView?, textView: TextView?, liveInfo: LiveInfoBean?) {
        setItemImage(imageView, liveInfo?.icon)
        setTextSafe(textView, liveInfo?.title)
    }

    private fun setItemImage(imageView: GalleryListRecyclingImageView?, url: String?) {
        imageView?.setImageUrl(url)
    }

    private fun setTextSafe(textView: TextView?, text: String?) {
            textView?.text=text
    }

    /**
     * Rebuilds the queue of one channel and starts it. reportVideoStatistic runs before release,
     * so the record reads the outgoing video's position and duration; pageStatSent is cleared so
     * the next prepared video sends its page event.
     */
    private fun bindLiveInfo(info: LiveInfoBean?, clicked: Boolean) {
        binding.thumb?.setImageUrl(info?.thumbnail)
        shareInfo = info?.shareInfo
        thumbnail = info?.thumbnail
        playQueue.clear()
        val resultList=VideoTypeUtil.buildVideoInfoList(adData,info)
        playQueue.addAll(resultList)
        actionType = if (!clicked) "auto" else ""
        pageStatSent = false
        reportVideoStatistic()
        releaseMediaPlayer()
        playFirstVideo(playQueue)
    }

    /**
     * Highlights the column at index and resets the other two; an index outside 0..2 leaves none
     * highlighted.
     */
    private fun updateLiveTabs(index: Int) {
        setTabBackground(binding.ifengTvLiveBottomColumn.llColumn1, index == 0)
        setTabBackground(binding.ifengTvLiveBottomColumn.llColumn2, index == 1)
        setTabBackground(binding.ifengTvLiveBottomColumn.llColumn3, index == 2)
        setTabTextState(binding.ifengTvLiveBottomColumn.tvColumn1, index == 0)
        setTabTextState(binding.ifengTvLiveBottomColumn.tvColumn2, index == 1)
        setTabTextState(binding.ifengTvLiveBottomColumn.tvColumn3, index == 2)
    }

    /**
     * The share animation uses night or day assets according to the theme; without share info the
     * button is hidden and the columns switch to the other text and margin style.
     */
    private fun updateShareButton() {
        val hasShare = shareInfo != null
        if (hasShare) {
            binding.shareWx?.visibility=View.VISIBLE
            binding.shareWx?.setImageAssetsFolder(if (ThemeUtil.isNightMode()) "lottie/video_share_night/images"  else "lottie/video_share/images")
            binding.shareWx?.setAnimation(if (ThemeUtil.isNightMode()) "lottie/video_share_night/sharewx_night.json" else "lottie/video_share/sharewx_day.json")
            binding.shareWx?.repeatCount = 4
            binding.shareWx?.playAnimation()
        } else {
            binding.shareWx?.visibility=View.GONE
            binding.shareWx?.clearAnimation()
        }
        updateTabStyle(hasShare)
    }

    /**
     * With a share button the columns use tv_live_text and no icon left margin; without one they
     * use phoenix_tv_live_text and a 7 dp left margin on each icon.
     */
    private fun updateTabStyle(hasShareInfo: Boolean) {
        val isShowShare = hasShareInfo
        val param0Column = binding.ifengTvLiveBottomColumn.ivColumn1?.layoutParams as LinearLayout.LayoutParams
        val param1Column = binding.ifengTvLiveBottomColumn.ivColumn2?.layoutParams as LinearLayout.LayoutParams
        val param2Column = binding.ifengTvLiveBottomColumn.ivColumn3?.layoutParams as LinearLayout.LayoutParams
        if (isShowShare) {
            binding.ifengTvLiveBottomColumn.tvColumn1.setTextAppearance(this, R.style.tv_live_text)
            binding.ifengTvLiveBottomColumn.tvColumn2.setTextAppearance(this, R.style.tv_live_text)
            binding.ifengTvLiveBottomColumn.tvColumn3.setTextAppearance(this, R.style.tv_live_text)
            setItemMargin(binding.ifengTvLiveBottomColumn.ivColumn1, 0, param0Column)
            setItemMargin(binding.ifengTvLiveBottomColumn.ivColumn2, 0, param1Column)
            setItemMargin(binding.ifengTvLiveBottomColumn.ivColumn3, 0, param2Column)

        } else {
            val margin = ScreenUtil.dpToPx(this, 7F)
            binding.ifengTvLiveBottomColumn.tvColumn1.setTextAppearance(this, R.style.phoenix_tv_live_text)
            binding.ifengTvLiveBottomColumn.tvColumn2.setTextAppearance(this, R.style.phoenix_tv_live_text)
            binding.ifengTvLiveBottomColumn.tvColumn3.setTextAppearance(this, R.style.phoenix_tv_live_text)
            setItemMargin(binding.ifengTvLiveBottomColumn.ivColumn1, margin, param0Column)
            setItemMargin(binding.ifengTvLiveBottomColumn.ivColumn2, margin, param1Column)
            setItemMargin(binding.ifengTvLiveBottomColumn.ivColumn3, margin, param2Column)
        }

    }

    private fun setItemMargin(imageView: GalleryListRecyclingImageView?, leftMargin: Int, params: LinearLayout.LayoutParams) {
        params.leftMargin = leftMargin
        imageView?.layoutParams = params
    }

    /**
     * Selected text is white; the others use the day/night color resource.
     */
    private fun setTabTextState(textView: TextView?, selected: Boolean) {
        if (textView == null) {
            return
        }
        val context = textView.context
        val beforeColor = context.resources.getColor(R.color.day_212223_night_CFCFD1)
        val afterColor = context.resources.getColor(R.color.white)
        val textColor = if (selected) afterColor else beforeColor
        textView.setTextColor(textColor)
    }

    private fun setTabBackground(view: View?, selected: Boolean) {
        if (view == null) {
            return
        }
        val backgroundDrawable = if (selected) {
            view.context.resources.getDrawable(R.drawable.shape_tv_select_bg)
        } else {
            null
        }
        view.background = backgroundDrawable
    }


    /**
     * Sizes 1 to 3 decide which columns show, and size 2 also drops the second column's right
     * margin. Any other size, including 0, leaves visibility as it was.
     */
    private fun updateTabVisibility(size: Int) {
        when (size) {
            1 -> {
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn1, View.VISIBLE)
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn2, View.GONE)
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn3, View.GONE)
            }
            2 -> {
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn1, View.VISIBLE)
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn2, View.VISIBLE)
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn3, View.GONE)
                val layoutParam = binding.ifengTvLiveBottomColumn.llColumn2.layoutParams
                val layoutParams = layoutParam as LinearLayout.LayoutParams
                layoutParams.rightMargin = 0
                binding.ifengTvLiveBottomColumn.llColumn2.layoutParams = layoutParams
            }
            3 -> {
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn1, View.VISIBLE)
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn2, View.VISIBLE)
                ViewUtils.setVisibilitySafely(binding.ifengTvLiveBottomColumn.llColumn3, View.VISIBLE)
            }
        }
    }


    override fun onAppEnterBackground(run: Boolean, isLock: Boolean) {
        Logger.log("PhoenixTvDetailActivity", "onbackground")
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onPlayStateChanged(isPlaying: Boolean, shouldShowController: Boolean) {
    }

    /**
     * pausedPlaying is captured before the player is paused, for onResume. Rotation is turned off
     * and the refresh timer cancelled while the screen is not in front.
     */
    override fun onPause() {
        pausedPlaying = binding.videoTarget.isPlaying
        binding.videoTarget?.pausePlayer()

        if (binding.videoTarget.mediaController != null) {
            binding.videoTarget.mediaController.setOpenRotation(false)
        }
        Logger.log("PhoenixTvDetailActivity","onPause")
        refreshHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * A column refresh requested through refreshOnResume runs once here. Playback resumes only if
     * it was running at onPause, and the 300000 ms column timer is restarted.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        if (refreshOnResume) {
            refreshColumnFragment()
            refreshOnResume = false
        }
        Logger.log("PhoenixTvDetailActivity", "onResume")
        if (pausedPlaying) {
            binding.videoTarget?.resumePlayer()
        }
        if (binding.videoTarget != null && binding.videoTarget.mediaController != null) {
            binding.videoTarget.mediaController.setOpenRotation(true)
        }
        refreshHandler.sendEmptyMessageDelayed(1, 300000)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onVideoStart() {
        CallbackNoOpUtils.ignoreCallback(this)
    }

    /**
     * The condition reduces to: an ad item, or any item not marked complete.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
        if (isAdVideo() || (!isAdVideo() && !playingInfo.isComplete)) {
            reportVideoStatistic()
        }
        Logger.log("PhoenixTvDetailActivity","onStop")
    }



    /**
     * Sends the video record only when the current item is not the main video type.
     */
    private fun refreshHandlerCleanup(){
        val playingVideoItem = playingInfo
        if (playingVideoItem != null && !VideoTypeUtil.isMainVideo(playingVideoItem.videoType)) {
            reportVideoStatistic()
        }
    }

    /**
     * Runs after the last queued item ends; the statistic goes out even while finishing, but the
     * full-screen exit and rotation change are skipped then.
     */
    private fun stopPlayback() {
        refreshHandlerCleanup()
        if (isFinishing) return

        if (binding.videoTarget != null) {
            binding.videoTarget?.exitFullScreen()
            binding.videoTarget.mediaController?.setOpenRotation(false)
        }
    }

    /**
     * The retry and player listeners are removed so the view and player stop calling into this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        binding.loadStateView.setOnRetryListener(null)
        binding.videoTarget?.setOnControllerListener(null)
        binding.videoTarget?.setOnStateChangedListener(null)
        fragments.clear()
        binding.tabLayout?.removeAllViews()
    }

    /**
     * After an error the current item is re-read from the player, and a review item is seeked to
     * its own current position so playback restarts there.
     */
    override fun onError(error: String) {
        playingInfo = playingVideoInfo
        if (isReviewVideo() && binding.videoTarget != null) {
            binding.videoTarget.seekTime(binding.videoTarget.currentPosition)
        }
    }

    /**
     * With more queued items the next one plays and the review overlay stays hidden. After the
     * last item the overlay appears, the player is marked complete and stopped, and an after-ad
     * item also releases it.
     */
    override fun onCompletion() {
        if (binding.videoTarget.hasNext()){
            binding.rlReview.visibility=View.GONE
            binding.videoTarget?.playNext()
        }else{
            binding.rlReview.visibility=View.VISIBLE
            setPlayerComplete(true)
            releaseMediaPlayerStop()
            stopPlayback()
            if (isAfterAdVideo()) {
                binding.videoTarget?.release()
            }
        }
        // The ad skip (onRotationChanged) sets skipAd before calling this, so a skipped ad sends no
        // end event. The flag is cleared for the next video.
        if (isAdVideo() && !skipAd) {
            ChannelItemRenderUtil.reportAdUrls(playingInfo.adEnd,playingInfo.id,playingInfo.pid)
        }
        skipAd = false
    }


    override fun onStopDisplay() {
    }


    private fun releaseMediaPlayerStop() {
        binding.videoTarget?.stopPlay()
    }
    private fun releaseMediaPlayer(){
        binding.videoTarget?.release()
    }

    private fun setPlayerComplete(isPlaying: Boolean) {
        binding.videoTarget?.setComplete(isPlaying)
    }
    /**
     * Full screen is left first and the screen stays open. Otherwise a back target from the detail
     * is opened when present, carrying the current item only if the player is playing it and it is
     * neither review nor main video, and the slide animation runs after finish.
     */
    override fun onBackPressed() {
        ActionStatistic.newActionStatistic().addId(playingInfo?.statisticID).addType(StatisticUtil.StatisticRecordAction.liveturn).start()

        val actionBean = ActionBean()
        actionBean.type = StatisticUtil.StatisticRecordAction.liveturn.toString()
        actionBean.id = playingInfo?.statisticID
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)

        if (binding.videoTarget != null && binding.videoTarget.isFullScreen) {
            binding.videoTarget.exitFullScreen()
            return
        }

        if (backExtension?.url?.isNotEmpty() == true && backExtension?.type?.isNotEmpty() == true) {
            val autoBackToPlay = binding.videoTarget != null && binding.videoTarget.isPlaying && !isReviewVideo() && !VideoTypeUtil.isMainVideo(playingInfo?.videoType)
            IntentRouter.route(
                this,
                backExtension,
                StatisticUtil.SpecialPageId.phlive_detail.toString(),
                StatisticUtil.TagId.t87.toString(),
                if (autoBackToPlay) playingInfo else null
            )
        }
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }
    /**
     * A click on the review overlay does nothing beyond the instrumentation hooks. Return-to-live
     * hides the overlay and reloads the detail with needBind true.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v);
        when (v?.id) {
            R.id.ll_column1 -> selectLiveChannel(0)
            R.id.ll_column2 -> selectLiveChannel(1)
            R.id.ll_column3 -> selectLiveChannel(2)
            R.id.back -> onBackPressed()
            R.id.rl_review -> {
            }
            R.id.txt_back_live-> {
                binding.rlReview.visibility=View.GONE
                loadDetail(true)
            }
            R.id.sharewx -> {
                showSharePopup()
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Records the outgoing video, restarts the selected channel from its first queued item, sends
     * message 0 so column fragments reset and reload at once, and moves the pager to the
     * program-list tab.
     */
    override fun onBackClicked(){

        Logger.log("PhoenixTvDetailActivity","onClickPlayLayout")
        reportVideoStatistic()
        actionType = ""
        selectLiveIndex(selectedLiveIndex)
        refreshHandler.sendEmptyMessage(0)
        binding.viewPager?.currentItem = columnTabIndex
    }

    /**
     * Any loaded foot ad is re-shown large in landscape and small otherwise; pads reapply the
     * player style, and an open share dialog is told of the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ScreenUtil.isPad()) {
            ViewExposureUtil.applyStyle(binding.videoTarget)
        }
        shareDialog?.onOrientationChanged()
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (footAd != null) {
                footAdController.showLargeAd(this, footAd!!)
            }
        } else {
            if (footAd != null) {
                footAdController.showSmallAd(this, footAd!!)
            }
        }
    }

    override fun supportsSwipeDismiss(): Boolean = true

    /**
     * Runs for the first load and for each channel switch. A new adapter replaces the old one, and
     * its fresh item ids make the pager build new fragments; offscreenPageLimit 2 keeps up to two
     * pages on each side alive. The previous page listener is removed so only one reports tab
     * changes.
     */
    private fun renderTabs(liveBean: LiveInfoBean?){
        if (liveBean == null || EmptyUtils.isEmpty(liveBean.tab)) {
            return
        }

        val mTabs = ArrayList<TabItem>()
        for (i in liveBean.tab?.indices!!) {
            val tab = liveBean.tab!![i]
            val tab1 = TabItem.TabItemBuilder()
            tab1.setTitle(tab.title)
            tab1.setSelected(true)
            val item = tab1.build()
            mTabs.add(item)
        }
        if (mTabs.isEmpty()) {
            return
        }
        adjustTabPadding(mTabs.size)
        binding.viewPager.offscreenPageLimit = 2
        val mAdapter = TabPagerAdapter(this.supportFragmentManager, liveBean.id,liveBean.title)
        tabTitle = liveBean.title
        mAdapter.setTabs(liveBean.tab!!)
        binding.viewPager.adapter = mAdapter
        binding.tabLayout.setViewPagerAndTabs(binding.viewPager, mTabs)
        binding.tabLayout.setCurrentItem(0)
        binding.viewPager.currentItem = 0
        pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
        // Reads tabs from liveInfoList at selectedLiveIndex, which selectLiveChannel updates
        // before calling renderTabs, so the looked-up tab belongs to this pager.
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val tabBean =  liveInfoList?.get(selectedLiveIndex)?.tab?.get(position)
                reportTabClick(tabBean)
            }
        }
        pageChangeListener = listener
        binding.viewPager.addOnPageChangeListener(listener)



    }
    /**
     * Skipped on a fast click. The program-list tab records phlive_list and any other tab
     * phlive_past, on both statistic channels.
     */
    private fun reportTabClick(tab: LiveInfoBean.TabBean?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        val recordAction = if (tab?.id == "phoenixtvprogramlist") {
            StatisticUtil.StatisticRecordAction.phlive_list
        } else {
            StatisticUtil.StatisticRecordAction.phlive_past
        }
        ActionStatistic.newActionStatistic().addId(StatisticUtil.SpecialPageId.phlive_detail.toString()).addType(recordAction).builder().runStatistics()
        val actionBean = ActionBean()
        actionBean.type = recordAction.toString()
        actionBean.id = StatisticUtil.SpecialPageId.phlive_detail.toString()
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)
    }

    /**
     * More than two tabs get 23 dp of side padding; one or two tabs get 61 dp.
     */
    private fun adjustTabPadding(tabSize: Int) {
        if (tabSize > 2) {
            val interval = ScreenUtil.dpToPx(this, 23f)
            binding?.tabLayout?.setPadding(interval, 0, interval, 0)
        } else {
            val padding = ScreenUtil.dpToPx(this, 61F)
            binding?.tabLayout?.setPadding(padding, 0, padding, 0)
        }
    }
    /**
     * Public switch for the controller's rotation; does nothing when there is no controller.
     */
    fun setOpenRotation(isOpen: Boolean) {
        if (binding.videoTarget?.mediaController != null) {
            binding.videoTarget.mediaController.setOpenRotation(isOpen)
        }

    }

    /**
     * Views are hidden and reset first, so an earlier ad does not stay up during the request. The
     * name and duration follow the same rules as buildAdUrl, and a loaded ad is kept in footAd for
     * later orientation changes.
     */
    private fun loadFootAd() {
        if (EmptyUtils.isEmpty(playingInfo)) {
            return
        }
        footAdController.hideAllAdViews()
        footAdController.reset()
        val isReviewNow = VideoTypeUtil.isPhoenixReviewVideo(playingInfo)
        val name = if (isReviewNow) "${playingInfo.title}_$reviewDay" else playingInfo.title
        val duration = if (binding.videoTarget?.duration != null&& binding.videoTarget.duration > 0L) {
            binding.videoTarget.duration.toString()
        } else {
            null
        }

        val params = FootAdRequester.buildParams("", name, duration, "", "phlive")
        FootAdRequester.request(params, object : FootAdRequester.Callback {
            override fun onLoaded(response: FootAdBean) {
                footAd = response
                footAdController.show(this@PhoenixTvDetailActivity, response)
            }

            override fun onFailed() {
                footAdController.hideAllAdViews()
                footAd = null
            }
        })
    }
    private fun reportReplay() {
        ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.repeat)
                .addId(getStatisticId())
                .addSrc(playingInfo.columnId)
                .addRecomToken(playingInfo.getrToken())
                .addSimId(playingInfo.simId)
                .builder()
                .runStatistics()
        val actionBean = ActionBean()
        actionBean.type = StatisticUtil.StatisticRecordAction.repeat.toString()
        actionBean.id = getStatisticId()
        actionBean.src = playingInfo.columnId
        actionBean.recomToken = playingInfo.getrToken()
        actionBean.simid = playingInfo.simId
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean)
    }

    /**
     * The replay is recorded on both statistic channels before the player restarts.
     */
    override fun onReplayClick() {
        reportReplay()
        binding.videoTarget.replay()
    }

    /**
     * Only review items start a segment request; live video ignores the seek here.
     */
    override fun onSeek(seekTime: Long) {
        Logger.log("PhoenixTvDetailActivity", "seekTime=$seekTime")
        if (!isReviewVideo()) {
            return
        }
        seek(seekTime)
    }

    /**
     * Does nothing without a statistics manager. The first live item in the queue is set as
     * pending, the player's position and duration are uploaded, autoPlay is copied onto
     * playingInfo, and the record is sent with page id phlive_detail, the statistic id, actionType
     * and referSource.
     */
    private fun reportVideoStatistic(){
        val playerView = binding.videoTarget
        val stat = playerView?.videoStatisticManager ?: return
        val statPendingVideo = findLiveVideoInfo()
        stat.setPendingVideo(statPendingVideo)
        val statPageId = StatisticUtil.SpecialPageId.phlive_detail.toString()
        val statPageExt = getStatisticId()
        if (binding.videoTarget != null) {
            stat.uploadTaskRecord(statPageExt, binding.videoTarget.currentPosition, binding.videoTarget.duration)

        }
        playingInfo.autoPlayForLastDoc=autoPlay
        stat.sendRecord(statPageId, statPageExt, actionType, referSource, "")
    }

    /**
     * true sends a per-video event, skipped while pageStatSent is set: type vliveback with the
     * column index as rnum for review, vlive otherwise. false sends the page-level event copied
     * from the intent statistic bean, as onCreate does.
     */
    private fun reportPageStatistic(isNativeConfig:Boolean){
        val pageStatisticBean = PageStatisticBean()
        if (isNativeConfig) {
            if (pageStatSent) {
                return
            }
            val playingVideoItem = playingInfo
            val isInReview = isReviewVideo()
            val id = playingVideoItem.statisticID
            StatisticUtil.recordStatisticId(id)
            pageStatisticBean.id = id
            pageStatisticBean.ref = StatisticUtil.SpecialPageId.phlive_detail.toString()
            pageStatisticBean.atype = actionType
            pageStatisticBean.type = (if (isInReview) StatisticUtil.StatisticPageType.vliveback else StatisticUtil.StatisticPageType.vlive).toString()
            pageStatisticBean.showtype = playingVideoItem.showType
            if (isInReview) {
                pageStatisticBean.rnum = playingVideoItem.phoenixColumnIndex.toString()
            }
        } else {
            pageStatisticBean.id = StatisticUtil.SpecialPageId.phlive_detail.toString()
            pageStatisticBean.type = StatisticUtil.StatisticPageType.phoenixTvdetail.toString()
            pageStatisticBean.ref = intentStatisticBean.ref
            pageStatisticBean.showtype = intentStatisticBean.showtype
            pageStatisticBean.rnum = intentStatisticBean.rnum
            pageStatisticBean.tag = intentStatisticBean.tag
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()

    }
    /**
     * Live video is paused with its controller shown. Review video is seeked to its own current
     * position, only while inBackground is false.
     */
    private fun resumePlaybackPosition(){
        if (!isReviewVideo()) {
            binding.videoTarget?.pauseAndShow()
        } else {
            if (!inBackground&&binding.videoTarget != null) {
                val x=binding.videoTarget
                binding.videoTarget.seekTime(x.currentPosition)
            }
        }

    }

    /**
     * Ignores a tap on the selected column or on a column with no entry, such as column 3 when the
     * list has two entries. The old video is recorded before the switch, and tabs are redrawn
     * after selectedLiveIndex changes so the page listener reads the new channel.
     */
    private fun selectLiveChannel(position: Int) {
        if (selectedLiveIndex == position) {
            return
        }
        val list = liveInfoList
        if (EmptyUtils.isEmpty(list) || position >= list!!.size) {
            return
        }
        selectedLiveIndex = position
        reportVideoStatistic()
        selectLiveIndex(position)
        renderTabs(liveInfoList?.get(position))
    }

    /**
     * Does not record the outgoing video; callers do that first. tvType becomes the channel id, so
     * the next detail URL carries it as phtvType.
     */
    private fun selectLiveIndex(position: Int) {
        val list = liveInfoList
        if (list == null || position >= list.size) {
            return
        }
        pageStatSent = false
        releaseMediaPlayer()
        val liveBean = list.get(position)
        shareInfo = liveBean.shareInfo
        updateShareButton()
        updateLiveTabs(position)
        thumbnail = liveBean.thumbnail
        playQueue.clear()
        playQueue.addAll(VideoTypeUtil.buildVideoInfoList(adData, list.get(position)))
        actionType = ""
        playFirstVideo(playQueue)
        tvType= list.get(position).id
    }

    /**
     * Replaces the queue with the given list, records the outgoing video first, starts the new
     * head and reloads the foot ad for it.
     */
    fun setPlaylist(playlist: LinkedList<VideoInfo>) {
        pageStatSent = false
        reportVideoStatistic()
        actionType = ""
        releaseMediaPlayer()
        playQueue.clear()
        playQueue.addAll(playlist)
        playFirstVideo(playQueue)
        footAdController.clear()
        loadFootAd()
    }


    /**
     * Runs for each item the player starts. It clears the complete mark and skipAd, re-reads
     * playingInfo from the player, sends the page event and, for ad items, the ad start URLs. A
     * DelayedAction with id 1002 reports mid-roll URLs when it fires.
     */
    override fun onVideoPrepared() {
        setPlayerComplete(false)
        skipAd = false
        playingInfo = playingVideoInfo
        reportPageStatistic(true)
        if (isAdVideo()) {
            ChannelItemRenderUtil.reportAdUrls(playingInfo.adStart, playingInfo.id, playingInfo.pid)
        }
        binding.videoTarget.addProgressCallback(DelayedAction(1002, 0.5f, object : DelayedAction.Callback {
            override fun onTrigger() {
                reportMidRollAd()
            }
        }))
        if (!isReviewVideo()) {
            return
        }
        // 回看视频播到节目时长时按播放完成处理
        binding.videoTarget.addProgressCallback(DelayedAction(1001, playingInfo.phoenixVideoLength, object : DelayedAction.Callback {
            override fun onTrigger() {
                binding.videoTarget?.stop()
                binding.videoTarget?.mediaController?.showComplete()
                // onStateChangedListener is this activity, set in initPlayerListeners, so this
                // call ends in onCompletion.
                binding.videoTarget?.onStateChangedListener?.onCompletion()
            }
        }))
    }

    /**
     * Only ad items report mid-roll URLs.
     */
    private fun reportMidRollAd() {
        if (isAdVideo()) {
            ChannelItemRenderUtil.reportAdUrls(playingInfo.adMiddle, playingInfo.id, playingInfo.pid)
        }

    }

    /**
     * playingInfo points to the head at once, before the player prepares it, so share, statistics
     * and foot-ad code already see the new item.
     */
    private fun playFirstVideo(playlist: LinkedList<VideoInfo>?) {
        if (playlist == null) {
            return
        }
        binding.thumb?.visibility = View.GONE
        playingInfo = playlist[0]
        attachPlaylistToPlayer(playlist)
    }

    /**
     * The player receives videoInfoList, with its first item as origin; the review overlay is
     * hidden because a new list is starting.
     */
    private fun attachPlaylistToPlayer(playlist: LinkedList<VideoInfo>) {
        videoInfoList.clear()
        videoInfoList.addAll(playlist)
        binding.rlReview.visibility=View.GONE
        if (binding.videoTarget != null) {
            binding.videoTarget.setOriginVideoInfo(videoInfoList[0])
            binding.videoTarget.startPlaylist(videoInfoList)
        }
    }
    /**
     * The skip counts as the end of the current item, so the queue moves to its next item or
     * finishes.
     */
    override fun onRotationChanged(skipAllAd: Boolean) {
        Logger.log("PhoenixTvDetailActivity", "onAdSkipClick skipAllAd=$skipAllAd")
        skipAd = true
        onCompletion()
    }

    /**
     * The status bar is hidden in full screen and shown otherwise.
     */
    override fun onFullScreenStateChanged(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        ChannelItemRenderUtil.setStatusBarVisible(!fullScreen, this)
    }

    /**
     * Retry reloads with needBind true, so the bind is not marked auto.
     */
    override fun onRetry(v: View?) {
        loadDetail(true)
    }

    override fun checkLoginState(): Boolean {
        return false
    }

    /**
     * Reloads the review list of the first built page, when it is a column fragment, at the
     * position that page last loaded.
     */
    private fun refreshColumnFragment() {
        if (fragments != null && fragments[0] is PhoenixTvColumnFragment) {
            (fragments[0] as PhoenixTvColumnFragment).loadReview((fragments[0] as PhoenixTvColumnFragment).loadedPosition)
        }
    }

    /**
     * Records the current ad item's async click, then passes webUrl and the item's deep link to
     * ChannelItemRenderUtil.openAdLink.
     */
    override fun onTitleChanged(webUrl: String?) {
        Logger.log("PhoenixTvDetailActivity", "onAdDetailClick webUrl=$webUrl")
        ChannelItemRenderUtil.reportAsyncClick(playingInfo.async_click, null, playingInfo.id, playingInfo.pid, "", "")
        ChannelItemRenderUtil.openAdLink(this, webUrl,playingInfo.adDeepLink)
    }

    override fun onMuteChanged(isMute: Boolean) {
    }

    /**
     * Worked example: with selectedLiveIndex 4 and three entries flagged 0, 1, 0, the index first
     * drops to 0 and then becomes 1.
     */
    private fun findDefaultLiveIndex(liveInfoList: List<LiveInfoBean>) {
        // If several entries are flagged "1", the last one wins. If none is flagged, the previous
        // index stays while it is still inside the list, otherwise it falls back to 0.
        if (selectedLiveIndex >= liveInfoList.size) {
            selectedLiveIndex = 0
        }
        liveInfoList.forEachIndexed { index, liveInfoBean ->
            if (liveInfoBean.default == "1") {
                selectedLiveIndex = index
            }
        }

    }

    /**
     * The instrumentation hooks here and in onKeyDown, onRestart and onStart wrap the normal calls
     * without changing their results.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Handles one pause-ad response. It is ignored after finish or when a newer pause has replaced
     * currentUuid. A valid response shows its first item as the pause ad; start URLs of that
     * item's first ad are reported only when the pre-back check also passes. A failed load leaves
     * the controller unchanged.
     */
    private inner class PauseAdCallback(val requestUuid: UUID) : LoadCallback<AdPauseDataBean> {
        override fun loadComplete(context: DataRequest<*, *, AdPauseDataBean>) {

            if (isFinishing || isDestroyed) return
            if (currentUuid != requestUuid) {
                return
            }
            val adData = context.getResult() ?: return
            Logger.log("PhoenixTvDetailActivity", "loadVideoPauseAd, loadComplete")
            if (!AdBeanValidator.isValidPauseAd(adData)) {
                return
            }
            val preBackAdData = adData.data?.get(0)
            binding.videoTarget.mediaController.showPauseAd(preBackAdData)

            if (!AdBeanValidator.isValidPreBack(preBackAdData) || preBackAdData == null) {
                return
            }
            val starts=preBackAdData.ads?.get(0)?.data?.eventlog?.start
            ChannelItemRenderUtil.reportAdUrls(starts,preBackAdData.adId,preBackAdData.adPositionId)
        }

        override fun loadFail(context: DataRequest<*, *, AdPauseDataBean>?) {

        }

        override fun postExecut(context: DataRequest<*, *, AdPauseDataBean>?) {

        }


    }

}
