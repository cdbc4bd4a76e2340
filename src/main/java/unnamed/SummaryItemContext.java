package unnamed;

import com.tortemex.news2.bean.Channel;

/**
 * Where a summary row is shown: the key of its channel item, the item's position, and the channel.
 */
public class SummaryItemContext {
    public String itemKey;
    public int position;
    public Channel channelContext;
}
