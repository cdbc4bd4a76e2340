/*
 * Shows paged short-video search results for a keyword in a recycler list. setSearchKeyword
 * supplies the keyword and the page id that the statistics report and the adapter's channel use,
 * so it must run before those are read. loadPage sends each page request to the app's shared bean
 * loader with this fragment as the callback. postExecut tags the returned items with the keyword
 * and highlight markup, and nulls the result when no items came back. loadComplete and loadFail
 * then change the list's footer state once paging can go no further.
 */
package com.tortemex.news2.search

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.form.PageEntity
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import java.net.URLEncoder

import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.EmptyUtils
import unnamed.EncodeUtil
import unnamed.LoadCallback
import unnamed.LoadableView
import unnamed.PageLoadListener
import unnamed.RequestQueue
import unnamed.ScreenUtil
import unnamed.TextFormatUtil
import unnamed.UrlUtil

/**
 * 微视频的搜索结果
 */
@NBSInstrumented
class VideoSearchResultFragment: IfengListLoadableFragment<PageEntity>(),
        PageLoadListener<PageEntity>,
        PullRefreshRecyclerView.OnRefreshListener {
    /**
     * The view fields are assigned in initViews, which runs from onViewCreated; getStateView uses
     * !! on loadableWrapper, so it must not be called before then.
     */
    private var recyclerView: PullRefreshRecyclerView? = null
    private var loadableWrapper: LoadableViewWrapper? = null
    private var adapter: ChannelRecyclerAdapter? = null

    private var keyword: String? = null
    private var refPage: String? = null
    private var pageId: String? = null

    override fun getStateView(): LoadableView {
        return loadableWrapper!!
    }

    fun getLoader(): RequestQueue {
        return IfengNewsApp.getBeanLoader()
    }

    /**
     * The request loads from the network first, runs at high priority and is parsed into
     * ChannelListUnits. The callback is cast unchecked, so it must accept that type, as this
     * fragment does.
     */
    fun requestSearchResult(keyword: String?, page: Int, pageSize: Int, callback: LoadCallback<*>?) {
        val request: DataRequest<*, *, ChannelListUnits> = DataRequest(
                buildSearchUrl(keyword, page),
                callback as LoadCallback<ChannelListUnits>?,
                ChannelListUnits::class.java,
                BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST, false
        )
        request.setPriority(Request.Priority.HIGH)
        IfengNewsApp.getBeanLoader().addRequest(request)
    }

    /**
     * 搜索结果高亮处理
     */
    fun highlightKeyword(list: List<ChannelItemBean?>?) {
        // Each item gets the formatted title, the current keyword as its query and the date
        // display flag. Only items of type "sub" also get a "sub" style and a marked-up name.
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val item = list[i]
                item?.title = TextFormatUtil.format(item?.title)
                item?.query = keyword
                item?.isShowYYYYMMDD = true
                if (EmptyUtils.isNotEmpty(item?.type) && TextUtils.equals("sub", item?.type)) {
                    val style = ChannelStyle()
                    style.view = "sub"
                    item?.style = style
                    var redName: String? = item?.name
                    // replace wraps every occurrence of the keyword. For example, name "daily
                    // news", keyword "news" becomes "daily <em>news</em>" before
                    // TextFormatUtil.format.
                    if (redName?.contains(keyword!!) == true) {
                        redName = redName?.replace(keyword!!, "<em>$keyword</em>")
                    }
                    item?.redName = TextFormatUtil.format(redName)
                    item?.staticId = item?.id
                }
            }
        }
    }

    override fun loadComplete(request: DataRequest<*, *, PageEntity>) {
        // Returning early also skips the base class handling, so nothing is bound into a detached
        // or finishing screen.
        if (activity == null || activity!!.isFinishing || context == null) {
            return
        }
        super.loadComplete(request)
        // After the page numbered pageSum has loaded, the list is switched to its end state.
        if (currentPage == pageSum) {
            recyclerView!!.setState(2)
        }
    }

    override fun loadFail(request: DataRequest<*, *, PageEntity>) {
        super.loadFail(request)
        // A failure changes the state unless it happened while loading more and pages remain, so a
        // failed later page can still be retried.
        if (!isLoadingMore || currentPage >= pageSum) {
            recyclerView!!.setState(2)
        }
    }

    fun createChannel(): Channel {
        val channel = Channel()
        channel.isShowNegativeFeedback = false
        channel.id = pageId
        return channel
    }

    /**
     * The keyword is form-encoded as UTF-8, so spaces become "+". It is inserted into the
     * configured template with the page number, and UrlUtil then appends extra parameters. Any
     * exception is printed and an empty URL is returned.
     */
    fun buildSearchUrl(keyword: String?, page: Int): String {
        try {
            val url = String.format(Config.VIDEO_SEARCH_RESULT_URL, URLEncoder.encode(keyword, "UTF-8"), page)
            return UrlUtil.addParams(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    fun initAdapter() {
        // createChannel is called twice, but both channels carry the same pageId, so the adapter's
        // channel and its channel id agree.
        adapter = ChannelRecyclerAdapter(context, createChannel(), lifecycle)
        adapter?.setChannelId(createChannel().id)
        adapter?.items = ArrayList<Any>()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Items are rebound after a configuration change only on large screens.
        if (ScreenUtil.isLargeScreen()) adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
        reportPageStatistic()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result_classification, container, false)
    }

    override fun onDestroy() {
        // The listener is detached here, in onDestroy, and not in onDestroyView. So the recycler
        // keeps a reference to this fragment until the fragment itself is destroyed.
        recyclerView?.apply {
            release()
            setListViewListener(null)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadableWrapper?.setOnRetryListener(null)
    }

    /**
     * Pull refresh is disabled in initViews, so this listener method is only there to satisfy the
     * interface.
     */
    override fun onRefresh() {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
        if (adapter != null) {
            // This assumes every adapter item is a ChannelItemBean. Rows with the styles
            // "channel", "zmtlist" or "singlezmt" are rebound each time the screen resumes.
            val list = adapter!!.items as List<ChannelItemBean>
            val size = list.size
            for (i in 0 until size) {
                if (TextUtils.equals("channel", list[i].viewFromStyle) ||
                        TextUtils.equals("zmtlist", list[i].viewFromStyle) ||
                        TextUtils.equals("singlezmt", list[i].viewFromStyle)) {
                    adapter!!.notifyItemChanged(i)
                }
            }
        }
    }

    override fun onRetry(view: View) {
        // Once currentPage has passed pageSum there is nothing left to fetch, so the retry is
        // dropped.
        if (currentPage > pageSum) return
        super.onRetry(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    fun initViews(rootView: View) {
        loadableWrapper = rootView.findViewById(R.id.load_state_view)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.setEmptyImg(context!!.resources.getDrawable(R.drawable.image_no_result_icon))
        recyclerView = rootView.findViewById(R.id.lv_search_result_list)
        initAdapter()
        // getPager may return null. In that case load-more is not enabled, and null is passed to
        // the recycler.
        val pageLoader = getPager()
        if (pageLoader != null) {
            pageLoader.setLoadMoreEnable(true)
        }
        recyclerView?.setState(3)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setListViewListener(this)
        recyclerView?.setPageLoader(pageLoader)
        recyclerView?.itemAnimator = null
        recyclerView?.setPullRefreshEnable(false)
    }

    override fun postExecut(request: DataRequest<*, *, PageEntity>) {
        super.postExecut(request)
        val result = request.getResult()
        var isEmpty = true
        // For a ChannelListUnits with non-empty data, the items are highlighted in place and the
        // result is kept. A null result, a result of another type, or an empty or null data list
        // leaves isEmpty true.
        if (result != null && result is ChannelListUnits) {
            if (!result.isEmpty) {
                highlightKeyword(result.getData() as MutableList<ChannelItemBean?>)
                if (result.getData() != null && result.getData()?.isNotEmpty() == true) {
                    isEmpty = false
                }
            }
        }
        if (isEmpty) {
            // Clearing the result lets the base class treat the page as empty.
            request.setResult(null)
        }
    }

    /**
     * Without a view it returns false and nothing is sent. With an empty keyword no request goes
     * out, but the base class result is still returned.
     */
    override fun loadPage(page: Int, pageSize: Int): Boolean {
        if (recyclerView == null) {
            return false
        }
        if (!TextUtils.isEmpty(keyword)) {
            requestSearchResult(keyword, page, pageSize, this)
        }
        return super.loadPage(page, pageSize)
    }

    fun readArguments(arguments: Bundle?) {
        arguments?.let {
            // Only the ref of the serialized statistics bean is kept, as refPage.
            val pageStatistBean = arguments.getSerializable("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean?
            pageStatistBean?.also {
                refPage =  it.ref
                it.tag
            }
        }
    }

    fun reportPageStatistic() {
        // This runs in onCreate, so pageId is null unless setSearchKeyword was called before the
        // fragment was created.
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = pageId
        pageStatisticBean.ref = refPage
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    fun setSearchKeyword(keyword: String?) {
        this.keyword = keyword
        // For example, the keyword "cat" yields "vsearch_" followed by EncodeUtil's encoding of
        // "cat". The report manager is given the same id.
        this.pageId = "vsearch_" + EncodeUtil.encode(keyword)
        IfengNewsApp.requireInstance().getReportManager().updatePageId(pageId)
    }

    override fun onStart() {
        super.onStart()
    }
}
