package unnamed;

import com.tortemex.news2.reward_task.bean.MotivationBean;

/**
 * Told about the answer to a reward (motivation) request: the bean on success. A failure does
 * nothing unless the listener says otherwise.
 */
public interface MotivationCallback {
    void onSuccess(MotivationBean bean);

    default void onFail() {
    }
}
