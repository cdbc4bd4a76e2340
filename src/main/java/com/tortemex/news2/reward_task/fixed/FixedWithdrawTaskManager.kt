/*
 * Singleton that fetches a fixed withdraw task through RewardTaskDAO and shows it in a
 * FixedTaskDialog on IfengTabMainActivity. Callers such as onResume go through refreshTaskInfo,
 * which checks login, click and stored status, may first ask the server whether the page should
 * show the task, then calls fetchTaskInfo. fetchTaskInfo stores the bean and either updates, shows
 * or skips the dialog based on canShowDialog and the fragment on screen. The dialog, loading
 * dialog, bean and flags are shared object state; dismissTaskDialog resets most of it, and
 * showPendingTaskDialog replays the stored bean later.
 */
package com.tortemex.news2.reward_task.fixed

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.RewardTaskFragment
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.dialog.FixedTaskDialog
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.ifext.newvideo.R
import unnamed.AdvertDialogUtils
import unnamed.ClickGuard
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.Logger
import unnamed.RedPacketsTaskManager
import unnamed.RewardDialogFactory
import unnamed.RewardTaskCache
import unnamed.StatisticsHelper
import unnamed.TaskResultCallback
import unnamed.ViewUtils

@Suppress("UNUSED_PARAMETER", "unused")
object FixedWithdrawTaskManager {
    /**
     * Loading dialog shown while the task dialog's action refreshes; showLoadingDialog and
     * dismissLoadingDialog keep at most one.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Current task dialog; a non-null value does not mean it is visible, which is why isShow
     * checks isShowing.
     */
    private var taskDialog: FixedTaskDialog? = null
    /**
     * Set false before each show check and true only if that check returns status true while the
     * task center is visible; showPendingTaskDialog requires it.
     */
    private var inTaskCenter: Boolean = false
    /**
     * Last non-null bean from fetchTaskInfo, replayed by showPendingTaskDialog.
     */
    private var taskBean: FixedWithdrawTaskBean? = null

    /**
     * Copied from data.status on fetches made while no dialog was visible; once true, later
     * non-click refreshes without a visible dialog stop early in refreshTaskInfo.
     */
    private var statusEnabled: Boolean = false
    /**
     * When true, fetchTaskInfo shows the dialog without consulting canShowDialog and reports
     * "exitInterception"; dismissTaskDialog clears it.
     */
    private var hasShownDialog: Boolean = false
    /**
     * When true, fetchTaskInfo skips showing the dialog outside the task center.
     */
    private var exitInterceptShown: Boolean = false

    /**
     * Receives isShow() at the end of most refresh paths, so true means a dialog is visible
     * afterwards, not that the request succeeded.
     */
    interface ResultListener {
        fun onResult(success: Boolean)
    }

    fun getExitInterceptShown(): Boolean {
        return exitInterceptShown
    }

    private fun canShowDialog(context: Activity): Boolean {
        Logger.d("FixedWithdrawTaskManager", "canShowDialog() called with: context = $context")
        val limitedTimeBenefits = RewardTaskCache.limitedTimeBenefits
        if (limitedTimeBenefits == null || EmptyUtils.isEmpty(limitedTimeBenefits.pageRange)) {
            Logger.w("FixedWithdrawTaskManager", "canShowBox = false, data invalid")
            RewardTaskDAO.requestRewardCommonInfo()
            return false
        }
        if (ViewUtils.isActivityDestroyed(context)) {
            Logger.w("FixedWithdrawTaskManager", "canShowBox = false, context invalid, context=$context")
            return false
        }
        if (limitedTimeBenefits.pageRange!!.contains("taskCenter") &&
            AdvertDialogUtils.isRewardTaskFragmentShowing(context)
        ) {
            if (context is IfengTabMainActivity) {
                val currentFragment = context.getCurrentFragment()
                // Blocked while the task fragment is waiting for a reward or showing the easy-earn
                // report, so the dialogs do not overlap.
                if (currentFragment is RewardTaskFragment &&
                    (currentFragment.isAwaitingReward() || currentFragment.isEasyEarnReportShown())
                ) {
                    return false
                }
            }
            // Example: requesting true and completed false gives false; requesting false gives
            // true regardless of completed.
            return !RedPacketsTaskManager.requesting || RedPacketsTaskManager.completed
        }
        if (!limitedTimeBenefits.pageRange!!.contains("newsHome") || !AdvertDialogUtils.isNewsFragmentShowing(context)) {
            Logger.w("FixedWithdrawTaskManager", "canShowBox = false, pageRange invalid, context=$context")
            return false
        }
        return true
    }

