package unnamed;

import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean;

/**
 * Told about the answer to the withdrawal history request.
 */
public interface WithdrawHistoryListener {
    void onSuccess(WithdrawHistoryBean bean);

    void onFail();
}
