package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.RewardReadDoubleGoldBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.ActivityStack
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.ReadDoubleCallback

/**
 * Reports the read-double reply on the top activity's UI thread: the data for code 200001 with
 * data, a failure otherwise. With no top activity the callback hears nothing.
 */
internal class ReadDoubleResponseCallback(private val tag: String, private val callback: ReadDoubleCallback?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", "$tag onFailure $e")
        ActivityStack.getInstance().getTopActivity()?.runOnUiThread {
            callback?.onFail()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), RewardReadDoubleGoldBean::class.java)
        val data = bean?.data
        Logger.debug("RewardTaskDAO", "$tag onResponse $data")
        ActivityStack.getInstance().getTopActivity()?.runOnUiThread {
            if (bean?.code == 200001 && data != null) {
                callback?.onSuccess(data)
            } else {
                callback?.onFail()
            }
        }
    }
}
