/*
 * Shows the user's liked cards as a two-column grid that pages through the list from the server.
 * onCreate inflates the binding, builds the views and shows the loading state, and the inherited
 * page loader then calls loadPage, which asks for the first page with an empty cursor or for later
 * pages with the favoid of the last item shown. Results come back through loadComplete, which tags
 * each item with an adapter view type and appends it, or through loadFail. The loading view, the
 * recycler's footer state and the lazily inflated empty layout share the job of showing what
 * happened.
 */
package com.tortemex.news2.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.Config
import com.tortemex.news2.bean.CardLikeBean
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.databinding.CardLikeListActivityLayoutBinding
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.module_list.data.BaseItemAttribute
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadingOrRetryView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.EmptyUtils
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.UrlUtil
import unnamed.ViewUtils

/**
 * 点赞列表
 */
@NBSInstrumented
class CardLikeListActivity : ListLoadableActivity<CardLikeBean>(), PullRefreshRecyclerView.OnRefreshListener {

    /**
     * Assigned in initViews and used with !! in the load callbacks, so those callbacks rely on
     * initViews having run first.
     */
    private var loadingView: LoadingOrRetryView? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: ModuleRecyclerAdapter? = null
    /**
     * Stays null until showEmptyView first needs it, and is then reused.
     */
    var mEmptyLayout: View? = null
    private lateinit var binding: CardLikeListActivityLayoutBinding
    private val channel = Channel()

