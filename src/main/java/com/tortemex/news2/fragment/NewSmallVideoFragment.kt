/*
 * Shows a vertically paged feed of short videos, plays the video on the current page, and loads
 * more items as the user pages up, pulls to refresh or nears the end. Items come either from a
 * list stored under historyKey or from network requests built by buildListUrl. postExecut filters
 * each response, loadComplete merges it into itemList and notifies the adapter, and canLoad lets
 * only one paged request run at a time. onPageChanged stops the old holder, records statistics and
 * calls playHolder for the new one, which may switch to a locally cached file. Seek-bar, like,
 * follow, share and comment actions all use the holder and item at currentPosition, so that index
 * must stay in step with the pager.
 */
package com.tortemex.news2.fragment

import android.animation.Animator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.Config
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.advertise.AdDetailActivity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.ShortVideoBeanForReadHistory
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.bean.SubParamsBean
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentListFragment
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.FragmentNewShortVideoBinding
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.share.WeiboContentType
import com.tortemex.news2.short_video.NewSmallVideoDetailAdapter
import com.tortemex.news2.short_video.RecyclerViewPager
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.util.StatisticUtil.StatisticPageType
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction
import com.tortemex.news2.util.StatisticUtil.TagId
import com.tortemex.news2.widget.controller.BaseMediaController
import com.tortemex.news2.widget.controller.VideoSmallController
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.UserManager
import unnamed.AdItemUtil
import unnamed.ChannelActionListener2
import unnamed.ChannelItemCopyUtil
import unnamed.CommentActionUtil
import unnamed.DataRequest
import unnamed.DeviceUtil
import unnamed.EmptyUtils
import unnamed.ExposureReportJsonUtil
import unnamed.FollowUtil
import unnamed.LoadableView
import unnamed.Logger
import unnamed.PageLifecycleListener
import unnamed.PageVisibilityListener
import unnamed.BeanParsers
import unnamed.ScreenUtil
import unnamed.ShareContentBuilder
import unnamed.ShareDialog2
import unnamed.ShareResultHandler
import unnamed.UrlUtil
import unnamed.VideoPlayer
import unnamed.DownloadCacheManager
import unnamed.DownloadInfo
import unnamed.VideoTypeUtil
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date
import java.util.LinkedList

/**
 * Serves as the pager's page listener and as the adapter's click, seek-bar, media-controller,
 * visibility and player callback; initViews hands these roles to the adapter.
 */
