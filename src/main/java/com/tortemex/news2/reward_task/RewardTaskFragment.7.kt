package com.tortemex.news2.reward_task

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.databinding.RewardHomeDailySignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDailyTaskLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDiamondLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieSignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieTaskLayoutBinding
import com.tortemex.news2.databinding.RewardTaskHomeFragmentBinding
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.SignResultBean
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TaskRuleData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.fixed.FixedWithdrawTaskManager
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import unnamed.AdReportUtil
import unnamed.AdvertDialogUtils
import unnamed.CoroutineJob
import unnamed.DeviceStateUtil
import unnamed.DeviceUtil2
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RewardAdCallback2
import unnamed.RewardDialog
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.SignCallback
import unnamed.StatisticsHelper
import unnamed.UserManager

/**
 * 赚钱任务界面
 */
@NBSInstrumented
class RewardTaskFragment : BaseFragment() {
    companion object {
        private const val TAG = "RewardTaskFragment"
    }

    /**
     * 页面之前是否曾经出现过
     */
    private var hasResumed = false
    private var tenRedPacketsBean: TenRedPacketsBean? = null

    private var binding: RewardTaskHomeFragmentBinding? = null

    // 新手签到模块
    private lateinit var newbieSignLayoutBinding: RewardHomeNewbieSignLayoutBinding

    // 新手任务模块
    private lateinit var newbieTaskLayoutBinding: RewardHomeNewbieTaskLayoutBinding

    // 钻石抽奖模块
    private lateinit var diamondLayoutBinding: RewardHomeDiamondLayoutBinding

    private var dialog: Dialog? = null

    /** 超简单赚钱弹窗 */
    private var superEasyEarnDialog: SuperEasyEarnDialog? = null

    /** 待超简单赚钱弹窗  */
    private var hasPendingSuperEasyEarn = false

    // 每日签到模块
    private lateinit var dailySignLayoutBing: RewardHomeDailySignLayoutBinding

    // 每日任务模块
    private lateinit var dailyTaskLayoutBing: RewardHomeDailyTaskLayoutBinding

    private var countdownJob: CoroutineJob? = null

    private var miniProgressDialogHolder: RewardDialog? = null

    var dialogBean: DialogBean? = null
    private var hasPendingDoubleDialog: Boolean = false
    private var hasPendingLoginCheck: Boolean = false

    // 数据实体
    private var taskHomeData: TaskHomeData? = null
    private var lastActionType: String? = null
    private var newbieTaskAdapter: NewbieTaskAdapter? = null  // 新手任务列表的适配器
    /**
     * Module ids in the order last added to the container. Empty means no layout has been built
     * yet.
     */
    private val pendingTaskIds: ArrayList<String> = ArrayList()

    /**
     * 显示签到激励提示的弹窗
     */
    private fun showSignRewardDialog(sign: Sign?, item: SignItem?) {
        // A null sign shows no dialog and sends no report, while a null item is still passed to
        // the dialog.
        if (sign == null) {
            return
        }
        DialogUtils.showDialogSafely(
            RewardDialogFactory.createSignNewbieDialog(
                context,
                item,
                View.OnClickListener { view -> onSignDialogDoubleClick(this, sign, item, view) },
                View.OnClickListener { view -> onSignDialogRewardClick(this, item, view) },
                View.OnClickListener { view -> onSignDialogSignClick(this, sign, view) })
        )
        // 弹窗上报
        StatisticsHelper.reportActionType("newuser_7daycoin_pop")
        val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc
        StatisticsHelper.reportActionWithId(id, taskHomeData?.sign?.taskKey)
    }

    /**
     * 按照数据刷新首页
     */
    private fun refreshHomeViews() {
        // The view binding is null before onCreateView and after the view is torn down, so no view
        // refresh runs then.
        if (binding == null) return

        refreshLoginState()
        refreshLoginEntry()
        renderWithdraw()
    }

