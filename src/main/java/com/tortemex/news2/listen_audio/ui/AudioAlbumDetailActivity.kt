/*
 * Shows one audio album. It reads the album url and source page from the launching intent,
 * requests album data, and on success binds the cover, title and subscribe icon, then builds two
 * tabs backed by a pager: a catalogue list and an intro. The loaded AudioAlbumBean is kept in
 * albumBean, and AlbumPagerAdapter reads it whenever it creates a tab's fragment, so tabs are set
 * up only after a load completes. The subscribe button toggles a follow through FollowUtil and
 * flips the stored state and icon on success. Lifecycle, click, touch and key callbacks are
 * wrapped in instrumentation begin/end calls.
 */
package com.tortemex.news2.listen_audio.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.AudioAlbumLayoutBinding
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.EmptyUtils
import unnamed.FollowUtil
import unnamed.LoadableView
import unnamed.Logger
import unnamed.ScreenUtil
import unnamed.TabItem
import unnamed.ThemeUtil
import unnamed.UrlUtil

/**
 * 专辑详情
 */
@NBSInstrumented
class AudioAlbumDetailActivity : ListLoadableActivity<AudioAlbumBean>(), View.OnClickListener {

    /**
     * Tab and pager page selected in setupTabs; nothing here changes it from 0, so the catalogue
     * tab opens first.
     */
    private var tabIndex = 0
    private var pagerAdapter: AlbumPagerAdapter? = null
    /**
     * Shared with AlbumPagerAdapter, whose count and titles come from it; position 0 is the
     * catalogue and 1 the intro.
     */
    private var tabs = mutableListOf<TabItem>()
    private var albumBean: AudioAlbumBean? = null
    private var albumUrl: String? = null
    /**
     * Page number appended to the request url; it starts at 1 and is moved past the server's
     * current page after each successful load.
     */
    private var page = 1
    private var fromPage: String? = null
    private var subsId: String? = null
    private lateinit var binding: AudioAlbumLayoutBinding

    /**
     * 是否订阅
     */
    private var subscribed: Boolean? = false

    companion object {
        private val TAG: String = AudioAlbumDetailActivity::class.java.simpleName
    }

    /**
     * albumUrl comes from the Extension's url and is used both for requests and by the catalogue
     * fragment.
     */
    override fun initIntentData() {
        super.initIntentData()
        val extension = getIntentExtra("extra.com.ifeng.news2.link", null) as Extension?
        if (extension != null) {
            extension.aid
        }
        if (extension != null) {
            extension.tid
        }
        albumUrl = extension?.url
        fromPage = getIntentExtra("extra.com.ifeng.news2.from.page", null) as String?
    }

    override fun getLoadableView(): LoadableView? {
        return binding.loadAlbumView
    }

    /**
     * The size check stops the two tabs from being added again if another load completes. An
     * offscreenPageLimit equal to the tab count (2) keeps both pages alive while swiping.
     */
    private fun setupTabs() {

        val categoryTabBuilder = TabItem.newBuilder()
        categoryTabBuilder.setTitleText("目录")
        val category = categoryTabBuilder.create()

        val introTabBuilder = TabItem.newBuilder()
        introTabBuilder.setTitleText("简介")
        val intro = introTabBuilder.create()

        if (tabs.size == 0) {
            tabs.add(category)
            tabs.add(intro)
        }

        binding.secondTabs.setTabBetweenMarginWidthPx(ScreenUtil.dip2px(this, 26f))
        binding.secondTabs.setTabs(tabs)
        binding.secondTabs.setCurrentItem(tabIndex)

        // Created only after albumBean is set, because getItem reads albumBean when it builds each
        // fragment.
        pagerAdapter = AlbumPagerAdapter(supportFragmentManager)
        binding.viewPager.currentItem = tabIndex
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.adapter = pagerAdapter

        this.binding.secondTabs.setViewPager(binding.viewPager)
        binding.loadAlbumView.hideAll()
    }

    /**
     * A null album leaves image url and title null and shows the unsubscribed icon. The subscribed
     * icon depends on night mode, the same choice onClick makes after a toggle.
     */
    private fun bindAlbumInfo(album: AudioAlbumBean.DataBean.InfoBean?) {

        binding.albumImg.setImageUrl(album?.thumbnail)
        binding.albumSource.text = album?.title

        val subResId: Int
        if (album != null && album.isSubs) {
            subResId = if (ThemeUtil.isNightMode()) {
                R.drawable.audio_subed
            } else {
                R.drawable.audio_list_subed
            }
        } else {
            subResId = R.drawable.audio_sub
        }
        binding.subButton.setImageResource(subResId)
    }

    private fun initView() {
        binding.loadAlbumView.setBackButton(true, this)
        binding.loadAlbumView.setOnRetryListener { v -> this.onRetryClick(v) }

        // Pushes the close button down by the status bar height.
        val drawYellow = binding.closeButton.layoutParams as RelativeLayout.LayoutParams
        drawYellow.topMargin = ScreenUtil.getStatusBarHeight(this)
        binding.closeButton.layoutParams = drawYellow
        binding.closeButton.setOnClickListener(this)
        binding.subButton.setOnClickListener(this)
        if (ThemeUtil.isNightMode()) {
            binding.albumTopImg.visibility = View.GONE
        } else {
            binding.albumTopImg.visibility = View.VISIBLE
        }
        Logger.info(TAG, "request initView")
        // The first request uses page 1; the loading state shown next is cleared by hideAll in
        // loadComplete.
        requestData()
        reportPageStatistic()
        binding.loadAlbumView.showLoading()
    }

