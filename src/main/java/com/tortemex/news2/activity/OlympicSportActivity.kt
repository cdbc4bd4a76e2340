/*
 * Shows a sport feed page that loads page by page from a formatted URL. It has a banner header, an
 * optional secondary navigation header, a two-row auto-scrolling comment strip, and a floating
 * button that opens a comment writer. onCreate inflates the binding and calls initViews, which
 * wires up the list, its two header containers and the base class page loader. loadPage builds a
 * network DataRequest, and its result comes back through postExecut and then loadComplete, or
 * through loadFail. First-page results set bannerImg and showRank, and any page with a
 * commentDocId sets articleId; the header and the comment parameters read these later.
 */
package com.tortemex.news2.activity

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.adapter.OlympicAutoScrollAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.SportListBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.header.NormalHeadView
import com.tortemex.news2.channel.header.OlympicHeaderView
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.databinding.ActivitySportLayoutBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import java.util.ArrayList

import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.DeviceUtil
import unnamed.EmptyUtils
import unnamed.ImageLoader2
import unnamed.ImageRequest2
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.RenderCallback
import unnamed.ResourceImageRequest
import unnamed.ResourceUtil
import unnamed.ScreenUtil
import unnamed.ThemeUtil
import unnamed.ToastManager
import unnamed.UrlUtil

