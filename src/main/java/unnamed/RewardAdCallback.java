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
        // Set before the request so that a dismissal during the load keeps the prompt visible.
        BaseFragmentActivity.setRewardLoading(activity, isDouble);
        BaseFragmentActivity.requestRewardMotivationStatic(activity, loadRewardAdParams, isDouble, rewardCoefficient, goldType, contentMetaMap, new MotivationCallback() {
            @Override
            public void onMotivationSuccess(@NonNull MotivationBean motivationBean) {
                BaseFragmentActivity.setPendingMotivation(activity, motivationBean);
                // Only the double-reward flow closes the motivation dialog on success.
                if (isDouble) {
                    Logger.d("BaseFragmentActivity", "onMotivationSuccess dismissRewardReadDoubleDialog");
                    DialogUtils.dismissSafely(BaseFragmentActivity.getMotivationDialog(activity));
                }
            }

            @Override
            public void onMotivationFailed() {
                // A failure clears any pending motivation left from an earlier request.
                BaseFragmentActivity.setPendingMotivation(activity, null);
            }
        });
    }

    @Override
    public void onRewardDismissed() {
        // The prompt is hidden only when no reward load is in progress.
        if (!BaseFragmentActivity.isRewardLoading(activity)) {
            RewardPromptHelper.INSTANCE.hidePrompt();
        }
    }

    @Override
    public void onRewardTaskSucceeded() {
        //视频任务上报
        StatisticsHelper.reportActionWithId("daily_jobsucc_videosucc", sourceId);
    }
}
