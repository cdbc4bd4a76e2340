/*
 * Reports the sign-again request to SignListener on the activity's UI thread. It passes the whole
 * SignResultBean on success and calls onFailed on a network error or any code other than 200001.
 * With a null activity, the listener is never called.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.SignResultBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.SignListener

internal class SignAgainCallback(private val activity: Activity?, private val callback: SignListener?) : Callback {

    companion object {
        /**
         * The !! relies on success being false whenever bean is null.
         */
        private fun notifyResult(success: Boolean, callback: SignListener?, bean: SignResultBean?) {
            if (success) {
                callback?.onSuccess(bean!!)
            } else {
                callback?.onFailed()
            }
        }

        private fun notifyFailure(callback: SignListener?) {
            callback?.onFailed()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "doSignAgainTask onFailure", e)
        activity?.runOnUiThread {
            notifyFailure(callback)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), SignResultBean::class.java)
        // Only the code is checked, not data, so onSuccess may receive a bean whose data is null.
        val success = bean != null && bean.code == 200001
        Logger.debug("RewardTaskDAO", "doSignAgainTask onResponse ${bean?.data}")
        activity?.runOnUiThread {
            notifyResult(success, callback, bean)
        }
    }
}
