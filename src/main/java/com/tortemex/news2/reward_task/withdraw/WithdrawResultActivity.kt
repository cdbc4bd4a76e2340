/*
 * Shows the outcome of a withdrawal carried in a WithdrawResultBean extra, which readPageStatistic
 * stores in withdrawResult for the rest of the page to read. The result code picks the icon, title
 * and message. For code 200001, when SharedPrefs.isGromoreAaid() is set, an accelerate dialog is
 * offered. Accepting it loads a rewarded video, and the motivation request reports the reward
 * verification. If the reward was verified when the video closes, the dialog is dismissed, a
 * speed-up prompt is shown and an interstitial is loaded.
 */
package com.tortemex.news2.reward_task.withdraw

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortemex.news2.Config
import com.tortemex.news2.databinding.RewardWithdrawResultActivityBinding
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.AccelerateDialogBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.RedpackAdConfig
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.AdReportUtil
import unnamed.ClickGuard
import unnamed.DeviceUtil
import unnamed.DialogUtils
import unnamed.GroMoreInsertFullAdRender
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.RewardVideoRenderManager
import unnamed.ScreenUtil
import unnamed.SharedPrefs
import unnamed.StatisticsHelper
import unnamed.ToastManager

@NBSInstrumented
class WithdrawResultActivity : BaseFragmentActivity() {

