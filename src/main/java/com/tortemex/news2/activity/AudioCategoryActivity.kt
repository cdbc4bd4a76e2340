/*
 * Shows audio categories in a side list, a horizontal row of tags for the chosen category, and a
 * paged album list for the current category and tag. Startup inflates the layout, wires the lists,
 * sends a page statistic and then loads categories. applyCategoryData picks the starting category,
 * selectTag rebuilds the tags, and refreshList asks for album page 1. Album pages go through
 * requestData to the inherited loader with this activity as callback, so loadComplete and loadFail
 * choose between a full-area error and a load-more footer state by page. categoryId, tagName and
 * page together make up the album URL.
 */
package com.tortemex.news2.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.adapter.AudioTagListAdapter
import com.tortemex.news2.bean.AudioCategoryBean
import com.tortemex.news2.bean.AudioCategoryData
import com.tortemex.news2.bean.AudioCategoryTagBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.databinding.AudioCategoryActivityBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity
import java.util.ArrayList
import unnamed.AudioCategoryAdapter
import unnamed.DataRequest
import unnamed.DensityUtil
import unnamed.EmptyUtils
import unnamed.LoadCallback
import unnamed.LoadableView
import unnamed.BeanParsers
import unnamed.NetworkUtil
import unnamed.ScreenUtil
import unnamed.ToastManager
import unnamed.UrlUtil

