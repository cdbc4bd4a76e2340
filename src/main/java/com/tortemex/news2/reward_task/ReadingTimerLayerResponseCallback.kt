/*
 * Parsing happens on the OkHttp thread, and only a bean that passes every check is posted to the
 * activity. The callback gets the whole bean, not just its data. Network errors and other codes
 * are only logged, so the caller gets no failure signal.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.ReadingTimerLayerCallback

/**
 * Reports a reading-timer layer on the activity's UI thread. Only code 200001 with data reaches
 * the callback.
 */
internal class ReadingTimerLayerResponseCallback(
    private val activity: Activity?,
    private val callback: ReadingTimerLayerCallback?
) : Callback {

    /**
     * The caller hears nothing on a network error; only the log records it.
     */
    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "requestReadingTimerLayer onFailure", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), ReadingTimerLayerBean::class.java)
        Logger.debug("RewardTaskDAO", "requestReadingTimerLayer onResponse ${bean?.data}")
        // A null activity drops even a good reply.
        if (bean != null && bean.code == 200001 && bean.data != null) {
            // The checked bean is captured, so onSuccess sees non-null data.
            activity?.runOnUiThread {
                callback?.onSuccess(bean)
            }
        }
    }
}
