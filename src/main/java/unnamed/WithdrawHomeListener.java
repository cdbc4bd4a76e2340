package unnamed;

import com.tortemex.news2.reward_task.bean.WithdrawHomeBean;

/**
 * Told about the answer to the withdrawal home request.
 */
public interface WithdrawHomeListener {
    void onSuccess(WithdrawHomeBean bean);

    void onFail();
}
