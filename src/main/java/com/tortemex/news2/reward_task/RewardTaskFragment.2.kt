package com.tortemex.news2.reward_task

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.RewardHomeDailySignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDiamondLayoutBinding
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TaskRuleData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.reward_task.withdraw.WithdrawHomeActivity
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import unnamed.ClickGuard
import unnamed.ContextPermissionUtils
import unnamed.CountFormatter
import unnamed.DensityUtil
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.RedPacketsListener
import unnamed.RedPacketsTaskManager
import unnamed.RewardAdCallback
import unnamed.RewardDialog
import unnamed.RewardDialogFactory
import unnamed.RewardTaskCallback
import unnamed.SignItemListener
import unnamed.StatisticsHelper
import unnamed.TrialsFeeGuideHelper
import unnamed.UserManager

@NBSInstrumented
class RewardTaskFragment : BaseFragment() {

    private var isAwaitingReward: Boolean = false
    private var isAdLoading: Boolean = false
    private var isRewardClosePending: Boolean = false
    private var hasRenderedTask: Boolean = false
    private var easyEarnReportShown: Boolean = false

    private var tenRedPacketsBean: TenRedPacketsBean? = null
    private var motivationBean: MotivationBean? = null
    private var miniProgramLayerBean: MiniProgramLayerBean? = null

    private var diamondBinding: RewardHomeDiamondLayoutBinding? = null
    private var dialog: Dialog? = null

    private var superEasyEarnDialog: SuperEasyEarnDialog? = null
    private lateinit var dailySignLayoutBing: RewardHomeDailySignLayoutBinding
    private var isPayoutGuideShown: Boolean = false
    private var miniProgressDialogHolder: RewardDialog? = null
    private var taskHomeData: TaskHomeData? = null

    private var dailySignAdapter: DailySignAdapter? = null

    // 体验金 任务
    private var newTrialsFeeTaskItem: TaskItemData? = null
    // 新人加速视频 任务
    private var selectedTaskData: TaskItemData? = null

    companion object {
        private const val TAG: String = "RewardTaskFragment"
    }

    /**
     * Receives the ten-red-packets list result. Either outcome is moved onto the UI thread; if the
     * fragment has no activity by then, the result is dropped.
     */
    internal inner class MotivationDialogCallback : RedPacketsListener {
        override fun onRequestRedPacketsListSuccess(bean: TenRedPacketsBean) {
            Logger.info(TAG, "onRequestRedPacketsListSuccess")
            // Runs only while attached. A detached fragment keeps its previous tenRedPacketsBean.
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
            // A failed list request clears any pending task dialog instead of leaving it waiting
            // on data.
            clearTaskDialog()
        }
    }

