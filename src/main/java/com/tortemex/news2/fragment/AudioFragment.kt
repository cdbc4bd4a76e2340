/*
 * Shows an audio channel as a pull-to-refresh list with three fixed headers (slide banner,
 * secondary nav, recent play) above the adapter's items. A load starts from lazyLoad,
 * onUserVisibilityChanged, onRefresh or loadPage. Each sets refreshMode and calls loadChannelPage,
 * which queues a network request with this fragment as its callback. loadComplete reads the page
 * number back from the request URL, rebinds the headers and clears the items on page 1, then
 * defers to the base class. playInfo is shared state: it is first read from the play history
 * database, then replaced from a local playback broadcast, and it picks the guess list's statistic
 * position. initViews must run before any load, because it creates the headers, the adapter and
 * the loading view.
 */
package com.tortemex.news2.fragment

import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.ifext.newvideo.R
import com.tortemex.news2.Config
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.AudioChannelBean
import com.tortemex.news2.channel.entity.AudioGuessLikeBean
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.channel.header.AudioRecentPlayHeaderView
import com.tortemex.news2.channel.header.NormalHeadView
import com.tortemex.news2.databinding.FragmentAudioLayoutBinding
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.receiver.AudioPlayingReceiver
import com.tortemex.news2.widget.ChannelRecyclerList
import com.tortemex.news2.widget.LoadingOrRetryView
import com.tortemex.news2.widget.parallax_viewpager.AudioIfengSlideView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import java.util.LinkedList

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BeanParsers
import unnamed.BaseChannelHeaderView
import unnamed.ChannelAdapterListener
import unnamed.DefaultDispatcherHolder
import unnamed.EmptyUtils
import unnamed.LifecycleObserverWrapper
import unnamed.LoadCallback
import unnamed.LoadableView
import unnamed.Logger
import unnamed.UrlUtil
import unnamed.ViewUtils
import unnamed.DataRequest

/**
 * Serves as its own pull-refresh listener, retry listener, tab listener and data-request callback;
 * the base class pages through loadPage and reports results through loadComplete and loadFail.
 */
@NBSInstrumented
class AudioFragment : IfengLazyBaseFragment<AudioChannelBean>(), PullRefreshRecyclerView.OnRefreshListener, IfengTabMainActivity.TabChangeListener {

    private var rootView: View? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentAudioLayoutBinding
    private var loadingView: LoadingOrRetryView? = null
    private var channelList: ChannelRecyclerList? = null

    private var channel: Channel? = null
    private var channelAdapter: ChannelRecyclerAdapter? = null

    /**
     * After initViews, bannerView and slideView point to the same AudioIfengSlideView instance;
     * loadComplete shows or hides it through bannerView.
     */
    private var bannerView: BaseChannelHeaderView? = null
    private var slideView: BaseChannelHeaderView? = null

    private var navLayout: FrameLayout? = null
    /**
     * Created lazily the first time updateNavHeader gets usable nav data, then reused and rebound.
     */
    private var navHeadView: NormalHeadView? = null

    private var recentPlayLayout: FrameLayout?=null
    /**
     * Created on the first non-null playInfo and reused afterwards; recentPlayLayout is the header
     * slot that holds it.
     */
    private var recentPlayHeader: AudioRecentPlayHeaderView?=null

    /**
     * A non-null value makes the guess list's statistic position "3" instead of "2" in both
     * loadComplete and loadGuessLike.
     */
    private var playInfo: AudioPlayInfoBean? = null

    /**
     * "down" for pull refresh and visibility reloads, "up" for pages above 1, "default" for page 1
     * through loadPage or a retry. loadComplete reads it to decide whether to rebind the banner
     * and collapse the header.
     */
    private var refreshMode: String? = null

    private var broadcastManager: LocalBroadcastManager? = null
    private var playingReceiver: AudioPlayingReceiver = AudioPlayingReceiver()

    /**
     * Set on the first lazyLoad and on every visibility change, so lazyLoad starts the first load
     * only once.
     */
    private var isLoaded = false

    fun onAudioPause() {

    }

    fun onAudioResume() {
    }

    fun onAudioError(errorInfo: String) {

    }

    fun onAudioSeek() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments channel stays null, and every later loadChannelPage logs and returns
        // without sending a request.
        val args = arguments
        if (args != null) {
            channel = requireArguments().get("extra.com.ifeng.news2.channel") as Channel?
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentAudioLayoutBinding.inflate(inflater,container,false)
        rootView = binding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastManager?.unregisterReceiver(playingReceiver)
        // The adapter is released with the fragment, not with its view.
        channelAdapter?.release()
    }

    override fun onDestroyView() {
        broadcastManager?.unregisterReceiver(playingReceiver)
        super.onDestroyView()
    }

