package com.tortemex.news2.reward_task.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.activity.DocDetailActivity
import com.tortemex.news2.reward_task.RewardCircleProgressBar
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.consts.BizType
import com.ifext.newvideo.R

import unnamed.RewardTaskCache
import unnamed.ScreenUtil
import unnamed.UpdateRewardTaskCallback

/**
 * The messages of the reading timer (RewardTimeCountManager sends them): 1001 starts counting,
 * 1002 counts one second on the float's ring and, once the reading task's interval (seconds) is
 * full, asks the server for the reading reward and shows it on the float; counting then waits for
 * 1004, which the manager sends three seconds after the reader's last scroll.
 */
class RewardTimeCountHandler(private val manager: RewardTimeCountManager, private val interval: Int) :
    Handler(Looper.getMainLooper()) {

    var seconds = 0

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1001 -> if (!hasMessages(1002)) sendEmptyMessageDelayed(1002, 1000L)
            1002 -> {
                seconds++
                manager.floatView?.findViewById<RewardCircleProgressBar>(R.id.reward_time_progress_bar)
                    ?.setProgress(seconds.toFloat() / interval)
                if (seconds < interval) {
                    sendEmptyMessageDelayed(1002, 1000L)
                } else {
                    seconds = 0
                    manager.delayRestart = true
                    requestReward()
                }
            }
            1004 -> {
                manager.delayRestart = false
                manager.startTimeCount("restart")
            }
        }
    }

    private fun requestReward() {
        val bizData = JSONObject().apply { this["taskKey"] = manager.taskId }.toString()
        RewardTaskDAO.updateRewardTask(manager.activity, BizType.REWARD_1, bizData, object : UpdateRewardTaskCallback {
            override fun onRequestDataSuccess(data: TaskItemData) {
                manager.floatView?.setCoinTxt(data.showReward)
            }
        })
    }

    companion object {
        /**
         * Puts the reading timer on an article page when the task entrance named a reading task:
         * the float on the page, the manager as its list's scroll listener, and counting started.
         */
        @JvmStatic
        fun attach(activity: DocDetailActivity, list: RecyclerView): RewardTimeCountManager? {
            val task = RewardTaskCache.readingTask
            if (task == null || task.interval <= 0) {
                return null
            }
            val manager = RewardTimeCountManager()
            manager.activity = activity
            manager.taskId = task.taskKey
            manager.tag = "RewardTimeCountManager"
            val floatView = RewardTimeFloatView(activity)
            floatView.ivClose?.setOnClickListener(manager)
            floatView.rlRewardTimeLeft?.setOnClickListener(manager)
            floatView.rlRewardTimeProgress?.setOnClickListener(manager)
            floatView.maxBottomMargin = floatView.margin_bottom
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin = ScreenUtil.getScreenWidth(activity) - floatView.mMinWidth - floatView.margin_9
            params.topMargin = floatView.windowHeight / 2
            activity.addContentView(floatView, params)
            manager.floatView = floatView
            manager.handler = RewardTimeCountHandler(manager, task.interval)
            list.addOnScrollListener(manager)
            manager.startTimeCount("attach")
            return manager
        }
    }
}
