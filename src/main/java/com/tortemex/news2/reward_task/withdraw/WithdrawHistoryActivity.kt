/*
 * Shows withdrawal history in a ViewPager with three tabs: all records, credited records and
 * records in progress. onCreate builds the pager with empty lists and then asks WithdrawDao for
 * history. On success, setHistoryData splits the records by status, and refreshPageList runs on
 * the UI thread. refreshPageList rebuilds the adapter, keeps the selected tab, and pushes the
 * matching list into the visible fragment. The activity and HistoryPagerAdapter each keep their
 * own status lists; the adapter's lists are filled only through setData. Records with status 1 are
 * collected into failList, but the only tab that shows them is the all tab.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.databinding.RewardWithdrawHistoryActivityBinding
import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.DeviceUtil
import unnamed.Logger
import unnamed.ScreenUtil
import unnamed.TabItem
import unnamed.ViewUtils
import unnamed.WithdrawDao
import unnamed.WithdrawHistoryListener

/**
 * 提现历史
 */
@NBSInstrumented
class WithdrawHistoryActivity : BaseFragmentActivity() {

    lateinit var binding: RewardWithdrawHistoryActivityBinding

    /**
     * Replaced with a new adapter on every setupViewPager call.
     */
    private var pagerAdapter: HistoryPagerAdapter? = null

    /** 当前 tab 位置 */
    private var currentTab = 0

    /**
     * allList takes the response list itself. The other three lists are cleared and refilled on
     * each setHistoryData call.
     */
    private var allList = arrayListOf<WithdrawHistoryItem>()
    private var failList = arrayListOf<WithdrawHistoryItem>()
    private var goingList = arrayListOf<WithdrawHistoryItem>()
    private var successList = arrayListOf<WithdrawHistoryItem>()

