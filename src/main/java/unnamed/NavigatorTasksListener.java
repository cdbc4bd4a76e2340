package unnamed;

import com.tortemex.news2.reward_task.bean.RewardNavigatorTaskData;

/**
 * Told about the answer to the navigator tasks request.
 */
public interface NavigatorTasksListener {
    void onSuccess(RewardNavigatorTaskData data);

    void onFailed();
}
