package com.tortemex.news2.reward_task

import com.tortemex.news2.Config
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.bean.TenRedPacketsData
import com.tortemex.news2.reward_task.dialog.MiniProgressDoneDialog
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.reward_task.withdraw.WithdrawHomeActivity
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction
import com.tortemex.news2.video_module.utils.UserUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import unnamed.AdReportUtil
import unnamed.ClickGuard
import unnamed.DeviceStateUtil
import unnamed.DialogUtils
import unnamed.IntentRouter
import unnamed.JoyEarnHelper
import unnamed.Logger
import unnamed.RedPacketsTaskManager
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.StatisticsHelper

@NBSInstrumented
class RewardTaskFragment : BaseFragment() {
    /** 日常任务 adapter */
    private var dailySignAdapter: DailySignAdapter? = null

    /** 十连红包冲刺任务 data */
    private var tenRedPacketsBean: TenRedPacketsBean? = null

    private var hasPendingLoginCheck = false

    fun showMotivationDialog(source: String, taskItemData: TaskItemData, isNewbie: Boolean) {
        val taskAction = getTaskRecordAction(isNewbie)
        // The motivation flag is true only when interactiveActions is exactly "motivation". Any
        // other value, including null, passes false.
        val dialog = RewardDialogFactory.createGetGoldGuideDialog(activity, taskItemData.finish?.title, taskItemData.showReward, taskItemData.finish?.rewardMark, taskItemData.finish?.copywriting, Config.redpackAdConfig?.toastSuccessFeedId, taskItemData.finish?.buttonText, taskItemData.finish?.interactiveActions == "motivation", true, {
            onMotivationClick(taskItemData, this, taskAction, source, it)
        }, {
            onCloseTaskClick(taskAction, source, it)
        })
        dialog?.setOnDismissListener { onDismissDialog(this, it) }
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
        requestTaskReward(activity, isNewbie, taskKey)

        val actionBean = ActionBean()
        // This path reports the "_job" suffix, not the "_gotojob" used by the other task clicks.
        actionBean.type = getTaskRecordAction(isNewbie) + StatisticRecordAction._job
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 开心赚点击
     */
    fun onJoyEarnClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {

        JoyEarnHelper.open(activity)

        val taskKey = data.taskKey
        val actionBean = ActionBean()
        // Clicks from the gift sub-navigation report gift_subnav alone. Otherwise the newbie or
        // daily prefix gets "_gotojob".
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
        var show = false
        val realData: TenRedPacketsData = data.data ?: return false

        // Missing counts are read as 0. With both null, 0 >= 0 makes the task count as complete,
        // so no animation plays.
        val totalTimes = realData.totalTimes ?: 0
        val completedTimes = realData.completedTimes ?: 0
        // For example, totalTimes 10 and completedTimes 3 give isComplete false. The animation
        // then shows only if RedPacketsTaskManager also reports not completed.
        val isComplete = completedTimes >= totalTimes

        if (!isComplete && !RedPacketsTaskManager.isCompleted()) {
            show = true
        }
        // This line logs on every call, including when show is true, so the message text does not
        // reflect the result.
        Logger.info("RewardTaskFragment", "showTenRedPacketsEnterAnim no, cause isComplete=$isComplete, showed=${RedPacketsTaskManager.isCompleted()}")
        return show
    }

    /**
     * 限时福利
     */
    fun onLimitedTimeBenefitsClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {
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

        // A status code of 2 ends the click with no action. This check sits after the debounce and
        // before the login check, so such items never open the login dialog.
        if(data.statusCode == 2) return

        // 禁止未登录上手任务操作。
        if(UserUtils.isLogin().not()) {
            openLoginDialog()
            return
        }

        Logger.verbose("RewardTaskFragment", "onTaskItemClick isNewbie=$isNewbie, $data")
        // 路由。
        if ("easy_earn" == data.taskKey) {
            // Under the "easy_earn" key only "motivation", "fullScreenAd" and "interstitialAd" are
            // handled. Any other button type, or a null action, does nothing.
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
            // Button types not listed below, including "finish" and a null action, fall through
            // with no effect.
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
                    showRewardVideoTask(data,isNewbie,isGiftSubnav)
                }
                "browseHotArticle" -> {// 浏览热文
                    reportTaskAction(data, isNewbie, isGiftSubnav)
                }
                "viewHotSearch" -> { // 浏览热搜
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
        AdReportUtil.queryShumengId(data.taskId)

        // This always requests the reward as a newbie task.
        requestTaskReward(activity, true, data.taskKey)

        StatisticsHelper.reportActionWithId("newuser_job", data.taskKey)
    }

    /**
     * 带金币奖励的对话框
     */
    fun showRewardDialog(source: String, taskItemData: TaskItemData, isNewbie: Boolean) {
        val taskAction = getTaskRecordAction(isNewbie)
        // The display string from showReward wins. The numeric reward is stringified only when
        // showReward is null.
        val reward = taskItemData.showReward ?: taskItemData.reward.toString()

        val guideDialog = RewardDialogFactory.createGetGoldSuccessDialog(activity, taskItemData.finish?.title, reward, taskItemData.finish?.copywriting, Config.redpackAdConfig?.toastSuccessFeedId, taskItemData.finish?.buttonText, {
            onCollectClick(taskItemData, this, taskAction, source, it)
        }, {
            onCloseNewbieClick(taskAction, source, it)
        })
        guideDialog?.setOnDismissListener { onDialogDismiss(this, it) }
        DialogUtils.showDialogSafely(guideDialog)
    }

    /**
     * 新人任务-提现
     */
    fun onWithdrawalClick(data: TaskItemData) {
        AdReportUtil.queryShumengId(data.taskId)
        // The prefix is always newuser, because this handler has no newbie flag.
        StatisticsHelper.reportActionWithId(StatisticRecordAction.newuser.toString() + StatisticRecordAction._gotojob, data.taskKey)
        WithdrawHomeActivity.start(context, "gift")
    }

    /**
     * 播放新人任务激励视频，并处理奖励与关闭回调
     */
    fun showTrialsFeeDialog(data: TaskItemData?) {
        if (data == null) {
            return
        }
        loadRewardAd(this@RewardTaskFragment, data, object : RewardAdCallback2 {
            override fun onRewardResult(
                loadRewardAdParams: LoadRewardAdParams?,
                result: Boolean,
                ecpm: Float,
                json: String,
                map: Map<String, Any>
            ) {
                // The ad is shown with whatever result was delivered. The verified flag below is
                // then set to true without checking result.
                showRewardAd(this@RewardTaskFragment, loadRewardAdParams, result, ecpm, json, map, MotivationCallback(this@RewardTaskFragment, ecpm, loadRewardAdParams))
                setRewardAdVerified(this@RewardTaskFragment, true)
            }

            override fun onRewardClose() {
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose(): ")
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose() firstRewardVideoBizFinish: "
                                + getAdLoading(this@RewardTaskFragment))
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose() mNewTrialsFeeAccelerateTaskItemData==nul: "
                                + (getSelectedTaskData(this@RewardTaskFragment) == null))
                Logger.debug("RewardTaskFragment", "onTrialsFeeDialogOkClick  rewardClose() trialsFeeMotivationSuccess: "
                                + getNewbieTaskVisible(this@RewardTaskFragment))
                // Only when getAdLoading is true does closing continue to the selected task. That
                // happens when a task is selected and getNewbieTaskVisible is true. Every other
                // case closes the task dialog.
                if (getAdLoading(this@RewardTaskFragment)) {
                    val selectedTaskData = getSelectedTaskData(this@RewardTaskFragment)
                    if (selectedTaskData != null) {
                        if (getNewbieTaskVisible(this@RewardTaskFragment)) {
                            handleTaskItemAction(this@RewardTaskFragment, selectedTaskData)
                        } else {
                            dismissTaskDialog(this@RewardTaskFragment)
                        }
                    } else {
                        dismissTaskDialog(this@RewardTaskFragment)
                    }
                } else {
                    // When getAdLoading is false, closing only clears the trials-fee guide flag.
                    setTrialsFeeGuideShowing(false)
                }

            }

            // Reported under the newuser prefix with the task key captured from data, which is
            // non-null here.
            override fun onVideoSuccess() {
                StatisticsHelper.reportActionWithId(StatisticRecordAction.newuser.toString() + StatisticRecordAction._jobsucc_videosucc, data.taskKey)
            }
        }, false, null, false, false)
    }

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

