package com.tortemex.news2.reward_task

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.Config
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.databinding.RewardHomeDailyTaskLayoutBinding
import com.tortemex.news2.databinding.RewardHomeDiamondLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieSignLayoutBinding
import com.tortemex.news2.databinding.RewardHomeNewbieTaskLayoutBinding
import com.tortemex.news2.databinding.RewardTaskHomeFragmentBinding
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.fixed.FixedWithdrawTaskManager
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import com.jaltavia.app.BaseFragment
import unnamed.AdReportUtil
import unnamed.AdvertDialogUtils
import unnamed.CommonInfoManager
import unnamed.DensityUtil
import unnamed.DeviceUtil
import unnamed.DialogUtils
import unnamed.ItemClickListener
import unnamed.Logger
import unnamed.RewardAdBaseCallback
import unnamed.RewardDialog
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.ScreenUtil
import unnamed.StatisticsHelper
import unnamed.TaskCollectListener
import unnamed.TaskTapListener
import unnamed.DailyTaskListener
import unnamed.SignItemClickListener
import unnamed.NewbieTaskClickListener

class RewardTaskFragment : BaseFragment() {

    lateinit var binding: RewardTaskHomeFragmentBinding

    // 新人签到
    private lateinit var newbieSignLayoutBinding: RewardHomeNewbieSignLayoutBinding

    //新人任务
    private lateinit var newbieTaskLayoutBinding: RewardHomeNewbieTaskLayoutBinding

    // 新人任务列表适配器
    private var newbieTaskAdapter: NewbieTaskAdapter? = null

    // 新人签到列表适配器
    private var newbieSignAdapter: NewbieSignAdapter? = null
    /**
     * Set from outside through setHasPendingSuperEasyEarn.
     */
    private var hasPendingSuperEasyEarn = false

    // 钻石位布局
    private lateinit var diamondLayoutBinding: RewardHomeDiamondLayoutBinding

    // 钻石位置列表适配器
    private var diamondPosAdapter: DiamondPosAdapter? = null

    //懒人赚钱
    private lateinit var dailyTaskLayoutBing: RewardHomeDailyTaskLayoutBinding

    // 每日任务列表适配器
    private var dailyTaskAdapter: DailyTaskAdapter? = null


    private var dialogBean: DialogBean? = null

    private var taskHomeData: TaskHomeData? = null

    // 是否正在展示试用费引导
    private var trialsFeeGuideShowing: Boolean = false


    // 是否正在展示新手签到引导
    private var newSignGuideShowing: Boolean = false

    private var tenRedPacketsBean: TenRedPacketsBean? = null

    /**
     * Readable from outside but assigned only inside this fragment.
     */
    var dialog: Dialog? = null
        private set

    private var superEasyEarnDialog: SuperEasyEarnDialog? = null

    private var miniProgressDialogHolder: RewardDialog? = null

    private var miniProgramLayerBean: MiniProgramLayerBean? = null

    /**
     * Set from outside through setHasPendingDoubleDialog.
     */
    private var hasPendingDoubleDialog = false

    fun setDialogBean(bean: DialogBean?) {
        dialogBean = bean
    }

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
     * The binding is inflated only on the first call and then reused. Each call sets a fresh
     * layout manager and adapter on the same recycler.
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

