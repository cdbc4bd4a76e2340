/*
 * Shows a full-width dialog that cannot be cancelled by back or outside touch, listing fixed
 * reward tasks from a FixedWithdrawTaskBean, and routes each row click by its button type.
 * onCreate builds the views and list adapter first, then refreshContent fills the title and rows;
 * setWithdrawTaskBean repeats that fill once the adapter exists. A motivation row loads a reward
 * video and, after verification, asks RewardTaskDAO to grant the reward. Transfer and lucky-draw
 * rows call RewardTaskDAO requests and open result dialogs, and refreshData lets the caller reload
 * after rewards. One shared loading dialog covers each request, and dismiss releases the ad
 * helpers, closes child dialogs and clears the bean.
 */
package com.tortemex.news2.reward_task.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.Config
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.reward_task.FixedTaskAdapter
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.ContentInfo
import com.tortemex.news2.reward_task.bean.FixedLuckyDrawBean
import com.tortemex.news2.reward_task.bean.FixedTransferBean
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration
import com.ifext.newvideo.R
import unnamed.AdReportUtil
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.DialogUtils
import unnamed.FixedLuckyDrawDialog
import unnamed.GroMoreInsertFullAdRender
import unnamed.ItemClickListener
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.RewardTaskCache
import unnamed.RewardVideoRenderManager
import unnamed.StatisticsHelper
import unnamed.TaskResultCallback
import unnamed.ToastHelper
import unnamed.WithdrawSuccessDialog

