package com.tortemex.news2.reward_task

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import com.alibaba.fastjson.TypeReference
import com.tortemex.news2.databinding.RewardHomeNewbieSignLayoutBinding
import com.tortemex.news2.databinding.RewardTaskHomeFragmentBinding
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.bean.FlipCardClickBean
import com.tortemex.news2.reward_task.bean.FlipCardNextClickBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.TaskHomeBean
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TaskRuleData
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.fixed.FixedWithdrawTaskManager
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.setViewsOnClickListener
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.GroMoreInsertFullAdRender
import unnamed.Logger
import unnamed.RewardDialog
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.RewardVideoRenderManager
import unnamed.SharedPrefs
import unnamed.StatisticsHelper
import unnamed.TaskHomeCallback
import unnamed.TaskItemCallback
import unnamed.TaskResultCallback
import unnamed.TaskRuleCallback
import unnamed.ToastHelper
import unnamed.ViewUtils

@NBSInstrumented
class RewardTaskFragment : BaseFragment() {
    private var mNewTrialsFeeTaskItemData: TaskItemData? = null
    private var isLoaded = false
    private var isShown = false
    private var isRefreshPending = false

    lateinit var binding: RewardTaskHomeFragmentBinding

    private lateinit var newbieSignBinding: RewardHomeNewbieSignLayoutBinding
    private lateinit var newbieSignAdapter: NewbieSignAdapter
    private var taskHomeData: TaskHomeData? = null
    private var lastActionType: String? = null
    private var lastTaskKey: String? = null
    private var keyList = ArrayList<String>()

    var dialog: Dialog? = null
    var superEasyEarnDialog: SuperEasyEarnDialog? = null
    private var rewardDialog: RewardDialog? = null

    /**
     * Marks only the first task whose statusCode is 0 or 1 and stops there. Flags already set on
     * other items are left as they are. Returns false for a null list or when no task qualifies.
     */
    fun markHandAnimTask(taskList: ArrayList<TaskItemData>?): Boolean {
        if (taskList == null) {
            return false
        }
        for (index in 0 until taskList.size) {
            val data = taskList[index]
            // 待完成或可领取的第一个任务显示手势动画
            val showHandAnim = data.statusCode == 0 || data.statusCode == 1
            Logger.debug(TAG, "index=$index, showHandAnim=$showHandAnim, name=${data.taskName}")
            if (showHandAnim) {
                data.showHandAnim = true
                return true
            }
        }
        return false
    }

    fun renderUI() {
        Logger.debug(TAG, "renderUI() called  mNewTrialsFeeTaskItemData->$mNewTrialsFeeTaskItemData")
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        // renderUI can be called before onCreateView, so it returns until the binding exists.
        if (!::binding.isInitialized) {
            return
        }
        if (!isDetached && !isRemoving) {
            // Rendering is posted to the UI thread. It is skipped once the fragment is detached or
            // being removed.
            activity?.runOnUiThread { renderUIOnMain() }
        }
    }

    fun updateSignRewards(sign: Sign) {
        sign.rewardList?.let {
            for (i in it.indices) {
                val signItem = it[i]
                // When taskHomeData is null, only an entry whose date is also null can match.
                if (taskHomeData?.current_date == signItem.date) {
                    lastActionType = signItem.showReward
                    // lastTaskKey takes the next day's showReward and wraps to the first entry on
                    // the last day. With 7 entries and today at index 6, it reads index 0. If no
                    // entry matches, both fields keep their previous values.
                    if (it.indices.contains(i + 1)) {
                        lastTaskKey = it[i + 1].showReward
                    } else {
                        lastTaskKey = it[0].showReward
                    }
                    return
                }
            }
        }
    }

    fun getTaskRecordAction(isNewUser: Boolean): String {
        return if (isNewUser) StatisticUtil.StatisticRecordAction.newuser.toString() else StatisticUtil.StatisticRecordAction.daily.toString()
    }

