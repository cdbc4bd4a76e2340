/*
 * Shows one paged list in a RecyclerView, fetched page by page from the url passed in its
 * arguments. onCreate reads the url, statistic id and nav id. onViewCreated builds the channel,
 * adapter and page loader over the items list. lazyLoad and onLoadMore call requestPage, which
 * builds the page url and hands a request to the data loader. Results come back through
 * postExecut, which tags each row with its view type, and through loadComplete, which resets the
 * list on page 1, shows a local address header for the local list and marks the last page.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.NewHotRankListBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.LoadingOrRetryView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.LoadableView
import unnamed.UrlUtil
import unnamed.ViewUtils

/*
 *
 * 移动新闻新热榜列表（新闻与视频头条，新闻标签）
 */
@NBSInstrumented
class NewHotListFragment : IfengLazyBaseFragment<NewHotRankListBean>(), PullRefreshRecyclerView.OnRefreshListener {
    private var adapter: ChannelRecyclerAdapter? = null
    private var loadStateView: LoadingOrRetryView? = null
    var recyclerView: PullRefreshRecyclerView? = null
    var navUrl: String? = null
    var staticId: String? = null
    private var navId: String? = null
    var channel : Channel? = null
    var localTagView: View? = null
    /**
     * Page last requested. lazyLoad sets it to 1 and onLoadMore sets it to the page the loader
     * asks for. loadComplete compares it with pageSum and treats 1 as a fresh list.
     */
    var pageIndex = 0
    var localAddressView: TextView? = null
    val items = ArrayList<ChannelItemBean>()


    override fun getLoadStateView(): LoadableView? {
        return loadStateView
    }

    override fun loadComplete(request: DataRequest<*, *, NewHotRankListBean>?) {
        val context = context
        // Drops the result when the fragment has no context or is no longer valid, so no view is
        // touched after it is gone.
        if (context == null || ViewUtils.isFragmentInvalid(this)) {
            return
        }
        val newsListBean = request?.getResult()
        // Only a non-empty data list counts as success. A null result, null data or an empty list
        // all reach refreshView in the else branch, on any page.
        if (newsListBean?.data?.isNotEmpty() == true) {
            loadStateView?.hideAllStates()
            // Page 1 replaces the list rather than adding to it, so a retry or first load does not
            // keep old rows.
            if (pageIndex == 1) {
                adapter?.items?.clear()
                adapter?.notifyDataSetChanged()
            }
            // The address header is used only on page 1 of the list whose nav id is
            // localhotspotlist, and only when the result names an address.
            if (pageIndex == 1 && !TextUtils.isEmpty(newsListBean.addressName) && TextUtils.equals(navId, "localhotspotlist")) {
                // The header is inflated and added once. Later first pages only update its text,
                // and onViewCreated resets it to null so a new view gets a fresh header.
                if (localTagView == null) {
                    localTagView = LayoutInflater.from(context).inflate(R.layout.local_tag_headerview, null, false)
                    localAddressView = localTagView?.findViewById(R.id.tv_local_address)
                    recyclerView?.addHeaderView(localTagView)
                }
                localAddressView?.text = newsListBean.addressName
            }
            super.loadComplete(request)
            // Once the page just loaded reaches the page count in the result, for example page 5
            // of 5, the list is set to state 2.
            if (pageIndex >= newsListBean.pageSum) {
                recyclerView?.setState(2)
            }
        } else {
            loadStateView?.refreshView()
        }
    }

    override fun loadFail(request: DataRequest<*, *, NewHotRankListBean>?) {
        super.loadFail(request)
        recyclerView?.collapseHeader()
    }