class FixedTaskDialog(
    private val activity: Activity,
    themeResId: Int,
    private var withdrawTaskBean: FixedWithdrawTaskBean?,
    private val refreshData: () -> Unit,
    private val closeClickListener: View.OnClickListener?
) : Dialog(activity, themeResId), ItemClickListener<ContentInfo> {

    val TAG = "FixedTaskDialog"

    /**
     * Set only in initView by reading back the RecyclerView's adapter, so a non-null value means
     * the views exist.
     */
    private var adapter: FixedTaskAdapter? = null
    /**
     * Holds the transfer result dialog so dismiss can close it along with this dialog.
     */
    private var transferSuccessDialog: WithdrawSuccessDialog? = null

    /**
     * Lazy, so no ad manager is built until a motivation task or dismiss needs it.
     */
    private val rewardVideoRenderManager = lazy {
        RewardVideoRenderManager()
    }

    private val groMoreInsertAdRender: Lazy<GroMoreInsertFullAdRender> = lazy {
        GroMoreInsertFullAdRender()
    }

    /**
     * Holds at most one loading dialog; showLoadingDialog reuses it while it is showing.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first: refreshContent needs the title view and the adapter it creates.
        initView()
        refreshContent()
    }


    /**
     * 刷新弹窗内容
     */
    private fun refreshContent() {
        // With no bean the title is cleared to an empty string rather than left with old text.
        window?.findViewById<TextView>(R.id.tv_title)?.text = withdrawTaskBean?.subTitle ?: ""
        // A null contentInfo leaves the list as it was.
        withdrawTaskBean?.contentInfo?.let {
            updateButtonAnimations(it)
            adapter?.replaceData(it)
        }
    }

    /**
     * Walks rows in order up to and including the first row whose button type is not "finish".
     * Only that row can get an animation, and only if its type is "motivation". Example: types
     * finish, motivation, motivation give false, true, and the third row is never reached. Rows
     * with no button are skipped without stopping the walk.
     */
    private fun updateButtonAnimations(data: List<ContentInfo>) {
        var reachedUnfinished = false
        for (bean in data) {
            if (reachedUnfinished) {
                break
            }
            bean.button?.let {
                // 处理到第一个未完成的任务为止
                reachedUnfinished = it.type != "finish"
                bean.needButtonAnimation = it.type == "motivation"
            }
        }
    }

    private fun initView() {
        window?.setContentView(R.layout.reward_dialog_fixed_task)

        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)

        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        // Stretches the window to the full screen width reported by the display metrics.
        layoutParams?.width = dm.widthPixels
        window?.attributes = layoutParams

        window?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // The dialog closes before the caller's listener runs, so that listener sees it
            // already dismissed.
            dismiss()
            closeClickListener?.onClick(it)
        }

        val recycleView = window?.findViewById<RecyclerView>(R.id.recycle_view)
        // Inside apply the receiver is the RecyclerView, so adapter here sets the RecyclerView's
        // property, not the dialog's field.
        recycleView?.apply {
            layoutManager = LinearLayoutManager(this@FixedTaskDialog.context, LinearLayoutManager.VERTICAL, false)
            val spaceHeight = DensityUtil.dpToPx(12f)
            addItemDecoration(SpacesItemDecoration(spaceHeight))
            adapter = FixedTaskAdapter(this@FixedTaskDialog)
        }?.also {
            // Copies the new adapter into the dialog's field; the safe cast leaves it null if the
            // type differs.
            adapter = it.adapter as? FixedTaskAdapter
        }

        // Back press and outside touches do not close the dialog, so the close button or code must
        // dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        super.dismiss()
        // Calling value creates the lazy helpers here if they were never used, and only then
        // releases them.
        getRewardVideoRenderManager().release()
        getGroMoreInsertAdRender().destroy()
        dismissLoadingDialog()
        dismissLuckyDrawDialog()
        dismissTransferDialog()
        // Clearing the bean makes later preload checks in ad callbacks read false after the dialog
        // is gone.
        withdrawTaskBean=null
    }

    fun showLoadingDialog() {
        // Returns early while the current loading dialog is showing, so nested requests don't
        // stack spinners.
        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingDialog = RewardDialogFactory.instance.createLoadingDialogWithStyle(
            activity,
            R.style.adv_common_dialog_style2
        )
        DialogUtils.showDialogSafely(loadingDialog)
    }

    fun dismissTransferDialog() {
        DialogUtils.dismissSafely(transferSuccessDialog)
    }

    fun dismissLoadingDialog() {
        DialogUtils.dismissSafely(loadingDialog)
        // Dropping the reference lets the next showLoadingDialog build a fresh one.
        loadingDialog = null
    }

    private fun dismissLuckyDrawDialog() {
        DialogUtils.dismissSafely(luckyDrawDialog)
        luckyDrawDialog = null
    }

    override fun onItemClick(bean: ContentInfo, position: Int) {
        // Returns early when ClickGuard reports a fast click, so one tap starts at most one
        // request.
        if (ClickGuard.isFastClick(400)) return
        when (bean.button?.type) {
            "limitedTransfer" -> {
                onTransferTaskClick(bean)
            }
            "limitedLuckyDraw" -> {
                onLuckyDrawTaskClick(bean)
            }
            "motivation" -> {
                onMotivationClick(bean)
            }
            "finish" -> {
                showFinishedToast(bean)
            }
            else -> {
                // A null or unknown button type does nothing.
                return
            }
        }
    }

    private fun showFinishedToast(bean: ContentInfo) {
        if (bean.buttonClickToast.isNullOrEmpty()) {
            // Falls back to a fixed tip when the row gives no toast of its own.
            RewardPromptHelper.showTip("今日已完成，明日再来")
        } else {
            RewardPromptHelper.showTip(bean.buttonClickToast)
        }
    }

    private fun doRewardMotivation(
        params: LoadRewardAdParams,
        verify: Boolean,
        amount: Float,
        msg: String,
        extra: Map<String, Any>,
        callback: MotivationCallback
    ) {
        Logger.i(TAG, "doRewardMotivation, params=$params")
        val dao = RewardTaskDAO.instance
        // Passes the verification result through unchanged, together with this dialog's activity.
        dao.doRewardMotivation(
            activity,
            params,
            verify,
            amount,
            msg,
            extra,
            callback
        )
    }

    private fun onMotivationClick(info: ContentInfo) {
        //埋点数据
        AdReportUtil.queryShumengId(info.taskId)
        val statistic = ActionBean()
        statistic.type = StatisticUtil.StatisticRecordAction.advjob_gotojob.toString()
        statistic.id = info.taskKey
        StatisticsHelper.reportAction(statistic)
        // The reward ad slot comes from Config.redpackAdConfig; an empty or missing value stops
        // here before any loading dialog is shown.
        val p5Bean = Config.redpackAdConfig
        val pid = p5Bean?.motivationInnerPage
        if (pid.isNullOrEmpty()) {
            val msg = "pid=$pid"
            Logger.d(TAG, "loadRewardVideoAd $msg")
            ToastHelper.showTextIn(activity, "pid 为空")
            return
        }

        // Written by the motivation callback and read later in onAdComplete to pick which toast to
        // show.
        var rewarded = false
        val loadAdParams = LoadRewardAdParams().apply {
            codeId = pid
            rewardType = "gold"
            taskName = info.taskName
            rewardAmount = 0
            vertical = 1
            // Time in whole seconds as text, for example 12345678 ms gives "12345".
            time = "" + System.currentTimeMillis() / 1000
            taskKey = info.taskKey
        }
        showLoadingDialog()
        getRewardVideoRenderManager().loadRewardAd(
            activity,
            loadAdParams,
            object : RewardAdCallback2() {

                override fun onRewardVerify(
                    params: LoadRewardAdParams,
                    verify: Boolean,
                    amount: Float,
                    msg: String,
                    extra: Map<String, Any>
                ) {
                    // The reward is only granted through RewardTaskDAO after the ad reports
                    // verification; success also tells the caller to reload data.
                    doRewardMotivation(params, verify, amount, msg, extra, object : MotivationCallback{
                        override fun onSuccess(motivationBean: MotivationBean) {
                            refreshData.invoke()
                            rewarded = true
                        }
                        override fun onFail() {
                            super.onFail()
                            rewarded = false
                        }
                    })
                }

                override fun onAdError(msg: String) {
                    super.onAdError(msg)
                    // The loading dialog stays up until the ad either errors or closes.
                    dismissLoadingDialog()
                }

                override fun onAdClose() {
                    super.onAdClose()
                    dismissLoadingDialog()
                }

                override fun onAdComplete() {
                    super.onAdComplete()
                    if (rewarded) {
                        if (!info.motivationFinishToast.isNullOrEmpty()) {
                            RewardPromptHelper.showTip(info.motivationFinishToast)
                        }
                        // Each toast is cleared after use, so the same row shows it at most once.
                        info.motivationFinishToast = null
                    } else {
                        if (!info.motivationUnfinishToast.isNullOrEmpty()) {
                            RewardPromptHelper.showTip(info.motivationUnfinishToast)
                        }
                        info.motivationUnfinishToast = null
                    }

                    // Shows the interstitial that was preloaded below, only when the bean asked
                    // for preloading.
                    if (withdrawTaskBean?.preload == true) {
                        getGroMoreInsertAdRender().show(
                            activity,
                            RewardTaskCache.limitedTimeBenefits?.insId
                        )
                    }
                }
            },
            isPreload = false
        )

        // Preloading starts right after the reward ad load begins, using the interstitial id from
        // RewardTaskCache and the task key.
        if (withdrawTaskBean?.preload == true) {
            getGroMoreInsertAdRender().preload(
                activity,
                RewardTaskCache.limitedTimeBenefits?.insId,
                info.taskKey
            )
        }
    }

    /**
     * Kept so a failed or finished transfer, or dismiss, can close the lucky-draw dialog.
     */
    private var luckyDrawDialog: FixedLuckyDrawDialog? = null
    /**
     * 点击抽奖任务，抽奖任务点击
     */
    private fun onLuckyDrawTaskClick(info: ContentInfo) {
        //埋点数据
        AdReportUtil.queryShumengId(info.taskId)
        val statistic = ActionBean()
        statistic.type = StatisticUtil.StatisticRecordAction.advjob_job.toString()
        statistic.id = info.taskKey

        StatisticsHelper.reportAction(statistic)
        showLoadingDialog()
        // Loads the draw result first; the lucky-draw dialog is only built from a non-null result.
        RewardTaskDAO.instance.requestRewardFixedLuckyDraw(object :
            TaskResultCallback<FixedLuckyDrawBean> {
            override fun onError(info: String?) {
                dismissLoadingDialog()
                // The callback parameter info shadows the ContentInfo, so the tip shows the error
                // text.
                RewardPromptHelper.showTip(info)
            }

            override fun onSuccess(bean: FixedLuckyDrawBean?) {
                dismissLoadingDialog()
                // A null result closes the spinner and shows nothing else.
                bean?.let { randomBean ->
                    luckyDrawDialog = RewardDialogFactory.instance.createLuckyDrawDialog(
                        activity,
                        info,
                        randomBean,
                        {
                            // This first callback requests the transfer for the drawn task while a
                            // loading dialog is shown.
                            showLoadingDialog()
                            RewardTaskDAO.instance.requestRewardFixedTransfer(
                                info.taskKey,
                                object : TaskResultCallback<FixedTransferBean> {
                                    override fun onError(info: String?) {
                                        dismissLoadingDialog()
                                        // On failure the lucky-draw dialog is closed too, leaving
                                        // only the tip.
                                        dismissLuckyDrawDialog()
                                        RewardPromptHelper.showTip(info)
                                    }

                                    override fun onSuccess(bean: FixedTransferBean?) {
                                        dismissLoadingDialog()
                                        bean?.let {
                                            // The lucky-draw dialog closes before the transfer
                                            // result dialog opens, so the two never overlap.
                                            dismissLuckyDrawDialog()
                                            showTransferSuccessDialog(it)
                                        }
                                    }
                                })
                        },
                        {
                        },
                        {
                            // This callback only asks the caller to reload task data.
                            refreshData.invoke()
                        }
                    )
                    DialogUtils.showDialogSafely(luckyDrawDialog)
                }
            }

        })
    }

    /**
     * 点击转赠任务，转赠余额点击
     */
    private fun onTransferTaskClick(info: ContentInfo) {
        //埋点数据
        AdReportUtil.queryShumengId(info.taskId)
        val statistic = ActionBean()
        statistic.type = StatisticUtil.StatisticRecordAction.advjob_job.toString()
        statistic.id = info.taskKey

        StatisticsHelper.reportAction(statistic)

        showLoadingDialog()
        // Requests the transfer directly by task key, with no draw step, unlike the lucky-draw
        // flow.
        RewardTaskDAO.instance.requestRewardFixedTransfer(
            info.taskKey,
            object : TaskResultCallback<FixedTransferBean> {
                override fun onError(info: String?) {
                    dismissLoadingDialog()
                    RewardPromptHelper.showTip(info)
                }

                override fun onSuccess(bean: FixedTransferBean?) {
                    dismissLoadingDialog()
                    bean?.let {
                        // A null result only closes the spinner.
                        showTransferSuccessDialog(it)
                    }
                }

            })
    }

    private fun showTransferSuccessDialog(it: FixedTransferBean) {
        // Both callbacks reload data; only the first also reports a limitcash action before
        // reloading.
        transferSuccessDialog = RewardDialogFactory.instance.createFixedTransferDialog(activity, it,{
            val bean = ActionBean()
            bean.type = StatisticUtil.StatisticRecordAction.advjob_limitcash_y.toString()
            StatisticsHelper.reportAction(bean)
            refreshData.invoke()
        }, {
            refreshData.invoke()
        })
        DialogUtils.showDialogSafely(transferSuccessDialog)
    }

    private fun getGroMoreInsertAdRender(): GroMoreInsertFullAdRender {
        // Reading value creates the renderer on first use and returns the same instance
        // afterwards.
        return groMoreInsertAdRender.value
    }

    private fun getRewardVideoRenderManager(): RewardVideoRenderManager {
        return rewardVideoRenderManager.value
    }

    fun setWithdrawTaskBean(bean: FixedWithdrawTaskBean) {
        withdrawTaskBean = bean
        // Before the views are created, the bean is only stored; onCreate shows it.
        if (adapter != null) {
            refreshContent()
        }
    }
}