    /**
     * Clears state even when no dialog is visible, so showPendingTaskDialog returns false until
     * inTaskCenter is set again.
     */
    fun dismissTaskDialog(reason: String) {
        if (isShow()) {
            DialogUtils.dismissSafely(taskDialog)
        }
        taskDialog = null
        taskBean = null
        inTaskCenter = false
        hasShownDialog = false
    }

    private fun dismissLoadingDialog() {
        DialogUtils.dismissSafely(loadingDialog)
        loadingDialog = null
    }

    fun getHasShownDialog(): Boolean {
        return hasShownDialog;
    }

    fun getStatusEnabled(): Boolean {
        return statusEnabled
    }

    fun isShow(): Boolean {
        // A null dialog counts as not showing.
        val bool = taskDialog?.isShowing ?: false;
        Logger.d("FixedWithdrawTaskManager", "isShow() called bool--->$bool")
        return bool
    }

    fun onResume(activity: Activity) {
        var pageType: String? = null
        Logger.d("FixedWithdrawTaskManager", "onResume() called with: activity = $activity")
        // Throttled through ClickGuard so repeated resumes do not each start a request.
        if (ClickGuard.isThrottled(60)) {
            return
        }
        // The task center is checked first; pageType stays null when neither fragment is showing.
        if (AdvertDialogUtils.isRewardTaskFragmentShowing(activity)) {
            pageType = "taskCenter"
        } else if (AdvertDialogUtils.isNewsFragmentShowing(activity)) {
            pageType = "newsHome"
        }
        // Passing isShow() as dialogShown makes a visible dialog get fresh data straight from
        // fetchTaskInfo.
        refreshTaskInfo(isShow(), false, null, activity, null, pageType)
    }

    @JvmOverloads
    fun refreshTaskInfo(
        dialogShown: Boolean = false,
        clickTask: Boolean = false,
        callback: TaskResultCallback<FixedWithdrawTaskBean>? = null,
        context: Activity? = null,
        listener: ResultListener? = null,
        pageType: String? = null
    ) {
        Logger.i(
            "FixedWithdrawTaskManager",
            "refreshTaskInfo() called with: dialogShown = $dialogShown, clickTask = $clickTask, UserUtils.isLogin() = ${UserUtils.isLogin()}, " +
                    "v2 = ${(getStatusEnabled() && !dialogShown)}"
        )
        // Logged-out users get no request; the callback gets onError(null) and the listener only
        // learns whether a dialog is already visible.
        if (!UserUtils.isLogin()) {
            callback?.onError(null)
            listener?.onResult(isShow())
            return
        }
        // Clicks bypass both the stored-status check and the show-check request.
        if (clickTask) {
            fetchTaskInfo(dialogShown, clickTask, callback, context, listener)
            return
        }
        if (getStatusEnabled() && !dialogShown) {
            listener?.onResult(isShow())
            return
        }
        if (!dialogShown) {
            // Cleared before the asynchronous show check, so a stale true cannot let
            // showPendingTaskDialog show while it is pending or after it fails.
            setInTaskCenter(false)
            RewardTaskDAO.requestRewardFixedTaskShow(pageType, object : TaskResultCallback<FixedWithdrawTaskBean> {
                override fun onSuccess(data: FixedWithdrawTaskBean?) {
                    if (data != null) {
                        if (data.status) {
                            setInTaskCenter(AdvertDialogUtils.isRewardTaskFragmentShowing(context))
                            setInNewsHome(AdvertDialogUtils.isNewsFragmentShowing(context))
                            fetchTaskInfo(dialogShown, clickTask, callback, context, listener)
                            return
                        }
                        callback?.onError(null)
                        listener?.onResult(isShow())
                        return
                    }
                    // With null data the callback is not notified, only the listener.
                    listener?.onResult(isShow())
                }

                override fun onError(error: String?) {
                    callback?.onError(error)
                    listener?.onResult(isShow())
                }
            })
        } else {
            fetchTaskInfo(dialogShown, clickTask, callback, context, listener)
        }
    }

