/*
 * The reply is parsed on the OkHttp thread before anything is posted, so onRequestDataSuccess runs
 * on the UI thread with data already known non-null. bizData only appears in the log lines, tying
 * each reply to the update that sent it.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.TaskInfoBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.UpdateRewardTaskCallback

/**
 * Parses the task update reply and reports the updated task on the activity's UI thread. Only
 * code 200001 with data reaches the callback.
 */
internal class UpdateRewardTaskResponseCallback(
    private val bizData: String,
    private val activity: Activity?,
    private val callback: UpdateRewardTaskCallback?
) : Callback {

    /**
     * A failed request is only logged with its bizData; the callback gets no failure call.
     */
    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "updateRewardTask onFailure, bizData=$bizData", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), TaskInfoBean::class.java)
        val data = bean?.data
        Logger.debug("RewardTaskDAO", "updateRewardTask onResponse bizData=$bizData, $bean")
        // Other codes, missing data or a null activity leave the callback silent.
        if (bean != null && bean.code == 200001 && data != null) {
            activity?.runOnUiThread {
                callback?.onRequestDataSuccess(data)
            }
        }
    }
}
