package unnamed

import android.app.Activity
import com.tortemex.news2.third_ad.gromore.GroMoreRewardVideoRender
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams

/**
 * Loads and shows rewarded videos for one page through its own renderer, made on the first load
 * and kept until release(). The callback and params of the latest load are also kept for the
 * whole process, so that a web task finished instead of a video (WebTaskActivity) can report to
 * the same callback.
 */
class RewardVideoRenderManager {

    private var render: RewardVideoRender? = null

    /**
     * @param isPreload load the next ad as soon as this one plays
     * @param isSilent  show no loading dialog
     * @param isRetry   on a failed ad, fall back to a server task
     */
    @JvmOverloads
    fun loadRewardAd(
        activity: Activity?,
        params: LoadRewardAdParams,
        callback: RewardAdBaseCallback,
        isPreload: Boolean = false,
        isSilent: Boolean = false,
        isRetry: Boolean = false
    ) {
        rewardCallback = callback
        rewardInfo = params
        val current = render ?: GroMoreRewardVideoRender().also { render = it }
        current.load(activity, params, callback, this, isPreload, isRetry, !isSilent)
    }

    fun release() {
        render?.onDestroy()
        render = null
    }

    companion object {
        private var rewardCallback: RewardAdBaseCallback? = null
        private var rewardInfo: LoadRewardAdParams? = null

        @JvmStatic
        fun getRewardCallback(): RewardAdBaseCallback? = rewardCallback

        @JvmStatic
        fun setRewardCallback(callback: RewardAdBaseCallback?) {
            rewardCallback = callback
        }

        @JvmStatic
        fun getRewardInfo(): LoadRewardAdParams? = rewardInfo
    }
}