    /**
     * Also called directly for clicks and visible dialogs; the last argument to
     * requestRewardFixedTask is always null here.
     */
    fun fetchTaskInfo(
        dialogShown: Boolean,
        clickTask: Boolean,
        callback: TaskResultCallback<FixedWithdrawTaskBean>?,
        context: Activity?,
        listener: ResultListener?
    ) {
        RewardTaskDAO.requestRewardFixedTask(object : TaskResultCallback<FixedWithdrawTaskBean> {
            override fun onSuccess(data: FixedWithdrawTaskBean?) {
                // For a finishing activity the callback is not notified, only the listener.
                if (context != null && RewardDialogFactory.isActivityFinishingOrDestroyed(context)) {
                    listener?.onResult(isShow())
                    return
                }
                if (data != null) {
                    // A null result keeps the previously stored bean.
                    setTaskBean(data)
                }
                callback?.onSuccess(data)
                if (data != null) {
                    if (!dialogShown) {
                        // Status is only recorded when no dialog was visible at request time.
                        setStatusEnabled(data.status)
                        // A non-click fetch whose status is true only records it and returns
                        // without touching the dialog.
                        if (!clickTask && getStatusEnabled() && !dialogShown) {
                            listener?.onResult(isShow())
                            return
                        }
                    }
                    // Dialogs are only shown on IfengTabMainActivity; other contexts just get
                    // callbacks.
                    if (context is IfengTabMainActivity) {
                        // A visible dialog is updated in place rather than recreated.
                        if (isShow()) {
                            taskDialog?.setWithdrawTaskBean(data)
                        } else if (getHasShownDialog()) {
                            showDialog(context, data)
                            RewardTaskDAO.requestRewardFixedTaskReport("exitInterception")
                        } else if (canShowDialog(context)) {
                            // In the task center the dialog appears only for a click.
                            if (AdvertDialogUtils.isRewardTaskFragmentShowing(context)) {
                                if (clickTask) {
                                    showDialog(context, data)
                                    if (!clickTask) {
                                        Logger.d(
                                            "FixedWithdrawTaskManager",
                                            "refreshTaskInfo() called with: PreferencesUtil.setShowFixedDialogTime(System.currentTimeMillis()"
                                        )
                                        RewardTaskDAO.requestRewardFixedTaskReport(
                                            if (AdvertDialogUtils.isRewardTaskFragmentShowing(context)) {
                                                "taskCenter"
                                            } else if (AdvertDialogUtils.isNewsFragmentShowing(context)) "newsHome" else null
                                        )
                                    }
                                }
                            } else {
                                // The listener is not notified in this case
                                if (getExitInterceptShown()) {
                                    return
                                }
                                // Outside the task center the dialog appears without a click, and
                                // the page is reported.
                                showDialog(context, data)
                                if (!clickTask) {
                                    Logger.d(
                                        "FixedWithdrawTaskManager",
                                        "refreshTaskInfo() called with: PreferencesUtil.setShowFixedDialogTime(System.currentTimeMillis()"
                                    )
                                    // Reports the visible page, task center checked first, or null
                                    // when neither is showing.
                                    RewardTaskDAO.requestRewardFixedTaskReport(
                                        if (AdvertDialogUtils.isRewardTaskFragmentShowing(context)) {
                                            "taskCenter"
                                        } else if (AdvertDialogUtils.isNewsFragmentShowing(context)) "newsHome" else null
                                    )
                                }
                            }
                        }
                    }
                }
                // Reached after every non-returning branch above, including when data is null.
                listener?.onResult(isShow())
            }

            override fun onError(error: String?) {
                // Same finishing-activity rule as onSuccess: only the listener hears about it.
                if (context != null && RewardDialogFactory.isActivityFinishingOrDestroyed(context)) {
                    listener?.onResult(isShow())
                    return
                }
                callback?.onError(error)
                listener?.onResult(isShow())
            }
        }, null)
    }

