/*
 * Shows a tabbed list of hot-topic pages behind a collapsing header whose content is fetched from
 * the network. onCreate starts loadHeaderData. On success the callback stores navList, shareInfo
 * and chConfig, then builds the tabs and pager, the banner and the share buttons. A failed or
 * empty response shows the retry view instead. The page statistics chain each report's ref to the
 * previous tab's staticId. The share dialog and the screen-share card both read the tab currently
 * shown in the pager, and the card also gets up to 8 labelled hot-spot items from that page.
 */
package com.tortemex.news2.activity

import android.os.Bundle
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
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.HotHeaderNavBean
import com.tortemex.news2.bean.ShareScreenCardBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.ActivityNewHotListBinding
import com.tortemex.news2.fragment.NewHotListFragment
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.util.AppBarStateChangeListener
import com.tortemex.news2.util.AppBarStateChangeListener.State
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.DeviceUtil
import unnamed.EmptyUtils
import unnamed.IntentRouter
import unnamed.ImageLoader2
import unnamed.LoadCallback
import unnamed.NetworkUtil
import unnamed.ScreenUtil
import unnamed.DensityUtil
import unnamed.ShareDialog2
import unnamed.ShareResultHandler
import unnamed.TabItem
import unnamed.ToastManager
import unnamed.UrlUtil

/**
 * Acts as its own click handler for the back and share views and as the screen-share listener of
 * the share dialog it opens.
 */
@NBSInstrumented
class NewHotListActivity : BaseFragmentActivity(), View.OnClickListener, ShareDialog2.ScreenShareListener {
    /**
     * Nav request address taken from the intent; when it is null or empty, loadHeaderData uses
     * Config.HOT_LIST_NAV_URL instead.
     */
    private var url: String? = null
    /**
     * Starts as the ref of the incoming statistic bean; each sendPageStatistic then replaces it
     * with the staticId it just reported, so the next report names the previous tab as its ref.
     */
    private var pageRef: String? = null
    /**
     * Sent with the first page report only, because setupTabs clears it right after that report.
     */
    private var pageTag: String? = null
    /**
     * Stays null until a load succeeds; its order matches the tab order and the pager positions,
     * and ViewPagerAdapter reads it with !!.
     */
    private var navList: List<HotHeaderNavBean.DataBean.NavBean>? = null
    /**
     * While this is null, the share dialog and the screen-share card do nothing.
     */
    private var shareInfo: HotHeaderNavBean.DataBean.ShareInfoBean? = null
    private var chConfig: HotHeaderNavBean.DataBean.ChConfigBean? = null
    private lateinit var binding: ActivityNewHotListBinding

    /**
     * Maps a nav id to its tab icon; setupTabs gives any id not listed here the comment icon.
     */
    private val iconMap = HashMap<String, Int>().apply {
        put("hotspotlist", R.drawable.hot_icon)
        put("localhotspotlist", R.drawable.hot_local_icon)
        put("mustseelist", R.drawable.hot_refresh_icon)
        put("themelist", R.drawable.hot_theme_icon)
        put("commentlist", R.drawable.hot_comment_icon)
    }

    /**
     * Success state: the normal content with a white back icon; returns early while the activity
     * is finishing.
     */
    private fun setLightHeader() {
        if (isFinishing) return
        binding.loadableViewWrapper?.showNormal()
        binding.backIcon.setImageResource(R.drawable.custom_page_back_white)
    }

    /**
     * Error state: the retry view with a grey back icon, so the icon stays visible on that view.
     */
    private fun setDarkHeader() {
        if (isFinishing) return
        binding.loadableViewWrapper?.showRetryView()
        binding.backIcon.setImageResource(R.drawable.custom_page_back_grey)
    }

