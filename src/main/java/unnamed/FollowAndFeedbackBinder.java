/*
 * Binds the follow button and the dislike icon of a channel list item. bindFollowAndFeedback reads
 * the channel, feedback parameters and item data from the presenter, refreshes the follow view,
 * registers a follow-state listener that refreshes it again on change, decides follow visibility
 * from the item's subscribe info, then hands off to the Channel overload of bindNegativeFeedback.
 * That overload wires a DislikeHelper and sets the follow view's right margin from the icon's
 * visibility. bind and the ChannelItemBean overload of bindNegativeFeedback simply call
 * bindFollowAndFeedback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.FollowStateChangedHelper;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;

public class FollowAndFeedbackBinder {
    public static void bindFollowAndFeedback(Context context,
                                             ChannelItemBean item,
                                             TextView tvFollow,
                                             ImageView ivDislike,
                                             View rootView,
                                             String channel,
                                             int position,
                                             BaseChannelPresenter channelPresenter) {
        // Without a presenter nothing is bound, so both views keep whatever state they had from a
        // previous item.
        if (channelPresenter == null) {
            return;
        }
        Channel ch = channelPresenter.getChannel();
        final BaseChannelPresenter.FeedbackParams feedbackParams = channelPresenter.getFeedbackParams(ch);
        final ItemData itemData = channelPresenter.getItemData();
        ChannelItemRenderUtil.updateFollowView(context, item, tvFollow, ch, channel);

        // The lambda captures this call's item and view; it is only registered for items that pass
        // the follow checks below.
        final FollowStateChangedHelper.FollowStateListener followStateChangedHelper = () ->
                ChannelItemRenderUtil.updateFollowView(context, item, tvFollow, ch, channel);

        // 关注
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe == null) {
            ViewUtils.setVisibilitySafely(tvFollow, View.GONE);
        } else {
            // 有subscribe信息，可能显示关注按钮
            final boolean forbidFollow = subscribe.getForbidFollow() != null &&
                    TextUtils.equals(subscribe.getForbidFollow(), "1");
            final boolean showSubscribe = !forbidFollow;

            // The button shows only when the follow id is non-empty and forbidFollow is not
            // exactly "1"; e.g. forbidFollow null or "0" with follow id "42" shows it,
            // forbidFollow "1" hides it.
            if (!TextUtils.isEmpty(subscribe.getFollowId()) && showSubscribe) {
                ViewUtils.setVisibilitySafely(tvFollow, View.VISIBLE);

                channelPresenter.observeFollowState(subscribe.getFollowId(), followStateChangedHelper);
            } else {
                // 不显示关注按钮
                ViewUtils.setVisibilitySafely(tvFollow, View.GONE);
            }
        }

        // 反馈
        bindNegativeFeedback(context, ch, tvFollow, ivDislike, position, rootView, feedbackParams, itemData);
    }

    public static void bind(Context context, ChannelItemBean item, TextView tvFollow, ImageView ivDislike, View rootView,
                            String channel, int position, BaseChannelPresenter channelPresenter) {
        bindFollowAndFeedback(context, item, tvFollow, ivDislike, rootView, channel, position, channelPresenter);
    }

    public static void bindNegativeFeedback(Context context, ChannelItemBean item, TextView tvFollow, ImageView ivDislike, View rootView,
                                            String channel, int position, BaseChannelPresenter channelPresenter) {
        bindFollowAndFeedback(context, item, tvFollow, ivDislike, rootView, channel, position, channelPresenter);
    }

    public static void bindNegativeFeedback(final Context context, Channel ch,
                                  TextView followView, ImageView ivDislike,
                                  int position, View rootView, BaseChannelPresenter.FeedbackParams feedbackParams, ItemData itemData) {
        // 频道允许时才显示负反馈功能
        if (ch != null && !TextUtils.isEmpty(ch.getId()) && ch.isShowNegativeFeedback()) {
            final DislikeHelper.Builder mDislikeBuilder = DislikeHelper.createBuilder(context);
            mDislikeBuilder.setCallback(feedbackParams);
            mDislikeBuilder.setRootView(rootView);
            mDislikeBuilder.setDislikeIcon(ivDislike);
            mDislikeBuilder.setDislikeText(ivDislike);
            mDislikeBuilder.setPosition(position);
            mDislikeBuilder.setChannel(ch);
            mDislikeBuilder.setItemData(itemData);
            mDislikeBuilder.bind();

            // Visibility is read after bind() so it reflects what the helper decided; an INVISIBLE
            // icon matches neither branch and leaves the margin unchanged.
            if (ivDislike.getVisibility() == View.GONE) {
                // 未显示负反馈图标时，把关注按钮推到右侧
                setRightMargin(followView, ScreenUtil.dip2px(context, 15.0F));
            } else if (ivDislike.getVisibility() == View.VISIBLE) {
                // 显示时，right margin=0
                setRightMargin(followView, 0);
            }
        } else {
            ivDislike.setVisibility(View.GONE);
            // 不显示负反馈时，直接把关注按钮推到右侧
            setRightMargin(followView, ScreenUtil.dip2px(context, 15.0F));
        }
    }

    /**
     * Casts the layout params to LinearLayout.LayoutParams, so the view must sit in a LinearLayout
     * or the cast throws; the value is in pixels, e.g. 15dp converted by dip2px above.
     */
    public static void setRightMargin(TextView view, int before) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = before;
    }
}