@NBSInstrumented
class AudioCategoryActivity : ListLoadableActivity<AudioCategoryData>(),
    AdapterView.OnItemClickListener,
    View.OnClickListener,
    AudioTagListAdapter.OnTagSelectedListener {
    /**
     * Page of the latest album request, where 1 is the first page; it decides whether a failure or
     * an empty result replaces the whole album area or only changes the footer.
     */
    private var page = 0
    /**
     * Starts as the intent extra, then is replaced by the id of the category actually selected;
     * while it is empty, requestData sends nothing.
     */
    private var categoryId: String? = null
    lateinit var viewBinding: AudioCategoryActivityBinding
    /**
     * Shared with tagListAdapter and created in initCategoryList, so that method must run before
     * initTagList or the adapter would receive null.
     */
    private var tagList: ArrayList<AudioCategoryTagBean>? = null
    /**
     * Tag inserted into the album URL; it is set to the first tag when the category changes and to
     * the tapped tag when the user picks one.
     */
    private var tagName: String? = null
    private var tagListAdapter: AudioTagListAdapter? = null
    private var categoryAdapter: AudioCategoryAdapter? = null
    /**
     * Shared with categoryAdapter and cleared and refilled in place, so the adapter keeps seeing
     * the same list object.
     */
    private var categoryItems: ArrayList<AudioCategoryBean.DataBean.DataItem>? = null
    /**
     * Optional category-list URL from the intent; when empty, the default config URL is used.
     */
    private var categoryUrl: String? = null
    private var channelAdapter: ChannelRecyclerAdapter? = null

    /**
     * A first-page failure swaps the album area to an error view whose retry calls back into
     * onRetry, while later pages only set footer state 1. Being offline additionally shows a
     * toast.
     */
    override fun loadFail(request: DataRequest<*, *, AudioCategoryData?>?) {
        super.loadFail(request)
        if (isFinishing) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(this).showNoNetworkToast()
        }
        if (page == 1) {
            viewBinding.albumLoadWrapper.setOnRetryListener(this)
            viewBinding.albumLoadWrapper.setEmptyImg(resources.getDrawable(R.drawable.loading_failure_err))
            viewBinding.albumLoadWrapper.showError()
        } else {
            viewBinding.albumRecyclerView.setLoadMoreState(1)
        }
    }

    override fun getLoadableView(): LoadableView? {
        return viewBinding.albumLoadWrapper
    }

    override fun loadComplete(context: DataRequest<*, *, AudioCategoryData?>) {
        if (isFinishing || isDestroyed) {
            return
        }
        val data = context.getResult()
        //专辑加载完成
        if (data != null && currentPage >= data.getPageSum()) {
            viewBinding.albumRecyclerView.setLoadMoreState(2) //不需要加载更多
        }
        // Non-empty data shows the content. An empty page 1 shows the error view, and an empty
        // later page marks the end of the list. In both branches the base class still receives the
        // result.
        if (context.getResult() != null && context.getResult()!!.getData() != null && context.getResult()!!
                .getData().size > 0
        ) {
            viewBinding.albumLoadWrapper.showContent()
            super.loadComplete(context)
        } else {
            if (page == 1) {
                viewBinding.albumLoadWrapper.showError()
            } else {
                viewBinding.albumRecyclerView.setLoadMoreState(2) //不需要加载更多
            }
            super.loadComplete(context)
        }
    }

    /**
     * Retry restarts from page 1 for the current category and tag.
     */
    override fun onRetry(view: View?) {
        super.onRetry(view)
        page = 1
        requestData(page)
    }

    private fun initChannelAdapter() {
        // The album adapter is tied to this activity's lifecycle and starts with an empty item
        // list.
        channelAdapter = ChannelRecyclerAdapter(this, lifecycle)
        channelAdapter?.setItems(ArrayList<Any>())
        viewBinding.albumRecyclerView.setAdapter(channelAdapter)
    }

    override fun initIntentData() {
        super.initIntentData()
        // Category id and URL come from string extras. The statistic bean is cast to a non-null
        // type, so the launching intent must carry it.
        categoryId = getIntentExtra("extra.com.ifeng.news2.audio.category.cate.id") as String?
        categoryUrl = getIntentExtra("extra.com.ifeng.news2.url") as String?
        pageStatisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    /**
     * Called by the page loader for load-more. It records the index so later callbacks know which
     * page they answer, sends the request, and then defers to the base class.
     */
    override fun loadPage(index: Int, count: Int): Boolean {
        page = index
        requestData(page)
        return super.loadPage(index, count)
    }

    /**
     * Order matters: the lists must be built before requestCategories, whose callback updates
     * them, and initCategoryList must create tagList before initTagList passes it on.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        viewBinding = AudioCategoryActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.backButton.setOnClickListener(this)
        viewBinding.categoryLoadWrapper.setOnRetryListener { requestCategories() }
        adjustTopMargin()
        initCategoryList()
        initTagList()
        initRecyclerView()
        sendPageStatistic()
        requestCategories()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Marks the page type as other and prefixes rnum with the tag before sending a single
     * statistic; for example, tag "a" with rnum "3" becomes "a_3".
     */
    private fun sendPageStatistic() {
        val bean = pageStatisticBean
        bean.setId(bean.getId())
        bean.setType(StatisticUtil.StatisticPageType.other.toString())
        bean.setRnum(bean.getTag() + "_" + bean.getRnum())
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
        bean.getId()
    }

    /**
     * Called once categories have arrived: switches the category wrapper to its content and makes
     * the album pane visible.
     */
    private fun showLoading() {
        if (isFinishing) {
            return
        }
        if (viewBinding.categoryLoadWrapper != null) {
            viewBinding.categoryLoadWrapper.showContent()
        }
        viewBinding.albumLayout.setVisibility(View.VISIBLE)
    }

    /**
     * Reverse of showLoading, used when categories are missing or fail: shows the category error
     * view and hides the album pane.
     */
    private fun hideLoading() {
        if (isFinishing) {
            return
        }
        if (viewBinding.categoryLoadWrapper != null) {
            viewBinding.categoryLoadWrapper.showError()
        }
        viewBinding.albumLayout.setVisibility(View.GONE)
    }

    /**
     * 调整topbar margin兼容全面屏
     */
    private fun adjustTopMargin() {
        // Moves the top bar down by the status bar height so the bar is not drawn under it.
        val ll = viewBinding.topBarLayout.layoutParams as LinearLayout.LayoutParams
        ll.topMargin = ScreenUtil.getStatusBarHeight(this)
        viewBinding.topBarLayout.layoutParams = ll
    }

    /**
     * Album list setup: vertical layout, no pull-to-refresh, no item animations, and paging
     * through the inherited page loader. It stays in the loading state until the first result
     * arrives.
     */
    private fun initRecyclerView() {
        viewBinding.albumLoadWrapper.setOnRetryListener(this)
        viewBinding.albumLoadWrapper.showLoading()
        viewBinding.albumRecyclerView.setLayoutManager(LinearLayoutManager(this))
        viewBinding.albumRecyclerView.setTriggerMode(0)
        viewBinding.albumRecyclerView.setItemViewCacheSize(58)
        viewBinding.albumRecyclerView.setItemAnimator(null)
        viewBinding.albumRecyclerView.setPullRefreshEnable(false)
        val pageListener = getPageLoader()
        viewBinding.albumRecyclerView.setPageLoader(pageListener)
        initChannelAdapter()
    }

    /**
     * Adds 4dp on each side of every tag, so neighbouring tags sit 8dp apart.
     */
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = DensityUtil.dp2px(4f)
            outRect.right = DensityUtil.dp2px(4f)
        }
    }

    /**
     * Creates the backing lists that the category and tag adapters keep references to.
     */
    private fun initCategoryList() {
        categoryItems = ArrayList()
        viewBinding.categoryListView.setOnItemClickListener(this)
        categoryAdapter = AudioCategoryAdapter(this, categoryItems)
        viewBinding.categoryListView.setAdapter(categoryAdapter)
        viewBinding.categoryListView.setOnItemClickListener(this)
        tagList = ArrayList()
    }

    private fun initTagList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        viewBinding.tagListView.setLayoutManager(layoutManager)
        tagListAdapter = AudioTagListAdapter(tagList, this)
        viewBinding.tagListView.setAdapter(tagListAdapter)
        viewBinding.tagListView.addItemDecoration(SpaceItemDecoration())
    }

    /**
     * Uses the intent URL when present and the default otherwise. A non-empty item list goes to
     * applyCategoryData, while an empty result or a failure hides the albums and shows the
     * category error with retry.
     */
    private fun requestCategories() {
        viewBinding.categoryLoadWrapper.showLoading()
        var url = Config.AUDIO_CATEGORY_LIST
        if (!TextUtils.isEmpty(categoryUrl)) {
            url = categoryUrl
        }
        val dataRequest = DataRequest(
            UrlUtil.buildUrl(
                url
            ), object : LoadCallback<AudioCategoryBean?> {
                override fun loadComplete(request: DataRequest<*, *, AudioCategoryBean?>?) {
                    // The callback can arrive after the screen has closed, so views are left alone
                    // in that case.
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    val bean = request?.getResult()
                    if (bean?.getData() != null && bean.getData()?.item != null && EmptyUtils.isNotEmpty(bean.getData()
                            ?.item)
                    ) {
                        applyCategoryData(bean)
                    } else {
                        hideLoading()
                    }
                }

                override fun postExecut(request: DataRequest<*, *, AudioCategoryBean?>?) {}
                override fun loadFail(request: DataRequest<*, *, AudioCategoryBean?>?) {
                    hideLoading()
                }
            },
            AudioCategoryBean::class.java,
            BeanParsers.audioCategoryParse(),
            false,
            DataRequest.LOAD_NETWORK
        )
        IfengNewsApp.getNetworkClient().execute(dataRequest)
    }

    /**
     * Selection pass: with a categoryId, the matching item is selected and all others are cleared.
     * With no id or no match, index stays 0. For example, ids x, y, z with categoryId y give index
     * 1.
     */
    private fun applyCategoryData(bean: AudioCategoryBean) {
        categoryItems?.clear()
        categoryItems?.addAll(bean.getData()?.item!!)
        var index = 0
        if (!TextUtils.isEmpty(categoryId)) {
            for (i in categoryItems!!.indices) {
                if (TextUtils.equals(categoryId, categoryItems?.get(i)?.id)) {
                    index = i
                    categoryItems?.get(i)?.setSelected(true)
                } else {
                    categoryItems?.get(i)?.setSelected(false)
                }
            }
        }
        // Replaces categoryId with the chosen item's id, so an unknown or missing intent id falls
        // back to the first category. The tags and albums then follow that choice.
        categoryId = categoryItems?.get(index)?.id
        selectTag(index)
        categoryItems?.get(index)?.setSelected(true)
        categoryAdapter?.notifyDataSetChanged()
        viewBinding.categoryListView.smoothScrollToPosition(index)
        showLoading() //记着要显示
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Only the back button is handled here; any other click passes through without effect.
        if (v?.id == R.id.audio_category_iv_back) {
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        NBSActionInstrumentation.onItemClickEnter(view, i)
        // Single selection: only the tapped row stays marked, then the tags are rebuilt and the
        // albums reload for the new category.
        for (j in categoryItems!!.indices) {
            categoryItems!![j].setSelected(j == i)
        }
        categoryAdapter?.notifyDataSetChanged()
        categoryId = categoryItems?.get(i)?.id
        selectTag(i)
        NBSActionInstrumentation.onItemClickExit()
    }

    /**
     * Rebuilds the tag row from the category's string tags, selects the first and reloads the
     * albums for it. A category with no tags hides the row and empties the album list without
     * sending a request.
     */
    private fun selectTag(index: Int) {
        val bean = categoryItems?.get(index)
        val taglist = bean?.taglist as ArrayList<String>
        if (taglist.isNotEmpty()) {
            viewBinding.tagListView.setVisibility(View.VISIBLE)
            tagList?.clear()
            for (i in taglist.indices) {
                val tag = AudioCategoryTagBean()
                tag.setTagName(taglist[i])
                tag.setSelected(i == 0)
                tagList?.add(tag)
            }
            tagListAdapter?.notifyDataSetChanged()
            tagName = tagList?.get(0)?.getTagName()
            refreshList()
        } else {
            viewBinding.tagListView.setVisibility(View.GONE)
            channelAdapter?.clearItemsNotify()
        }
    }

    override fun onTagSelected(index: Int) {
        // A tap on a tag keeps the category and reloads the albums from page 1 with the new tag
        // name.
        if (tagList!!.size > index) { //避免数组下标越界
            tagName = tagList!![index].getTagName()
            //专辑切换tag 先清空内存数据再请求
            refreshList()
        }
    }

    /**
     * 专辑切换tag调用
     */
    private fun refreshList() {
        // Resets paging, marks a refresh and sets footer state 3 before the request. Old album
        // items are cleared only while the base class's current page is at most 1.
        resetPage()
        refreshing = true
        viewBinding.albumRecyclerView.setLoadMoreState(3)
        if (currentPage <= 1) {
            if (channelAdapter != null) channelAdapter!!.clearItemsNotify()
        }
        page = 1
        requestData(page)
    }

    /**
     * The format receives the category id, tag name and page in that order. The request is forced
     * to refresh, tries the network first, and runs on the inherited loader with this activity as
     * callback.
     */
    private fun requestData(page: Int) {
        if (TextUtils.isEmpty(categoryId)) {
            return
        }
        val url = String.format(Config.AUDIO_CATEGORY_DATA, categoryId, tagName, page)
        val request = DataRequest(
            UrlUtil.buildUrl(
                url
            ), this, AudioCategoryData::class.java, BeanParsers.audioCategoryDataParse(),
            false, DataRequest.LOAD_NETWORK_FIRST, false
        )
        request.setForceRefresh(true)
        getLoader().execute(request)
    }

    /**
     * This and the following overrides only wrap the base behaviour with instrumentation begin and
     * end calls.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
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
}
