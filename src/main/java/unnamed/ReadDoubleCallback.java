package unnamed;

import com.tortemex.news2.reward_task.bean.RewardReadDoubleGoldData;

/**
 * Told about the answer to the read-double (double the reading reward) request.
 */
public interface ReadDoubleCallback {
    void onSuccess(RewardReadDoubleGoldData data);

    void onFail();
}
