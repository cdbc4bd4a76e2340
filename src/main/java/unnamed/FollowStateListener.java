/*
 * Keeps one row's follow buttons in step with the stored follow state of its author. It holds
 * every argument FollowBinder.bindFollowState needs. Each time FollowStateChangedHelper reports a
 * change, it passes them back unchanged, so the row is bound again from the current state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.FollowStateChangedHelper;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * Shows a row's follow buttons again whenever the follow state of its author changes
 * (registered by FollowBinder.bindSubscribeCard).
 */
public class FollowStateListener implements FollowStateChangedHelper.OnFollowStateChangedListener {
    private final Context context;
    private final View followView;
    private final View subscribeView;
    private final View negativeFeedback;
    private final View feedbackContainer;
    /**
     * The row's position as given at registration; the field is final and is never refreshed.
     */
    private final int position;
    private final Channel channel;
    private final SubscribeBean subscribeBean;
    private final ItemData item;
    private final BaseChannelPresenter.FeedbackParams params;

    public FollowStateListener(Context context, View followView, View subscribeView, View negativeFeedback, View feedbackContainer,
                               int position, Channel channel, SubscribeBean subscribeBean, ItemData item,
                               BaseChannelPresenter.FeedbackParams params) {
        this.context = context;
        this.followView = followView;
        this.subscribeView = subscribeView;
        this.negativeFeedback = negativeFeedback;
        this.feedbackContainer = feedbackContainer;
        this.position = position;
        this.channel = channel;
        this.subscribeBean = subscribeBean;
        this.item = item;
        this.params = params;
    }

    @Override
    public void onFollowStateChanged() {
        // Runs on every notification for this author, with no check of what changed, so the rebind
        // has to be harmless to repeat.
        FollowBinder.bindFollowState(context, followView, subscribeView, negativeFeedback, feedbackContainer, position, channel,
                subscribeBean, item, params);
    }
}
