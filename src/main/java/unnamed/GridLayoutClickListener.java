/*
 * Binds the tap on one grid picture to the row binder. The constructor fixes the item, channel,
 * statistics position and picture index, and each click hands them all to openPopup, so index
 * decides which picture the popup opens at.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * A tap on one picture of a post's picture grid opens the post's pictures at that picture
 * (WeibostyleItemBinder.openPopup).
 */
public class GridLayoutClickListener implements View.OnClickListener {
    private final WeibostyleItemBinder binder;
    private final Context context;
    private final ChannelItemBean item;
    private final Channel channel;
    private final String statPosition;
    private final int index;

    public GridLayoutClickListener(WeibostyleItemBinder binder, Context context, ChannelItemBean item, Channel channel,
                                   String statPosition, int index) {
        this.binder = binder;
        this.context = context;
        this.item = item;
        this.channel = channel;
        this.statPosition = statPosition;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handling so the click instrumentation records it;
        // exit runs only if openPopup returns normally.
        NBSActionInstrumentation.onClickEventEnter(v);
        binder.openPopup(context, item, channel, statPosition, index);
        NBSActionInstrumentation.onClickEventExit();
    }
}
