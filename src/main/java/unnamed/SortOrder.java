package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.Comparator;

/**
 * The order of a list of channel items by a key; key 0 is the update time ("yyyy-MM-dd HH:mm:ss"
 * texts compare in time order). Items without the key go last.
 */
public class SortOrder implements Comparator<ChannelItemBean> {
    public static final int BY_UPDATE_TIME = 0;

    public final int key;
    public final boolean descending;

    public SortOrder(int key, boolean descending) {
        this.key = key;
        this.descending = descending;
    }

    @Override
    public int compare(ChannelItemBean a, ChannelItemBean b) {
        String x = a == null ? null : a.getUpdateTime();
        String y = b == null ? null : b.getUpdateTime();
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        return descending ? y.compareTo(x) : x.compareTo(y);
    }
}
