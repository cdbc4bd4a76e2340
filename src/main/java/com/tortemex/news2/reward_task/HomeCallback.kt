/*
 * Handles the reward home request by updating Config flags and recording a statistics event,
 * whatever the outcome of parsing. It then reports to HomeListener on the thread that invokes the
 * callback.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.bean.TaskHomeBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.EmptyUtils
import unnamed.HomeListener
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.StatisticsUtils

internal class HomeCallback(private val callback: HomeListener?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", String.format("requestHome onFailure %s", e))
        callback?.onRequestTaskHomeFail()
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), TaskHomeBean::class.java)
        val success = bean != null && bean.code == 200001
        Logger.debug("RewardTaskDAO", "requestHome onResponse ${bean?.data}")
        // hasNewbieTasks is set from the newbie list check even when the bean is null.
        // isRewardHomeLoaded becomes true on every response, successful or not.
        Config.hasNewbieTasks = EmptyUtils.isNotEmpty(bean?.data?.newbieTaskList)
        Config.isRewardHomeLoaded = true
        StatisticsUtils.record("requestRewardHome")
        if (success) callback?.onRequestHomeSuccess(bean!!) else callback?.onRequestTaskHomeFail()
    }
}
