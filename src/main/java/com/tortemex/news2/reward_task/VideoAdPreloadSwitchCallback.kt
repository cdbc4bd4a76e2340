package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.RewardVideoAdPreloadSwitchBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger

/**
 * Reads the reward video preload switch. Nothing in the app acts on it yet, so the reply is only
 * logged.
 */
internal class VideoAdPreloadSwitchCallback(private val tag: String) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", "$tag onFailure $e")
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), RewardVideoAdPreloadSwitchBean::class.java)
        Logger.debug("RewardTaskDAO", "$tag onResponse ${bean?.data}")
    }
}