    /**
     * A null state returns with no change. COLLAPSED gives a solid red tab bar over a plain pager
     * background; every other state uses a transparent bar over the description drawable.
     */
    private fun onAppBarStateChanged(state: State?) {
        when (state ?: return) {
            State.COLLAPSED -> {
                binding.content.tabBar.setBackgroundColor(resources.getColor(R.color.color_F54343))
                binding.content.viewPager.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
            }

            State.EXPANDED -> {
                binding.content.tabBar.setBackgroundColor(resources.getColor(R.color.transparent))
                binding.content.viewPager.setBackgroundResource(R.drawable.hot_spot_desc_bg)
            }

            else -> {
                binding.content.tabBar.setBackgroundColor(resources.getColor(R.color.transparent))
                binding.content.viewPager.setBackgroundResource(R.drawable.hot_spot_desc_bg)
            }
        }
    }


    /**
     * Reads the request url and the incoming statistic bean; if no bean was passed, pageRef and
     * pageTag stay null.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        url = getExtra("extra.com.ifeng.news2.url") as String?
        intentStatisticBean =
            intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean?
        pageRef = intentStatisticBean?.ref
        pageTag = intentStatisticBean?.tag
    }

    override fun onScreenShareClick() {
        // Without loaded share info, tapping screen share does nothing.
        val shareInfo = shareInfo ?: return
        val shareCardBean = ShareScreenCardBean()
        shareCardBean.shareUrl = shareInfo.weburl
        shareCardBean.shareTitle = shareInfo.title
        shareCardBean.shareDesc = shareInfo.desc
        // The staticId of the tab the pager shows now; it is null if navList is null.
        shareCardBean.documentId = navList?.get(binding.content.viewPager.currentItem)?.staticId
        shareCardBean.shareImageUrl = shareInfo.thumbnail
        shareCardBean.currentType = 11
        shareCardBean.mChannel = Channel(navList?.get(binding.content.viewPager.currentItem)?.staticId)

        val bundle = Bundle()
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", shareCardBean)
        // The list is empty unless the current tab is the hotspotlist page.
        bundle.putSerializable("com.tortemex.news2.activity.card_share_hotspot_list_info", getHotSpotItems())
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", null)
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", null)

        val extension = Extension()
        extension.type = "typeShareScreenNewActivity"
        val channel = Channel(chConfig?.staticId)
        // Routing goes by the extension type, and the channel comes from chConfig.
        IntentRouter.navigate(this@NewHotListActivity, extension, 0, channel, bundle)
    }

    /**
     * Takes items from the current page only when that page's nav id is "hotspotlist", skips
     * adverts and items without a hotLabel, and stops at 8. For example [advert, A(label), B(no
     * label), C(label)] gives [A, C]. Any other page, or no adapter items, gives an empty list.
     */
    private fun getHotSpotItems(): ArrayList<ChannelItemBean> {
        val hotSpotItems = ArrayList<ChannelItemBean>()

        // The cast needs the adapter that setupTabs installs; share actions only become reachable
        // after a load has stored shareInfo and built the tabs.
        val viewPagerAdapter = binding.content.viewPager.adapter as ViewPagerAdapter
        // setPrimaryItem sets this field, so it is null until the pager has settled on a page.
        val currentFragment: NewHotListFragment? = viewPagerAdapter.currentFragment

        if (currentFragment == null || "hotspotlist" != currentFragment.getNavId()) return hotSpotItems
        val recyclerAdapter = currentFragment.getAdapter()
        if (recyclerAdapter == null || recyclerAdapter.items == null) return hotSpotItems
        for (element in currentFragment.getAdapter()!!.items!! as List<*>) {
            val item = element as ChannelItemBean
            if ("advert" != item.type && item.hotLabel != null) {
                hotSpotItems.add(item)
                if (hotSpotItems.size == 8) break
            }
        }
        return hotSpotItems
    }

