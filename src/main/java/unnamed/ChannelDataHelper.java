package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;

import java.util.List;

/**
 * Readies a loaded channel page for the list: every row of the "list" unit that the server gave
 * no statistic position gets its place in the page (1, 2, ...).
 */
public final class ChannelDataHelper {

    private ChannelDataHelper() {
    }

    public static void prepare(ChannelListUnits units) {
        if (units == null) {
            return;
        }
        List<ChannelItemBean> items = units.getData();
        for (int i = 0; i < items.size(); i++) {
            ChannelItemBean item = items.get(i);
            if (item != null && TextUtils.isEmpty(item.getStatisticPosition())) {
                item.setStatisticPosition(String.valueOf(i + 1));
            }
        }
    }

    public static void process(ChannelListUnits units) {
        prepare(units);
    }
}
