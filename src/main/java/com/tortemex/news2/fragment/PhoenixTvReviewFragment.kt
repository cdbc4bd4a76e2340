/*
 * Shows a paged review list for the phtvType passed in, using the same load cycle as the other
 * list fragment. The arguments give the url and type. onViewCreated sets up an emptied adapter
 * over the items list with a fixed channel and reports the page id, and lazyLoad or loadPage then
 * request pages. Each page url carries both the page number and the type. An empty or failed
 * result shows the load state view only when it answered page 1, which isFirstPage reads from the
 * request url, so a problem on a later page leaves the rows already shown.
 */
package com.tortemex.news2.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.PhoenixTvReviewListBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.util.StatisticUtil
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

/*
 *
 * 凤凰tv 回顾列表
 */
@NBSInstrumented
class PhoenixTvReviewFragment : IfengLazyBaseFragment<PhoenixTvReviewListBean>(), PullRefreshRecyclerView.OnRefreshListener {
    private var adapter: ChannelRecyclerAdapter? = null
    private var loadStateView: LoadingOrRetryView? = null
    var recyclerView: PullRefreshRecyclerView? = null
    var navUrl: String? = null
    val items = ArrayList<ChannelItemBean>()
    /**
     * Page last requested; lazyLoad sets it to 1, loadPage sets it to the page the loader asks
     * for, and loadComplete compares it with pageSum.
     */
    var pageIndex = 0
    private var phtvType: String? = null
    /**
     * Fixed channel id for this screen's adapter, independent of the arguments.
     */
    private val detailType = "phlive_detail"
    private var channel = Channel(detailType)

    override fun getLoadStateView(): LoadableView? {
        return loadStateView
    }

    override fun loadComplete(request: DataRequest<*, *, PhoenixTvReviewListBean>?) {
        val newsListBean = request?.getResult()
        // Success needs a non-empty data list. Anything else is shown as a load state only when it
        // answered page 1.
        if (newsListBean?.data?.isNotEmpty() == true) {
            loadStateView?.hideAllStates()
            super.loadComplete(request)
            // Reaching the page count in the result, such as page 3 of 3, sets the list to state
            // 2.
            if (pageIndex >= newsListBean.pageSum) {
                recyclerView?.setState(2)
            }
        } else {
            // On a null request the url becomes the text "null", which has no page parameter, so
            // isFirstPage returns false and nothing is shown.
            if (isFirstPage((request?.getUrl()).toString())) {
                loadStateView?.refreshView()
            }
        }
    }

    override fun loadFail(request: DataRequest<*, *, PhoenixTvReviewListBean>?) {
        super.loadFail(request)
        recyclerView?.collapseHeader()
        // After the base handling and header collapse, the load state view is refreshed only for
        // page 1.
        if (isFirstPage((request?.getUrl()).toString())) {
            loadStateView?.refreshView()
        }
    }

    override fun lazyLoad() {
        // Restarts from page 1 and sets the data-loaded flag that loadPage checks.
        pageIndex = 1
        setDataLoaded(true)
        requestPage(pageIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Keys that are missing or hold null come back as empty strings.
            navUrl = bundle.getString(BUNDLE_FRAGMENT_NAVURL, "")
            bundle.getString(NewHotListFragment.BUNDLE_FRAGMENT_STATIC_ID, "")
            phtvType = bundle.getString(BUNDLE_FRAGMENT_PHOENIX_TVTYPE, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_phoenix_tv_detail, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDestroy() {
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
        // Clears the loaded flag and reloads from page 1 through lazyLoad, which sets it again.
        setDataLoaded(false)
        lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStateView = view.findViewById(R.id.load_state_view)
        recyclerView = view.findViewById(R.id.recycle_view)
        loadStateView?.setOnRetryListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setListViewListener(this)
        initLoader()
        val pageLoader = createListListener()
        pageLoader.setLoadMoreEnabled(true)
        recyclerView?.setPageLoader(pageLoader)
        recyclerView?.setTriggerMode(0)
        recyclerView?.itemAnimator = null
        recyclerView?.setPullRefreshEnable(false)
        adapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        // The list and adapter are emptied before being wired, so a recreated view does not show
        // rows from an earlier one.
        items.clear()
        adapter?.clearItemsNotify()
        adapter?.items = items
        recyclerView?.setAdapter(adapter)
        // The page id is reported each time the view is created.
        IfengNewsApp.getInstance().getReportManager()
            .reportPageId(StatisticUtil.SpecialPageId.phlive_detail.toString())
    }

    override fun postExecut(request: DataRequest<*, *, PhoenixTvReviewListBean>) {
        super.postExecut(request)
        val data = request.getResult().data
        if (data != null) {
            for (channelItemBean in data) {
                channelItemBean?.copyAdsLink()
            }
        }
    }

    override fun loadPage(pageNo: Int, pageSize: Int): Boolean {
        // Requests nothing until lazyLoad has set the data-loaded flag.
        if (isDataLoaded()) {
            pageIndex = pageNo
            requestPage(pageIndex)
        }
        return false
    }

    /**
     * Page 3 with type T gives '?page=3&phtvType=T', or '&page=3&phtvType=T' when the url already
     * has a query. isFirstPage later reads that page value back.
     */
    fun buildPageUrl(page: Int): String {
        val url = UrlUtil.formatUrl(navUrl)
        val builder = StringBuilder(url)
        if (url.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        return builder.append("page=$page")
                .append("&phtvType=$phtvType").toString()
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

    fun requestPage(page: Int) {
        val request = DataRequest(buildPageUrl(page), this, PhoenixTvReviewListBean::class.java, BeanParsers.phoenixTvReviewListParser(), false, DataRequest.LOAD_NETWORK, false)
        request.setPriority(Request.Priority.HIGH)
        getRequestQueue().startLoading(request)
    }

    fun isFirstPage(urlStr : String?) : Boolean {
        // Exact text match, so page=1 counts as first but page=10 or a missing page parameter does
        // not.
        return "1" == Uri.parse(urlStr).getQueryParameter("page")
    }

    companion object {
        const val BUNDLE_FRAGMENT_NAVURL: String = "ifeng.hotbank.nav_url"
        const val BUNDLE_FRAGMENT_PHOENIX_TVTYPE: String = "ifeng.phoenix.phtv_type"

        /**
         * staticId is stored under the other list fragment's key, which is where onCreate reads
         * it.
         */
        fun newInstance(navUrl: String?, staticId: String?, phTvType: String?): Fragment {
            val fragment = PhoenixTvReviewFragment()
            val args = Bundle()
            args.putString(BUNDLE_FRAGMENT_NAVURL, navUrl)
            args.putString(NewHotListFragment.BUNDLE_FRAGMENT_STATIC_ID, staticId)
            args.putString(BUNDLE_FRAGMENT_PHOENIX_TVTYPE, phTvType)
            val pageStatisticBean = PageStatisticBean()
            args.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean)
            fragment.arguments = args
            return fragment
        }
    }
}
