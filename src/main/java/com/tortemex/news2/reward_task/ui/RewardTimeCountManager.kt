/*
 * Shows and drives the reading-time reward float for a scrolling list, with scroll callbacks and
 * clicks on the float both feeding into a Handler that the caller supplies. The caller sets
 * activity, floatView, handler, taskId and tag from outside, and until floatView is set the scroll
 * callbacks and startTimeCount do nothing. Each scroll event either posts message 1001 right away
 * through startTimeCount or, when delayRestart is set, reschedules message 1004 three seconds
 * ahead, so continued scrolling keeps pushing it back. Clicks on the float close it, open the
 * reward dialog for taskId, or open the login dialog.
 */
package com.tortemex.news2.reward_task.ui

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.activity.DocDetailActivity
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean
import com.tortemex.news2.video_module.utils.UserUtils
import com.ifext.newvideo.R

import unnamed.ReadingTimerLayerCallback
import unnamed.Logger
import unnamed.ViewUtils
import unnamed.DialogUtils
import unnamed.IntentRouter
import unnamed.RewardDialogFactory

/**
 * @Description : 头条新闻阅读计时测量
 */
class RewardTimeCountManager() : RecyclerView.OnScrollListener(), View.OnClickListener {

    /**
     * This is a constant true, so its check in startTimeCount never stops counting.
     */
    private val countEnabled = true
    var activity: DocDetailActivity? = null
    var floatView: RewardTimeFloatView? = null
    var taskId: String? = null
    var handler: Handler? = null
    var tag: String? = null
    /**
     * When true, scroll events only reschedule message 1004, and startTimeCount returns early.
     */
    var delayRestart = false

    /**
     * A queued message 1002 is dropped so it is not delivered after the float closes; with a null
     * handler only the hiding happens.
     */
    fun dismissFloat() {
        handler?.removeMessages(1002)
        setFloatVisibility(View.GONE)
    }

    /**
     * With a null taskId nothing happens. Only onSuccess is overridden here, so the dialog appears
     * only once the layer data for the task arrives, and its button routes to the task page.
     */
    fun openTaskDialog() {
        taskId?.let {
            RewardTaskDAO.requestReadingTimerLayer(activity, it, object : ReadingTimerLayerCallback {

                override fun onSuccess(bean: ReadingTimerLayerBean) {
                    val dialog = RewardDialogFactory.createReadDurationDialog(activity, bean, View.OnClickListener {
                        IntentRouter.openTaskPage(activity, "bottomNavTask", "", "")
                    })
                    DialogUtils.showDialogSafely(dialog)
                }
            })
        }
    }


    /**
     * A null float is a no-op, and an unchanged visibility is not written again.
     */
    fun setFloatVisibility(visibility: Int) {
        if (floatView == null) {
            return
        }
        if (floatView?.visibility == visibility) {
            return
        }
        floatView?.visibility = visibility
    }

    /**
     * Any id other than these three is ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.iv_close -> dismissFloat()
            R.id.rl_reward_time_progress -> {
                openTaskDialog()
            }
            R.id.rl_reward_time_left -> {
                //登录浮窗
                onLoginClick()
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (floatView == null) {
            return
        }
        // Only the idle state acts, and only while the timer is not disabled and the activity is
        // alive. Dragging and settling states are ignored.
        if (!UserUtils.isRewardTimerDisabled() && !ViewUtils.isActivityDestroyed(activity)) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    Logger.debug(tag, "onScrollStateChanged SCROLL_STATE_IDLE 滑动停止")
                    if (delayRestart) {
                        handler?.removeMessages(1004)
                        handler?.sendEmptyMessageDelayed(1004, 3 * 1000L)
                    } else {
                        startTimeCount("SCROLL_STATE_IDLE")
                    }
                }
            }
        }
    }

    /**
     * Unlike onScrollStateChanged, there is no float or activity check here, because
     * startTimeCount does those checks. Each scroll step in the deferred path cancels and reposts
     * 1004, so it arrives about 3 s after the last step or idle event.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (delayRestart) {
            handler?.removeMessages(1004)
            handler?.sendEmptyMessageDelayed(1004, 3 * 1000L)
        } else {
            startTimeCount("onScrolled")
        }
    }

    fun onLoginClick() {
        //登录
        if (UserUtils.isLoggedIn()) {
            return
        }
        val docData = Extension()
        docData.type = "login_dialog"
        val intent = Bundle()
        intent.putBoolean("from_reward_task", true)
        IntentRouter.handleExtension(activity, docData, 1, null, -1, intent, 0)
    }

    /**
     * The guards run in order: float present, counting enabled, activity alive, timer not
     * disabled, not deferred. callSite is used only in the log line.
     */
    fun startTimeCount(callSite: String) {
        if (floatView == null) {
            return
        }
        if (!countEnabled) {
            return
        }
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        if (UserUtils.isRewardTimerDisabled()) {
            return
        }
        if (delayRestart) {
            return
        }
        Logger.debug(tag, "startTimeCount $callSite")
        // Removing before sending leaves at most one 1001 queued from here, so a burst of scroll
        // events does not pile up messages.
        handler?.removeMessages(1001)
        handler?.sendEmptyMessage(1001)
    }
}
