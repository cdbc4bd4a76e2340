package unnamed;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.VideoImmersionViewHolder;

/**
 * Shows the result of a tap on an immersive video row's follow button: a follow or unfollow that
 * succeeds turns the button to the new state.
 */
public class FollowResultCallback implements FollowUtil.SubscribeCallback {
    private final VideoImmersionItem item;
    private final boolean wasFollowed;

    public FollowResultCallback(VideoImmersionItem item, boolean wasFollowed, VideoImmersionViewHolder holder,
                                ChannelItemBean data, SubscribeBean subscribe) {
        this.item = item;
        this.wasFollowed = wasFollowed;
    }

    @Override
    public void onSuccess() {
        item.updateFollowButton(!wasFollowed);
    }
}
