/*
 * Runs the reward task page as a fragment. It loads the task home from RewardTaskDAO, binds the
 * sign, newbie, diamond and daily task modules, sends task taps to ads, web pages, activities or
 * server calls, and runs a chain of guide dialogs. requestTaskHome feeds applyTaskHomeData, which
 * stores and filters taskHomeData. renderUI then reorders the module views by showOrder and
 * rebinds each module on the UI thread. Every reward video goes through loadRewardAdForTask to the
 * render manager, and each result goes through doRewardMotivation to the DAO with a callback
 * object built on this fragment. The guide chain runs showNewTrialsFeeGuide, then
 * showNewSignGuide, then checkShowTenPackage; isAwaitingReward and easyEarnReportShown gate it,
 * and checkShowNextDialog restarts it after a task dialog closes.
 */
package com.tortemex.news2.reward_task

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.ifext.newvideo.R
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.RewardHomeDailySignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDailyTaskLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDiamondLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieSignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieTaskLayoutBinding
import com.tortemex.news2.databinding.RewardTaskHomeFragmentBinding
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.bean.FlipCardClickBean
import com.tortemex.news2.reward_task.bean.FlipCardNextClickBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.SignResultBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.bean.TaskHomeBean
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TaskRuleData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.bean.TenRedPacketsData
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import com.tortemex.news2.reward_task.dialog.MiniProgressDoneDialog
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.fixed.FixedWithdrawTaskManager
import com.tortemex.news2.reward_task.simpleearn.SimpleEarnActivity
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.reward_task.withdraw.WithdrawHomeActivity
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import com.tortemex.news2.widget.setViewsOnClickListener
import com.jaltavia.app.BaseFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.jvm.internal.Ref
import unnamed.AdReportUtil
import unnamed.AdvertDialogUtils
import unnamed.ClickGuard
import unnamed.ClickUtils
import unnamed.CommonInfoManager
import unnamed.ContextPermissionUtils
import unnamed.CoroutineJob
import unnamed.CountFormatter
import unnamed.CollectTaskListener
import unnamed.DensityUtil
import unnamed.DeviceStateUtil
import unnamed.DeviceUtil
import unnamed.DeviceUtil2
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.GroMoreInsertFullAdRender
import unnamed.SplashAdEvents
import unnamed.IntentRouter
import unnamed.ItemClickListener
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.OnTaskItemClickListener
import unnamed.FlipCardListener
import unnamed.HomeListener
import unnamed.RedPacketsListener
import unnamed.RedPacketsTaskManager
import unnamed.RewardAdBaseCallback
import unnamed.RewardAdCallback2
import unnamed.RewardAdTracker
import unnamed.RewardDialog
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.RewardTaskCallback
import unnamed.RewardVideoRenderManager
import unnamed.ScreenUtil
import unnamed.ScreenUtils
import unnamed.SharedPrefs
import unnamed.SignListener
import unnamed.SignItemClickListener
import unnamed.SignItemListener
import unnamed.SplashAdPreloader
import unnamed.StatisticsHelper
import unnamed.UpdateRewardTaskCallback
import unnamed.TaskResultCallback
import unnamed.TaskRuleCallback
import unnamed.ThirdPartyAuthPrefs
import unnamed.ToastHelper
import unnamed.UserManager
import unnamed.ViewUtils
import unnamed.WithdrawDao
import unnamed.WithdrawListener

/**
 * Reward task home page: sign-in, newbie and daily tasks, reward videos, and a chain of dialogs
 * advanced through checkShowNextDialog.
 *
 * 激励任务首页
 *
 * Hosts the reward task page: sign-in, sign-again, the new user seven-day sign list, the ten red
 * packets entry, login entry and a withdraw request.
 *
 * 赚钱任务界面
 */
@NBSInstrumented
class RewardTaskFragment : BaseFragment() {

    private var mTenRedPacketsBean: TenRedPacketsBean? = null
    private var rewardMotivationBean: MotivationBean? = null
    /**
     * Inflated in onCreateView. The methods that network callbacks or delayed posts can reach
     * (refreshHomeViews, renderUI, bindTaskRule, checkShowTenPackage, scrollToTop,
     * requestMiniLayer) test ::binding.isInitialized first, because reading a lateinit property
     * before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RewardTaskHomeFragmentBinding
    private var miniProgramJumpPopupBean: MiniProgramLayerBean? = null
    private var rewardHomeNewbieSignBinding: RewardHomeNewbieSignLayoutBinding? = null
    private var rewardHomeNewbieTaskBinding: RewardHomeNewbieTaskLayoutBinding? = null
    private var rewardHomeDiamondBinding: RewardHomeDiamondLayoutBinding? = null
    private var taskLoadingDialog: Dialog? = null
    private var mDialog: Dialog? = null
    /** 超简单赚钱弹窗 */
    private var superEasyEarnDialog: SuperEasyEarnDialog? = null
    private var showSuperEasyEarnDialogAfterDoubleDialog = false

    //签到任务
    private var rewardHomeDailySignBinding: RewardHomeDailySignLayoutBinding? = null

    //每日任务
    private var rewardHomeDailyTaskBinding: RewardHomeDailyTaskLayoutBinding? = null

    private var mJobCountdown: CoroutineJob? = null
    private var miniProgramJumpPopup: MiniProgressDoneDialog? = null
    private var mIsPayoutGuideShowing = false
    private var rewardDialog: RewardDialog? = null
    private var doubleRewardDialogBean: DialogBean? = null

    private var showDoubleRewardDialogAfterClickDoubleRewardButton = false
    private var showLoginDialogAfterClickRegisterRewardButton = false
    private var rewardHomeData: TaskHomeData? = null

