package com.tortemex.news2.reward_task

import android.app.Activity
import android.app.Dialog
import unnamed.DialogUtils
import unnamed.Logger
import unnamed.RewardDialogFactory
import unnamed.RewardMotivationBroadcaster

object RewardMotivationManager {
    /**
     * Built once on first access; the synchronized lock keeps concurrent callers from creating two
     * broadcasters.
     */
    val broadcastInstance: RewardMotivationBroadcaster by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
        RewardMotivationBroadcaster()
    }

    /** The manager itself, for callers that reach it as RewardMotivationManager.instance. */
    @JvmField
    val instance: RewardMotivationManager = this

    /** Raised while a reward (motivation) request is in flight; its answer lowers it again. */
    var isMotivating = false

    private var loadingDialog:Dialog?=null

    /**
     * A reward result was broadcast: nothing is in flight any more, so the loading overlay goes.
     */
    fun onMotivationResult() {
        isMotivating = false
        dismissRewardLoading()
    }

    fun dismissRewardLoading() {
        Logger.d("PhTvTabFragment", "dismissRewardLoading()  11")
        DialogUtils.dismissSafely(loadingDialog)
        loadingDialog = null
    }

    fun showRewardLoading(activity :Activity?) {
        Logger.d("PhTvTabFragment", "showRewardLoading() activity--->"+activity?.localClassName)

        //这里判断不牢靠的，比如，Dialog状态变化时机，可能造成此处loadingDialog还存在，然而Activity销毁了。loadingDialog持有了Activity的引用无法被回收。
        if (loadingDialog != null){
            // Close the previous dialog before replacing it, so at most one loading dialog is
            // shown and the old one's reference is dropped.
            DialogUtils.dismissSafely(loadingDialog)
            loadingDialog = null
        }
        loadingDialog = RewardDialogFactory.createLoadingDialogWithMessage(
            activity, "正在加载，请稍候"
        )
        Logger.d("PhTvTabFragment", "showRewardLoading() mAdLoadingDialog==null-------->"+ (loadingDialog==null))

        DialogUtils.showDialogSafely(loadingDialog)
    }

}
