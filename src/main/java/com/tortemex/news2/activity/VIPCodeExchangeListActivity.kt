/*
 * Shows the user's VIP code exchange history as a paged list inside a loading wrapper, built on
 * ListLoadableActivity's page loading. onCreate sets up the list and shows the loading state.
 * loadPage stores the page number in refreshType and submits a network request for that page, with
 * this activity as the callback. loadComplete and loadFail then choose between the full-page empty
 * or error state, when page 1 was requested, and the list footer's load state for later pages. A
 * retry from the error state sets refreshType to 1 and reloads page 1.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.adapter.VIPCodeExchangeListAdapter
import com.tortemex.news2.bean.VIPCodeExchangeListBean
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
import unnamed.ChannelListListener
import unnamed.DataRequest
import unnamed.DeviceUtil
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ThemeUtil
import unnamed.ToastManager
import unnamed.UrlUtil

@NBSInstrumented
class VIPCodeExchangeListActivity : ListLoadableActivity<VIPCodeExchangeListBean>(), View.OnClickListener {

    /**
     * Assigned in onCreate before initList uses it.
     */
    lateinit var binding: ActivityExchangeVipListBinding
    private var adapter: VIPCodeExchangeListAdapter? = null
    /**
     * Holds the page number of the latest request. The callbacks only compare it with 1 to tell a
     * first-page load from a later one.
     */
    private var refreshType = 0

    override fun initFromIntent() {
        super.initFromIntent()
        // The non-null cast throws if the intent lacks a PageStatisticBean under that key.
        intentStatisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    /**
     * Follows the same pattern as the exchange page's report, but uses changeedit as the page id.
     */
    private fun reportEditStatistic() {
        intentStatisticBean.id = StatisticUtil.StatisticPageType.changeedit.toString()
        intentStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        intentStatisticBean.ref = intentStatisticBean.ref
        PageStatistic.newPageStatistic().addPageStatisticBean(intentStatisticBean).start()
    }

    /**
     * Fills pageNo into the Config template with String.format and then appends the token
     * parameters, so the template needs one integer format slot.
     */
    fun buildListUrl(pageNo: Int): String {
        val url = String.format(Config.VIP_CODE_EXCHANGE_LIST, pageNo)
        return UrlUtil.addParamsWithToken(url)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.iv_back_arrow -> finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Supplies no LoadableView; paging is connected to the list through setPageLoader in initList.
     */
    override fun getListLoader(): LoadableView? {
        return null
    }

    /**
     * Pull-to-refresh is turned off, and the adapter starts with an empty list. The wrapper shows
     * loading until the first callback switches it to content or to the empty state.
     */
    fun initList() {
        binding.vipExchangeList.setHasFixedSize(true)
        binding.vipExchangeList.setPullRefreshEnable(false)
        binding.vipExchangeList.setItemViewCacheSize(58)
        binding.vipExchangeList.layoutManager = LinearLayoutManager(this)
        adapter = VIPCodeExchangeListAdapter(this)
        adapter?.setItems(ArrayList())
        binding.vipExchangeList.adapter = adapter
        val listener: ChannelListListener<VIPCodeExchangeListBean> = getChannelListListener()
        binding.vipExchangeList.setPageLoader(listener)
        binding.vipExchangeList.setTriggerMode(0)
        binding.wrapper.showLoading()
    }

    fun requestPage(pageNo: Int) {
        // Passes pageNo == 1 as a flag for the first page. This activity is the callback, so the
        // results arrive in loadComplete and loadFail.
        val request = DataRequest(buildListUrl(pageNo), this, VIPCodeExchangeListBean::class.java, BeanParsers.vipCodeExchangeListParser(), pageNo == 1, DataRequest.LOAD_NETWORK, false)
        IfengNewsApp.getNetworkClient().submit(request)
    }

    override fun loadComplete(context: DataRequest<*, *, VIPCodeExchangeListBean>) {
        if (isFinishing || isDestroyed) {
            return
        }
        val bean = context.getResult()
        super.loadComplete(context)
        // Once currentPage reaches pageSum, the footer gets load state 2. For example, with
        // pageSum 3 this happens after page 3. An empty later page sets the same state.
        if (currentPage >= bean.pageSum) {
            binding.vipExchangeList.setLoadState(2)
        }
        // An empty first page replaces the view with the no-data image and no retry listener. An
        // empty later page only sets footer state 2.
        if (bean.data.isNullOrEmpty()) {
            if (refreshType == 1) {
                binding.wrapper.setEmptyImg(resources.getDrawable(R.drawable.icon_no_vip_exchange_data))
                binding.wrapper.setOnRetryListener(null)
                binding.wrapper.showEmptyState()
            } else {
                binding.vipExchangeList.setLoadState(2)
            }
        } else {
            binding.wrapper.showContent()
        }
    }

    override fun loadFail(context: DataRequest<*, *, VIPCodeExchangeListBean>?) {
        // super.loadFail runs before the isFinishing check, so the base class sees every failure.
        super.loadFail(context)
        if (isFinishing) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this@VIPCodeExchangeListActivity).showNetworkErrorToast()
        }
        // A failed first page shows the error image with this activity as the retry listener,
        // which leads to onRetry. A failed later page sets footer state 1.
        if (refreshType == 1) {
            binding.wrapper.setOnRetryListener(this@VIPCodeExchangeListActivity)
            binding.wrapper.setEmptyImg(resources.getDrawable(R.drawable.loading_failure_err))
            binding.wrapper.showEmptyState()
        } else {
            binding.vipExchangeList.setLoadState(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // 按需强制使用日间模式
        if (ThemeUtil.shouldForceDayMode() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        binding = ActivityExchangeVipListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DeviceUtil.setupStatusBar(this, 0, true)

        binding.backArrow.setOnClickListener(this)
        initList()

        reportEditStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Sets refreshType before the request so that the callbacks treat the reply as a first-page
     * load.
     */
    override fun onRetry(v: View?) {
        super.onRetry(v)
        refreshType = 1
        requestPage(1)
    }

    /**
     * Submits the request before calling super.loadPage and returns the base class's result
     * unchanged.
     */
    override fun loadPage(pageNo: Int, type: Int): Boolean {
        refreshType = pageNo
        requestPage(pageNo)
        return super.loadPage(pageNo, type)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Passes each touch event to the NBS gesture hook before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These lifecycle overrides only bracket the base call with NBS begin and end hooks.
     */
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
