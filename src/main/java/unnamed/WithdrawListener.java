package unnamed;

import com.tortemex.news2.reward_task.bean.WithdrawResultBean;

/**
 * Told about the answer to a withdrawal request. A parsed answer goes to onSuccess whatever its
 * code, so the bean says whether the withdrawal went through.
 */
public interface WithdrawListener {
    void onSuccess(WithdrawResultBean bean);

    void onFail();
}
