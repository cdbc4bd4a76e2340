/*
 * Bundles what a presenter needs to draw a row nested in another row: the context, the row's view
 * and position, its holder, the row's data of type T and its channel, all as final fields set once
 * in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

/**
 * The state of a row that a presenter renders inside another row (BaseChannelPresenter.bindItem).
 */
public class ChannelItemContext<T> {
    public final Context context;
    public final View itemView;
    public final int position;
    public final BaseChannelViewHolder holder;
    public final T item;
    public final Channel channel;

    public ChannelItemContext(Context context, View itemView, int position, BaseChannelViewHolder holder, T item, Channel channel) {
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.holder = holder;
        this.item = item;
        this.channel = channel;
    }
}
