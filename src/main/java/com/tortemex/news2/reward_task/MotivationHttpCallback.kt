/*
 * Turns the reply of the reward motivation request into a result on the UI thread. onFailure and
 * onResponse run on the OkHttp thread and log there, then hand the outcome to notifyFailure or
 * notifyResult through the activity's runOnUiThread, or through a main-looper Handler when the
 * activity is null. A reply counts as a success only when it parses and its code is 200001. A
 * success also passes the bean and the activity's page key to the broadcast.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.Logger
import unnamed.JsonUtils
import unnamed.MotivationCallback

/**
 * Every outcome clears RewardMotivationManager.isMotivating and broadcasts a result, but only
 * inside the block posted to the activity, or to the main thread when there is no activity.
 */
internal class MotivationHttpCallback(private val activity: Activity?, private val callback: MotivationCallback?) : Callback {
    companion object {
        /**
         * When success is true, bean is non-null, because success was computed with bean != null.
         * The callback hears first, then the flag clears, then the broadcast goes out.
         */
        private fun notifyResult(success: Boolean, callback: MotivationCallback?, bean: MotivationBean?, activity: Activity?) {
            if (success) {
                callback?.onSuccess(bean!!)
                RewardMotivationManager.isMotivating = false
                RewardMotivationManager.broadcastInstance.sendRewardMotivationResult(bean!!, RewardTuiaManager.instance.resolvePageKey(activity))
                Logger.info("RewardTaskDAO", "RewardMotivationManager.isMotivating=====> ${RewardMotivationManager.isMotivating}")
            } else {
                callback?.onFail()
                RewardMotivationManager.isMotivating = false
                RewardMotivationManager.broadcastInstance.sendRewardMotivationResult(null, null)
                Logger.info("RewardTaskDAO", "RewardMotivationManager.isMotivating=====> ${RewardMotivationManager.isMotivating}")
            }
        }

        /**
         * The network-error path. It takes the same steps as the else branch of notifyResult, with
         * no bean to report.
         */
        private fun notifyFailure(callback: MotivationCallback?) {
            callback?.onFail()
            RewardMotivationManager.isMotivating = false
            RewardMotivationManager.broadcastInstance.sendRewardMotivationResult(null, null)
            Logger.info("RewardTaskDAO", "RewardMotivationManager.isMotivating=====> ${RewardMotivationManager.isMotivating}")
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("RewardTaskDAO", "doRewardMotivation onFailure", e)
        if (activity != null) {
            activity.runOnUiThread {
                notifyFailure(callback)
            }
        } else {
            Handler(Looper.getMainLooper()).post { notifyFailure(callback) }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A null body passes null to the parser. Success needs a non-null bean with code 200001,
        // so a reply with code 200002, for example, reports a failure.
        val bean = JsonUtils.fromJson(response.body()?.string(), MotivationBean::class.java)
        val success = bean != null && bean.code == 200001
        Logger.debug("RewardTaskDAO", "doRewardMotivation onResponse! success=$success, data=${bean?.data}")
        // The elvis branch runs only when activity is null. For a non-null activity, runOnUiThread
        // returns Unit, which is not null.
        activity?.runOnUiThread {
            notifyResult(success, callback, bean, activity)
        } ?: Handler(Looper.getMainLooper()).post { notifyResult(success, callback, bean, activity) }
    }
}
