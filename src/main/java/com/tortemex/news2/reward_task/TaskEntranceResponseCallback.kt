package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.TaskEntranceBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.RewardTaskCache

/**
 * Reads the task entrance config (the reading and video tasks) and keeps its reading task for the
 * article page's reading timer.
 */
internal class TaskEntranceResponseCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.info("RewardTaskDAO", "requestTaskEntrance onFailure $e")
    }

    override fun onResponse(call: Call, response: Response) {
        val bean = JsonUtils.fromJson(response.body()?.string(), TaskEntranceBean::class.java)
        Logger.debug("RewardTaskDAO", "requestTaskEntrance onResponse ${bean?.data}")
        if (bean?.code == 200001) {
            RewardTaskCache.readingTask = bean.data?.readingTask
        }
    }
}
