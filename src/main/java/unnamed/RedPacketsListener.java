package unnamed;

import com.tortemex.news2.reward_task.bean.TenRedPacketsBean;

/**
 * Told about the answer to the ten-red-packets list request.
 */
public interface RedPacketsListener {
    void onRequestRedPacketsListSuccess(TenRedPacketsBean bean);

    void onRequestRedPacketsListFail();
}
