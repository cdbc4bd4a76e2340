/*
 * Connects reward-ad events to a BaseFragmentActivity. loadRewardAd records in
 * activity.rewardLoading whether a double reward is being loaded, then requests the motivation
 * data. It stores the result in activity.pendingMotivation, or null on failure, and closes the
 * motivation dialog on success for double requests. onRewardDismissed hides the reward prompt only
 * when the last load was not a double one. onRewardTaskSucceeded reports a completion statistic
 * tagged with sourceId.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.reward_task.bean.MotivationBean;
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.Map;

public class RewardAdCallback extends RewardAdCallback2 {

    public final BaseFragmentActivity activity;
    public final String sourceId;

    public RewardAdCallback(BaseFragmentActivity activity, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    @Override
    public void loadRewardAd(@Nullable LoadRewardAdParams loadRewardAdParams, boolean isDouble, float rewardCoefficient, @Nullable String goldType, @Nullable Map<String, Object> contentMetaMap) {
        // Set before the request, so a dismissal arriving before the motivation result already
        // sees this flag.
        activity.rewardLoading = isDouble;
        activity.requestRewardMotivation(loadRewardAdParams, isDouble, rewardCoefficient, goldType, contentMetaMap, new MotivationCallback() {
            @Override
            public void onSuccess(@NonNull MotivationBean motivationBean) {
                activity.pendingMotivation = motivationBean;
                if (isDouble) {
                    Logger.d("BaseFragmentActivity", "onMotivationSuccess dismissRewardReadDoubleDialog");
                    DialogUtils.dismissSafely(activity.motivationDialog);
                }
            }

            @Override
            public void onFail() {
                activity.pendingMotivation = null;
            }
        });
    }

    @Override
    public void onRewardDismissed() {
        if (!activity.rewardLoading) {
            RewardPromptHelper.INSTANCE.hidePrompt();
        }
    }

    @Override
    public void onRewardTaskSucceeded() {
        //视频任务上报
        StatisticsHelper.reportActionWithId("daily_jobsucc_videosucc", sourceId);
    }
}
