/*
 * Runs the withdrawal page: on every resume it fetches the user's balance and the withdrawable
 * amount options, shows them in a three-column grid, and submits a withdrawal for the selected
 * option. homeData, selectedIndex and selectedItem are shared by the fetch callback, the grid
 * click listener and submitWithdraw, so a refresh keeps the chosen option while its index still
 * exists. An option whose task list still has unfinished entries opens a task dialog instead of
 * submitting. Each task action leads to a page, a web view or a rewarded video; when the page
 * resumes, the refreshed option is matched back and either updates the dialog or, once every task
 * is done, submits on its own. isProcessing ties the loading toast from showProcessingToast to its
 * dismissal in stopProcessing.
 */
package com.tortemex.news2.reward_task.withdraw

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.Config
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.manager.ChannelId
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.WithdrawHomeBean
import com.tortemex.news2.reward_task.bean.WithdrawHomeData
import com.tortemex.news2.reward_task.bean.WithdrawItem
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.tortemex.news2.reward_task.dialog.WithdrawTaskDialog
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.LoadingToast
import unnamed.MotivationCallback
import unnamed.NumberParser
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardVideoRenderManager
import unnamed.ThirdPartyAuthPrefs
import unnamed.AdReportUtil
import unnamed.WithdrawDao
import unnamed.WithdrawHomeListener
import unnamed.WithdrawItemClickListener
import unnamed.ClickGuard
import unnamed.DeviceUtil
import unnamed.Logger
import unnamed.ViewUtils
import unnamed.DialogUtils
import unnamed.AdvertDialogUtils
import unnamed.StatisticsHelper
import unnamed.ScreenUtil
import unnamed.IntentRouter
import unnamed.ToastManager
import unnamed.WithdrawListener

@NBSInstrumented
class WithdrawHomeActivity : BaseFragmentActivity() {

    /** This page, for the listeners and dialogs that need it as their activity. */
    private val me: WithdrawHomeActivity
        get() = this

    private var equalTv: TextView? = null
    private var goldNumTv: TextView? = null
    private var rmbNumTv: TextView? = null
    private var withdrawBtnTv: TextView? = null
    private var historyTv: TextView? = null
    private var backIv: ImageView? = null
    private var statusBarPlaceholder: View? = null
    private var moneyRecyclerView: RecyclerView? = null
    private var moneyAdapter: WithdrawMoneyNewAdapter? = null
    private var wechatUsername: TextView? = null
    /**
     * Stays null until the first successful home request, so the first bindViews call from
     * onCreate only fills the username.
     */
    private var homeData: WithdrawHomeData? = null
    /**
     * Position of the chosen amount; it survives refreshes and is reset to 0 by bindViews when the
     * refreshed list is shorter.
     */
    private var selectedIndex: Int = 0
    /**
     * Replaced by the matching object from the refreshed list in loadHomeData, because each fetch
     * brings new item instances.
     */
    private var selectedItem: WithdrawItem? = null
    /**
     * Set by showProcessingToast and cleared by stopProcessing, so repeated calls show only one
     * loading toast.
     */
    private var isProcessing: Boolean = false
    /**
     * A showing dialog tells loadHomeData that the user is coming back from a task, which triggers
     * the re-match and auto-submit logic.
     */
    var taskDialog: WithdrawTaskDialog? = null

    /**
     * Created on first use, which happens only when a rewarded-video task is started.
     */
    private val rewardVideoRenderManager: RewardVideoRenderManager by lazy {
        RewardVideoRenderManager()
    }

