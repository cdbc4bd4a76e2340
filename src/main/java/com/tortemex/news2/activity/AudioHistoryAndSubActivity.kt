/*
 * Shows a listening-history page and a subscriptions page as two tabs in a ViewPager driven by a
 * SlidingTabLayout, and sends a page statistic each time a page becomes visible. readPageStatistic
 * takes the statistic bean, the starting tab and the channel from the intent. onCreate fills the
 * fragment and title lists, then setupTabs wires the adapter and tab strip and posts a first
 * switchPage for the starting tab. switchPage uses pageId to choose between the intent's tagged
 * statistic and a plain one, then sets pageId to the page type it just reported.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.flyco.tablayout.SlidingTabLayout
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.databinding.AudioHistoryActivityBinding
import com.tortemex.news2.fragment.AudioHistoryFragment
import com.tortemex.news2.fragment.AudioSubFragment
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.ScreenUtil

@NBSInstrumented
class AudioHistoryAndSubActivity : BaseFragmentActivity(), SlidingTabLayout.c{
    var fragments: ArrayList<Fragment> = ArrayList()
    var pageTitles: ArrayList<String> = ArrayList()
    var pageAdapter: MyPageAdapter? = null
    /**
     * Starting tab index from the intent; 0, the default, selects the history page and 1 the
     * subscriptions page.
     */
    var msgTab: Int? = 0
    var channel: Channel? = null

    /**
     * Holds the channel id before the first switch and the previously reported page type after it;
     * switchPage compares it with the channel id.
     */
    var pageId: String? = ""
    var pageType: String? = ""
    lateinit var binding: AudioHistoryActivityBinding

    override fun readPageStatistic() {
        super.readPageStatistic()
        intentStatisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        msgTab = intent.getIntExtra("msg_tab", 0)
        channel = getExtra("extra.com.ifeng.news2.channel") as Channel?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = AudioHistoryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTopMargin()

        pageId = intentStatisticBean?.id.toString()

        // The list order fixes the tab positions that switchPage tests: 0 is history and 1 is
        // subscriptions, matching the titles added below.
        fragments.add(AudioHistoryFragment())
        fragments.add(AudioSubFragment())
        pageTitles.add("我的历史")
        pageTitles.add("我的订阅")
        setupTabs()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun setupTabs() {
        binding.navigatorTabs.setTabGravity(Gravity.CENTER_VERTICAL)
        pageAdapter = MyPageAdapter(supportFragmentManager, fragments, pageTitles)
        binding.viewPager.adapter = pageAdapter
        // With only two pages and a limit of 1, the page next to the visible one is kept alive, so
        // both pages stay created.
        binding.viewPager.offscreenPageLimit = 1
        binding.navigatorTabs.setViewPager(binding.viewPager)
        binding.navigatorTabs.currentTab = msgTab!!
        binding.navigatorTabs.setSlideListener(this)
        binding.navigatorTabs.currentTab = msgTab as Int
        binding.navigatorTabs.setSlideListener(this)
        // Seeding pageId with the channel id makes the first switch to position 0 take the tagged
        // branch that uses the intent's statistic fields.
        pageId = channel?.id
        // Posting defers the first report until after this setup returns, so a statistic is also
        // sent for the page shown on entry, where no page change fires.
        binding.viewPager.post { switchPage(msgTab!!) }
    }

    /**
     * For example, opened on tab 0 with tag "x" and rnum "3", pageId equals the channel id, so the
     * tagged call gets rnum "x_3". Then pageId becomes the history type. Switching to tab 1
     * reports with that type, and returning to 0 sends a plain statistic carrying the
     * subscriptions type. When both channel and pageId are null, they compare equal and the tagged
     * branch runs.
     */
    fun switchPage(position: Int) {
        if (position == 0) {
            if (pageAdapter!!.getItem(position) is AudioHistoryFragment) {
                pageType = StatisticUtil.StatisticPageType.audiomy.toString()
                if (pageId == channel?.id) {
                    val tag: String? = intentStatisticBean.tag
                    var rnum: String? = intentStatisticBean.rnum
                    if (!TextUtils.isEmpty(tag)) {
                        rnum = tag + "_" + rnum
                    }
                    (pageAdapter!!.getItem(position) as AudioHistoryFragment).sendPageStatisticWithTag(pageId, intentStatisticBean.tag, intentStatisticBean.src, rnum, intentStatisticBean.showtype)
                } else {
                    (pageAdapter!!.getItem(position) as AudioHistoryFragment).sendPageStatistic(pageId)
                }
            }
        } else if (position == 1) {
            // instantiateItem returns the fragment the pager actually holds at this position,
            // which can differ from the list entry getItem returns.
            val page = pageAdapter!!.instantiateItem(binding.viewPager, position)
            if (page is AudioSubFragment) {
                pageType = StatisticUtil.StatisticPageType.audiomysub.toString()
                page.reportPageStatistic(pageId)
                page.refreshData()
            }
        }
        // The page just shown becomes the reference for the next switch
        pageId = pageType
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called by the tab layout when the selected page changes.
     */
    override fun onPageSelected(position: Int) {
        switchPage(position)
    }

    /**
     * Serves fragments and titles from the two lists by the same index; the fragment manager must
     * be non-null.
     */
    class MyPageAdapter(fm: FragmentManager?, mFragments: ArrayList<Fragment>, mPageTitleList: ArrayList<String>) : FragmentStatePagerAdapter(fm!!) {
        var fragments: ArrayList<Fragment>? = mFragments
        var titles: ArrayList<String>? = mPageTitleList

        override fun getCount(): Int {
            return fragments?.size!!
        }

        override fun getItem(position: Int): Fragment {
            return fragments?.get(position)!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles?.get(position)
        }
    }

    /**
     * These overrides only surround the base behaviour with instrumentation calls and return its
     * result unchanged.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent)
        return super.dispatchTouchEvent(motionEvent)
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
     * Pushes the top bar below the status bar by that bar's height; the cast requires the bar's
     * parent to be a LinearLayout, and binding must already be inflated.
     */
    fun applyTopMargin() {
        val params = binding.topBar.layoutParams as LinearLayout.LayoutParams
        params.topMargin = ScreenUtil.getStatusBarHeight(this)
        binding.topBar.layoutParams = params
    }

}
