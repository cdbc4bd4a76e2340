/*
 * Handles the countdown-box request by storing the parsed data through RewardCountdownBoxManager
 * and telling the listener to update or finish. A network failure clears
 * RewardCountdownBoxManager.boxData and calls onCountdownFinished on the thread that invokes the
 * callback. A response reaches the listener through the top activity's UI thread.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.RewardCountdownBoxBean
import com.tortemex.news2.reward_task.bean.RewardCountdownBoxData
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.ActivityStack
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.RewardCountdownListener

internal class CountdownBoxCallback(private val tag: String, private val callback: RewardCountdownListener?) : Callback {
    companion object {
        private fun notifyResult(success: Boolean, callback: RewardCountdownListener?, data: RewardCountdownBoxData?) {
            if (success) {
                callback?.onCountdownUpdate(data!!)
            } else {
                callback?.onCountdownFinished()
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", String.format("$tag onFailure %s", e))
        RewardCountdownBoxManager.boxData = null
        callback?.onCountdownFinished()
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), RewardCountdownBoxBean::class.java)
        val data = bean?.data
        // Here code is compared as the string "200001". updateBoxData below receives data even
        // when success is false.
        val success = bean?.code == "200001" && data != null
        Logger.debug("RewardTaskDAO", "$tag onResponse $data")
        RewardCountdownBoxManager.updateBoxData(data)
        // With no top activity, the data is still stored, but the listener hears nothing.
        val activity = ActivityStack.instance.topActivity
        activity?.runOnUiThread {
            notifyResult(success, callback, data)
        }
    }
}