    fun renderWithdraw() {
        val isLogin = UserUtils.e()
        val rewardInfo = taskHomeData?.reward_info
        // The panel shows only for a logged-in user with non-empty reward_info. The amounts below
        // are still filled whenever rewardInfo is non-null, even while the panel is hidden.
        val isShowWithdraw = isLogin && EmptyUtils.isNotEmpty(rewardInfo)
        val withdrawLayout = binding.withdrawLayout
        withdrawLayout.root.visibility = if (isShowWithdraw) View.VISIBLE else View.GONE
        if (rewardInfo != null) {
            withdrawLayout.goldAmountText.text = rewardInfo.gold_amount
            withdrawLayout.cashAmountText.text = "${rewardInfo.cash_amount}元"
        }

        // Listeners are bound again on every render, replacing the previous ones.
        withdrawLayout.withdrawButton.setOnClickListener { onWithdrawClick(it) }
        // The lambda captures rewardInfo from this render, so taps use the income_url from the
        // last renderWithdraw call.
        setViewsOnClickListener(800, withdrawLayout.withdrawIcon, withdrawLayout.goldAmountText) {
            StatisticsHelper.reportActionType("gift_allcoin")
            handleTaskMessage(rewardInfo?.income_url)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debug(TAG, "setUserVisibleHint " + if (isVisibleToUser) "可见" else "不可见")
        if (isVisibleToUser) {
            // Data is reloaded every time the fragment becomes visible to the user, not only the
            // first time.
            refreshData2()
        }
    }

    fun loadFixedWithdrawTask(isNewUser: Boolean) {
        if (isNewUser) {
            dialog = RewardDialogFactory.createDefaultLoadingDialog(this.activity)
            DialogUtils.showDialogSafely(dialog)
            FixedWithdrawTaskManager.fetchTaskInfo(
                false,
                true,
                object : TaskResultCallback<FixedWithdrawTaskBean?> {
                    // Both callbacks dismiss whatever the dialog property holds when they run. A
                    // null msg dismisses without a tip.
                    override fun onRequestDataFail(msg: String?) {
                        DialogUtils.dismissSafely(dialog)
                        val finalHint = msg
                        if (finalHint != null) {
                            RewardPromptHelper.showTip(finalHint)
                        }
                    }

                    override fun onRequestDataSuccess(
                        bean: FixedWithdrawTaskBean?
                    ) {
                        DialogUtils.dismissSafely(dialog)
                    }
                },
                activity
            )
        } else {
            FixedWithdrawTaskManager.onResume2(this.activity)
        }
    }

    fun loadRewardTasks() {
        requestTaskList(object : TaskItemCallback {
            // The task list is refreshed only on success.
            override fun onRequestDataSuccess(data: TaskItemData) {
                refreshTaskList()
            }
        })
    }

    /**
     * 普通插全屏广告渲染管理器
     */
    val insertFullAdRender: GroMoreInsertFullAdRender by lazy {
        // Created on first access and then kept for the fragment's lifetime.
        GroMoreInsertFullAdRender()
    }

    fun requestTaskList(callback: TaskItemCallback?) {
        RewardTaskDAO.updateOpenNotificationTask(activity, callback)
    }

    var dialogBean: DialogBean? = null

    fun requestEasyEarnReport(
        isFromTaskHome: Boolean
    ) {
        val typeReference: TypeReference<EasyEarnReportBean> =
            object : TypeReference<EasyEarnReportBean>() {}
        RewardTaskDAO.requestEasyEarnReport(object :
            OkHttpDataCallback<EasyEarnReportBean?>(
                typeReference
            ) {
            override fun onRequestDataSuccess(bean: EasyEarnReportBean?) {
                Logger.debug(TAG, "onRequestDataSuccess() called with: bean = $bean")
                bean?.let { easyEarnReportBean ->
                    if (superEasyEarnDialog != null && superEasyEarnDialog!!.isShowing) {
                        superEasyEarnDialog?.updateData(easyEarnReportBean)
                    } else {
                        superEasyEarnDialog = RewardDialogFactory.createSuperEasyEarnDialog(
                            activity,
                            easyEarnReportBean,
                            {
                                superEasyEarnDialog?.updateData(easyEarnReportBean)
                            },
                            {
                                Logger.debug(TAG, "easy earn dialog closed, bean = $easyEarnReportBean")
                            }
                        )
                        if (isFromTaskHome) {
                            refreshRedPacketEntry()
                        } else {
                            setRewardLoading(true)
                        }
                    }
                }
            }

            // Errors are ignored, and a null bean changes nothing.
            override fun onError(error: String?) {}
        })
    }

    fun requestFlipCardClick(cardType: Int) {
        val typeReference: TypeReference<FlipCardClickBean?> =
            object : TypeReference<FlipCardClickBean?>() {}
        RewardTaskDAO.requestFlipCardClick(
            cardType,
            object : OkHttpDataCallback<FlipCardClickBean?>(typeReference) {
                override fun onRequestDataSuccess(bean: FlipCardClickBean?) {
                    bean?.run {
                        // A toast in the response takes priority over the dialog. A toast with
                        // null text shows nothing.
                        if (toast != null) {
                            val text = toast.text
                            if (text != null) {
                                RewardPromptHelper.showTip(text)
                            }
                        } else if (dialog != null) {
                            // Task id, key and name are copied from the response into the dialog
                            // before it is shown or updated.
                            dialog.setTaskId(taskId)
                            dialog.taskKey = taskKey
                            dialog.taskName = taskName
                            // A reward dialog that is still showing is updated in place instead of
                            // being stacked with a new one.
                            if (rewardDialog != null && rewardDialog!!.isShowing) {
                                rewardDialog?.setDialogData(dialog)
                            } else {
                                rewardDialog =
                                    RewardDialogFactory.createCloseOkDialog(
                                        activity,
                                        dialog,
                                        { refreshTaskList() },
                                        { requestFlipCardNextClick() },
                                        { DialogUtils.dismissSafely(rewardDialog) }
                                    )
                                DialogUtils.showDialogSafely(rewardDialog)

                                //翻牌引导弹窗
                                when (cardType) {
                                    1 -> {
                                        if (SharedPrefs.isFlipCardGuideSingle()) {
                                            SharedPrefs.setFlipCardGuideSingle(false)
                                            refreshFlipCards()
                                        }
                                    }
                                    2 -> {
                                        if (SharedPrefs.isFlipCardGuideTen()) {
                                            SharedPrefs.setFlipCardGuideTen(false)
                                            refreshFlipCards()
                                        }
                                    }
                                    3 -> {
                                        if (SharedPrefs.isFlipCardGuideHundred()) {
                                            SharedPrefs.setFlipCardGuideHundred(false)
                                            refreshFlipCards()
                                        }
                                    }
                                    4 -> {
                                        if (SharedPrefs.isFlipCardGuideDouble()) {
                                            SharedPrefs.setFlipCardGuideDouble(false)
                                            refreshFlipCards()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(error: String?) {
                }
            })

        //点击翻牌统计
        when (cardType) {
            1 ->
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1.toString())
            2 ->
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_10.toString())
            3 ->
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_100.toString())
            4 ->
                StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.flipcard_1000.toString())
        }
    }

    /**
     * 激励视频渲染管理者
     */
    val mRewardVideoRenderManager: RewardVideoRenderManager by lazy {
        // Created on first access and then kept for the fragment's lifetime.
        RewardVideoRenderManager()
    }

    fun requestFlipCardNextClick() {
        val typeReference: TypeReference<FlipCardNextClickBean?> =
            object : TypeReference<FlipCardNextClickBean?>() {}
        RewardTaskDAO.requestFlipCardNextStep(object :
            OkHttpDataCallback<FlipCardNextClickBean?>(
                typeReference
            ) {
            override fun onRequestDataSuccess(bean: FlipCardNextClickBean?) {
                // The list is refreshed and the dialog dismissed before the gold text appears. A
                // null or empty reward shows no text.
                refreshTaskList()
                DialogUtils.dismissSafely(rewardDialog)
                if (bean != null && !bean.reward.isNullOrEmpty()) {
                    RewardPromptHelper.showGoldRewardText(bean.reward)
                }
            }

            override fun onError(error: String?) {
                // A null error shows an empty toast text.
                ToastHelper.showTextIn(context, error ?: "")
            }
        })
    }

    fun requestMiniLayer() {
        RewardTaskDAO.requestRewardMiniProgramLayer("taskCenter", object :
            TaskResultCallback<MiniProgramLayerBean> {
            override fun onRequestDataFail(error: String?) {
                // Failure still goes through handleMiniLayer, with null.
                handleMiniLayer(null)
            }

            override fun onRequestDataSuccess(bean: MiniProgramLayerBean?) {
                Logger.info(TAG, "getMiniLayer#onRequestDataSuccess()  threadName--->" + Thread.currentThread().name)
                // Handling runs before the binding check, so the layer data is processed even if
                // the view was never created.
                handleMiniLayer(bean)
                if (!this@RewardTaskFragment::binding.isInitialized) {
                    return
                }
                if (miniProgramLayer == null) {
                    return
                }
                // The dialog and the task home are touched only on the UI thread.
                activity?.runOnUiThread {
                    //小程序去赚金额弹窗显示中则更新弹窗数据，否则刷新任务首页
                    if (miniProgressDoneDialog != null && miniProgressDoneDialog!!.isShowing) {
                        miniProgramLayer?.let { miniProgressDoneDialog?.updateData(it) }
                    } else {
                        refreshTaskHome()
                    }
                }
            }
        }, lifecycle)
    }

    fun requestTaskHome() {
        RewardTaskDAO.requestHome(object : TaskHomeCallback {
            override fun onRequestTaskHomeFail() {
                // Results arriving after the fragment is detached or being removed are dropped.
                if (isDetached || isRemoving) {
                    return
                }
                super.onRequestTaskHomeFail()
                Logger.error(TAG, "onRequestTaskHomeFail")
                // On failure the fallback is shown with null data. Both paths end with
                // refreshAfterLoad.
                showTaskHomeFallback(null)
                refreshAfterLoad()
            }

            override fun onRequestHomeSuccess(bean: TaskHomeBean) {
                if (isDetached || isRemoving) {
                    return
                }
                Logger.verbose(TAG, "onRequestHomeSuccess")
                handleTaskHomeData(bean.data)
                refreshAfterLoad()
            }
        })
    }

    private var easyEarnReportShown = false
    fun isEasyEarnReportShown(): Boolean = easyEarnReportShown

    /**
     * 请求任务规则
     */
    fun requestTaskRule() {
        RewardTaskDAO.requestRule(object : TaskRuleCallback {
            override fun onRequestRuleSuccess(data: TaskRuleData) {
                Logger.debug(TAG, "onRequestRuleSuccess")
                // handleTaskRule always runs on the UI thread. Nothing happens here if the
                // activity is gone.
                activity?.runOnUiThread {
                    handleTaskRule(data)
                }
            }
        })
    }

    fun onDataReset() {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshNewbieSignAdapter() {
    }

    override fun onStart() {
        // Session start and end bracket super.onStart so the instrumentation times it.
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}

private const val TAG = "RewardTaskFragment"
