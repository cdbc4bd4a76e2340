package unnamed

/**
 * Follows a rewarded or full-screen video through its events (loaded, shown, rewarded, closed,
 * failed) in the log, under one tag, so that one ad's life can be read in order.
 */
class RewardAdTracker private constructor() {

    fun track(event: String) {
        Logger.info(TAG, event)
    }

    companion object {
        private const val TAG = "RewardAdTracker"

        @JvmStatic
        val instance: RewardAdTracker by lazy { RewardAdTracker() }
    }
}
