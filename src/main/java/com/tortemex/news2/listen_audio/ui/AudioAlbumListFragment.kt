/*
 * Shows the episodes of one audio album as a paged list and keeps it in step with the episode that
 * is playing. loadPage sends a network request whose result reaches loadComplete or loadFail.
 * loadComplete drops episodes already shown, stamps album details onto each new item, and either
 * appends the page or, after a pull-to-refresh, inserts it at the top. The shared fields
 * requestPage, tid, refreshing and currentPage carry paging state between the scroll listener,
 * onRefresh, the page selector and loadComplete. Play progress comes from two places: the history
 * database through refreshPlayProgress, and playing broadcasts or onResume through
 * updatePlayingState. Each of these then scrolls the playing item to the top after a short delay,
 * unless the user has dragged the list.
 */
package com.tortemex.news2.listen_audio.ui

import android.animation.ObjectAnimator
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.databinding.AudioAlbumListLayoutBinding
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.receiver.AudioPlayingReceiver
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableFragment
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import com.jaltavia.view.recyclerview.UniversalRecyclerView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.DefaultDispatcherHolder
import unnamed.EmptyUtils
import unnamed.LifecycleObserverWrapper
import unnamed.LoadableView
import unnamed.Logger
import unnamed.TimeUtil
import unnamed.UrlUtil
import unnamed.ViewUtils

/**
 * 专辑RecyclerView
 * 上方是“共x集”和专辑选择区域，专辑选择区域点击下拉弹框召唤出一个 AudioAlbumChildFragment
 */
