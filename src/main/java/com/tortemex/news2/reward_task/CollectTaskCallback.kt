/*
 * Turns the collect-task HTTP result into a CollectTaskListener call made on the given activity's
 * UI thread. Both a network failure and an unusable response end in onCollectFailed. When no
 * activity is given, the listener is never called.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.TaskInfoBean
import com.tortemex.news2.reward_task.bean.TaskItemData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.CollectTaskListener
import unnamed.JsonUtils
import unnamed.Logger

internal class CollectTaskCallback(private val activity: Activity?, private val callback: CollectTaskListener?) : Callback {

    companion object {
        /**
         * The !! on data relies on success having been computed only when data is non-null.
         */
        private fun notifyResult(success: Boolean, callback: CollectTaskListener?, data: TaskItemData?) {
            if (success) {
                callback?.onCollectSuccess(data!!)
            } else {
                callback?.onCollectFailed()
            }
        }

        private fun notifyFailure(callback: CollectTaskListener?) {
            callback?.onCollectFailed()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "collectTask onFailure", e)
        if (activity != null) {
            activity.runOnUiThread {
                notifyFailure(callback)
            }
        }
    }


    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), TaskInfoBean::class.java)
        val data: TaskItemData? = bean?.data
        // Success needs a parsed bean, code 200001 and non-null data. For example, code 200001
        // with null data still reports failure.
        val success = bean != null && bean.code == 200001 && data != null
        Logger.debug("RewardTaskDAO", "collectTask onResponse $bean")
        activity?.runOnUiThread {
            notifyResult(success, callback, data)
        }
    }
}
