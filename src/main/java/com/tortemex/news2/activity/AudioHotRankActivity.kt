/*
 * Shows an audio hot-rank page as swipeable tabs, one AudioHotRankFragment per navigation item
 * fetched from the network. readPageStatistic stores the rank id, url and statistic bean from the
 * intent; onCreate then lays out the views, starts loading the navigation list, and reports a page
 * view. A successful load fills navBeans, which the pager adapter reads, and opens the tab whose
 * id matches the requested rank. App-bar scrolling fades the toolbar, and collapsing it changes
 * the back icon and status-bar mode. Each report uses pageRef as its referrer and then moves
 * pageRef to the reported id.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.AudioHotRankNavBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.databinding.ActivityAudioHotRankBinding
import com.tortemex.news2.fragment.AudioHotRankFragment
import com.tortemex.news2.util.AppBarStateChangeListener
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.DensityUtil
import unnamed.DeviceUtil
import unnamed.EmptyUtils
import unnamed.LoadCallback
import unnamed.ScreenUtil
import unnamed.TabItem
import unnamed.UrlUtil

@NBSInstrumented
class AudioHotRankActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * 上一个页面添加的id
     */
    private var pageRef: String? = null

    /**
     * Lateinit and read in reportPageView during onCreate, so readPageStatistic must have assigned
     * it by then or the read throws.
     */
    private lateinit var intentStatisticBean: PageStatisticBean
 
    lateinit var binding: ActivityAudioHotRankBinding

    private var rankId: String? = null

    private var url: String? = null

    /**
     * Stays null until a load returns a non-empty list; the adapter dereferences it with !!, so
     * the adapter is attached only after this is set.
     */
    private var navBeans: java.util.ArrayList<AudioHotRankNavBean.DataBean.NavItemBean>? = null

    /**
     * Maps a navigation item id to its tab icon; buildTabs gives ids missing from this map the
     * hot-play icon.
     */
    private val navIcons: HashMap<String, Int> = HashMap()

    init {
        navIcons["hotplay"] = R.drawable.iv_audio_rank_hot_play
        navIcons["newest"] = R.drawable.iv_audio_rank_newest
        navIcons["praise"] = R.drawable.iv_audio_rank_praise
    }

    override fun readPageStatistic() {
        super.readPageStatistic()
        // A null or empty rankId leaves the first tab selected; the statistic-bean cast below
        // throws if the intent lacks that extra.
        rankId = getExtra("extra.com.ifeng.news2.audio.hot.rank.id") as String?
        url = getExtra("extra.com.ifeng.news2.url") as String?
        intentStatisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean")
                as PageStatisticBean
        // Seeds the referrer chain with the previous page's ref.
        pageRef = intentStatisticBean.ref
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAudioHotRankBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DeviceUtil.setStatusBarMode(this, 1, false)
        // Retry after an error simply repeats the whole navigation load.
        binding.loadingView.setOnRetryListener { loadNavData() }
        loadNavData()
        bindClickListeners()
        applyTopMargins()

        binding.contentLayout.appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                updateAppBarState(state)
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                super.onOffsetChanged(appBarLayout, offset)
                val totalRange = binding.contentLayout.appbar.totalScrollRange
                // The offset becomes more negative as the bar collapses, so this runs from 0
                // (expanded) to 1 (fully collapsed); offset -150 with range 300 gives 0.5.
                val percent = kotlin.math.abs(offset).toFloat() / totalRange
                applyScrollAlpha(percent)
            }
        })
        reportPageView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun applyTopMargins() {
        // The toolbar starts hidden and fully transparent; the first offset callback makes it
        // visible and sets its alpha.
        binding.contentLayout.flToolbar.alpha = 0f
        binding.contentLayout.flToolbar.visibility = View.GONE
        val ctLp = binding.contentLayout.ctToolbar.layoutParams as ViewGroup.MarginLayoutParams
        val statusH = ScreenUtil.getStatusBarHeight(this)
        // Toolbar height is 44dp plus the status bar, and the header is pulled up by 63dp plus the
        // status bar, so the header extends beneath both bars.
        ctLp.height = DensityUtil.dp2px(44f) + statusH
        binding.contentLayout.ctToolbar.layoutParams = ctLp
        val tblp = binding.contentLayout.ltToolbar.layoutParams as ViewGroup.MarginLayoutParams
        tblp.topMargin = statusH
        binding.contentLayout.ltToolbar.layoutParams = tblp
        val frameLp = binding.loadFailBackIv.layoutParams as FrameLayout.LayoutParams
        frameLp.topMargin = statusH
        binding.loadFailBackIv.layoutParams = frameLp
        binding.loadFailBackIv.visibility = View.GONE
        binding.contentLayout.backIv.visibility = View.VISIBLE
        val headerLp = binding.contentLayout.headerView.layoutParams as ViewGroup.MarginLayoutParams
        headerLp.topMargin = -(DensityUtil.dp2px(63f) + statusH)
        binding.contentLayout.headerView.layoutParams = headerLp
    }

    private fun bindClickListeners() {
        binding.loadFailBackIv.setOnClickListener(this)
        binding.contentLayout.backIv.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)
        when (view?.id) {
            // Both the error-state back button and the toolbar back button close the page.
            R.id.load_fail_back_iv, R.id.image_back -> finish()
            else -> {}
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun loadNavData() {
        binding.loadingView.showLoading()
        // An empty or missing url extra falls back to the configured navigation endpoint.
        val urlStr = UrlUtil.buildUrl(if (TextUtils.isEmpty(url)) Config.AUDIO_HOT_RANK_NAV_URL else url)
        val request = DataRequest(urlStr, object : LoadCallback<AudioHotRankNavBean> {
            override fun postExecut(request: DataRequest<*, *, AudioHotRankNavBean>?) {}
            override fun loadComplete(request: DataRequest<*, *, AudioHotRankNavBean>?) {
                // The response can arrive after the activity has gone, so view updates are skipped
                // then.
                if (isFinishing || isDestroyed) return
                val beanResp = request?.getResult()
                val data = beanResp?.data
                // A missing body or an empty item list is treated like a network failure, showing
                // the error view with retry.
                if (data == null || !EmptyUtils.isNotEmpty(data.item)) {
                    showError(); return
                }
                navBeans = data.item
                buildTabs(navBeans!!)
                showContent()
            }

            override fun loadFail(request: DataRequest<*, *, AudioHotRankNavBean>?) { showError() }
        }, AudioHotRankNavBean::class.java, BeanParsers.audioHotRankNavParse(), false, DataRequest.LOAD_NETWORK)
        IfengNewsApp.getNetworkClient().addRequest(request)
    }

    /**
     * Builds one tab per navigation item, in list order, and picks the start index by matching
     * each item's id against rankId.
     */
    private fun buildTabs(navs: ArrayList<AudioHotRankNavBean.DataBean.NavItemBean>) {
        val tabs = ArrayList<TabItem>()
        var initIndex = 0
        for ((index, navBean) in navs.withIndex()) {
            val icon = navIcons[navBean.id]
            val builder = TabItem.TabItemBuilder()
            builder.setTitle(navBean.name)
            builder.setShowIcon(true)
            builder.setIconRes(icon ?: R.drawable.iv_audio_rank_hot_play)
            val tab = builder.build()
            // When several items share the matching id, the last one wins; rankId "newest" at
            // index 1 gives initIndex 1.
            if (!TextUtils.isEmpty(rankId) && TextUtils.equals(navBean.id, rankId))
                initIndex = index
            tabs.add(tab)
        }
        if (tabs.isNotEmpty()) {
            // Keeps up to two pages on each side of the current one alive.
            binding.contentLayout.vp.offscreenPageLimit = 2
            val adapter = HotRankPagerAdapter(supportFragmentManager)
            binding.contentLayout.vp.adapter = adapter
            binding.contentLayout.tabLayout.setViewPagerAndTabs(binding.contentLayout.vp, tabs)

            // Tab strip and pager are moved to the start index together so the highlighted tab and
            // the visible page agree.
            binding.contentLayout.tabLayout.setCurrentItem(initIndex)
            binding.contentLayout.vp.currentItem = initIndex

            // Registered after the start page is set, so that initial selection is not reported as
            // a page switch.
            binding.contentLayout.vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    reportPageSwitch(navs[position].staticId)
                }
            })
        }
    }

    private fun showContent() {
        if (this.isFinishing) return
        binding.loadingView?.showNormal()
        binding.loadFailBackIv.visibility = View.GONE
        binding.contentLayout.backIv.visibility = View.VISIBLE
    }

    private fun showError() {
        if (this.isFinishing) return
        binding.loadingView?.showError()
        // In the error state the standalone back button replaces the toolbar one, because the
        // content area is not shown.
        binding.loadFailBackIv.visibility = View.VISIBLE
        binding.contentLayout.backIv.visibility = View.GONE
        binding.contentLayout.backTv.visibility = View.GONE
    }

    /**
     * COLLAPSED shows the grey back icon, the themed toolbar background, the title and the
     * alternate status-bar mode; every other state restores the white icon, transparent background
     * and default mode.
     */
    private fun updateAppBarState(state: AppBarStateChangeListener.State?) {
        if (state == null) return
        when (state) {
            AppBarStateChangeListener.State.COLLAPSED -> {
                binding.contentLayout.backIv.setImageResource(R.drawable.custom_page_back_grey)
                binding.contentLayout.flToolbar.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
                binding.contentLayout.backTv.visibility = View.VISIBLE
                DeviceUtil.setStatusBarMode(this, 1, true)
            }
            AppBarStateChangeListener.State.EXPANDED -> {
                binding.contentLayout.backIv.setImageResource(R.drawable.custom_page_back_white)
                binding.contentLayout.flToolbar.setBackgroundColor(resources.getColor(R.color.transparent))
                binding.contentLayout.backTv.visibility = View.GONE
                DeviceUtil.setStatusBarMode(this, 1, false)
            }
            else -> {
                binding.contentLayout.backIv.setImageResource(R.drawable.custom_page_back_white)
                binding.contentLayout.flToolbar.setBackgroundColor(resources.getColor(R.color.transparent))
                binding.contentLayout.backTv.visibility = View.GONE
                DeviceUtil.setStatusBarMode(this, 1, false)
            }
        }
    }

    /**
     * Values within 1e-5 of either end snap to it: 0.000005 becomes 0, 0.999995 becomes 1, 0.5 is
     * kept.
     */
    private fun applyScrollAlpha(percent: Float) {
        val clamped = when {
            percent.toDouble() <= 1e-5 -> 0f
            percent.toDouble() > 0.99999 -> 1f
            else -> percent
        }
        binding.contentLayout.backTv.alpha = clamped
        // This holds whenever the offset is within the scroll range, so scrolling shows the
        // toolbar with a solid background and lets its alpha carry the fade.
        if (percent <= 1f) {
            // 保证渐变期间可见
            binding.contentLayout.flToolbar.visibility = View.VISIBLE
            binding.contentLayout.flToolbar.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
        }
        binding.contentLayout.flToolbar.alpha = clamped
    }

    /**
     * These overrides only wrap the base behaviour with performance-monitoring calls before or
     * around super.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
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
     * With this behaviour only the visible fragment reaches the resumed state, and the page count
     * always comes from navBeans.
     */
    private inner class HotRankPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int { return navBeans!!.size }
        override fun getItem(position: Int): Fragment {
            val bean = navBeans!![position]
            // Each page gets its navigation item's url, statistic id and id.
            return AudioHotRankFragment.newInstance(bean.url, bean.staticId, bean.id)
        }
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            val fragment = `object` as AudioHotRankFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }

    /**
     * 页面统计，首次进入页面
     */
    private fun reportPageView() {
        // Reports this page with the intent's id and the incoming referrer, then makes that id the
        // referrer for the next report. Intent ref "A" with id "B" reports B from A, leaving
        // pageRef as "B".
        val bean = PageStatisticBean()
        bean.id = intentStatisticBean.id
        bean.ref = pageRef
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        //统计页面
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
        pageRef = bean.id
    }

    /**
     * 页面统计，页面切换
     */
    private fun reportPageSwitch(spidStr: String) {
        // Reports a tab change by its statistic id, using the last reported page as referrer. From
        // pageRef "B", selecting a tab with staticId "C" reports C from B, and pageRef becomes
        // "C".
        val bean = PageStatisticBean()
        bean.id = spidStr
        bean.ref = pageRef
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        //统计页面
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
        pageRef = spidStr
    }
 
}
