package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * Extra data sent with ad exposure reports.
 */
public class Util {

    /** The item's statistic id, "" without an item. */
    public static String getExposureExtra(ChannelItemBean item) {
        return item == null || item.getStaticId() == null ? "" : item.getStaticId();
    }
}
