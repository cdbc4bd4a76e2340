package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * The row state that ChannelItemPresenter renders from: the row's item, view, position and
 * channel, and the list's feedback callback.
 */
public interface ItemHandler {
    ItemData getItemData();

    Channel getChannel();

    View getItemView();

    Context getContext();

    int getPosition();

    /**
     * The row's statistic position.
     */
    String getReferrer();

    boolean isFeedbackDisabled();

    BaseChannelPresenter.FeedbackParams createDislikeCallback(Channel channel);
}
