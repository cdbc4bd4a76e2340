/*
 * Parses the ad-config response and stores its adConfig section in the shared
 * Config.redpackAdConfig; network failures are only logged.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.bean.RedpackAdConfigBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger

internal class AdConfigCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "requestAdConfig onFailure", e)
    }

    override fun onResponse(call: Call, response: Response) {
        // If the body, bean, data or adConfig is missing, the result is null, and that null still
        // overwrites Config.redpackAdConfig.
        val bean = JsonUtils.fromJson(response.body()?.string(), RedpackAdConfigBean::class.java)
        val resp = bean?.data?.adConfig
        Config.redpackAdConfig = resp
        Logger.debug("RewardTaskDAO", "requestAdConfig onResponse $resp")
    }
}
