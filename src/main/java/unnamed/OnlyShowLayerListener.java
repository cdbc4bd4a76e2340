package unnamed;

import com.tortemex.news2.reward_task.bean.RewardOnlyShowLayerData;

/**
 * Told about the answer to the show-only layer request.
 */
public interface OnlyShowLayerListener {
    void onSuccess(RewardOnlyShowLayerData data);

    void onFailed();
}
