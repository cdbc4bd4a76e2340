package com.tortemex.news2.reward_task

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.databinding.RewardHomeDailySignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDailyTaskLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDiamondLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieSignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieTaskLayoutBinding
import com.tortemex.news2.databinding.RewardTaskHomeFragmentBinding
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import com.tortemex.news2.reward_task.dialog.MiniProgressDoneDialog
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.jaltavia.app.BaseFragment
import unnamed.AdvertDialogUtils
import unnamed.ClickUtils
import unnamed.CoroutineJob
import unnamed.GroMoreInsertFullAdRender
import unnamed.Logger
import unnamed.RewardAdBaseCallback
import unnamed.RewardAdResultListener
import unnamed.RewardDialog
import unnamed.RewardStatistics
import unnamed.RewardTaskManager
import unnamed.ScreenUtils

/**
 * Reward task home page: sign-in, newbie and daily tasks, reward videos, and a chain of dialogs
 * advanced through checkShowNextDialog.
 */
class RewardTaskFragment : BaseFragment() {

    private var mTenRedPacketsBean: TenRedPacketsBean? = null
    private var rewardMotivationBean: MotivationBean? = null
    private var binding: RewardTaskHomeFragmentBinding? = null
    private var miniProgramJumpPopupBean: MiniProgramLayerBean? = null
    private var rewardHomeNewbieSignBinding: RewardHomeNewbieSignLayoutBinding? = null
    private var rewardHomeNewbieTaskBinding: RewardHomeNewbieTaskLayoutBinding? = null
    private var rewardHomeDiamondBinding: RewardHomeDiamondLayoutBinding? = null
    private var taskLoadingDialog: Dialog? = null
    private var mDialog: Dialog? = null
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

    private var mRewardMotivationResultBroadcast: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.debug(
                    "RewardTaskFragment",
                    "mRewardMotivationResultBroadcast onReceive() called with: context = $context, intent = $intent"
                )
                // The motivation manager is notified on every broadcast, before the intent or its
                // action is checked, so it hears about results that are ignored below.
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
                    // Any payload that is not a MotivationBean ends handling here.
                    if (motivationBeanObj == null || motivationBeanObj !is MotivationBean) return