    /**
     * Values at or below 0.00001 snap to 0 and values above 0.99999 snap to 1, so the faded views
     * reach full transparency or full opacity.
     */
    private fun updateHeaderAlpha(alpha: Float) {
        val clampedAlpha = if (alpha <= 0.00001) 0f else if (alpha > 0.99999) 1f else alpha
        binding.content.apply {
            bannerTitle.setAlpha(clampedAlpha)
            collapsedBar.setAlpha(clampedAlpha)
            collapsedTitle.setAlpha(clampedAlpha)

            // Tests the raw alpha, not the clamped one, so the bar turns red only when the offset
            // equals the whole scroll range. For example an offset of -150 with a range of 300
            // gives 0.5, and the bar stays transparent.
            if (alpha.toDouble() == 1.0) {
                tabBar.setBackgroundColor(resources.getColor(R.color.color_F54343))
            } else {
                tabBar.setBackgroundColor(resources.getColor(R.color.transparent))
            }
        }
    }



    /**
     * Two view ids each map to back and to share. Back finishes the activity; share opens the
     * dialog only when the network is available and otherwise shows a network-error toast.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.load_back_iv, R.id.image_back -> finish()
            R.id.load_img_share, R.id.img_share -> {
                if (NetworkUtil.isNetworkAvailable()) {
                    showShareDialog()
                } else {
                    ToastManager.getInstanceWithContext(this).showNetworkErrorToast()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * One NewHotListFragment per nav entry, built by position. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        var currentFragment: NewHotListFragment? = null
            private set

        /**
         * Created only in setupTabs, after navList has been stored, so the !! finds a list.
         */
        override fun getCount(): Int = navList!!.size

        override fun getItem(position: Int): Fragment {
            val navBean: HotHeaderNavBean.DataBean.NavBean = navList!![position]
            return NewHotListFragment.newInstance(navBean.url, navBean.staticId, navBean.id)
        }

