package com.tortemex.news2.reward_task

import android.app.Activity
import com.tortemex.news2.reward_task.bean.ShareIncomePromptBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.ShareIncomePromptCallback

/**
 * Reports the share income prompt on the activity's UI thread; with a null activity the callback
 * hears nothing. The code of this reply is a string.
 */
internal class ShareIncomePromptResponseCallback(
    private val tag: String,
    private val activity: Activity?,
    private val callback: ShareIncomePromptCallback?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", "$tag onFailure $e")
        activity?.runOnUiThread { callback?.onFailed() }
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), ShareIncomePromptBean::class.java)
        val data = bean?.data
        Logger.debug("RewardTaskDAO", "$tag onResponse $data")
        activity?.runOnUiThread {
            if (bean?.code == "200001" && data != null) {
                callback?.onSuccess(data)
            } else {
                callback?.onFailed()
            }
        }
    }
}
