package unnamed;

import com.tortemex.news2.reward_task.bean.SignResultBean;

/**
 * Told about the answer to a sign-in or sign-again request.
 */
public interface SignListener {
    void onSuccess(SignResultBean bean);

    void onFailed();
}