                    Logger.debug(
                        "RewardTaskFragment",
                        "mRewardMotivationResultBroadcast onReceive() isPause = $isPause ; pageIsHidden = $pageIsHidden"
                    )
                    val canShowDuePortraitVerticalFullScreenAD =
                        AdvertDialogUtils.canShowFullScreenAd(activity)
                    val target =
                        intent.getStringExtra("reward_motivation_target")
                    // The list and countdown box refresh only for this page's target, while not
                    // paused, and while visible or when a full-screen ad can be shown.
                    if (RewardTuiaManager.getTarget(activity) == target
                        && !isPause && (!pageIsHidden || canShowDuePortraitVerticalFullScreenAD)
                    ) {
                        refreshSignList()
                        RewardCountdownBoxManager.refresh("RewardTaskFragment")
                    }
                }
            }
        }

    private val insertFullAdRender: Lazy<GroMoreInsertFullAdRender> =
        lazy { GroMoreInsertFullAdRender() }

    private val mRewardVideoRenderManager: Lazy<RewardVideoRenderManager> =
        lazy { RewardVideoRenderManager() }

    private var dailyTaskAdapter: DailyTaskAdapter? = null
    /**
     * The list starts expanded; each accepted click flips it.
     */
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
    private var newbieTaskAdapter: NewbieTaskAdapter? = null
    private var newbieSignAdapter: NewbieSignAdapter? = null
    private var dailySignAdapter: DailySignAdapter? = null
    private var diamondPosAdapter: DiamondPosAdapter? = null
    private var showEasyEarnDialog = false

    // set when the payout guide's reward ad is requested; delays the next dialog after it closes
    private var payoutRewardAdLoaded = false
    private var pendingRefresh = false
    private var showNewbieSignDialog = false

    private fun showTenRedPacketsEnterIfNeeded() {
        val bean = mTenRedPacketsBean
        // Without a bean the entry stays as it is.
        if (bean != null) {
            showTenRedPacketsEnter(bean)
        }
    }

    private fun onTaskDoneDialogClick(taskData: TaskItemData, actionTypePre: String, taskKey: String) {
        val interactiveActions = taskData.finish?.interactiveActions
        // Only "motivation" and "close" do anything; a null finish or any other action records
        // nothing.
        if (interactiveActions == "motivation") {
            showRewardVideo(taskData, object : RewardAdBaseCallback() {
                override fun onRewardVerify() {
                    RewardStatistics.recordTaskAction(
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
                    // A reward ad result refreshes the sign list.
                    loadRewardAd(params, enabled, value, label, extras, RewardAdResultListener { refreshSignList() })
                }
            })
            // Recorded when the video is requested, before any verify; the _videosucc record fires
            // only from onRewardVerify.
            RewardStatistics.recordTaskAction(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_video, taskKey)
        } else if (interactiveActions == "close") {
            RewardStatistics.recordTaskAction(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
        }
    }

    /**
     * Closing records the same _jobsucc_x action as choosing "close" in the dialog.
     */
    private fun onTaskDoneDialogClose(actionTypePre: String, taskKey: String) {
        RewardStatistics.recordTaskAction(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
    }

    private fun onTaskDoneDialogDismiss() {
        onTaskDialogDismiss()
    }

    /**
     * Same flow as onTaskDoneDialogClick, except taskKey may be null here.
     */
    private fun onCollectDialogClick(collectData: TaskItemData, actionTypePre: String, taskKey: String?) {
        val interactiveActions = collectData.finish?.interactiveActions
        if (interactiveActions == "motivation") {
            showRewardVideo(collectData, object : RewardAdBaseCallback() {
                override fun onRewardVerify() {
                    RewardStatistics.recordTaskAction(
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
                    loadRewardAd(params, enabled, value, label, extras, RewardAdResultListener { refreshSignList() })
                }
            })
            RewardStatistics.recordTaskAction(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_video, taskKey)
        } else if (interactiveActions == "close") {
            RewardStatistics.recordTaskAction(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
        }
    }

    /**
     * Closing records the same _jobsucc_x action as choosing "close" in the dialog.
     */
    private fun onCollectDialogClose(actionTypePre: String, taskKey: String?) {
        RewardStatistics.recordTaskAction(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
    }

    private fun onCollectDialogDismiss() {
        onTaskDialogDismiss()
    }

    private fun onPayoutGuideConfirm(data: TaskItemData?) {
        showRewardVideo(data, object : RewardAdBaseCallback() {
            override fun onLoadRewardAd(
                params: LoadRewardAdParams?,
                enabled: Boolean,
                value: Float,
                label: String?,
                extras: Map<String, Any>?
            ) {
                // Set only here and not cleared in this class, so once one payout ad is requested,
                // later payout closes also take the delayed path.
                payoutRewardAdLoaded = true
                loadRewardAd(params, enabled, value, label, extras, RewardAdResultListener { refreshSignList() })
            }

            override fun rewardClose() {
                RewardStatistics.recordTaskAction(
                    StatisticUtil.StatisticRecordAction.newuser_getcash_videosucc.toString(),
                    ""
                )
                Logger.debug("RewardTaskFragment", "payoutGuide()  #--->rewardClose() called")
                // When the payout reward ad was requested, the reward-closed callback waits 500 ms
                // and the next dialog waits 3000 ms; otherwise the next dialog is checked at once.
                if (payoutRewardAdLoaded) {
                    IfengNewsApp.getInstance().handler.postDelayed({ RewardTaskManager.onRewardClosed() }, 500L)
                    IfengNewsApp.getInstance().handler.postDelayed({ checkShowNextDialog() }, 3000L)
                } else {
                    checkShowNextDialog()
                }
            }
        })
        // Cleared as soon as the video is requested, not when it closes.
        taskClick = false
    }

    private fun onPayoutGuideClose() {
        taskClick = false
        checkShowNextDialog()
    }

    private fun onNewbieSignDialogConfirm() {
        RewardStatistics.recordAction("newuser_7day_pop_y")
        // Cleared before signing, whether or not any node matches.
        showNewbieSignDialog = false
        val rewardList = rewardHomeData?.sign?.rewardList
        if (rewardList != null) {
            for (item in rewardList) {
                // Signs every node named "今日" with status 1; if more than one matches, doSign runs
                // once for each.
                if ("今日" == item.nodeName && item.status == 1) {
                    doSign(rewardHomeData?.sign, item)
                }
            }
        }
    }

    private fun onListExpandClick(canExpand: Boolean) {
        // A list that cannot expand returns before the fast-click check, so such clicks never
        // reach it.
        if (!canExpand) {
            return
        }
        // Taps within 800 ms of the previous one are dropped, so one tap toggles the list only
        // once.
        if (ClickUtils.isFastClick(800)) {
            return
        }
        isListExpand = !isListExpand
        updateListExpand()
    }

    private fun onNewbieTrialsFeeConfirm(newbieTrialsFeeTask: TaskItemData) {
        RewardStatistics.recordTaskAction(
            "${StatisticUtil.StatisticRecordAction.newuser}${StatisticUtil.StatisticRecordAction._jobsucc_video}",
            newbieTrialsFeeTask.taskKey
        )
        // The statistic is recorded before the task starts, so it is counted even if starting
        // fails.
        startNewbieTrialsFeeTask(newbieTrialsFeeTask)
    }

    private fun onSignButtonClick(sign: Sign?) {
        if (ClickUtils.isFastClick(800)) {
            return
        }
        // Logged-out users are sent to login, and the sign is not attempted.
        if (!UserUtils.isLoggedIn()) {
            gotoLogin()
            return
        }
        onSignClick(sign)
    }

    /**
     * taskClick is reset and the next queued dialog checked, as on payout guide close.
     */
    private fun onNewbieTrialsFeeClose(newbieTrialsFeeTask: TaskItemData) {
        taskClick = false
        RewardStatistics.recordTaskAction(
            "${StatisticUtil.StatisticRecordAction.newuser}${StatisticUtil.StatisticRecordAction._jobsucc_x}",
            newbieTrialsFeeTask.taskKey
        )
        checkShowNextDialog()
    }

    private fun resizeTenRedPacketsAnim(animView: LottieAnimationView) {
        // height follows the screen width at the animation's aspect ratio
        val height = (ScreenUtils.getScreenWidth(activity) / 0.46182266f).toInt()
        val layoutParams = animView.layoutParams
        layoutParams.height = height
        animView.layoutParams = layoutParams
    }

    private fun onTenRedPacketsEnterClick() {
        Logger.debug("RewardTaskFragment", "click TenRedPacketsEnterAnim")
        // The entry is hidden before the ten red packets activity starts.
        hideTenRedPacketsEnter()
        TenRedPacketsActivity.start(activity)
    }

    private fun onLoginClick() {
        if (ClickUtils.isFastClick(800)) {
            return
        }
        gotoLogin()
    }
}
