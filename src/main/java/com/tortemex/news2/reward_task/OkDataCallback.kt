/*
 * Base OkHttp callback that parses a response body into a BaseKtBean with an untyped data field
 * and delivers the outcome through onSuccess or onError on the UI thread. If a Lifecycle is
 * passed, the callback observes it, and after onDestroy it drops results both before and after
 * switching threads. Results are posted through the top activity from ActivityStack, so nothing is
 * delivered when there is none.
 */
package com.tortemex.news2.reward_task

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.TypeReference
import com.tortemex.news2.reward_task.bean.BaseKtBean

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import unnamed.ActivityStack
import unnamed.JsonUtils
import unnamed.Logger

abstract class OkDataCallback(
        lifecycle: Lifecycle? = null
): Callback, DefaultLifecycleObserver {

    init {
        Logger.info("OkDataCallback", "OkDataCallback init() called with: lifecycle = $lifecycle")
        lifecycle?.addObserver(this)
    }

    abstract fun onSuccess(data: Any?)

    abstract fun onError(msg:String)

    /**
     * Fixed at construction: true only when a Lifecycle was passed, so callbacks built without one
     * never skip delivery.
     */
    var lifecycleBound = lifecycle != null

    /**
     * Set by the lifecycle's destroy event and read on both the network thread and the UI thread.
     */
    var isDestroyed = false

    class ObjectBeanTypeReference: TypeReference<BaseKtBean<Any?>>()

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.info("OkDataCallback", "onDestroy() called with: owner = $owner")
        isDestroyed = true
    }

    override fun onFailure(call: Call, e: IOException) {
        // Checked here and again inside the posted block, because the owner can be destroyed
        // between posting and running.
        if (lifecycleBound && isDestroyed) {
            return
        }
        val curr = ActivityStack.getInstance().getTopActivity()
        curr?.runOnUiThread {
            if (lifecycleBound && isDestroyed) {
                return@runOnUiThread
            }
            reportFailure(this@OkDataCallback, e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read as a string on the OkHttp thread, before any lifecycle check.
        val jsonStr = response.body()?.string()
        val bean = JsonUtils.fromJson(jsonStr, ObjectBeanTypeReference())
        val data = bean?.data
        // Only codes 200001 or 1 count as success; a null bean or any other code goes to onError.
        val looksLikeSuccess = bean?.code == 200001 || bean?.code == 1
        Logger.debug("OkDataCallback", "requestHome onResponse ${bean?.data}")
        if (lifecycleBound && isDestroyed) {
            return
        }
        val activity: Activity = ActivityStack.getInstance().getTopActivity() ?: return
        activity.runOnUiThread {
            if (lifecycleBound && isDestroyed) {
                return@runOnUiThread
            }
            dispatchResponse(looksLikeSuccess, this@OkDataCallback, data, bean)
        }
    }

    companion object {

        private fun reportFailure(callbackv2: OkDataCallback, e: IOException) {
            callbackv2.onError("onFailure :${e.message}")
        }

        fun dispatchResponse(looksLikeSuccess: Boolean, callback: OkDataCallback, data: Any?, bean: BaseKtBean<Any?>?) {
            if (looksLikeSuccess) {
                callback.onSuccess(data)
            } else {
                // Uses the server's message when present, otherwise a fixed fallback text.
                val msg = bean?.message ?: "onResponse error"
                callback.onError(msg)
            }
        }

    }
}