@NBSInstrumented
class NewSmallVideoFragment : IfengListLoadableFragment<ChannelListUnits>(),
    RecyclerViewPager.OnPageChangedListener, ChannelActionListener2,
    BaseMediaController.MediaControllerListener, VideoPlayer.PlayerCallback, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, PageVisibilityListener {
    private val tag = NewSmallVideoFragment::class.java.simpleName
    private var channel: Channel? = null
    /**
     * Pull-to-refresh only loads while this is true, and onSeekStateChanged enables the refresh
     * layout only while it is true; nothing in this class assigns it.
     */
    var isSelected = false
    /**
     * Backing list for the adapter; every position used here (currentPosition, pager positions,
     * preload) indexes into it, and loadComplete inserts into it in place.
     */
    private var itemList: ArrayList<ChannelItemBean>? = null
    /**
     * Id of the item to open on; bindAdapter and updatePullCounters turn it into currentPosition
     * through ChannelItemCopyUtil.findPosition.
     */
    private var curItemId: String? = null
    private var loadUrl: String? = null
    /**
     * Holder whose player was last started; stopPlayingItem resets it and sets it back to null, so
     * at most one holder plays.
     */
    private var playingHolder: SmallVideoDetailViewHolder? = null
    lateinit var binding: FragmentNewShortVideoBinding
    /**
     * Sent as channel id and comment verify value in comment parameters, and as the page id in
     * video statistic records.
     */
    var pageId = ""
    private val actionUp = "up"
    private val actionDefault = "default"
    private val actionDown = "down"
    private var fromBottomTab = true
    /**
     * Page number for "up" requests; read from the arguments, raised by one after each completed
     * up load and reset to 1 after a default load.
     */
    private var pullUpNum = 1
    /**
     * Counted on each completed "down" load and reset to 1 by a default load, but buildListUrl
     * never appends it.
     */
    private var pullDownNum = 1
    private var aggregateConfig: ChannelListUnit.AggregateConfig? = null
    private var fromWemedia = false
    /**
     * Set to false by loadListIfIdle and back to true by loadFail or loadComplete, so scroll and
     * refresh triggers cannot stack requests.
     */
    private var canLoad = true
    /**
     * Only the scroll listener sets this to false, and nothing here sets it back to true, so after
     * the first near-end load, failures no longer switch the view to its retry state.
     */
    private var showLoadError = true
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Refreshed from the playing holder in onVideoPrepared and onError; its statisticID feeds the
     * mute and video statistics.
     */
    var playingVideoInfo: VideoInfo? = VideoInfo()
    /**
     * Decides whether onCompletion scrolls to the next item; cleared while the share dialog or
     * comment list is open and restored from the play mode when they close.
     */
    private var isCanPlayNext = true
    /**
     * True until onResume, then follows onHiddenChanged; pausePlayback shows the start button only
     * while it is true.
     */
    private var isHiddenState = true
    /**
     * Snapshot of isPlaying taken on pause or hide, so playback resumes only if a video was
     * running before.
     */
    private var wasPlaying = false
    var isFollowing = false
    var commentFragment: NormalCommentWriteFragment? = null
    /**
     * Key for the item list stored by ChannelItemCopyUtil; initViews reads the list under it and
     * onDestroy removes it.
     */
    private var historyKey: String? = null
    /**
     * Sent once with the next tab statistic, then cleared to "" so it is not sent again.
     */
    private var rnum: String? = null
    /**
     * Extra query appended to list URLs and stored with each read-history entry.
     */
    private var queryString: String? = null

    /**
     * 删除所有广告类型错误的节目
     */
    private fun removeErrorAds(dataList: ArrayList<ChannelItemBean>) {
        // Uses an explicit iterator so items can be removed while walking the list without a
        // concurrent modification error.
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isErrorAd) {
                iterator.remove()
            }
        }
    }

    /**
     * 拷贝广告数据到link
     */
    private fun prepareList(dataList: ArrayList<ChannelItemBean>?) {
        // Runs copyAdsLink on every item first, so each ad has its link data before the error-ad
        // check removes any.
        if (dataList != null) {
            for (bean in dataList) {
                bean.copyAdsLink()
            }
            removeErrorAds(dataList)
        }
    }

    /**
     * 从列表中去掉已经存在的新闻
     * @param dataList
     */
    private fun removeDuplicates(dataList: ArrayList<ChannelItemBean>) {
        // With a null or empty itemList nothing is removed, not even items without a documentId.
        if (itemList == null) return
        // For each existing item, scans the whole new batch, so the cost is existing count times
        // batch size.
        for (bean in itemList!!) {
            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                val bean2 = iterator.next()
                // Ad items are never dropped here; each other item is dropped when its documentId
                // is empty or equals that of an item already shown.
                if (!StatisticUtil.isAdType(bean2.type)) {
                    if (TextUtils.isEmpty(bean2.documentId) || TextUtils.equals(bean.documentId, bean2.documentId)) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    override fun onBrightnessChanged(brightness: Float) {
        StatisticUtil.recordBrightness(brightness)
    }

    /**
     * Caches the playing holder's video info once it is ready, so later mute and statistic calls
     * use this video's id.
     */
    override fun onVideoPrepared() {
        playingVideoInfo = currentVideoInfo
    }

    override fun onSeekingChanged(seeking: Boolean) {
    }

    override fun onSuggestionShown(suggesting: Boolean) {
    }

    override fun onBufferingStart() {
    }

    override fun onReplay() {
    }

    /**
     * While seeking, pull-to-refresh is disabled and the seek bar takes its dragging style; once
     * seeking ends, the normal style returns after the delay in scheduleSeekBarNormal.
     */
    override fun onSeekStateChanged(seeking: Boolean, prepared: Boolean) {
        isSeeking = seeking
        val enable = !seeking && isSelected
        if (this::binding.isInitialized) {
            binding.refreshLayout.isEnabled = enable
        }
        if (isSeeking) {
            renderSeekBarDragging()
        } else {
            scheduleSeekBarNormal()
        }
    }

    override fun onBufferingEnd() {
    }

    override fun onPlayPositionChanged(position: Int) {
    }

    override fun onLoopingChanged(isLooping: Boolean) {
    }

    override fun onGestureEnableChanged(enable: Boolean) {
    }

    override fun onPlayTimeChanged(time: Long) {
    }

    override fun onFullscreenEnableChanged(enable: Boolean) {
    }

    /**
     * Returns null before onCreateView has inflated the binding, so callers use safe calls on the
     * result.
     */
    override fun getLoadableView(): LoadableView? {
        if (!this::binding.isInitialized) {
            return null
        }
        return binding.shortVideoWrapper
    }

    override fun onError(errorJson: String?) {
        playingVideoInfo = currentVideoInfo
    }

    /**
     * Triggers the next "up" page when the last visible position is within two of the end.
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = binding.shortVideoList.layoutManager!!.childCount
            val totalItemCount = binding.shortVideoList.layoutManager!!.itemCount
            val pastVisibleItems =
                (binding.shortVideoList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Example: 10 items with position 8 last visible gives 10 - 8 = 2, which loads;
            // position 7 gives 3, which does not.
            if (visibleItemCount > 0 && totalItemCount - pastVisibleItems <= 2) {
                showLoadError = false
                loadListIfIdle(upAction)
            }
        }
    }

    /**
     * Arguments are read here, before initViews, because initViews and the adapter rely on
     * channel, historyKey and curItemId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The instrumentation begin and end calls wrap the inflation so its timing is measured.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        binding = FragmentNewShortVideoBinding.inflate(inflater, container, false)
        val root = binding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return root
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    /**
     * Restarts playback only when onPause found a video playing, then clears the hidden flag and
     * re-reads the follow state of the current item.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        if (wasPlaying) {
            resumePlayback()
            renderSeekBarNormal()
        }
        isHiddenState = false
        refreshFollowState()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    /**
     * Stores whether a video was playing before pausing, so onResume can decide whether to restart
     * it.
     */
    override fun onPause() {
        super.onPause()
        wasPlaying = isPlaying
        pausePlayback()
    }

    /**
     * Hiding pauses and remembers play state; showing again records a tab statistic and resumes
     * only if a video was playing when hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug(tag, "onHiddenChanged==$hidden")
        isHiddenState = hidden
        if (hidden) {
            wasPlaying = isPlaying
            pausePlayback()
        } else {
            recordTabStatistic()
            if (wasPlaying) {
                resumePlayback()
            }
        }
    }

    /**
     * Sends the current video's record whenever the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        recordVideoStatistic()
    }

    /**
     * Pending handler callbacks are removed first so seekBarRunnable cannot run on torn-down
     * views; downloads are cancelled and the stored list under historyKey is dropped.
     */
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        binding.shortVideoWrapper.setOnRetryListener(null)
        binding.shortVideoList.removeOnScrollListener(mScrollListener)
        binding.shortVideoList.removeOnPageChangedListener(this)
        DownloadCacheManager.getInstance().cancelAll()
        DownloadCacheManager.getInstance().clear()
        ChannelItemCopyUtil.removeList(historyKey)
        super.onDestroy()
    }

    /**
     * initViews needs the binding made in onCreateView, so it runs here rather than in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        recordTabStatistic()
    }

    /**
     * Goes straight to requestList, so a retry is not blocked by canLoad.
     */
    override fun onRetry(v: View) {
        getLoadableView()?.showLoading()
        requestList(actionDefault)
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
    }

    /**
     * Wires the list, pager listeners and adapter, then picks the item source: a non-empty list
     * stored under historyKey is shown at once, otherwise an empty list is bound and a default
     * request is sent.
     */
    override fun initViews() {
        binding.shortVideoWrapper.setOnRetryListener(this)
        // Refreshing is allowed only while isSelected, so pull-to-refresh on an unselected tab
        // does nothing.
        binding.refreshLayout.setProgressViewEndTarget(false, 0)
        binding.refreshLayout.setOnRefreshListener {
            if (isSelected) {
                loadListIfIdle(actionDown)
            }
        }
        binding.shortVideoList.layoutManager = LinearLayoutManager(context)
        getPageLoader().setEnable(true)
        // Without item animations, rows inserted by notifyItemRangeInserted appear at once and do
        // not shift the paging.
        binding.shortVideoList.itemAnimator = null
        binding.shortVideoList.addOnScrollListener(mScrollListener)
        binding.shortVideoList.addOnPageChangedListener(this)
        adapter = NewSmallVideoDetailAdapter(context, channel)
        adapter?.setFromBottomTab(fromBottomTab)
        adapter?.setClickListener(this)
        adapter?.setSeekBarListener(this)
        adapter?.setMediaControllerListener(this)
        adapter?.setPageVisibilityListener(this)
        adapter?.setPlayerCallback(this)
        // getList is called twice, once for the check and once for the value.
        itemList =
            if (EmptyUtils.isNotEmpty(ChannelItemCopyUtil.getList(historyKey))) ChannelItemCopyUtil.getList(
                historyKey
            ) else ArrayList()
        if (EmptyUtils.isNotEmpty(itemList)) {
            // A stored list is already in place, so bindAdapter scrolls to curItemId right away;
            // when it is requested instead, updatePullCounters scrolls after the default load
            // completes.
            needScrollToCurrent = false
            bindAdapter()
        } else {
            needScrollToCurrent = true
            bindAdapter()
            requestList(actionDefault)
        }
    }

    /**
     * Receives the result of a follow or unfollow, updates the icon from the stored follow state
     * and reports the action; it holds the fragment and holder passed to it.
     */
    private class FollowStateCallback(
        private val type: String?,
        private val cateId: String?,
        private val fragment: NewSmallVideoFragment,
        private val followId: String?,
        private val holder: SmallVideoDetailViewHolder,
        private val catename: String?
    ) : FollowUtil.SubscribeCallback {
        override fun onSubscribed() {
            // User-type subscriptions are reported with a "ph_" prefix on the category id; others
            // use the category id as is.
            val id = if ("user" == type) "ph_$cateId" else cateId
            // Reads the stored follow state after the change instead of assuming the action
            // succeeded, so the icon matches what FollowUtil records.
            fragment.isFollowing = FollowUtil.isFollowed(followId)
            val action: StatisticRecordAction
            if (fragment.isFollowing) {
                fragment.setFollowIcon(true, holder)
                action = if ("user" == type) StatisticRecordAction.chsub else StatisticRecordAction.btnsub
            } else {
                fragment.setFollowIcon(false, holder)
                action = if ("user" == type) StatisticRecordAction.chunsub else StatisticRecordAction.btnunsub
            }
            // The same action is sent twice, as an action statistic and as a backend ActionBean,
            // with the category name URL-encoded as the source.
            ActionStatistic.newActionStatistic().addId(id).addType(action)
                .addPty(StatisticPageType.coldsv.toString())
                .addSrc(StringUtil.encodeGetParamsByUTF_8(catename)).start()
            val bean = ActionBean()
            bean.type = action.toString()
            bean.id = id
            bean.pty = StatisticPageType.coldsv.toString()
            bean.src = StringUtil.encodeGetParamsByUTF_8(catename)
            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, bean)
            val intent = Intent("android.intent.action.UPDATE_FOLLOWNUM")
            // When the fragment has no context any more, the follow-count broadcast is skipped.
            val context = fragment.context ?: return
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        override fun onFailed() {}
    }

    private var isSeeking = false
    /**
     * Starts false, so renderSeekBarDragging does nothing until renderSeekBarNormal has run once.
     */
    private var isSeekBarNormal = false
    /**
     * Posted with a delay to bring the seek bar back to its normal style after dragging or
     * seeking.
     */
    private val seekBarRunnable = Runnable { renderSeekBarNormal() }

    /**
     * A user fling cancels pending cache downloads and gives the seek bar its dragging style.
     */
    override fun onFlingUserDown() {
        DownloadCacheManager.getInstance().cancelAll()
        renderSeekBarDragging()
    }

    private fun scheduleSeekBarNormal() {
        Logger.info(tag, "renderSeekBarNormalDelay")
        if (mHandler == null) {
            return
        }
        mHandler.removeCallbacks(seekBarRunnable)
        // Removing the earlier callback first means only the last call's two-second delay counts.
        mHandler.postDelayed(seekBarRunnable, 2000)
    }

    /**
     * Cancels any pending reset, then enlarges the bar, swaps its drawable and flips the flag; it
     * returns early if the bar is missing or already in dragging style.
     */
    private fun renderSeekBarDragging() {
        mHandler.removeCallbacks(seekBarRunnable)
        val bar = seekBar
        if (bar == null || !isSeekBarNormal) {
            return
        }
        val dragHeight = ScreenUtil.dp2px(context, 25.5f)
        val params = bar.layoutParams as RelativeLayout.LayoutParams
        params.height = dragHeight
        bar.layoutParams = params
        bar.progressDrawable = ContextCompat.getDrawable(
            bar.context, R.drawable.short_video_draging_progress
        )
        // The thumb drawable is set only on API level 23 and later; older devices keep their
        // existing thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bar.thumb = ContextCompat.getDrawable(
                bar.context, R.drawable.ivideo_seek_thumb
            )
        }
        isSeekBarNormal = false
    }

    /**
     * Returns to the thinner progress drawable with no thumb; the flag check skips work when the
     * bar is already normal.
     */
    private fun renderSeekBarNormal() {
        val bar = seekBar
        if (bar == null || isSeekBarNormal) {
            return
        }
        val normalHeight = ScreenUtil.dp2px(context, 24f)
        val params = bar.layoutParams as RelativeLayout.LayoutParams
        params.height = normalHeight
        bar.layoutParams = params
        bar.progressDrawable = ContextCompat.getDrawable(
            bar.context, R.drawable.short_video_progress
        )
        bar.thumb = null
        isSeekBarNormal = true
    }

    override fun setRnum(rNum: String?) {
        rnum = rNum
    }

    /**
     * Records a page view for the item at currentPosition, with the item at refPosition as the
     * referrer, so it must run after currentPosition is updated.
     */
    private fun recordPageStatistic(refPosition: Int) {
        val curBean = getItemAt(currentPosition) ?: return
        val refBean = getItemAt(refPosition)
        // When refPosition has no item, as at -1 or past the end, the referrer id is "".
        val realItemId = if (refBean != null) getItemAt(refPosition)?.staticId.toString() else ""
        val bean = PageStatisticBean()
        bean.id = curBean.staticId
        bean.recomToken = curBean.recomToken
        bean.simid = curBean.simId
        bean.showtype = AdItemUtil.getShowType(curBean)
        bean.payload = curBean.payload
        // The position sent is the current zero-based index, so the first video reports "0".
        bean.rnum = currentPosition.toString()
        bean.ref = realItemId
        bean.type = StatisticPageType.coldsv.toString()
        bean.reftype = ChannelItemRenderUtil.convertRefType(curBean.reftype)
        bean.src = if (curBean.subscribe != null) curBean.subscribe.cateid else ""
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    /**
     * Reports a bottom-tab page view only when attached to IfengTabMainActivity, using that
     * activity's current tab reference.
     */
    private fun recordTabStatistic() {
        if (activity != null && isAdded && activity is IfengTabMainActivity) {
            val tabActivity = activity as IfengTabMainActivity
            val ref = tabActivity.getCurrentTabRef()
            val bean = PageStatisticBean()
            bean.id = StatisticRecordAction.btnsv.toString()
            bean.type = StatisticPageType.btnsv.toString()
            bean.ref = ref
            bean.rnum = rnum
            PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
            rnum = ""
        }
    }

    /**
     * Gives itemList to the adapter, works out currentPosition from curItemId, and installs the
     * fling-to-user-page action; it does nothing before the binding exists.
     */
    private fun bindAdapter() {
        if (!this::binding.isInitialized) {
            return
        }
        adapter?.setItems(itemList)
        binding.shortVideoList.adapter = adapter
        currentPosition = ChannelItemCopyUtil.findPosition(curItemId, itemList)
        // Only an already-filled list is scrolled here; for a list still to be fetched the scroll
        // waits until updatePullCounters handles the default load.
        if (!needScrollToCurrent) {
            getLoadableView()?.showContent()
            binding.shortVideoList.scrollToPosition(currentPosition)
        }
        binding.shortVideoList.setOnFlingUserMainListener {
            if (!EmptyUtils.isNotEmpty(itemList) || currentPosition >= itemList!!.size) {
                return@setOnFlingUserMainListener
            }
            val bean = getItemAt(currentPosition) ?: return@setOnFlingUserMainListener
            // Items whose subscribe marks jumps as forbidden do not open the user's main page.
            if (bean.subscribe != null && bean.subscribe.isForbidJump) {
                return@setOnFlingUserMainListener
            }
            ChannelItemCopyUtil.openUserMain(context, bean, channel)
        }
    }

    private var adapter: NewSmallVideoDetailAdapter? = null
    private var currentPosition = 0
    private var needScrollToCurrent = true
    private var isFirstPlay = true
    /**
     * Returns null for an empty list or an out-of-range position instead of throwing, so callers
     * can bail out with the elvis operator.
     */
    fun getItemAt(position: Int): ChannelItemBean? {
        if (!EmptyUtils.isNotEmpty(itemList) || position < 0 || position >= itemList!!.size) {
            return null
        }
        return itemList!![position]
    }

    val upAction: String
        get() = actionUp

    /**
     * Looks up the view holder bound at that adapter position; it is null when the row is not laid
     * out or holds another type.
     */
    fun getHolderAt(position: Int): SmallVideoDetailViewHolder? {
        // This checks currentPosition, not the position passed in, so a negative currentPosition
        // returns null for any request.
        if (currentPosition < 0) return null
        if (!this::binding.isInitialized) {
            return null
        }
        val childViewHolder = binding.shortVideoList.findViewHolderForAdapterPosition(position)
        return if (childViewHolder is SmallVideoDetailViewHolder) {
            childViewHolder
        } else null
    }

    /**
     * Order matters: the old video is stopped and its statistic recorded while currentPosition
     * still points at it, then the index moves, the page view is recorded with the old index as
     * referrer, and the new holder plays.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        Logger.debug(tag, "OnPageChanged : $oldPosition,$newPosition")
        if (oldPosition != newPosition && newPosition >= 0) {
            stopPlayingItem()
            recordVideoStatistic()
            currentPosition = newPosition
            recordPageStatistic(oldPosition)
            playHolder(getHolderAt(newPosition))
            refreshFollowState()
        }
    }

    /**
     * 双击点赞
     */
    override fun onNextVideo() {
        // This callback only adds a like; it never removes one.
        Logger.debug(tag, "onDoubleClick")
        onPraiseClick()
    }

    /**
     * 点赞，已点赞时不处理
     */
    fun onPraiseClick() {
        // Adds a like only when none is stored; the like count comes from the ad's link for ads
        // and from phvideo otherwise.
        val holder = currentHolder ?: return
        val curBean = getItemAt(currentPosition) ?: return
        var praiseId = ""
        var oldData = 0
        try {
            // A missing key or a count that cannot be parsed is caught, leaving praiseId "" and
            // oldData 0, so the like still goes through and shows 1.
            praiseId = if (curBean.isAd) CommentActionUtil.isLike(curBean.adId) else CommentActionUtil.isLike(likeKey(curBean))
            oldData = if (curBean.isAd) Integer.parseInt(curBean.link.praisecount) else Integer.parseInt(
                curBean.phvideo.praise
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.equals("1", praiseId)) {
            return
        }
        submitPraise(holder, curBean, oldData, TagId.t38.toString())
    }

    /**
     * 切换点赞状态
     */
    fun praisePress() {
        // Toggles the like: a stored like ("1") is removed and the count lowered, otherwise
        // submitPraise adds one.
        val holder = currentHolder ?: return
        val curBean = getItemAt(currentPosition) ?: return
        var praiseId = ""
        var oldData = 0
        try {
            praiseId = if (curBean.isAd) CommentActionUtil.isLike(curBean.adId) else CommentActionUtil.isLike(likeKey(curBean))
            oldData = if (curBean.isAd) Integer.parseInt(curBean.link.praisecount) else Integer.parseInt(
                curBean.phvideo.praise
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.equals("1", praiseId)) {
            playLikeAnimation(false)
            var newData: Int
            newData = oldData
            // The count never drops below zero: 5 becomes 4, 0 stays 0.
            if (newData > 0) {
                newData--
            }
            ChannelItemCopyUtil.setCountText(
                holder.likeText, newData.toString(), "type_support", false
            )
            if (curBean.isAd) {
                curBean.link.praisecount = newData.toString()
                CommentActionUtil.removeLike(curBean.adId)
            } else {
                curBean.phvideo.praise = newData.toString()
                // Ad likes are keyed by adId.
                CommentActionUtil.removeLike(likeKey(curBean))
            }
            // The cancel vote is sent with the staticId, or with the vid when the staticId is
            // empty.
            val staticId = getRefStaticId(curBean)
            CommentActionUtil.sendCancelVote(
                StatisticRecordAction.canclevote,
                curBean.recomToken,
                curBean.simId,
                staticId,
                "",
                StatisticPageType.coldsv.toString()
            )
        } else {
            submitPraise(holder, curBean, oldData, "")
        }
    }

    /**
     * 提交点赞
     */
    private fun submitPraise(
        currentHolder: SmallVideoDetailViewHolder,
        curBean: ChannelItemBean,
        oldData: Int,
        tag: String
    ) {
        // 点赞的图标+1
        playLikeAnimation(true)
        // Example: a stored count of 12 shows 13, and 13 is written back to the item so the next
        // toggle starts from it.
        val newPraiseNum = oldData + 1
        ChannelItemCopyUtil.setCountText(
            currentHolder.likeText, newPraiseNum.toString(), "type_support", true
        )
        val staticId = getRefStaticId(curBean)

        // 统计数据+1，并更新本地点赞缓存
        if (curBean.isAd) {
            // Ads send the support to their own praise URL and save the like under adId; other
            // videos send to likeKey and save under the same key.
            curBean.link.praisecount = newPraiseNum.toString()
            CommentActionUtil.sendAdSupport(
                curBean.link.praiseurl,
                "ding",
                curBean.recomToken,
                curBean.simId,
                staticId,
                tag,
                StatisticPageType.coldsv.toString()
            )
            CommentActionUtil.saveLike(curBean.adId)
        } else {
            curBean.phvideo.praise = newPraiseNum.toString()
            val id: String? = likeKey(curBean)
            CommentActionUtil.sendSupport(
                id,
                "ding",
                curBean.recomToken,
                curBean.simId,
                staticId,
                tag,
                StatisticPageType.coldsv.toString(),
                curBean.link.type
            )
            CommentActionUtil.saveLike(id)
        }
    }

    /**
     * Switching to a new holder first stops the one that was playing, so only one player runs.
     */
    override fun setPlayingItem(holder: RecyclerView.ViewHolder?) {
        Logger.debug("shortvideoplayer", "setPlayingItem")
        // Same holder already playing: nothing is reset or restarted.
        if (playingHolder === holder) return

        // 停止当前的播放列表
        stopPlayingItem()
        // A null holder, or one of another type, fails this cast and throws.
        playingHolder = holder as SmallVideoDetailViewHolder
    }

    override fun playItem(holder: RecyclerView.ViewHolder?) {
        playHolder(holder as SmallVideoDetailViewHolder)
    }

    /**
     * Releases only the current holder's player; playingHolder itself is kept.
     */
    override fun releasePlayer() {
        playingHolder?.videoTarget?.release()
    }

    /**
     * 停止当前视频的播放，保留控制器
     */
    fun stopPlayingItem() {
        // Resets the player and shows the cover on the previous holder, then clears it; the seek
        // bar is returned to its normal style even when nothing was playing.
        Logger.debug(tag, "stopPlayingItem")
        if (playingHolder != null) {
            playingHolder!!.videoTarget.reset()
            showCover(playingHolder)
            playingHolder = null
        }
        renderSeekBarNormal()
    }

    /**
     * Blocks clicks on the like views while the like animation runs, so repeated taps cannot start
     * overlapping toggles.
     */
    internal class LikeAnimatorListener(private val holder: SmallVideoDetailViewHolder) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            holder.likeLayout.isClickable = false
            holder.likeText.isClickable = false
        }

        override fun onAnimationEnd(animation: Animator) {
            holder.likeLayout.isClickable = true
            holder.likeText.isClickable = true
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Each early return calls onClickEventExit first, keeping the instrumentation enter and exit
     * calls paired.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.txt_share,
            R.id.img_share -> {
                val bean = getItemAt(currentPosition)
                if (bean == null) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // The share dialog gets a one-item image list with the item's thumbnail.
                val list = ArrayList<String>()
                list.add(bean.thumbnail)
                val shareDialog = ShareDialog2(
                    context,
                    ShareResultHandler(context),
                    bean.link?.weburl,
                    bean.title,
                    null,
                    list,
                    bean.staticId,
                    StatisticPageType.coldsv,
                    BaseShareUtil.ArticleType.video,
                    null,
                    channel,
                    bean.recomToken,
                    bean.simId,
                    ShareContentBuilder.getInstance().buildShareContent(bean),
                    bean.shareInfo,
                    false,
                    null,
                    bean.link.vid,
                    WeiboContentType.sv
                )
                // The dialog's report action opens the report page for this item.
                shareDialog.setReportListener { openAdDetailPage(bean) }
                shareDialog.show(context)
                shareDialog.dialog?.setOnDismissListener {
                    isCanPlayNext = isAutoPlayEnabled
                }
                // Auto-advance is blocked while the dialog is open; closing it restores the value
                // from the play mode.
                isCanPlayNext = false
            }
            R.id.like_text, R.id.like_layout -> praisePress()
            R.id.comment_num -> {
                val bean = getItemAt(currentPosition)
                if (bean == null) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                bean.setPageid(pageId)
                val screenWidth = ScreenUtil.getScreenWidth(context)
                // The comment sheet's height fraction defaults to 0.5; otherwise, for a 1080 px
                // wide, 2160 px high screen with a 60 px status bar, (60 + 1080 / 1.7777778 - 25)
                // / 2160 ≈ 0.297, giving ≈ 0.703.
                val pxPercent =
                    if (activity == null || context == null || ScreenUtil.getScreenHeight(context) == 0) .5f else 1 - (ScreenUtil.getStatusBarHeight(
                        requireActivity()
                    ) + screenWidth / 1.7777778f - 25) * 1.0f / ScreenUtil.getScreenHeight(context)
                val fragment = CommentListFragment.newInstance(channel, buildCommentParam(bean), pxPercent, "")
                fragment.setDismissListener {
                    isCanPlayNext = isAutoPlayEnabled
                }
                // The sheet pauses the video while it is paused and resumes it while it is
                // resumed.
                fragment.setLifecycleListener(object : PageLifecycleListener {
                    override fun onPause() {
                        pausePlayback()
                    }

                    override fun onResume() {
                        resumePlayback()
                    }
                })
                // Without a fragment manager the sheet is not shown, but isCanPlayNext is still
                // set to false below.
                fragmentManager?.let {
                    fragment.show(it, "comment")
                }
                isCanPlayNext = false
            }
            R.id.img_follow -> {
                onFollowClick()
            }

            else -> {}
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Fills the report URL format in the order category id, URL-encoded title, user id; a title
     * that cannot be encoded is sent as "".
     */
    private fun openAdDetailPage(bean: ChannelItemBean) {
        val intent = Intent(context, AdDetailActivity::class.java)
        val url = Config.SMALL_VIDEO_REPORT_URL
        var title: String
        try {
            title = URLEncoder.encode(bean.title, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            title = ""
        }
        val uid = UserManager.getInstance().getUserInfo("uid")
        val cateId = if (bean.subscribe != null) bean.subscribe.cateid else ""
        intent.putExtra("URL", String.format(url, cateId, title, uid))
        intent.putExtra("extra.com.ifeng.extra_url_isad", false)
        context?.startActivity(intent)
    }

    /**
     * Hides the small controller's start button before starting the player; does nothing when no
     * holder is playing.
     */
    fun resumePlayback() {
        if (playingHolder?.videoTarget?.mediaController is VideoSmallController) {
            (playingHolder?.videoTarget?.mediaController as VideoSmallController).setStartBtnVisible(
                false
            )
        }
        playingHolder?.videoTarget?.startPlayer()
    }

    fun pausePlayback() {
        playingHolder?.videoTarget?.pausePlayer()
        // The start button is shown only while the fragment is hidden; pausing on onPause leaves
        // it hidden.
        if (isHiddenState) {
            if (playingHolder?.videoTarget?.mediaController is VideoSmallController) {
                (playingHolder?.videoTarget?.mediaController as VideoSmallController).setStartBtnVisible(
                    true
                )
            }
        }
        // Every pause also cancels pending cache downloads.
        DownloadCacheManager.getInstance().cancelAll()
    }

    /**
     * 拼装评论组件所需数据
     */
    private fun buildCommentParam(bean: ChannelItemBean?): CommentParamBean? {
        // Builds the comment parameters from the item's link vid, which serves as both article id
        // and article URL.
        if (bean == null) return null
        val src = if (bean.subscribe != null) bean.subscribe.cateid else null
        return CommentParamBean.newCommentParamBean().articleId(bean.link.vid)
            .articleType(StatisticUtil.ArticleType.PHVIDEO.abbreviation).articleUrl(
                bean.link.vid
            ).title(bean.title).commentURL(bean.commentsUrl)
            .channelId(pageId)
            .commentVerify(pageId)
            .staID(bean.staticId).recomToken(bean.recomToken).simID(bean.simId).src(src)
            .addShareUrl(bean.link?.weburl)
            .addNewShareInfoBean(bean.shareInfo) //往上带点数据下去，方便第二层统计
            .addPageType(StatisticPageType.sv.toString()).addRefShowType(
                AdItemUtil.getShowType(bean)
            )
            .addRefType(ChannelItemRenderUtil.convertRefType(bean.reftype))
            .addDocThumbnail(bean.thumbnail)
            .build()
    }

    /**
     * Resets the controls and records the finished video, then moves to the next item when allowed
     * and the comment writer is not showing.
     */
    override fun onCompletion() {
        Logger.debug(tag, "onCompletion")
        resetAfterCompletion()
        recordVideoStatistic()
        if (isCanPlayNext) {
            if (commentFragment?.isVisible == true) return
            Logger.debug(
                tag,
                "isCanPlayNext" + binding.shortVideoList.currentPosition + "===" + binding.shortVideoList.itemCount
            )
            if (!this::binding.isInitialized) return
            // Advances only when a next item exists: at position 4 of 5 items, 4 + 1 < 5 fails and
            // playback stays.
            if (binding.shortVideoList != null && binding.shortVideoList.currentPosition >= 0 && binding.shortVideoList.currentPosition + 1 < binding.shortVideoList.itemCount) {
                binding.shortVideoList.smoothScrollToPosition(binding.shortVideoList.currentPosition + 1)
            }
        }
    }

    /**
     * 播放当前位置所属holder
     */
    private fun playHolder(targetHolder: SmallVideoDetailViewHolder?) {
        // Stops whatever was playing, then, if the holder has video info, marks it playing, picks
        // a cached file or queues a download, starts a one-item playlist and records read history.
        if (targetHolder == null) return
        stopPlayingItem()
        if (targetHolder.videoTarget != null && targetHolder.videoTarget
                .originVideoInfo != null
        ) {
            markHolderPlaying(targetHolder)
            val videoListInfo = targetHolder.videoTarget.originVideoInfo
            val list = LinkedList<VideoInfo>()

            // 已缓存到本地的视频改用本地文件播放
            val path = DownloadCacheManager.getInstance().getCacheKey(videoListInfo.url)
            // A task entry whose file exists on disk switches playback to that local path; this
            // changes the url on the holder's own video info, so later plays also use the file.
            if (DownloadCacheManager.getInstance().getTaskMap().containsKey(path)) {
                val downloadInfo = DownloadCacheManager.getInstance().getTaskMap()[path] as DownloadInfo?
                if (downloadInfo != null && downloadInfo.file != null) {
                    val absolutePath = downloadInfo.file!!.absolutePath
                    if (File(absolutePath).exists()) {
                        videoListInfo.url = downloadInfo.file!!.absolutePath
                    }
                }
            } else {
                // A URL with no task yet is queued for caching while the network copy plays.
                DownloadCacheManager.getInstance().addTask(path)
            }
            list.add(videoListInfo)
            targetHolder.videoTarget.startPlayList(list)
            recordReadHistory(videoListInfo)
        }
        // The preload runs even when the holder had no video info; the first play passes 1 and
        // later plays pass 2.
        DownloadCacheManager.getInstance().preload(currentPosition, adapter!!.getItems(), if (isFirstPlay) 1 else 2)
        isFirstPlay = false
    }

    /**
     * Hides the cover mask and makes this the playing holder, which stops any other.
     */
    private fun markHolderPlaying(targetHolder: SmallVideoDetailViewHolder?) {
        if (targetHolder?.maskLayer != null) targetHolder.maskLayer!!.visibility = View.GONE
        setPlayingItem(targetHolder)
    }

    /**
     * 展示封面
     */
    private fun showCover(target: SmallVideoDetailViewHolder?) {
        // Shows the cover mask again over a stopped video.
        if (target?.maskLayer != null) {
            target.maskLayer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Holder at currentPosition; null when that row is not laid out.
     */
    val currentHolder: SmallVideoDetailViewHolder?
        get() = getHolderAt(currentPosition)

    /**
     * Reads all start parameters from the arguments; without arguments every field keeps its
     * default.
     */
    private fun readArguments(data: Bundle?) {
        if (data != null) {
            channel = data.get("extra.com.ifeng.news2.channel") as Channel?
            queryString = data.get("extra.com.ifeng.news2.queryString") as String?
            fromBottomTab = data.getBoolean(
                "small_video_from_bottom_tab", true
            )
            fromWemedia = data.getBoolean("small_video_from_wemedia", false)
            // This cast to Int needs the argument to be present; if it is missing the cast throws.
            pullUpNum = data.get("short_video_detail_pull_up_num") as Int
            curItemId = data.get("short_video_detail_cur_item_id") as String?
            val url = data.get("short_video_detail_load_url") as String?
            loadUrl = if (!URLUtil.isNetworkUrl(url)) Config.SMALL_VIDEO_LIST_URL else url
            historyKey = data.get("short_video_detail_key") as String?
        }
    }

    /**
     * Runs after a load completes, so counters move only on success; a default load also scrolls
     * to curItemId when the list was fetched, not stored.
     */
    private fun updatePullCounters(action: String) {
        if (actionUp == action) {
            pullUpNum++
        } else if (actionDefault == action) {
            if (needScrollToCurrent) {
                currentPosition = ChannelItemCopyUtil.findPosition(curItemId, itemList)
                binding.shortVideoList.scrollToPosition(currentPosition)
            }
            pullUpNum = 1
            pullDownNum = 1
        } else if (actionDown == action) {
            pullDownNum++
        }
    }

    /**
     * Builds the list URL as loadUrl, then "?" or "&", then action and the page parameters, then
     * queryString, then the parameters UrlUtil adds.
     */
    private fun buildListUrl(action: String): String {
        if (loadUrl == null || loadUrl!!.isEmpty()) {
            loadUrl = Config.SMALL_VIDEO_LIST_URL
        }
        val builder = StringBuilder(loadUrl!!)
        if (loadUrl!!.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        // action equals to type refresh
        builder.append("action=").append(action)
        // Example: an up load with pullUpNum 3 appends "&page=3" for wemedia lists and
        // "&pullNum=3" otherwise; a default load appends "&pullNum=0" and a down load adds no
        // count.
        if (actionUp == action) {
            if (fromWemedia) {
                builder.append("&page=").append(pullUpNum)
            } else {
                builder.append("&pullNum=").append(pullUpNum)
            }
        } else if (actionDefault == action) {
            builder.append("&pullNum=").append(0)
        }
        if (!TextUtils.isEmpty(queryString)) {
            builder.append("&").append(queryString)
        }
        return UrlUtil.addParams(builder.toString())
    }

    /**
     * Sends a high-priority, force-refresh network request with this fragment as the listener; the
     * result goes to postExecut, then loadComplete or loadFail.
     */
    fun requestList(action: String) {
        val request = DataRequest(
            buildListUrl(action), this,
            ChannelListUnits::class.java, BeanParsers.channelListUnitsParser(), false,
            DataRequest.LOAD_NETWORK, false
        )
        request.setPriority(Request.Priority.HIGH)
        request.setForceRefresh(true)
        getRequestQueue().startLoading(request)
    }

    /**
     * The flag is cleared before the request starts and restored in loadFail or loadComplete.
     */
    private fun loadListIfIdle(action: String) {
        if (!canLoad) {
            return
        }
        canLoad = false
        requestList(action)
    }

    /**
     * Filters each response: with no units the result is cleared; otherwise the first "list"
     * unit's items have duplicates of shown items removed in place, and an emptied list clears the
     * result.
     */
    override fun postExecut(context: DataRequest<*, *, ChannelListUnits>) {
        val bunits = context.result
        if (bunits == null || bunits.isEmpty()) {
            context.setResult(null)
            return
        }
        var listIndex = -1
        var index = bunits.size - 1
        // Walking from the end down and overwriting listIndex on each match leaves it at the first
        // "list" unit: types [banner, list, list] give 1.
        while (index >= 0) {
            val bunit = bunits[index]
            if (bunit != null && "list".equals(bunit.type, ignoreCase = true)) {
                listIndex = index
            }
            index--
        }
        val items = bunits[listIndex].item
        removeDuplicates(items)
        if (items.size == 0) {
            context.setResult(null)
        }
    }

    override fun canScroll(unlocked: Int, state: Int): Boolean {
        return super.canScroll(unlocked, state)
    }

    /**
     * Re-enables loading and stops the refresh spinner; the retry view appears only while
     * showLoadError is still true.
     */
    override fun loadFail(context: DataRequest<*, *, ChannelListUnits>) {
        canLoad = true
        if (this::binding.isInitialized) {
            binding.refreshLayout.isRefreshing = false
        }
        if (showLoadError) {
            getLoadableView()?.showRetry()
        }
    }

    /**
     * Merges a loaded page: a down load puts items in front, other actions append them, then error
     * ads are dropped and the adapter is told how many rows were added.
     */
    override fun loadComplete(context: DataRequest<*, *, ChannelListUnits>) {
        if (isDetached || isRemoving) {
            return
        }
        // The action is read back from the request's param string, the URL built by buildListUrl.
        val bunitlist = context.result
        var listIndex = -1
        /** 查找list类型的数据 */
        var index = bunitlist.size - 1
        while (index >= 0) {
            val bunit = bunitlist[index]
            if (bunit != null && "list".equals(bunit.type, ignoreCase = true)) {
                listIndex = index
            }
            index--
        }
        /** 刷新方式 */
        val action = Uri.parse(context.param.toString()).getQueryParameter("action")
        val items = bunitlist[listIndex].item
        aggregateConfig = bunitlist[listIndex].chConfig
        // A chConfig in the response sets the global play mode and recomputes auto-advance from
        // it.
        if (aggregateConfig != null) {
            Config.shortVideoPlayMode = aggregateConfig!!.shortVideoPlayMode
            isCanPlayNext = isAutoPlayEnabled
        }
        adapter?.setAggregateConfig(aggregateConfig)
        val originCount = if (itemList != null) itemList!!.size else 0
        var index2: Int
        // A down load inserts at index 0; up and default loads insert after the existing items.
        if (actionDown == action) {
            itemList?.addAll(0, items)
            index2 = 0
        } else {
            index2 = if (itemList != null) itemList!!.size else 0
            itemList?.addAll(items)
        }
        // prepareList runs over the whole list, old items included, so the count below is the net
        // growth after error ads are removed.
        prepareList(itemList)
        // Example: 10 items, 5 arrive and 1 is an error ad: the list ends at 14 and insertCount is
        // 4.
        val insertCount = (if (itemList != null) itemList!!.size else 0) - originCount
        adapter?.notifyItemRangeInserted(index2, insertCount)
        if (actionDown == action && this::binding.isInitialized) {
            // After a down load this scrolls to the last inserted item, just above the one that
            // was showing: 4 inserted scrolls to index 3.
            binding.shortVideoList.scrollToPosition(insertCount - 1)
        }
        getLoadableView()?.showContent()
        canLoad = true
        if (this::binding.isInitialized) {
            binding.refreshLayout.isRefreshing = false
        }
        // The action must be present in the URL; a missing one makes this call throw.
        updatePullCounters(action!!)
    }

    /**
     * Auto-advance is on only when the configured play mode is exactly "1".
     */
    private val isAutoPlayEnabled: Boolean
        get() = "1" == Config.shortVideoPlayMode
    private val currentVideoInfo: VideoInfo?
        get() = if (playingHolder != null) playingHolder!!.videoTarget.playingVideoInfo else null
    /**
     * False when no holder is playing.
     */
    val isPlaying: Boolean
        get() = if (playingHolder != null) playingHolder!!.videoTarget.isPlaying else false

    /**
     * Reports mute changes only after a video has set playingVideoInfo; "no" means muted and "yes"
     * means sound on, in both reports.
     */
    override fun onMuteChanged(mute: Boolean) {
        if (playingVideoInfo != null) {
            val builder = ActionStatistic.newActionStatistic().addType(StatisticRecordAction.sound)
            val statisticId = playingVideoInfo!!.statisticID
            StatisticUtil.getVideoIdById(statisticId)
            builder.addId(statisticId).addYn(if (mute) "no" else "yes").start()
            val bean = ActionBean()
            bean.type = StatisticRecordAction.sound.toString()
            val beanId = playingVideoInfo!!.statisticID
            StatisticUtil.getVideoIdById(beanId)
            bean.id = beanId
            bean.yn = if (!mute) "yes" else "no"
            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, bean)
        }
    }

    /**
     * A title change clicks the playing holder's check layout, if it has one.
     */
    override fun onTitleChanged(title: String) {
        clickHolderButton(playingHolder)
    }

    override fun onPauseChanged(paused: Boolean) {
        renderSeekBarNormal()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    /**
     * Seeks to the released position and schedules the normal seek-bar style.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        scheduleSeekBarNormal()
        seekToPercent(seekBar.progress)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        updateProgressText(progress)
    }

    /**
     * Seek bar progress is a percent of the current holder's duration: 25 of a 60000 duration
     * seeks to 15000.
     */
    private fun seekToPercent(percent: Int) {
        val target = currentHolder ?: return
        val mediaControllerViewGroup = target.videoTarget
        if (mediaControllerViewGroup == null || mediaControllerViewGroup.mediaController == null) {
            return
        }
        val total = mediaControllerViewGroup.duration
        val target2 = total * percent / 100
        mediaControllerViewGroup.mediaController.seekTo(target2.toLong())
    }

    /**
     * Updates the total and played time labels while the bar moves, using the same
     * percent-of-duration rule as seekToPercent.
     */
    private fun updateProgressText(percent: Int) {
        val target = currentHolder ?: return
        val mediaControllerViewGroup = target.videoTarget
        if (mediaControllerViewGroup == null || mediaControllerViewGroup.mediaController == null) {
            return
        }
        if (target.videoLengthText != null) {
            target.videoLengthText.text =
                VideoTypeUtil.formatTime(mediaControllerViewGroup.duration)
        }
        if (target.videoPlayedText != null) {
            target.videoPlayedText.text =
                VideoTypeUtil.formatTime((mediaControllerViewGroup.duration * percent / 100).toLong())
        }
    }

    /**
     * Seek bar of the holder at currentPosition, or null when that holder is not laid out.
     */
    private val seekBar: SeekBar?
        get() {
            currentHolder ?: return null
            return currentHolder?.seekBar
        }

    /**
     * Clears seeking, shows the bottom container, hides the time layout, cancels any pending style
     * reset and returns the bar to normal at once.
     */
    private fun resetAfterCompletion() {
        isSeeking = false
        val holder = currentHolder
        if (holder != null) {
            holder.bottomContainer!!.visibility = View.VISIBLE
            holder.videoTimeLayout!!.visibility = View.GONE
        }
        mHandler.removeCallbacks(seekBarRunnable)
        renderSeekBarNormal()
    }

    /**
     * Sends the video record through the current holder's statistic manager, with the id from
     * playingVideoInfo or "" before any video was prepared.
     */
    private fun recordVideoStatistic() {
        val holder = currentHolder ?: return
        val videoTarget = holder.videoTarget
        val statisticManager = videoTarget?.videoStatisticManager ?: return
        var id = ""
        if (playingVideoInfo != null) {
            id = playingVideoInfo!!.statisticID
            StatisticUtil.getVideoIdById(id)
        }
        statisticManager.sendRecord(pageId, id, "", "", StatisticPageType.sv.toString())
    }

    /**
     * A non-ad video's like key: its vid, or its link url when the vid is empty. Reading, saving,
     * removing and sending a like all use it.
     */
    private fun likeKey(bean: ChannelItemBean): String? =
        if (TextUtils.isEmpty(bean.link.vid)) bean.link.url else bean.link.vid

    /**
     * Returns the item's staticId, or its vid when staticId is empty.
     */
    private fun getRefStaticId(bean: ChannelItemBean): String {
        var realItemId = bean.staticId
        if (TextUtils.isEmpty(realItemId)) {
            realItemId = bean.link.vid
        }
        StatisticUtil.getVideoIdById(realItemId)
        return realItemId
    }

    /**
     * Packs the video's display and author fields into JSON; only videos whose type is
     * "new_video_small" are written to read history.
     */
    private fun recordReadHistory(info: VideoInfo) {
        val bean = ShortVideoBeanForReadHistory()
        bean.setPlayVideoUrl(info.url)
        bean.setThumbnail(info.thumbnail)
        bean.setCommentsUrl(info.commentsUrl)
        bean.setPraise(info.praise)
        bean.setCommentCount(info.commentCount)
        bean.setShareCount(info.shareCount)
        bean.setLink(info.wemediaLink)
        bean.setWemediaId(info.wemediaId)
        bean.setWemediaName(info.wemediaName)
        bean.setWemediaType(info.wemediaType)
        bean.setWemediaHeadPic(info.wemediaHeadPic)
        bean.setWemediaRedirectTab(info.wemediaRedirectTab)
        bean.setStaticId(info.statisticID)
        Logger.debug(tag, "page statistic id:inert1" + info.statisticID)
        val json = ExposureReportJsonUtil.toJson(bean)
        Logger.debug(tag, "json: $json")
        if ("new_video_small" == info.videoType) {
            addToReadHistory(info.id, info.title, json)
        }
    }

    /**
     * Nothing is written while itemList is empty; the JSON from recordReadHistory is passed in the
     * videoUrl parameter.
     */
    private fun addToReadHistory(videoId: String, title: String, videoUrl: String) {
        if (EmptyUtils.isEmpty(itemList)) {
            return
        }
        // 在后台线程写入阅读历史
        CoroutineScope(Dispatchers.IO).launch {
            // The write runs on an IO coroutine with the user id only when logged in, and a null
            // user id otherwise.
            val uid = if (UserManager.getInstance().isLogin()) UserManager.getInstance().getUserInfo("uid") else null
            val netType = DeviceUtil.getNetType(context)
            ReadingHistoryDBManagerKt.getInstance().addHistory(
                videoId, videoUrl, title, "videoshortplay", Date(), netType, uid,
                "", "", "", "", "", queryString
            )
        }
    }

    /**
     * Sets the followed or not-followed icon; a null holder is ignored, but the holder must have a
     * followImg.
     */
    fun setFollowIcon(isFollow: Boolean, holder: SmallVideoDetailViewHolder?) {
        if (holder == null) {
            return
        }
        if (isFollow) {
            holder.followImg!!.setImageResource(R.drawable.icon_followed_short_normal)
        } else {
            holder.followImg!!.setImageResource(R.drawable.icon_follow_short_normal)
        }
    }

    private fun clickHolderButton(holder: SmallVideoDetailViewHolder?) {
        if (holder?.checkLayout != null) holder.checkLayout!!.performClick()
    }

    /**
     * Reads the stored follow state of the current item's follow id ("" without a subscribe) and
     * sets the icon when its holder is laid out.
     */
    private fun refreshFollowState() {
        val bean = getItemAt(currentPosition) ?: return
        //有用户状态的,刷新状态,
        val isFollow =
            FollowUtil.isFollowed(if (bean.subscribe != null) bean.subscribe.followId else "")
        val holder = currentHolder ?: return
        setFollowIcon(isFollow, holder)
    }

    /**
     * Makes the follow button unclickable for 400 ms so a quick second tap cannot send another
     * request; the argument is not used.
     */
    private fun setFollowBusy(isSuccess: Boolean) {
        val holder = currentHolder ?: return
        holder.followImg!!.isClickable = false
        holder.followImg!!.postDelayed({ holder.followImg!!.isClickable = true }, 400)
    }

    /**
     * Checks the stored follow state, then unfollows or follows; FollowStateCallback updates the
     * icon and reports once the action finishes.
     */
    fun onFollowClick() {
        val holder = currentHolder ?: return
        val bean = getItemAt(currentPosition) ?: return
        val cateId = if (bean.subscribe != null) bean.subscribe.cateid else ""
        val followId =
            if (bean.subscribe != null) bean.subscribe.followId else ""
        val type = if (bean.subscribe != null) bean.subscribe.type else ""
        val catename =
            if (bean.subscribe != null) bean.subscribe.catename else ""
        val callback: FollowUtil.SubscribeCallback = FollowStateCallback(
            type,
            cateId,
            this,
            followId,
            holder,
            catename
        )
        isFollowing = FollowUtil.isFollowed(followId)
        if (isFollowing) {
            setFollowBusy(true)
            FollowUtil.unfollow(followId, callback, true)
        } else {
            // Re-reads the current item, which supplies the statistic id for the follow request.
            val bean = getItemAt(currentPosition)
            //订阅参数
            val subParams = SubParamsBean()
            subParams.setContext(context)
            subParams.setFollowId(followId)
            subParams.setType(type)
            subParams.setStatisticId(bean?.staticId)
            subParams.setCallback(callback)
            FollowUtil.follow(subParams)
            setFollowBusy(false)
        }
    }

    /**
     * Loads the like or unlike animation on the current holder and plays it; clicks on the like
     * views stay off until it ends.
     */
    private fun playLikeAnimation(liked: Boolean) {
        val holder = currentHolder ?: return
        if (liked) {
            holder.likeImg!!.setAnimation("lottie/smallvideolike.json")
        } else {
            holder.likeImg!!.setAnimation("lottie/smallvideounlike.json")
        }
        holder.likeImg!!.playAnimation()
        // Old listeners are removed before adding a new one, so each holder ever has just one
        // LikeAnimatorListener.
        holder.likeImg!!.removeAllAnimatorListeners()
        holder.likeImg!!.addAnimatorListener(LikeAnimatorListener(holder))
    }
}