    /**
     * TAB_TITLES defines the page order: index 0 is all, 1 is credited (status 3) and 2 is in
     * progress (status 2). getCount, getPageTitle and both position mappings rely on this order.
     */
    companion object HistoryLauncher {

        /** 类型选项 */
        private val TAB_TITLES = arrayOf("全部", "已入账", "进行中")

        /**
         * 启动提现历史页面
         */
        fun start(context: Context?) {
            // A null context makes the call a no-op.
            context?: return
            val intent = Intent(context, WithdrawHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = RewardWithdrawHistoryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyStatusBarPadding()

        binding.topBackIv.setOnClickListener {
            finish()
        }

        // The pager is built first with empty lists so the tabs appear at once; requestHistory
        // fills them in later.
        setupViewPager()
        requestHistory()

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /** 发起历史记录请求 */
    private fun requestHistory() {
        // Both callbacks return early if the activity is already destroyed, and view work is
        // posted through runOnUiThread.
        WithdrawDao.requestHistory(object : WithdrawHistoryListener {

            override fun onSuccess(bean: WithdrawHistoryBean) {
                // The lists are split before the destroyed check, so they are updated even when
                // the page is gone.
                setHistoryData(bean.data!!)
                Logger.d("WithdrawHistoryActivity", "onRequestHistorySuccess total=${allList.size}" +
                        ", fail=${failList.size}, going=${goingList.size}, success=${successList.size}")
                if (ViewUtils.isActivityDestroyed(this@WithdrawHistoryActivity)) {
                    return
                }
                runOnUiThread {
                    refreshPageList()
                }
            }

            // A failed request is only logged; the pager keeps whatever lists it already shows,
            // which are empty on the first load.
            override fun onFail() {
                Logger.info("WithdrawHistoryActivity", "onRequestHistoryFail")
                if (ViewUtils.isActivityDestroyed(this@WithdrawHistoryActivity)) {
                    return
                }
                runOnUiThread { }
            }
        })

    }

    /**
     * 提现记录信息保存下来, 按照 tab 类型保存列表, 清空历史数据
     *
     * @param totalList 接口返回的总数据列表
     */
    fun setHistoryData(totalList: ArrayList<WithdrawHistoryItem>) {
        // For example, statuses [3, 1, 2, 3] give success 2, fail 1, going 1 and all 4. Any status
        // outside 1 to 3 is kept only in allList.
        allList = totalList
        failList.clear()
        goingList.clear()
        successList.clear()
        for (data in totalList) {
            when (data.status) {
                1 -> failList.add(data)
                2 -> goingList.add(data)
                3 -> successList.add(data)
            }
        }
    }

    /** 刷新页面的列表 */
    private fun refreshPageList() {
        // The position is saved first because setupViewPager installs a fresh adapter and then
        // restores currentItem from currentTab.
        currentTab = binding.viewpager.currentItem
        setupViewPager()
        // 刷新 adapter 数据, 然后更新当前位置的 Fragment
        pagerAdapter?.let {
            it.setData(allList)
            it.notifyDataSetChanged()

            // This position-to-list mapping mirrors getItem. instantiateItem returns the fragment
            // the adapter holds for that position, creating it through getItem if needed, and
            // setDataThenUpdate then pushes the list and title into it.
            val position = if (binding.viewpager != null) binding.viewpager.currentItem else 0
            val list = when (position) {
                0 -> allList
                1 -> successList
                2 -> goingList
                else -> arrayListOf<WithdrawHistoryItem>()
            }
            (it.instantiateItem(binding.viewpager, position) as WithdrawHistoryFragment?)?.setDataThenUpdate(list, it.getPageTitle(position))
        }
    }

    /** 初始化 ViewPager */
    private fun setupViewPager() {

        // Each call builds a new adapter on the activity's support fragment manager and fills it
        // from allList.
        pagerAdapter = HistoryPagerAdapter(this.supportFragmentManager)
        pagerAdapter?.setData(allList)
        binding.viewpager.let { vp ->
            vp.adapter = pagerAdapter
            // With three pages, a limit of 2 keeps every page alive once it has been created.
            vp.offscreenPageLimit = 2
            vp.currentItem = currentTab
        }

        binding.tabs.let { tab ->
            val tabList = arrayListOf<TabItem>()
            // One TabItem is created per title, in the same order as the pages.
            for (title in TAB_TITLES) {
                tabList.add(TabItem.TabItemBuilder()
                        .setTitle(title)
                        .build())
            }
            tab.setTabs(tabList)
            tab.setCurrentItem(currentTab)
            // The 23 dp gap between tabs is converted to pixels.
            tab.setTabBetweenMarginWidthPx(ScreenUtil.dp2px(IfengNewsApp.getInstance(), 23f))
            // The tab strip is attached after the pager's adapter and current item are set.
            tab.setViewPager(binding.viewpager)
        }

    }

    /** 适配顶部安全区域, 添加空白占位 */
    private fun applyStatusBarPadding() {
        // If no padding is needed, the placeholder keeps its layout height.
        if (!DeviceUtil.needsStatusBarPadding(this)) return
        binding.topStatusBarPlaceholder.let {
            val lp = it.layoutParams
            lp.height = ScreenUtil.getStatusBarHeight(this)
            it.layoutParams = lp
        }
    }

    /** viewpager适配器 */
    class HistoryPagerAdapter(fm: FragmentManager?) :
        FragmentStatePagerAdapter(fm!!) {
        /**
         * position indexes TAB_TITLES directly; getCount limits it to 0 to 2.
         */
        override fun getPageTitle(position: Int): String {
            return TAB_TITLES[position]
        }
        /**
         * These are the adapter's own lists, separate from the activity's, and only setData fills
         * them.
         */
        private var allList = arrayListOf<WithdrawHistoryItem>()
        private var failList = arrayListOf<WithdrawHistoryItem>()
        private var goingList = arrayListOf<WithdrawHistoryItem>()
        private var successList = arrayListOf<WithdrawHistoryItem>()

        /**
         * Uses the same status split as setHistoryData, applied to the adapter's copies of the
         * lists.
         */
        fun setData(totalList: ArrayList<WithdrawHistoryItem>) {
            allList = totalList
            failList.clear()
            goingList.clear()
            successList.clear()
            for (data in totalList) {
                when (data.status) {
                    1 -> failList.add(data)
                    2 -> goingList.add(data)
                    3 -> successList.add(data)
                }
            }
            Logger.d("WithdrawHistoryActivity", "adapter setData total=${totalList.size}, fail=${failList.size}" +
                    ", going=${goingList.size}, success=${successList.size}")
        }

        override fun getCount(): Int {
            return TAB_TITLES.size
        }

        /**
         * Each page gets a fragment with its title and list from the split done in setData; any
         * position outside 0 to 2 gets an empty list.
         */
        override fun getItem(position: Int): Fragment {
            Logger.d("WithdrawHistoryActivity", "adapter getItem position=$position, ${getPageTitle(position)}" +
                    ", total=${allList.size}" +
                    ", fail=${failList.size}, going=${goingList.size}, success=${successList.size}")
            return when (position) {
                0 -> {
                    WithdrawHistoryFragment.newInstance(getPageTitle(position), allList)
                }
                1 -> {
                    WithdrawHistoryFragment.newInstance(getPageTitle(position), successList)
                }
                2 -> {
                    WithdrawHistoryFragment.newInstance(getPageTitle(position), goingList)
                }
                else -> {
                    WithdrawHistoryFragment.newInstance(getPageTitle(position), arrayListOf<WithdrawHistoryItem>())
                }
            }
        }
    }

    /**
     * This override and the lifecycle overrides below only report to instrumentation and then
     * defer to super.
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