    /**
     * After a pull-down, page 1 is always reloaded; "down" makes loadComplete collapse the header
     * and reset the loading state.
     */
    override fun onRefresh() {
        refreshMode = "down"
        channelList?.startRefresh()
        loadChannelPage(1)
    }

    /**
     * Sets "default" before delegating, so an earlier "down" or "up" does not carry over to the
     * retried load's completion.
     */
    override fun onRetry(v: View?) {
        refreshMode = "default"
        super.onRetry(v)
    }

    /**
     * Only the instrumentation enter and exit hooks run; a tab change has no other effect here.
     */
    override fun onTabChanged(actionType: String) {
        NBSActionInstrumentation.onTabChangedEnter(actionType)
        NBSActionInstrumentation.onTabChangedExit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first, so the adapter and headers exist before any receiver callback or
        // tab event can reach them.
        initViews(view)
        registerTabListener()

        val filter = IntentFilter("android.intent.action.UPDATE_PLAYING_BEAN")
        playingReceiver.setCallback(object : AudioPlayingReceiver.Callback {
            // The passed playingInfo is ignored; updateRecentPlayHeader reads
            // AudioService.currentPlayInfo instead.
            override fun onPlayInfoChanged(playingInfo: AudioPlayInfoBean?) {
                updateRecentPlayHeader()
            }
            override fun onPlayStop() {

            }
        })
        // The receiver is registered once the view exists and unregistered when the view is destroyed.
        broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        broadcastManager?.registerReceiver(playingReceiver, filter)
    }

    override fun postExecut(request: DataRequest<*, *, AudioChannelBean>?) {
        super.postExecut(request)
    }

    override fun loadPage(page: Int, limit: Int): Boolean {
        // While the fragment is not user-visible, no request is sent and false is returned.
        if (!isUserVisible()) {
            return false
        }
        // For example, page 2 gives "up" and a URL ending in "&page=2", so loadComplete treats the
        // result as a later page and leaves the headers alone.
        refreshMode = if (page > 1) "up" else "default"
        loadChannelPage(page)
        return super.loadPage(page, limit)
    }

    private fun getLastItem() {
        // The assignment happens asynchronously in a lifecycle-bound scope. A first-page result
        // that arrives before it finishes still sees playInfo as null and uses position "2".
        LifecycleObserverWrapper(lifecycle).launch { playInfo = getLatestAudioPlayInfo() }
    }

    private suspend fun getLatestAudioPlayInfo(): AudioPlayInfoBean? {
        // Runs the history query on the IO dispatcher, then returns the result to the caller's
        // context.
        return withContext(DefaultDispatcherHolder.io()) {
            AudioHistoryDBHelper.getInstance().getLastPlayed()
        }
    }

    fun initViews(view: View) {
        loadingView = view.findViewById<LoadingOrRetryView>(R.id.load_state_view_wrapper)
        loadingView?.setOnRetryListener(this)
        loadingView?.showLoadingState()
        channelList = view.findViewById<ChannelRecyclerList>(R.id.channel_list)
        channelList?.layoutManager = LinearLayoutManager(context)
        channelList?.setTriggerMode(0)
        channelList?.setItemViewCacheSize(58)
        // With no item animator, the remove and insert in loadGuessLike swap the guess item
        // without an animation.
        channelList?.itemAnimator = null
        val listener = createListListener()
        channelList?.setPageLoader(listener)
        channelList?.setListViewListener(this)
        slideView = AudioIfengSlideView(requireActivity())
        // The slide header stays hidden until a first-page result contains banner items.
        slideView?.setHeaderVisible(false)
        bannerView = slideView
        navLayout = FrameLayout(requireActivity())
        recentPlayLayout = FrameLayout(requireActivity())
        channelList?.run {
            // The headers are added in a fixed order: slide banner, nav slot, recent-play slot.
            // The nav and recent-play slots start as empty FrameLayouts and get filled later.
            addHeader(slideView as AudioIfengSlideView)
            addHeader(navLayout)
            addHeader(recentPlayLayout)
        }
        initChannelAdapter()
        getLastItem()
    }

    fun initChannelAdapter() {
        // The adapter starts with an empty LinkedList. Its load-more callback fetches the
        // guess-like data, not the next channel page.
        channelAdapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        channelAdapter?.setItems(LinkedList<ChannelItemBean>())
        channelAdapter?.setLoadMoreListener(object : ChannelAdapterListener {
            override fun onLoadMore() {
                loadGuessLike()
            }
        })
        channelList?.adapter = channelAdapter
    }

