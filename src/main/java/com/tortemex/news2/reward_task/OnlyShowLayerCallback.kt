/*
 * Maps the only-show-layer response onto OnlyShowLayerListener, posting onSuccess or onFailed to
 * the supplied activity's UI thread. The tag prefixes the log lines. With a null activity, the
 * result is logged but never reported.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.RewardOnlyShowLayerBean
import com.tortemex.news2.reward_task.bean.RewardOnlyShowLayerData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.OnlyShowLayerListener

internal class OnlyShowLayerCallback(private val tag: String, private val activity: Activity?, private val callback: OnlyShowLayerListener?) : Callback {

    companion object {
        /**
         * The success check in onResponse guarantees non-null data, which makes the !! hold.
         */
        private fun notifyResult(success: Boolean, callback: OnlyShowLayerListener?, data: RewardOnlyShowLayerData?) {
            if (success) {
                callback?.onSuccess(data!!)
            } else {
                callback?.onFailed()
            }
        }

        private fun notifyFailure(callback: OnlyShowLayerListener?) {
            callback?.onFailed()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", String.format("$tag onFailure %s", e))
        if (activity != null) {
            activity.runOnUiThread {
                notifyFailure(callback)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), RewardOnlyShowLayerBean::class.java)
        val data = bean?.data
        // Success needs code 200001 and non-null data. A parse that yields no bean makes
        // bean?.code null, so the check fails and onFailed is sent.
        val success = bean?.code == 200001 && data != null
        Logger.debug("RewardTaskDAO", "$tag onResponse $data")
        if (activity != null) {
            activity.runOnUiThread {
                notifyResult(success, callback, data)
            }
        }
    }
}
