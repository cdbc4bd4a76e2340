package unnamed;

import com.tortemex.news2.reward_task.bean.TaskItemData;

/**
 * Told about the flip-card task of the daily tasks: a card tapped (1 to 4) and the countdown to
 * the next round ended.
 */
public interface FlipCardListener {
    void onFlipCardClick(TaskItemData task, int card);

    void onCountdownFinished();
}
