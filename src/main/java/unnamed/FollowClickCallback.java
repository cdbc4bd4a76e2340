package unnamed;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.VideoChannelItemViewHolder;

/**
 * Shows the result of a tap on a video row's follow button: a follow or unfollow that succeeds
 * turns the button to the new state.
 */
public class FollowClickCallback implements FollowUtil.SubscribeCallback {
    private final VideoChannelItemBinder binder;
    private final boolean wasFollowed;

    public FollowClickCallback(VideoChannelItemBinder binder, boolean wasFollowed, VideoChannelItemViewHolder holder,
                               SubscribeBean subscribe, ChannelItemBean item) {
        this.binder = binder;
        this.wasFollowed = wasFollowed;
    }

    @Override
    public void onSuccess() {
        binder.updateFollowButton(!wasFollowed);
    }
}