    override fun lazyLoad() {
        // Always restarts from page 1 and sets the data-loaded flag, which onLoadMore checks
        // before it requests further pages.
        pageIndex = 1
        setDataLoaded(true)
        requestPage(pageIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getString with a default also returns the default when the stored value is null. So
            // navUrl, staticId and navId are empty strings rather than null whenever arguments
            // exist, even if newInstance was given null.
            bundle.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0)
            navUrl = bundle.getString(BUNDLE_FRAGMENT_NAVURL, "")
            staticId = bundle.getString(BUNDLE_FRAGMENT_STATIC_ID, "")
            navId = bundle.getString(BUNDLE_FRAGMENT_NAV_IN, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_new_hot_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDestroy() {
        // Listeners that point back at this fragment are cleared, and the list and adapter are
        // released, before the base class is destroyed.
        loadStateView?.setOnRetryListener(null)
        recyclerView?.release()
        recyclerView?.setListViewListener(null)
        adapter?.destroy()
        adapter?.setListener(null)
        super.onDestroy()
    }

    override fun onRefresh() {

    }

    override fun onRetry(view: View?) {
        super.onRetry(view)
        // Clears the loaded flag and reloads from page 1 through lazyLoad, which sets the flag
        // again.
        setDataLoaded(false)
        lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The channel is built from the statistic id. The header references are reset because they
        // belonged to the previous view.
        channel = Channel(staticId)
        localTagView = null
        localAddressView = null
        loadStateView = view.findViewById(R.id.load_state_view)
        recyclerView = view.findViewById(R.id.recycle_view)
        loadStateView?.setOnRetryListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setListViewListener(this)
        initLoader()
        // Load-more on this page loader is what drives onLoadMore; pull-to-refresh is switched off
        // below.
        val pageLoader = createPageLoader()
        pageLoader.setLoadMoreEnabled(true)
        recyclerView?.setPageLoader(pageLoader)
        recyclerView?.setTriggerMode(0)
        recyclerView?.itemAnimator = null
        recyclerView?.setPullRefreshEnable(false)
        adapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        // The local_merge and comment_merge channels give the adapter no channel id; every other
        // channel passes its id.
        if (!TextUtils.equals(channel?.id, "local_merge") &&
            !TextUtils.equals(channel?.id, "comment_merge")) {
            adapter?.setChannelId(channel?.id)
        }
        adapter?.items = items
        recyclerView?.setAdapter(adapter)
    }

    override fun postExecut(request: DataRequest<*, *, NewHotRankListBean>) {
        super.postExecut(request)
        val data = request.getResult().data
        if (data != null) {
            for (channelItemBean in data) {
                channelItemBean?.copyAdsLink()
                // each list draws its rows in its own style, its adverts as large adverts
                val rowType = if (channelItemBean == null) null else ChannelRecyclerAdapter.getHotChartType(channelItemBean, navId)
                if (rowType != null) channelItemBean?.setItemAdapterType(rowType)
            }
        }
    }

    override fun onLoadMore(pageNo: Int, pageSize: Int): Boolean {
        // Requests nothing until the data-loaded flag is set, which lazyLoad does before asking
        // for page 1.
        if (isDataLoaded()) {
            pageIndex = pageNo
            requestPage(pageIndex)
        }
        return false
    }

    /**
     * Adds the page parameter after any query the formatted url already has. A url with no '?'
     * gets '?page=2', and one that already has a query gets '&page=2'.
     */
    fun buildPageUrl(page: Int): String {
        val url = UrlUtil.formatUrl(navUrl)
        val builder = StringBuilder(url)
        if (url.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        return builder.append("page=$page").toString()
    }

    fun getAdapter(): ChannelRecyclerAdapter? {
        return adapter
    }

    fun getNavId(): String? {
        return navId
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    /**
     * Builds a request for the given page in LOAD_NETWORK mode at high priority, parsed into
     * NewHotRankListBean, with this fragment receiving the callbacks.
     */
    fun requestPage(page: Int) {
        val request = DataRequest(buildPageUrl(page), this, NewHotRankListBean::class.java, BeanParsers.newHotRankListParser(), false, DataRequest.LOAD_NETWORK, false)
        request.setPriority(Request.Priority.HIGH)
        getDataLoader().startLoading(request)
    }

    companion object {
        const val BUNDLE_FRAGMENT_NAVURL: String = "ifeng.hotbank.nav_url"
        const val BUNDLE_FRAGMENT_STATIC_ID: String = "ifeng.hotbank.static_id"
        const val BUNDLE_FRAGMENT_NAV_IN = "ifeng.hotbank.nav_id"

        /**
         * Stores the three values under the keys onCreate reads, plus a fresh PageStatisticBean
         * under the page statistic key.
         */
        fun newInstance(navUrl: String?, staticId: String?, navId: String?): Fragment {
            val fragment = NewHotListFragment()
            val args = Bundle()
            args.putString(BUNDLE_FRAGMENT_NAVURL, navUrl)
            args.putString(BUNDLE_FRAGMENT_STATIC_ID, staticId)
            args.putString(BUNDLE_FRAGMENT_NAV_IN, navId)
            val pageStatisticBean = PageStatisticBean()
            args.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean)
            fragment.arguments = args
            return fragment
        }
    }
}
