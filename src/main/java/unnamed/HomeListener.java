package unnamed;

import com.tortemex.news2.reward_task.bean.TaskHomeBean;

/**
 * Told about the answer to the reward task home request.
 */
public interface HomeListener {
    void onRequestHomeSuccess(TaskHomeBean bean);

    default void onRequestTaskHomeFail() {
    }
}
