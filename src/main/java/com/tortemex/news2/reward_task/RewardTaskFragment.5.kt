package com.tortemex.news2.reward_task

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.databinding.RewardHomeDailySignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDailyTaskLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDiamondLayoutBinding
import com.tortemex.news2.databinding.RewardTaskHomeFragmentBinding
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.simpleearn.SimpleEarnActivity
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.ifext.newvideo.R
import com.jaltavia.app.BaseFragment
import kotlin.jvm.internal.Ref
import unnamed.AdReportUtil
import unnamed.AdvertDialogUtils
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.GroMoreInsertFullAdRender
import unnamed.GroMoreSplashAdRender
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.SharedPrefs
import unnamed.SplashAdPreloader
import unnamed.StatisticsHelper

private const val TAG = "RewardTaskFragment"

/**
 * 激励任务首页
 */
class RewardTaskFragment : BaseFragment()  {

    private var binding: RewardTaskHomeFragmentBinding? = null
    private var miniProgramLayerBean: MiniProgramLayerBean? = null
    private lateinit var diamondLayoutBinding: RewardHomeDiamondLayoutBinding
    private var loadingDialog: Dialog? = null
    private var insertAdDialog: Dialog? = null
    private lateinit var dailySignLayoutBing: RewardHomeDailySignLayoutBinding
    private lateinit var dailyTaskLayoutBing: RewardHomeDailyTaskLayoutBinding
    private var dailySignAdapter: DailySignAdapter? = null
    private var diamondPosAdapter: DiamondPosAdapter? = null
    private var taskHomeData: TaskHomeData? = null
    private var newTrialsFeeTaskItem: TaskItemData? = null
    private var motivationBean: MotivationBean? = null
    private var superEasyEarnDialog: SuperEasyEarnDialog? = null
    private var easyEarnReportShown = false

    private var isAwaitingReward = false

    private var lastActionType: String? = null
    private var lastTaskKey: String? = null
    private var dailyTaskAdapter: DailyTaskAdapter? = null
    private var isListExpanded = true