    /**
     * Reports a page view for this list, recording the news card page as where the user came from.
     */
    private fun reportPageStatistic() {
        val bean = pageStatisticBean
        bean.id = StatisticUtil.StatisticPageType.like_list.toString()
        bean.src = StatisticUtil.StatisticPageType.likelist.toString()
        bean.ref = StatisticUtil.StatisticPageType.newscard.toString()
        bean.type = StatisticUtil.StatisticPageType.likelist.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    /**
     * Pull-to-refresh is off, so pages are driven by the page loader set on the recycler, and
     * retrying from the loading view restarts from the first page with an empty cursor.
     */
    private fun initViews() {
        loadingView = binding.cardLikeRoot.also { it.visibility = View.VISIBLE }
        loadingView!!.setOnRetryListener { loadCardLikeList("") }
        recyclerView = binding.cardListRecyclerview.also {
            it.setPullRefreshEnable(false)
            it.setTriggerMode(0)
            it.setPageLoader(getPageLoader())
            it.setListViewListener(this)
            it.itemAnimator = null
        }
        // Two columns; the decoration is given the same span count so its left and right offsets
        // match the grid.
        layoutManager = GridLayoutManager(this, 2).also {
            val space = resources.getDimensionPixelSize(R.dimen.column_item_horizontal_space)
            val divider = SpaceItemDecoration(space, it.spanCount)
            recyclerView?.removeItemDecoration(divider)
            recyclerView?.addItemDecoration(divider)
        }.also {
            recyclerView?.layoutManager = it
        }
        adapter = ModuleRecyclerAdapter(lifecycle).also {
            it.setPageInfo(this, StatisticUtil.StatisticPageType.like_list.toString(), false, null)
        }
        recyclerView?.adapter = adapter
    }

    /**
     * The favoid is formatted into the list URL as the paging cursor: "" for the first page,
     * otherwise the favoid of the last item already shown. Caching is off, so every page comes
     * from the network.
     */
    private fun loadCardLikeList(favoid: String) {
        val url = UrlUtil.appendCommonParams(String.format(Config.NEWSCARD_LIST_LIKE_URL, favoid))
        val request = DataRequest(url, this, CardLikeBean::class.java, BeanParsers.cardLikeParser(), false, DataRequest.LOAD_NETWORK_FIRST)
        request.setUseCache(false)
        getLoader().startLoading(request)
    }

    /**
     * Hides the loading view and shows the empty layout, finding or inflating it the first time
     * only.
     */
    private fun showEmptyView() {
        if (mEmptyLayout == null) {
            mEmptyLayout = ViewUtils.findOrInflateView(binding.containerLayout, R.id.card_like_empty_view, R.id.like_empty_layout)
        }
        loadingView?.visibility = View.GONE
        mEmptyLayout?.visibility = View.VISIBLE
    }

    /**
     * 下拉刷新和加载更多的成功回调
     */
    override fun loadComplete(dataRequest: DataRequest<*, *, CardLikeBean>?) {
        // A missing request or result is handled as a failure, so the branches below can treat the
        // bean as present.
        val beanObject = dataRequest?.getResult()
        if ((dataRequest == null || beanObject == null)) {
            loadFail(dataRequest)
            return
        }
        val bean = beanObject as CardLikeBean
        // Only code "0" counts as success; any other code keeps the adapter unchanged and
        // refreshes the loading view.
        if (TextUtils.equals(bean.code, "0")) {
            loadingView!!.hideAllStates()
            val list = bean.data
            // New items are appended after those already shown, so later pages extend the list
            // rather than replacing it.
            if (EmptyUtils.isNotEmpty(list) && list!!.size > 0) {
                val datas: MutableList<ItemData<BaseItemAttribute>> = ArrayList()
                list.forEach {
                    // a liked video card draws as a video card, any other as a news card
                    val view = it.viewFromStyle
                    it.setItemAdapterType(if (view == "cardvideoimg" || view == "cardvideoshortimg") ChannelRecyclerAdapter.TYPE_CARD_LIKE_VIDEO else ChannelRecyclerAdapter.TYPE_CARD_LIKE_DOC)
                    datas.add(ItemData(it))
                }
                adapter?.addItems(datas)
            } else if (adapter?.itemCount == 0) {
                showEmptyView()
            } else {
                recyclerView!!.setState(2)
            }
        } else {
            loadingView?.refreshView()
        }
        super.loadComplete(dataRequest)
    }

    /**
     * 下拉刷新和加载更多的加载失败回调
     */
    override fun loadFail(request: DataRequest<*, *, CardLikeBean>?) {
        // Runs before the isFinishing check, so the loading view updates even while the activity
        // is closing.
        loadingView!!.refreshView()
        if (isFinishing) {
            return
        }
        if (recyclerView!!.isHeaderRefreshing()) {
            // 头部刷新处理
            recyclerView!!.collapseHeader()
        }
        super.loadFail(request)
        // Footer state 2 is set only when the network is up and the loader is on its last page;
        // when the network is down the footer is left as super.loadFail set it.
        if (NetworkUtil.isNetworkAvailable()) {
            if (getPageLoader().isLastPage()) {
                recyclerView!!.setState(2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, and showLoadingState must follow initViews,
        // because loadingView is only assigned there.
        binding = CardLikeListActivityLayoutBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        initViews()
        reportPageStatistic()
        loadingView?.showLoadingState()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The adapter is released after super.onDestroy, when the activity's lifecycle is already
     * ending.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter?.release()
    }

    override fun onRefresh() {
        loadCardLikeList("")
    }

    override fun onRetry(view: View?) {
        loadCardLikeList("")
    }

    override fun postExecut(request: DataRequest<*, *, CardLikeBean>?) {
        super.postExecut(request)
        // A null result here is also routed to loadFail, as in loadComplete.
        val beanObject = request?.getResult()
        if (request == null || beanObject == null) {
            loadFail(request)
        }
    }

    override fun loadPage(pageNumber: Int, loadType: Int): Boolean {
        if (pageNumber == 1) {
            loadCardLikeList("")
        } else {
            // Later pages take their cursor from the last adapter item, read as a ChannelItemBean,
            // so the next request continues from that item's favoid.
            val itemData = adapter?.getItemData(adapter!!.itemCount - 1)
            val bean = itemData?.data as ChannelItemBean
            loadCardLikeList(bean.favoid)
        }
        return super.loadPage(pageNumber, loadType)
    }

    override fun getLoadableView(): LoadableView? {
        return null
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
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

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Splits the horizontal space between the columns and puts the full space below each item.
     */
    class SpaceItemDecoration(
        private val spaceHorizontal: Int,
        private val column: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With space 20 and 2 columns, positions 0, 2, 4… get a left inset of 10, positions 1,
            // 3, 5… get a right inset of 10, and every item gets a bottom inset of 20.
            if (position % column == 0) {
                // 左边第一列
                outRect.left = spaceHorizontal / column
            } else {
                // 右边第二列
                outRect.right = spaceHorizontal / column
            }
            outRect.bottom = spaceHorizontal
        }
    }
}
