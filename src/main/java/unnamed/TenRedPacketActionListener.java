package unnamed;

import com.tortemex.news2.reward_task.bean.TenRedPacketItem;

/**
 * Told about a red packet to open: tapped by the user, or opened when its countdown ended.
 */
public interface TenRedPacketActionListener {
    void onManualClickItem(TenRedPacketItem item, int position);

    void onAutoClickItem(TenRedPacketItem item, int position);
}
