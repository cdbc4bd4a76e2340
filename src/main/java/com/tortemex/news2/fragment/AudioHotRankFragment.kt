/*
 * Shows a paged hot ranking list of audio items fetched from the network, with paging driven by
 * PullRefreshRecyclerView and the lazy-loading base fragment. lazyLoad or onRetry requests page 1;
 * later pages arrive through loadPage, which only sends a request once dataLoaded is set. Each
 * request URL is navUrl plus a page parameter, and responses come back through postExecut,
 * loadComplete and loadFail. These use the shared page field to choose between replacing the list
 * and extending it, and between a full retry view and a footer state. Pull-to-refresh is switched
 * off and onRefresh is empty.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.bean.AudioHotRankBean
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.LoadingOrRetryView
import com.ifext.newvideo.R
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import java.util.ArrayList

import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.LoadableView
import unnamed.UrlUtil

class AudioHotRankFragment : IfengLazyBaseFragment<AudioHotRankBean>(), PullRefreshRecyclerView.OnRefreshListener {
    @JvmField
    var navUrl: String? = null
    private var staticId: String? = null
    private var channel: Channel? = null
    /**
     * Page of the request in flight, counted from 1; set before each request so the response
     * handlers can tell the first page from later ones.
     */
    private var page = 0
    private var recyclerView: PullRefreshRecyclerView? = null
    /**
     * The list instance handed to the adapter in onViewCreated.
     */
    private val items: ArrayList<ChannelItemBean> = ArrayList()
    private var adapter: ChannelRecyclerAdapter? = null
    private var loadStateView: LoadingOrRetryView? = null

    override fun getLoadableView(): LoadableView? {
        return loadStateView
    }

    override fun loadComplete(request: DataRequest<*, *, AudioHotRankBean>?) {
        val hotList: AudioHotRankBean? = request?.getResult()
        // A null bean, null data or an empty data list all count as no result.
        if (hotList != null && hotList.getData() != null && hotList.getData().isNotEmpty()) {
            if (loadStateView != null) {
                loadStateView!!.showNormal()
            }
            // A page 1 response first empties the adapter's items, so a retry or reload does not
            // stack on top of old rows.
            if (page == 1) {
                if (adapter != null && adapter!!.getItems() != null) {
                    adapter!!.getItems().clear()
                }
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
            // The base class handles the result only after any page 1 clearing; the end check then
            // compares against the response's pageSum, so with pageSum 3, pages 1 and 2 leave
            // loading open and page 3 sets state 2.
            super.loadComplete(request)
            // last page reached: no more data to load
            if (page >= hotList.getPageSum() && recyclerView != null) {
                recyclerView!!.setLoadMoreState(2)
            }
        } else {
            // An empty first page shows the retry view; an empty later page sets the same state 2
            // used when pageSum is reached.
            if (page == 1) {
                loadStateView?.showRetryView()
            } else {
                if (recyclerView != null) {
                    recyclerView!!.setLoadMoreState(2)
                }
            }
        }
    }

    override fun loadFail(request: DataRequest<*, *, AudioHotRankBean>?) {
        super.loadFail(request)
        // A failed first page shows the retry view, while a failed later page only sets load-more
        // state 1, leaving the rows already shown in place.
        if (page == 1) {
            if (loadStateView != null) {
                loadStateView!!.showRetryView()
            }
        } else {
            if (recyclerView != null) {
                recyclerView!!.setLoadMoreState(1)
            }
        }
    }

    override fun onRefresh() {}
    override fun lazyLoad() {
        // page is reset before the request, so loadComplete and loadFail treat the response as
        // page 1. dataLoaded is set now so loadPage will accept further pages.
        page = 1
        setDataLoaded(true)
        requestPage(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Bundle.getString with a default returns "" when the key is missing or holds null,
            // which newInstance can store.
            navUrl = args.getString("audio.hot.rank.nav_url", "")
            staticId = args.getString("audio.hot.rank.static_id", "")
            args.getString("audio.hot.rank.nav_id", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_hot_list, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Listeners are cleared and the list released before super.onDestroy, so these views no
        // longer hold this fragment as a listener.
        if (loadStateView != null) {
            loadStateView!!.setOnRetryListener(null)
        }
        if (recyclerView != null) {
            recyclerView!!.release()
        }
        if (recyclerView != null) {
            recyclerView!!.setListViewListener(null)
        }
        if (adapter != null) {
            adapter!!.setItemListener(null)
        }
        super.onDestroy()
    }

    override fun onRetry(view: View?) {
        super.onRetry(view)
        // dataLoaded is cleared here and set again by lazyLoad, which restarts from page 1.
        setDataLoaded(false)
        lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the staticId read in onCreate, which runs before onViewCreated.
        channel = Channel(staticId)
        loadStateView = view.findViewById(R.id.load_state_view)
        recyclerView = view.findViewById<View>(R.id.recycle_view) as PullRefreshRecyclerView?
        if (loadStateView != null) {
            loadStateView!!.setOnRetryListener(this)
        }
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        }
        if (recyclerView != null) {
            recyclerView!!.setListViewListener(this)
        }
        initLoadState()
        val listener = createListListener()
        listener.setLoadOnStart(true)
        if (recyclerView != null) {
            recyclerView!!.setPageLoader(listener)
        }
        if (recyclerView != null) {
            recyclerView!!.setTriggerMode(0)
        }
        if (recyclerView != null) {
            recyclerView!!.setItemAnimator(null)
        }
        if (recyclerView != null) {
            recyclerView!!.setPullRefreshEnable(false)
        }
        // The adapter is built with the Channel from staticId and is given the shared items list
        // before being attached.
        adapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        if (adapter != null) {
            adapter!!.setItems(items)
        }
        if (recyclerView != null) {
            recyclerView!!.setAdapter(adapter)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun postExecut(context: DataRequest<*, *, AudioHotRankBean>) {
        super.postExecut(context)
        val hotList = context.getResult()
        // After the base class has processed the response, copyAdsLink is called on each non-null
        // item; a null data list is skipped.
        if (hotList.getData() != null) {
            for (item in hotList.getData()) {
                item?.copyAdsLink()
            }
        }
    }

    override fun loadPage(nextPage: Int, pageSize: Int): Boolean {
        // Requests are ignored until lazyLoad has set dataLoaded; page is updated first so
        // loadComplete and loadFail see the new number. The return value is always false.
        if (isDataLoaded()) {
            page = nextPage
            requestPage(nextPage)
        }
        return false
    }

    fun buildPageUrl(page: Int): String {
        // For example, if buildUrl yields list?id=5, page 2 gives list?id=5&page=2, and without a
        // "?" it gives list?page=2; the check uses contains, so a "?" anywhere in the URL selects
        // "&".
        val hotRankUrl = UrlUtil.buildUrl(navUrl)
        val url = StringBuilder(hotRankUrl)
        if (url.contains("?")) {
            url.append("&")
        } else {
            url.append("?")
        }
        url.append("page=$page")
        return url.toString()
    }

    fun requestPage(page: Int) {
        val url: String? = buildPageUrl(page)
        // Network-only request with this fragment as the result listener, parsed by
        // audioHotRankBeanParse and queued at high priority.
        val request: DataRequest<String?, Any?, AudioHotRankBean> = DataRequest(url, this, AudioHotRankBean::class.java, BeanParsers.audioHotRankBeanParse(), false, DataRequest.LOAD_NETWORK, false)
        request.setPriority(Request.Priority.HIGH)
        requestQueue.add(request)
    }

    companion object {
        /**
         * The argument keys must match those read in onCreate; a new empty PageStatisticBean is
         * also stored under the statistic key.
         */
        fun newInstance(navUrl: String?, staticId: String?, navId: String?): Fragment {
            val f: Fragment = AudioHotRankFragment()
            val args = Bundle()
            args.putString("audio.hot.rank.nav_url", navUrl)
            args.putString("audio.hot.rank.static_id", staticId)
            args.putString("audio.hot.rank.nav_id", navId)
            args.putSerializable("action.com.ifeng.new2.page.statistic.bean", PageStatisticBean())
            f.setArguments(args)
            return f
        }
    }
}
