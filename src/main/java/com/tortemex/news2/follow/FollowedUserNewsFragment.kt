/*
 * Shows a paged news list for followed users in a RecyclerView. It either seeds the list from a
 * list unit passed in the arguments or fetches page one from a URL, then appends more pages as the
 * user nears the bottom. newInstance packs the URL, channel and unit into arguments, onCreate
 * reads them, onViewCreated builds the adapter and video helper, and the first onResume loads
 * data. loadPage queues a DataRequest whose result reaches loadComplete, which appends rows from
 * "list" units and advances currentPage. A delayed task after each resume, and every idle scroll
 * state, look for the first fully visible auto-playable video and hand it to the video helper.
 */
package com.tortemex.news2.follow

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder
import com.tortemex.news2.channel.holder.FollowPreviewVideoViewHolder
import com.tortemex.news2.databinding.FragmentFollowedUserBinding
import com.tortemex.news2.module_list.data.BaseItemAttribute
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.widget.PullDownFinishLayout
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.Request
import java.util.LinkedList
import kotlin.math.max
import unnamed.BeanParsers
import unnamed.BeanUtil
import unnamed.ChannelFragmentCallback
import unnamed.ChannelItemActions.FeedbackParams
import unnamed.DataRequest
import unnamed.EmptyUtils
import unnamed.LoadableView
import unnamed.Logger
import unnamed.NetworkUtil
import unnamed.ReadRecordUtil
import unnamed.ScreenUtil
import unnamed.UrlUtil
import unnamed.VideoTypeUtil

/**
 * Implements ChannelFragmentCallback, and this instance is set as the video play helper's
 * listener, so the helper can call back into the list for scrolling, cover hiding and playback
 * events.
 */
