/*
 * Turns the navigator-tasks response into an onSuccess or onFailed call on NavigatorTasksListener,
 * delivered on the supplied activity's UI thread. The tag only labels log lines. Without an
 * activity, neither a failure nor a response reaches the listener.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.RewardNavigatorTaskData
import com.tortemex.news2.reward_task.bean.RewardNavigatorTasksBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.EmptyUtils
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.NavigatorTasksListener

internal class NavigatorTasksCallback(private val tag: String, private val activity: Activity?, private val callback: NavigatorTasksListener?) : Callback {

    companion object {
        /**
         * data!! holds because success already requires data to be non-null.
         */
        private fun notifyResult(success: Boolean, callback: NavigatorTasksListener?, data: RewardNavigatorTaskData?) {
            if (success) {
                callback?.onSuccess(data!!)
            } else {
                callback?.onFailed()
            }
        }

        private fun notifyFailure(callback: NavigatorTasksListener?) {
            callback?.onFailed()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", "$tag onFailure $e")
        if (activity != null) {
            activity.runOnUiThread {
                notifyFailure(callback)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), RewardNavigatorTasksBean::class.java)
        val data = bean?.data
        // Besides code 200001 and non-null data, the icon must be non-empty. A response whose data
        // has an empty icon is reported as onFailed.
        val success = bean?.code == 200001 && data != null && EmptyUtils.isNotEmpty(data.icon)
        Logger.debug("RewardTaskDAO", "$tag onResponse $data")
        if (activity != null) {
            activity.runOnUiThread {
                notifyResult(success, callback, data)
            }
        }
    }
}