    fun openMiniProgram(taskButtonAction: TaskButtonAction?) {
        // A null action or a null miniProgram shows a tip instead of launching.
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
        val taskKey = data.taskKey
        AdReportUtil.queryShumengId(data.taskId)

        //查询是否已打开通知权限
        if (DeviceStateUtil.isNotificationEnabled()) {
            // With notifications already on, the task list is reloaded right away.
            loadRewardTasks()
        } else {
            val systemPermissionAuth = DeviceStateUtil.requestNotificationPermission(activity)
            // A result of 1 sets hasPendingLoginCheck and a result of 2 reloads tasks. Any other
            // value does neither.
            if (systemPermissionAuth == 1) {
                hasPendingLoginCheck = true
            } else if (systemPermissionAuth == 2) {
                loadRewardTasks()
            }
        }


        // The click is reported in every branch above, after permission handling.
        val actionBean = ActionBean()
        actionBean.type = getTaskRecordAction(isNewbie) + StatisticRecordAction._gotojob
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /**
     * 新人任务，弹出引导对话框
     */
    fun showPayoutGuide(data: TaskItemData?) {
        Logger.info("RewardTaskFragment", "payoutGuide() ")
        val payoutGuideDialog = RewardDialogFactory.createNewbieWithdrawGuideDialog(activity, {
            onVideoTaskClick(this, data, it)
        }, {
            onNewbieCloseClick(this, it)
        })
        DialogUtils.showDialogSafely(payoutGuideDialog)

        // data may be null here. The lookup runs after the guide dialog is requested and receives
        // a null taskId in that case.
        AdReportUtil.queryShumengId(data?.taskId)
    }

    /**
     * 处理快应用点击
     * @param data 任务项数据
     * @param isNewbie 是否为新人任务
     * @see getTaskRecordAction
     */
    fun onQuickAppClick(data: TaskItemData,  isNewbie: Boolean, isGiftSubnav: Boolean) {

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
     * 小程序任务完成弹窗
     */
    private var miniProgramLayerBean:MiniProgramLayerBean? = null
    private var miniProgressDoneDialog: MiniProgressDoneDialog? = null
    fun showMiniProgramLayer(){
        // Repeat calls are dropped before any dialog state is touched.
        if (ClickGuard.isRepeatClick()) {
            return
        }
        // While the dialog is already up, it is refreshed in place with the current bean. No
        // second dialog is created.
        if (miniProgressDoneDialog?.isShowing == true){
            miniProgramLayerBean?.run {
                miniProgressDoneDialog?.updateData(this)
            }
            return
        }
        val layerBean = miniProgramLayerBean
        layerBean?.run {
            // A bean without a button produces no dialog, no reports and no refresh.
            if (this.button == null){
                return
            }
            // Each dialog callback clears the pending flag and the stored bean, then reports its
            // own suffix. The first reports "_jobsucc_x", "finish" reports "_jobsucc_y" and
            // "miniProgram" reports "_jobsucc_next". Only "miniProgram" goes on to run the
            // button's action.
            miniProgressDoneDialog = RewardDialogFactory.createMiniProgressDoneDialog(activity, layerBean, {
                setMiniLayerPending(this@RewardTaskFragment, false)
                updateMiniProgramLayerBean(this@RewardTaskFragment, null)
                val actionBean = ActionBean()
                actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc_x}"
                actionBean.id = this.button?.taskKey
                StatisticsHelper.reportAction(actionBean)
            }, { action, taskItemData ->
                if (action == "finish") {
                    DialogUtils.dismissSafely(getMiniProgressDoneDialog(this@RewardTaskFragment))
                    setMiniLayerPending(this@RewardTaskFragment, false)
                    updateMiniProgramLayerBean(this@RewardTaskFragment, null)
                    val actionBean = ActionBean()
                    actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc_y}"
                    actionBean.id = this.button?.taskKey
                    StatisticsHelper.reportAction(actionBean)
                } else if (action == "miniProgram") { // 小程序
                    DialogUtils.dismissSafely(getMiniProgressDoneDialog(this@RewardTaskFragment))
                    setMiniLayerPending(this@RewardTaskFragment, false)
                    updateMiniProgramLayerBean(this@RewardTaskFragment, null)
                    val actionBean = ActionBean()
                    actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc_next}"
                    actionBean.id = this.button?.taskKey
                    StatisticsHelper.reportAction(actionBean)
                    handleTaskButtonAction(this@RewardTaskFragment, this.button)
                }
            })
            DialogUtils.showDialogSafely(miniProgressDoneDialog)
            // "_jobsucc" is reported once, when the dialog is shown, separately from the callback
            // reports.
            val actionBean = ActionBean()
            actionBean.type = "${StatisticRecordAction.daily}${StatisticRecordAction._jobsucc}"
            actionBean.id = this.button?.taskKey
            StatisticsHelper.reportAction(actionBean)

            // Task state and the box are refreshed only after a new dialog has been shown.
            RewardTaskDAO.refreshTaskState()

            RewardTuiaManager.refreshBox2()
        }
    }
}