    companion object {
        private const val TAG = "WithdrawHomeActivity"

        /**
         * Does nothing when the context is null.
         */
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, WithdrawHomeActivity::class.java))
            }
        }

        /**
         * The "ref" extra is read in onCreate as the page statistic's source.
         */
        fun startWithRef(context: Context?, ref: String?) {
            if (context != null) {
                val intent = Intent(context, WithdrawHomeActivity::class.java)
                intent.putExtra("ref", ref)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_withdraw_home_activity)
        AdReportUtil.queryShumengId("99")
        var ref = intent.getStringExtra("ref")
        //页面统计
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = "cashcenter"
        // A missing or empty ref falls back to "gift".
        pageStatisticBean.ref = if (ref == null || ref.isEmpty()) "gift" else ref
        StatisticsHelper.reportPageStatistic(pageStatisticBean)
        // At this point homeData is still null; amounts and the grid are filled after loadHomeData
        // runs from onResume.
        initViews()
        bindViews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initViews() {
        equalTv = findViewById(R.id.withdraw_equal_tv)
        goldNumTv = findViewById(R.id.withdraw_gold_num_tv)
        rmbNumTv = findViewById(R.id.withdraw_rmb_num_tv)
        withdrawBtnTv = findViewById(R.id.withdraw_btn_tv)
        historyTv = findViewById(R.id.withdraw_home_top_history_tv)
        backIv = findViewById(R.id.withdraw_home_top_back_iv)
        statusBarPlaceholder = findViewById(R.id.withdraw_home_top_status_bar_placeholder)
        moneyRecyclerView = findViewById(R.id.withdraw_money_rv)
        wechatUsername = findViewById(R.id.withdraw_wechat_username)
        // Must run after the placeholder has been looked up by findViewById.
        adjustStatusBarHeight()
        initRecyclerView()
        backIv?.setOnClickListener { onBackClick() }
        historyTv?.setOnClickListener {
            openWithdrawHistory()
        }
        withdrawBtnTv?.setOnClickListener { submitWithdraw() }
    }

    private fun adjustStatusBarHeight() {
        // Only in immersive mode does the placeholder get the status bar's height, which keeps the
        // top bar from sitting under the status bar.
        if (DeviceUtil.isImmersive(this)) {
            statusBarPlaceholder?.let {
                val params = it.layoutParams
                params.height = ScreenUtil.getStatusBarHeight(this)
                it.layoutParams = params
            }
        }
    }

    private fun initRecyclerView() {
        moneyRecyclerView?.let { rv ->
            val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            rv.layoutManager = layoutManager
            // With no item animator, the range-change notifications below redraw items in place
            // instead of cross-fading them.
            rv.itemAnimator = null
            moneyAdapter = WithdrawMoneyNewAdapter(this, object : WithdrawItemClickListener {
                override fun onItemClick(item: WithdrawItem?, position: Int) {
                    // Only the index and item are recorded here; the whole list is then
                    // re-notified so every cell is bound again.
                    selectedIndex = position
                    selectedItem = item
                    homeData?.withdraw_info?.withdraw_amount_info?.weixin?.let {
                        moneyAdapter?.notifyItemRangeChanged(0, it.size)
                    }
                }
            })
            rv.adapter = moneyAdapter
        }
    }

    private fun bindViews() {
        //读取用户信息
        val username = ThirdPartyAuthPrefs.getUsername(this, "wxchat")
        wechatUsername?.text = username
        //读取提现数据 show ui
        homeData?.reward_info?.let {
            goldNumTv?.text = it.gold_amount
            equalTv?.text = "≈"
            rmbNumTv?.text = it.cash_amount + "元"
        }
        val list = homeData?.withdraw_info?.withdraw_amount_info?.weixin
        // With no options, the grid and selectedItem keep whatever they held before.
        if (list.isNullOrEmpty()) {
            return
        }
        // Example: index 4 kept from an earlier list, but the refresh returns 3 options, so
        // selection falls back to the first one.
        if (selectedIndex < 0 || selectedIndex > list.size - 1) {
            selectedIndex = 0
        }
        // Flags the chosen entry on the fresh objects so the adapter can render it as selected.
        list[selectedIndex].isSelected = true
        selectedItem = list[selectedIndex]
        moneyAdapter?.setItems(list)
        moneyAdapter?.notifyItemRangeChanged(0, list.size)
    }

    private fun loadHomeData() {
        // The toast is shown only while the task dialog is up, which covers the return from a task
        // page.
        if (taskDialog != null && taskDialog!!.isShowing) {
            showProcessingToast()
        }
        WithdrawDao.requestHome(object : WithdrawHomeListener {
            override fun onSuccess(result: WithdrawHomeBean) {
                Logger.debug(TAG, "onRequestHomeSuccess")
                // Stored before the destroyed check, so the data is kept even when the UI is no
                // longer updated.
                homeData = result.data
                if (ViewUtils.isActivityDestroyed(this@WithdrawHomeActivity)) {//页面销毁
                    return
                }
                // The callback may arrive off the main thread, so all view and dialog work is
                // posted to it.
                runOnUiThread {
                    stopProcessing()
                    bindViews()
                    // Only while the task dialog is showing is the earlier selection looked up in
                    // the fresh list, so task progress can be re-evaluated.
                    if (taskDialog != null && taskDialog!!.isShowing) {
                        val list = homeData?.withdraw_info?.withdraw_amount_info?.weixin
                        if (!list.isNullOrEmpty() && selectedItem != null) {
                            for (i in list.indices) {
                                val next = list[i]
                                // Items are matched by value on four fields, because reference
                                // equality with the old object would never hold.
                                if (next.pay_amount == selectedItem!!.pay_amount
                                    && next.amount_text == selectedItem!!.amount_text
                                    && next.type == selectedItem!!.type
                                    && next.remaining == selectedItem!!.remaining
                                ) {
                                    selectedItem = next
                                    // A task counts as done when its status is 1; example: 2 of 3
                                    // done updates the dialog, 3 of 3 closes it and submits.
                                    if (!selectedItem?.component?.task_list.isNullOrEmpty()) {
                                        var count = 0
                                        selectedItem!!.component?.task_list?.let {
                                            for (bean in it) {
                                                if (bean.status == 1) {
                                                    count++
                                                }
                                            }
                                            if (count < it.size) {//未完成
                                                taskDialog?.updateItem(next)
                                            } else {//已完成
                                                dismissTaskDialog()
                                                submitWithdraw()
                                            }
                                        }
                                    } else if (selectedItem?.component != null
                                        && selectedItem?.component?.task_list?.isEmpty() == true
                                    ) {
                                        dismissTaskDialog()
                                        submitWithdraw()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onFail() {
                Logger.warn(TAG, "onRequestHomeFail")
                if (ViewUtils.isActivityDestroyed(this@WithdrawHomeActivity)) {//页面销毁
                    return
                }
                runOnUiThread {
                    stopProcessing()
                }
            }
        })
    }

    private fun showProcessingToast() {
        // Returns early when the guard reports a repeat within its window, or when a toast from
        // this page is already up.
        if (ClickGuard.isRepeatedClick(500)) {
            return
        }
        if (isProcessing) {
            return
        }
        LoadingToast.getInstance().show(this, "正在处理，请稍候")
        isProcessing = true
    }

    private fun submitWithdraw() {
        // A rapid second tap is dropped, which also covers the automatic submit that runs right
        // after a dismissal.
        if (ClickGuard.isDoubleClick(800)) {
            return
        }
        homeData?.let { data ->
            selectedItem?.let { item ->
                if (item.left_count == 0) {
                    ToastManager.getInstanceWithContext(this).showAccountBindPrompt("请提现其他金额")
                    //统计上报(该金额剩余可提现次数为0)
                    val actionBean = ActionBean()
                    actionBean.type = "cashnonum"
                    actionBean.value = item.amount_text
                    StatisticsHelper.reportAction(actionBean)
                    return
                }

                // Unparseable or null values become -1 and fail the check; example: balance "0.3"
                // and amount "0.5" give 0.5 > 0.3, so the insufficient-balance dialog is shown.
                val cashAmount = NumberParser.parseFloat(data.reward_info?.cash_amount, -1f)
                val amountText = NumberParser.parseFloat(item.amount_text, -1f)
                if (cashAmount <= 0 || amountText <= 0 || amountText > cashAmount) {
                    showBalanceNotEnoughDialog(this)
                    return
                }

                // Any task with a status other than 1 blocks the submit and opens the task dialog
                // instead; the same count is repeated in loadHomeData.
                val taskList = item.component?.task_list
                if (!taskList.isNullOrEmpty()) {
                    var count = 0
                    for (bean in taskList) {
                        if (bean.status == 1) {
                            count++
                        }
                    }
                    if (count < taskList.size) {
                        showWithdrawTaskDialog()
                        return
                    }
                }

                //统计上报(确认提现金额)
                val actionBean = ActionBean()
                actionBean.type = "getcash"
                actionBean.value = item.amount_text
                StatisticsHelper.reportAction(actionBean)
                // Request body: the stored open id plus the option's type, pay amount and
                // displayed amount.
                val jsonObject = JSONObject()
                jsonObject.put("openid", ThirdPartyAuthPrefs.getOpenId(this, "wxchat"))
                jsonObject.put("type", item.type)
                jsonObject.put("pay_amount", item.pay_amount)
                jsonObject.put("amount", item.amount_text)
                val bizDataJson = jsonObject.toJSONString()
                // The loading toast opened here is closed by stopProcessing in both result
                // callbacks.
                showProcessingToast()
                WithdrawDao.requestWithdraw(bizDataJson, object : WithdrawListener {
                    override fun onSuccess(result: WithdrawResultBean) {
                        Logger.debug(TAG, "onRequestWithdrawSuccess")
                        runOnUiThread {
                            stopProcessing()
                            StatisticsHelper.reportActionType("cashsuccess")
                            // Reward tasks are refreshed before the result page opens, so other
                            // screens reflect the new balance.
                            RewardTaskDAO.refreshRewardTask()
                            WithdrawResultActivity.start(this@WithdrawHomeActivity, result)
                            stopProcessing()
                        }
                    }

                    override fun onFail() {
                        Logger.warn(TAG, "onRequestWithdrawFail")
                        runOnUiThread {
                            // On failure the user stays on this page; the next resume reloads the
                            // home data.
                            stopProcessing()
                            ToastManager.getInstanceWithContext(this@WithdrawHomeActivity)
                                .showAccountBindPrompt("提现失败，请稍后重试")
                        }
                    }
                })
            }
        }
    }

    /**
     * 打开提现记录
     */
    private fun openWithdrawHistory() {
        // Reports and opens the history page unless the guard flags a repeated tap.
        if (!ClickGuard.isDoubleClick(800)) {
            StatisticsHelper.reportActionType("cashcenter_his")
            WithdrawHistoryActivity.start(this)
        }
    }

    /**
     * The dialog is built only when an option is selected and that option has a component;
     * otherwise nothing is shown.
     */
    private fun showWithdrawTaskDialog() {
        selectedItem?.let { item ->
            item.component?.let { component ->
                taskDialog = RewardDialogFactory.createWithdrawTaskDialog(
                    me,
                    item,
                    component,
                    {

                    },
                    { action, taskListSize ->
                        if (action != null) {
                            // These task fields are passed on to ad loading, statistics and
                            // navigation depending on the action type.
                            val taskKey = action.task_key
                            val taskId = action.task_id
                            val taskName = action.task_name
                            // Dispatch on the action type; unknown types fall through to an empty
                            // branch.
                            when (action.type) {
                                "finish" -> {
                                }

                                "motivation" -> loadRewardVideoAd(
                                    taskKey,
                                    taskId,
                                    taskName ?: "",
                                    0,
                                    object : RewardAdCallback2(){
                                        // Forwards the ad's reward data to doRewardMotivation with
                                        // this page as the context.
                                        override fun onMotivation(
                                            loadRewardAdParams: LoadRewardAdParams?,
                                            isTriggerFromAd: Boolean,
                                            rewardFraction: Float,
                                            toutiaoPId: String?,
                                            globalTokenList: MutableMap<String, Any>?
                                        ) {
                                            doRewardMotivation(
                                                loadRewardAdParams, isTriggerFromAd,
                                                rewardFraction, toutiaoPId, globalTokenList,
                                                object : MotivationCallback {
                                                    override fun onSuccess(bean: MotivationBean) {
                                                    }
                                                }
                                            )
                                        }

                                        override fun onRewardCompleted() {
                                            // Reports a finished video under the task key, built
                                            // by joining two action constants.
                                            StatisticsHelper.reportActionWithId(
                                                "" + StatisticUtil.StatisticRecordAction.daily
                                                        + StatisticUtil.StatisticRecordAction._jobsucc_videosucc, taskKey
                                            )
                                        }
                                    }
                                )
                                "phtv_tab" -> {
                                    // Each navigation branch closes the dialog first; on return,
                                    // loadHomeData finds no dialog showing, so there is no
                                    // re-match or auto-submit.
                                    dismissTaskDialog()
                                    openPage("", taskKey, "bottomNavPhoenixTv", "")
                                }
                                "welfareCenter" -> {
                                    dismissTaskDialog()
                                    openPage("", taskKey, "bottomNavTask", "")
                                }
                                "home" -> {
                                    dismissTaskDialog()
                                    openPage(
                                        "",
                                        taskKey,
                                        "bottomNavNews",
                                        ChannelId.sy.toString()
                                    )
                                }
                                "viewHotSearch" -> {
                                    // Web-page tasks keep the dialog open, so on return
                                    // loadHomeData re-checks progress and may submit
                                    // automatically.
                                    AdReportUtil.queryShumengId(taskId)
                                    AdvertDialogUtils.openWebPage(
                                        me,
                                        action.url,
                                        "cashcenter"
                                    )
                                    // The "go to task" action type is built by joining two
                                    // constants, with the task key as its id.
                                    val actionBean = ActionBean()
                                    actionBean.type = "" + StatisticUtil.StatisticRecordAction.daily + StatisticUtil.StatisticRecordAction._gotojob
                                    actionBean.id = taskKey
                                    StatisticsHelper.reportAction(
                                        actionBean
                                    )
                                }
                                "browseHotArticle" -> {
                                    AdReportUtil.queryShumengId(taskId)
                                    AdvertDialogUtils.openHotArticle(
                                        me,
                                        action.url,
                                        "cashcenter"
                                    )
                                    val actionBean =
                                        ActionBean()
                                    actionBean.type = "" + StatisticUtil.StatisticRecordAction.daily + StatisticUtil.StatisticRecordAction._gotojob
                                    actionBean.id = taskKey
                                    StatisticsHelper.reportAction(actionBean)
                                }
                                else -> {
                                }
                            }
                        }
                    })
                // Shown through DialogUtils rather than directly, and stored so later refreshes
                // can update or dismiss it.
                taskDialog?.apply { DialogUtils.showDialogSafely(this) }
            }
        }
    }

    /**
     * A thin wrapper that hands the ad result to RewardTaskDAO together with this activity.
     */
    private fun doRewardMotivation(
        loadRewardAdParams: LoadRewardAdParams ? ,
        success: Boolean ,
        rewardAmount: Float ,
        transId: String ? ,
        tokensMap: MutableMap<String , Any> ? ,
        callback: MotivationCallback ?
    ) {
        Logger.info(TAG , "doRewardMotivation, params=${loadRewardAdParams}")
        RewardTaskDAO.doRewardMotivation(
            me ,
            loadRewardAdParams ,
            success ,
            rewardAmount.toFloat() ,
            transId ,
            tokensMap ,
            callback
        )
    }

    /**
     * Builds ad parameters for the task and starts loading through the shared render manager.
     */
    private fun loadRewardVideoAd(
        taskKey: String ?,
        taskId: String ?,
        taskName: String ?,
        rewardAmount: Int ?,
        callback2: RewardAdCallback2
    ) {
        AdReportUtil.queryShumengId(taskId)

        //进行LoadRewardAd
        val pid: String? = Config.redpackAdConfig?.motivationInnerPage
        // With no ad slot configured the call returns after a log, and callback2 is never invoked.
        if(pid.isNullOrEmpty()) {
            Logger.warn(TAG , "loadRewardVideoAd pid=$pid")
            return
        }
        val params = LoadRewardAdParams()
        params.codeId = pid          //广告代码位id
        params.rewardType = ""
        params.taskKey = taskKey ?: ""
        params.taskName = taskName ?: ""
        params.rewardAmount = rewardAmount ?: 0
        params.vertical = 1             //是否竖屏
        // Seconds since the epoch as a string; example: 1234567 ms becomes "1234".
        params.time = "" + System.currentTimeMillis() / 1000        //时间戳
        //广告加载和展示
        rewardVideoRenderManager.loadRewardAd(
            me ,
            params ,
            callback2)
    }

    /**
     * Safe to call repeatedly; it is used by both fetch callbacks and in onDestroy.
     */
    private fun stopProcessing() {
        LoadingToast.getInstance().dismiss()
        isProcessing = false
    }

    private fun showBalanceNotEnoughDialog(activity: Activity) {
        //统计上报(余额不足，显示提现弹层)
        val actionBean = ActionBean()
        // Reported before the destroyed check, so the event is sent even when no dialog can be
        // shown.
        actionBean.type = "cashfalse_pop"
        actionBean.value = selectedItem?.amount_text
        StatisticsHelper.reportAction(actionBean)

        // A dialog cannot be attached to a destroyed activity, so the method stops here.
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        } else {
            val dialog = Dialog(activity, R.style.adv_common_dialog_style2)
            val dialogWindow = dialog.window
            dialogWindow?.setContentView(R.layout.reward_withdraw_balance_not_enough_dialog)
            val dm = DisplayMetrics()
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                .getMetrics(dm)
            dialogWindow?.setGravity(Gravity.CENTER)
            val framelp = dialogWindow?.attributes
            // The window is widened to the full screen width taken from the display metrics.
            framelp?.width = dm.widthPixels
            dialogWindow?.attributes = framelp
            val closeIv =
                dialogWindow?.findViewById<View>(R.id.withdraw_balance_not_enough_close_iv) as ImageView?
            closeIv?.setOnClickListener {
                DialogUtils.dismissSafely(dialog)
            }
            val knowBtn =
                dialogWindow?.findViewById<View>(R.id.withdraw_balance_not_enough_btn) as TextView?
            knowBtn?.setOnClickListener {
                DialogUtils.dismissSafely(dialog)
                // This button closes the dialog and also leaves the withdrawal page.
                finish()
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            // Runs on every dismissal (close icon, button, back key or outside touch), so the
            // close event is reported once per dialog.
            dialog.setOnDismissListener {
                //统计上报(余额不足，关闭提现弹层)
                val outActionBean = ActionBean()
                outActionBean.type = "cashfalse_pop_x"
                outActionBean.value = selectedItem?.amount_text
                StatisticsHelper.reportAction(outActionBean)
            }
            DialogUtils.showDialogSafely(dialog)
        }
    }

    /**
     * Dismisses only a dialog that is currently showing; the reference is kept, so taskDialog may
     * point to a closed dialog.
     */
    private fun dismissTaskDialog() {
        if (taskDialog != null && taskDialog!!.isShowing) {
            taskDialog?.dismissSafely()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // onBackClick is subject to the same tap guard and reports the back action.
        onBackClick()
    }

    private fun onBackClick() {
        // Reports the back action and closes the page unless the guard flags a repeated tap.
        if (!ClickGuard.isDoubleClick(800)) {
            StatisticsHelper.reportActionType("cashcenter_back")
            finish()
        }
    }

    /**
     * intentUrl selects the target tab and channelID the channel within it; callers pass an empty
     * action.
     */
    private fun openPage(
        action: String?,
        taskKey: String?,
        intentUrl: String,
        channelID: String?
    ) {
        AdReportUtil.queryShumengId(action)
        StatisticsHelper.reportActionWithId(
            "" + StatisticUtil.StatisticRecordAction.daily + StatisticUtil.StatisticRecordAction._gotojob,
            taskKey
        )
        // Navigation goes through IntentRouter with this activity as the context.
        IntentRouter.navigate(me, intentUrl, channelID, "", null, null)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Reloading on every resume is what picks up progress after a task, an ad or the result
        // page.
        loadHomeData()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the loading toast and the task dialog so neither outlives this activity.
        stopProcessing()
        dismissTaskDialog()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Passes the event to the instrumentation hook, then handles it normally.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press for instrumentation before default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Lifecycle hooks wrap the super calls with begin and end instrumentation markers.
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Marks the stop for instrumentation before the default handling.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
