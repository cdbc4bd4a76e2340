/*
 * Typed form of the same delivery logic: the caller supplies a TypeReference, so the body is
 * parsed into a BaseKtBean<T> and onSuccess receives a T. Parsing runs on the OkHttp thread, then
 * the result is posted to the top activity's UI thread and routed to onSuccess or onError. An
 * optional Lifecycle stops delivery once its destroy event has fired. onError takes a nullable
 * message, but both companion paths pass non-null text.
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

abstract class OkHttpDataCallback<T>(
    val typeReference: TypeReference<BaseKtBean<T>>,
    private val lifecycle: Lifecycle? = null
): Callback, DefaultLifecycleObserver {

    init {
        Logger.warn(TAG,"typeReference==null--->" + (typeReference==null)+"lifecycle==null--->"+(lifecycle==null))
        lifecycle?.addObserver(this)
    }

    abstract fun onSuccess(data: T?)

    abstract fun onError(msg:String?)

    /**
     * The getter is derived from lifecycle on every read, so the stored value is never consulted.
     */
    var lifecycleBound = false
        get() = lifecycle != null

    var isDestroyed = false

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.info(TAG, "onDestroy() called with: owner = $owner")
        isDestroyed = true
    }

    override fun onFailure(call: Call, e: IOException) {
        // A destroyed owner stops the error from being posted at all; the check is repeated on the
        // UI thread because destruction can happen in between.
        if (lifecycleBound && isDestroyed) {
            return
        }
        val curr = ActivityStack.getInstance().getTopActivity()
        curr?.runOnUiThread {
            if (lifecycleBound && isDestroyed) {
                return@runOnUiThread
            }
            reportFailure(this@OkHttpDataCallback, e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val jsonStr = response.body()?.string()
        // Parsing uses the caller's type reference, so data arrives already typed as T, or null.
        val bean: BaseKtBean<T>? = JsonUtils.fromJson(jsonStr, typeReference)
        val data = bean?.data
        // Codes 200001 and 1 are the only success codes; anything else, or a bean that failed to
        // parse, is treated as an error.
        val looksLikeSuccess = bean?.code == 200001 || bean?.code == 1
        Logger.debug(TAG, "requestHome onResponse ${bean?.data}")
        if (lifecycleBound && isDestroyed) {
            return
        }
        // With no top activity the result is dropped without calling either method.
        val activity: Activity = ActivityStack.getInstance().getTopActivity() ?: return
        activity.runOnUiThread {
            if (lifecycleBound && isDestroyed) {
                return@runOnUiThread
            }
            dispatchResponse(looksLikeSuccess, this@OkHttpDataCallback, data, bean)
        }
    }

    companion object {

        const val TAG = "OkDataCallback"

        private fun <T> reportFailure(callbackv2: OkHttpDataCallback<T>, e: IOException) {
            callbackv2.onError("onFailure :${e.message}")
        }

        /**
         * On success data is passed on even when it is null; on failure the bean's message is
         * preferred over the fallback text.
         */
        fun <T> dispatchResponse(looksLikeSuccess: Boolean, callback: OkHttpDataCallback<T>, data: T?, bean: BaseKtBean<T>?) {
            if (looksLikeSuccess) {
                callback.onSuccess(data)
            } else {
                val msg = bean?.message ?: "onResponse error"
                callback.onError(msg)
            }
        }

    }
}
