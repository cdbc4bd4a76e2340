package unnamed;

import com.tortemex.news2.reward_task.bean.SignItem;

/**
 * Told about a tap on a day of the newbie check-in: the day and its position.
 */
public interface SignItemClickListener {
    default void onItemClick(SignItem item, int position) {
        onSignItemClick(item, position);
    }

    void onSignItemClick(SignItem item, int position);
}
