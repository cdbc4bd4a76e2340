package unnamed;

import com.tortemex.news2.reward_task.bean.TaskRuleData;

/**
 * Told about the reward task rule text.
 */
public interface TaskRuleCallback {
    void onRequestRuleSuccess(TaskRuleData data);
}
