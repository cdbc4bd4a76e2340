/*
 * Handles the result of a flip-card motivation video. It clears the loading indicator and shows
 * any toast text. It then sends the returned dialog either to the reward ad manager's current
 * dialog or to a pending double-reward dialog stored on the fragment. On failure it shows a toast.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.DialogUtils
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RewardPromptHelper
import unnamed.ToastHelper

/**
 *  描述：激励视频回调
 */

class FlipCardMotivationCallback(private val fragment: RewardTaskFragment) : MotivationCallback {

    override fun onSuccess(bean: MotivationBean) {
        // A null data payload returns before loading is dismissed.
        val data = bean.data ?: return

        fragment.dismissLoading()
        if (data.toast != null) {
            val description = data.toast?.text
            if (description != null) {
                RewardPromptHelper.showTip(description)
            }
        }
        if (data.dialog != null) {
            // Copies the task id, key and name from the response onto its dialog bean.
            data.dialog?.taskId = bean.data?.taskId
            data.dialog?.taskKey = bean.data?.taskKey
            data.dialog?.taskName = bean.data?.taskName
            // A null or empty doubleValue updates the current dialog. Otherwise the manager is
            // dismissed, and the fragment stores the bean and flags a pending double dialog.
            if (data.dialog!!.doubleValue.isNullOrEmpty()) {
                fragment.getRewardAdManager()?.setDialogData(data.dialog!!)
            } else {
                DialogUtils.dismissSafely(fragment.getRewardAdManager())
                fragment.setHasPendingDoubleDialog(true)
                fragment.setDialogBean(data.dialog!!)
            }
        } else {
            Logger.info("RewardTaskFragment", "翻卡返回数据可能有点问题.....")
        }
    }

    override fun onFail() {
        super.onFail()
        ToastHelper.showTextIn(fragment.context, "翻卡失败")
    }
}
