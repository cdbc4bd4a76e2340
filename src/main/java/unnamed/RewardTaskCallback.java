package unnamed;

import com.tortemex.news2.reward_task.bean.TaskItemData;

/**
 * Told about a task whose user task info the server answered.
 */
public interface RewardTaskCallback {
    void onSuccess(TaskItemData taskData);
}