        dailyTaskAdapter = DailyTaskAdapter(context, object : TaskTapListener {
            override fun onTaskItemClick(task: TaskItemData, item: Int) {
                handleTaskItemClick(task, false)
            }
        }, object : DailyTaskListener {
            override fun onDailyItemClick(task: TaskItemData, position: Int) {
                // Daily item clicks need a login. Without one, the login prompt replaces the
                // action.
                if (!UserUtils.isLogin()) {
                    promptLoginDialog()
                    return
                }
                onDailyTaskItemClick(position)
            }

            override fun onDailyMoreClick() {
                onDailyTaskMoreClick()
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
                    // Treated as a new-sign task only when the current sign key is
                    // "new_sign_seven_days". Missing home data gives false.
                    applyTaskData(bean, key == "new_sign_seven_days", true)
                }
            })
        recyclerView.adapter = diamondPosAdapter
    }

    fun initNewbieTaskList() {
        if (!::newbieTaskLayoutBinding.isInitialized) {
            newbieTaskLayoutBinding = RewardHomeNewbieTaskLayoutBinding.inflate(layoutInflater, null, false)
        }
        val binding = newbieTaskLayoutBinding
        val recyclerView = binding.taskRecycler
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dp2px(12.0f)))
        newbieTaskAdapter = NewbieTaskAdapter(context, object : NewbieTaskClickListener {
            override fun onNewbieTaskClick(task: TaskItemData, position: Int) {
                handleTaskItemClick(task, true)
            }
        })
        recyclerView.adapter = newbieTaskAdapter
    }

    /**
     * A null item or a motivation of 0 gives only the prompt. Any other motivation opens the
     * reward dialog.
     */
    fun onSignItemClicked(sign: Sign?, signItem: SignItem?) {
        if (signItem == null) {
            showSignRewardPrompt(sign)
            return
        }
        if (signItem.motivation == 0) {
            showSignRewardPrompt(sign)
        } else {
            showSignRewardDialog(sign, signItem)
        }
    }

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
                    promptLoginDialog()
                    return
                }
                // Type 1 goes through the sign reward flow and type 2 through handleSignItemClick.
                // A null item or any other type does nothing.
                when (sign?.localItemType) {
                    1 -> {
                        val current = taskHomeData?.sign
                        onSignItemClicked(current, sign)
                    }

                    2 -> {
                        handleSignItemClick(sign)
                    }
                }
            }
        })
        // This must run before the adapter is attached, because RecyclerView rejects a stable-id
        // change once the adapter has observers.
        newbieSignAdapter?.setHasStableIds(true)
        recyclerView.adapter = newbieSignAdapter
    }

    /**
     * Scrolls the first item whose date equals current_date to the leading edge. It does nothing
     * if the home data or date is null, or if no item matches. It needs initNewbieSignList to have
     * run, or the lateinit access throws.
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
                return
            }
        }
    }

    fun reportTaskAction(task: TaskItemData, isNewTask: Boolean, isLazyTask: Boolean) {

        val taskKey = task.taskKey
        val taskId = task.taskId
        AdReportUtil.queryShumengId(taskId)
        val url = task.taskButtonAction?.url
        // The task's button URL is opened before the action is reported.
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
        // The tab main activity's own immersive flag is checked before the generic translucent
        // check. A null activity counts as not immersive.
        val immersive = when (activity) {
            is IfengTabMainActivity -> (activity as IfengTabMainActivity).isStatusBarImmersive()
            is Activity -> DeviceUtil.isTranslucentStatusBar(activity as Activity)
            else -> false
        }
        if (immersive) {
            val statusBarView = binding.statusBarView
            val layoutParams = statusBarView.layoutParams
            layoutParams.height = ScreenUtil.getStatusBarHeight(activity)
            // Reassigning the params makes the new height take effect in layout.
            statusBarView.layoutParams = layoutParams
        }
    }

    fun collectTaskReward(task: TaskItemData, isNewTask: Boolean) {
        val taskKey = task.taskKey
        val taskId = task.taskId
        AdReportUtil.queryShumengId(taskId)
        // Collection is asynchronous. Only on success is the item updated and the _jobsucc action
        // reported.
        RewardTaskDAO.collectTask(activity, taskKey, object : TaskCollectListener {
            override fun onCollectFailed() {
                super.onCollectFailed()
            }

            override fun onCollectSuccess(collectResult: TaskItemData) {
                updateTaskItem(taskKey, collectResult, isNewTask)
                StatisticsHelper.reportActionWithId(getRewardTitle(isNewTask) + StatisticUtil.StatisticRecordAction._jobsucc, taskKey)
            }
        })
        // This report is sent right away, before the collect result arrives.
        val actionBean = ActionBean()
        actionBean.type = getTaskRecordAction(isNewTask) + StatisticUtil.StatisticRecordAction._job
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
    }

    /** 以弹窗中的任务信息构造任务，播放激励视频 */
    fun loadMiniDialogRewardAd() {
        // The task is rebuilt from the mini-program dialog's bean with a fixed reward of 10. Each
        // key and id is null when there is no dialog holder.
        val task = TaskItemData()
        task.taskName = ""
        task.rewardType = miniProgressDialogHolder?.dialogBean?.taskName
        task.reward = 10
        task.taskKey = miniProgressDialogHolder?.dialogBean?.taskKey
        task.taskId = miniProgressDialogHolder?.dialogBean?.taskId
        loadRewardAdForTask(task, object : RewardAdBaseCallback {
            override fun onRewardAdLoaded(
                params: LoadRewardAdParams?,
                isReady: Boolean,
                price: Float,
                sdkName: String?,
                info: MutableMap<String, Any>?
            ) {
                // Unlike postTaskByVideoTask, there is no minimum wait before showing.
                showRewardAd(
                    params, isReady, price, sdkName, info,
                    FooterMotivationCallback(this@RewardTaskFragment)
                )
            }

            override fun onRewardVideoFinished() {
            }

        })
    }

    /** 新手任务或懒人赚钱任务，如果有视频任务，需要播放广告，看视频才能领奖*/
    fun postTaskByVideoTask(task: TaskItemData, isNewSignTask: Boolean, isLazyTask: Boolean) {
        val taskKey = task.taskKey
        val actionBean = ActionBean()
        if (isLazyTask) {
            actionBean.type = StatisticUtil.StatisticRecordAction.gift_subnav.toString()
        } else {
            actionBean.type = getTaskRecordAction(isNewSignTask) + StatisticUtil.StatisticRecordAction._gotojob
        }
        actionBean.id = taskKey
        StatisticsHelper.reportAction(actionBean)
        // The loading dialog is kept in the public field and dismissed on error, on ad show and on
        // close.
        dialog = RewardDialogFactory.createLoadingDialog(activity)
        DialogUtils.show(dialog)
        val startTime = System.currentTimeMillis()
        // The task's own placement wins, then the douyin motivation placement. The result is
        // passed as pid, so loadRewardAdForTask's own choice of placement applies only when both
        // are null or empty.
        val adplacementId = task.taskButtonAction?.adplacementId
            ?: Config.redpackAdConfig?.douyinMotivationString
        loadRewardAdForTask(task, object : RewardAdBaseCallback {
            override fun rewardAdError(errorMsg: String?) {
                Logger.debug(TAG, "rewardAdError(errorMsg) called---->$errorMsg")
                RewardPromptHelper.showToast("\u8bf7\u7a0d\u5019\u518d\u8bd5")
                DialogUtils.dismiss(dialog)
            }

            override fun rewardAdShow() {
                DialogUtils.dismiss(dialog)
                Logger.debug(TAG, "rewardAdShow() called---->")
            }

            override fun rewardClose() {
                DialogUtils.dismiss(dialog)
                Logger.debug(TAG, "rewardClose() called---->")
            }

            override fun onRewardVideoFinished() {
                StatisticsHelper.reportActionWithId(
                    getRewardTitle(isNewSignTask) + StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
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
                // A verifySec of 0 from CommonInfoManager falls back to 10 seconds. Any other
                // value, including a negative one, is used as is.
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
                showRewardAd(
                    params, isReady, price, sdkName, info,
                    HeaderMotivationCallback(this@RewardTaskFragment)
                )
            }
        }, false, adplacementId, false, false)
    }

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
            if (task.taskKey == "easy_earn") {
                task.taskButtonAction?.adplacementId
            } else {
                Config.redpackAdConfig?.motivationInnerPage
            }
        } else {
            pid
        }
        // With no placement there is no load and no callback is invoked. onNoAdPlacementId is the
        // only signal.
        if (adplacementId == null || adplacementId.length == 0) {
            Logger.warn(TAG, "loadRewardVideoAd pid=$adplacementId")
            onNoAdPlacementId()
            return
        }
        val params = LoadRewardAdParams()
        params.codeId = adplacementId
        params.rewardType = task.rewardType
        // Falls back to title, then to an empty string, so the params never carry a null name.
        params.taskName = task.taskName ?: task.title ?: ""
        params.rewardAmount = task.reward
        params.vertical = 1
        // Unix time in whole seconds as a string, for example 1700000000123 ms gives "1700000000".
        params.time = "${System.currentTimeMillis() / 1000}"
        params.taskKey = task.taskKey
        rewardVideoRenderManager.loadRewardAd(
            activity, params, callback,
            isPreload = isPreload, isSilent = isSilent, isRetry = isRetry
        )
    }

    fun checkShowTenPackage2() {
        Logger.debug(
            "RewardTaskFragment",
            "checkShowTenPackage() called " +
                    " trialsFeeGuideShowing->$trialsFeeGuideShowing" +
                    " newSignGuideShowing->$newSignGuideShowing" +
                    " tenRedPacketsBean->$tenRedPacketsBean"
        )
        // Nothing is scheduled while either guide is showing. The binding check must come first
        // because the delayed post runs on one of its views.
        if (trialsFeeGuideShowing || newSignGuideShowing || !::binding.isInitialized) {
            return
        }
        // Scheduled one second later whether or not tenRedPacketsBean is set.
        binding.redPacketEnterAnim.postDelayed({
            showTenRedPackets(this@RewardTaskFragment)
        }, 1000L)

        // The mini layer is requested only when there is no ten-red-packets data and no pending
        // fixed-withdraw dialog was shown.
        if (tenRedPacketsBean == null) {
            if (!FixedWithdrawTaskManager.showPendingTaskDialog(activity)) {
                requestMiniLayer()
            }
        }
    }

    companion object {
        const val TAG = "RewardTaskFragment"

    }
}
