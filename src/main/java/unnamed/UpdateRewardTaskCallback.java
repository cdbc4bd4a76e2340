package unnamed;

import com.tortemex.news2.reward_task.bean.TaskItemData;

/**
 * Told about a task progress update that the server accepted.
 */
public interface UpdateRewardTaskCallback {
    void onRequestDataSuccess(TaskItemData data);
}
