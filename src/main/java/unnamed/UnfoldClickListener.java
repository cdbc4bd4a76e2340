/*
 * Expands a folded topic group when its row is tapped, handing the item and the holder's topic
 * view to BigTopicRender.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.TopicChannelViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * A tap on a folded topic group shows all of its rows (BigTopicRender.showUnfoldedGroup).
 */
public class UnfoldClickListener implements View.OnClickListener {
    private final BigTopicRender render;
    private final ChannelItemBean item;
    private final TopicChannelViewHolder holder;

    public UnfoldClickListener(BigTopicRender render, Context context, ChannelItemBean item, Channel channel, TopicChannelViewHolder holder) {
        this.render = render;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The click is bracketed by the NBS instrumentation enter and exit calls, which run even
        // when the guard below skips the work.
        NBSActionInstrumentation.onClickEventEnter(v);
        // Nothing unfolds without an item, a holder or its topic view.
        if (item != null && holder != null && holder.topicItem != null) {
            render.showUnfoldedGroup(item, holder.topicItem);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