    private var hasPendingDoubleDialog = false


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
        val taskKey = data.taskKey
        // The task is reported before the page opens, even when the button has no url.
        AdReportUtil.reportTask(data.taskId)
        AdvertDialogUtils.openWebPage(
            getActivity(),
            data.taskButtonAction?.url,
            StatisticUtil.StatisticPageType.gift.toString()
        )
        // 统计
        val actionBean = ActionBean()
        // Daily-task H5 entries are all recorded as gift_subnav. Other entries use the head or
        // list prefix plus _gotojob, and the id is always the task key.
        if (isEveryDayTaskH5Type) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type =
                getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.recordAction(actionBean)
    }

    /**
     * 打开简单赚页面
     * @param data
     */
    fun openSimpleEarn(data: TaskItemData, isHead: Boolean, isEveryDayTaskH5Type: Boolean) {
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
        StatisticsHelper.recordAction(actionBean)
    }

    /**
     * 10元红包click处理
     * @param data
     */
    fun openTenRedPackets(data: TaskItemData, isHead: Boolean, isEveryDayTaskH5Type: Boolean) {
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
        StatisticsHelper.recordAction(actionBean)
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
        showUrl: String?
    ) {
        // The task is reported and recorded before routing, so both happen even if the route opens
        // nothing.
        AdReportUtil.reportTask(data.taskId)
        StatisticsHelper.recordTaskAction(
            getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob,
            data.taskKey
        )
        IntentRouter.open(context, docUrl, showUrl, "", null, null)
    }

    fun scrollToTop(isHead: Boolean, data: TaskItemData) {
        // Without a binding the method returns before scrolling and records no statistics.
        if (binding == null) {
            return
        }
        requireBinding().nestedScrollView.smoothScrollTo(0, 0)
        StatisticsHelper.recordTaskAction(
            getTaskRecordAction(isHead) + StatisticUtil.StatisticRecordAction._gotojob,
            data.taskKey
        )
    }

    /** 签到、新手任务、每日任务任一有数据时展示底部图片 */
    fun updateEntryVisibility() {
        // A null taskHomeData counts as having no data, so the bottom logo is hidden.
        val hasData = EmptyUtils.isNotEmpty(taskHomeData?.sign)
                || EmptyUtils.isNotEmpty(taskHomeData?.newbieTaskList)
                || EmptyUtils.isNotEmpty(taskHomeData?.taskList)
        val visibility = if (hasData) View.VISIBLE else View.GONE
        requireBinding().bottomLogoImage.visibility = visibility
    }

    fun updateDiamondPosition() {
        val positions = taskHomeData?.diamondPosition
        // A null or empty list hides the panel. An empty list is still handed to the adapter, and
        // only null leaves the old items in place.
        val visible = !(positions == null || positions.isEmpty())
        // If the diamond binding is not ready yet, nothing is updated, including visibility.
        if (!::diamondLayoutBinding.isInitialized) {
            return
        }
        diamondLayoutBinding.diamondParent.visibility =
            if (visible) View.VISIBLE else View.GONE
        if (positions != null) {
            diamondPosAdapter?.setItems(positions)
        }
    }

    fun updateDailyTaskList() {
        val container = taskHomeData?.taskList
        val hasData = EmptyUtils.isNotEmpty(container)
        // Nothing is updated until the daily task binding exists.
        if (!::dailyTaskLayoutBing.isInitialized) {
            return
        }
        val localBinding = dailyTaskLayoutBing
        localBinding.dailyTaskLayout.visibility = if (hasData) View.VISIBLE else View.GONE
        // As with diamonds, an empty list replaces the adapter items while the layout is hidden.
        if (container != null) {
            dailyTaskAdapter?.setItems(container)
            dailyTaskAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDailySignView() {
        val sign = taskHomeData?.sign
        // The panel appears only for "sign_seven_days" with a non-empty reward list. A null sign
        // leaves isSign false, so sign is non-null past the early return.
        val isSign = sign?.taskKey == "sign_seven_days"
        val signRewards = sign?.rewardList
        val todaySigned = sign?.todaySigned == 1
        val showSignPanel = isSign && EmptyUtils.isNotEmpty(signRewards)
        // These values are computed before the check, but no view is touched until the sign layout
        // binding exists.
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
            // Items are refreshed from the reward list, and the rewards from the whole sign
            // object.
            signRewards?.let { updateSignItems(it) }
            signRewards?.let { updateSignRewards(sign) }
        }
        val dailySignCountText = localBinding.continuousDayText
        // With two continuous days this reads "2天".
        dailySignCountText.text = "${sign?.continuous}天"
        localBinding.arrowImage.visibility = if (todaySigned) View.VISIBLE else View.GONE
        localBinding.arrowImage.setImageResource(
            if (isListExpanded) R.drawable.reward_daily_sign_arrow_down else R.drawable.reward_daily_sign_arrow_up
        )
        // The listener is replaced on every refresh, so it always carries the latest todaySigned.
        localBinding.expandButton.setOnClickListener(View.OnClickListener { v ->
            onExpandClick(todaySigned, this, v)
        })
        localBinding.rewardLayout.visibility = if (isListExpanded) View.VISIBLE else View.GONE
        localBinding.rewardLabelText.text = if (todaySigned) "明日签到得" else "今日签到得"
        // After today's sign-in the text comes from lastTaskKey, before it from lastActionType.
        // Either may be null and then shows as "null".
        val currentText: String? = if (todaySigned) lastTaskKey else lastActionType
        localBinding.rewardCoinText.text = "${currentText}金币"
        localBinding.expandedContent.visibility = if (isListExpanded) View.VISIBLE else View.GONE
        localBinding.signButton.visibility = if (todaySigned) View.GONE else View.VISIBLE
        localBinding.signButton.setOnClickListener(View.OnClickListener {v ->
            onSignClick(this, sign, v)
        })
    }

    fun dismissSuperEasyEarnDialog() {
        hasPendingDoubleDialog = false
        DialogUtils.show(superEasyEarnDialog)
        this.superEasyEarnDialog?.showAd()
    }

    /**
     * 展示插屏广告，获得奖励后标记奖励已到达
     */
    fun showInterstitialAd(adId: String?, currency: String?) {
        Logger.i(TAG, "clickSeeInterstitialAd-----》")
        if (adId.isNullOrEmpty()) {
            Logger.i(TAG, "clickSeeInterstitialAd-----adplacementId 为空")
            return
        }
        // A new loading dialog replaces the field on each call. The callbacks fetch it through
        // getInsertAdDialog, so they dismiss whichever one is current.
        insertAdDialog = RewardDialogFactory.createLoadingDialog(getActivity())
        DialogUtils.show(insertAdDialog)
        getInsertFullAdRender().showAd(getActivity(), adId, currency, true, object : GroMoreInsertFullAdRender.RenderCallback {
            // The dialog is closed and both reward markers are set here. onClose and onError only
            // close the dialog.
            override fun onReward() {
                DialogUtils.dismiss(getInsertAdDialog())
                rewardTracker.markRewarded()
                isAdRewarded = true
            }

            override fun onClose() {
                DialogUtils.dismiss(getInsertAdDialog())
            }

            override fun onError() {
                DialogUtils.dismiss(getInsertAdDialog())
            }
        })
    }

    /**
     * 展示全屏广告，有描述时先展示加载框
     */
    fun showFullscreenAd(adId: String?, currency: String?) {
        Logger.i(TAG, "clickSeeFullscreenAd-----》")
        if (adId.isNullOrEmpty()) {
            Logger.i(TAG, "clickSeeFullscreenAd-----adplacementId 为空")
            return
        }
        val splashCoverUnit = SplashCoverUnit()
        splashCoverUnit.setPid(adId)
        splashCoverUnit.setDesc(currency)
        // A loading dialog is created only when currency is non-null. The dismiss calls in onClose
        // and onError then receive whatever loadingDialog holds.
        if (currency != null) {
            loadingDialog = RewardDialogFactory.createLoadingDialog(getActivity())
            DialogUtils.show(loadingDialog)
        }
        SplashAdPreloader.showAd(getActivity(), splashCoverUnit, object : GroMoreSplashAdRender.GroMoreSplashCallback {
            // Reward only sets the flag and leaves the loading dialog open until onClose.
            override fun onReward() {
                isAdRewarded = true
            }

            override fun onClose() {
                DialogUtils.dismiss(loadingDialog)
            }

            // On error the same unit, with the same pid and desc, is handed to the fallback ad.
            override fun onError() {
                DialogUtils.dismiss(loadingDialog)
                SplashAdPreloader.showFallbackAd(getActivity(), splashCoverUnit)
            }

            override fun onClick() {
            }
        })
    }

    /**
     * 展示激励奖励结果
     */
    fun showMotivationResult2() {
        Logger.i(TAG, "showMotivationResult()  motivationBean==null----->" + (motivationBean == null))
        // The bean is cleared after use, so each reward result is shown at most once.
        motivationBean?.let {
            RewardPromptHelper.showRewardCoins(it.data?.reward)
            motivationBean = null
        }
    }

    /**
     * 刷新任务页数据
     */
    fun refreshData2() {
        Logger.d(TAG, "refreshData() called")
        // Order of refresh: user info first, then home data, task lists and views.
        UserUtils.refreshUserInfo(getActivity())
        requestTaskHome()
        refreshTaskLists()
        refreshHomeViews()
    }

    /**
     * 七日签到新用户引导弹窗
     */
    fun showNewSignGuide2() {
        Logger.d(TAG, "showNewSignGuide() called")
        // Both guards return without falling through to checkShowTenPackage2, so nothing further
        // is shown on this pass.
        if (isAwaitingReward) {
            return
        }
        if (easyEarnReportShown) {
            return
        }

        if (!UserUtils.isLogin()) {
            checkShowTenPackage2()
            return
        }

        val sign = taskHomeData?.sign ?: run {
            Logger.d(TAG, "showNewSignGuide() called==> sign ?: let")
            checkShowTenPackage2()
            return
        }
        // Only "new_sign_seven_days" qualifies here, while the sign panel in updateDailySignView
        // needs "sign_seven_days". A given sign never drives both.
        if (sign.taskKey != "new_sign_seven_days") {
            Logger.d(TAG, "showNewSignGuide() called==> sign.taskKey != NEW_SIGN_SEVEN_DAYS")
            checkShowTenPackage2()
            return
        }
        val isSigned = taskHomeData?.sign?.todaySigned == 1
        if (isSigned) {
            Logger.d(TAG, "showNewSignGuide() called==> todaySigned")
            checkShowTenPackage2()
            return
        }

        if (!SharedPrefs.needShowNewSignGuide()) {
            Logger.d(TAG, "showNewSignGuide() called==> needShow=false")
            checkShowTenPackage2()
            return
        }

        Logger.d(TAG, "showNewSignGuide() called==> needShow=true")
        val onClickListener = View.OnClickListener { onSevenDayPopupClick(this@RewardTaskFragment, it) }

        val createNewbie7DaysSignGuideDialog =
            RewardDialogFactory.createNewbie7DaysSignGuideDialog(context, onClickListener)
        val isShowCreateNewbie7DaysSignGuideDialog = DialogUtils.show(createNewbie7DaysSignGuideDialog)
        Logger.d(TAG, "showNewSignGuide() called==> ShowcreateNewbie7DaysSignGuideDialog==$isShowCreateNewbie7DaysSignGuideDialog")

        // Only a dialog that really appeared marks the guide as shown and records the event.
        // Otherwise the chain moves on to the ten-package check.
        if (isShowCreateNewbie7DaysSignGuideDialog) {
            easyEarnReportShown = true
            SharedPrefs.setNeedShowNewSignGuide(false)
            StatisticsHelper.recordEvent("newuser_7day_pop")
        } else {
            checkShowTenPackage2()
        }
    }

    /**
     * 新人试用金
     */
    fun showNewTrialsFeeGuide2() {
        Logger.d(TAG, "showNewTrialsFeeGuide() called")
        if (isAwaitingReward) {
            return
        }

        // The guides form a chain: trial fee first, then the seven-day sign guide, then
        // checkShowTenPackage2. A missing task skips to the next guide instead of ending the
        // chain.
        val newbieTrialsFeeTask = newTrialsFeeTaskItem ?: run {
            Logger.d(TAG, "showNewTrialsFeeGuide() called===> newbieTrialsFeeTask ?: let")
            showNewSignGuide2()
            return
        }

        // The guide shows only when all three hold: any status code other than 2, a logged-in
        // user, and the stored flag still set.
        val showTrialFee = newbieTrialsFeeTask.statusCode != 2 && UserUtils.isLogin() && SharedPrefs.shouldShowNewTrialFeeGuide()
        Logger.d(TAG, "showNewTrialsFeeGuide() called===> newbieTrialsFeeTask.statusCode->" + newbieTrialsFeeTask.statusCode + "  UserUtils.isLogin()-->" + UserUtils.isLogin() + " PreferencesUtil.shouldShowNewTrialFeeGuide()-->" + SharedPrefs.shouldShowNewTrialFeeGuide())
        if (!showTrialFee) {
            Logger.d(TAG, "showNewTrialsFeeGuide() called===> showTrialFee==false")
            showNewSignGuide2()
            return
        }
        // The task goes in a shared reference so the click and close listeners both read the same
        // element.
        val ref = Ref.ObjectRef<TaskItemData?>()

        ref.element = newbieTrialsFeeTask
        Logger.d(TAG, "showNewTrialsFeeGuide() called===> showTrialFee==true")
        AdReportUtil.reportTask(newbieTrialsFeeTask.taskId)

        val onClickListener = View.OnClickListener { onNewbieTrialClick(ref, this@RewardTaskFragment, it) }
        val onCloseListener = View.OnClickListener { onNewbieTrialClose(this@RewardTaskFragment, ref, it) }
        val dialog = RewardDialogFactory.createNewbieTrialFeeGuideDialog(context, onClickListener, onCloseListener)
        val showGuideDialogSuc = DialogUtils.show(dialog)
        // This flag is set whether or not the dialog was shown. Until it is cleared, this method
        // and showNewSignGuide2 return at once, and the ten-package check is not reached.
        isAwaitingReward = true
        StatisticsHelper.recordTaskAction(
            StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc,
            newbieTrialsFeeTask.taskKey
        )

        // The stored flag is cleared only after a successful show, so a failed show offers the
        // guide again next time.
        if (showGuideDialogSuc) {
            SharedPrefs.setShouldShowNewTrialFeeGuide(false)
        }
    }

}