@NBSInstrumented
class OlympicSportActivity : ListLoadableActivity<SportListBean>(),
        View.OnClickListener, PullRefreshRecyclerView.OnRefreshListener {
    /**
     * Assigned in onCreate before initViews runs, because every setup step reads views through it.
     */
    lateinit var binding: ActivitySportLayoutBinding
    /**
     * Set from commentDocId on any page that carries one, not only the first. It stays empty until
     * such a response arrives, and buildCommentParam reads it at call time.
     */
    private var articleId = ""
    /**
     * Filled only from a first-page response and read once, when the header view is first created.
     */
    private var bannerImg = ""
    private var refPage = ""
    /**
     * Keyed by the page type string; its id goes to the adapter and to the comment parameters.
     */
    private val channel = Channel(StatisticUtil.StatisticPageType.aoyun.toString())
    private var navHeadView: NormalHeadView? = null
    private var headerView: OlympicHeaderView? = null
    /**
     * Both containers are created in setupRecyclerView and added as list headers in this order, so
     * the banner sits above the navigation. Their content is swapped later without adding new
     * headers.
     */
    private var headerContainer: FrameLayout? = null
    private var navContainer: FrameLayout? = null
    private var channelAdapter: ChannelRecyclerAdapter? = null
    private var commentFragment: NormalCommentWriteFragment? = null
    private var requestUrl: String? = null
    /**
     * Becomes true once any page returns more than one list unit; onResume uses it to decide
     * whether to restart the strip.
     */
    private var hasListData = false
    /**
     * True only when the first page's showRank is exactly "1"; any other value or null gives
     * false.
     */
    private var showRank = false
    override fun readPageStatistic() {
        super.readPageStatistic()
        // The caller must pass this extra, or the cast throws; a link without a ref leaves it empty.
        intentStatisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        refPage = intentStatisticBean?.ref ?: ""
    }

    /**
     * Builds fresh parameters on each call, so it uses whatever articleId holds at that moment.
     * For example, after commentDocId 123 arrives, "123" is used as both the article id and the
     * comment URL. The channel id fills both channelId and commentVerify.
     */
    fun buildCommentParam(): CommentParamBean {
        return CommentParamBean.newCommentParamBean()
                .articleId(articleId)
                .articleType(StatisticUtil.StatisticPageType.aoyun.toString())
                .title("奥运会弹幕")
                .commentURL(articleId)
                .channelId(channel.id)
                .commentVerify(channel.id)
                .addPageType(StatisticUtil.StatisticPageType.aoyun.toString())
                .build()
    }

    private fun updateStatusBarColor() {
        // Relies on navContainer already existing, which setupRecyclerView guarantees before any
        // scroll. Once the nav header's top reaches or passes the list's top edge, the bar gets
        // the themed opaque color. Otherwise it stays transparent over the banner.
        if (navContainer?.top!! <= 0) {
            DeviceUtil.setStatusBarMode(this, 1, !ThemeUtil.isNightMode())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The translucent flag is cleared first because Android ignores statusBarColor
                // while FLAG_TRANSLUCENT_STATUS is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.day_FFFFFF_night_212223)
            }
        } else {
            DeviceUtil.setStatusBarMode(this, 1, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    /**
     * 设置自动滚动的条幅
     */
    private fun setupAutoScrollBanner(comments: List<SportListBean.SportDataBean.CommentsBean>?) {
        // 初始化数据,初始化适配器
        if (EmptyUtils.isEmpty(comments)) {
            // For null or empty comments, nothing is positioned, shown or started.
            return
        }
        val params =
                binding.autoScrollRecyclerView.layoutParams as RelativeLayout.LayoutParams
        // Pushes the strip below the status bar. For example, a 72px bar at density 3 gives 72 +
        // 30 = 102px.
        params.topMargin = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 10f)
        binding.autoScrollRecyclerView.layoutParams = params
        binding.autoScrollRecyclerView.visibility = View.VISIBLE

        // Two horizontal rows, so the comments fill a two-row band that scrolls sideways.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        binding.autoScrollRecyclerView.layoutManager = layoutManager

        // A new adapter is created on each call, replacing any earlier one.
        val olympicAutoScrollAdapter = OlympicAutoScrollAdapter(comments)
        binding.autoScrollRecyclerView.adapter = olympicAutoScrollAdapter

        // 开始滚动,当数据有效且首页才能开始滚动
        binding.autoScrollRecyclerView.start()
    }

    private var mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Every scroll event re-evaluates the status bar, since the nav container's position
            // changes as the list moves.
            updateStatusBarColor()
        }
    }

    /**
     * 初始化 Recycle View
     */
    private fun setupRecyclerView() {
        binding.sportRecycleView.setHasFixedSize(true)
        // 设置不显示头布局
        binding.sportRecycleView.setPullRefreshEnable(false)
        binding.sportRecycleView.setListViewListener(this)
        binding.sportRecycleView.addOnScrollListener(mScrollListener)
        binding.sportRecycleView.setItemViewCacheSize(58)
        binding.sportRecycleView.setLayoutManager(LinearLayoutManager(this))
        // The adapter is bound to this activity's lifecycle and starts with an empty item list, so
        // the list has an adapter before the first response arrives.
        channelAdapter = ChannelRecyclerAdapter(this@OlympicSportActivity, channel, lifecycle)
        if (channelAdapter != null) {
            channelAdapter!!.setChannelId(channel.id)
        }
        channelAdapter?.setItems(ArrayList<Any>())
        // Null checks keep repeated calls from stacking extra header views.
        if (headerContainer == null) {
            headerContainer = FrameLayout(this)
            binding.sportRecycleView.addHeaderView(headerContainer)
        }
        if (navContainer == null) {
            navContainer = FrameLayout(this)
            binding.sportRecycleView.addHeaderView(navContainer)
        }
        binding.sportRecycleView.setAdapter(channelAdapter)
        // Connects the list to the base class page loader; loadPage(page, id) below is its entry
        // point.
        binding.sportRecycleView.setPageLoader(getPageLoader())
        binding.sportRecycleView.setTriggerMode(0)
    }

    override fun loadComplete(dataRequest: DataRequest<*, *, SportListBean>?) {
        // Drops results that arrive after the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        if (binding.sportRecycleView.isHeaderRefreshing) {
            binding.sportRecycleView.collapseHeader()
        }
        // A null result, including one nulled by postExecut for empty page data, returns here. In
        // that case super.loadComplete is never called and the loading view is not hidden.
        val result = dataRequest?.result ?: return

        if (result.data == null) {
            return
        }
        // Decided from the request's string form, such as a URL ending "?page=1" (true) or
        // "?page=2" (false).
        val isFirstPage = isFirstPage(dataRequest?.param.toString())
        if (result.data != null) {
            if (EmptyUtils.isNotEmpty(result.data!!.commentDocId)) {
                articleId = result.data!!.commentDocId!!.toString()
                // The floating comment button appears only on the first page, even though later
                // pages can still update articleId.
                if (EmptyUtils.isNotEmpty(articleId) && isFirstPage) {
                    binding.floatIv.visibility = View.VISIBLE
                    val build: ImageRequest2.Builder<ResourceImageRequest.Builder> =
                            ResourceImageRequest.Builder(this, ResourceUtil.getResource(R.drawable.olympic_float))
                    build.setImageView(binding.floatIv)
                    val resourceBuilder = build as ResourceImageRequest.Builder
                    resourceBuilder.setLoadMode(3)
                    ImageLoader2.load(resourceBuilder.build())
                }
            }
            if (isFirstPage) {
                if (EmptyUtils.isNotEmpty(result.data!!.bannerImg)) {
                    bannerImg = result.data!!.bannerImg!!.toString()
                }
                showRank = "1" == result.data!!.showRank
            }
        }
        // A list with only one unit builds no headers and leaves hasListData unchanged.
        if (result.data?.list != null && result.data!!.list?.size!! > 1) {
            if (isFirstPage) { // 第一页的时候才显示头布局
                showHeader(showRank)
                showSecondNav(result.data!!.list!!)
                // Passes the response's comments, or null when any level is missing;
                // setupAutoScrollBanner ignores null.
                setupAutoScrollBanner(if (dataRequest != null && dataRequest.result != null && dataRequest.result!!.data != null) dataRequest.result!!.data!!.comments else null)
            }
            this.hasListData = true
        }
        // Hiding both before and after super leaves the state view hidden, whatever super does
        // with it.
        binding.loadStateView.hide()
        super.loadComplete(dataRequest)
        binding.loadStateView.hide()
    }

    override fun loadFail(dataRequest: DataRequest<*, *, SportListBean>?) {
        if (isFinishing) {
            return
        }
        if (binding.sportRecycleView.isHeaderRefreshing) {
            binding.sportRecycleView.collapseHeader()
        }
        // firstLoad comes from the base class; the retry view is shown only when the very first
        // load fails.
        if (firstLoad) {
            binding.loadStateView.visibility = View.VISIBLE
            binding.loadStateView.showRetry()
        }
        super.loadFail(dataRequest)
        // When offline, a network error toast is shown. When online with more pages left, the list
        // is put into state 2 instead.
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(this@OlympicSportActivity).showNetworkErrorToast()
        }
        if (NetworkUtil.isConnected() && getPageLoader().hasMore()) {
            binding.sportRecycleView.setState(2)
        }
    }

    /**
     * 初始化
     */
    private fun initViews() {
        binding.loadStateView.setOnRetryListener(this)
        setupRecyclerView()
        val params =
                binding.ivClose.layoutParams as RelativeLayout.LayoutParams
        // Places the close button 15dp below the status bar, because this page draws under it.
        params.topMargin = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 15f)
        binding.ivClose.layoutParams = params
        binding.floatIv.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        // The loading state stays visible until loadComplete hides it or loadFail swaps it for
        // retry.
        binding.loadStateView.showLoading()
    }

    /**
     * 判断是否为首页
     */
    private fun isFirstPage(url: String): Boolean {
        // Only a "page" query value of exactly "1" counts. A missing parameter or "01" returns
        // false.
        return "1" == Uri.parse(url).getQueryParameter("page")
    }

    private fun loadPage(page: Int) {
        // Inserts the page number into Config.OLYMPICS_URL, passes the result through
        // UrlUtil.buildUrl, and keeps the final URL in requestUrl.
        requestUrl = UrlUtil.buildUrl(String.format(Config.OLYMPICS_URL, page)).also { requestUrl = it }
        val request = DataRequest(requestUrl,
                this, SportListBean::class.java, BeanParsers.sportListParser(),
                false, DataRequest.LOAD_NETWORK)
        // The response comes back through postExecut and then loadComplete or loadFail.
        getLoader().startLoading(request)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Closing goes through the overridden finish, so the slide-out animation plays.
            R.id.iv_close -> finish()
            R.id.float_iv -> showCommentWriteDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySportLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding
        // 初始化控件
        initViews()
        // Sends refPage, which readPageStatistic fills from the intent extra; if that extra had no
        // ref, refPage is empty.
        sendPageStatistic()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (channelAdapter != null) {
            channelAdapter!!.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // The strip stops while the page is paused and restarts on resume only if list data has
        // arrived.
        binding.autoScrollRecyclerView.stop()
    }

    override fun onResume() {
        super.onResume()
        if (hasListData) {
            binding.autoScrollRecyclerView.start()
        }
        if (channelAdapter != null) {
            // A new render callback is attached on every resume, and it re-renders the adapter's
            // items through ChannelItemRenderUtil.
            channelAdapter!!.setRenderCallback(object : RenderCallback {
                override fun onRender() {
                    ChannelItemRenderUtil.render(channelAdapter)
                }
            })
        }
    }

    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * updateHeader runs only when the view is first created. A later first-page load reuses the
     * banner and rank flag it was built with. The container is cleared before the view is added
     * again.
     */
    private fun showHeader(showMedalRank: Boolean) {
        if (headerView == null) {
            headerView = OlympicHeaderView(this)
            headerView!!.updateHeader(bannerImg, showMedalRank)
        }
        if (headerContainer != null) {
            headerContainer!!.removeAllViews()
        }
        headerContainer?.addView(headerView)
    }

    /**
     * A response with null or empty pageData has its result nulled before super runs. loadComplete
     * then returns early: for example, a page whose list is empty shows no headers.
     */
    override fun postExecut(dataRequest: DataRequest<*, *, SportListBean>?) {
        val bean = dataRequest?.result
        if (bean != null) {
            val pageData: Collection<*>? = bean.pageData
            if ((pageData == null || pageData.isEmpty()) && dataRequest != null) {
                dataRequest.result = null
            }
        }
        super.postExecut(dataRequest)
    }

    /**
     * Starts this class's request, then lets super decide the return value.
     */
    override fun loadPage(page: Int, id: Int): Boolean {
        loadPage(page)
        return super.loadPage(page, id)
    }

    override fun getLoadableView(): LoadableView? {
        return null
    }

    /**
     * Walks the list from the end, so the last "secondnav" unit is used. The loop stops at that
     * unit even when its items are empty, and then nothing changes.
     */
    private fun showSecondNav(list: ArrayList<ChannelListUnit>) {
        for (i in list.indices.reversed()) {
            val unit = list[i]
            if ("secondnav".equals(unit.type, ignoreCase = true)) {
                if (unit.item != null && !unit.item.isEmpty()) {
                    // The first match creates and attaches the nav view. Later matches only update
                    // its data in place.
                    if (navHeadView == null) {
                        navHeadView = NormalHeadView(this)
                        navHeadView!!.setData(channel, unit.item, unit.listTypeStyle)

                        if (navContainer == null) {
                            navContainer = FrameLayout(this)
                            binding.sportRecycleView.addHeaderView(navContainer)
                        }

                        if (navContainer != null) {
                            navContainer!!.removeAllViews()
                        }
                        navContainer!!.addView(navHeadView)
                        navHeadView!!.setBottomLineStyle("none")
                    } else {
                        navHeadView!!.setData(channel, unit.item, unit.listTypeStyle)
                    }
                }
                break
            }
        }
    }

    /**
     * Left empty because pull refresh is disabled in setupRecyclerView.
     */
    override fun onRefresh() {}

    /**
     * 埋点
     */
    private fun sendPageStatistic() {
        // Reports the page with the aoyun id, the other type, and the ref read from the launching
        // intent.
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.aoyun.toString())
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString())
        pageStatisticBean.setRef(refPage)
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    private fun showCommentWriteDialog() {
        // When offline, only a toast is shown and no dialog opens.
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(this@OlympicSportActivity).showNetworkErrorToast()
            return
        }
        // A new fragment is created on every tap. Clearing both reply fields makes the post a
        // top-level comment, and input is capped at 20 characters.
        commentFragment = NormalCommentWriteFragment()
        val bundle = Bundle()
        val commentParamBean = buildCommentParam()
        commentParamBean.setReplyingComment(null)
        commentParamBean.newReplyComment = null
        commentParamBean.writeCommentTag = StatisticUtil.TagId.t56.toString()
        bundle.putSerializable("comment_param_bean", commentParamBean)
        bundle.putBoolean("from_olmpic", true)
        bundle.putInt("input_max_length", 20)
        bundle.putBoolean("show_write_length_ui", true)
        // The writer receives an empty statistic bean under the same key readPageStatistic reads.
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", PageStatisticBean())
        commentFragment?.setCommentListener(CommentWriteCallback())
        commentFragment?.arguments = bundle
        commentFragment?.show(supportFragmentManager, "comment")
    }

    /**
     * Every callback is a no-op, so publish results and dismissal do not change this page.
     */
    private class CommentWriteCallback : NormalCommentWriteFragment.CommentListener {
        override fun onDismissed() {}
        override fun onPauseSpeech() {}
        override fun onStartSpeech() {}
        override fun onCommentPublished(commentItemBean: CommentNewItemBean) {}
        override fun onPublishResult(state: Int, message: String) {}
    }

    /**
     * These lifecycle, touch and key overrides only delegate to the base class.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the left-in, right-out transition replaces the default one.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
