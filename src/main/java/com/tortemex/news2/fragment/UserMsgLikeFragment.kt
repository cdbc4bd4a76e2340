/*
 * Shows a paged network list of the current user's like messages inside a wrapper that switches
 * between loading, empty and retry states. onCreate reads the uid and builds the wrapper, list and
 * adapter once, and onCreateView returns that same wrapper every time the view is created.
 * Requests go out only through loadPage, and only after reload or onRetry has set needLoad.
 * postExecut nulls any response whose code is not 200, then loadComplete binds the adapter on the
 * first page, marks the end of paging and shows the empty state. firstLoad, currentPage and
 * pageSize are shared with the base class.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.tortemex.news2.Config
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.UserMsgLikeBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.PageListViewWithHeader
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.jaltavia.view.PageListView

import java.util.ArrayList

import unnamed.BeanParsers
import unnamed.ChannelListListener
import unnamed.DataRequest
import unnamed.LoadableView
import unnamed.UrlUtil
import unnamed.UserManager
import unnamed.TimeUtil
import unnamed.UserMsgLikeAdapter

/**
 * 我赞的 fragment
 */
class UserMsgLikeFragment : IfengListLoadableFragment<UserMsgLikeBean>(), PageListViewWithHeader.OnRefreshListener {

    private var listView: PageListView? = null
    private var loadableWrapper: LoadableViewWrapper? = null
    private var adapter: UserMsgLikeAdapter? = null

    private var userId: String? = null
    private var pageType: String? = null
    /**
     * Gate for loadPage: it starts false, so no request is sent until reload or onRetry sets it,
     * and nothing in this class sets it back.
     */
    private var needLoad = false
    private val dataList = ArrayList<UserMsgLikeBean.UserMsgLikeData.ListBean>()
    private val successCode = 200

    override fun getLoadableView(): LoadableView? {
        return loadableWrapper
    }

    /**
     * Wraps the list, registers this fragment for retry clicks and starts in the loading state;
     * context!! needs the fragment attached, which holds when onCreate calls this.
     */
    override fun initViews() {
        listView = PageListView(context)
        loadableWrapper = LoadableViewWrapper(context, listView)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.showLoading()
        loadableWrapper?.setEmptyImg(ContextCompat.getDrawable(context!!, R.drawable.user_empty_msg))
        loadableWrapper?.setEmptyMsg(context?.getString(R.string.msg_no_msg))
        loadableWrapper?.setEmptyMsgViewPadding(20)
        setupListView()
    }

    /**
     * Adds guid and page after the common-parameter URL, so for page 2 the tail is
     * "&guid=<uid>&page=2"; a null userId is appended by StringBuilder as the text "null", and the
     * page size is not sent.
     */
    fun buildUrl(page: Int): String {
        val builder = StringBuilder()
        return builder.append(UrlUtil.appendCommonParams(Config.USER_MSG_LIKE_URL)).append("&guid=").append(userId).append("&page=")
                .append(page).toString()
    }


    fun setupListView() {
        listView?.divider = null
        listView?.setFooterDividersEnabled(false)
        adapter = UserMsgLikeAdapter(context!!, activity?.supportFragmentManager)
        listView?.setPageManager(getPageManager())
    }

    override fun loadComplete(request: DataRequest<*, *, UserMsgLikeBean>) {
        // The adapter is bound only on the first page, so later pages reuse the adapter already
        // set.
        if (firstLoad) {
            adapter?.items = dataList
            listView?.adapter = adapter
        }

        loadableWrapper?.hideAll()
        val data = request.getResult()
        super.loadComplete(request)
        // Once the page just loaded reaches the server's page count, the list shows its no-more
        // footer; for example currentPage 3 with pageSum 3.
        if (currentPage >= data?.pageSum!!) listView?.showNoMore()
        if (listView == null || data == null || data.data == null) return
        // The empty state needs all three conditions: fewer than pageSize items, zero items in
        // this response, and an adapter that is still empty; for example pageSize 20 and a first
        // response of 0 items.
        if (data.data.size < pageSize) {
            if (data.data != null && data.data.size == 0 && adapter?.count == 0 && getLoadableView() != null) {
                getLoadableView()?.showEmptyState()
                loadableWrapper?.setEmptyMsgView(0)
            }
        }
    }

    override fun loadFail(request: DataRequest<*, *, UserMsgLikeBean>) {
        if (activity == null || activity!!.isFinishing) return
        super.loadFail(request)
        if (firstLoad) loadableWrapper?.setEmptyMsgView(0)
        getPageManager()!!.notifyLoadState(ChannelListListener.RESULT_FAIL, currentPage, totalPage, null as String?)
    }

    fun loadUserInfo() {
        pageType = StatisticUtil.StatisticPageType.notice.toString()
        userId = UserManager.getInstance().getString("uid")
        UserManager.getInstance().getString("token")
    }

    /**
     * Starts over from page 1: it clears stored items and the adapter, resets currentPage, and
     * sets firstLoad so the next loadComplete rebinds the adapter.
     */
    fun reload() {
        loadableWrapper?.showLoading()
        dataList.clear()
        currentPage = 0
        adapter?.clear()
        firstLoad = true
        needLoad = true
        loadPage(1, pageSize)
    }

    fun sendPageStatistic(pageRef: String?) {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.my_upvote.toString())
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString())
        pageStatisticBean.setRef(pageRef)
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUserInfo()
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // The wrapper outlives the fragment's view, so on recreation it is first detached from its
        // old parent, since Android lets a view have only one parent.
        if (loadableWrapper?.parent != null) {
            val parent = loadableWrapper?.parent as ViewGroup
            parent.removeView(loadableWrapper)
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return loadableWrapper
    }

    override fun onDestroy() {
        super.onDestroy()
        loadableWrapper?.setOnRetryListener(null)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        StatisticUtil.currentPage = pageType
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ph.toString()
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onRefresh() {
    }

    /**
     * Unlike reload, this keeps the items and currentPage and only requests page 1 again.
     */
    override fun onRetry(view: View) {
        super.onRetry(view)
        loadableWrapper?.showLoading()
        needLoad = true
        loadPage(1, pageSize)
    }

    fun notifyItemChanged(position: Int) {
        adapter?.let {
            if (it != null) {
                it.updateItem(position)
            }
        }
    }

    override fun postExecut(request: DataRequest<*, *, UserMsgLikeBean>) {
        // The code field is parsed to an int; any value but 200 leaves a null result for the later
        // callbacks.
        if (TimeUtil.parseInt(request.getResult().code) != successCode) {
            request.setResult(null)
        }
    }

    /**
     * Sends the request only when needLoad is set; firstLoad is passed to the request, and the
     * method always returns false.
     */
    override fun loadPage(page: Int, pageSize: Int): Boolean {
        if (needLoad) {
            IfengNewsApp.getNetworkClient()
                    .execute(DataRequest<String, Any, UserMsgLikeBean>(buildUrl(page), this, UserMsgLikeBean::class.java, BeanParsers.userMsgLikeParser(), firstLoad, DataRequest.LOAD_NETWORK))
        }
        return false
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
