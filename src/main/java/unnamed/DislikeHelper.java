/*
 * Decides whether a feed item shows a dislike control and handles taps on it. A Builder, cloned
 * from a shared prototype by createBuilder, collects the views, item, channel and callback, and
 * build() makes a helper. bindView either hides both dislike views or shows them and connects the
 * text view's click to onDislikeClick. A click records a dislike statistic, then either hands the
 * deletion straight to the callback when showFlag is set or opens one of two dialogs anchored at
 * the icon's position in the window.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class DislikeHelper {

    /**
     * Builder 原型, {@link #createBuilder(Context)} 时克隆后再设置 context
     */
    public static Builder builderPrototype = new Builder();
    public final BaseChannelPresenter.FeedbackParams callback;
    @Nullable
    public final View rootView;
    @Nullable
    public final View dislikeText;
    @Nullable
    public final View dislikeIcon;
    @NonNull
    public final Context context;
    public final ItemData itemData;
    public final ChannelItemBean itemBean;
    public final int position;
    /**
     * When set and a callback exists, a click deletes through the callback instead of opening a
     * dialog.
     */
    public final boolean showFlag;
    public final Channel channel;

    public DislikeHelper(@NonNull Context context, BaseChannelPresenter.FeedbackParams callback,
                          View rootView, View dislikeIcon, View dislikeText, ItemData itemData,
                          Channel channel, int position, boolean showFlag) {
        this.context = context;
        this.callback = callback;
        this.rootView = rootView;
        this.dislikeIcon = dislikeIcon;
        this.dislikeText = dislikeText;
        this.itemData = itemData;
        // itemBean is derived from itemData here and may be null; every method that uses it checks
        // it first.
        this.itemBean = BeanUtil.getChannelItemBean(itemData);
        this.channel = channel;
        this.position = position;
        this.showFlag = showFlag;
    }

    /**
     * 从原型克隆 Builder 并设置 context, 克隆失败时新建
     */
    public static Builder createBuilder(Context context) {
        // The helper's context is non-null, so a null context is rejected before any builder is
        // made.
        if (context == null) throw new NullPointerException("context must not null.");
        try {
            // The clone is a shallow field copy, so values set on builderPrototype carry into each
            // new builder; if cloning throws, a fresh empty Builder is used and those values are
            // lost.
            return Builder.applyContext((Builder) builderPrototype.clone(), context);
        } catch (Exception e) {
            return Builder.applyContext(new Builder(), context);
        }
    }

    public final ArrayList<FeedBackReason> getFeedbackReasons() {
        ArrayList<FeedBackReason> feedBackReasons = new ArrayList<>();
        // Returns an empty list when there is no item or no style; otherwise whatever the style's
        // getFeedbackreason returns is passed through.
        if (itemBean == null) return feedBackReasons;
        ChannelStyle style = itemBean.getStyle();
        if (style == null) return feedBackReasons;
        return style.getFeedbackreason();
    }

    /**
     * True only when every check passes: item and channel exist, the channel id is non-empty, the
     * channel allows negative feedback, a callback exists, an icon view exists, ChannelUtil
     * enables dislike for the channel, the adapter type is not 18, the style type allows it and
     * the not-show reason is not 2. Without an icon view the result is false.
     */
    public final boolean shouldShowDislike() {
        if (itemBean == null) return false;
        if (channel == null) return false;
        if (TextUtils.isEmpty(channel.getId())) return false;
        if (!channel.isShowNegativeFeedback()) return false;
        if (callback == null) return false;
        if (dislikeIcon != null) {
            if (ChannelUtil.isDislikeEnabled(channel)) {
                if (itemBean.getAdapterType() == 18) return false;
        	    if (!itemBean.showDislikeByStyleType()) return false;
                //不显示这些按钮
                return itemBean.getNotShowDislikeReason() != 2;
            } else {
                return false;
            }
        }
        return false;
    }

    public void bindView() {

        // With no root view nothing is changed, not even hiding the dislike views.
        if (rootView == null) return;

        if (!shouldShowDislike()) {
            if (dislikeText != null) dislikeText.setVisibility(View.GONE);
            if (dislikeIcon != null) dislikeIcon.setVisibility(View.GONE);
            return;
        }

        // Only the text view gets a click listener; when build() put a single view into both
        // slots, that view is the click target.
        if (dislikeIcon != null) dislikeIcon.setVisibility(View.VISIBLE);
        if (dislikeText != null) {
            dislikeText.setVisibility(View.VISIBLE);
            dislikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the handler, so onDislikeClick must stay
                    // between them.
                    NBSActionInstrumentation.onClickEventEnter(v);
                    onDislikeClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * 处理不喜欢按钮的点击, 也可在外部直接调用
     */
    public void onDislikeClick() {
        if (itemBean == null) return;
        String staticId;
        // Ads are reported by their ad id, other items by their static id.
        if (itemBean.isAd()) {
            staticId = itemBean.getAdId();
        } else {
            staticId = itemBean.getStaticId();
        }

        // A missing token or sim id is sent as an empty string rather than null.
        String recomToken = TextUtils.isEmpty(itemBean.getRecomToken()) ? "" : itemBean.getRecomToken();
        String simId = TextUtils.isEmpty(itemBean.getSimId()) ? "" : itemBean.getSimId();
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.rdislike)//操作类型
                .addId(staticId)//Item Id
                .addRecomToken(recomToken)
                .addSimId(simId)
                .start();

        // With showFlag and a callback, the item is removed as a del_click action and no dialog
        // opens; with showFlag but no callback the code falls through to the dialog path.
        if (showFlag) {
            if (callback != null) {
                callback.onAction(R.id.del_click, position, itemData);
                return;
            }
        }
        // Only a not-show reason of 1 selects the plain DislikeDialog; any other value opens the
        // reason dialog.
        int hideReason = itemBean.getNotShowDislikeReason() == 1 ? 1 : 0;
        // Both dialogs are anchored at the icon, so without one the click ends after the statistic
        // is sent.
        if (dislikeIcon == null) return;

        // (screenX,  screenY) 相对于窗口左上角(0,0)
        int[] screenPoint = new int[2];
        dislikeIcon.getLocationInWindow(screenPoint);
        // The anchor is the icon's content box: window position moved by the left and top padding,
        // height minus the vertical padding. For example, location (100, 400), padding 8 on each
        // side and measured height 48 give anchor (108, 408) with height 32.
        int anchorXAdj = screenPoint[0] + dislikeIcon.getPaddingLeft();
        int anchorYAdj = screenPoint[1] + dislikeIcon.getPaddingTop();
        int anchorHeightAdj = dislikeIcon.getMeasuredHeight() - dislikeIcon.getPaddingTop() - dislikeIcon.getPaddingBottom();

        String channelId = "";
        if (null != channel) {
            channelId = channel.getId();
        }

        if (hideReason != 0) {
            // Both dialogs get the same anchor, channel id, callback, item and position; only the
            // reason dialog also gets the feedback reason list.
            DialogUtils.showDialogSafely(new DislikeDialog(context, anchorXAdj, anchorYAdj, anchorHeightAdj, channelId, callback, itemBean, itemData, position));
        } else {
            DialogUtils.showDialogSafely(new DislikeReasonDialog(context, getFeedbackReasons(), anchorXAdj, anchorYAdj, anchorHeightAdj, callback, itemBean, itemData, position, channelId));
        }
    }

    /**
     * Mutable holder for DislikeHelper arguments whose setters return this for chaining; bind()
     * and performDislikeClick() each build a new helper from the current values.
     */
    public static class Builder implements Cloneable {
        public View rootView;
        public boolean showFlag = false;

        public BaseChannelPresenter.FeedbackParams callback;
        public View dislikeIcon, dislikeText;
        public Context context;
        public Channel channel;
        public ItemData itemData;
        public int position;

        public Builder() {}

        /**
         * Static form of setContext, used by createBuilder on both the cloned builder and the
         * fallback.
         */
        public static Builder applyContext(Builder builder, Context context) {
            return builder.setContext(context);
        }

        public Builder setCallback(BaseChannelPresenter.FeedbackParams callback) {
            this.callback = callback;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDislikeIcon(View dislikeIcon) {
            this.dislikeIcon = dislikeIcon;
            return this;
        }

        public Builder setDislikeText(View dislikeText) {
            this.dislikeText = dislikeText;
            return this;
        }

        public Builder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public void bind() {
            build().bindView();
        }

        public void performDislikeClick() {
            build().onDislikeClick();
        }

        public Builder setItemData(ItemData itemData) {
            this.itemData = itemData;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public final Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * build() writes the paired view back into this builder, so later builds keep it. For
         * example, setting only dislikeText makes that view both icon and text, and it then
         * becomes visible and clickable in bindView.
         */
        public final DislikeHelper build() {
            // 只设置了其中一个时, 图标和文字共用同一个 View
            if ((dislikeIcon == null && dislikeText != null) || (dislikeIcon != null && dislikeText == null)) {
                if (dislikeIcon != null) {
                    dislikeText = dislikeIcon;
                } else {
                    dislikeIcon = dislikeText;
                }
            }
            return new DislikeHelper(context, callback, rootView, dislikeIcon, dislikeText,
                    itemData, channel, position, showFlag);
        }
    }
}
