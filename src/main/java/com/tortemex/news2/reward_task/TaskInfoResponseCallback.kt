package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.TaskInfoBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.RewardTaskCallback

/**
 * Parses the user task info reply and reports the task on the activity's UI thread. Only code
 * 200001 with data reaches the callback; failures and a null activity tell it nothing.
 */
internal class TaskInfoResponseCallback(private val activity: Activity?, private val callback: RewardTaskCallback?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "requestTaskInfo onFailure", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), TaskInfoBean::class.java)
        val data = bean?.data
        Logger.debug("RewardTaskDAO", "requestTaskInfo onResponse $bean")
        if (bean != null && bean.code == 200001 && data != null) {
            activity?.runOnUiThread {
                callback?.onSuccess(data)
            }
        }
    }
}
