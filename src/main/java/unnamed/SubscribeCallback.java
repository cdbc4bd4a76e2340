package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.TopicChannelViewHolder;
import com.ifext.newvideo.R;

/**
 * Told how a follow (FollowUtil) or a channel subscription (ChannelManager.toggleSubscribe)
 * ended. Made with a row of SubscriptionAdapter or BigTopicRender, it shows the new follow state
 * on that row.
 */
public class SubscribeCallback implements FollowUtil.SubscribeCallback, ChannelOperateListener {
    private final View checkView;
    private final boolean wasFollowed;
    private final TopicChannelViewHolder holder;

    public SubscribeCallback() {
        this(null, false, null);
    }

    /**
     * For a row of SubscriptionAdapter: a follow or unfollow that succeeds turns its check box.
     */
    public SubscribeCallback(SubscriptionAdapter adapter, View checkView, int index) {
        this(checkView, false, null);
    }

    /**
     * For a topic row of BigTopicRender: a follow or unfollow that succeeds shows the new state
     * on its follow icon.
     */
    public SubscribeCallback(BigTopicRender render, ChannelItemBean item, boolean wasFollowed, TopicChannelViewHolder holder, Context context) {
        this(null, wasFollowed, holder);
    }

    private SubscribeCallback(View checkView, boolean wasFollowed, TopicChannelViewHolder holder) {
        this.checkView = checkView;
        this.wasFollowed = wasFollowed;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        if (checkView instanceof Checkable) {
            ((Checkable) checkView).toggle();
        }
        if (holder != null && holder.channelCheckBox != null) {
            holder.channelCheckBox.setImageResource(wasFollowed ? R.drawable.iv_follow_top : R.drawable.iv_followed_top);
        }
    }

    // ---- channel subscriptions

    public void onAdded(Channel channel) {
    }

    public void onRemoved(Channel channel) {
    }

    public void onOperationFailed() {
    }

    @Override
    public void onChannelAdded(Channel channel) {
        onAdded(channel);
    }

    @Override
    public void onChannelRemoved(Channel channel) {
        onRemoved(channel);
    }

    @Override
    public void onOperateFailed() {
        onOperationFailed();
    }
}
