package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * The statistic names of how a list item shows: its show type (its style's view), its source
 * (its author's name, else its source) and the page type a link leads to (the link's type).
 */
public final class ItemShowTypeHelper {

    private ItemShowTypeHelper() {
    }

    public static String getShowType(ChannelItemBean item) {
        if (item == null || item.getStyle() == null || TextUtils.isEmpty(item.getStyle().getView())) {
            return "";
        }
        return item.getStyle().getView();
    }

    public static String getSrc(ChannelItemBean item) {
        if (item == null) {
            return "";
        }
        if (item.getSubscribe() != null && !TextUtils.isEmpty(item.getSubscribe().getCatename())) {
            return item.getSubscribe().getCatename();
        }
        return item.getSource() == null ? "" : item.getSource();
    }

    public static String getPageType(String linkType) {
        return linkType == null ? "" : linkType;
    }
}