@NBSInstrumented
class AudioAlbumListFragment : ListLoadableFragment<AudioAlbumBean>(), View.OnClickListener,
    PullRefreshRecyclerView.OnRefreshListener {
    /**
     * Base request address. loadPage passes it through UrlUtil.processUrl and then appends either
     * a tid or a page parameter.
     */
    var url: String? = null
    private var album: AudioAlbumBean? = null
    /**
     * While non-empty, loadPage sends this tid instead of a page number. Load-more, refresh and
     * page selection set it to "" before they request, so only the first request can use it.
     */
    private var tid: String? = null
    /**
     * When this equals "FROM_AUDIO_PLAY_ACTIVITY", the series header that opens the page selector
     * is hidden.
     */
    var from: String? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Non-null only while the selector is shown. hideAlbumSelector nulls it, so each show builds a
     * new selector from the current page.
     */
    var childFragment: AudioAlbumChildFragment? = null
    var totalPage = 0
    /**
     * Set by onRefresh so that the next loadComplete inserts the page at index 0 instead of
     * appending it.
     */
    var refreshing = false
    private var playInfoList: List<AudioPlayInfoBean>? = null
    /**
     * Set when the user drags the list. It suppresses the delayed scroll to the playing item until
     * updatePlayingState clears it.
     */
    private var userScrolling = false
    var localBroadcastManager: LocalBroadcastManager? = null
    lateinit var binding: AudioAlbumListLayoutBinding
    /**
     * Starts at -1, which makes loadPage add no page parameter. After each successful load it
     * holds current_page + 1, and onRetry requests it again.
     */
    private var requestPage = -1
    var currentPage = 1
    private var playingReceiver: AudioPlayingReceiver = AudioPlayingReceiver()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            album = it.getSerializable(AUDIO_ALBUM_BEAN) as AudioAlbumBean?
            url = it.getString(AUDIO_ALBUM_URL) as String
            tid = it.getString(AUDIO_ALBUM_TID)
            from = it.getString("from")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            AudioAlbumListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRetry(view: View?) {
        super.onRetry(view)
        Logger.debug(TAG, String.format("onRetry request page=%s", requestPage))
        loadPage(requestPage)
    }

    override fun getLoadableView(): LoadableView? {
        // Returns null until onCreateView has inflated the binding, so the base class gets no view
        // before then.
        return if (!::binding.isInitialized) null else binding.loadableView
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadableView.setOnRetryListener(this)
        binding.albumSeriesTxt.text = "共" + album?.list?.total_count.toString() + "集"
        binding.albumSeriesLayout.setOnClickListener(this)
        if ("FROM_AUDIO_PLAY_ACTIVITY".equals(from)) {
            binding.albumSeriesLayout.setVisibility(View.GONE)
        }
        // Pull-to-refresh starts enabled only when the list opens at a specific tid. Page
        // selection enables it again for pages above 1.
        val refreshEnable = !TextUtils.isEmpty(tid)
        binding.albumRecyclerView.setPullRefreshEnable(refreshEnable)
        binding.albumRecyclerView.setItemViewCacheSize(58)
        binding.albumRecyclerView.setListViewListener(this)
        binding.albumRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a finger drag marks user scrolling. Flings and programmatic scrolls leave
                // the flag unchanged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val childCount = layoutManager?.childCount
                var itemCount: Int = 0
                itemCount = if (recyclerView is UniversalRecyclerView) {
                    recyclerView.getItemCount()
                } else {
                    layoutManager?.itemCount!!
                }

                val position: Int =
                    (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // A scroll-triggered load goes ahead only in state 3. loadComplete sets state 3
                // after a non-empty page that is not the last one.
                if (null == childCount || childCount <= 0
                    || binding.albumRecyclerView.getState() != 3
                ) {
                    return
                }

                // Fires when the last visible position is within two of the end; for example, with
                // 20 items, position 18 triggers a load. Setting state 0 first stops later scroll
                // events from requesting again before loadComplete or loadFail runs.
                if (position >= itemCount - 2) {
                    binding.albumRecyclerView.setState(0)
                    onPageSelected(-1)
                    tid = ""
                    Logger.debug(TAG, String.format("scroll request more page=%s", requestPage))
                    val tmpAdapter = adapter
                    if (null != tmpAdapter?.items) {
                        val lastPos: Int = tmpAdapter.itemCount - 1
                        if (lastPos >= 0 && lastPos < tmpAdapter.items!!.size) {
                            // The next page is the last item's page plus one; for example, an item
                            // from page 3 requests page 4. If the adapter is empty, the
                            // requestPage left by loadComplete is used.
                            requestPage = (tmpAdapter.items!![lastPos] as ChannelItemBean).currentPage + 1
                        }
                    }
                    loadPage(requestPage)
                }
            }
        })
        binding.albumRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.albumRecyclerView.itemAnimator = null
        val channel = Channel(album?.list?.info?.staticId)
        adapter = ChannelRecyclerAdapter(requireActivity(), channel, lifecycle)
        // An empty list gives the adapter non-null items before the first load, which the null
        // checks elsewhere rely on.
        adapter?.setItems(ArrayList<ChannelItemBean>())
        binding.albumRecyclerView.adapter = adapter
        Logger.debug(TAG, String.format("viewCreated request page=%s", requestPage))
        // First request: requestPage is still -1, so the URL carries the tid if one was passed and
        // otherwise no paging parameter.
        loadPage(requestPage)

        val actions = IntentFilter()
        actions.addAction("android.intent.action.UPDATE_PLAYING_BEAN")
        actions.addAction("android.intent.action.UPDATE_PLAYING_SPEED_ACTION")
        // Both actions are received, but only a change of playing episode updates the list; speed
        // changes do nothing.
        playingReceiver.setListener(object : AudioPlayingReceiver.OnPlayingListener {
            override fun onSpeedChanged() {

            }

            override fun onPlayingBeanChanged(audio: AudioPlayInfoBean?) {
                updatePlayingState(audio)
            }
        })
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        // Registered here and unregistered in onDestroy through the same manager.
        localBroadcastManager?.registerReceiver(playingReceiver, actions)
    }

    private fun updatePlayingState(audio: AudioPlayInfoBean?) {
        if (null != adapter && null != adapter!!.items) {
            for (bean in adapter!!.items!!.filterIsInstance<ChannelItemBean>()) {
                // Each item whose tid differs from the playing audioId is unmarked, so at most the
                // matching items keep the playing flag.
                if (!TextUtils.equals(if (null == audio) null else audio.audioId, bean?.link?.tid)) {
                    bean.currentPlayingItem = false
                    continue
                }
                val position = audio?.curPositionInMs?.div(1000f)
                val duration = audio?.duration
                val durationMilli = TimeUtil.parseInt(duration, 1)
                bean.currentPlayingItem = true
                // Progress is the position in seconds divided by the parsed duration, as a
                // percentage. For example, curPositionInMs 45000 gives 45, and if duration parses
                // to 180 the result is 25.
                bean.audioProgress = if (null == position) 0 else ((position / durationMilli) * 100).toInt()
            }
        }
        adapter?.notifyDataSetChanged()

        // Clearing the flag lets the scroll posted below run even after an earlier drag. A drag
        // within the next 300 ms still cancels it.
        userScrolling = false
        val handler = Handler()
        handler.postDelayed(Runnable { scrollToPlayingItem() }, 300)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the service's current episode each time the fragment resumes, so the highlight
        // matches playback.
        val bean = AudioService.currentPlayInfo
        if (null != bean) {
            updatePlayingState(bean)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager!!.unregisterReceiver(playingReceiver)
        adapter?.release()
    }

    fun onPageSelected(position: Int) {
    }

    /**
     * 使当前播放的某条目滑动到顶部
     */
    private fun scrollToPlayingItem() {
        if (userScrolling) {
            return
        }
        if (null != adapter) {
            for (i in 0 until adapter!!.items!!.size) {
                if (null != AudioService.currentPlayInfo && (TextUtils.equals(
                        (adapter!!.items!![i] as ChannelItemBean).link.tid,
                        AudioService.currentPlayInfo?.audioId
                    ))
                ) {
                    // The scroll target is one past the adapter index, at offset 0 (the top). For
                    // example, a playing item at index 4 scrolls to position 5.
                    scrollToPositionWithOffset(i+1, 0)
                    break
                }
            }
        }
    }

    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        var targetPosition: Int = position
        if (!::binding.isInitialized) {
            return
        }
        if (null == binding.albumRecyclerView || ViewUtils.isFragmentInvalid(this)) {
            return
        }
        // Out-of-range targets fall back to 0; for example, with 10 items, position 12 becomes 0.
        targetPosition =
            if (targetPosition > binding.albumRecyclerView.itemCount - 1 || targetPosition < 0) 0 else targetPosition
        if (binding.albumRecyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = binding.albumRecyclerView.layoutManager
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                targetPosition,
                offset
            )
        }
    }

    /**
     * Pull-to-refresh loads the page before the first one shown, so earlier episodes are
     * prepended.
     */
    override fun onRefresh() {
        if (!::binding.isInitialized) {
            return
        }
        if (currentPage == 1) { //此种情况是在第一页到此专辑，不作处理
            binding.albumRecyclerView.onRefreshComplete()
            return
        }
        val tmpAdapter = adapter
        var prePage = 1
        if (null != tmpAdapter?.items) {
            // The previous page comes from the first item; for example, an item from page 3 gives
            // prePage 2. If there are no items, prePage stays 1.
            prePage = (tmpAdapter.items!![0] as ChannelItemBean).currentPage - 1
        }
        if (prePage < 1) {
            binding.albumRecyclerView.onRefreshComplete()
            return
        }
        tid = ""
        binding.albumRecyclerView.scrollToPosition(0)
        binding.albumRecyclerView.resetLoadMore()
        // The list is scrolled to the top and load-more is reset before the request, so the
        // inserted page appears at the top.
        binding.albumRecyclerView.setState(0)
        Logger.debug(TAG, String.format("onRefresh request prePage=%s", prePage))
        refreshing = true
        // A retry after a failed refresh asks for this page again.
        requestPage = prePage
        loadPage(prePage)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.album_series_layout) {
            if (null != childFragment) {
                if (childFragment!!.isAdded) {
                    hideAlbumSelector()
                } else {
                    showAlbumSelector()
                }
            } else {
                showAlbumSelector()
            }
        }
    }

    /**
     * Rotates the arrow to 180 degrees over 350 ms, then creates the selector if needed and shows
     * it in album_container.
     */
    fun showAlbumSelector() {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            binding.arrowIcon, "rotation", 180f
        )
        animator.duration = 350
        animator.start()

        if (childFragment == null) {
            var totalCount = 0
            if (null != album && null != album?.list) {
                totalCount = album!!.list!!.total_count
            }
            // The selector gets the zero-based current page; for example, currentPage 3 passes 2.
            childFragment = AudioAlbumChildFragment.newInstance(totalCount, (currentPage - 1))
            if (null != childFragment) {
                childFragment!!.setListener(object : AudioAlbumChildFragment.ItemClickCallback {
                    override fun onItemClick(page: Int, pmsttion: Int) {
                        if (page > 1) { //不是第一页时打开下拉刷新功能
                            binding.albumRecyclerView.setPullRefreshEnable(true)
                        }
                        val loadableView = getLoadableView()
                        loadableView?.showLoading()
                        // Picking a page clears the shown items and loads that page alone, so
                        // later loads continue from it.
                        adapter?.clearItems()
                        onPageSelected(pmsttion)
                        requestPage = page
                        tid = ""
                        Logger.debug(
                            TAG,
                            String.format("album select request page=%s", requestPage)
                        )
                        loadPage(page)
                        hideAlbumSelector()
                    }
                })
            }
        }
        val fragmentTB = fragmentManager?.beginTransaction()
        fragmentTB?.replace(R.id.album_container, childFragment!!)
        fragmentTB?.commit()
    }

    /**
     * Rotates the arrow back, removes the selector and forgets it, so the next show opens at the
     * page current then.
     */
    fun hideAlbumSelector() {
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(binding.arrowIcon, "rotation", 0f)
        animator.duration = 350
        animator.start()

        val fragmentTB = fragmentManager?.beginTransaction()
        if (null != childFragment) {
            fragmentTB?.remove(childFragment!!)
            fragmentTB?.commitAllowingStateLoss()
            childFragment = null
        }
    }

    override fun loadComplete(request: DataRequest<*, *, AudioAlbumBean>?) {
        // Results that arrive after the fragment is detached or removed, or with no result, are
        // ignored.
        if (isDetached || isRemoving) {
            return
        }
        if (request == null || request.result == null) {
            return
        }
        binding.loadableView.showContent()
        Logger.info(TAG, String.format("loadComplete %s", request.result))

        album = request.result
        var dataBean = album?.list
        var list = dataBean?.list
        val info = dataBean?.info
        // The empty check uses list.list, while the items added come from album.data. An empty
        // page sets state 2, which stops further scroll loads.
        if (dataBean == null || EmptyUtils.isEmpty(list)) {
            Logger.warn(
                TAG, String.format(
                    "loadComplete list=%s", list
                )
            )
            binding.albumRecyclerView.setState(2)
            return
        }
        currentPage = dataBean.current_page
        totalPage = dataBean.total_page
        binding.albumRecyclerView.setState(3)

        // For example, current_page 2 makes the next scroll load or retry request page 3.
        requestPage = dataBean.current_page + 1

        // Must run before the items are stamped and added, so episodes already in the adapter are
        // not shown twice.
        removeExistingItems()

        if (null != album && null != album!!.data) {

            for (item in album!!.data!!) {
                item.album_title = info?.title
                item.currentPage = currentPage
                item.totalPage = totalPage
                item.totalCount = dataBean.total_count
                item.trackCountStr = info?.trackCountStr
                item.playTimeStrs = info?.playTimeStr
                item.intro = info?.intro
            }
        }

        // Starts an asynchronous database read. The items are added below at once, and their
        // progress appears when the coroutine calls notifyDataSetChanged.
        refreshPlayProgress()

        if (refreshing) {
            binding.albumRecyclerView.onRefreshComplete()
            refreshing = false
            if (null != adapter) {
                adapter!!.insertItems(0, album?.data)
            }
        } else {
            if (null != adapter) {
                adapter!!.appendItems(album?.data)
            }
        }

        val handler = Handler()
        handler.postDelayed(Runnable { scrollToPlayingItem() }, 300)

        // On the last page, state 2 keeps the scroll listener from requesting more.
        if (currentPage == totalPage) {
            binding.albumRecyclerView.setState(2)
        }
    }

    override fun postExecut(request: DataRequest<*, *, AudioAlbumBean>?) {
        super.postExecut(request)
    }

    override fun loadFail(request: DataRequest<*, *, AudioAlbumBean>?) {
        if (!::binding.isInitialized) {
            return
        }
        binding.loadableView.showRetryView()
        // State 1 leaves scroll loading off until onRetry or another request succeeds.
        binding.albumRecyclerView.setState(1)
        super.loadFail(request)
    }

    private fun loadPage(page: Int) {
        val processedUrl = UrlUtil.processUrl(url)
        val buffer: StringBuilder = StringBuilder(processedUrl)
        // tid takes priority over page. For example, with tid "" and page 4 the URL becomes the
        // processed URL plus "&page=4", and a page of 0 or less adds nothing.
        if (!TextUtils.isEmpty(tid)) {
            buffer.append("&tid=").append(tid)
        } else if (page > 0) {
            buffer.append("&page=").append(page)
        }
        Logger.info(TAG, String.format("request %s", buffer))
        // The fragment is passed to the request, and the outcome comes back through loadComplete
        // or loadFail. The request is network-first, forced, and not cached.
        val request: DataRequest<*, *, AudioAlbumBean> = DataRequest<String, Any, AudioAlbumBean>(
            buffer.toString(),
            this@AudioAlbumListFragment,
            String::class.java,
            BeanParsers.audioAlbumBeanParser(),
            DataRequest.LOAD_NETWORK_FIRST
        )
        request.setSaveCache(false)
        request.setForceRefresh(true)
        IfengNewsApp.getNetworkClient().execute(request)
    }

    /**
     * 刷新当前专辑的播放进度和播放标识
     * 从播放DB查询当前专辑的播放记录，更新list中相同 tid 的播放进度
     * 设置播放标识，先获取正在播放的id，然后比对集合中的tid，相同的标识设true
     */
    fun refreshPlayProgress() {
        // Reads the play history of this album from the database and copies each matching
        // episode's progress and playing flag onto album.data.
        if (null == album) {
            return
        }
        if (null != album?.list) {
            val info = album?.list?.info
            info?.let {
                // Tied to the fragment lifecycle, and runs only when the album's list info exists.
                LifecycleObserverWrapper(lifecycle).launch {
                    val tmplist = queryPlayInfoList()
                    if (null == tmplist) {
                        return@launch
                    }
                    playInfoList = tmplist
                    for (beanDB in playInfoList!!) {
                        for (bean in album!!.data) {
                            if (null != bean) {
                                if (TextUtils.equals(
                                        beanDB.audioId,
                                        bean.link.tid
                                    )
                                ) {
                                    // Same percentage as updatePlayingState; for example, 90000 ms
                                    // against a duration parsing to 300 gives 30. Only items with
                                    // a history record get their playing flag set here.
                                    val float = beanDB.curPositionInMs / 1000f
                                    val duration = beanDB.duration
                                    val durationInMilli = TimeUtil.parseInt(duration, 1)
                                    bean.audioProgress = ((float / durationInMilli) * 100).toInt()
                                    val playInfoBean: AudioPlayInfoBean? = AudioService.currentPlayInfo
                                    bean.currentPlayingItem = null != playInfoBean && TextUtils.equals(
                                        playInfoBean.audioId,
                                        bean.link.tid
                                    )
                                }
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private suspend fun queryPlayInfoList(): List<AudioPlayInfoBean>? {
        return withContext(DefaultDispatcherHolder.dispatcher()) {
            // Runs the query by album aid on DefaultDispatcherHolder's dispatcher, off the main
            // thread.
            AudioHistoryDBHelper.getInstance().queryByAlbum(album!!.list!!.info!!.aid)
        }
    }

    /**
     * Removes from album.data every episode whose tid is already in the adapter, then stores the
     * result in album.list.list. It returns early when the adapter is empty, since nothing can
     * repeat.
     */
    fun removeExistingItems() {
        val list = album?.data!!
        if (null == list || list.size == 0) {
            return
        }
        if (null != adapter && adapter!!.itemCount == 0) {
            return
        }
        // Walks backward so that removeAt does not shift indices still to be visited. For example,
        // removing index 7 of 0..9 leaves 0..6 in place.
        for (i in list.size - 1 downTo 0) {
            for (listDbean in adapter?.items!!.filterIsInstance<ChannelItemBean>()) {
                if (TextUtils.equals(list[i].link.tid, listDbean.link.tid)) {
                    list.removeAt(i)
                    break
                }
            }
        }
        album?.list?.list = list
    }

    companion object {
        val TAG: String? = AudioAlbumListFragment::class.java.getSimpleName()
        private const val AUDIO_ALBUM_BEAN = "audio_album_bean"
        private const val AUDIO_ALBUM_URL = "audio_album_url"
        private const val AUDIO_ALBUM_TID = "audio_album_tid"

        /**
         * Packs the album, URL, tid and origin into arguments, which onCreate reads back under the
         * same keys.
         */
        fun newInstance(
            album: AudioAlbumBean?, url: String, tid: String?, from: String?
        ): AudioAlbumListFragment {
            val fragment = AudioAlbumListFragment()
            val args = Bundle()
            args.putSerializable(AUDIO_ALBUM_BEAN, album)
            args.putString(AUDIO_ALBUM_URL, url)
            args.putString(AUDIO_ALBUM_TID, tid)
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }
}
