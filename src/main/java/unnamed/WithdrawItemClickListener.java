package unnamed;

import com.tortemex.news2.reward_task.bean.WithdrawItem;

/**
 * Told about a tap on a withdrawal amount: the amount and its position.
 */
public interface WithdrawItemClickListener {
    void onItemClick(WithdrawItem item, int position);
}