@NBSInstrumented
class FollowedUserNewsFragment : IfengListLoadableFragment<ChannelListUnits>(),
    ChannelFragmentCallback {
    /**
     * Created in initRecyclerView and set to null in onDestroy; findAndPlayFirstListItem returns
     * early while it is null.
     */
    private var videoPlayHelper: BaseVideoPlayHelper? = null
    private var channel: Channel? = null
    private var url: String? = null
    /**
     * Items handed over by the caller; when present and non-empty, loadInitialData shows them
     * without a network request.
     */
    private var selectedNewsUnit: ChannelListUnit? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Makes loadInitialData run only on the first onResume, not on every return to the screen.
     */
    private var initialDataLoaded = false
    /**
     * Read by the delayed autoplay task, so a task posted before a pause does not start playback
     * while paused.
     */
    private var isOnPause = false
    lateinit var binding: FragmentFollowedUserBinding
    private val tag = this::class.java.simpleName
    /**
     * Carries only the delayed autoplay lookup; schedulePlayFirstItem and onDestroy clear every
     * callback on it.
     */
    private val handler = Handler()
    private var pendingPage = 1
    private var nextPageNumber = 1
    /**
     * Page that the initial load and the scroll listener request next; it is advanced after each
     * non-null response and after seeding, so a seeded list first asks the network for page 2.
     */
    private var currentPage = 1
    /**
     * Acts only on delete clicks; the clicked pojo must convert to a ChannelItemBean, otherwise
     * nothing happens.
     */
    private val itemClickListener = FeedbackParams { clickViewId, pos, pojo ->
        val bean = BeanUtil.toChannelItemBean(pojo) ?: return@FeedbackParams
        if (clickViewId != R.id.del_click) return@FeedbackParams
        // index of a parent item to remove, or -1
        var result = -1
        // true when only a nested list changed
        var hasRelation = false
        // Each row is checked by identity first; otherwise its newsList is searched when
        // non-empty, else its relation list.
        for (i in 0 until adapter!!.itemCount) {
            if (bean === adapter!!.getItem(i)) {
                adapter!!.removeItem(i)
                // A direct top-level match leaves result at -1 and hasRelation false, so the
                // read-record step below does not run for it.
                break
            } else {
                var relations = if ((adapter!!.getItem(i) as ChannelItemBean?)!!.newsList.isNotEmpty()) {
                    (adapter!!.getItem(i) as ChannelItemBean?)!!.newsList
                } else if ((adapter!!.getItem(i) as ChannelItemBean?)!!.relation.isNotEmpty()) {
                    (adapter!!.getItem(i) as ChannelItemBean?)!!.relation
                } else{
                    null
                }
                // remove here matches by equals, unlike the identity check above, and mutates the
                // parent's list in place.
                if (relations != null && relations.remove(bean)) {
                    // Example: a parent with two nested items keeps one after the delete, so the
                    // row stays and only a refresh is needed; deleting the last nested item
                    // empties the list and the parent index i is kept for removal.
                    result = if (relations.isEmpty()) {
                        i
                    } else {
                        hasRelation = true
                        -1
                    }
                    break
                }
            }
        }
        if (result != -1 || hasRelation) {
            if (result != -1) {
                adapter!!.removeItem(result)
            } else {
                // The nested list changed in place with no single position to report, so the whole
                // adapter is refreshed.
                adapter!!.notifyDataSetChanged()
            }
            ReadRecordUtil.removeRecord(bean.documentId)
        }
    }

    /**
     * Called on pause and before each autoplay scheduling so scroll reporting does not continue
     * across those points.
     */
    private fun cancelScrollTracking() {
        scrollReporter?.cancel()
    }

    /**
     * Hides the settings tip only for the two preview holder types; any other holder is left
     * unchanged.
     */
    override fun hidePreviewCover(holder: BaseChannelVideoViewHolder) {
        if (holder is BigImgPreviewVideoViewHolder) {
            holder.settingTipText.visibility = View.GONE
        } else if (holder is FollowPreviewVideoViewHolder) {
            holder.videoSettingTip.visibility = View.GONE
        }
    }

    override fun getViewStateHolder(): LoadableView {
        return binding.loadingView
    }

    /**
     * When the adapter does not exist yet, getCurrentItems supplies an empty list, so the
     * conversion gets no items.
     */
    override fun getListItems(): MutableList<ItemData<BaseItemAttribute>> {
        return BeanUtil.transChannelItemBeansToItemDatas(
            getCurrentItems()
        )
    }

    /**
     * Scrolls by dy only when the given top is at or past the list's bottom coordinate, that is,
     * when the target lies below the visible area.
     */
    override fun smoothScrollIfBelow(top: Int, dy: Int) {
        if (top >= binding.followedList.bottom) {
            binding.followedList.smoothScrollBy(0, dy)
        }
    }

    /**
     * Returns the current value and then increments it, so successive calls give 1, 2, 3 and so
     * on.
     */
    override fun getNextPage(): Int {
        return nextPageNumber++
    }

    /**
     * Late responses are dropped once the fragment is detached or removed or its activity is gone
     * or finishing, so no views of a closed screen are touched.
     */
    override fun loadComplete(context: DataRequest<*, *, ChannelListUnits>) {
        if (isDetached || isRemoving) return
        if (activity == null) return
        if (requireActivity().isFinishing) return
        super.loadComplete(context)
        // The state is set to 3 before the result is examined; the scroll listener only requests
        // another page while the list is in state 3, so this reopens paging.
        binding.followedList.setState(3)
        // A null result returns here without advancing currentPage, so the next scroll to the
        // bottom asks for the same page again.
        val unitsList = context.getResult() ?: return
        // After the first page, an empty result sets state 2, which the scroll listener never
        // turns into another request.
        if (EmptyUtils.isEmpty(unitsList) && currentPage > 1) {
            binding.followedList.setState(2)
        }
        for (unit in unitsList) {
            // Only units whose type is "list", compared case-insensitively, contribute rows; all
            // other unit types are skipped.
            if (unit.type.equals("list", true)) {
                copyAdsLinks(unit)
                if (EmptyUtils.isEmpty(unit.item) && currentPage > 1) {
                    binding.followedList.setState(2)
                }
                adapter?.addItems(unit.item)
            }
        }
        // Advanced once per non-null response, even when it held no rows.
        currentPage++
    }

    override fun loadFail(request: DataRequest<*, *, ChannelListUnits>) {
        if (activity == null) return
        if (requireActivity().isFinishing) return
        super.loadFail(request)
        // State 1 is not the state the scroll listener waits for, so paging stays stopped until
        // onRetry calls startLoad.
        binding.followedList.setState(1)
    }

    /**
     * Returns pendingPage and then decrements it while positive; once it reaches 0 it keeps
     * returning 0. Starting from 1, the first call gives 1 and every later call gives 0.
     */
    override fun consumePendingPage(): Int {
        val page: Int
        if (pendingPage > 0) {
            page = pendingPage--
        } else {
            page = max(pendingPage, 0)
        }
        return page
    }

    /**
     * url must be non-null here, because url!! throws otherwise. For example, "a?x=1" with page 2
     * becomes "a?x=1&page=2" before UrlUtil adds its token parameters, while "a" becomes
     * "a?page=2".
     */
    private fun buildPageUrl(page: Int): String {
        val urlBuilder = StringBuilder(url!!)
        if (url?.contains("?") == true) {
            urlBuilder.append("&")
        } else {
            urlBuilder.append("?")
        }
        return UrlUtil.addParamsWithToken(urlBuilder.append("page=").append(page).toString())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rows are redrawn only when ScreenUtil reports that the configuration change needs it.
        if (ScreenUtil.needRefreshOnConfigChanged()) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match those written in newInstance; a missing selected unit leaves selectedNewsUnit
        // null, so the network path is used.
        arguments?.run {
            url = getString("extra.com.ifeng.news2.url")
            channel = get("extra.com.ifeng.news2.channel") as Channel?
            getSerializable("follow_users_selected_news")?.let {
                selectedNewsUnit = it as ChannelListUnit
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any access before this point throws.
        binding = FragmentFollowedUserBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Clearing the handler stops a pending autoplay lookup from running after destruction, and the
     * adapter is destroyed last.
     */
    override fun onDestroy() {
        Logger.debug(tag, "onDestroy")
        super.onDestroy()
        binding.loadingView.setOnRetryListener(null)
        binding.followedList.release()
        handler.removeCallbacksAndMessages(null)
        videoPlayHelper = null
        adapter?.destroy()
    }

    override fun onPause() {
        Logger.debug(tag, "onPause")
        super.onPause()
        // Set before cancelling, so a delayed task still queued sees the pause.
        isOnPause = true
        cancelScrollTracking()
    }

    override fun onResume() {
        Logger.debug(tag, "onResume")
        super.onResume()
        // When hosted by FollowedUsersActivity, its pull-close layout is pointed at this list and
        // a pull-down finishes the activity; this setup is repeated on every resume.
        activity?.run {
            if (this is FollowedUsersActivity) {
                val localBinding = this@FollowedUserNewsFragment.binding
                pullCloseLayout.setChildRecycleView(localBinding.followedList)
                pullCloseLayout.setPullDownListener(object : PullDownFinishLayout.OnPullDownListener {
                    override fun onPullDown() {
                        activity?.finish()
                    }
                })
            }
        }
        if (!initialDataLoaded) {
            loadInitialData()
            initialDataLoaded = true
        }
        isOnPause = false
        // Each resume restarts the 2000 ms autoplay countdown.
        schedulePlayFirstItem()
    }

    override fun onRetry(v: View?) {
        // Always restarts from page 1, whatever currentPage holds.
        startLoad(1, loadMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    /**
     * Drops any earlier queued lookup so only one is pending, and checks isOnPause only when the
     * task runs, so a pause within the 2000 ms prevents autoplay.
     */
    private fun schedulePlayFirstItem() {
        cancelScrollTracking()
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            Logger.debug(tag, " delayFindAndPlayFirstListItem isOnpause is $isOnPause")
            if (!isOnPause) findAndPlayFirstListItem()
        }, 2000)
    }

    /**
     * Returns false without loading when no URL was supplied; otherwise it queues its own request
     * for the page and then defers to the base class.
     */
    override fun startLoad(page: Int, mode: Int): Boolean {
        if (url == null) return false
        loadPage(page)
        return super.startLoad(page, mode)
    }

    /**
     * Null units, null or empty item lists and null beans are all skipped.
     */
    private fun copyAdsLinks(unit: ChannelListUnit?) {
        if ((unit?.item?.isNotEmpty() == true)) {
            unit.item.forEach { bean ->
                bean?.copyAdsLink()
            }
        }
    }

    /**
     * The search only runs on Wi-Fi or while something is already playing, and only when the
     * helper has no current holder after initPlayingState.
     */
    private fun findAndPlayFirstListItem() {
        Logger.debug(tag, "findAndPlayFirstListItem")
        val helper = videoPlayHelper ?: return
        helper.initPlayingState()
        if ((NetworkUtil.isWifiConnected() || helper.isPlaying) && helper.currentViewHolder == null) {
            val localBinding = binding
            // Attached children are walked top to bottom; the first video holder that passes every
            // check is handed to the helper and the search stops.
            for (i in 0 until localBinding.followedList.childCount) {
                val childView = localBinding.followedList.getChildAt(i)
                if (childView == null) continue
                val childHolder =
                    localBinding.followedList.getChildViewHolder(childView)
                if (childHolder !is BaseChannelVideoViewHolder) continue
                val tempHolder = childHolder
                // A child is skipped when its video info is missing, not auto-playable, has an
                // empty URL or is excluded for this activity, or when it is not fully in view with
                // 2 px of slack: a child whose top is -2 passes, while a top of -3 is skipped.
                val frame = tempHolder.playerFrame
                // the first video item that is fully visible starts playing
                if (frame == null || frame.originVideoInfo == null || !VideoTypeUtil.isSupportAutoPlay(
                        frame.originVideoInfo.videoType
                    )
                    || TextUtils.isEmpty(
                        frame.originVideoInfo.url
                    )
                    || VideoTypeUtil.shouldSkipAutoPlay(
                        activity, frame.originVideoInfo.videoType
                    )
                    || childView.top < -2
                    || childView.bottom < childView.height - frame.top - 2
                    || (localBinding.followedList.measuredHeight - childView.top < frame.height - 2)
                ) continue
                // The "bigimgpreview" tag is passed only for that video type when it supports
                // preview; every other video gets an empty string.
                helper.onHolderVisible(
                    tempHolder, if (frame.originVideoInfo != null
                        && "bigimgpreview" == frame.originVideoInfo.videoType
                        && frame.originVideoInfo.isSupportPreview
                    ) "bigimgpreview" else ""
                )
                return
            }
        }
    }


    /**
     * A missing adapter or null item list gives a fresh empty list instead of null.
     */
    private fun getCurrentItems(): List<ChannelItemBean?> {
        return adapter?.items as List<ChannelItemBean?>? ?: ArrayList()
    }

    private fun loadInitialData() {
        // The seeded path shows the passed items, hides loading states and moves currentPage to 2.
        // Otherwise the list is put in state 0 and page 1 is requested.
        if (EmptyUtils.isNotEmpty(selectedNewsUnit) && EmptyUtils.isNotEmpty(selectedNewsUnit?.item)) {
            copyAdsLinks(selectedNewsUnit)
            adapter?.addItems(selectedNewsUnit?.item)
            binding.loadingView.hideAllStates()
            currentPage++
        } else {
            binding.followedList.setState(0)
            loadPage(currentPage)
        }
    }

    private fun initRecyclerView() {
        binding.loadingView.setOnRetryListener(this)
        binding.followedList.setPullRefreshEnable(false)
        binding.followedList.setLayoutManager(LinearLayoutManager(context))
        binding.followedList.setTriggerMode(0)
        binding.followedList.setItemViewCacheSize(58)
        // With no item animator, removeItem and full refreshes change rows without animation.
        binding.followedList.setItemAnimator(null)
        binding.followedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (activity == null) return
                if (activity!!.isFinishing) return
                // Reaching within two items of the end while in state 3 switches to state 0 before
                // requesting, so repeated scroll-state changes do not send the same page again
                // until loadComplete sets 3.
                if (isAtBottom && binding.followedList.getState() == 3) {
                    binding.followedList.setState(0)
                    loadPage(currentPage)
                }
                // Autoplay is re-evaluated once scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.followedList.stopScroll()
                    findAndPlayFirstListItem()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Events with no vertical movement are ignored.
                if (dy == 0) return
                if (scrollReporter != null) {
                    scrollReporter?.onListScrolled(recyclerView.measuredHeight)
                }
            }
        })
        adapter = object : ChannelRecyclerAdapter(context, channel, lifecycle) {
            // a followed user's news shows as follow cards
            override fun getItemViewType(position: Int) = ChannelRecyclerAdapter.getFollowRowType(getItems()[position])
        }
        adapter?.setChannelId(
            if (channel == null) null else channel!!.id
        )
        adapter?.setOnItemClickListener(itemClickListener)
        // Starts with an empty LinkedList, so the later addItems calls append to it.
        adapter?.setItems(LinkedList<Any>())
        // The helper gets this fragment as its listener, is registered with the base class and is
        // shared with the adapter, so rows and autoplay use the same helper.
        videoPlayHelper = BaseVideoPlayHelper(activity, channel, lifecycle)
        if (videoPlayHelper != null) {
            videoPlayHelper?.setListener(this)
        }
        registerVideoPlayHelper(videoPlayHelper)
        adapter?.setVideoPlayHelper(videoPlayHelper)
        binding.followedList.adapter = adapter
    }

    private fun loadPage(page: Int) {
        DataRequest(
            buildPageUrl(page),
            this,
            ChannelListUnits::class.java,
            BeanParsers.channelListParser(),
            false,
            DataRequest.LOAD_NETWORK_FIRST,
            false
        ).apply {
            setPriority(Request.Priority.HIGH)
            setNeedRetry(true)
        }.also {
            // A network-first request with retry enabled and high priority is queued on the base
            // class's loader.
            getRequestLoader().enqueue(it)
        }
    }

    /**
     * Returns false without a layout manager or attached children; otherwise it is true when the
     * last visible position is within the final two items. With 20 items, positions 18 and 19
     * count.
     */
    val isAtBottom: Boolean
        get() {
            val layoutManager = binding.followedList.layoutManager ?: return false
            val childCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstCompletelyVisibleItemPosition =
                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            return if (childCount > 0) {
                firstCompletelyVisibleItemPosition >= totalItemCount - 2
            } else false
        }

    /**
     * Playback events from the helper are accepted but ignored.
     */
    override fun onPlayStart(holder: BaseChannelVideoViewHolder) {}
    override fun onPlayComplete(holder: BaseChannelVideoViewHolder) {}
    override fun onPlayStop() {}
    override fun onPlayProgress(info: VideoInfo, position: Long, duration: Long) {}

    companion object {
        /**
         * Arguments use the same keys that onCreate reads; channel and unit may be null.
         */
        fun newInstance(
            url: String,
            channel: Channel?,
            unit: ChannelListUnit?
        ): FollowedUserNewsFragment {
            return FollowedUserNewsFragment().apply {
                arguments = Bundle().apply {
                    putString("extra.com.ifeng.news2.url", url)
                    putParcelable("extra.com.ifeng.news2.channel", channel)
                    putSerializable("follow_users_selected_news", unit)
                }
            }
        }
    }
}