    /**
     * Retries with the current page value; page only changes on a successful load, so a failed
     * first request is retried with page 1.
     */
    private fun onRetryClick(v: View) {
        Logger.debug(TAG, "request onRetry")
        requestData()
    }

    /**
     * Results are ignored once the activity is finishing or destroyed, and when the result is
     * null. An empty item list calls resetView and returns before any tabs are built. Otherwise it
     * stores the subscription id and state, advances page, and binds the header and tabs.
     */
    override fun loadComplete(request: DataRequest<*, *, AudioAlbumBean>?) {
        Logger.info(TAG, String.format("loadComplete %s", request?.result))
        if (isDestroyed || isFinishing) {
            return
        }

        if (request == null || request.result == null) {
            return
        }

        albumBean = request.result
        val dataBean = albumBean?.list
        val cids = dataBean?.list
        if (dataBean == null || EmptyUtils.isEmpty(cids)) {
            Logger.warn(TAG, String.format("loadComplete list=%s", cids))
            binding.loadAlbumView.resetView()
            return
        }

        val infoBean = dataBean.info
        subsId = infoBean?.subsId
        subscribed = if (infoBean != null) {
            infoBean.isSubs
        } else {
            null
        }
        // Example: the server reports current_page 1, so page becomes 1 and then 2; if
        // current_page is 0 or below, page just increments from its previous value.
        if (dataBean.current_page > 0) {
            page = dataBean.current_page
        }
        page++

        bindAlbumInfo(infoBean)
        setupTabs()

        binding.loadAlbumView.hideAll()
    }

    override fun loadFail(request: DataRequest<*, *, AudioAlbumBean>?) {
        super.loadFail(request)
    }

    fun isSubscribed(): Boolean? {
        return subscribed
    }

    /**
     * Adds the common parameters to albumUrl and appends the page, e.g. page 1 gives "&page=1" at
     * the end. Cache is off and refresh is forced, and the response comes back through
     * loadComplete or loadFail.
     */
    private fun requestData() {
        var requestUrl = UrlUtil.appendCommonParams(albumUrl)
        val url = StringBuilder(requestUrl)
        url.append("&page=").append(page)

        Logger.debug(TAG, String.format("request %s", url))
        val request = DataRequest(url.toString(), this, String::class.java, BeanParsers.audioAlbumBeanParser(), DataRequest.LOAD_NETWORK_FIRST)
        request.setUseCache(false)
        request.setRefresh(true)
        IfengNewsApp.getNetworkClient().addRequest(request)
    }

    /**
     * Close and back ids finish the activity. The subscribe button is ignored while subscribed is
     * null; otherwise the current state is passed to FollowUtil.changeSubscribe.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        val id = v?.id
        if (id == R.id.iv_close || id == R.id.image_back) {
            finish()
        } else if (id == R.id.iv_sub) {
            val subscribed = this.subscribed
            if (subscribed != null) {
                val subbed = subscribed!!
                FollowUtil.changeSubscribe(this, subsId, subbed, object : FollowUtil.SubscribeCallback {

                    // Re-reads the state on success and flips it: true becomes false with the
                    // unsubscribed icon, and anything else becomes true with the
                    // night-mode-dependent subscribed icon. The finishing check keeps it from
                    // touching views of a closed activity.
                    override fun onSuccess() {
                        if (isDestroyed || isFinishing) {
                            return
                        }

                        var subbed: Boolean
                        val subed: Int
                        val isSubscribed = this@AudioAlbumDetailActivity.isSubscribed()
                        if (isSubscribed == true) {
                            subbed = false
                            subed = R.drawable.audio_sub
                        } else {
                            subbed = true
                            subed = if (ThemeUtil.isNightMode()) {
                                R.drawable.audio_subed
                            } else {
                                R.drawable.audio_list_subed
                            }
                        }
                        binding.subButton.setImageResource(subed)
                        setSubscribed(subbed)
                    }

                    override fun onFailure() {

                    }
                })
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)

        // Must be inflated before initView, which reads the binding, as does getLoadableView.
        binding = AudioAlbumLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 专辑、目录、详情  相关的统计
     * fromPage为"audiocate"时，ref上报为"audiocate"，showtype、rnum、src置空；
     * 否则沿用来源页的ref、showtype、rnum、src。
     */
    private fun reportPageStatistic() {
        // statisticBean and sourceBean are inherited; this page statistic is started once, from
        // initView.
        statisticBean.id = sourceBean.id
        statisticBean.type = sourceBean.type
        if (!TextUtils.isEmpty(fromPage)
                && TextUtils.equals(fromPage, "audiocate")) {
            statisticBean.ref = (StatisticUtil.StatisticPageType.audiocate.toString())
            statisticBean.showtype = (null)
            statisticBean.rnum = (null)
            statisticBean.src = (null)
        } else {
            statisticBean.ref = (sourceBean.ref)
            statisticBean.showtype = (sourceBean.showtype)
            statisticBean.rnum = (sourceBean.rnum)
            statisticBean.src = (sourceBean.src)
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
    }

    override fun postExecut(request: DataRequest<*, *, AudioAlbumBean>?) {
        super.postExecut(request)
    }

    fun setSubscribed(subscribed: Boolean?) {
        this.subscribed = subscribed
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Creates each tab's fragment on demand: position 1 gets the intro, any other position gets
     * the catalogue list, which also requires albumUrl to be non-null. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed.
     */
    private inner class AlbumPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 1) {
                AudioAlbumIntroFragment.newInstance(albumBean)
            } else {
                AudioAlbumListFragment.newInstance(
                        albumBean, albumUrl!!, null, "from_album_activity")
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position].titleText
        }
    }
}
