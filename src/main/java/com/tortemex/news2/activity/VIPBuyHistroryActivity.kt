/*
 * Loads and shows a paged list of VIP purchase records. initRecyclerView binds a pager to the
 * list, and both loadPage (page requests) and onRetry call loadHistory, which builds a tokened URL
 * and starts a network-only load through the app's bean loader. Results come back in loadComplete
 * or loadFail, which use pageState to choose between a full-screen empty or error view for the
 * first page and a footer state for later pages. onCreate forces day mode when required, sets up
 * the views and sends a page statistic.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.adapter.VIPBuyHistoryListAdapter
import com.tortemex.news2.bean.VIPBuyHistoryListBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.databinding.ActivityExchangeVipListBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity

import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.DeviceUtil
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ThemeUtil
import unnamed.ToastManager
import unnamed.UrlUtil

@NBSInstrumented
class VIPBuyHistroryActivity : ListLoadableActivity<VIPBuyHistoryListBean>(), View.OnClickListener {

    /**
     * Created in initRecyclerView with an empty item list; it stays null until then.
     */
    var adapter :VIPBuyHistoryListAdapter? = null

    lateinit var binding: ActivityExchangeVipListBinding
    /**
     * The page number most recently requested; 1 means first page, so load callbacks show the
     * full-screen empty or error view only for it.
     */
    var pageState = 0

    override fun checkLoginState(): Boolean {
        return true
    }

    /**
     * The launching intent must carry a PageStatisticBean under this key, because the non-null
     * cast fails otherwise.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        intentStatisticBean =
            intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    /**
     * The bean read from the intent is modified in place, with its id set to vipbuy and its type
     * set to other, then submitted as a new page statistic.
     */
    fun reportPageStatistic() {
        val statisticBean = intentStatisticBean
        statisticBean.id = StatisticUtil.StatisticPageType.vipbuy.toString()
        statisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        statisticBean.ref = intentStatisticBean.ref
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
    }

    /**
     * Config.VIP_BUY_HISTORY is a format string that takes the page number, so pageNo 2 fills its
     * placeholder with 2 before the token parameters are appended.
     */
    fun buildHistoryUrl(pageNo: Int): String {
        val url = String.format(Config.VIP_BUY_HISTORY, pageNo)
        return UrlUtil.addParamsWithToken(url)
    }

    override fun supportsSwipeDismiss(): Boolean {
        return true
    }

    /**
     * Pull-to-refresh is off, so new data comes only from pager-driven loads and retries; the
     * wrapper shows loading until the first callback replaces it.
     */
    fun initRecyclerView() {
        binding.vipExchangeList.setHasFixedSize(true)
        binding.vipExchangeList.setPullRefreshEnable(false)
        binding.vipExchangeList.setItemViewCacheSize(58)
        binding.vipExchangeList.layoutManager = LinearLayoutManager(this)

        adapter = VIPBuyHistoryListAdapter(this)
        adapter?.setItems(ArrayList())
        binding.vipExchangeList.adapter = adapter

        val adLoader = getPager()
        binding.vipExchangeList.bindPager(adLoader)
        binding.vipExchangeList.setTriggerMode(0)
        binding.wrapper.showLoading()
        // Retry taps reach onRetry, which restarts from page 1.
        binding.wrapper.setOnRetryListener(this)
    }

    override fun getLoadableView(): LoadableView? {
        return null
    }

    fun loadHistory(pageNo: Int) {
        // Only the first page forces a refresh; later pages are plain network loads.
        val forceRefresh = pageNo == 1
        val request = DataRequest(
            buildHistoryUrl(pageNo),
            this,
            VIPBuyHistoryListBean::class.java,
            BeanParsers.vipBuyHistoryListParser(),
            forceRefresh,
            DataRequest.LOAD_NETWORK,
            false
        )
        IfengNewsApp.getBeanLoader().startLoading(request)
    }

    override fun loadComplete(context: DataRequest<*, *, VIPBuyHistoryListBean>) {
        // Returning early here skips super.loadComplete as well, so a finished or destroyed
        // activity never updates the pager or views.
        if (isFinishing || isDestroyed) {
            return
        }
        val vipBuyHistoryListBean = context.getResult()
        super.loadComplete(context)
        // A server is_end of "1" puts the footer in state 2, the same state used when a later page
        // comes back empty.
        if (TextUtils.equals("1", vipBuyHistoryListBean.getDataBean()?.getIs_end())) {
            binding.vipExchangeList.updateFooterState(2)
        }
        if (vipBuyHistoryListBean.data != null && vipBuyHistoryListBean.data.isNotEmpty()) {
            binding.wrapper.showNormal()
        } else {
            // For example, an empty page 3 only sets footer state 2, while an empty page 1
            // replaces the screen with the no-data image and a retry view.
            if (pageState == 1) {
                binding.wrapper.setEmptyImg(resources.getDrawable(R.drawable.icon_no_vip_exchange_data))
                binding.wrapper.showRetryView()
            } else {
                binding.vipExchangeList.updateFooterState(2)
            }
        }
    }

    override fun loadFail(request: DataRequest<*, *, VIPBuyHistoryListBean>) {
        // Unlike loadComplete, super runs before the finishing check, and only isFinishing is
        // checked here.
        super.loadFail(request)
        if (isFinishing) {
            return
        }
        // The network toast appears only when there is no connection; other failures fall through
        // to the page-based handling silently.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast()
        }
        if (pageState == 1) {
            binding.wrapper.setEmptyImg(resources.getDrawable(R.drawable.loading_failure_err))
            binding.wrapper.showRetryView()
        } else {
            binding.vipExchangeList.updateFooterState(1)
        }
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.iv_back_arrow -> finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@VIPBuyHistroryActivity)
        super.onCreate(savedInstanceState)
        // Night mode is overridden before inflation, so the layout is inflated with day resources
        // when day mode is forced.
        if (ThemeUtil.isDayModeForced() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        binding = ActivityExchangeVipListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        DeviceUtil.setStatusBar(this, 0, true)
        binding.topTitle.setText("购买记录")
        binding.backArrow.setOnClickListener(this)
        initRecyclerView()
        reportPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRetry(view: View?) {
        // pageState is set first so that loadComplete or loadFail treats the result as a
        // first-page load.
        pageState = 1
        loadHistory(1)
    }

    override fun loadPage(pageNo: Int, pageSize: Int): Boolean {
        // The page is recorded before the request starts, so its callbacks see the matching
        // pageState; the superclass result is returned unchanged.
        pageState = pageNo
        loadHistory(pageNo)
        return super.loadPage(pageNo, pageSize)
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

    /**
     * As in the other activity, the stop hook runs once, before super, with no end call.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
