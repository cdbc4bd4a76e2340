package unnamed;

import com.tortemex.news2.reward_task.bean.TaskItemData;

/**
 * Told about a tap on a newbie task: the task and its position.
 */
public interface OnTaskItemClickListener {
    void onTaskItemClick(TaskItemData task, int position);
}