    /** This page, for the ad and reward requests that need it as their activity. */
    private val activityContext: WithdrawResultActivity
        get() = this
    companion object {
        private const val TAG = "WithdrawResultActivity"

        /**
         * Does nothing when context is null. The bean is stored under the same key that
         * readPageStatistic reads, so the two keys must change together.
         */
        fun start(context: Context?, bean: WithdrawResultBean) {
            if (context != null) {
                val intent = Intent(context, WithdrawResultActivity::class.java)
                intent.putExtra("KEY_WITHDRAW_RESULT_DATA", bean)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Null when the extra is absent. bindResultViews then shows the failure branch, and
     * showAccelerateDialog returns before offering the dialog or loading an interstitial.
     */
    private var withdrawResult: WithdrawResultBean? = null
    /**
     * Assigned in onCreate before initClickListeners and bindResultViews run. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RewardWithdrawResultActivityBinding
    /**
     * Set only when the accelerate dialog is created. Both the close path of the video and the
     * decline button dismiss it through DialogUtils.dismissSafely.
     */
    private var dialog: Dialog? = null
    /**
     * Written by onRewardVerify and by a successful motivation call, then read and reset in
     * onRewardClose. The reset stops a later close with no new verification from repeating the
     * success steps.
     */
    private var rewardVerified: Boolean = false
    override fun readPageStatistic() {
        super.readPageStatistic()
        // A missing extra gives null through the nullable cast. An extra of another type would
        // throw ClassCastException.
        withdrawResult = getExtra("KEY_WITHDRAW_RESULT_DATA") as WithdrawResultBean?
    }

    private fun exitPage() {
        // Returns at once when ClickGuard.isFastClick(800) reports a repeated tap, so neither the
        // statistic nor finish runs twice.
        if (ClickGuard.isFastClick(800)) return
        StatisticsHelper.reportActionType("cashsuccess_back")
        finish()
    }

    private fun openWithdrawHistory() {
        if (ClickGuard.isFastClick(800)) return
        StatisticsHelper.reportActionType("cashsuccess_his")
        WithdrawHistoryActivity.start(this)
    }

    /**
     * Interstitial renderer that only loadSuccessAd uses. onDestroy releases it.
     */
    private val rewardAdLoader = GroMoreInsertFullAdRender()
    override fun onDestroy() {
        super.onDestroy()
        rewardAdLoader.destroy()
    }

    /**
     * Built on the first rewarded-video load, so pages that never show the dialog never create it.
     */
    private val rewardVideoRenderManager: RewardVideoRenderManager by lazy {
        RewardVideoRenderManager()
    }

    private fun loadRewardVideoAd(
        taskKey: String?,
        taskId: String?,
        taskName: String?,
        coins: Int?,
        rewardCallback: RewardAdCallback2
    ) {
        AdReportUtil.queryShumengId(taskId)
        val redpackAdConfig: RedpackAdConfig? = Config.redpackAdConfig
        val codeId: String? = redpackAdConfig?.motivationInnerPage
        // With no config or an empty motivationInnerPage, the method logs and returns without
        // calling rewardCallback. The accelerate dialog stays open and nothing further happens.
        if (codeId.isNullOrEmpty()) {
            Logger.warn(TAG, "loadRewardVideoAd pid=$codeId")
            return
        }
        val params = LoadRewardAdParams()
        params.codeId = codeId
        params.rewardType = ""
        params.taskKey = taskKey ?: ""
        params.taskName = taskName ?: ""
        // A null coins becomes 0. showAccelerateDialog always passes 0.
        params.rewardAmount = coins ?: 0
        params.vertical = 1
        // ad request time in seconds
        params.time = "${System.currentTimeMillis() / 1000}"
        rewardVideoRenderManager.loadRewardAd(activityContext, params, rewardCallback)
    }

    private fun doRewardMotivation(
        adParams: LoadRewardAdParams?,
        rewardVerify: Boolean,
        rewardAmount: Float,
        rewardName: String?,
        customData: Map<String, Any>?,
        callback: MotivationCallback?
    ) {
        Logger.debug(TAG, "doRewardMotivation, params=$adParams")
        // Delegates the reward report. MotivationCallback.onSuccess is where the caller learns
        // that the motivation succeeded.
        RewardTaskDAO.doRewardMotivation(
            activityContext,
            adParams,
            rewardVerify,
            rewardAmount,
            rewardName,
            customData,
            callback
        )
    }

    private fun adjustStatusBarHeight() {
        // The placeholder is resized only on devices that support an immersive status bar.
        // Otherwise it keeps its layout height.
        if (DeviceUtil.supportsImmersiveStatusBar(this)) {
            val statusBarPlaceholder: View? = binding.topStatusBarPlaceholder
            if (statusBarPlaceholder != null) {
                var params: ViewGroup.LayoutParams = statusBarPlaceholder.getLayoutParams()
                // A status bar 72 px tall gives a 72 px placeholder, which pushes the page content
                // below the bar. setLayoutParams is what applies the new height.
                params.height = ScreenUtil.getStatusBarHeight(this)
                statusBarPlaceholder.setLayoutParams(params)
            }
        }
    }

    private fun initClickListeners() {
        adjustStatusBarHeight()
        binding.topBackIv.setOnClickListener { exitPage() }
        // Both the bottom and the top history views use the same guarded handler.
        binding.bottomHistoryTv.setOnClickListener { openWithdrawHistory() }
        binding.topHistoryTv.setOnClickListener { openWithdrawHistory() }
    }

    private fun loadSuccessAd() {
        // Shared by all three exits of the accelerate flow. It loads only for code 200001 with
        // SharedPrefs.isGromoreAaid() set, and a null posId is passed through unchanged.
        if (withdrawResult?.code != 200001) {
            return
        }
        if (!SharedPrefs.isGromoreAaid()) {
            return
        }
        val redpackAdConfig: RedpackAdConfig? = Config.redpackAdConfig
        val posId: String? = redpackAdConfig?.interstitialLoadId
        Logger.debug(TAG, "loadAd when success $posId")
        rewardAdLoader.show(this, posId)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        exitPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RewardWithdrawResultActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding
        // The order matters: binding must already be assigned before listeners and result views
        // use it. The dialog is shown last, over the filled-in page.
        initClickListeners()
        bindResultViews()
        showAccelerateDialog()
        // The toast appears only when data.toast is non-null and non-empty.
        val msg: String? = withdrawResult?.data?.toast
        if (!msg.isNullOrEmpty()) {
            val toast: ToastManager = ToastManager.getInstance()
            toast.showExitMessage(msg)
        }
    }

    private fun bindResultViews() {
        var iconRes: Int
        var title: String
        var message: String
        val apiCode: Int? = withdrawResult?.code
        // Code 200001 selects the success texts, 200007 selects the in-progress texts, and null or
        // any other code falls to failure. For example, 200007 fails the outer check and passes
        // the inner one, giving reward_withdraw_going.
        if ((apiCode == null) || (apiCode != 200001)) {
            if ((apiCode == null) || (apiCode != 200007)) {
                // 提现失败
                iconRes = R.drawable.reward_withdraw_fail
                title = "提现失败"
                message = "非常抱歉，金币已经退回，请您稍后再试"
            } else {
                // 提现中
                iconRes = R.drawable.reward_withdraw_going
                title = "提现进行中"
                message = "提现审核进行中，请您稍后再查阅提现状态"
            }
        } else {
            // 提现成功
            iconRes = R.drawable.reward_withdraw_success
            title = "提现成功"
            message = "恭喜您提现成功，会在2个工作日内到账"
        }
        // The views are typed as nullable, so each setter is a safe call and is skipped when its
        // view is absent.
        val resultLogo: ImageView? = binding.withdrawResultWrapper.withdrawResultIv
        resultLogo?.setImageResource(iconRes)
        val resultTitle: TextView? = binding.withdrawResultWrapper.withdrawResultTv
        resultTitle?.setText(title)
        val resultDesc: TextView? = binding.withdrawResultWrapper.withdrawResultTip
        resultDesc?.setText(message)
    }

    private fun showAccelerateDialog() {
        // The accelerate offer applies only to a successful withdrawal (200001) and only when
        // SharedPrefs.isGromoreAaid() is set. Otherwise nothing is shown and no interstitial is
        // loaded.
        if (withdrawResult?.code != 200001) {
            return
        }
        if (!SharedPrefs.isGromoreAaid()) {
            return
        }
        // Without dialog data the offer is skipped, and the page goes straight to the
        // interstitial.
        val dialogData: AccelerateDialogBean? = withdrawResult?.data?.dialog
        if (dialogData != null) {
            // Each null field becomes an empty string, so the values passed on are never null.
            val taskKey: String? = withdrawResult?.data?.dialog?.taskKey ?: ""
            val taskId: String? = withdrawResult?.data?.dialog?.taskId ?: ""
            val taskName: String? = withdrawResult?.data?.dialog?.taskName ?: ""
            val money: String? = withdrawResult?.data?.dialog?.money ?: ""
            dialog = RewardDialogFactory.createWithdrawAccelerateDialog(
                activityContext, money,
                {
                    // This first lambda is the accept action, which starts the rewarded video. The
                    // decline lambda is further below.
                    loadRewardVideoAd(taskKey, taskId, taskName, 0, object : RewardAdCallback2() {
                        override fun onRewardVerify(
                            adParams: LoadRewardAdParams?,
                            rewardVerify: Boolean,
                            rewardAmount: Float,
                            rewardName: String?,
                            customData: Map<String, Any>?
                        ) {
                            Logger.info(
                                TAG,
                                """onRewardVerify: ------>  rewardVerify = $rewardVerify, rewardAmount = $rewardAmount, rewardName = $rewardName, customData = $customData"""
                            )
                            // The ad's verification flag is recorded before the motivation
                            // request. A later onSuccess forces it to true whatever the ad
                            // reported.
                            rewardVerified = rewardVerify
                            doRewardMotivation(
                                adParams,
                                rewardVerify,
                                rewardAmount,
                                rewardName,
                                customData,
                                object : MotivationCallback {
                                    override fun onSuccess(bean: MotivationBean) {
                                        rewardVerified = true
                                    }
                                })
                        }

                        override fun onRewardClose() {
                            Logger.info(
                                TAG,
                                "createWithdrawAccelerateDialog  rewardClose() called rewardVerifySuccess：$rewardVerified"
                            )
                            super.onRewardClose()
                            // When no verification was recorded, the dialog stays shown and no
                            // interstitial loads.
                            if (rewardVerified) {
                                DialogUtils.dismissSafely(dialog)
                                RewardPromptHelper.showSpeedUpSuccess()
                                loadSuccessAd()
                                rewardVerified = false
                            }
                        }

                        override fun onVideoComplete() {
                            // Reports the two concatenated action names, with taskKey as the id,
                            // when the video plays to the end.
                            StatisticsHelper.reportActionWithId(
                                "${StatisticUtil.StatisticRecordAction.daily}${StatisticUtil.StatisticRecordAction._jobsucc_videosucc}",
                                taskKey
                            )
                        }
                    })
                },
                {
                    // Decline action: it closes the dialog and still attempts the interstitial.
                    DialogUtils.dismissSafely(dialog)
                    loadSuccessAd()
                },
                false
            )
            DialogUtils.showDialogSafely(dialog)
        } else {
            loadSuccessAd()
        }
    }
}