    /**
     * Registered in onCreate and removed in onDestroy against the application instance, so it
     * keeps listening while the view is destroyed and recreated. It reloads the task home and the
     * countdown box only for the action "action_reward_motivation" carrying a MotivationBean. The
     * broadcast's target must match this page's key, the fragment must not be paused, and it must
     * either be visible or AdvertDialogUtils must allow a full-screen ad.
     */
    private var mRewardMotivationResultBroadcast: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.debug(
                    "RewardTaskFragment",
                    "mRewardMotivationResultBroadcast onReceive() called with: context = $context, intent = $intent"
                )
                // Runs before any check, so the manager hears of every broadcast, even one with a
                // null intent or another action.
                RewardMotivationManager.onMotivationResult()
                if (intent == null) return
                val action = intent.action
                Logger.debug(
                    "RewardTaskFragment",
                    "mRewardMotivationResultBroadcast onReceive() action = $action"
                )
                if (TextUtils.equals(action, "action_reward_motivation")) {
                    val motivationBeanObj =
                        intent.getSerializableExtra("reward_motivation_result")
                    // The bean only acts as a gate here. A missing extra or another serializable
                    // type ends the handling, and the bean's content is not read.
                    if (motivationBeanObj == null || motivationBeanObj !is MotivationBean) return

                    Logger.debug(
                        "RewardTaskFragment",
                        "mRewardMotivationResultBroadcast onReceive() isPause = $isPause ; pageIsHidden = $pageIsHidden"
                    )
                    val canShowDuePortraitVerticalFullScreenAD =
                        AdvertDialogUtils.canShowFullScreenAd(activity)
                    val target =
                        intent.getStringExtra("reward_motivation_target")
                    // Worked case: target matches, isPause false, pageIsHidden true and
                    // canShowFullScreenAd false gives false, and nothing reloads; the same case
                    // with canShowFullScreenAd true reloads. isPause stays true from onPause until
                    // onResume, so a result that arrives while paused is dropped here.
                    if (RewardTuiaManager.resolvePageKey(activity) == target
                        && !isPause && (!pageIsHidden || canShowDuePortraitVerticalFullScreenAD)
                    ) {
                        requestTaskHome()
                        RewardCountdownBoxManager.refreshBox()
                    }
                }
            }
        }

    /**
     * Created on first use, so a page that never shows the full-screen insert ad never builds the
     * renderer.
     *
     * 普通插全屏广告渲染管理器
     */
    val insertFullAdRender: GroMoreInsertFullAdRender by lazy {
        GroMoreInsertFullAdRender()
    }

    /**
     * 激励视频渲染管理者
     */
    val mRewardVideoRenderManager: RewardVideoRenderManager by lazy {
        RewardVideoRenderManager()
    }

    // 每日任务列表适配器
    private var dailyTaskAdapter: DailyTaskAdapter? = null
    private var isListExpand = true

    //是否请求过数据了
    private var hasLoadTaskHomeData = false

    //上一次看的新用户任务
    private var clickNewTrialsFeeTaskItem: TaskItemData? = null

    private var lastClickTaskItemData: TaskItemData? = null
    private var taskClick = false
    private var lastTaskKey: String? = null

    //上一次看的任务
    private var lastActionType: String? = null
    private var pendingIds = arrayListOf<String>()
    // 新人任务列表适配器
    private var newbieTaskAdapter: NewbieTaskAdapter? = null  // 新手任务列表的适配器
    // 新人签到列表适配器
    private var newbieSignAdapter: NewbieSignAdapter? = null
    /** 日常任务 adapter */
    private var dailySignAdapter: DailySignAdapter? = null
    // 钻石位置列表适配器
    private var diamondPosAdapter: DiamondPosAdapter? = null
    private var showEasyEarnDialog = false

    // set when the payout guide's reward ad is requested; delays the next dialog after it closes
    private var payoutRewardAdLoaded = false
    private var pendingRefresh = false
    private var showNewbieSignDialog = false

    /**
     * Reads tenRedPacketsBean when the post runs, not when it was posted. With no bean it does
     * nothing, whereas showTenRedPacketsEnterAnimIfNeed(null) would hide the entry and let the
     * countdown box and the other box show.
     */
    private fun showTenRedPacketsEnterIfNeeded() {
        val bean = tenRedPacketsBean
        if (bean != null) {
            showTenRedPacketsEnterAnimIfNeed(bean)
        }
    }

    /**
     * Button of the task-done dialog that showMotivationDialog builds; the finish action decides
     * what it does. "motivation" plays a reward video for the task, reporting _jobsucc_video as
     * soon as the load is asked and _jobsucc_videosucc on reward verification. "close" reports
     * _jobsucc_x. Any other value, null included, does nothing.
     */
    private fun onTaskDoneDialogClick(taskData: TaskItemData, actionTypePre: String, taskKey: String) {
        val interactiveActions = taskData.finish?.interactiveActions
        if (interactiveActions == "motivation") {
            loadRewardAdForTask(taskData, object : RewardAdBaseCallback() {
                override fun onRewardVerify() {
                    StatisticsHelper.reportActionWithId(
                        actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
                        taskKey
                    )
                }

                override fun onLoadRewardAd(
                    params: LoadRewardAdParams?,
                    enabled: Boolean,
                    value: Float,
                    label: String?,
                    extras: Map<String, Any>?
                ) {
                    // A reward ad result refreshes the task home.
                    doRewardMotivation(params, enabled, value, label, extras, RefreshingMotivationCallback(this@RewardTaskFragment))
                }
            })
            // Sent right after the load request, before the ad has loaded or played, so it counts
            // taps rather than plays.
            StatisticsHelper.reportActionWithId(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_video, taskKey)
        } else if (interactiveActions == "close") {
            StatisticsHelper.reportActionWithId(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
        }
    }

    private fun onTaskDoneDialogClose(actionTypePre: String, taskKey: String) {
        StatisticsHelper.reportActionWithId(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
    }

    /**
     * Set as the dismiss listener in showMotivationDialog, so every way the dialog can go away
     * leads to the same chain step.
     */
    private fun onTaskDoneDialogDismiss() {
        onTaskDialogDismiss()
    }

    /**
     * A task dialog went away: the task click is over, and the dialog chain moves on.
     */
    private fun onTaskDialogDismiss() {
        taskClick = false
        checkShowNextDialog()
    }

    /**
     * Moves the dialog chain on once a guide or task dialog is done: the seven-day sign guide,
     * then the ten red packets entry.
     */
    private fun checkShowNextDialog() {
        // Cleared before the chain restarts, because showNewSignGuide and showNewTrialsFeeGuide
        // return at once while it is true. This is the only line that sets it back to false, so
        // without it every later guide in the chain would stay blocked.
        isAwaitingReward = false
        showNewSignGuide()
    }

    /**
     * Button of the collect reward dialog from showRewardDialog, with the same rules as
     * onTaskDoneDialogClick. "motivation" plays a video and reports _jobsucc_video at once and
     * _jobsucc_videosucc on verification. "close" reports _jobsucc_x, and any other finish action
     * does nothing.
     */
    private fun onCollectDialogClick(collectData: TaskItemData, actionTypePre: String, taskKey: String?) {
        val interactiveActions = collectData.finish?.interactiveActions
        if (interactiveActions == "motivation") {
            loadRewardAdForTask(collectData, object : RewardAdBaseCallback() {
                override fun onRewardVerify() {
                    StatisticsHelper.reportActionWithId(
                        actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
                        taskKey
                    )
                }

                override fun onLoadRewardAd(
                    params: LoadRewardAdParams?,
                    enabled: Boolean,
                    value: Float,
                    label: String?,
                    extras: Map<String, Any>?
                ) {
                    doRewardMotivation(params, enabled, value, label, extras, RefreshingMotivationCallback(this@RewardTaskFragment))
                }
            })
            StatisticsHelper.reportActionWithId(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_video, taskKey)
        } else if (interactiveActions == "close") {
            StatisticsHelper.reportActionWithId(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
        }
    }

    private fun onCollectDialogClose(actionTypePre: String, taskKey: String?) {
        StatisticsHelper.reportActionWithId(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
    }

    private fun onCollectDialogDismiss() {
        onTaskDialogDismiss()
    }

    /**
     * Confirm of the newbie withdraw guide: plays a reward video for the given task, and a null
     * task plays nothing because loadRewardAdForTask returns at once. When the video closes after
     * a loaded result, the reward task refresh goes out 500 ms later and checkShowNextDialog runs
     * 3000 ms later. With no result, the chain moves on at once.
     */
    private fun onPayoutGuideConfirm(data: TaskItemData?) {
        loadRewardAdForTask(data, object : RewardAdBaseCallback() {
            override fun onLoadRewardAd(
                params: LoadRewardAdParams?,
                enabled: Boolean,
                value: Float,
                label: String?,
                extras: Map<String, Any>?
            ) {
                payoutRewardAdLoaded = true
                doRewardMotivation(params, enabled, value, label, extras, RefreshingMotivationCallback(this@RewardTaskFragment))
            }

            override fun rewardClose() {
                StatisticsHelper.reportActionWithId(
                    StatisticUtil.StatisticRecordAction.newuser_getcash_videosucc.toString(),
                    ""
                )
                Logger.debug("RewardTaskFragment", "payoutGuide()  #--->rewardClose() called")
                if (payoutRewardAdLoaded) {
                    IfengNewsApp.getInstance().mainHandler.postDelayed({ RewardTaskDAO.refreshRewardTask() }, 500L)
                    IfengNewsApp.getInstance().mainHandler.postDelayed({ checkShowNextDialog() }, 3000L)
                } else {
                    checkShowNextDialog()
                }
            }
        })
        taskClick = false
    }

    private fun onPayoutGuideClose() {
        taskClick = false
        checkShowNextDialog()
    }

    /**
     * Confirm of the seven-day sign guide. Each reward item whose nodeName is the literal "今日" and
     * whose status is 1 is signed through requestSign. If the server sends two such items, two
     * sign requests go out; with no match, nothing is signed.
     */
    private fun onNewbieSignDialogConfirm() {
        StatisticsHelper.reportActionType("newuser_7day_pop_y")
        showNewbieSignDialog = false
        val rewardList = taskHomeData?.sign?.rewardList
        if (rewardList != null) {
            for (item in rewardList) {
                if ("今日" == item.nodeName && item.status == 1) {
                    requestSign(taskHomeData?.sign, item)
                }
            }
        }
    }

    /**
     * canExpand is the todaySigned value bound in updateDailySignView, so the expand button does
     * nothing before today's sign. A second tap within 800 ms is dropped by ClickUtils.
     */
    private fun onListExpandClick(canExpand: Boolean) {
        if (!canExpand) {
            return
        }
        if (ClickUtils.isFastClick(800)) {
            return
        }
        // updateDailySignView reads isListExpanded, not isListExpand, for the background, the
        // arrow, the reward row and the expanded content. The rebind on the next line applies the
        // new state.
        isListExpanded = !isListExpanded
        updateDailySignView()
    }

    /**
     * Confirm of the trial-fee guide: reports the video step under the newuser prefix, then plays
     * the trial-fee video. That video's close may go on into the accelerate task; see
     * showTrialsFeeDialog.
     */
    private fun onNewbieTrialsFeeConfirm(newbieTrialsFeeTask: TaskItemData) {
        StatisticsHelper.reportActionWithId(
            "${StatisticUtil.StatisticRecordAction.newuser}${StatisticUtil.StatisticRecordAction._jobsucc_video}",
            newbieTrialsFeeTask.taskKey
        )
        showTrialsFeeDialog(newbieTrialsFeeTask)
    }

    /**
     * Daily sign button from updateDailySignView, distinct from the overload taking a SignItem
     * that the newbie sign dialog uses. A fast second tap is dropped, and a logged-out user gets
     * the login dialog instead of a sign request.
     */
    private fun onSignButtonClick(sign: Sign?) {
        if (ClickUtils.isFastClick(800)) {
            return
        }
        if (!UserUtils.isLoggedIn()) {
            openLoginDialog()
            return
        }
        requestDailySignTask(sign)
    }

    /**
     * Close of the trial-fee guide: ends the task click, reports _jobsucc_x for the trial task,
     * then restarts the chain. The restart also clears the isAwaitingReward flag that
     * showNewTrialsFeeGuide set.
     */
    private fun onNewbieTrialsFeeClose(newbieTrialsFeeTask: TaskItemData) {
        taskClick = false
        StatisticsHelper.reportActionWithId(
            "${StatisticUtil.StatisticRecordAction.newuser}${StatisticUtil.StatisticRecordAction._jobsucc_x}",
            newbieTrialsFeeTask.taskKey
        )
        checkShowNextDialog()
    }

    /**
     * Worked example: on a 1080 px wide screen the height becomes (1080 / 0.46182266).toInt() =
     * 2338 px. The params are written back so the view lays out again. It runs from a post in
     * showTenRedPacketsEnterAnimIfNeed, once the view has layout params.
     */
    private fun resizeTenRedPacketsAnim(animView: LottieAnimationView) {
        // height follows the screen width at the animation's aspect ratio
        val height = (ScreenUtils.getScreenWidth(activity) / 0.46182266f).toInt()
        val layoutParams = animView.layoutParams
        layoutParams.height = height
        animView.layoutParams = layoutParams
    }

    /**
     * Hides the entry before opening the activity. hideTenRedPackets also drops tenRedPacketsBean,
     * so a later checkShowTenPackage cannot bring the entry back from the old bean.
     */
    private fun onTenRedPacketsEnterClick() {
        Logger.debug("RewardTaskFragment", "click TenRedPacketsEnterAnim")
        hideTenRedPackets()
        TenRedPacketsActivity.start(activity)
    }

    private fun onLoginClick() {
        if (ClickUtils.isFastClick(800)) {
            return
        }
        openLoginDialog()
    }

    /**
     * Set to true in showNewTrialsFeeGuide once the guide is attempted, and reset only in
     * checkShowNextDialog. While it is true, checkNewTrialsFeeGuide, showNewTrialsFeeGuide and
     * showNewSignGuide return at once. Other classes read it through isAwaitingReward().
     */
    private var isAwaitingReward: Boolean = false
    /**
     * Set to true when the trial-fee video returns a reward result. That video's onRewardClose
     * reads it to choose between going on to the accelerate task and closing the loading dialog.
     */
    private var isAdLoading: Boolean = false
    private var isRewardClosePending: Boolean = false
    private var hasRenderedTask: Boolean = false
    /**
     * Set to true only when the seven-day sign guide dialog actually showed. From then on,
     * checkNewTrialsFeeGuide and showNewSignGuide return at once. isEasyEarnReportShown exposes
     * it.
     */
    private var easyEarnReportShown: Boolean = false

    /** 十连红包冲刺任务 data */
    private var tenRedPacketsBean: TenRedPacketsBean? = null
    /**
     * Reward result from the server. handleMotivationResult sets it, and showMotivationResult
     * shows it once and clears it, so a result that arrives while paused waits here until
     * onResume.
     */
    private var motivationBean: MotivationBean? = null
    /**
     * 小程序任务完成弹窗
     */
    private var miniProgramLayerBean: MiniProgramLayerBean? = null

    private var diamondBinding: RewardHomeDiamondLayoutBinding? = null
    /**
     * Shared loading dialog. postTaskByVideoTask and loadFixedWithdrawTask(true) store a new one
     * here, and dismissTaskDialog, onNoAdPlacementId, dismissLoading, the fixed withdraw callbacks
     * and onDestroy close whatever it holds. A second loading dialog therefore replaces the
     * reference to the first.
     */
    var dialog: Dialog? = null
        private set

    // 每日签到模块
    private lateinit var dailySignLayoutBing: RewardHomeDailySignLayoutBinding
    private var isPayoutGuideShown: Boolean = false
    private var miniProgressDialogHolder: RewardDialog? = null
    // 数据实体
    private var taskHomeData: TaskHomeData? = null

    // 体验金 任务
    private var newTrialsFeeTaskItem: TaskItemData? = null
    // 新人加速视频 任务
    private var selectedTaskData: TaskItemData? = null

    companion object {
        private const val TAG = "RewardTaskFragment"
    }

    /**
     * Listener for the ten red packets list request made in requestTenRedPacketsList. Both answers
     * move to the UI thread through the host activity and are lost when the fragment has no
     * activity. Success only stores the bean; the entry shows later, when checkShowTenPackage's
     * delayed post reads it. Failure closes the loading dialog and ends the task click.
     */
    internal inner class MotivationDialogCallback : RedPacketsListener {
        override fun onRequestRedPacketsListSuccess(bean: TenRedPacketsBean) {
            Logger.info(TAG, "onRequestRedPacketsListSuccess")
            this@RewardTaskFragment.activity?.runOnUiThread { onRequestSuccessUi(bean) }
        }

        private fun onRequestSuccessUi(bean: TenRedPacketsBean) {
            tenRedPacketsBean = bean
            Logger.info(
                TAG,
                "onRequestRedPacketsListSuccess  tenRedPacketsBean==null->" + (tenRedPacketsBean == null)
            )
        }

        override fun onRequestRedPacketsListFail() {
            Logger.warn(TAG, "onRequestRedPacketsListFail")
            this@RewardTaskFragment.activity?.runOnUiThread { onRequestFailUi() }
        }

        private fun onRequestFailUi() {
            dismissTaskDialog()
        }
    }

    // 点击今日签到：只处理节点为“今日”且状态为 1 的签到项
    private fun onDailySignTodayClick(view: View?) {
        // Every return path below calls onClickEventExit to pair this enter call. This handler is
        // the newbie sign panel's sign button, bound in refreshNewbieSignView.
        NBSActionInstrumentation.onClickEventEnter(view)

        if (ClickGuard.isFastClick(800)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        if (!UserUtils.isLogin()) {
            openLoginDialog()
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        val rewardList = taskHomeData?.sign?.rewardList
        if (rewardList != null) {
            for (item in rewardList) {
                if ("今日" == item.nodeName && item.status == 1) {
                    requestSign(taskHomeData?.sign, item)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Video button of the newbie sign dialog. A TaskItemData is built from the sign's key, id and
     * name with the item's reward in gold, so the ad request carries the item's amount. The reward
     * result goes to SignInMotivationCallback. _jobsucc_video is reported on the tap, and
     * _jobsucc_videosucc when the video plays to the end.
     */
    private fun onVideoSignClick(sign: Sign, signItem: SignItem, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)

        val data = TaskItemData()
        data.taskName = sign.taskName
        data.rewardType = "gold"
        data.reward = signItem.reward
        data.taskKey = sign.taskKey
        data.taskId = sign.taskId
        loadRewardAdForTask(data, object : RewardAdBaseCallback() {
            override fun rewardClose() {
                Logger.debug(TAG, "看视频签到  rewardClose() called")
            }

            override fun videoPlayComplete() {
                Logger.debug(TAG, "看视频签到  videoPlayComplete() called")
                StatisticsHelper.reportActionWithId(
                    "" + StatisticUtil.StatisticRecordAction.newuser
                        + StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
                    sign.taskKey
                )
            }

            override fun onRewardVerify(
                params: LoadRewardAdParams?,
                rewardVerify: Boolean,
                rewardAmount: Float,
                rewardName: String?,
                customData: Map<String, Any>?
            ) {
                Logger.debug(
                    TAG,
                    "   看视频签到 onRewardVerify() called with: params = " + params
                        + ", rewardVerify = " + rewardVerify + ", rewardAmount = " + rewardAmount
                        + ", rewardName = " + rewardName + ", customData = " + customData
                )
                val fragment = this@RewardTaskFragment
                fragment.doRewardMotivation(
                    params, rewardVerify, rewardAmount, rewardName, customData,
                    SignInMotivationCallback(fragment)
                )
            }
        })
        StatisticsHelper.reportActionWithId(
            "" + StatisticUtil.StatisticRecordAction.newuser + StatisticUtil.StatisticRecordAction._jobsucc_video,
            sign.taskKey
        )
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Plain sign button of the same dialog: signs without a video and passes the item, so its
     * motivationReward goes with the request. The sign used is taskHomeData's current one, not one
     * captured when the dialog opened.
     */
    private fun onSignButtonClick(signItem: SignItem, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)
        requestSign(taskHomeData?.sign, signItem)
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Close button: dismisses the dialog kept in mDialog and reports _jobsucc_x for the sign task.
     */
    private fun onSignCloseClick(sign: Sign, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)
        DialogUtils.dismissSafely(mDialog)
        StatisticsHelper.reportActionWithId(
            "" + StatisticUtil.StatisticRecordAction.newuser + StatisticUtil.StatisticRecordAction._jobsucc_x,
            sign.taskKey
        )
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Opens the rule dialog with the rule text's own context and the data bound last by
     * bindTaskRule. A tap within 800 ms of the previous guarded tap is dropped.
     */
    fun onRuleClick(tvRule: TextView, bean: TaskRuleData, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)

        if (ClickGuard.isFastClick(800)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        RewardDialogFactory.showTaskRuleDialog(tvRule.context, bean)
        NBSActionInstrumentation.onClickEventExit()
    }

    // 动画高度按屏幕宽度等比缩放
    private fun adjustLottieHeight(lottieView: LottieAnimationView) {
        // Worked example: for a screen width of 1080 px, (1080 / 1.6304348).toInt() = 662 px. A
        // view without layout params keeps none, and reassigning the params makes the view lay out
        // again at the new height.
        val height = (DensityUtil.getScreenWidth(context) / 1.6304348F).toInt()
        val layoutParams = lottieView.layoutParams
        if (layoutParams != null) {
            layoutParams.height = height
        }
        lottieView.layoutParams = layoutParams
    }

    /**
     * Binds every module from taskHomeData, then the pending dialogs in order: the mini program
     * layer when one waits, any reward prompt, the easy-earn report request, and last the guide
     * chain. The easy-earn request leads to the ten red packets request on success. This runs from
     * renderUI on the UI thread, after renderShowOrder has put the module roots in the container.
     */
    private fun renderModulesAndDialogs() {
        refreshHomeViews()
        updateDailySignView()
        updateDiamondPosition()
        refreshNewbieSignView()
        renderNewbieTaskList()
        updateDailyTaskList()
        if (miniLayerPending) {
            showMiniProgramLayer()
        }
        showMotivationResult()
        requestEasyEarnReport(true)
        checkNewTrialsFeeGuide()
    }

    /**
     * Withdraw button of the header: 800 ms tap guard, a gotocash report, then the withdraw home
     * page.
     */
    private fun onWithdrawClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)

        if (ClickGuard.isFastClick(800)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        StatisticsHelper.reportActionType("gotocash")
        WithdrawHomeActivity.start(this.context)
        NBSActionInstrumentation.onClickEventExit()
    }

    fun getSuperEasyEarnDialog(): SuperEasyEarnDialog? {
        return superEasyEarnDialog
    }

    /**
     * Start of the guide chain on each render. The chain ends here while a guide result is awaited
     * or after the seven-day guide has shown. It also ends when a stored ten red packets bean
     * makes the entry due, leaving the page to that entry.
     */
    private fun checkNewTrialsFeeGuide() {
        if (isAwaitingReward || easyEarnReportShown) {
            return
        }
        val packet = tenRedPacketsBean
        if (packet != null && shouldShowTenRedPacketsEnterAnim(packet)) {
            return
        }
        showNewTrialsFeeGuide()
    }

    fun isAwaitingReward(): Boolean {
        return isAwaitingReward
    }

    /**
     * Asks the server for the task's current data. On success it shows the task-done dialog with
     * the key as its report id and reports _jobsucc. A null key does nothing, and only onSuccess
     * is overridden, so a failure shows no dialog.
     */
    fun completeTask(activity: Activity?, isNewbie: Boolean, taskKey: String?) {
        if (taskKey == null) {
            return
        }
        RewardTaskDAO.requestTaskInfo(activity, taskKey, object : RewardTaskCallback {
            override fun onSuccess(taskData: TaskItemData) {
                showMotivationDialog(taskKey, taskData, isNewbie)
                StatisticsHelper.reportActionWithId(
                    getTaskRecordAction(isNewbie) + StatisticUtil.StatisticRecordAction._jobsucc,
                    taskKey
                )
            }
        })
    }

    /**
     * Opens the income page as a web extension without cache, marked as not an ad, with the uid
     * appended as the userId parameter and the gift page type as referrer. When
     * ContextPermissionUtils refuses the gift page type, nothing opens.
     */
    private fun goToIncomeH5(url: String?) {
        Logger.debug(TAG, "goToIncomeH5(url: String?)--->$url")
        val statisticPageType = StatisticUtil.StatisticPageType.gift.toString()
        if (!ContextPermissionUtils.isAllowed(activity, statisticPageType)) return
        val incomeUrl = CountFormatter.appendParam(url, "userId", UserManager.getInstance().getString("uid"))
        val bundle = Bundle().apply {
            putBoolean("extra.com.ifeng.extra_url_isad", false)
            putBoolean("web_load_mode_no_cache", true)
        }
        val extension = Extension().apply { type = "web"; this.url = incomeUrl }
        extension.pageStatisticBean.ref = statisticPageType
        IntentRouter.startExtension(activity, extension, bundle)
    }

    /**
     * Only a logged-in user whose ten red packets task is not marked completed gets a list
     * request. For anyone else the entry is hidden at once, which also lets the countdown box and
     * the other box show.
     */
    private fun requestTenRedPacketsList() {
        Logger.verbose(
            TAG,
            ("requestTenRedPacketsList() called"
                    + "  UserUtils.isLogin()->" + UserUtils.isLogin()
                    + " SHOWED_TEN_RED_PACKETS->" + RedPacketsTaskManager.completed)
        )

        if (UserUtils.isLogin() && !RedPacketsTaskManager.completed) {
            RedPacketsTaskManager.requestTenRedPacketsList(MotivationDialogCallback())
            return
        }
        hideTenRedPackets()
    }

    /**
     * Stores the task home and prepares it for the views. Under the fragment's lock it picks the
     * trial-fee task and the accelerate video task out of newbieTaskList before filtering. It then
     * keeps only items with isIndexShow in both lists and flags the first pending newbie task for
     * the hand animation. The open-notification update runs after the lock is released.
     */
    private fun applyTaskHomeData(s: TaskHomeData?) {
        synchronized(this) {
            taskHomeData = s

            var hasTrailsFee = false
            var hasHighVideoReward = false
            // The scan runs on the unfiltered list, so a trial-fee or accelerate task with
            // isIndexShow false is still picked for the guides even though its row is hidden. When
            // several items share a key, the last one wins.
            s?.newbieTaskList?.forEach { task ->
                when (task.taskKey) {
                    "new_people_experience_gold02" -> {
                        newTrialsFeeTaskItem = task
                        hasTrailsFee = true
                    }
                    "new_people_accelerate_video" -> {
                        selectedTaskData = task
                        hasHighVideoReward = true
                    }
                    else -> null
                }
            }
            taskHomeData?.let {
                it.newbieTaskList =
                    it.newbieTaskList?.filter { item -> item.isIndexShow } as ArrayList<TaskItemData>?
            }
            // Without these resets, a task picked from an earlier response would remain after the
            // server stopped sending it, and the guide chain would still offer it.
            if (!hasTrailsFee) {
                newTrialsFeeTaskItem = null
            }
            if (!hasHighVideoReward) {
                selectedTaskData = null
            }
            taskHomeData?.let {
                it.taskList =
                    it.taskList?.filter { taskItem -> taskItem.isIndexShow } as ArrayList<TaskItemData>?
            }
            // Only newbie tasks get the hand animation; the daily list is filtered but not marked.
            markHandAnimTask(taskHomeData?.newbieTaskList)
        }
        // Each stored response also calls loadRewardTasks, whose success asks for the task home
        // again.
        loadRewardTasks()
    }

    /**
     * Hides the entry and forgets the bean, then gives the countdown box and the other box a
     * chance to show. The string tells those managers who called.
     */
    private fun hideTenRedPackets() {
        binding.taskTenRedPacketsEnterAnimIv.visibility = View.GONE
        tenRedPacketsBean = null
        RewardCountdownBoxManager.createAndShowIfNeed(activity, "RewardTaskFragment, onTenRedPackageHide")
        RewardTuiaManager.createAndShowIfNeed(activity, "RewardTaskFragment, onTenRedPackageHide")
    }

    /**
     * Reports a gift page view. Its ref is the main activity's pageType when the fragment sits in
     * that activity, and null otherwise.
     */
    private fun reportGiftPageStatistic() {
        val from = if (this.isAdded && this.activity is IfengTabMainActivity) {
            (this.activity as IfengTabMainActivity).pageType
        } else {
            null
        }

        val bean = PageStatisticBean().apply {
            id = StatisticUtil.StatisticPageType.gift.toString()
            ref = from
        }
        StatisticsHelper.reportPageStatistic(bean)
    }

    /**
     * Uses the application instance rather than the activity, matching the unregister call in
     * onDestroy.
     */
    private fun registerRewardMotivationReceiver() {
        RewardMotivationManager.broadcastInstance
            .registerResultReceiver(IfengNewsApp.requireInstance(), mRewardMotivationResultBroadcast)
    }

    /**
     * Scrolls the daily sign row so the item whose date equals current_date sits at the left edge
     * (offset 0). Worked example: dates [a, b, c] with current_date b scroll to position 1. With
     * no match, or no current_date, the row keeps its scroll.
     */
    private fun scrollToDailySignTodayIfNeed(list: ArrayList<SignItem>) {
        val taskHome = taskHomeData ?: return
        taskHome.current_date ?: return
        val needScrollTo = taskHome.current_date
        val count = list.size
        for (i in 0 until count) {
            val item = list[i]
            val dateCur = item.date
            if (needScrollTo == dateCur) {
                Logger.verbose(TAG, "scrollToDailySignTodayIfNeed, current date=$needScrollTo, index=$i")
                (dailySignLayoutBing.dailySignRv.layoutManager as LinearLayoutManager?)
                    ?.scrollToPositionWithOffset(i, 0)
                return
            }
        }
    }

    /**
     * Sets up the horizontal daily sign row: 10 dp spacing, no item animator, stable ids. The
     * binding is inflated here unless renderShowOrder already did, so both use the same views.
     * Taps need a login. localItemType 1 signs today through requestDailySignTask, 2 asks for a
     * re-sign reward, and other values are ignored.
     */
    private fun initDailySignView() {
        if (!this::dailySignLayoutBing.isInitialized) {
            dailySignLayoutBing =
                RewardHomeDailySignLayoutBinding.inflate(layoutInflater, null, false)
        }
        val recyclerView = dailySignLayoutBing.dailySignRv
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dp2px(10F)))
        recyclerView.itemAnimator = null
        val listener = object : SignItemListener {
            override fun onSignItemClick(item: SignItem?, position: Int) {
                if (!UserUtils.isLogin()) {
                    openLoginDialog()
                    return
                }
                when (item?.localItemType) {
                    1 -> {
                        requestDailySignTask(taskHomeData?.sign)
                    }
                    2 -> {
                        requestDailySignItemReward(item)
                    }
                    else -> Unit
                }
            }
        }
        dailySignAdapter = DailySignAdapter(context, listener)
        dailySignAdapter?.setHasStableIds(true)
        recyclerView.adapter = dailySignAdapter
    }


    // 新人签到
    // 新人签到横向列表
    // 新手签到模块
    private lateinit var newbieSignLayoutBinding: RewardHomeNewbieSignLayoutBinding

    //新人任务
    // 新手任务模块
    private lateinit var newbieTaskLayoutBinding: RewardHomeNewbieTaskLayoutBinding

    /**
     * Set from outside through setHasPendingSuperEasyEarn.
     *
     * 待超简单赚钱弹窗
     */
    private var hasPendingSuperEasyEarn = false

    // 钻石位布局
    // 钻石抽奖模块
    private lateinit var diamondLayoutBinding: RewardHomeDiamondLayoutBinding

    //懒人赚钱
    // 每日任务模块
    private lateinit var dailyTaskLayoutBing: RewardHomeDailyTaskLayoutBinding

    /**
     * Bean for the pending double reward dialog, set through setDialogBean. onResume shows it when
     * hasPendingDoubleDialog is true.
     */
    private var dialogBean: DialogBean? = null

    // 是否正在展示试用费引导
    private var trialsFeeGuideShowing: Boolean = false


    // 是否正在展示新手签到引导
    private var newSignGuideShowing: Boolean = false

    private var hasPendingDoubleDialog = false

    fun setDialogBean(bean: DialogBean?) {
        dialogBean = bean
    }

    /**
     * When true and a super-easy-earn dialog is stored, onResume shows that dialog and clears the
     * flag.
     */
    fun setHasPendingSuperEasyEarn(value: Boolean) {
        hasPendingSuperEasyEarn = value
    }

    fun setHasPendingDoubleDialog(value: Boolean) {
        hasPendingDoubleDialog = value
    }

    fun setSuperEasyEarnDialog(dialog: SuperEasyEarnDialog?) {
        superEasyEarnDialog = dialog
    }

    fun setTrialsFeeGuideShowing(value: Boolean) {
        trialsFeeGuideShowing = value
    }

    /**
     * Sets up the vertical daily task list with 12 dp spacing and gives the adapter the fragment's
     * lifecycleScope. Item taps go to onTaskItemClick as daily, non-subnav tasks. A finished
     * countdown reloads the task home.
     */
    fun initDailyTaskList() {
        // 懒人赚钱
        if (!::dailyTaskLayoutBing.isInitialized) {
            dailyTaskLayoutBing = RewardHomeDailyTaskLayoutBinding.inflate(layoutInflater, null, false)
        }

        val binding = dailyTaskLayoutBing
        val recyclerView = binding.dailyTaskRecycler
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dp2px(12.0f)))

        dailyTaskAdapter = DailyTaskAdapter(context, object : OnTaskItemClickListener {
            override fun onTaskItemClick(task: TaskItemData, item: Int) {
                // The position argument is not used; routing depends only on the task's data.
                onTaskItemClick(task, false, false)
            }
        }, object : FlipCardListener {
            override fun onFlipCardClick(task: TaskItemData, card: Int) {
                // Flip-card clicks need a login. Without one, the login prompt replaces the
                // action.
                if (!UserUtils.isLogin()) {
                    openLoginDialog()
                    return
                }
                requestFlipCardClick(card)
            }

            override fun onCountdownFinished() {
                requestTaskHome()
            }
        }, lifecycleScope)
        recyclerView.adapter = dailyTaskAdapter
    }

    /**
     * 初始化钻石位置布局
     */
    fun initDiamondList() {
        if (!::diamondLayoutBinding.isInitialized) {
            diamondLayoutBinding =
                RewardHomeDiamondLayoutBinding.inflate(layoutInflater, null, false)
        }
        val binding = diamondLayoutBinding
        val recyclerView = binding.diamondRv
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        diamondPosAdapter =
            DiamondPosAdapter(object : ItemClickListener<TaskItemData> {
                override fun onItemClick(bean: TaskItemData, position: Int) {
                    val data = taskHomeData
                    val key = data?.sign?.taskKey
                    onTaskItemClick(bean, key == "new_sign_seven_days", true)
                }
            })
        recyclerView.adapter = diamondPosAdapter
    }

    /**
     * Sets up the vertical newbie task list with 12 dp spacing; taps go to onTaskItemClick as
     * newbie, non-subnav tasks. requireContext throws when the fragment is detached, and
     * onViewCreated runs while it is attached.
     */
    fun initNewbieTaskList() {
        if (!::newbieTaskLayoutBinding.isInitialized) {
            newbieTaskLayoutBinding = RewardHomeNewbieTaskLayoutBinding.inflate(layoutInflater, null, false)
        }
        val binding = newbieTaskLayoutBinding
        val recyclerView = binding.taskRecycler
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dp2px(12.0f)))
        newbieTaskAdapter = NewbieTaskAdapter(requireContext(), object : OnTaskItemClickListener {
            override fun onTaskItemClick(task: TaskItemData, position: Int) {
                onTaskItemClick(task, true, false)
            }
        })
        recyclerView.adapter = newbieTaskAdapter
    }

    /**
     * Routes a newbie sign tap. A null item signs without an item, and an item with motivation 0
     * signs directly. Any other value opens the dialog offering a video sign, a plain sign and
     * close.
     */
    fun onSignItemClicked(sign: Sign?, signItem: SignItem?) {
        if (signItem == null) {
            requestSign(sign, null)
            return
        }
        if (signItem.motivation == 0) {
            requestSign(sign, signItem)
        } else {
            showSignRewardDialog(sign, signItem)
        }
    }

    /**
     * Sets up the horizontal newbie sign row with no item animator and stable ids. Taps need a
     * login. localItemType 1 goes through onSignItemClicked with the current sign, 2 asks for a
     * newbie re-sign reward, and other values are ignored.
     */
    fun initNewbieSignList() {
        if (!::newbieSignLayoutBinding.isInitialized) {
            newbieSignLayoutBinding = RewardHomeNewbieSignLayoutBinding.inflate(layoutInflater, null, false)
        }
        val binding = newbieSignLayoutBinding
        val recyclerView = binding.signRecycler
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.itemAnimator = null
        newbieSignAdapter = NewbieSignAdapter(recyclerView.context, object : SignItemClickListener {
            override fun onSignItemClick(sign: SignItem?, type: Int) {
                if (!UserUtils.isLogin()) {
                    openLoginDialog()
                    return
                }
                when (sign?.localItemType) {
                    1 -> {
                        val current = taskHomeData?.sign
                        onSignItemClicked(current, sign)
                    }

                    2 -> {
                        requestNewuserSignItemReward(sign)
                    }
                }
            }
        })
        newbieSignAdapter?.setHasStableIds(true)
        recyclerView.adapter = newbieSignAdapter
    }

    /**
     * Same rule as the daily row: the first item whose date equals current_date is scrolled to the
     * left edge, and no match leaves the row as it is.
     */
    fun scrollToNewbieSignToday(list: ArrayList<SignItem>) {
        val taskHomeData = taskHomeData ?: return
        val current = taskHomeData.current_date
        current ?: return
        list.forEachIndexed { index , entry ->
            if (current == entry.date) {
                Logger.debug(TAG, "scrollToNewbieSignTodayIfNeed, current date=${current}, index=$index")
                val layoutManager = newbieSignLayoutBinding
                    .signRecycler
                    .layoutManager as LinearLayoutManager?
                layoutManager?.scrollToPositionWithOffset(index, 0)
                // forEachIndexed is inline, so this return leaves scrollToNewbieSignToday, not
                // only the lambda, and later items are not checked.
                return
            }
        }
    }

    /**
     * Handles browseHotArticle taps: queries by task id and opens the button action's url as a hot
     * article under the gift page. It then reports gift_subnav for diamond taps, or the newuser or
     * daily _gotojob action otherwise, with the task key as id.
     */
    fun reportTaskAction(task: TaskItemData, isNewTask: Boolean, isLazyTask: Boolean) {

        val taskKey = task.taskKey
        val taskId = task.taskId
        AdReportUtil.queryShumengId(taskId)
        val url = task.taskButtonAction?.url
        AdvertDialogUtils.openHotArticle(activity, url, StatisticUtil.StatisticPageType.gift.toString())
        val actionBean = ActionBean()
        if (isLazyTask) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type = getTaskRecordAction(isNewTask) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /** 沉浸式状态栏时，把状态栏占位视图撑到状态栏高度 */
    fun initStatusBarHeight() {
        val immersive = when (activity) {
            is IfengTabMainActivity -> (activity as IfengTabMainActivity).isStatusBarImmersive()
            is Activity -> DeviceUtil.isTranslucentStatusBar(activity as Activity)
            else -> false
        }
        if (immersive) {
            val statusBarView = binding.taskTopStatusBarPlaceholder
            val layoutParams = statusBarView.layoutParams
            layoutParams.height = ScreenUtil.getStatusBarHeight(activity)
            statusBarView.layoutParams = layoutParams
        }
    }

    /**
     * Handles "collect" taps. The _job report goes out right away. On server success, the returned
     * task replaces its list item, its reward dialog shows, and _jobsucc is reported. A failure
     * only reaches the listener's default behaviour.
     */
    fun collectTaskReward(task: TaskItemData, isNewTask: Boolean) {
        val taskKey = task.taskKey
        val taskId = task.taskId
        AdReportUtil.queryShumengId(taskId)
        RewardTaskDAO.collectTask(activity, taskKey, object : CollectTaskListener {
            override fun onCollectFailed() {
                super.onCollectFailed()
            }

            override fun onCollectSuccess(collectResult: TaskItemData) {
                updateTaskItem(taskKey, collectResult, isNewTask)
                StatisticsHelper.reportActionWithId(getTaskRecordAction(isNewTask) + StatisticUtil.StatisticRecordAction._jobsucc, taskKey)
            }
        })
        val actionBean = ActionBean()
        actionBean.type = getTaskRecordAction(isNewTask) + StatisticUtil.StatisticRecordAction._job
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /** 以弹窗中的任务信息构造任务，播放激励视频 */
    fun loadMiniDialogRewardAd() {
        // Reads the name, key and id from the flip card dialog's current data; with no dialog they
        // stay null. The reward is fixed at 10 gold and no pid is passed, so the slot is
        // motivationInnerPage unless the key is easy_earn. The reward result goes to
        // FlipCardMotivationCallback.
        val task = TaskItemData()
        task.taskName = rewardDialog?.getDialogData()?.taskName
        task.rewardType = "gold"
        task.reward = 10
        task.taskKey = rewardDialog?.getDialogData()?.taskKey
        task.taskId = rewardDialog?.getDialogData()?.taskId
        loadRewardAdForTask(task, object : RewardAdBaseCallback() {
            override fun onRewardAdLoaded(
                params: LoadRewardAdParams?,
                isReady: Boolean,
                price: Float,
                sdkName: String?,
                info: MutableMap<String, Any>?
            ) {
                doRewardMotivation(
                    params, isReady, price, sdkName, info,
                    FlipCardMotivationCallback(this@RewardTaskFragment)
                )
            }

            override fun onRewardVideoFinished() {
            }

        })
    }

    /** 新手任务或懒人赚钱任务，如果有视频任务，需要播放广告，看视频才能领奖*/
    fun postTaskByVideoTask(task: TaskItemData, isNewSignTask: Boolean, isLazyTask: Boolean) {
        // Reports the go-to-job action first, then shows a loading dialog in the shared dialog
        // field; the error, show and close callbacks dismiss it. The ad slot is the task's own, or
        // the config's douyinMotivationString when the task has none. If both are null,
        // loadRewardAdForTask picks its default slot.
        val taskKey = task.taskKey
        val actionBean = ActionBean()
        if (isLazyTask) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type = getTaskRecordAction(isNewSignTask) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
        dialog = RewardDialogFactory.createDefaultLoadingDialog(activity)
        DialogUtils.showDialogSafely(dialog)
        // Taken at the tap, so the measured time covers loading as well as playing.
        val startTime = System.currentTimeMillis()
        val adplacementId = task.taskButtonAction?.adplacementId
            ?: Config.redpackAdConfig?.douyinMotivationString
        loadRewardAdForTask(task, object : RewardAdBaseCallback() {
            override fun rewardAdError(errorMsg: String?) {
                Logger.debug(TAG, "rewardAdError(errorMsg) called---->$errorMsg")
                RewardPromptHelper.showTip("\u8bf7\u7a0d\u5019\u518d\u8bd5")
                DialogUtils.dismissSafely(dialog)
            }

            override fun rewardAdShow() {
                DialogUtils.dismissSafely(dialog)
                Logger.debug(TAG, "rewardAdShow() called---->")
            }

            override fun rewardClose() {
                DialogUtils.dismissSafely(dialog)
                Logger.debug(TAG, "rewardClose() called---->")
            }

            override fun onRewardVideoFinished() {
                StatisticsHelper.reportActionWithId(
                    getTaskRecordAction(isNewSignTask) + StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
                    task.taskKey
                )
            }

            override fun onRewardAdLoaded(
                params: LoadRewardAdParams?,
                isReady: Boolean,
                price: Float,
                sdkName: String?,
                info: MutableMap<String, Any>?
            ) {
                val verifySec: Int
                // A server value of 0 means the 10-second default. Worked example: verifySec 0
                // gives 10 and a 10000 ms threshold. A load callback 8000 ms after the tap returns
                // without a reward request, while one at 12000 ms goes on to doRewardMotivation.
                if (CommonInfoManager.verifySec == 0) {
                    verifySec = 10
                    Logger.info(TAG, "CommonInfoManager.verifySec==0=====================>$verifySec")
                } else {
                    verifySec = CommonInfoManager.verifySec
                }
                Logger.info(TAG, "verifySec=====================>$verifySec")
                // 观看时长不足 verifySec 秒不发放奖励
                if (System.currentTimeMillis() - startTime < verifySec * 1000L) {
                    return
                }
                doRewardMotivation(
                    params, isReady, price, sdkName, info,
                    VideoRewardMotivationCallback(this@RewardTaskFragment)
                )
            }
        }, false, adplacementId, false, false)
    }

    /**
     * The single entry for reward videos on this page; a null task is ignored. The slot is the pid
     * argument when non-empty; otherwise it is the task's own slot for easy_earn and the config's
     * motivationInnerPage for any other key. With no slot, the loading dialog closes and a retry
     * tip shows. The request carries the task's key, reward type and amount, and a vertical value
     * of 1.
     */
    fun loadRewardAdForTask(
        task: TaskItemData?,
        callback: RewardAdBaseCallback,
        isPreload: Boolean = false,
        pid: String? = null,
        isSilent: Boolean = false,
        isRetry: Boolean = false
    ) {
        if (task == null) {
            return
        }
        // 未指定广告位时，按任务类型取广告位
        val adplacementId = if (pid == null || pid.length == 0) {
            // Worked example with no pid: taskKey "easy_earn" takes its button action's
            // adplacementId, while "look_motivation" takes the config's motivationInnerPage.
            if (task.taskKey == "easy_earn") {
                task.taskButtonAction?.adplacementId
            } else {
                Config.redpackAdConfig?.motivationInnerPage
            }
        } else {
            pid
        }
        if (adplacementId == null || adplacementId.length == 0) {
            Logger.warn(TAG, "loadRewardVideoAd pid=$adplacementId")
            onNoAdPlacementId()
            return
        }
        val params = LoadRewardAdParams()
        params.codeId = adplacementId
        params.rewardType = task.rewardType
        // Falls back to the title, then to an empty string, so the name is never null.
        params.taskName = task.taskName ?: task.title ?: ""
        params.rewardAmount = task.reward
        params.vertical = 1
        // Seconds since the epoch as text: a clock of 12345678 ms gives "12345", because the
        // remainder is dropped.
        params.time = "${System.currentTimeMillis() / 1000}"
        params.taskKey = task.taskKey
        mRewardVideoRenderManager.loadRewardAd(
            activity, params, callback,
            isPreload = isPreload, isSilent = isSilent, isRetry = isRetry
        )
    }

    /**
     * End of the guide chain. It stops while the trial-fee or sign guide is showing, or while the
     * view is missing. Otherwise the ten red packets entry is considered 1000 ms later. When no
     * bean is stored right now, a pending fixed withdraw dialog is tried first, and failing that
     * the mini program layer is requested.
     */
    fun checkShowTenPackage() {
        Logger.debug(
            "RewardTaskFragment",
            "checkShowTenPackage() called " +
                    " trialsFeeGuideShowing->$trialsFeeGuideShowing" +
                    " newSignGuideShowing->$newSignGuideShowing" +
                    " tenRedPacketsBean->$tenRedPacketsBean"
        )
        if (trialsFeeGuideShowing || newSignGuideShowing || !::binding.isInitialized) {
            return
        }
        binding.taskTenRedPacketsEnterAnimIv.postDelayed({
            showTenRedPacketsEnterIfNeeded()
        }, 1000L)

        if (tenRedPacketsBean == null) {
            // The comparison with true also covers a null activity, so with no activity the mini
            // layer is still requested.
            if (activity?.let { FixedWithdrawTaskManager.showPendingTaskDialog(it) } != true) {
                requestMiniLayer()
            }
        }
    }


    private var hasPendingLoginCheck = false

    /**
     * Builds the task-done dialog from the task's finish block, showReward and the config's feed
     * id, passing true when the finish action is "motivation". source is the task key used as
     * report id, and isNewbie picks the newuser or daily prefix. The button and close go to
     * onTaskDoneDialogClick and onTaskDoneDialogClose.
     */
    fun showMotivationDialog(source: String, taskItemData: TaskItemData, isNewbie: Boolean) {
        val taskAction = getTaskRecordAction(isNewbie)
        val dialog = RewardDialogFactory.createGetGoldGuideDialog(activity, taskItemData.finish?.title, taskItemData.showReward, taskItemData.finish?.rewardMark, taskItemData.finish?.copywriting, Config.redpackAdConfig?.toastSuccessFeedId, taskItemData.finish?.buttonText, taskItemData.finish?.interactiveActions == "motivation", true, {
            onTaskDoneDialogClick(taskItemData, taskAction, source)
        }, {
            onTaskDoneDialogClose(taskAction, source)
        })
        dialog?.setOnDismissListener { onTaskDoneDialogDismiss() }
        DialogUtils.showDialogSafely(dialog)
    }

    /**
     * 领取任务奖励。
     *
     * @param itemData 任务对象。
     * @param isNewbie 此次任务是否是新人任务
     */
    fun onGetCoinClick(itemData: TaskItemData, isNewbie: Boolean) {
        AdReportUtil.queryShumengId(itemData.taskId)

        val taskKey = itemData.taskKey
        // completeTask sends the request; the _job report below goes out at once, before the
        // server answers.
        completeTask(activity, isNewbie, taskKey)

        val actionBean = ActionBean()
        actionBean.type = getTaskRecordAction(isNewbie) + StatisticRecordAction._job
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 开心赚点击
     */
    fun onJoyEarnClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {

        // Opens the button action's url as a web page under the gift page, then reports
        // gift_subnav for diamond taps or the prefixed _gotojob otherwise.
        AdvertDialogUtils.openWebPage(activity, data.taskButtonAction?.url, StatisticUtil.StatisticPageType.gift.toString())

        val taskKey = data.taskKey
        val actionBean = ActionBean()
        actionBean.type = if (isGiftSubnav) StatisticRecordAction.gift_subnav.toString() else {
            getTaskRecordAction(isNewbie) + StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 十连红包冲刺任务：是否显示入场动画
     */
    fun shouldShowTenRedPacketsEnterAnim(data: TenRedPacketsBean): Boolean{
        // Worked example: totalTimes 10 and completedTimes 3 are not complete, so the entry shows
        // unless RedPacketsTaskManager.completed is set. Missing counts default to 0, and 0 >= 0
        // counts as complete, so a bean without counts does not show the entry. A bean without
        // data returns false at once.
        var show = false
        val realData: TenRedPacketsData = data.data ?: return false

        val totalTimes = realData.totalTimes ?: 0
        val completedTimes = realData.completedTimes ?: 0
        val isComplete = completedTimes >= totalTimes

        if (!isComplete && !RedPacketsTaskManager.completed) {
            show = true
        }
        Logger.info("RewardTaskFragment", "showTenRedPacketsEnterAnim no, cause isComplete=$isComplete, showed=${RedPacketsTaskManager.completed}")
        return show
    }

    /**
     * 限时福利
     */
    fun onLimitedTimeBenefitsClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {
        // Queries by task id and loads the fixed withdraw task behind a loading dialog, then
        // reports gift_subnav or the prefixed _gotojob.
        val taskKey = data.taskKey
        AdReportUtil.queryShumengId(data.taskId)
        loadFixedWithdrawTask(true)
        val actionBean = ActionBean()
        actionBean.type = if (isGiftSubnav) StatisticRecordAction.gift_subnav.toString() else {
            getTaskRecordAction(isNewbie) + StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 处理任务项点击。
     *
     * @param data 任务项数据。
     * @param isNewbie 是否为新人任务
     */
    fun onTaskItemClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {
        // 防抖。
        if(ClickGuard.isFastClick(800)) return

        // A task with statusCode 2 takes no tap at all, not even a report.
        if(data.statusCode == 2) return

        // 禁止未登录上手任务操作。
        if(UserUtils.isLogin().not()) {
            openLoginDialog()
            return
        }

        Logger.verbose("RewardTaskFragment", "onTaskItemClick isNewbie=$isNewbie, $data")
        // 路由。
        if ("easy_earn" == data.taskKey) {
            // easy_earn is routed by its own button type. "motivation" plays a video paid through
            // TaskVideoMotivationCallback that reloads the page on close. "fullScreenAd" and
            // "interstitialAd" show those ads from the task's slot, with the task key as their
            // currency argument. Any other type does nothing.
            when (data.taskButtonAction?.type) {
                "motivation" -> {
                    val taskAction = getTaskRecordAction(isNewbie)
                    val actionBean = ActionBean()
                    actionBean.type = taskAction + StatisticRecordAction._gotojob
                    actionBean.id = data.taskKey
                    StatisticsHelper.reportAction(actionBean)

                    startVideoTask(isNewbie, data)
                }
                "fullScreenAd" -> {
                    val taskAction = getTaskRecordAction(isNewbie)
                    val actionBean = ActionBean()
                    actionBean.type = taskAction + StatisticRecordAction._gotojob
                    actionBean.id = data.taskKey
                    StatisticsHelper.reportAction(actionBean)

                    AdReportUtil.queryShumengId(data.taskId)

                    showFullscreenAd(data.taskButtonAction?.adplacementId, data.taskKey)
                }
                "interstitialAd" -> {
                    val taskAction = getTaskRecordAction(isNewbie)
                    val actionBean = ActionBean()
                    actionBean.type = taskAction + StatisticRecordAction._gotojob
                    actionBean.id = data.taskKey
                    StatisticsHelper.reportAction(actionBean)

                    AdReportUtil.queryShumengId(data.taskId)

                    showInterstitialAd(data.taskButtonAction?.adplacementId, data.taskKey)
                }
            }

        } else {
            // Other tasks route by button type. Worked example: "home" reports _gotojob and opens
            // "bottomNavNews" with "sy", "roll" scrolls the page to the top, and "motivation" runs
            // startTaskJob. "finish" and unknown types do nothing.
            when (data.taskButtonAction?.type) {
                "home" -> { //新闻页
                    openTaskAd(isNewbie, data, "bottomNavNews", "sy")
                }
                "roll" -> { // 滑动相应区域
                    scrollToTop(isNewbie, data)
                }
                "phtv_tab" -> {
                    openTaskAd(isNewbie, data, "bottomNavPhoenixTv")
                }
                "douYinMall" ->{// 抖音商城
                    // These arguments become isNewSignTask and isLazyTask of postTaskByVideoTask,
                    // so the subnav flag selects gift_subnav there.
                    postTaskByVideoTask(data,isNewbie,isGiftSubnav)
                }
                "browseHotArticle" -> {// 浏览热文
                    reportTaskAction(data, isNewbie, isGiftSubnav)
                }
                "viewHotSearch" -> { // 浏览热搜
                    // openTaskButtonAction names these isHead and isEveryDayTaskH5Type; they carry
                    // isNewbie and isGiftSubnav.
                    openTaskButtonAction(data, isNewbie, isGiftSubnav)
                }

                "motivation" -> { // 观看激励视频
                    startTaskJob(isNewbie, data)
                }
                "simpleEarn" -> { // 简单赚钱
                    openSimpleEarn(data, isNewbie,isGiftSubnav)
                }
                "getCoin" -> { // 领金币
                    onGetCoinClick(data,isNewbie)
                }
                "openNotification" -> { // 开启通知
                    onOpenNotificationClick(data,isNewbie)
                }
                "joyEarn" -> { // 开心赚
                    onJoyEarnClick(data,isNewbie,isGiftSubnav)
                }
                "lastingTenRedpackets" -> { // 十连红包冲刺
                    openTenRedPackets(data,isNewbie,isGiftSubnav)
                }
                "limitedTimeBenefits" -> { // 限时福利
                    onLimitedTimeBenefitsClick(data,isNewbie,isGiftSubnav)
                }
                "miniProgram" -> { // 小程序
                    onMiniProgramClick(data,isNewbie,isGiftSubnav)
                }
                "collect" -> { // 领取
                    collectTaskReward(data, isNewbie)
                }
                "newbieUserSign" -> { // 新人签到
                    onNewbieSignClick(data)
                }
                "quickApp" -> { // 快应用
                    onQuickAppClick(data,isNewbie,isGiftSubnav)
                }
                "withdrawal" -> { // 提现
                    onWithdrawalClick(data)
                }
                "finish" -> {

                }
            }
        }
    }

    /**
     * 新人签到点击
     */
    fun onNewbieSignClick(data: TaskItemData) {
        // Calls completeTask with isNewbie true, so the task-done dialog and its reports take the
        // newuser prefix; the tap report uses the literal "newuser_job".
        AdReportUtil.queryShumengId(data.taskId)

        completeTask(activity, true, data.taskKey)

        StatisticsHelper.reportActionWithId("newuser_job", data.taskKey)
    }

    /**
     * 带金币奖励的对话框
     */
    fun showRewardDialog(source: String, taskItemData: TaskItemData, isNewbie: Boolean) {
        // Reward dialog after a collect. The shown amount is showReward, or else the numeric
        // reward as text: showReward null and reward 50 give "50". The button and close go to the
        // onCollectDialog handlers, and dismissing the dialog moves the chain on.
        val taskAction = getTaskRecordAction(isNewbie)
        val reward = taskItemData.showReward ?: taskItemData.reward.toString()

        val guideDialog = RewardDialogFactory.createGetGoldSuccessDialog(activity, taskItemData.finish?.title, reward, taskItemData.finish?.copywriting, Config.redpackAdConfig?.toastSuccessFeedId, taskItemData.finish?.buttonText, {
            onCollectDialogClick(taskItemData, taskAction, source)
        }, {
            onCollectDialogClose(taskAction, source)
        })
        guideDialog?.setOnDismissListener { onCollectDialogDismiss() }
        DialogUtils.showDialogSafely(guideDialog)
    }

    /**
     * 新人任务-提现
     */
    fun onWithdrawalClick(data: TaskItemData) {
        // Reports the newuser _gotojob whichever list the task came from, then opens the withdraw
        // home with "gift" as referrer.
        AdReportUtil.queryShumengId(data.taskId)
        StatisticsHelper.reportActionWithId(StatisticRecordAction.newuser.toString() + StatisticRecordAction._gotojob, data.taskKey)
        WithdrawHomeActivity.startWithRef(context, "gift")
    }

    /**
     * 播放新人任务激励视频，并处理奖励与关闭回调
     */
    fun showTrialsFeeDialog(data: TaskItemData?) {
        if (data == null) {
            return
        }
        // Plays the trial-fee video with no pid, so the default slot applies. The reward result
        // goes to MotivationCallback with the ecpm and params, and then isAdLoading is set. On
        // close after a result, with an accelerate task stored and isMotivationRunning set, the
        // accelerate task opens as a newbie tap; after a result otherwise, the loading dialog
        // closes. With no result, only the trial guide flag is cleared.
        loadRewardAdForTask(data, object : RewardAdCallback2() {
            override fun onRewardResult(
                loadRewardAdParams: LoadRewardAdParams?,
                result: Boolean,
                ecpm: Float,
                json: String,
                map: Map<String, Any>
            ) {
                doRewardMotivation(loadRewardAdParams, result, ecpm, json, map, com.tortemex.news2.reward_task.MotivationCallback(this@RewardTaskFragment, ecpm, loadRewardAdParams))
                isAdLoading = true
            }

            override fun onRewardClose() {
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose(): ")
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose() firstRewardVideoBizFinish: "
                                + isAdLoading)
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose() mNewTrialsFeeAccelerateTaskItemData==nul: "
                                + (selectedTaskData == null))
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose() trialsFeeMotivationSuccess: "
                                + isMotivationRunning)
                if (isAdLoading) {
                    val selectedTaskData = selectedTaskData
                    if (selectedTaskData != null) {
                        if (isMotivationRunning) {
                            // Goes through onTaskItemClick's own checks, so the 800 ms ClickGuard,
                            // the statusCode 2 rule and the login rule apply here as for a tap.
                            onTaskItemClick(selectedTaskData, true, false)
                        } else {
                            dismissTaskDialog()
                        }
                    } else {
                        dismissTaskDialog()
                    }
                } else {
                    setTrialsFeeGuideShowing(false)
                }

            }

            override fun onVideoSuccess() {
                StatisticsHelper.reportActionWithId(StatisticRecordAction.newuser.toString() + StatisticRecordAction._jobsucc_videosucc, data.taskKey)
            }
        }, false, null, false, false)
    }

    /**
     * Reports gift_subnav or the prefixed _gotojob before opening the mini program of the button
     * action.
     */
    fun onMiniProgramClick(itemData: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {
        val taskKey = itemData.taskKey
        AdReportUtil.queryShumengId(itemData.taskId)
        val actionBean = ActionBean()
        actionBean.type = if (isGiftSubnav) StatisticRecordAction.gift_subnav.toString() else {
            getTaskRecordAction(isNewbie)+ StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
        // 打开小程序
        openMiniProgram(itemData.taskButtonAction)
    }

    /**
     * A missing action or mini program shows a tip instead. Otherwise the program's original_id
     * and page_path are launched, with 0 as the last argument.
     */
    fun openMiniProgram(taskButtonAction: TaskButtonAction?) {
        if (taskButtonAction == null || taskButtonAction.miniProgram == null) {
            RewardPromptHelper.showTip("小程序数据缺失")
            return
        }

        // 打开小程序
        IntentRouter.launchMiniProgram(activity,taskButtonAction.miniProgram?.original_id, taskButtonAction.miniProgram?.page_path, 0)
    }

    /**
     * 开启通知任务点击
     */
    fun onOpenNotificationClick(data: TaskItemData, isNewbie: Boolean) {
        // With notifications already on, the open-notification task is updated now; otherwise the
        // permission is requested. A result of 1 sets hasPendingLoginCheck so onResume updates the
        // task on return, 2 updates it now, and any other value does neither. The _gotojob report
        // goes out in every case.
        val taskKey = data.taskKey
        AdReportUtil.queryShumengId(data.taskId)

        //查询是否已打开通知权限
        if (DeviceStateUtil.isNotificationEnabled()) {
            loadRewardTasks()
        } else {
            val systemPermissionAuth = DeviceStateUtil.requestNotificationPermission(activity)
            if (systemPermissionAuth == 1) {
                hasPendingLoginCheck = true
            } else if (systemPermissionAuth == 2) {
                loadRewardTasks()
            }
        }


        val actionBean = ActionBean()
        actionBean.type = getTaskRecordAction(isNewbie) + StatisticRecordAction._gotojob
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 新人任务，弹出引导对话框
     */
    fun showPayoutGuide(data: TaskItemData?) {
        // Shows the newbie withdraw guide. Confirm goes to onPayoutGuideConfirm with the same
        // task, and close goes to onPayoutGuideClose. The id query runs after the dialog shows,
        // and it receives null when data is null.
        Logger.info("RewardTaskFragment", "payoutGuide() ")
        val payoutGuideDialog = RewardDialogFactory.createNewbieWithdrawGuideDialog(activity, {
            onPayoutGuideConfirm(data)
        }, {
            onPayoutGuideClose()
        })
        DialogUtils.showDialogSafely(payoutGuideDialog)

        AdReportUtil.queryShumengId(data?.taskId)
    }

    /**
     * 处理快应用点击
     * @param data 任务项数据
     * @param isNewbie 是否为新人任务
     * @see getTaskRecordAction
     */
    fun onQuickAppClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {

        // Reports gift_subnav or the prefixed _gotojob, then opens the button action's url as a
        // quick app.
        val taskKey = data.taskKey
        AdReportUtil.queryShumengId(data.taskId)

        val actionBean = ActionBean()
        actionBean.type = if (isGiftSubnav) StatisticRecordAction.gift_subnav.toString() else {
            getTaskRecordAction(isNewbie) + StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)

        // 打开快应用
        IntentRouter.launchQuickApp(activity, data.taskButtonAction?.url)
    }

    /**
     * The layer dialog is kept so that a newer layer updates the open dialog instead of opening a
     * second one.
     */
    private var miniProgressDoneDialog: MiniProgressDoneDialog? = null
    /**
     * Shows the mini program completion layer; a call that ClickGuard reports as a repeat is
     * dropped. Closing, finishing or opening the mini program each clear miniLayerPending and the
     * stored bean, then report _jobsucc_x, _jobsucc_y or _jobsucc_next. Showing the layer reports
     * _jobsucc and refreshes the reward task and the box.
     */
    fun showMiniProgramLayer(){
        if (ClickGuard.isRepeatClick()) {
            return
        }
        if (miniProgressDoneDialog?.isShowing == true){
            miniProgramLayerBean?.run {
                miniProgressDoneDialog?.updateData(this)
            }
            return
        }
        val layerBean = miniProgramLayerBean
        layerBean?.run {
            // run is inline, so this return leaves showMiniProgramLayer while miniLayerPending
            // stays true, and the next renderModulesAndDialogs tries again.
            if (this.button == null){
                return
            }
            miniProgressDoneDialog = RewardDialogFactory.createMiniProgressDoneDialog(activity, layerBean, {
                miniLayerPending = false
                miniProgramLayerBean = null
                val actionBean = ActionBean()
                actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc_x}"
                actionBean.id = this.button?.taskKey
                StatisticsHelper.reportAction(actionBean)
            }, { action, taskItemData ->
                if (action == "finish") {
                    DialogUtils.dismissSafely(miniProgressDoneDialog)
                    miniLayerPending = false
                    miniProgramLayerBean = null
                    val actionBean = ActionBean()
                    actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc_y}"
                    actionBean.id = this.button?.taskKey
                    StatisticsHelper.reportAction(actionBean)
                } else if (action == "miniProgram") { // 小程序
                    DialogUtils.dismissSafely(miniProgressDoneDialog)
                    miniLayerPending = false
                    miniProgramLayerBean = null
                    val actionBean = ActionBean()
                    actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc_next}"
                    actionBean.id = this.button?.taskKey
                    StatisticsHelper.reportAction(actionBean)
                    openMiniProgram(this.button)
                }
            })
            DialogUtils.showDialogSafely(miniProgressDoneDialog)
            val actionBean = ActionBean()
            actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc}"
            actionBean.id = this.button?.taskKey
            StatisticsHelper.reportAction(actionBean)

            RewardTaskDAO.refreshRewardTask()

            RewardTuiaManager.refreshBox()
        }
    }

    /**
     * Loading dialog of showFullscreenAd, kept apart from the shared dialog field; insertAdDialog
     * plays the same role for showInterstitialAd.
     */
    private var loadingDialog: Dialog? = null
    private var insertAdDialog: Dialog? = null
    /**
     * Read by updateDailySignView and flipped by onListExpandClick; the list starts expanded.
     */
    private var isListExpanded = true

    /**
     * 打开任务按钮对应的页面
     *
     * @param data
     */
    fun openTaskButtonAction(
        data: TaskItemData,
        isHead: Boolean,
        isEveryDayTaskH5Type: Boolean
    ) {
        // Opens the button action's url as a web page under the gift page, then reports
        // gift_subnav when isEveryDayTaskH5Type is set and the prefixed _gotojob otherwise.
        val taskKey = data.taskKey
        AdReportUtil.queryShumengId(data.taskId)
        AdvertDialogUtils.openWebPage(
            getActivity(),
            data.taskButtonAction?.url,
            StatisticUtil.StatisticPageType.gift.toString()
        )
        // 统计
        val actionBean = ActionBean()
        if (isEveryDayTaskH5Type) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type =
                getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 打开简单赚页面
     * @param data
     */
    fun openSimpleEarn(data: TaskItemData, isHead: Boolean, isEveryDayTaskH5Type: Boolean) {
        // The activity opens before the report, which follows the same gift_subnav or _gotojob
        // rule.
        SimpleEarnActivity.start(getActivity())
        val taskKey = data.taskKey
        var actionBean = ActionBean()
        if (isEveryDayTaskH5Type) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type =
                getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 10元红包click处理
     * @param data
     */
    fun openTenRedPackets(data: TaskItemData, isHead: Boolean, isEveryDayTaskH5Type: Boolean) {
        // Opens the ten red packets activity directly, not through the entry animation, then
        // reports.
        TenRedPacketsActivity.start(activity)
        val taskKey = data.taskKey
        // 统计
        var actionBean = ActionBean()
        if (isEveryDayTaskH5Type) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type = getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }
    /**
     * 上报任务后打开指定地址
     * @param isHead
     * @param data
     * @param docUrl
     * @param showUrl
     */
    fun openTaskAd(
        isHead: Boolean,
        data: TaskItemData,
        docUrl: String?,
        showUrl: String? = null
    ) {
        // Reports the prefixed _gotojob with the task key, then asks IntentRouter to open docUrl.
        // onTaskItemClick passes tab keys such as "bottomNavPhoenixTv" as docUrl.
        AdReportUtil.queryShumengId(data.taskId)
        StatisticsHelper.reportActionWithId(
            getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob,
            data.taskKey
        )
        IntentRouter.open(context, docUrl, showUrl, "", null, null)
    }

    fun scrollToTop(isHead: Boolean, data: TaskItemData) {
        if (!::binding.isInitialized) {
            return
        }
        // Smooth-scrolls the page to its top before reporting; without a view it returns before
        // the report.
        binding.nestedScrollview.smoothScrollTo(0, 0)
        StatisticsHelper.reportActionWithId(
            getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob,
            data.taskKey
        )
    }

    /** 签到、新手任务、每日任务任一有数据时展示底部图片 */
    fun updateEntryVisibility() {
        val hasData = EmptyUtils.isNotEmpty(taskHomeData?.sign)
                || EmptyUtils.isNotEmpty(taskHomeData?.newbieTaskList)
                || EmptyUtils.isNotEmpty(taskHomeData?.taskList)
        val visibility = if (hasData) View.VISIBLE else View.GONE
        binding.rewardHomeBottomLogoIv.visibility = visibility
    }

    /**
     * The row hides for a null or empty list. The adapter receives any non-null list, empty ones
     * included, while a null list leaves its old items.
     */
    fun updateDiamondPosition() {
        val positions = taskHomeData?.diamondPosition
        val visible = !(positions == null || positions.isEmpty())
        if (!::diamondLayoutBinding.isInitialized) {
            return
        }
        diamondLayoutBinding.container.visibility =
            if (visible) View.VISIBLE else View.GONE
        if (positions != null) {
            diamondPosAdapter?.setItems(positions)
        }
    }

    fun updateDailyTaskList() {
        val container = taskHomeData?.taskList
        val hasData = EmptyUtils.isNotEmpty(container)
        // Same rule as the diamond row: a null list leaves the adapter's old items, and any
        // non-null list is set and fully rebound.
        if (!::dailyTaskLayoutBing.isInitialized) {
            return
        }
        val localBinding = dailyTaskLayoutBing
        localBinding.root.visibility = if (hasData) View.VISIBLE else View.GONE
        if (container != null) {
            dailyTaskAdapter?.setData(container)
            dailyTaskAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Binds the daily sign panel, which shows only for the "sign_seven_days" sign task with a
     * non-empty reward list; refreshNewbieSignView handles the new-user variant. The background,
     * arrow, reward row and expanded content follow isListExpanded. The arrow shows only after
     * today's sign, and the sign button only before it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDailySignView() {
        val sign = taskHomeData?.sign
        val isSign = sign?.taskKey == "sign_seven_days"
        val signRewards = sign?.rewardList
        val todaySigned = sign?.todaySigned == 1
        val showSignPanel = isSign && EmptyUtils.isNotEmpty(signRewards)
        if (!::dailySignLayoutBing.isInitialized) {
            return
        }
        val localBinding = dailySignLayoutBing
        if (!showSignPanel) {
            localBinding.signLayout.visibility = View.GONE
            return
        }
        val dailySignContainer = localBinding.signLayout
        dailySignContainer.visibility = View.VISIBLE
        dailySignContainer.setBackgroundResource(
            if (isListExpanded) R.drawable.reward_daily_sign_bg_expanded else R.drawable.reward_daily_sign_bg_folded
        )
        if (signRewards != null) {
            dailySignAdapter?.setSignData(taskHomeData?.current_date, signRewards)
            dailySignAdapter?.notifyDataSetChanged()
            // updateSignRewards must run before the reward text below, which reads the
            // lastActionType and lastTaskKey values it sets.
            signRewards?.let { scrollToDailySignTodayIfNeed(it) }
            signRewards?.let { updateSignRewards(sign) }
        }
        val dailySignCountText = localBinding.continuousDayText
        dailySignCountText.text = "${sign?.continuous}天"
        localBinding.arrowImage.visibility = if (todaySigned) View.VISIBLE else View.GONE
        localBinding.arrowImage.setImageResource(
            if (isListExpanded) R.drawable.reward_daily_sign_arrow_down else R.drawable.reward_daily_sign_arrow_up
        )
        localBinding.expandButton.setOnClickListener(View.OnClickListener { v ->
            onListExpandClick(todaySigned)
        })
        localBinding.rewardLayout.visibility = if (isListExpanded) View.VISIBLE else View.GONE
        localBinding.rewardLabelText.text = if (todaySigned) "明日签到得" else "今日签到得"
        // Before today's sign, the text shows today's reward from lastActionType; after it, the
        // next day's reward from lastTaskKey.
        val currentText: String? = if (todaySigned) lastTaskKey else lastActionType
        localBinding.rewardCoinText.text = "${currentText}金币"
        localBinding.expandedContent.visibility = if (isListExpanded) View.VISIBLE else View.GONE
        localBinding.signButton.visibility = if (todaySigned) View.GONE else View.VISIBLE
        localBinding.signButton.setOnClickListener(View.OnClickListener {v ->
            onSignButtonClick(sign)
        })
    }

    /**
     * Clears the pending flag first so onResume does not show the dialog again, then shows it and
     * starts its ad.
     */
    fun showPendingSuperEasyEarnDialog() {
        hasPendingSuperEasyEarn = false
        DialogUtils.showDialogSafely(superEasyEarnDialog)
        this.superEasyEarnDialog?.showAd()
    }

    /**
     * 展示插屏广告，获得奖励后标记奖励已到达
     */
    fun showInterstitialAd(adId: String?, currency: String?) {
        Logger.i(TAG, "clickSeeInterstitialAd-----》")
        // An empty slot returns before any loading dialog appears. The currency argument, which is
        // the task key when called from onTaskItemClick, goes straight to the render.
        if (adId.isNullOrEmpty()) {
            Logger.i(TAG, "clickSeeInterstitialAd-----adplacementId 为空")
            return
        }
        insertAdDialog = RewardDialogFactory.createDefaultLoadingDialog(getActivity())
        DialogUtils.showDialogSafely(insertAdDialog)
        insertFullAdRender.show(getActivity(), adId, currency, true, object : GroMoreInsertFullAdRender.RenderCallback() {
            override fun onAdShown() {
            }

            // The dialog is closed and both reward markers are set when the ad's video completes.
            // onAdClosed and onAdError only close the dialog.
            override fun onVideoComplete() {
                DialogUtils.dismissSafely(insertAdDialog)
                RewardAdTracker.instance.track("insertFullAd onReward")
                isAdRewarded = true
            }

            override fun onAdClosed() {
                DialogUtils.dismissSafely(insertAdDialog)
            }

            override fun onAdError() {
                DialogUtils.dismissSafely(insertAdDialog)
            }
        })
    }

    /**
     * 展示全屏广告，有描述时先展示加载框
     */
    fun showFullscreenAd(adId: String?, currency: String?) {
        Logger.i(TAG, "clickSeeFullscreenAd-----》")
        // Returns early for an empty slot. The loading dialog appears only when currency is
        // non-null, and it closes on close or error. An error also tries SplashAdPreloader's
        // fallback ad for the same unit, and onReward only sets isAdRewarded.
        if (adId.isNullOrEmpty()) {
            Logger.i(TAG, "clickSeeFullscreenAd-----adplacementId 为空")
            return
        }
        val splashCoverUnit = SplashCoverUnit()
        splashCoverUnit.pid = adId
        splashCoverUnit.desc = currency
        if (currency != null) {
            loadingDialog = RewardDialogFactory.createDefaultLoadingDialog(getActivity())
            DialogUtils.showDialogSafely(loadingDialog)
        }
        SplashAdPreloader.showAd(getActivity(), splashCoverUnit, object : SplashAdEvents.GroMoreSplashCallback() {
            override fun onReward() {
                isAdRewarded = true
            }

            override fun onClose() {
                DialogUtils.dismissSafely(loadingDialog)
            }

            override fun onError() {
                DialogUtils.dismissSafely(loadingDialog)
                SplashAdPreloader.showFallbackAd(getActivity(), splashCoverUnit)
            }

            override fun onClick() {
            }
        })
    }

    /**
     * 展示激励奖励结果
     */
    fun showMotivationResult() {
        // Shows the reward prompt once and clears the bean, so the calls from onResume,
        // renderModulesAndDialogs and handleMotivationResult do not repeat the same prompt.
        Logger.i(TAG, "showMotivationResult()  motivationBean==null----->" + (motivationBean == null))
        motivationBean?.let {
            RewardPromptHelper.showGoldReward(it.data?.reward)
            motivationBean = null
        }
    }

    /**
     * 刷新任务页数据
     */
    fun refreshData() {
        // requestTaskHome is asynchronous, so renderUI here binds the data already stored, and the
        // response renders again when it arrives.
        Logger.d(TAG, "refreshData() called")
        UserUtils.refreshUserInfo(getActivity())
        requestTaskHome()
        renderUI()
        refreshHomeViews()
    }

    /**
     * 七日签到新用户引导弹窗
     */
    fun showNewSignGuide() {
        // Shows the seven-day sign guide once. Each reason to skip hands over to
        // checkShowTenPackage: logged out, no sign, another sign task, signed today, or guide
        // already used. A shown guide sets easyEarnReportShown, marks the guide used and reports
        // newuser_7day_pop. A dialog that fails to show also hands over.
        Logger.d(TAG, "showNewSignGuide() called")
        // Both guards return without falling through to checkShowTenPackage, so nothing further
        // is shown on this pass.
        if (isAwaitingReward) {
            return
        }
        if (easyEarnReportShown) {
            return
        }

        if (!UserUtils.isLogin()) {
            checkShowTenPackage()
            return
        }

        val sign = taskHomeData?.sign ?: run {
            Logger.d(TAG, "showNewSignGuide() called==> sign ?: let")
            checkShowTenPackage()
            return
        }
        if (sign.taskKey != "new_sign_seven_days") {
            Logger.d(TAG, "showNewSignGuide() called==> sign.taskKey != NEW_SIGN_SEVEN_DAYS")
            checkShowTenPackage()
            return
        }
        val isSigned = taskHomeData?.sign?.todaySigned == 1
        if (isSigned) {
            Logger.d(TAG, "showNewSignGuide() called==> todaySigned")
            checkShowTenPackage()
            return
        }

        // The guide shows only while SharedPrefs.hasShown7DaysSigninGuide() returns true. Once the
        // guide is shown, false is stored, so later passes skip it here.
        if (!SharedPrefs.hasShown7DaysSigninGuide()) {
            Logger.d(TAG, "showNewSignGuide() called==> needShow=false")
            checkShowTenPackage()
            return
        }

        Logger.d(TAG, "showNewSignGuide() called==> needShow=true")
        val onClickListener = View.OnClickListener { onNewbieSignDialogConfirm() }

        val createNewbie7DaysSignGuideDialog =
            RewardDialogFactory.createNewbieSignGuideDialog(context, onClickListener)
        val isShowCreateNewbie7DaysSignGuideDialog = DialogUtils.showDialogSafely(createNewbie7DaysSignGuideDialog)
        Logger.d(TAG, "showNewSignGuide() called==> ShowcreateNewbie7DaysSignGuideDialog==$isShowCreateNewbie7DaysSignGuideDialog")

        if (isShowCreateNewbie7DaysSignGuideDialog) {
            easyEarnReportShown = true
            SharedPrefs.setHasShown7DaysSigninGuide(false)
            StatisticsHelper.reportActionType("newuser_7day_pop")
        } else {
            checkShowTenPackage()
        }
    }

    /**
     * 新人试用金
     */
    fun showNewTrialsFeeGuide() {
        // Shows the trial-fee guide only when a trial task was picked, its statusCode is not 2,
        // the user is logged in and the guide pref still returns true. Each failed check hands
        // over to showNewSignGuide.
        Logger.d(TAG, "showNewTrialsFeeGuide() called")
        if (isAwaitingReward) {
            return
        }

        // The guides form a chain: trial fee first, then the seven-day sign guide, then
        // checkShowTenPackage. A missing task skips to the next guide instead of ending the
        // chain.
        val newbieTrialsFeeTask = newTrialsFeeTaskItem ?: run {
            Logger.d(TAG, "showNewTrialsFeeGuide() called===> newbieTrialsFeeTask ?: let")
            showNewSignGuide()
            return
        }

        val showTrialFee = newbieTrialsFeeTask.statusCode != 2 && UserUtils.isLogin() && SharedPrefs.hasShownTrialfeeGuide()
        Logger.d(TAG, "showNewTrialsFeeGuide() called===> newbieTrialsFeeTask.statusCode->" + newbieTrialsFeeTask.statusCode + "  UserUtils.isLogin()-->" + UserUtils.isLogin() + " PreferencesUtil.shouldShowNewTrialFeeGuide()-->" + SharedPrefs.hasShownTrialfeeGuide())
        if (!showTrialFee) {
            Logger.d(TAG, "showNewTrialsFeeGuide() called===> showTrialFee==false")
            showNewSignGuide()
            return
        }
        // The task sits in an ObjectRef that both listeners read when tapped; they call the
        // confirm or close handler only while it holds a task.
        val ref = Ref.ObjectRef<TaskItemData?>()

        ref.element = newbieTrialsFeeTask
        Logger.d(TAG, "showNewTrialsFeeGuide() called===> showTrialFee==true")
        AdReportUtil.queryShumengId(newbieTrialsFeeTask.taskId)

        val onClickListener = View.OnClickListener { ref.element?.let { onNewbieTrialsFeeConfirm(it) } }
        val onCloseListener = View.OnClickListener { ref.element?.let { onNewbieTrialsFeeClose(it) } }
        val dialog = RewardDialogFactory.createTrialGoldGuideDialog(context, onClickListener, onCloseListener)
        val showGuideDialogSuc = DialogUtils.showDialogSafely(dialog)
        // This flag is set whether or not the dialog was shown. Until it is cleared, this method
        // and showNewSignGuide return at once, and the ten-package check is not reached.
        isAwaitingReward = true
        StatisticsHelper.reportActionWithId(
            StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc,
            newbieTrialsFeeTask.taskKey
        )

        // The pref is cleared only after the dialog actually showed, so a failed show lets a later
        // pass try again.
        if (showGuideDialogSuc) {
            SharedPrefs.setHasShownTrialfeeGuide(false)
        }
    }


    /**
     * Plays the ten red packets entry animation when the bean's task is due, and hides the entry
     * otherwise. The animation's end closes the loading dialog and opens the activity, a cancel
     * only closes the dialog, and a tap opens the activity through onTenRedPacketsEnterClick.
     * Marking the task completed at once stops requestTenRedPacketsList and
     * shouldShowTenRedPacketsEnterAnim from bringing the entry back.
     */
    fun showTenRedPacketsEnterAnimIfNeed(bean: TenRedPacketsBean?) {
        Logger.debug(TAG, "showTenRedPacketsEnterAnimIfNeed() called with: bean = $bean")
        if (bean == null || !shouldShowTenRedPacketsEnterAnim(bean)) {
            hideTenRedPackets()
            return
        }
        // Both non-null assertions hold, because shouldShowTenRedPacketsEnterAnim returned false
        // above for a null bean or null data.
        val enterAnim = bean!!.data!!
        AdReportUtil.queryShumengId(enterAnim.taskId)
        val amRedPackets = binding.taskTenRedPacketsEnterAnimIv
        if (amRedPackets != null) {
            amRedPackets.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim start")
                }

                override fun onAnimationEnd(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim end")
                    dismissTaskDialog()
                    TenRedPacketsActivity.start(activity)
                }

                override fun onAnimationCancel(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim cancel")
                    dismissTaskDialog()
                }

                override fun onAnimationRepeat(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim repeat")
                }
            })
            amRedPackets.setVisibility(View.VISIBLE)
            // The resize is posted so that it runs once the view is laid out and has layout
            // params.
            amRedPackets.post { resizeTenRedPacketsAnim(amRedPackets) }
            amRedPackets.playAnimation()
        }
        binding.taskTenRedPacketsEnterAnimIv.setOnClickListener { onTenRedPacketsEnterClick() }
        RedPacketsTaskManager.completed = true
    }

    /**
     * Nulling the field makes the next easy-earn report build a new dialog instead of updating
     * this one.
     */
    fun dismissSuperEasyEarnDialogAndReload() {
        DialogUtils.dismissSafely(superEasyEarnDialog)
        superEasyEarnDialog = null
        requestTaskHome()
    }

    /**
     * Re-sign reward for a daily sign item. The item is only checked for null; the request carries
     * the sign task's key. On success the reward task refreshes and a success dialog opens. When
     * receive_method is "motivation", its button plays a video for the fixed key
     * "look_motivation", paid through RewardMotivationCallback; otherwise the button reloads the
     * task home, and so does close. Reports use the daily _job2 family.
     */
    fun requestDailySignItemReward(item: SignItem?) {
        item ?: return
        val taskKey = taskHomeData?.sign?.taskKey
        RewardTaskDAO.doSignAgainTask(activity, taskKey, object : SignListener {
            override fun onSuccess(bean: SignResultBean) {
                RewardTaskDAO.refreshRewardTask()

                val data = bean.data ?: return
                val isVideo = data.receive_method == "motivation"
                DialogUtils.showDialogSafely(
                    RewardDialogFactory.createSignAgainSuccessDialog(
                        activity,
                        data.title,
                        data.reward.toString() + "",
                        Config.redpackAdConfig?.toastSuccessFeedId,
                        data.button,
                        View.OnClickListener { v ->
                            NBSActionInstrumentation.onClickEventEnter(v)
                            if (isVideo) {
                                val taskItem = TaskItemData()
                                taskItem.taskName = bean.data?.title
                                taskItem.rewardType = bean.data?.rewardType
                                taskItem.reward = bean.data?.reward!!
                                taskItem.taskKey = "look_motivation"
                                this@RewardTaskFragment.loadRewardAdForTask(
                                    taskItem, object : RewardAdCallback2() {
                                        override fun onRewardVideoSuccess() {
                                            StatisticsHelper
                                                .reportActionWithId(
                                                    "${StatisticRecordAction.daily}" +
                                                            "${StatisticRecordAction._job2succ_videosucc}",
                                                    taskKey
                                                )
                                        }

                                        override fun loadRewardAd(
                                            params: LoadRewardAdParams,
                                            isThirdAd: Boolean,
                                            scenes: Float,
                                            tag: String?,
                                            props: MutableMap<String, Any>?
                                        ) {
                                            doRewardMotivation(
                                                params, isThirdAd, scenes, tag, props,
                                                RewardMotivationCallback(this@RewardTaskFragment)
                                            )
                                        }
                                    }, false
                                )
                            } else {
                                this@RewardTaskFragment.requestTaskHome()
                            }
                            // Reported on every confirm tap, including the branch that plays no
                            // video.
                            StatisticsHelper
                                .reportActionWithId(
                                    "${StatisticRecordAction.daily}" +
                                            "${StatisticRecordAction._job2succ_video}",
                                    taskKey
                                )
                            NBSActionInstrumentation.onClickEventExit()
                        },
                        View.OnClickListener { v ->
                            NBSActionInstrumentation.onClickEventEnter(v)
                            this@RewardTaskFragment.requestTaskHome()
                            StatisticsHelper
                                .reportActionWithId(
                                    "${StatisticRecordAction.daily}${StatisticRecordAction._job2succ_x}",
                                    taskKey
                                )
                            NBSActionInstrumentation.onClickEventExit()
                        })
                )
                StatisticsHelper
                    .reportActionWithId(
                        "${StatisticRecordAction.daily}${StatisticRecordAction._job2succ}",
                        taskKey
                    )
            }

            // A failure toasts and reloads, so the row shows the server's state again.
            override fun onFailed() {
                ToastHelper.showTextIn(context, "签到失败")
                this@RewardTaskFragment.requestTaskHome()
            }
        })
        StatisticsHelper
            .reportActionWithId("${StatisticRecordAction.daily}${StatisticRecordAction._job2}", taskKey)
    }

    /**
     * The header login button shows only to logged-out users, and its tap opens the login dialog
     * after the 800 ms guard.
     */
    fun refreshLoginEntry() {
        val isLogin = UserUtils.isLogin()
        binding.taskTopLoginIv.visibility = if (isLogin) View.GONE else View.VISIBLE
        binding.taskTopLoginIv.setOnClickListener { onLoginClick() }
    }

    /**
     * First sign of the day for the daily task, sent with no motivation reward. On success the
     * reward task refreshes and the success dialog opens, with the flag that requestSign passes as
     * false set to true. Its button plays a "look_motivation" video paid through
     * TaskRewardMotivationCallback when receive_method is "motivation", and reloads the page
     * otherwise. Reports use the daily _job, _jobsucc, _jobsucc_y, _jobsucc_x and
     * _jobsucc_videosucc actions.
     */
    fun requestDailySignTask(taskItem: Sign?) {
        taskItem ?: return
        AdReportUtil.queryShumengId(taskItem.taskId)
        val taskKey = taskItem.taskKey
        RewardTaskDAO.doSignTask(activity, taskKey, null, object : SignListener {
            override fun onSuccess(bean: SignResultBean) {
                RewardTaskDAO.refreshRewardTask()
                val data = bean.data ?: return

                val isVideo = data.receive_method == "motivation"
                DialogUtils.showDialogSafely(
                    RewardDialogFactory.createSignSuccessDialog(
                        activity, data.title,
                        data.reward.toString() + "",
                        data.copywriting,
                        Config.redpackAdConfig?.toastSuccessFeedId,
                        true, data.button,
                        { v ->
                            NBSActionInstrumentation.onClickEventEnter(v)
                            if (isVideo) {
                                val taskItem = TaskItemData()
                                taskItem.taskKey = "look_motivation"
                                taskItem.reward = data.reward
                                taskItem.rewardType = data.rewardType
                                taskItem.taskName = data.title
                                this@RewardTaskFragment.loadRewardAdForTask(taskItem, object : RewardAdCallback2() {
                                    override fun onRewardVideoSuccess() {
                                        StatisticsHelper.reportActionWithId(
                                            "${StatisticRecordAction.daily}" +
                                                    "${StatisticRecordAction._jobsucc_videosucc}",
                                            taskKey
                                        )
                                    }

                                    override fun loadRewardAd(
                                        params: LoadRewardAdParams,
                                        isThirdAd: Boolean,
                                        scenes: Float,
                                        tag: String?,
                                        props: MutableMap<String, Any>?
                                    ) {
                                        doRewardMotivation(
                                            params, isThirdAd, scenes, tag, props,
                                            TaskRewardMotivationCallback(this@RewardTaskFragment)
                                        )
                                    }
                                }, false)
                            } else {
                                this@RewardTaskFragment.requestTaskHome()
                            }
                            StatisticsHelper.reportActionWithId(
                                "${StatisticRecordAction.daily}" +
                                        "${StatisticRecordAction._jobsucc_y}", taskKey)
                            NBSActionInstrumentation.onClickEventExit()
                        },
                        {
                            v -> NBSActionInstrumentation.onClickEventEnter(v)
                            this@RewardTaskFragment.requestTaskHome()
                            StatisticsHelper.reportActionWithId(
                                "${StatisticRecordAction.daily}" +
                                        "${StatisticRecordAction._jobsucc_x}", taskKey
                            )
                            NBSActionInstrumentation.onClickEventExit()
                        })
                )
                StatisticsHelper.reportActionWithId(
                    "${StatisticRecordAction.daily}" +
                            "${StatisticRecordAction._jobsucc}", taskKey)
            }

            override fun onFailed() {
                RewardPromptHelper.showFailPrompt("签到失败")
                this@RewardTaskFragment.requestTaskHome()
            }
        })

        StatisticsHelper.reportActionWithId(
            "${StatisticRecordAction.daily}" +
                    "${StatisticRecordAction._job}", taskKey)
    }

    /**
     * Opens the login dialog through IntentRouter with from_reward_task set; a logged-in user gets
     * nothing.
     */
    fun openLoginDialog() {
        if (UserUtils.isLogin()) {
            return
        }
        val extension = Extension()
        extension.type = "login_dialog"
        val bundle = Bundle()
        bundle.putBoolean("from_reward_task", true)
        IntentRouter.route(activity, extension, 1, null, -1, bundle, 0, intArrayOf())
    }

    /**
     * Re-sign reward for a newbie sign item. Unlike the daily variant, the success dialog's button
     * plays a "look_motivation" video in every case, paid through TaskMotivationCallback, and its
     * close reloads the page. Reports use the newuser _job2 family, and a failure toasts and
     * reloads.
     */
    fun requestNewuserSignItemReward(item: SignItem?) {
        item ?: return
        val taskKey = taskHomeData?.sign?.taskKey
        RewardTaskDAO.doSignAgainTask(activity, taskKey, object : SignListener {
            override fun onSuccess(bean: SignResultBean) {
                RewardTaskDAO.refreshRewardTask()
                val data = bean.data ?: return
                DialogUtils.showDialogSafely(
                    RewardDialogFactory
                        .createSignAgainSuccessDialog(activity,
                            data.title, data.reward.toString() + "",
                            Config.redpackAdConfig?.toastSuccessFeedId, data.button,
                            { v ->
                                NBSActionInstrumentation.onClickEventEnter(v)
                                val taskItem = TaskItemData()
                                taskItem.taskName = bean.data?.title
                                taskItem.rewardType = bean.data?.rewardType
                                taskItem.reward = bean.data?.reward!!
                                taskItem.taskKey = "look_motivation"
                                this@RewardTaskFragment.loadRewardAdForTask(
                                    taskItem, object : RewardAdCallback2() {
                                        override fun onRewardVideoSuccess() {
                                            StatisticsHelper.reportActionWithId(
                                                "${StatisticRecordAction.newuser}" +
                                                        "${StatisticRecordAction._job2succ_videosucc}", taskKey
                                            )
                                        }

                                        override fun loadRewardAd(
                                            params: LoadRewardAdParams,
                                            isThirdAd: Boolean,
                                            scenes: Float,
                                            tag: String?,
                                            props: MutableMap<String, Any>?
                                        ) {
                                            doRewardMotivation(
                                                params, isThirdAd, scenes, tag, props,
                                                TaskMotivationCallback(this@RewardTaskFragment)
                                            )
                                        }
                                    }, false
                                )
                                StatisticsHelper.reportActionWithId(
                                    "${StatisticRecordAction.newuser}" +
                                            "${StatisticRecordAction._job2succ_video}", taskKey)
                                NBSActionInstrumentation.onClickEventExit()
                            }) { v ->
                            NBSActionInstrumentation.onClickEventEnter(v)
                            this@RewardTaskFragment.requestTaskHome()
                            StatisticsHelper.reportActionWithId(
                                "${StatisticRecordAction.newuser}${StatisticRecordAction._job2succ_x}",
                                taskKey)
                            NBSActionInstrumentation.onClickEventExit()
                        })
                StatisticsHelper.reportActionWithId(
                    "${StatisticRecordAction.newuser}${StatisticRecordAction._job2succ}", taskKey)
            }

            override fun onFailed() {
                ToastHelper.showTextIn(context, "签到失败")
                this@RewardTaskFragment.requestTaskHome()
            }
        })
        StatisticsHelper.reportActionWithId(
            "${StatisticRecordAction.newuser}" +
                    "${StatisticRecordAction._job2}", taskKey)
    }

    /**
     * Binds the newbie sign panel, shown only for the "new_sign_seven_days" sign task with a
     * non-empty reward list. The return inside apply leaves the whole method, so a hidden panel
     * keeps its old items. The sign button disappears once today is signed and otherwise calls
     * onDailySignTodayClick.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshNewbieSignView() {
        val taskKey = taskHomeData?.sign?.taskKey
        val rewardList = taskHomeData?.sign?.rewardList
        val showSign =
            taskKey == "new_sign_seven_days" &&
                    EmptyUtils.isNotEmpty(rewardList)
        if (!::newbieSignLayoutBinding.isInitialized) {
            return
        }

        newbieSignLayoutBinding.apply {
            if (showSign) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                return
            }

            if (rewardList != null) {
                newbieSignAdapter?.setSignData(taskHomeData?.current_date, rewardList)
                newbieSignAdapter?.notifyDataSetChanged()

                // 滚动到今日是第几天
                scrollToNewbieSignToday(rewardList)
            }

            val isSigned = taskHomeData?.sign?.todaySigned == 1
            signButton.visibility = if (isSigned) View.GONE else View.VISIBLE
            signButton.setOnClickListener(this@RewardTaskFragment::onDailySignTodayClick)
        }
    }

    /**
     * Sends a withdrawal request as a JSON body: the stored third-party openid, the fixed type
     * "only_one", pay_amount "10", amount "0.1" and the given ecpm. A null ecpm sends nothing. The
     * outcome is logged.
     */
    fun requestWithdraw(scenes: Float, ecpm: String?) {
        ecpm ?: return
        val jsonObject = JSONObject()
        jsonObject["openid"] = ThirdPartyAuthPrefs.getOpenId(context, "wxchat")
        jsonObject["type"] = "only_one"
        jsonObject["pay_amount"] = "10"
        jsonObject["amount"] = "0.1"
        jsonObject["ecpm"] = ecpm
        val bizDataJson = jsonObject.toJSONString()

        WithdrawDao.requestWithdraw(bizDataJson, object : WithdrawListener {
            override fun onSuccess(bean: WithdrawResultBean) {
                Logger.info(TAG, "onRequestWithdrawSuccess")
                activity?.runOnUiThread { }
            }

            override fun onFail() {
                Logger.error(TAG, "onRequestWithdrawFail")
                activity?.runOnUiThread { }
            }
        })
    }

    /**
     * 页面之前是否曾经出现过
     */
    private var hasResumed = false
    /**
     * Cancelled in onDestroy when set.
     */
    private var countdownJob: CoroutineJob? = null

    /**
     * The module order that renderShowOrder applied last; each new showOrder is compared against
     * it to skip needless rebuilds.
     */
    private val pendingTaskIds: ArrayList<String> = ArrayList()

    /**
     * 显示签到激励提示的弹窗
     */
    private fun showSignRewardDialog(sign: Sign?, item: SignItem?) {
        // A null sign or item shows no dialog and sends no report.
        if (sign == null || item == null) {
            return
        }
        // The dialog is stored in mDialog so onSignCloseClick can dismiss it. Its three buttons
        // are video sign, plain sign and close. Showing it reports newuser_7daycoin_pop, plus
        // _jobsucc with the current sign key.
        mDialog = RewardDialogFactory.createSignNewbieDialog(
            context,
            item,
            View.OnClickListener { view -> onVideoSignClick(sign, item, view) },
            View.OnClickListener { view -> onSignButtonClick(item, view) },
            View.OnClickListener { view -> onSignCloseClick(sign, view) })
        DialogUtils.showDialogSafely(mDialog)
        // 弹窗上报
        StatisticsHelper.reportActionType("newuser_7daycoin_pop")
        val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc
        StatisticsHelper.reportActionWithId(id, taskHomeData?.sign?.taskKey)
    }

    /**
     * 按照数据刷新首页
     */
    private fun refreshHomeViews() {
        // Header views only: login state, login entry and withdraw panel. Nothing happens before
        // the view is inflated.
        if (!::binding.isInitialized) return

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
        if (!::newbieTaskLayoutBinding.isInitialized) return
        // The container hides for a null or empty list, and a null list leaves the adapter's old
        // items.
        newbieTaskLayoutBinding.container.visibility = if (hasTasks) View.VISIBLE else View.GONE

        if (newbieTaskList != null) {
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
        // Reports _gotojob, then plays the task's video with RewardAdLoadTask, which receives the
        // report prefix, the task and the fragment.
        AdReportUtil.queryShumengId(data.taskId)

        val recordAction = getTaskRecordAction(isNewbieTask)
        val headerActionBean = ActionBean()
        headerActionBean.type = recordAction + StatisticUtil.StatisticRecordAction._gotojob
        headerActionBean.id = data.taskKey
        StatisticsHelper.reportAction(headerActionBean)

        val recordCallback: RewardAdCallback2 = RewardAdLoadTask(recordAction, data, this)
        loadRewardAdForTask(data, recordCallback)
    }

    /**
     * 绑定活动规则入口
     */
    private fun bindTaskRule(data: TaskRuleData) {
        if (!::binding.isInitialized) return

        val textView = binding.taskRuleTv
        if (textView != null) {
            // The entry shows only when the rule has content, and a tap opens the rule dialog with
            // this data.
            textView.visibility = if (EmptyUtils.isNotEmpty(data.content)) View.VISIBLE else View.GONE
            textView.setOnClickListener { view -> onRuleClick(textView, data, view) }
        }
    }

    /**
     * 看视频后直接获得收益
     *
     * @param isNewbieTask 是否是新手任务
     * @param data
     */
    private fun startVideoTask(isNewbieTask: Boolean, data: TaskItemData) {
        // Plays a reward video with no report at the start. The result is paid through
        // TaskVideoMotivationCallback, the close reloads the task home, and a successful play
        // reports _jobsucc_videosucc.
        AdReportUtil.queryShumengId(data.taskId)

        val recordAction = getTaskRecordAction(isNewbieTask)
        loadRewardAdForTask(
            data,
            object : RewardAdCallback2() {
                override fun rewardAdShow() {
                    Logger.d(TAG, "rewardAdShow() called---->")
                }

                override fun rewardVerify(
                    params: LoadRewardAdParams?, shouldShowRewardDialog: Boolean,
                    rewardMoney: Float, unitId: String?, gmExtra: Map<String, Any>?
                ) {
                    doRewardMotivation(
                        params, shouldShowRewardDialog, rewardMoney, unitId, gmExtra,
                        TaskVideoMotivationCallback(this@RewardTaskFragment)
                    )
                }

                override fun rewardClose() {
                    Logger.d(TAG, "rewardClose() called---->")
                    requestTaskHome()
                }

                override fun rewardVideoSuccess() {
                    val id =
                        recordAction + StatisticUtil.StatisticRecordAction._jobsucc_videosucc
                    StatisticsHelper.reportActionWithId(id, data.taskKey)
                }
            })
    }

    /**
     * Signs the given sign task with the item's motivationReward, which is null when there is no
     * item; a null sign does nothing. Both dialog buttons refresh the reward task and reload the
     * page, then report _jobsucc_y or _jobsucc_x. A failure shows a prompt and reloads, and all
     * reports use the newuser prefix.
     */
    fun requestSign(sign: Sign?, item: SignItem?) {
        if (sign == null) {
            return
        }

        AdReportUtil.queryShumengId(sign.taskId)

        val motivationCallbackMoney = item?.motivationReward
        RewardTaskDAO.doSignTask(
            activity, sign.taskKey, motivationCallbackMoney,
            object : SignListener {
                override fun onFailed() {
                    RewardPromptHelper.showFailPrompt("签到失败")
                    requestTaskHome()
                }

                override fun onSuccess(bean: SignResultBean) {
                    val data = bean.data ?: return
                    DialogUtils.showDialogSafely(
                        RewardDialogFactory.createSignSuccessDialog(
                            activity, data.title,
                            "" + data.reward, data.copywriting, Config.redpackAdConfig?.toastSuccessFeedId,
                            false, data.button,
                            View.OnClickListener { view ->
                                NBSActionInstrumentation.onClickEventEnter(view)
                                RewardTaskDAO.refreshRewardTask()
                                requestTaskHome()
                                // The id is read from taskHomeData at tap time, and after a reload
                                // it may differ from the sign passed in.
                                val id = StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_y
                                StatisticsHelper.reportActionWithId(id, taskHomeData?.sign?.taskKey)
                                NBSActionInstrumentation.onClickEventExit()
                            },
                            View.OnClickListener { view ->
                                NBSActionInstrumentation.onClickEventEnter(view)
                                RewardTaskDAO.refreshRewardTask()
                                requestTaskHome()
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
    private fun renderShowOrder() {
        // Rebuilds the module container only when the order changes. Worked example: a first
        // showOrder [sign, taskList] fills pendingTaskIds and rebuilds. The same list next time is
        // skipped, and [taskList, sign] clears, refills and rebuilds.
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

        // With no showOrder and no earlier order, the default order is sign, newbieTaskList,
        // taskList. A null showOrder after an earlier order keeps that order without a rebuild. An
        // empty showOrder on the first pass adds nothing and leaves the container untouched.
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
            // The bindings are reused, so adapters and their state survive the reorder. "sign"
            // adds both sign panels, and each panel's own refresh hides the one that does not
            // apply; unknown keys add nothing.
            binding.containerLl.removeAllViews()
            for (i in pendingTaskIds.indices) {
                when (pendingTaskIds[i]) {
                    "taskList" -> {
                        if (!::dailyTaskLayoutBing.isInitialized) {
                            dailyTaskLayoutBing = RewardHomeDailyTaskLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        binding.containerLl.addView(dailyTaskLayoutBing.root)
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
                        binding.containerLl.addView(newbieSignLayoutBinding.root)
                        binding.containerLl.addView(dailySignLayoutBing.root)
                    }
                    "diamondPosition" -> {
                        if (!::diamondLayoutBinding.isInitialized) {
                            diamondLayoutBinding = RewardHomeDiamondLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        binding.containerLl.addView(diamondLayoutBinding.root)
                    }
                    "newbieTaskList" -> {
                        if (!::newbieTaskLayoutBinding.isInitialized) {
                            newbieTaskLayoutBinding =
                                RewardHomeNewbieTaskLayoutBinding.inflate(layoutInflater, null, false)
                        }
                        binding.containerLl.addView(newbieTaskLayoutBinding.root)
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

        // The logged-in animation starts from a post whatever the login state; only its visibility
        // follows the state.
        val loggedInBgAnim = binding.taskTopBgAlreadyLoginIv
        loggedInBgAnim.setVisibility(if (isLogin) View.VISIBLE else View.GONE)
        loggedInBgAnim.post { loggedInBgAnim.playAnimation() }

        binding.taskTopBgNotLoginIv.setVisibility(if (isLogin) View.GONE else View.VISIBLE)
    }

    /**
     * Passes the reward result, with the fragment's activity, to RewardTaskDAO; the callback
     * object decides what the page does next.
     */
    fun doRewardMotivation(params: LoadRewardAdParams?, flag: Boolean, value: Float, text: String?, extras: Map<String, Any>?, motivationCallback: MotivationCallback) {
        Logger.d(TAG, "doRewardMotivation, params=$params")
        RewardTaskDAO.doRewardMotivation(activity, params, flag, value, text, extras, motivationCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The receiver is registered here rather than with the view, and onDestroy removes it.
        registerRewardMotivationReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        binding = RewardTaskHomeFragmentBinding.inflate(inflater, container, false)
        val rootView: View = binding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    override fun onDestroy() {
        // Unregisters before the rest of the teardown and clears the manager's reward loading.
        RewardMotivationManager.broadcastInstance.unregisterResultReceiver(IfengNewsApp.requireInstance(), mRewardMotivationResultBroadcast)
        RewardMotivationManager.dismissRewardLoading()

        super.onDestroy()

        Logger.d(TAG, "onDestroy")

        // Dismisses the shared loading dialog and the flip card dialog, and cancels countdownJob
        // when one is set.
        DialogUtils.dismissSafely(dialog)
        DialogUtils.dismissSafely(rewardDialog)
        if (countdownJob != null) {
            countdownJob!!.cancel()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // pageIsHidden feeds the result receiver's check. Coming back into view refreshes the page
        // and the ad config and runs the fixed withdraw manager's resume step.
        pageIsHidden = hidden
        Logger.d(TAG, "onHiddenChanged " + if (hidden) "不可见" else "可见")
        if (!hidden) {
            refreshData()
            RewardTaskDAO.requestAdConfig()
            loadFixedWithdrawTask(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // isPause stays true until onResume; meanwhile the receiver ignores results and
        // handleMotivationResult holds back its prompt.
        isPause = true

        Logger.d(TAG, "onPause")
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        isPause = false

        Logger.d(TAG, "onResume")
        // Set by onOpenNotificationClick after a permission request. On return, the
        // open-notification task is updated once, if the activity is still alive.
        if (hasPendingLoginCheck) {
            hasPendingLoginCheck = false
            if (DeviceUtil2.isActivityAlive(activity)) {
                if (!DeviceStateUtil.isReady(activity)) {
                    DeviceStateUtil.prepare()
                }
                loadRewardTasks()
            }
        }
        val hasRewardTaskFragment = AdvertDialogUtils.isRewardTaskFragmentShowing(activity)
        Logger.i(TAG, "RewardMotivationManager.isMotivating=====> " + RewardMotivationManager.isMotivating)
        // The reward loading shows while a reward is still being processed, when the page is its
        // own screen or, as a tab, currently showing.
        if (RewardMotivationManager.isMotivating && (!isInTab || hasRewardTaskFragment)) {
            RewardMotivationManager.showRewardLoading(activity)
        }
        showMotivationResult()

        // The first resume refreshes for a logged-in user and opens the login dialog otherwise.
        // Later resumes refresh only when the page is its own screen or, as a tab, currently
        // showing.
        if (hasResumed) {
            if (!isInTab || hasRewardTaskFragment) {
                refreshData()
            }
        } else {
            hasResumed = true

            if (UserUtils.isLogin()) {
                refreshData()
            } else {
                openLoginDialog()
            }

        }

        RewardCountdownBoxManager.createAndShowIfNeed(activity, "RewardTaskFragment, onResume")
        RewardTuiaManager.createAndShowIfNeed(activity, "RewardTaskFragment, onResume")
        // The fixed withdraw manager's resume step runs here and again inside
        // loadFixedWithdrawTask(false).
        activity?.let { FixedWithdrawTaskManager.onResume(it) }
        loadFixedWithdrawTask(false)
        val dialogBeanPending = dialogBean
        // A pending double reward dialog shows once; its callback copies the current dialogBean
        // into the flip card dialog and shows that dialog.
        if (hasPendingDoubleDialog && dialogBeanPending != null) {
            hasPendingDoubleDialog = false
            DialogUtils.showDialogSafely(
                RewardDialogFactory.createDismissableDialog(activity, dialogBeanPending
                ) {
                    rewardDialog?.setDialogData(dialogBean!!)
                    DialogUtils.showDialogSafely(rewardDialog)
                }
            )
        }
        // A pending super-easy-earn dialog is shown when the page comes back.
        if (hasPendingSuperEasyEarn && superEasyEarnDialog != null) {
            showPendingSuperEasyEarnDialog()
        }

        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears the bean so the entry can only come back from a fresh list request.
        tenRedPacketsBean = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d(TAG, "onViewCreated")

        // The modules are set up here, each inflating its binding unless renderShowOrder already
        // did. The task rule, ad config, preload switch and user data are requested here; the task
        // home itself comes from the resume and visibility paths.
        adjustLottieHeight(binding.taskTopBgAlreadyLoginIv)

        initNewbieSignList()
        initDiamondList()
        initNewbieTaskList()
        initDailySignView()
        initDailyTaskList()

        requestTaskRule()

        RewardTaskDAO.requestAdConfig()

        RewardTaskDAO.requestRewardVideoAdPreloadSwitch()
        UserManager.getInstance().refresh()
    }

    private var mNewTrialsFeeTaskItemData: TaskItemData? = null
    private var isLoaded = false
    private var isShown = false
    private var isRefreshPending = false

    private lateinit var newbieSignBinding: RewardHomeNewbieSignLayoutBinding
    private var keyList = ArrayList<String>()

    /**
     * Flags the first task with statusCode 0 or 1 and stops there. Worked example: statuses [2, 1,
     * 0] flag index 1 only and return true, while an all-2 list or null returns false.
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

    /**
     * Returns for a destroyed activity, a missing view, or a detached or removing fragment.
     * Otherwise, on the UI thread, it orders the module views and then binds them.
     */
    fun renderUI() {
        Logger.debug(TAG, "renderUI() called  mNewTrialsFeeTaskItemData->$mNewTrialsFeeTaskItemData")
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        if (!::binding.isInitialized) {
            return
        }
        if (!isDetached && !isRemoving) {
            activity?.runOnUiThread {
                renderShowOrder()
                renderModulesAndDialogs()
            }
        }
    }

    /**
     * Sets lastActionType to the showReward of the item dated current_date, and lastTaskKey to the
     * next item's, wrapping to the first. Worked example: rewards "10", "20", "30" with today on
     * the third give lastActionType "30" and lastTaskKey "10". With no match, both keep their old
     * values.
     */
    fun updateSignRewards(sign: Sign) {
        sign.rewardList?.let {
            for (i in it.indices) {
                val signItem = it[i]
                if (taskHomeData?.current_date == signItem.date) {
                    lastActionType = signItem.showReward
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

    /**
     * Report prefix: newuser for new-user tasks, daily otherwise. Callers append suffixes such as
     * _gotojob or _jobsucc.
     */
    fun getTaskRecordAction(isNewUser: Boolean): String {
        return if (isNewUser) StatisticUtil.StatisticRecordAction.newuser.toString() else StatisticUtil.StatisticRecordAction.daily.toString()
    }

    /**
     * The withdraw panel shows only for a logged-in user with reward_info, but its amounts are
     * written whenever reward_info exists, shown or not. The gold icon and amount share one 800 ms
     * guarded tap that reports gift_allcoin and opens the income page with the url captured at
     * this bind.
     */
    fun renderWithdraw() {
        val isLogin = UserUtils.isLogin()
        val rewardInfo = taskHomeData?.reward_info
        val isShowWithdraw = isLogin && EmptyUtils.isNotEmpty(rewardInfo)
        val withdrawLayout = binding.rewardHomeWithdrawLayout
        withdrawLayout.root.visibility = if (isShowWithdraw) View.VISIBLE else View.GONE
        if (rewardInfo != null) {
            withdrawLayout.goldNumText.text = rewardInfo.gold_amount
            withdrawLayout.rmbNumText.text = "${rewardInfo.cash_amount}元"
        }

        withdrawLayout.withdrawButton.setOnClickListener { onWithdrawClick(it) }
        setViewsOnClickListener(800, arrayOf(withdrawLayout.goldIcon, withdrawLayout.goldNumText)) {
            StatisticsHelper.reportActionType("gift_allcoin")
            goToIncomeH5(rewardInfo?.income_url)
        }
    }

    /**
     * Becoming visible through the user-visible hint refreshes the page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debug(TAG, "setUserVisibleHint " + if (isVisibleToUser) "可见" else "不可见")
        if (isVisibleToUser) {
            refreshData()
        }
    }

    /**
     * true shows a loading dialog in the shared dialog field and fetches the fixed withdraw task,
     * closing the dialog on success or error and showing any error text. false only runs the
     * manager's resume step with the current activity.
     */
    fun loadFixedWithdrawTask(isNewUser: Boolean) {
        if (isNewUser) {
            dialog = RewardDialogFactory.createDefaultLoadingDialog(this.activity)
            DialogUtils.showDialogSafely(dialog)
            FixedWithdrawTaskManager.fetchTaskInfo(
                false,
                true,
                object : TaskResultCallback<FixedWithdrawTaskBean> {
                    override fun onError(msg: String?) {
                        DialogUtils.dismissSafely(dialog)
                        val finalHint = msg
                        if (finalHint != null) {
                            RewardPromptHelper.showTip(finalHint)
                        }
                    }

                    override fun onSuccess(
                        bean: FixedWithdrawTaskBean?
                    ) {
                        DialogUtils.dismissSafely(dialog)
                    }
                },
                activity,
                null
            )
        } else {
            activity?.let { FixedWithdrawTaskManager.onResume(it) }
        }
    }

    /**
     * Updates the open-notification task through the DAO and, on success, reloads the task home.
     */
    fun loadRewardTasks() {
        requestTaskList(object : UpdateRewardTaskCallback {
            override fun onRequestDataSuccess(data: TaskItemData) {
                requestTaskHome()
            }
        })
    }

    fun requestTaskList(callback: UpdateRewardTaskCallback?) {
        RewardTaskDAO.updateOpenNotificationTask(activity, callback)
    }

    /**
     * On success with a bean, an open easy-earn dialog gets the new data; otherwise a new dialog
     * is built but not shown. From the task home the chain goes on to the ten red packets request;
     * from elsewhere the dialog is marked pending so that onResume shows it. A null bean or an
     * error changes nothing.
     */
    fun requestEasyEarnReport(
        isFromTaskHome: Boolean
    ) {
        RewardTaskDAO.requestEasyEarnReport(object :
            OkHttpDataCallback<EasyEarnReportBean>(
                EasyEarnReportTypeReference()
            ) {
            override fun onSuccess(bean: EasyEarnReportBean?) {
                Logger.debug(TAG, "onRequestDataSuccess() called with: bean = $bean")
                bean?.let { easyEarnReportBean ->
                    if (superEasyEarnDialog != null && superEasyEarnDialog!!.isShowing) {
                        superEasyEarnDialog?.updateData(easyEarnReportBean)
                    } else {
                        superEasyEarnDialog = RewardDialogFactory.createSuperEasyEarnDialog(
                            activity,
                            easyEarnReportBean,
                            EasyEarnReportSuccessLambda(this@RewardTaskFragment, easyEarnReportBean),
                            EasyEarnReportActionLambda(this@RewardTaskFragment, easyEarnReportBean)
                        )
                        if (isFromTaskHome) {
                            requestTenRedPacketsList()
                        } else {
                            setHasPendingSuperEasyEarn(true)
                        }
                    }
                }
            }

            override fun onError(msg: String?) {}
        })
    }

    /**
     * Flip card tap. A toast in the answer shows as a tip. Otherwise a dialog in the answer, given
     * the answer's task id, key and name, updates the open flip card dialog or opens a new one.
     * The click report for card types 1 to 4 goes out at once, whatever the server answers.
     */
    fun requestFlipCardClick(cardType: Int) {
        RewardTaskDAO.requestFlipCardClick(
            cardType,
            object : OkHttpDataCallback<FlipCardClickBean>(FlipCardClickTypeReference()) {
                override fun onSuccess(bean: FlipCardClickBean?) {
                    bean?.run {
                        if (toast != null) {
                            val text = toast.text
                            if (text != null) {
                                RewardPromptHelper.showTip(text)
                            }
                        } else if (dialog != null) {
                            dialog.taskId = taskId
                            dialog.taskKey = taskKey
                            dialog.taskName = taskName
                            if (rewardDialog != null && rewardDialog!!.isShowing) {
                                rewardDialog?.setDialogData(dialog)
                            } else {
                                rewardDialog =
                                    RewardDialogFactory.createCloseOkDialog(
                                        activity,
                                        dialog,
                                        FlipCardClickLambda(this@RewardTaskFragment),
                                        FlipCardClickReporter(this@RewardTaskFragment),
                                        FlipCardNextClickReporter(this@RewardTaskFragment)
                                    )
                                DialogUtils.showDialogSafely(rewardDialog)

                                //翻牌引导弹窗
                                when (cardType) {
                                    1 -> {
                                        if (SharedPrefs.isFlipCardGuideSingle()) {
                                            SharedPrefs.setFlipCardGuideSingle(false)
                                            dailyTaskAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                    2 -> {
                                        if (SharedPrefs.isFlipCardGuideTen()) {
                                            SharedPrefs.setFlipCardGuideTen(false)
                                            dailyTaskAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                    3 -> {
                                        if (SharedPrefs.isFlipCardGuideHundred()) {
                                            SharedPrefs.setFlipCardGuideHundred(false)
                                            dailyTaskAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                    4 -> {
                                        if (SharedPrefs.isFlipCardGuideDouble()) {
                                            SharedPrefs.setFlipCardGuideDouble(false)
                                            dailyTaskAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(msg: String?) {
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

    fun requestFlipCardNextClick() {
        // Next step of the flip card dialog: reloads the page, closes the dialog and shows any
        // non-empty reward text. An error toasts its message, or an empty string when there is
        // none.
        RewardTaskDAO.requestFlipCardNextStep(object :
            OkHttpDataCallback<FlipCardNextClickBean>(
                FlipCardNextClickTypeReference()
            ) {
            override fun onSuccess(bean: FlipCardNextClickBean?) {
                requestTaskHome()
                DialogUtils.dismissSafely(rewardDialog)
                if (bean != null && !bean.reward.isNullOrEmpty()) {
                    RewardPromptHelper.showGoldRewardText(bean.reward)
                }
            }

            override fun onError(msg: String?) {
                ToastHelper.showTextIn(context, msg ?: "")
            }
        })
    }

    fun requestMiniLayer() {
        // Requests the task center mini program layer, tied to the fragment's lifecycle. An error
        // clears any stored layer. A success stores the layer and, when both a view and a layer
        // exist, on the UI thread either updates an open layer dialog or reloads the page; that
        // reload's render then shows the layer through miniLayerPending.
        RewardTaskDAO.requestRewardMiniProgramLayer("taskCenter", object :
            TaskResultCallback<MiniProgramLayerBean> {
            override fun onError(error: String?) {
                handleMiniLayer(null)
            }

            override fun onSuccess(bean: MiniProgramLayerBean?) {
                Logger.info(TAG, "getMiniLayer#onRequestDataSuccess()  threadName--->" + Thread.currentThread().name)
                handleMiniLayer(bean)
                if (!this@RewardTaskFragment::binding.isInitialized) {
                    return
                }
                if (miniProgramLayerBean == null) {
                    return
                }
                activity?.runOnUiThread {
                    //小程序去赚金额弹窗显示中则更新弹窗数据，否则刷新任务首页
                    if (miniProgressDoneDialog != null && miniProgressDoneDialog!!.isShowing) {
                        miniProgramLayerBean?.let { miniProgressDoneDialog?.updateData(it) }
                    } else {
                        requestTaskHome()
                    }
                }
            }
        }, lifecycle)
    }

    fun requestTaskHome() {
        // Answers arriving after the fragment is detached or being removed are dropped. A failure
        // stores null, which also clears the trial and accelerate tasks, so the modules hide.
        // Either answer renders.
        RewardTaskDAO.requestHome(object : HomeListener {
            override fun onRequestTaskHomeFail() {
                if (isDetached || isRemoving) {
                    return
                }
                super.onRequestTaskHomeFail()
                Logger.error(TAG, "onRequestTaskHomeFail")
                applyTaskHomeData(null)
                renderUI()
            }

            override fun onRequestHomeSuccess(bean: TaskHomeBean) {
                if (isDetached || isRemoving) {
                    return
                }
                Logger.verbose(TAG, "onRequestHomeSuccess")
                applyTaskHomeData(bean.data)
                renderUI()
            }
        })
    }

    fun isEasyEarnReportShown(): Boolean = easyEarnReportShown

    /**
     * 请求任务规则
     */
    fun requestTaskRule() {
        // The rule is bound on the UI thread. Only success is handled, so without it the rule
        // entry keeps its layout default.
        RewardTaskDAO.requestRule(object : TaskRuleCallback {
            override fun onRequestRuleSuccess(data: TaskRuleData) {
                Logger.debug(TAG, "onRequestRuleSuccess")
                activity?.runOnUiThread {
                    bindTaskRule(data)
                }
            }
        })
    }

    fun onDataReset() {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshNewbieSignAdapter() {
    }

    /** True from onPause to the next onResume. */
    private var isPause = false

    /** True while the fragment is hidden (another tab shows). */
    private var pageIsHidden = false

    /** The page is a tab of the main screen rather than a page of its own. */
    private val isInTab: Boolean
        get() = activity is IfengTabMainActivity

    /** Set by the trial-fee reward callback: true once its reward was granted. */
    var isMotivationRunning = false

    /** A mini program layer arrived and waits to be shown. */
    private var miniLayerPending = false

    /** A full-screen or insert ad of a task paid its reward. */
    private var isAdRewarded = false

    fun getTaskHomeData(): TaskHomeData? = taskHomeData

    /** The flip card dialog, whose data the flip card callbacks read and replace. */
    fun getRewardAdManager(): RewardDialog? = rewardDialog

    fun dismissLoading() {
        DialogUtils.dismissSafely(dialog)
    }

    /** Closes the loading dialog of a task and ends the task click. */
    private fun dismissTaskDialog() {
        DialogUtils.dismissSafely(dialog)
        taskClick = false
    }

    /** A task without an ad slot cannot play its video: the loading dialog goes. */
    private fun onNoAdPlacementId() {
        DialogUtils.dismissSafely(dialog)
        RewardPromptHelper.showTip("请稍候再试")
    }

    /**
     * The server's answer to a reward video: kept and shown as the reward prompt (at once while
     * the page is in front, otherwise on the next resume), and the task home is asked again.
     */
    fun handleMotivationResult(bean: MotivationBean) {
        motivationBean = bean
        // showMotivationResult clears the bean, so a prompt shown here is not repeated by
        // onResume.
        if (!isPause) {
            showMotivationResult()
        }
        requestTaskHome()
    }

    /**
     * Five seconds after the trial-fee reward: the task home is asked again, so that the trial
     * task shows its new progress.
     */
    fun updateProgressText(ecpm: Float, paramsEcpm: String?) {
        Logger.debug(TAG, "updateProgressText ecpm=$ecpm, paramsEcpm=$paramsEcpm")
        // Only an attached fragment reloads; the ecpm values are only logged.
        if (isAdded) {
            requestTaskHome()
        }
    }

    /** The super-easy-earn dialog's video button: its task is played as a video task. */
    fun updateTaskItemData(taskType: String, data: TaskItemData) {
        Logger.debug(TAG, "updateTaskItemData type=$taskType, taskKey=${data.taskKey}")
        startVideoTask(false, data)
    }

    /** Keeps the mini program layer that the server answered; null clears it. */
    private fun handleMiniLayer(bean: MiniProgramLayerBean?) {
        miniProgramLayerBean = bean
        miniLayerPending = bean != null
    }

    /**
     * A collected task comes back from the server: it replaces the task of the same key in its
     * list, and the reward dialog shows what was collected.
     */
    private fun updateTaskItem(taskKey: String?, result: TaskItemData, isNewTask: Boolean) {
        // Worked example: key "k2" in a newbie list [k1, k2, k3] puts the result at index 1 and
        // rebinds that list, while an unknown key changes no list.
        val list = if (isNewTask) taskHomeData?.newbieTaskList else taskHomeData?.taskList
        val index = list?.indexOfFirst { it.taskKey == taskKey } ?: -1
        if (list != null && index >= 0) {
            list[index] = result
            if (isNewTask) renderNewbieTaskList() else updateDailyTaskList()
        }
        // The reward dialog shows even when no list item matched.
        showRewardDialog(taskKey ?: "", result, isNewTask)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
