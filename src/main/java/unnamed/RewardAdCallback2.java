package unnamed;

/**
 * The rewarded-video callback of a reward task page (BaseFragmentActivity.loadRewardVideoAd and
 * the task pages); the events are those of RewardAdBaseCallback.
 */
public abstract class RewardAdCallback2 extends RewardAdBaseCallback {
}
