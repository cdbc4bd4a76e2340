package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

/**
 * The line style a list row asks for under it ("bold", "thin" or "none"; null when it gives none),
 * and the ordering of a card's items.
 */
public final class BottomLineUtil {

    private BottomLineUtil() {
    }

    public static String getLineStyle(ChannelItemBean item) {
        if (item == null || item.getBottomLineTheme() == null) {
            return null;
        }
        return item.getBottomLineTheme().getBottomLineStyle();
    }

    public static String getStyle(ChannelItemBean item) {
        return getLineStyle(item);
    }

    public static void sortItems(List<ChannelItemBean> items, SortOrder order) {
        SortUtil.sort(items, order);
    }
}
