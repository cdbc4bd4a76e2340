package com.tortemex.news2.reward_task

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.Config
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.RewardHomeNewbieSignLayoutBinding
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.SignResultBean
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction
import com.tortemex.news2.video_module.utils.UserUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import unnamed.AdReportUtil
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.RedPacketsTaskManager
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.SignCallback
import unnamed.StatisticsHelper
import unnamed.ThirdPartyAuthPrefs
import unnamed.ToastHelper
import unnamed.WithdrawDao
import unnamed.WithdrawListener

/**
 * Hosts the reward task page: sign-in, sign-again, the new user seven-day sign list, the ten red
 * packets entry, login entry and a withdraw request.
 */
@NBSInstrumented
class RewardTaskFragment : BaseFragment() {

    companion object {
        private const val TAG = "RewardTaskFragment"
    }

    private var dialog: Dialog? = null

    private var superEasyEarnDialog: SuperEasyEarnDialog? = null
    private var taskHomeData: TaskHomeData? = null

    private var newbieTaskAdapter: NewbieTaskAdapter? = null

    // 新人签到横向列表
    private lateinit var newbieSignLayoutBinding: RewardHomeNewbieSignLayoutBinding
    private var newbieSignAdapter: NewbieSignAdapter? = null

    /**
     * Created on first use, so a page that never shows the full-screen insert ad never builds the
     * renderer.
     */
    private val insertFullAdRender by lazy {
        InsertFullAdRender()
    }

