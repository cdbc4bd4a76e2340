package unnamed;

import com.tortemex.news2.reward_task.bean.TaskItemData;

/**
 * Told about the answer to a collect-reward request: the collected task on success.
 */
public interface CollectTaskListener {
    void onCollectSuccess(TaskItemData data);

    default void onCollectFailed() {
    }
}