    private fun loadChannelPage(page: Int) {
        val api = if (channel == null) "" else channel!!.api
        // An empty or missing api ends the load with only a log line, so no loading-state change
        // happens here.
        if (channel == null || TextUtils.isEmpty(api)) {
            Logger.info(TAG, "current channel api is empty.")
            return
        }
        val newUrl = UrlUtil.build(api)
        // The page goes on as an extra "&page=" parameter so that isFirstPage can recover it from
        // request.url. If UrlUtil.build returns null, url stays null.
        val url = if (newUrl != null) "$newUrl&page=$page" else newUrl
        val request = DataRequest<Any, Any, AudioChannelBean>(url, this, AudioChannelBean::class.java, BeanParsers.audioChannelParse(), false, DataRequest.LOAD_NETWORK_FIRST, false)
        // Caching is off and the load goes to the network first, so each refresh fetches fresh
        // data.
        request.setCacheEnabled(false)
        requestQueue.load(request)
    }

    override fun loadComplete(request: DataRequest<*, *, AudioChannelBean>?) {
        // A null result, or a fragment that is detached or being removed, returns before
        // super.loadComplete, so nothing else in this method runs.
        if (request?.result==null||isDetached||isRemoving){
            return
        }
        val fragmentActivity: FragmentActivity? = activity
        if (ViewUtils.isActivityDestroyed(fragmentActivity)) {
            return
        }
        val bean = request.result as AudioChannelBean
        if (bean.audioData != null) {
            val audioBaseBean = bean.audioData as AudioChannelBean.AudioChannelBaseBean
            val isFirstPage = isFirstPage(request.url.toString())
            if(isFirstPage){
                if (audioBaseBean.banner != null && EmptyUtils.isNotEmpty(audioBaseBean.banner.item)) {
                    // On page 1 the banner is rebound unless refreshMode is "up". If there are no
                    // banner items, it is hidden.
                    if (!TextUtils.equals(refreshMode, "up")) {
                        bannerView!!.setHeaderVisible(true)
                        bannerView!!.bindData(audioBaseBean.banner, channel, false)
                    }
                } else {
                    bannerView?.setHeaderVisible(false)
                }
                if (audioBaseBean.nav != null) {
                    updateNavHeader(audioBaseBean.nav)
                }

                if (playInfo != null) {
                    // Here the header is bound only when it is first created; later play changes
                    // rebind it through updateRecentPlayHeader.
                    if (recentPlayHeader == null) {
                        recentPlayHeader = AudioRecentPlayHeaderView(fragmentActivity!!)
                        recentPlayHeader?.bindPlayInfo(playInfo, channel)
                    }
                    if (recentPlayHeader != null) {
                        recentPlayLayout?.removeAllViews()
                        recentPlayLayout?.addView(recentPlayHeader)
                    }
                    // "3" when the recent-play header is present, "2" when it is not;
                    // loadGuessLike sets statisticPosition the same way.
                    bean.guessListStaticPosition = "3" //猜你喜欢列表位置更新
                } else {
                    bean.guessListStaticPosition = "2"
                }
                channelAdapter?.setNextPosition(3)

            }

            if (isFirstPage) {
                // Only page 1 clears the existing items; later pages leave them in place here.
                channelAdapter?.clearItemsNotify()
            }
        }

        // This check passes only when refreshMode is "down", which is set by a pull refresh or a
        // visibility reload.
        if (!TextUtils.equals(refreshMode, "up") && TextUtils.equals(refreshMode, "down")) {
            channelList?.collapseHeader()
            resetLoadingState()
        }
        channelList?.setState(3)
        super.loadComplete(request)
    }

    override fun loadFail(request: DataRequest<*, *, AudioChannelBean>?) {
        super.loadFail(request)
    }

    /**
     * The visible argument is not read. Any call while the fragment is not hidden scrolls to the
     * top and reloads page 1 in "down" mode, even a call with false.
     */
    override fun onUserVisibilityChanged(visible: Boolean) {
        if (this.isHidden) return

        isLoaded = true
        channelList?.scrollToPosition(0)
        channelList?.startRefresh()
        refreshMode = "down"
        loadChannelPage(1)

    }

    override fun lazyLoad() {
        if (!isLoaded) {
            isLoaded = true
            onUserVisibilityChanged(true)
        }
    }