    fun setTaskBean(withdrawTaskBean: FixedWithdrawTaskBean?) {
        taskBean = withdrawTaskBean
    }

    fun setInNewsHome(inNewsFragmentShowing: Boolean) {
    }

    fun setInTaskCenter(inTaskCenter: Boolean) {
        this.inTaskCenter = inTaskCenter;
    }

    fun setStatusEnabled(statusEnabled: Boolean) {
        this.statusEnabled = statusEnabled
    }

    /**
     * Requires login; a visible dialog just gets the new bean. A new dialog's action shows the
     * loading dialog and refreshes, and its close button resets state through dismissTaskDialog.
     * Each newly created dialog records a limitgift_pop action.
     */
    private fun showDialog(context: Activity?, withdrawTaskBean: FixedWithdrawTaskBean) {
        Logger.d("FixedWithdrawTaskManager", "showDialog() called")
        if (!UserUtils.isLogin()) {
            return
        }
        if (isShow()) {
            taskDialog?.setWithdrawTaskBean(withdrawTaskBean)
            return
        }
        taskDialog = RewardDialogFactory.createFixedTaskDialog(context, withdrawTaskBean, {
            showLoadingDialog(context)
            // The dialog is visible when its action runs, so isShow() is true and refreshTaskInfo
            // goes straight to fetchTaskInfo, which updates the dialog in place.
            refreshTaskInfo(isShow(), false, object : TaskResultCallback<FixedWithdrawTaskBean> {
                override fun onSuccess(data: FixedWithdrawTaskBean?) {
                    // Loading is dismissed on both success and error so it never stays on screen.
                    dismissLoadingDialog()
                }

                override fun onError(error: String?) {
                    dismissLoadingDialog()
                }
            }, context)
        }, View.OnClickListener {
            dismissTaskDialog("onClickClose")
        })
        DialogUtils.showDialogSafely(taskDialog)
        val actionBean = ActionBean()
        actionBean.setType(StatisticUtil.StatisticRecordAction.limitgift_pop.toString())
        StatisticsHelper.reportAction(actionBean)
    }

    private fun showLoadingDialog(context: Activity?) {
        // A visible loading dialog is reused instead of stacking a second one.
        val dialog = loadingDialog
        val isShowing = dialog?.isShowing ?: false
        if (isShowing) {
            return
        }
        loadingDialog = RewardDialogFactory.createLoadingDialogWithStyle(context, R.style.adv_common_dialog_style2)
        DialogUtils.showDialogSafely(loadingDialog)
    }

    /**
     * Replays the stored bean when the task center is visible and canShowDialog allows it; returns
     * whether a dialog is visible afterwards, including one shown earlier.
     */
    fun showPendingTaskDialog(context: Activity): Boolean {
        val bean: FixedWithdrawTaskBean?;
        if (!inTaskCenter || !UserUtils.isLogin()) {
            return false
        }
        bean = taskBean
        if (bean != null && canShowDialog(context) && AdvertDialogUtils.isRewardTaskFragmentShowing(context)) {
            showDialog(context, bean)
            RewardTaskDAO.requestRewardFixedTaskReport("taskCenter")
        }
        return isShow()
    }
}