    // 点击今日签到：只处理节点为“今日”且状态为 1 的签到项
    private fun onDailySignTodayClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)

        // Every early return also calls onClickEventExit, so each enter stays paired with an exit.
        if (ClickGuard.isFastClick(800)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        if (!UserUtils.isLogin()) {
            promptLoginDialog()
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        val rewardList = taskHomeData?.sign?.rewardList
        if (rewardList != null) {
            for (item in rewardList) {
                // There is no break: every item named "今日" with status 1 triggers signToday.
                if ("今日" == item.nodeName && item.status == 1) {
                    signToday(taskHomeData?.sign, item)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onVideoSignClick(sign: Sign, signItem: SignItem, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)

        // Wraps the sign as a TaskItemData so the shared reward-video flow can play it. The reward
        // type is always "gold".
        val data = TaskItemData()
        data.taskName = sign.taskName
        data.rewardType = "gold"
        data.reward = signItem.reward
        data.taskKey = sign.taskKey
        data.taskId = sign.taskId
        playRewardVideo(data, object : RewardAdCallback {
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
                fragment.handleRewardVerify(
                    params, rewardVerify, rewardAmount, rewardName, customData,
                    SignVideoRewardVerifyCallback(fragment)
                )
            }
        })
        // Reported as soon as playback is requested. Completion is reported separately in
        // videoPlayComplete.
        StatisticsHelper.reportActionWithId(
            "" + StatisticUtil.StatisticRecordAction.newuser + StatisticUtil.StatisticRecordAction._jobsucc_video,
            sign.taskKey
        )
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onSignButtonClick(signItem: SignItem, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)
        requestSign(taskHomeData?.sign, signItem)
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onSignCloseClick(sign: Sign, view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)
        dismissSignDialog()
        StatisticsHelper.reportActionWithId(
            "" + StatisticUtil.StatisticRecordAction.newuser + StatisticUtil.StatisticRecordAction._jobsucc_x,
            sign.taskKey
        )
        NBSActionInstrumentation.onClickEventExit()
    }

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
        // Height keeps a fixed ratio to screen width. For example, 1080 px wide gives 1080 /
        // 1.6304348 ≈ 662 px.
        val height = (DensityUtil.getScreenWidth(context) / 1.6304348F).toInt()
        val layoutParams = lottieView.layoutParams
        // The height is only written when layout params already exist.
        if (layoutParams != null) {
            layoutParams.height = height
        }
        lottieView.layoutParams = layoutParams
    }

    /**
     * The trials-fee guide check runs last, after the easy-earn dialog and motivation steps have
     * run.
     */
    private fun renderUI2() {
        renderTopBanner()
        renderWithdrawEntrance()
        renderDailySign()
        renderDiamond()
        renderNewbieSign()
        renderNewbieTaskList()
        updateDailyTaskList()
        renderMiniProgramLayer()
        renderMotivation()
        showSuperEasyEarnDialogIfNeed()
        checkNewTrialsFeeGuide()
    }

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

    private fun checkNewTrialsFeeGuide() {
        // The guide is skipped while a reward is pending, after the easy-earn report, or while the
        // ten-red-packets entry animation should play.
        if (isAwaitingReward || easyEarnReportShown) {
            return
        }
        val packet = tenRedPacketsBean
        if (packet != null && shouldShowTenRedPacketsEnterAnim(packet)) {
            return
        }
        TrialsFeeGuideHelper.show(this.activity)
    }

    fun isAwaitingReward(): Boolean {
        return isAwaitingReward
    }

    fun completeTask(activity: Activity?, isNewbie: Boolean, taskKey: String?) {
        // A null key finishes nothing and reports no statistic.
        if (taskKey == null) {
            return
        }
        RewardTaskDAO.finishTask(activity, taskKey, object : RewardTaskCallback {
            override fun onTaskCompleted(taskData: TaskItemData) {
                showMotivationDialog(taskKey, taskData, isNewbie)
                StatisticsHelper.reportActionWithId(
                    statisticPrefix(isNewbie) + StatisticUtil.StatisticRecordAction._jobsucc,
                    taskKey
                )
            }
        })
    }

    private fun goToIncomeH5(url: String?) {
        Logger.debug(TAG, "goToIncomeH5(url: String?)--->$url")
        val statisticPageType = StatisticUtil.StatisticPageType.gift.toString()
        // Opens nothing unless the gift page is allowed for this activity.
        if (!ContextPermissionUtils.isAllowed(activity, statisticPageType)) return
        // The income page gets the user's uid appended as userId.
        val incomeUrl = CountFormatter.appendParam(url, "userId", UserManager.getInstance().getString("uid"))
        val bundle = Bundle().apply {
            putBoolean("extra.com.ifeng.extra_url_isad", false)
            putBoolean("web_load_mode_no_cache", true)
        }
        val extension = Extension("web", incomeUrl)
        extension.pageStatisticBean.ref = statisticPageType
        IntentRouter.startExtension(activity, extension, bundle)
    }

    private fun requestTenRedPacketsList() {
        Logger.verbose(
            TAG,
            ("requestTenRedPacketsList() called"
                    + "  UserUtils.isLogin()->" + UserUtils.isLogin()
                    + " SHOWED_TEN_RED_PACKETS->" + RedPacketsTaskManager.isCompleted())
        )

        // The list is only requested for a logged-in user whose red-packets task is not yet
        // completed. In every other case the entry is hidden.
        if (UserUtils.isLogin() && !RedPacketsTaskManager.isCompleted()) {
            RedPacketsTaskManager.requestList(MotivationDialogCallback())
            return
        }
        hideTenRedPackets()
    }

    private fun applyTaskHomeData(s: TaskHomeData?) {
        // taskHomeData and the two cached newbie task items are replaced together under one lock,
        // so readers never see a new list paired with old items. loadRewardTasks runs after the
        // lock is released.
        synchronized(this) {
            taskHomeData = s

            var hasTrailsFee = false
            var hasHighVideoReward = false
            // Scans the unfiltered newbie list, so the trials-fee and accelerate-video tasks are
            // captured even when isIndexShow hides them from the page.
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
                // Keeps only items with isIndexShow. A null list stays null.
                it.newbieTaskList =
                    it.newbieTaskList?.filter { item -> item.isIndexShow } as ArrayList<TaskItemData>?
            }
            // Clears items left over from an earlier load when the new data no longer contains
            // that task key.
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
            // Marks the hand animation on the filtered list, i.e. among tasks actually shown.
            markFirstHandAnimTask(taskHomeData?.newbieTaskList)
        }
        loadRewardTasks()
    }

    private fun hideTenRedPackets() {
        binding.ivTenRedPackets?.visibility = View.GONE
        // Clearing the bean also stops checkNewTrialsFeeGuide from deferring to the red-packets
        // animation.
        tenRedPacketsBean = null
        // With the entry gone, the countdown box and Tuia managers each re-check whether to show.
        RewardCountdownBoxManager.checkShow(activity, "RewardTaskFragment, onTenRedPackageHide")
        RewardTuiaManager.checkShow(activity, "RewardTaskFragment, onTenRedPackageHide")
    }

    private fun reportGiftPageStatistic() {
        // The referring page type is only read when the fragment is added to IfengTabMainActivity;
        // otherwise ref is null.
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

    private fun registerRewardMotivationReceiver() {
        // Registered with the application instance rather than the fragment's context.
        RewardMotivationManager.instance
            .registerReceiver(IfengNewsApp.requireInstance(), rewardMotivationReceiver)
    }

    private fun scrollToDailySignTodayIfNeed(list: ArrayList<SignItem>) {
        // Does nothing without home data or a current_date.
        val taskHome = taskHomeData ?: return
        taskHome.current_date ?: return
        val needScrollTo = taskHome.current_date
        val count = list.size
        for (i in 0 until count) {
            val item = list[i]
            val dateCur = item.date
            if (needScrollTo == dateCur) {
                // Scrolls to the first item whose date equals current_date and puts it flush at
                // the start (offset 0).
                Logger.verbose(TAG, "scrollToDailySignTodayIfNeed, current date=$needScrollTo, index=$i")
                (dailySignLayoutBing.dailySignRv.layoutManager as LinearLayoutManager?)
                    ?.scrollToPositionWithOffset(i, 0)
                return
            }
        }
    }

    private fun initDailySignView() {
        // The binding is inflated once and reused on later calls.
        if (!this::dailySignLayoutBing.isInitialized) {
            dailySignLayoutBing =
                RewardHomeDailySignLayoutBinding.inflate(layoutInflater, null, false)
        }
        val recyclerView = dailySignLayoutBing.dailySignRv
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dp2px(10F)))
        // Null disables item change animations on list updates.
        recyclerView.itemAnimator = null
        val listener = object : SignItemListener {
            override fun onSignItemClick(item: SignItem?, position: Int) {
                // Every sign item requires login before its type is handled.
                if (!UserUtils.isLogin()) {
                    promptLoginDialog()
                    return
                }
                // Type 1 goes through the today-sign flow and type 2 through handleSignItem. Any
                // other type, or a null item, is ignored.
                when (item?.localItemType) {
                    1 -> {
                        onTodaySignClick(taskHomeData?.sign)
                    }
                    2 -> {
                        handleSignItem(item)
                    }
                    else -> Unit
                }
            }
        }
        dailySignAdapter = DailySignAdapter(context, listener)
        // Stable ids must be enabled before the adapter is attached. RecyclerView throws if this
        // is changed after observers are registered.
        dailySignAdapter?.setHasStableIds(true)
        recyclerView.adapter = dailySignAdapter
    }

}
