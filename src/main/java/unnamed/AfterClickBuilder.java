package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

/**
 * What a tap on a list item hands on to its opening: the item, the link to open (the item's own
 * unless set), the channel it was in, its statistic identity and its title to grey out.
 */
public class AfterClickBuilder {
    public final Context context;
    public final ChannelItemBean item;
    public Extension link;
    public Channel channel;
    public String identity;
    public TextView titleView;

    public AfterClickBuilder(Context context, ChannelItemBean item) {
        this.context = context;
        this.item = item;
        this.link = item == null ? null : item.getLink();
    }

    public AfterClickBuilder setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    public AfterClickBuilder setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    public AfterClickBuilder setLink(Extension link) {
        this.link = link;
        return this;
    }

    public AfterClickBuilder setTitleView(TextView titleView) {
        this.titleView = titleView;
        return this;
    }
}
