/*
 * Binds a list card's follow controls: a followed-state view, a follow button and a
 * negative-feedback icon. bindFollowState checks FollowUtil for the bean's followId and picks
 * bindFollowed or bindUnfollowed, which set visibility and click listeners. For a logged-in user,
 * tapping the follow button subscribes through FollowUtil. On success it sends a local broadcast
 * and rebinds the same views, so they switch to the followed state. A logged-out tap opens a login
 * dialog instead, and tapping the followed view opens a cancel-follow dialog. bindSubscribeCard
 * also registers a FollowStateListener with the presenter under the followId. All members are
 * static and keep no state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CancelFollowDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FollowBinder {

    /**
     * Same test as isSubscribeCard; the subscribe success callback uses it to choose the btnset or
     * btnsub action.
     */
    public static boolean isSubscribeItem(ItemData item) {
        return isSubscribeCard(item);
    }

    /**
     * Called from the subscribe success callback; it re-runs bindFollowState, so the views now
     * take the followed branch.
     */
    public static void rebindSubscribe(Context context, View fouceSubscribeView, View subscribeView, View negativeFeedback, View feedbackContainer
            , int position, Channel channel, SubscribeBean subscribeBean, ItemData item, BaseChannelPresenter.FeedbackParams params) {
        bindFollowState(context, fouceSubscribeView, subscribeView, negativeFeedback, feedbackContainer, position, channel, subscribeBean, item, params);
    }

    /**
     * True only when the item's ChannelItemBean has adapter type 117; a missing bean gives false.
     */
    public static boolean isSubscribeCard(ItemData item) {
        ChannelItemBean itemBean = BeanUtil.getChannelItemBean(item);
        if (null == itemBean) {
            return false;
        }
        return itemBean.getAdapterType() == 117;
    }

    public static void bindSubscribe(Context context, View fouceSubscribeView, View subscribeView, View negativeFeedback, View feedbackContainer
            , int position, Channel channel, SubscribeBean subscribeBean, ItemData item, BaseChannelPresenter.FeedbackParams params) {
        bindFollowState(context, fouceSubscribeView, subscribeView, negativeFeedback, feedbackContainer, position, channel, subscribeBean, item, params);
    }

    /**
     * A null presenter leaves every view untouched. A null subscribeBean hides both follow views
     * and binds only negative feedback, and no listener is registered.
     */
    public static void bindSubscribeCard(Context context, SubscribeBean subscribeBean, View fouceSubscribeView, View subscribeView, View negativeFeedback, View feedbackContainer
            , int position, BaseChannelPresenter presenter) {
        if (null == presenter) {
            return;
        }
        Channel channel = presenter.getChannel();
        BaseChannelPresenter.FeedbackParams params = presenter.getFeedbackParams(channel);
        ItemData item = presenter.getItemData();
        if (null == subscribeBean) {
            ViewUtils.setVisibilitySafely(fouceSubscribeView, View.GONE);
            ViewUtils.setVisibilitySafely(subscribeView, View.GONE);
            bindNegativeFeedback(context, channel, negativeFeedback, params, feedbackContainer, position, item);
            return;
        }
        bindFollowState(context, fouceSubscribeView, subscribeView, negativeFeedback, feedbackContainer, position, channel, subscribeBean, item, params);
        // The listener holds the same arguments given to bindFollowState and is registered with
        // the presenter under the bean's followId.
        FollowStateListener balanceCallback = new FollowStateListener(context, fouceSubscribeView, subscribeView, negativeFeedback, feedbackContainer
                , position, channel, subscribeBean, item, params);
        presenter.addFollowStateListener(subscribeBean.getFollowId(), balanceCallback);
    }


    /**
     * subscribeBean must not be null, since getFollowId is called on it before any check.
     */
    public static void bindFollowState(Context context, View fouceSubscribeView, View subscribeView, View negativeFeedback, View feedbackContainer
            , int position, Channel channel, SubscribeBean subscribeBean, ItemData item, BaseChannelPresenter.FeedbackParams params) {
        boolean isFollowed = FollowUtil.isFollowed(subscribeBean.getFollowId());
        if (isFollowed) {
            bindFollowed(context, fouceSubscribeView, subscribeView, negativeFeedback, subscribeBean, item);
        } else {
            bindUnfollowed(context, fouceSubscribeView, subscribeView, negativeFeedback, feedbackContainer
                    , position, channel, subscribeBean, item, params);
        }
    }

    /**
     * Feedback is hidden when the channel is null, has an empty id or disables negative feedback.
     * Otherwise a DislikeHelper is bound, with the same view serving as both icon and text, and
     * the touch area is widened by 30.
     */
    public static void bindNegativeFeedback(Context context, Channel channel, View negativeFeedback, BaseChannelPresenter.FeedbackParams params, View feedbackContainer
            , int position, ItemData item) {
        if (null == channel || TextUtils.isEmpty(channel.getId()) || !channel.isShowNegativeFeedback()) {
            ViewUtils.setVisibilitySafely(negativeFeedback, View.GONE);

        } else {
            DislikeHelper.Builder builder = DislikeHelper.createBuilder(context);
            builder.setCallback(params);
            builder.setRootView(feedbackContainer);
            builder.setDislikeIcon(negativeFeedback);
            builder.setDislikeText(negativeFeedback);
            builder.setPosition(position);
            builder.setChannel(channel);
            builder.setItemData(item);
            builder.bind();
            ChannelItemRenderUtil.expandClickArea(negativeFeedback, 30);
        }
    }

    /**
     * Only the followed view is shown; the follow button and feedback icon are both hidden in this
     * state. id and type are read at bind time, while catename and followId are read when the view
     * is clicked.
     */
    public static void bindFollowed(Context context, View fouceSubscribeView, View subscribeView, View negativeFeedback, @NonNull SubscribeBean subscribeBean, ItemData item) {
        String id = subscribeBean.getId();
        String type = subscribeBean.getType();
        ViewUtils.setVisibilitySafely(fouceSubscribeView, View.VISIBLE);
        ViewUtils.setVisibilitySafely(subscribeView, View.GONE);
        ViewUtils.setVisibilitySafely(negativeFeedback, View.GONE);
        ChannelItemRenderUtil.expandClickArea(fouceSubscribeView, 30);
        ViewUtils.setClickListenerSafely(fouceSubscribeView, v -> {
            NBSActionInstrumentation.onClickEventEnter(fouceSubscribeView);
            String cateName = subscribeBean.getCatename();
            String followId = subscribeBean.getFollowId();
            // The last argument is true for items that are not subscribe cards.
            CancelFollowDialogFragment cancelFollowDialogFragment = CancelFollowDialogFragment.newInstance(fouceSubscribeView
                    , new AddSubscribeBean(cateName, id, followId, type), !isSubscribeCard(item));
            // The dialog is shown only when context is a FragmentActivity; otherwise the click
            // shows nothing.
            if (context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                cancelFollowDialogFragment.show(fragmentManager, null);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public static void bindUnfollowed(Context context, View fouceSubscribeView, View subscribeView, View negativeFeedback, View feedbackContainer
            , int position, Channel channel, @NonNull SubscribeBean subscribeBean, ItemData item, BaseChannelPresenter.FeedbackParams params) {
        // Applies the same feedback rule as bindNegativeFeedback.
        if (null == channel || TextUtils.isEmpty(channel.getId()) || !channel.isShowNegativeFeedback()) {
            ViewUtils.setVisibilitySafely(negativeFeedback, View.GONE);
        } else {
            DislikeHelper.Builder builder = DislikeHelper.createBuilder(context);
            builder.setCallback(params);
            builder.setRootView(feedbackContainer);
            builder.setDislikeIcon(negativeFeedback);
            builder.setDislikeText(negativeFeedback);
            builder.setPosition(position);
            builder.setChannel(channel);
            builder.setItemData(item);
            builder.bind();
            ChannelItemRenderUtil.expandClickArea(negativeFeedback, 30);
        }
        // The followed view is always hidden. The follow button stays hidden, with no listener
        // set, when the bean forbids following.
        ViewUtils.setVisibilitySafely(fouceSubscribeView, View.GONE);
        if (subscribeBean.isForbidFollow()) {
            ViewUtils.setVisibilitySafely(subscribeView, View.GONE);
            return;
        }
        ChannelItemRenderUtil.expandClickArea(subscribeView, 30);
        ViewUtils.setVisibilitySafely(subscribeView, View.VISIBLE);
        // These values are captured at bind time, while the bean's type is read again at click
        // time.
        String cateName = subscribeBean.getCatename();
        String cateId = subscribeBean.getCateid();
        String followId = subscribeBean.getFollowId();
        ViewUtils.setClickListenerSafely(subscribeView, v -> {
            // Every return path below calls onClickEventExit to pair with this enter call.
            NBSActionInstrumentation.onClickEventEnter(fouceSubscribeView);
            if (ClickGuard.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String channelId = null;
            if (null != channel) {
                channelId = channel.getId();
            }
            // A logged-out user gets a login dialog extension whose ref is the channel id, and no
            // subscribe request is made.
            if (!UserManager.getInstance().isLogin()) {
                Extension extension = new Extension();
                extension.setType("login_dialog");
                extension.getPageStatisticBean().setRef(channelId);
                ChannelNavigator.navigate(context, extension, 1, null, 1000);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SubParamsBean subParams = new SubParamsBean();
            subParams.setContext(context);
            subParams.setFollowId(followId);
            subParams.setType(subscribeBean.getType());
            subParams.setStatisticId(channelId);
            subParams.setCallback(new FollowUtil.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    // The category name is encoded by StringUtil before being sent as the
                    // statistic source.
                    boolean isset = isSubscribeItem(item);
                    ActionStatistic.newActionStatistic()
                            .addId(cateId)
                            .addPty(StatisticUtil.StatisticPageType.ch.toString())
                            .addType(isset ? StatisticUtil.StatisticRecordAction.btnset : StatisticUtil.StatisticRecordAction.btnsub)
                            .addSrc(StringUtil.encodeGetParamsByUTF_8(cateName))
                            .start();
                    // Sent through LocalBroadcastManager, so only receivers in this process
                    // registered for that action get it.
                    Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    rebindSubscribe(context, fouceSubscribeView, subscribeView, negativeFeedback, feedbackContainer, position, channel,
                            subscribeBean, item, params);
                }

                @Override
                public void onFailure() {

                }
            });
            FollowUtil.subscribe(subParams);
            NBSActionInstrumentation.onClickEventExit();
        });
    }
}
