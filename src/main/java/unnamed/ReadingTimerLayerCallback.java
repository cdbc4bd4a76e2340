package unnamed;

import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean;

/**
 * Told about a reading-timer layer that the server answered with success.
 */
public interface ReadingTimerLayerCallback {
    void onSuccess(ReadingTimerLayerBean bean);
}