    fun showTenRedPacketsEnterAnimIfNeed2(bean: TenRedPacketsBean?) {
        Logger.debug(TAG, "showTenRedPacketsEnterAnimIfNeed() called with: bean = $bean")
        if (!shouldShowTenRedPacketsEnterAnim(bean)) {
            skipTenRedPacketsEnterAnim()
            return
        }
        // Only reached when shouldShowTenRedPacketsEnterAnim returned true; the two non-null
        // assertions rely on that check having ruled out a null bean and a null data.
        val enterAnim = bean!!.data!!
        // Queried before the animation starts, keyed by the task id of the enter data.
        AdReportUtil.queryShumengId(enterAnim.taskId)
        val amRedPackets = binding.amRedPackets
        if (amRedPackets != null) {
            amRedPackets.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim start")
                }

                override fun onAnimationEnd(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim end")
                    // Both end and cancel clear the task dialog, but only a finished animation
                    // opens the ten red packets screen.
                    clearTaskDialog()
                    TenRedPacketsActivity.start(activity)
                }

                override fun onAnimationCancel(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim cancel")
                    clearTaskDialog()
                }

                override fun onAnimationRepeat(animator: Animator) {
                    Logger.verbose(TAG, "showTenRedPacketsEnterAnim repeat")
                }
            })
            amRedPackets.setVisibility(View.VISIBLE)
            // Posted so the height adjustment runs on a later pass of the main loop, after the
            // change to VISIBLE has been handled.
            amRedPackets.post { adjustBannerHeight(amRedPackets) }
            amRedPackets.y()
        }
        // The safe call means a missing animation view simply gets no click handler; the listener
        // is attached after the animator listener and visibility are set.
        binding.amRedPackets?.setOnClickListener(this::onTenRedPacketsEnterClick)
        // Runs whether or not the animation view exists, so the task is marked completed even when
        // no entry animation could be shown.
        RedPacketsTaskManager.setCompleted(true)
    }

    fun dismissSuperEasyEarnDialog2() {
        // The field is cleared after dismissing so a later call never dismisses a stale dialog,
        // then the task home is requested again to redraw the page.
        DialogUtils.dismissSafely(superEasyEarnDialog)
        superEasyEarnDialog = null
        requestTaskHome()
    }

    fun requestDailySignItemReward(item: SignItem?) {
        item ?: return
        // The key comes from the loaded home data, not from the item, so it is null until the task
        // home has loaded; the item is only checked for null.
        val taskKey = taskHomeData?.sign?.taskKey
        RewardTaskDAO.doSignAgainTask(activity, taskKey, object : SignCallback {
            override fun onSignSuccess(bean: SignResultBean) {
                // Refreshes before the null check, so the DAO is refreshed even when the response
                // has no data and no dialog is shown.
                RewardTaskDAO.refresh()

                val data = bean.data ?: return
                // Only the "motivation" receive method turns the confirm button into a rewarded
                // video; any other value just refreshes the sign state.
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
                                this@RewardTaskFragment.startMotivationTask(
                                    taskItem, object : RewardAdCallback2 {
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
                                            // Ad loading is delegated to the fragment; each sign
                                            // flow passes its own callback class so the reward
                                            // result is routed back to this fragment.
                                            showRewardAd(
                                                params, isThirdAd, scenes, tag, props,
                                                MotivationRewardCallbackE(this@RewardTaskFragment)
                                            )
                                        }
                                    }, false
                                )
                            } else {
                                this@RewardTaskFragment.refreshAfterSign()
                            }
                            // Reported on the confirm button in both branches, whether or not a
                            // video is started.
                            StatisticsHelper
                                .reportActionWithId(
                                    "${StatisticRecordAction.daily}" +
                                            "${StatisticRecordAction._job2succ_video}",
                                    taskKey
                                )
                            // Each click handler must pair this exit with the enter call at its
                            // start.
                            NBSActionInstrumentation.onClickEventExit()
                        },
                        View.OnClickListener { v ->
                            NBSActionInstrumentation.onClickEventEnter(v)
                            this@RewardTaskFragment.refreshAfterSign()
                            StatisticsHelper
                                .reportActionWithId(
                                    "${StatisticRecordAction.daily}${StatisticRecordAction._job2succ_x}",
                                    taskKey
                                )
                            NBSActionInstrumentation.onClickEventExit()
                        })
                )
                // Reported when the dialog is shown, before the user presses either button.
                StatisticsHelper
                    .reportActionWithId(
                        "${StatisticRecordAction.daily}${StatisticRecordAction._job2succ}",
                        taskKey
                    )
            }

            override fun onSignFail() {
                ToastHelper.showTextIn(context, "签到失败")
                this@RewardTaskFragment.refreshAfterSign()
            }
        })
        // Reported as soon as the request is sent, before either callback runs, so it counts
        // attempts rather than outcomes.
        StatisticsHelper
            .reportActionWithId("${StatisticRecordAction.daily}${StatisticRecordAction._job2}", taskKey)
    }

    /**
     * The login entry is shown only to logged-out users; the listener is attached either way.
     */
    fun refreshLoginEntry() {
        val isLogin = UserUtils.isLogin()
        binding.ivLogin.visibility = if (isLogin) View.GONE else View.VISIBLE
        binding.ivLogin.setOnClickListener(this::onLoginClick)
    }

    fun requestDailySignTask(taskItem: Sign?) {
        taskItem ?: return
        // Unlike the sign-again flows, this one queries with the sign task's own id before sending
        // the request.
        AdReportUtil.queryShumengId(taskItem.taskId)
        val taskKey = taskItem.taskKey
        RewardTaskDAO.doSignTask(activity, taskKey, null, object : SignCallback {
            override fun onSignSuccess(bean: SignResultBean) {
                RewardTaskDAO.refresh()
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
                                // Every motivation task built here uses this fixed key; the
                                // reward, type and name come from the sign result.
                                taskItem.taskKey = "look_motivation"
                                taskItem.reward = data.reward
                                taskItem.rewardType = data.rewardType
                                taskItem.taskName = data.title
                                this@RewardTaskFragment.startMotivationTask(taskItem, object : RewardAdCallback2 {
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
                                        showRewardAd(
                                            params, isThirdAd, scenes, tag, props,
                                            MotivationRewardCallbackF(this@RewardTaskFragment)
                                        )
                                    }
                                }, false)
                            } else {
                                this@RewardTaskFragment.refreshAfterSign()
                            }
                            StatisticsHelper.reportActionWithId(
                                "${StatisticRecordAction.daily}" +
                                        "${StatisticRecordAction._jobsucc_y}", taskKey)
                            NBSActionInstrumentation.onClickEventExit()
                        },
                        {
                            v -> NBSActionInstrumentation.onClickEventEnter(v)
                            this@RewardTaskFragment.refreshAfterSign()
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

            // Failure here uses the prompt helper, while the sign-again flows use a toast; both
            // then refresh so the page leaves its pending state.
            override fun onSignFail() {
                RewardPromptHelper.showFailPrompt("签到失败")
                this@RewardTaskFragment.refreshAfterSign()
            }
        })

        StatisticsHelper.reportActionWithId(
            "${StatisticRecordAction.daily}" +
                    "${StatisticRecordAction._job}", taskKey)
    }

    fun openLoginDialog() {
        // No-op for a logged-in user, so it is safe to call on every entry.
        if (UserUtils.isLogin()) {
            return
        }
        val extension = Extension()
        extension.type = "login_dialog"
        val bundle = Bundle()
        // Marks the login dialog as opened from the reward task page.
        bundle.putBoolean("from_reward_task", true)
        IntentRouter.route(activity, extension, 1, null, -1, bundle, 0, intArrayOf())
    }

    fun requestNewuserSignItemReward(item: SignItem?) {
        item ?: return
        val taskKey = taskHomeData?.sign?.taskKey
        RewardTaskDAO.doSignAgainTask(activity, taskKey, object : SignCallback {
            override fun onSignSuccess(bean: SignResultBean) {
                RewardTaskDAO.refresh()
                val data = bean.data ?: return
                DialogUtils.showDialogSafely(
                    RewardDialogFactory
                        .createSignAgainSuccessDialog(activity,
                            data.title, data.reward.toString() + "",
                            Config.redpackAdConfig?.toastSuccessFeedId, data.button,
                            { v ->
                                NBSActionInstrumentation.onClickEventEnter(v)
                                // In the new user flow the confirm button always starts the video,
                                // with no check of the receive method.
                                val taskItem = TaskItemData()
                                taskItem.taskName = bean.data?.title
                                taskItem.rewardType = bean.data?.rewardType
                                taskItem.reward = bean.data?.reward!!
                                taskItem.taskKey = "look_motivation"
                                this@RewardTaskFragment.startMotivationTask(
                                    taskItem, object : RewardAdCallback2 {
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
                                            showRewardAd(
                                                params, isThirdAd, scenes, tag, props,
                                                MotivationRewardCallbackG(this@RewardTaskFragment)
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
                            this@RewardTaskFragment.refreshAfterSign()
                            StatisticsHelper.reportActionWithId(
                                "${StatisticRecordAction.newuser}${StatisticRecordAction._job2succ_x}",
                                taskKey)
                            NBSActionInstrumentation.onClickEventExit()
                        })
                // New user events use the newuser prefix with the same suffixes as the daily
                // sign-again flow, so the two can be told apart.
                StatisticsHelper.reportActionWithId(
                    "${StatisticRecordAction.newuser}${StatisticRecordAction._job2succ}", taskKey)
            }

            override fun onSignFail() {
                ToastHelper.showTextIn(context, "签到失败")
                this@RewardTaskFragment.refreshAfterSign()
            }
        })
        StatisticsHelper.reportActionWithId(
            "${StatisticRecordAction.newuser}" +
                    "${StatisticRecordAction._job2}", taskKey)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshNewbieSignView() {
        val taskKey = taskHomeData?.sign?.taskKey
        val rewardList = taskHomeData?.sign?.rewardList
        // The seven-day list shows only for this exact task key and a non-empty reward list.
        val showSign =
            taskKey == "new_sign_seven_days" &&
                    EmptyUtils.isNotEmpty(rewardList)
        // The binding is inflated elsewhere; until then this refresh does nothing, even though the
        // visibility was already worked out.
        if (!::newbieSignLayoutBinding.isInitialized) {
            return
        }

        newbieSignLayoutBinding.apply {
            if (showSign) {
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                // This return leaves the whole function, so the adapter and the sign button are
                // not touched while the section is hidden.
                return
            }

            if (rewardList != null) {
                // The current date is passed along with the list so the adapter can place today
                // among the days.
                newbieSignAdapter?.setSignData(taskHomeData?.current_date, rewardList)
                newbieSignAdapter?.notifyDataSetChanged()

                // 滚动到今日是第几天
                scrollToNewbieSignToday(rewardList)
            }

            // Only a value of 1 counts as signed; any other value, or missing sign data, keeps the
            // button visible.
            val isSigned = taskHomeData?.sign?.todaySigned == 1
            signButton.visibility = if (isSigned) View.GONE else View.VISIBLE
            // The listener is set again on every refresh, which only replaces the previous one.
            signButton.setOnClickListener(this@RewardTaskFragment::onNewbieSignClick)
        }
    }

    fun requestWithdraw(scenes: Float, ecpm: String?) {
        // Without an ecpm value no withdraw request is sent.
        ecpm ?: return
        val jsonObject = JSONObject()
        // The openid is read from the stored third-party login for the "wxchat" key and may be
        // absent if that login never happened.
        jsonObject["openid"] = ThirdPartyAuthPrefs.getOpenId(context, "wxchat")
        jsonObject["type"] = "only_one"
        // Fixed amounts, sent as strings together with the caller's ecpm; the scenes argument is
        // not part of the payload.
        jsonObject["pay_amount"] = "10"
        jsonObject["amount"] = "0.1"
        jsonObject["ecpm"] = ecpm
        val bizDataJson = jsonObject.toJSONString()

        WithdrawDao.requestWithdraw(bizDataJson, object : WithdrawListener {
            // Both outcomes are only logged; neither changes the page.
            override fun onWithdrawSuccess(bean: WithdrawResultBean) {
                Logger.info(TAG, "onRequestWithdrawSuccess")
                activity?.runOnUiThread { }
            }

            override fun onWithdrawFail() {
                Logger.error(TAG, "onRequestWithdrawFail")
                activity?.runOnUiThread { }
            }
        })
    }
}