    /**
     * 刷新新手任务列表
     */
    private fun renderNewbieTaskList() {
        val data = taskHomeData

        val newbieTaskList = data?.newbieTaskList
        val hasTasks = EmptyUtils.isNotEmpty(newbieTaskList)
        // The newbie task block exists only after "newbieTaskList" has appeared in a show order;
        // until then this refresh does nothing.
        if (!::newbieTaskLayoutBinding.isInitialized) return
        newbieTaskLayoutBinding.container.visibility = if (hasTasks) View.VISIBLE else View.GONE

        if (newbieTaskList != null) {
            // A null list leaves the adapter's current items in place, while the block itself is
            // hidden.
            newbieTaskAdapter?.setItems(newbieTaskList)
            newbieTaskAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 上报去做任务，并开始任务
     *
     * @param isNewbieTask
     * @param data
     */
    private fun startTaskJob(isNewbieTask: Boolean, data: TaskItemData) {
        AdReportUtil.queryShumengId(data.taskId)

        // The record action prefix differs between newbie and daily tasks, so every report id
        // built from it tells the two lists apart.
        val recordAction = getTaskRecordAction(isNewbieTask)
        val headerActionBean = ActionBean()
        headerActionBean.type = recordAction + StatisticUtil.StatisticRecordAction._gotojob
        headerActionBean.id = data.taskKey
        StatisticsHelper.reportAction(headerActionBean)

        // The load task reports ad outcomes under the same record action as the "go to job" report
        // above.
        val recordCallback: RewardAdCallback2 = RewardAdLoadTask(recordAction, data, this)
        executeTask(data, recordCallback)
    }

    /**
     * 绑定活动规则入口
     */
    private fun bindTaskRule(data: TaskRuleData) {
        // Skips binding when the fragment has no view.
        if (binding == null) return

        val textView = getBinding().taskRuleText
        if (textView != null) {
            // The rule entry is shown only when there is rule content, but the click listener is
            // attached either way.
            textView.visibility = if (EmptyUtils.isNotEmpty(data.content)) View.VISIBLE else View.GONE
            textView.setOnClickListener { view -> onTaskRuleClick(textView, data, view) }
        }
    }

    /**
     * 看视频后直接获得收益
     *
     * @param isNewbieTask 是否是新手任务
     * @param data
     */
    private fun startVideoTask(isNewbieTask: Boolean, data: TaskItemData) {
        AdReportUtil.queryShumengId(data.taskId)

        val recordAction = getTaskRecordAction(isNewbieTask)
        executeTask(
            data,
            object : RewardAdCallback2 {
                override fun rewardAdShow() {
                    Logger.d(TAG, "rewardAdShow() called---->")
                }

                override fun rewardVerify(
                    params: LoadRewardAdParams?, shouldShowRewardDialog: Boolean,
                    rewardMoney: Float, unitId: String?, gmExtra: Map<String, Any>?
                ) {
                    doRewardMotivation(
                        params, shouldShowRewardDialog, rewardMoney, unitId, gmExtra,
                        VideoTaskMotivationCallback(this@RewardTaskFragment)
                    )
                }

                override fun rewardClose() {
                    Logger.d(TAG, "rewardClose() called---->")
                    // Task data is refreshed whenever the ad closes, whether or not a reward was
                    // verified.
                    refreshTaskData(true)
                }

                override fun rewardVideoSuccess() {
                    val id =
                        recordAction + StatisticUtil.StatisticRecordAction._jobsucc_videosucc
                    StatisticsHelper.reportActionWithId(id, data.taskKey)
                }
            })
    }

    private fun requestSign(sign: Sign?, item: SignItem?) {
        if (sign == null) {
            return
        }

        AdReportUtil.queryShumengId(sign.taskId)

        // A null item sends a null motivation amount to the sign request.
        val motivationCallbackMoney = item?.motivationReward
        RewardTaskDAO.doSignTask(
            activity, sign.taskKey, motivationCallbackMoney,
            object : SignCallback {
                override fun onFailure() {
                    RewardPromptHelper.showFailPrompt("签到失败")
                    reloadHomeData()
                }

                override fun onSuccess(bean: SignResultBean) {
                    // A success without data shows no dialog and sends no report.
                    val data = bean.data ?: return
                    DialogUtils.showDialogSafely(
                        RewardDialogFactory.createSignSuccessDialog(
                            activity, data.title,
                            "" + data.reward, data.copywriting, Config.redpackAdConfig?.toastSuccessFeedId,
                            false, data.button,
                            View.OnClickListener { view ->
                                NBSActionInstrumentation.onClickEventEnter(view)
                                // Both dialog buttons refresh the account and the home data. They
                                // differ only in the reported action id.
                                RewardTaskDAO.refreshAccount()
                                reloadHomeData()
                                val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_y
                                StatisticsHelper.reportActionWithId(id, taskHomeData?.sign?.taskKey)
                                NBSActionInstrumentation.onClickEventExit()
                            },
                            View.OnClickListener { view ->
                                NBSActionInstrumentation.onClickEventEnter(view)
                                RewardTaskDAO.refreshAccount()
                                reloadHomeData()
                                val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_x
                                StatisticsHelper.reportActionWithId(id, taskHomeData?.sign?.taskKey)
                                NBSActionInstrumentation.onClickEventExit()
                            })
                    )
                    // 签到成功上报
                    StatisticsHelper.reportActionType("newuser_7daycoin_pop")
                    val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc
                    StatisticsHelper.reportActionWithId(id, taskHomeData?.sign?.taskKey)
                }
            })

        // 签到任务上报
        val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job
        StatisticsHelper.reportActionWithId(id, sign.taskKey)
    }

    /**
     * 按 showOrder 排列首页各模块，顺序未变时不重新排列
     */
    private fun renderShowOrder2() {
        // Modules are re-laid out only when the incoming order differs from the last applied one.
        // An empty but non-null showOrder leaves the previous layout untouched.
        var needRecreateLayout = false

        val showOrderNow = taskHomeData?.showOrder
        if (showOrderNow != null && showOrderNow.isNotEmpty()) {
            if (pendingTaskIds.isEmpty()) {
                needRecreateLayout = true
                pendingTaskIds.addAll(showOrderNow)
            } else if (pendingTaskIds.toString() == showOrderNow.toString()) {
                needRecreateLayout = false
            } else {
                needRecreateLayout = true
                pendingTaskIds.clear()
                pendingTaskIds.addAll(showOrderNow)
            }
        }

        // The default order applies only while nothing has been laid out yet. Once an order is
        // stored, a later null showOrder keeps the existing layout.
        if (taskHomeData?.showOrder == null
            && pendingTaskIds.isEmpty()
        ) {
            needRecreateLayout = true
            // 没有下发顺序时使用默认顺序
            pendingTaskIds.add("sign")
            pendingTaskIds.add("newbieTaskList")
            pendingTaskIds.add("taskList")
        }

        if (needRecreateLayout) {
            Logger.i(TAG, "renderShowOrder($needRecreateLayout)----->need需要重新移除排序View")
            // Each module binding is inflated once and reused across re-layouts. All children must
            // be removed first, because adding a view that still has a parent throws
            // IllegalStateException.
            getBinding().containerLayout.removeAllViews()
            for (i in pendingTaskIds.indices) {
                // Unknown ids are ignored, and a module whose id is missing is never inflated or
                // shown.
                when (pendingTaskIds[i]) {
                    "taskList" -> {
                        if (!::dailyTaskLayoutBing.isInitialized) {
                            dailyTaskLayoutBing = RewardHomeDailyTaskLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        getBinding().containerLayout.addView(dailyTaskLayoutBing.root)
                    }
                    "sign" -> {
                        if (!::newbieSignLayoutBinding.isInitialized) {
                            newbieSignLayoutBinding =
                                RewardHomeNewbieSignLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        if (!::dailySignLayoutBing.isInitialized) {
                            dailySignLayoutBing =
                                RewardHomeDailySignLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        getBinding().containerLayout.addView(newbieSignLayoutBinding.root)
                        getBinding().containerLayout.addView(dailySignLayoutBing.root)
                    }
                    "diamondPosition" -> {
                        if (!::diamondLayoutBinding.isInitialized) {
                            diamondLayoutBinding = RewardHomeDiamondLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        getBinding().containerLayout.addView(diamondLayoutBinding.root)
                    }
                    "newbieTaskList" -> {
                        if (!::newbieTaskLayoutBinding.isInitialized) {
                            newbieTaskLayoutBinding =
                                RewardHomeNewbieTaskLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        getBinding().containerLayout.addView(newbieTaskLayoutBinding.root)
                    }
                }
            }
        } else {
            Logger.i(TAG, "renderShowOrder($needRecreateLayout)----->不需要重新移除排序View")
        }
    }

    /**
     * 刷新登录状态
     */
    private fun refreshLoginState() {
        val isLogin = UserUtils.isLogin()

        val loggedInBgAnim = getBinding().loggedInBgAnim
        loggedInBgAnim.setVisibility(if (isLogin) View.VISIBLE else View.GONE)
        // Posting runs the animation after the current main-thread message, once the visibility
        // change above has taken effect.
        loggedInBgAnim.post { startLoggedInAnim(this, loggedInBgAnim) }

        getBinding().notLoggedInBgImage.setVisibility(if (isLogin) View.GONE else View.VISIBLE)
    }

    private fun doRewardMotivation(params: LoadRewardAdParams?, flag: Boolean, value: Float, text: String?, extras: Map<String, Any>?, motivationCallback: MotivationCallback) {
        Logger.d(TAG, "doRewardMotivation, params=$params")
        RewardTaskDAO.doRewardMotivation(activity, params, flag, value, text, extras, motivationCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Data setup runs before any view exists, so it must not touch bindings.
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val binding = RewardTaskHomeFragmentBinding.inflate(inflater, container, false)
        setHomeFragmentBinding(binding)
        val rootView: View = getBinding().root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    override fun onDestroy() {
        // The receiver is unregistered from the application context. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        RewardMotivationManager.getBroadcastInstance().unregisterReceiver(IfengNewsApp.requireInstance(), rewardMotivationReceiver)
        RewardMotivationManager.dismissRewardLoading2()

        super.onDestroy()

        Logger.d(TAG, "onDestroy")

        DialogUtils.dismissSafely(dialog)
        DialogUtils.dismissSafely(miniProgressDialogHolder)
        // Stops the countdown so it cannot touch this fragment after destroy.
        if (countdownJob != null) {
            countdownJob!!.cancel()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d(TAG, "onHiddenChanged " + if (hidden) "不可见" else "可见")
        // Hidden and shown tab switches do not always go through onResume, so data, ad config and
        // the fixed withdraw task are reloaded here when the page becomes visible.
        if (!hidden) {
            refreshData2()
            refreshAdConfig()
            loadFixedWithdrawTask(false)
        }
    }

    override fun onPause() {
        super.onPause()

        Logger.d(TAG, "onPause")
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()

        Logger.d(TAG, "onResume")
        if (hasPendingLoginCheck) {
            // The flag is cleared before loading, so the pending login check runs at most once per
            // request.
            hasPendingLoginCheck = false
            if (DeviceUtil2.isActivityAlive(activity)) {
                if (!DeviceStateUtil.isReady(activity)) {
                    DeviceStateUtil.prepare()
                }
                loadRewardTasks()
            }
        }
        val hasRewardTaskFragment = AdvertDialogUtils.isRewardTaskFragmentShowing(activity)
        Logger.i(TAG, "RewardMotivationManager.isMotivating=====> " + RewardMotivationManager.getRewardLoadingShown())
        // The reward loading overlay is shown again only when this page is actually on screen,
        // either outside a tab or as the current reward task page.
        if (RewardMotivationManager.getRewardLoadingShown() && (!isInTab || hasRewardTaskFragment)) {
            RewardMotivationManager.showRewardLoading2(activity)
        }
        showMotivationResult2()

        // On the first resume a logged-out user gets the login dialog instead of a data refresh.
        // Later resumes refresh only under the same on-screen condition as the loading overlay.
        if (hasResumed) {
            if (!isInTab || hasRewardTaskFragment) {
                refreshData2()
            }
        } else {
            hasResumed = true

            if (UserUtils.isLogin()) {
                refreshData2()
            } else {
                openLoginDialog()
            }

        }

        RewardCountdownBoxManager.createAndShowIfNeed(activity, "RewardTaskFragment, onResume")
        RewardTuiaManager.createAndShowIfNeed2(activity, "RewardTaskFragment, onResume")
        FixedWithdrawTaskManager.onResume2(activity)
        loadFixedWithdrawTask(false)
        val dialogBeanPending = dialogBean
        // The pending double-reward dialog is shown once, and the flag is cleared before showing
        // it.
        if (hasPendingDoubleDialog && dialogBeanPending != null) {
            hasPendingDoubleDialog = false
            DialogUtils.showDialogSafely(
                RewardDialogFactory.createDismissableDialog(activity, dialogBeanPending
                ) {
                    miniProgressDialogHolder?.setDialogData(dialogBean!!)
                    DialogUtils.showDialogSafely(miniProgressDialogHolder)
                }
            )
        }
        // A pending super-easy-earn dialog is dismissed when the page comes back.
        if (hasPendingSuperEasyEarn && superEasyEarnDialog != null) {
            dismissSuperEasyEarnDialog()
        }

        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStop() {
        super.onStop()
        // The ten-red-packets data is dropped on every stop, so it never outlives one visible
        // session.
        tenRedPacketsBean = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d(TAG, "onViewCreated")

        // The header is sized before the lists are initialised, and the rule, ad config and
        // preload requests are sent only after all lists exist.
        adjustHeaderHeight()

        initNewbieSignList()
        initDiamondList()
        initNewbieTaskList()
        initDailySignList()
        initDailyTaskList()

        requestTaskRule()

        refreshAdConfig()

        RewardTaskDAO.preload()
        UserManager.getInstance().refresh()
    }
}