        /**
         * Records the page the pager treats as current, for getHotSpotItems. The cast holds
         * because getItem only creates NewHotListFragment pages.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentFragment = `object` as NewHotListFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }

    /**
     * The binding must be inflated before any view access. The retry listener runs the same
     * loadHeaderData, so a failed load can be repeated from the retry view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActivityNewHotListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        DeviceUtil.setStatusMode(this, 1, false)

        // 设置重试
        binding.loadableViewWrapper.setOnRetryListener { loadHeaderData() }
        loadHeaderData()

        // 点击事件
        bindClickListeners()

        // 调整页面各view顶部距离
        adjustTopMargins()

        // 监听header布局滑动展开折叠
        binding.content.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                onAppBarStateChanged(state)
            }

            // alpha = |offset| / totalScrollRange. For example an offset of -120 with a range of
            // 240 fades the collapsed bar and titles to 0.5.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val totalRange = binding.content.appBarLayout.totalScrollRange
                val alpha = Math.abs(verticalOffset).toFloat() / totalRange.toFloat()
                updateHeaderAlpha(alpha)
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * A null banner leaves the banner views unchanged. The title bitmap keeps its aspect ratio at
     * a width of 184dp: a 400x100 bitmap gets a height of 0.25 × dpToPx(184). A missing bitmap or
     * one with zero width is skipped before the division.
     */
    private fun showBanner(bannerBean: HotHeaderNavBean.DataBean.BannerBean?) {
        bannerBean?.let {
            binding.content.bannerTitle.setText(it.title)
            binding.content.bannerImage.setImageUrl(it.img)
            ImageLoader2.loadBitmap(
                this,
                it.titleImg,
                0,
                0,
                Int.MIN_VALUE,
                Int.MIN_VALUE
            ) { bitmap ->
                if (null == bitmap || 0 == bitmap.width) return@loadBitmap
                val width = bitmap.getWidth()
                val height = bitmap.getHeight()
                val newHeight = ((height.toFloat() / width) * ScreenUtil.dpToPx(this, 184f)).toInt()
                val params = binding.content.titleImage.layoutParams
                params.height = newHeight
                binding.content.titleImage.layoutParams = params
                binding.content.titleImage.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * All four back and share views route to onClick.
     */
    private fun bindClickListeners() {
        binding.shareIcon.setOnClickListener(this)
        binding.content.imgShare.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.content.imageBack.setOnClickListener(this)
    }


    /**
     * Both share buttons are shown only when the share info has a non-empty weburl; otherwise they
     * keep their layout visibility.
     */
    private fun showShareButtons(shareInfo: HotHeaderNavBean.DataBean.ShareInfoBean?) {
        if (shareInfo != null) {
            if (!shareInfo.weburl.isNullOrEmpty()) {
                binding.content.imgShare.setVisibility(View.VISIBLE)
                binding.shareIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Builds one tab per nav entry. firstPos becomes the index of the last entry marked default,
     * or 0 if none is; for defaults at 1 and 3 the pager opens on 3.
     */
    private fun setupTabs(navs: List<HotHeaderNavBean.DataBean.NavBean>) {
        var firstPos = 0
        val tabs = navs.mapIndexed { index, nav ->
            val icon = iconMap[nav.id] ?: R.drawable.hot_comment_icon
            TabItem.Builder().apply {
                setTitle(nav.name)
                setShowIcon(true)
                setIconRes(icon)
            }.build().also {
                if (nav.isDefault) firstPos = index
            }
        }

        // loadHeaderData only calls this with a non-empty list, so in practice the block always
        // runs.
        if (tabs.isNotEmpty()) {
            // Keeps up to two pages on each side of the current one alive.
            binding.content.viewPager.offscreenPageLimit = 2
            val pagerAdapter = ViewPagerAdapter(supportFragmentManager)
            binding.content.viewPager.adapter = pagerAdapter
            binding.content.tabBar.setViewPagerAndTabs(binding.content.viewPager, tabs)
            binding.content.tabBar.setCurrentItem(firstPos)
            binding.content.viewPager.currentItem = firstPos
            binding.content.viewPager.setScrollEnabled(false)
            // Added after the initial currentItem is set, so that selection fires no callback; the
            // explicit report below covers the first page, and each later tab change sends its own
            // report.
            binding.content.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    sendPageStatistic(navs[position].staticId)
                }
            })
            sendPageStatistic(navs[firstPos].staticId)
            // Only the first report carries the incoming tag.
            pageTag = null
        }
    }

    /**
     * Shows loading, then requests the nav header. loadComplete fills the page on success, and
     * both an empty response and loadFail show the retry view.
     */
    private fun loadHeaderData() {
        binding.loadableViewWrapper.showLoading()
        val requestUrl = if (url.isNullOrEmpty()) Config.HOT_LIST_NAV_URL else url
        val request = DataRequest(
            UrlUtil.appendCommonParams(requestUrl as String),
            object : LoadCallback<HotHeaderNavBean?> {
                override fun loadComplete(dataRequest: DataRequest<*, *, HotHeaderNavBean?>?) {
                    // The response can arrive after the activity has closed, and then no views are
                    // touched.
                    if (isFinishing || isDestroyed) return
                    val bean = dataRequest?.getResult()
                    if (bean == null || bean.data == null) {
                        // 异常处理：数据为空
                        setDarkHeader()
                        return
                    }
                    val data = bean.data!!
                    val navBeans = data.nav
                    // A nav list that is absent or judged empty gets the same retry view as a
                    // failed request.
                    if (!EmptyUtils.isNotEmpty(navBeans)) {
                        // 异常处理：无数据
                        setDarkHeader()
                        return
                    }
                    // These fields are stored before setupTabs because the pager adapter and the
                    // share actions read them.
                    navList = navBeans!!
                    this@NewHotListActivity.shareInfo = data.shareInfo
                    chConfig = data.chConfig
                    setupTabs(navBeans)
                    showBanner(data.banner)
                    showShareButtons(data.shareInfo)
                    setLightHeader()
                }

                override fun loadFail(dataRequest: DataRequest<*, *, HotHeaderNavBean?>?) {
                    // 异常处理：请求失败
                    setDarkHeader()
                }

                override fun postExecut(dataRequest: DataRequest<*, *, HotHeaderNavBean?>?) {}
            },
            HotHeaderNavBean::class.java,
            BeanParsers.hotHeaderNavParser(),
            false,
            DataRequest.LOAD_NETWORK
        )
        // The request is queued on the app's network client, and the result comes back through the
        // callback above.
        IfengNewsApp.getNetworkClient().addRequest(request)
    }

    /**
     * Example: with an incoming ref R, opening tab A reports id A with ref R; switching to B then
     * reports id B with ref A.
     */
    private fun sendPageStatistic(currentSId: String?) {
        var pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = currentSId
        pageStatisticBean.ref = pageRef
        pageStatisticBean.type = StatisticUtil.StatisticPageType.newsgroup.toString()
        pageStatisticBean.tag = pageTag
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
        pageRef = currentSId
    }


    /**
     * The collapsed bar is as tall as the status bar plus 44dp. The toolbar and the back layout
     * move below the status bar. The tab container is pulled up by the status bar height plus 63dp
     * so that it overlaps the header. The collapsed title starts fully transparent, which matches
     * the expanded state.
     */
    private fun adjustTopMargins() {
        binding.content.collapsedTitle.alpha = 0f
        var layoutParams = binding.content.collapsedBar.layoutParams as ViewGroup.MarginLayoutParams
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        layoutParams.height = statusBarHeight + DensityUtil.dpToPx(44f)
        binding.content.collapsedBar.layoutParams = layoutParams
        layoutParams =
            binding.content.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        binding.content.toolbarContainer.layoutParams = layoutParams

        // 设置返回键位置
        var layoutParamsBackIcon = binding.loadBackLayout.layoutParams as FrameLayout.LayoutParams
        layoutParamsBackIcon.topMargin = statusBarHeight
        binding.loadBackLayout.layoutParams = layoutParamsBackIcon

        // 设置tab上浮距离
        layoutParams =
            binding.content.tabContainer.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = -(statusBarHeight + DensityUtil.dpToPx(63f))
        binding.content.tabContainer.layoutParams = layoutParams
    }

    /**
     * Does nothing until share info has loaded. Screen share is enabled only when getHotSpotItems
     * finds items, which means the current tab must be hotspotlist with labelled items.
     */
    private fun showShareDialog() {
        if (shareInfo != null) {
            val thumbUrl = ArrayList<String>().apply {
                add(shareInfo!!.thumbnail)
            }
            val shareResultHandler = ShareResultHandler(this@NewHotListActivity)
            val shareDialog = ShareDialog2(
                this@NewHotListActivity,
                shareResultHandler,
                shareInfo!!.weburl,
                shareInfo!!.title,
                shareInfo!!.desc,
                thumbUrl,
                navList?.get(binding.content.viewPager.currentItem)?.staticId,
                StatisticUtil.StatisticPageType.newsgroup.toString(),
                BaseShareUtil.ArticleType.other,
                null,
                Channel(chConfig?.staticId),
                "",
                "",
                null,
                null,
                false,
                null,
                null,
                navList?.get(binding.content.viewPager.currentItem)?.staticId, true
            )
            if (getHotSpotItems() != null && getHotSpotItems().size > 0) {
                shareDialog.setScreenShareEnabled(true)
            }
            shareDialog.setScreenShareListener(this@NewHotListActivity)
            shareDialog.show(this@NewHotListActivity)
        }
    }

    override fun supportsSwipeDismiss(): Boolean {
        return true
    }

    /**
     * These overrides pass each event or lifecycle step to super, wrapped in instrumentation
     * hooks.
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
