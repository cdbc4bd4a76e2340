package unnamed;

import com.tortemex.news2.reward_task.bean.RewardCountdownBoxData;

/**
 * Receives countdown box updates and one callback when the countdown ends.
 */
public interface RewardCountdownListener {

    /**
     * 更新倒计时宝箱数据
     * @param data
     */
    public void onCountdownUpdate(RewardCountdownBoxData data);

    /**
     * Called when countdown finished
     */
    public void onCountdownFinished();
}
