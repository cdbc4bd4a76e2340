package unnamed

import android.app.Activity
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams

/**
 * One rewarded-video ad source: loads the ad for the params and reports to the callback, and
 * lets go of its ad when destroyed.
 */
interface RewardVideoRender {

    fun load(
        activity: Activity?,
        params: LoadRewardAdParams,
        callback: RewardAdBaseCallback,
        rewardVideoRenderManager: RewardVideoRenderManager,
        autoReload: Boolean,
        retryOnFail: Boolean,
        showLoading: Boolean
    )

    fun onDestroy()
}
