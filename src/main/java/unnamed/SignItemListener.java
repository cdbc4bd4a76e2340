/*
 * Callback for a click on a SignItem, passed together with its int sign status.
 */
package unnamed;

import com.tortemex.news2.reward_task.bean.SignItem;

public interface SignItemListener {
    void onSignItemClick(SignItem item,int sign_status);
}