    fun updateNavHeader(channelUnits: ChannelListUnit) {
        // Only a unit whose type is "secondnav" (any case) with a non-empty item list changes the
        // nav header; anything else leaves it as it is.
        if (!"secondnav".equals(channelUnits.type, ignoreCase = true) || channelUnits.item==null) {
            return
        }
        if(channelUnits.item.isEmpty()){
            return
        }

        if (navHeadView == null) {
            // If the fragment has no activity, the header is not created, and this branch runs
            // again on the next call.
            navHeadView = if (activity != null) NormalHeadView(activity!!) else null
            navHeadView?.let {
                it.setData(channel, channelUnits.item, channelUnits.listTypeStyle)
                it.setBottomLineStyle("none")
            }

            // navLayout is normally already set by initViews; this branch only adds a new slot as
            // a header when it is null.
            if (navLayout == null) {
                navLayout = if (activity != null) FrameLayout(activity!!) else null
                navLayout?.let {
                    channelList?.addHeader(it)
                }
            }

            // Clearing the slot first keeps at most one nav view in it across repeated results.
            navLayout?.removeAllViews()
            navHeadView?.apply {
                navLayout?.addView(this)
            }
        } else {
            navHeadView?.setData(channel, channelUnits.item, channelUnits.listTypeStyle)
            navHeadView?.setBottomLineStyle("none")

            navLayout?.removeAllViews()
            navHeadView?.apply {
                navLayout?.addView(this)
            }
        }
    }

    private fun isFirstPage(url: String): Boolean {
        // "...&page=1" gives true. "page=2" or a missing page parameter (null) gives false.
        return TextUtils.equals("1", Uri.parse(url).getQueryParameter("page"))
    }

    private fun loadGuessLike() {
        val request = DataRequest<Any, Any, AudioGuessLikeBean>(UrlUtil.build(Config.AUDIO_GUESS_LIKE_URL), object : LoadCallback<AudioGuessLikeBean> {
            override fun loadComplete(request: DataRequest<*, *, AudioGuessLikeBean>?) {
                if (request?.result==null){
                    return
                }
                val bean = request.result as AudioGuessLikeBean
                // Responses with fewer than six items are dropped, so the existing guess item
                // stays as it is.
                if (bean.data==null || EmptyUtils.isEmpty(bean.data.item) || bean.data.item.size < 6) {
                    return
                }
                // Only the first item whose style view is "guess" is replaced, at the same index,
                // and the loop returns right after. With no such item, nothing changes.
                for (i in 0 until channelAdapter!!.items.size) {
                    val channelItemBean = channelAdapter!!.items[i] as ChannelItemBean?
                    if (channelItemBean != null && channelItemBean.style != null) {
                        if ("guess" == channelItemBean.style.view) {
                            channelAdapter?.removeItem(i)
                            if (bean.data != null) {
                                val item = ChannelItemBean()
                                val style = ChannelStyle()
                                style.view = "guess"
                                item.style = style
                                if (playInfo != null) {
                                    item.statisticPosition = "3"
                                } else {
                                    item.statisticPosition = "2"
                                }
                                item.guessLike = bean.data.item
                                channelAdapter?.insertItem(item, i)
                            }
                            return
                        }
                    }
                }
            }

            // Failures and post-execute calls for the guess-like request are ignored.
            override fun loadFail(request: DataRequest<*, *, AudioGuessLikeBean>?) {}
            override fun postExecut(request: DataRequest<*, *, AudioGuessLikeBean>?) {}
        }, AudioGuessLikeBean::class.java, BeanParsers.audioGuessLikeBeanParser(), false, DataRequest.LOAD_NETWORK_FIRST, false)
        request.setCacheEnabled(false)
        requestQueue.load(request)
    }

    override fun getLoadableView(): LoadableView {
        // This is non-null only after initViews has run.
        return loadingView!!
    }

     fun registerTabListener() {
        // Tab events are received only when the host is an IfengTabMainActivity.
        if (activity != null && activity is IfengTabMainActivity) {
            val activity = activity as IfengTabMainActivity?
            activity!!.addTabListener(this)
        }
    }

    fun updateRecentPlayHeader() {
        // Only audio-type plays that are not video-audio plays update the recent play header
        if (AudioService.currentPlayInfo?.isLinkTypeAudioPlay() == false || AudioService.currentPlayInfo?.isLinkTypeVideoAudioPlay() == true) {
            return
        } else {
            playInfo = AudioService.currentPlayInfo
        }

        if (playInfo != null) {
            // The header is created on first use and rebound with the new play info on every later
            // call; then the slot is refilled with it.
            if (recentPlayHeader == null) {
                recentPlayHeader = AudioRecentPlayHeaderView(requireActivity())
                recentPlayHeader?.bindPlayInfo(playInfo, channel)
            } else {
                recentPlayHeader?.bindPlayInfo(playInfo, channel)
            }
            if (recentPlayHeader != null) {
                recentPlayLayout?.removeAllViews()
                recentPlayLayout?.addView(recentPlayHeader)
            }
        }
    }

    override fun onResume() {
        // The instrumentation hooks bracket the super calls here and in onStart.
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    companion object{
        val TAG = AudioFragment::class.java.simpleName
    }


}
