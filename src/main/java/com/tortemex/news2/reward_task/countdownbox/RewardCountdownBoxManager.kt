package com.tortemex.news2.reward_task.countdownbox

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ifext.newvideo.R
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.RewardCountdownBoxData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern
import unnamed.AdReportUtil
import unnamed.AdvertDialogUtils
import unnamed.ClickGuard
import unnamed.CollectTaskListener
import unnamed.EasyFloatApi
import unnamed.Logger
import unnamed.RewardPromptHelper
import unnamed.ScreenUtil
import unnamed.ViewUtils

/**
 * The countdown treasure box: a float on the pages that the server's pageRange names (the same
 * page keys as the Tuia float), counting down intervalTime seconds from the last opening. A box
 * whose countdown has run out is collected with a tap; while it still counts, a tap opens the
 * accelerate task, and the box asks again once that task's page reports back.
 */
@SuppressLint("StaticFieldLeak")
object RewardCountdownBoxManager {

    private const val FLOAT_VIEW_TAG = "RewardCountdownBoxManager"

    /** The box as the server last answered it; null when there is none. */
    var boxData: RewardCountdownBoxData? = null

    private var lastClickTime = 0L
    private var reduceTimePending = false
    private var textView: TextView? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            updateText()
            if (textView != null) {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /** When the last countdown box request went out (0 before the first one). */
    fun getLastClickTime(): Long = lastClickTime

    fun setLastClickTime(time: Long) {
        lastClickTime = time
    }

    /** Keeps the server's answer (null when it had none) and redraws or closes the float. */
    fun updateBoxData(data: RewardCountdownBoxData?) {
        boxData = data
        handler.post {
            if (data == null || isFinished(data)) {
                dismissFloat("updateBoxData")
            } else {
                updateText()
            }
        }
    }

    /** Asks the server for the box again. */
    fun refreshBox() {
        RewardTaskDAO.requestCountdownBox(null)
    }

    /** Seconds left before the box can be opened, counted from lastCompletedTime (ms or s). */
    fun remainingSeconds(data: RewardCountdownBoxData, now: Long = System.currentTimeMillis()): Int {
        val last = data.lastCompletedTime?.toLongOrNull() ?: return 0
        val lastMillis = if (last < 100_000_000_000L) last * 1000L else last
        val left = data.intervalTime - (now - lastMillis) / 1000L
        return if (left > 0) left.toInt() else 0
    }

    /** Every opening of the day has been used. */
    fun isFinished(data: RewardCountdownBoxData): Boolean = data.targetTimes in 1..data.completedTimes

    fun createAndShowIfNeed(activity: Activity?, invoker: String) {
        if (UserUtils.isNotLogin()) {
            boxData = null
            dismissFloat(invoker)
            return
        }
        val data = boxData
        if (data == null) {
            dismissFloat(invoker)
            refreshBox()
            return
        }
        if (activity == null || ViewUtils.isActivityDestroyed(activity) || isFinished(data)
            || !isInPageRange(activity, data)
        ) {
            dismissFloat(invoker)
            return
        }
        Logger.verbose(FLOAT_VIEW_TAG, "createAndShowIfNeed, invoker=$invoker, activity=$activity")
        if (!EasyFloatApi.isShowing(FLOAT_VIEW_TAG)) {
            showFloat(activity)
        }
    }

    fun dismissFloat(from: String) {
        Logger.debug(FLOAT_VIEW_TAG, "dismissFloat(), $from")
        handler.removeCallbacks(ticker)
        textView = null
        EasyFloatApi.dismiss(FLOAT_VIEW_TAG)
    }

    /** An accelerate task was opened from the box and has not reported back yet. */
    fun isReduceTimeDone(): Boolean = reduceTimePending

    /** The accelerate task's page reports back; a finished task shortened the countdown. */
    fun onPageStateChanged(finished: Boolean) {
        reduceTimePending = false
        if (finished) {
            RewardPromptHelper.showSpeedUpSuccess()
            refreshBox()
        }
    }

    private fun isInPageRange(activity: Activity, data: RewardCountdownBoxData): Boolean {
        val key = RewardTuiaManager.resolvePageKey(activity)
        return key.isNotEmpty() && data.pageRange?.contains(key) == true
    }

    private fun showFloat(activity: Activity) {
        EasyFloatApi.builder(activity)
            .layout(R.layout.added_reward_countdown_box) { view -> bindLayoutView(activity, view) }
            .showPattern(ShowPattern.CURRENT_ACTIVITY)
            .sidePattern(SidePattern.RESULT_HORIZONTAL)
            .tag(FLOAT_VIEW_TAG)
            .location(ScreenUtil.getScreenWidth(activity), RewardTuiaManager.calcFloatOffset(activity))
            .dragEnable(true)
            .show()
    }

    private fun bindLayoutView(activity: Activity, view: View) {
        textView = view.findViewById(R.id.reward_countdown_box_text)
        view.setOnClickListener { onBoxClick(activity) }
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    private fun updateText() {
        val data = boxData ?: return
        val left = remainingSeconds(data)
        textView?.text = if (left > 0) String.format("%02d:%02d", left / 60, left % 60) else "开宝箱"
    }

    private fun onBoxClick(activity: Activity) {
        if (ClickGuard.isFastClick()) return
        val data = boxData ?: return
        if (remainingSeconds(data) > 0) {
            val accelerate = data.accelerateTask ?: return
            AdReportUtil.queryShumengId(accelerate.taskId)
            reduceTimePending = true
            AdvertDialogUtils.openHotArticle(
                activity, accelerate.taskButtonAction?.url, StatisticUtil.StatisticPageType.gift.toString()
            )
            return
        }
        AdReportUtil.queryShumengId(data.taskId)
        RewardTaskDAO.collectTask(activity, data.taskKey, object : CollectTaskListener {
            override fun onCollectSuccess(data: TaskItemData) {
                RewardPromptHelper.showGoldReward(data.reward)
                refreshBox()
            }
        })
    }
}
