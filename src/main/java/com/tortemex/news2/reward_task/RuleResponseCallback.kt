package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.TaskRuleBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.TaskRuleCallback

/**
 * Parses the rule reply. The callback is called on the OkHttp thread, and only for code 200001
 * with data.
 */
internal class RuleResponseCallback(private val callback: TaskRuleCallback?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "requestRule onFailure", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), TaskRuleBean::class.java)
        val data = bean?.data
        Logger.debug("RewardTaskDAO", "requestRule onResponse $data")
        if (bean != null && bean.code == 200001 && data != null) {
            callback?.onRequestRuleSuccess(data)
        }
    }
}
