package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.util.StatisticUtil;

/**
 * The header cards of the headline list: the "followlist" unit's card of sources to follow above the
 * list's other headers (top), the "recommendlist" unit's below them (bottom), each a
 * FollowRecommendCard. A load of the first page or a refresh rebinds them, a further page ("up")
 * leaves them; a container whose unit is missing is emptied. Following from a card reloads the list.
 */
public class ListHeaderBinder {

    public static void bind(FrameLayout top, FrameLayout bottom, int followListIndex, int recommendIndex, String action,
                            ChannelListUnits units, Channel channel, Runnable reload) {
        if ("up".equals(action)) {
            return;
        }
        bindCard(top, unitAt(units, followListIndex), channel, reload);
        bindCard(bottom, unitAt(units, recommendIndex), channel, reload);
    }

    public static ChannelListUnit unitAt(ChannelListUnits units, int index) {
        return units == null || index < 0 || index >= units.size() ? null : units.get(index);
    }

    public static void bindCard(FrameLayout container, ChannelListUnit unit, Channel channel, Runnable reload) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (unit == null) {
            return;
        }
        FollowRecommendCard card = new FollowRecommendCard(container.getContext(),
                StatisticUtil.StatisticPageType.ch.toString(), channel == null ? null : channel.getId(), unit, () -> {
            if (reload != null) {
                reload.run();
            }
        });
        View view = card.getRootView();
        if (view != null) {
            container.addView(view);
        }
    }
}
