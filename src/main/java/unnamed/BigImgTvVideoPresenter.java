/*
 * Binds a channel feed item into a big-image video card with an embedded player, and acts as that
 * player's VideoPlayerCallback. bindItem fills the labels, title, duration, source and time line,
 * and navigation row. It also copies hostContext and viewHolder into the public context and holder
 * fields. openItem, showVideoView and hideVideoView read those two fields, so they rely on at
 * least one earlier bind. Card and comment clicks go through openItem, which releases the player,
 * fills page statistics on the item's link and opens it. Mask clicks either open the item or start
 * playback, depending on the video type chosen during binding.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgTvVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;

public class BigImgTvVideoPresenter extends BaseChannelPresenter<BigImgTvVideoViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback {

    /**
     * Assigned only in bindItem and null before that; showVideoView and hideVideoView check holder
     * for null, while openItem uses holder and context without a check.
     */
    public BigImgTvVideoViewHolder holder;
    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.video_square_tv_big_img_item;
    }

    @Override
    public BigImgTvVideoViewHolder createViewHolder(final View rootView) {
        return new BigImgTvVideoViewHolder(rootView);
    }

    @Override
    public BaseChannelVideoViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Returns null until a view holder exists, so callers must handle a missing player frame.
     */
    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        if (viewHolder != null) {
            return viewHolder.playerFrame;
        } else {
            return null;
        }
    }

    @Override
    public void bindItem() {
        // An already bound presenter is not rebound, so the listeners, video info and texts from
        // the first bind stay in place.
        if (isBound()) {
            return;
        }
        final ChannelItemBean item = itemData.getData();
        if (item == null) {
            return;
        }
        context = hostContext;
        holder = viewHolder;

        ChannelItemRenderUtil.bindTopLabel(context, item, channelId, channel, viewHolder.topLabelLayout, viewHolder.topLabelIcon, viewHolder.topLabelArrow, viewHolder.topLabelText);
        ChannelItemRenderUtil.bindSummaryComment(hostContext, item, channelId, channel, viewHolder.summaryCommentLayout, viewHolder.summaryLayout, viewHolder.summaryText, viewHolder.upCommentLayout, viewHolder.upCommentText, viewHolder.upAvatar);

        final VideoInfo info = VideoTypeUtil.createVideoInfo(item);
        // The playable type is chosen only when phvideo exists, its currentPlay is exactly "1",
        // and the built info has a non-empty URL. For example, currentPlay "1" with an empty URL
        // still yields "video_big_img_not_play", which makes the mask click open the item instead
        // of playing.
        if (item.getPhvideo() != null && "1".equals(item.getPhvideo().getCurrentPlay()) && !TextUtils.isEmpty(info.getUrl())) {
            info.setVideoType("video_big_img_play_cool_boot");
        } else {
            info.setVideoType("video_big_img_not_play");
        }

        holder.playerFrame.setOriginVideoInfo(info);
        // Registers this presenter as the render callback, so the player can toggle the mask
        // through showVideoView and hideVideoView.
        holder.playerFrame.setMediaPlayerRenderHandlerCallback(this);
        holder.playerFrame.setOnControllerListener(controllerListener);
        holder.playerFrame.setOnStateChangedListener(stateChangedListener);
        holder.playerFrame.setPosition(position);
        VideoTypeUtil.configurePlayer(holder.playerFrame, true);

        if (ScreenUtil.shouldTrackPlayer()) {
            ViewExposureUtil.trackPlayer(holder.playerFrame);
        }

        holder.leftText.setText(info.getTitle());
        ViewExposureUtil.trackTitle(holder.leftText);

        // Duration is null when there is no phvideo; if the formatted result is empty, the
        // duration label is hidden rather than left showing a previous value.
        String duration = item.getPhvideo() != null ? item.getPhvideo().getLength() : null;
        String formatDuration = ChannelItemRenderUtil.formatDuration(duration);
        if (!TextUtils.isEmpty(formatDuration)) {
            viewHolder.flowDurationText.setVisibility(View.VISIBLE);
            viewHolder.flowDurationText.setText(formatDuration);
            ViewExposureUtil.trackDuration(viewHolder.flowDurationText);
        } else {
            viewHolder.flowDurationText.setVisibility(View.GONE);
        }

        // The mask click uses the video type fixed during binding. The non-playing type opens the
        // item. Otherwise, a non-null pendingVideo makes it play this info directly. Without a
        // pendingVideo, the click goes to the action listener, or falls back to opening the item
        // when no listener is set.
        viewHolder.maskLayer.setOnClickListener(v -> {
            if ("video_big_img_not_play".equals(info.getVideoType())) {
                openItem(item, position, channel, false);
            } else {
                if (pendingVideo != null) {
                    playVideoInfo(this, info);
                    return;
                }

                final ChannelActionListener listener = BigImgTvVideoPresenter.this.actionListener;
                if (listener != null) {
                    listener.onPlayClicked(viewHolder);
                } else {
                    openItem(item, position, channel, false);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item, position, channel, false);
            }
        });
        // Opens with directToComment true; openItem passes that flag to the link only for
        // "phvideo" links.
        viewHolder.leftCommentText.setOnClickListener(v -> openItem(item, position, channel, true));

        bindItemInfo(viewHolder, item);
        ChannelItemRenderUtil.bindExposureStatistic(getStatisticSource(channel), viewHolder.itemView, item, context, position, channel);
        ChannelItemRenderUtil.bindItemHeader(context, item, viewHolder.itemHeaderLayout, channel, channelId);
        ChannelItemRenderUtil.bindSquareHeader(hostContext, item, viewHolder.squareHeaderLayout, channel, channelId);
        bindNavigation(hostContext, viewHolder, item);
        ViewExposureUtil.trackText(viewHolder.resourceDescText);
    }

    /**
     * Only the item header is re-rendered; all other views keep what bindItem set.
     */
    @Override
    public void refreshItemData() {
        ChannelItemRenderUtil.bindItemHeader(hostContext, itemData.getData(), viewHolder.itemHeaderLayout, channel, channelId);
    }

    @Override
    public void onAttachPlayer() {
        ChannelLifecycle.attachPlayer(this);
    }

    /**
     * Hides the whole navigation row when both title and icon are empty; otherwise each of them is
     * shown or hidden on its own.
     */
    public final void bindNavigation(Context context, BigImgTvVideoViewHolder holder, ChannelItemBean item) {
        if (TextUtils.isEmpty(item.getNavigationTitle())
                && TextUtils.isEmpty(item.getNavigationIcon())) {
            holder.navigationLayout.setVisibility(View.GONE);
            return;
        }
        holder.navigationLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(item.getNavigationTitle())) {
            holder.navigationTitleText.setVisibility(View.GONE);
        } else {
            holder.navigationTitleText.setVisibility(View.VISIBLE);
            holder.navigationTitleText.setText(item.getNavigationTitle());
        }

        if (TextUtils.isEmpty(item.getNavigationIcon())) {
            holder.navigationIconImage.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.prepareNavigationIcon(context, holder.navigationIconImage);
            holder.navigationIconImage.setVisibility(View.VISIBLE);
            holder.navigationIconImage.setImageUrl(item.getNavigationIcon());
        }
    }

    public final void bindItemInfo(final BigImgTvVideoViewHolder holder, final ChannelItemBean item) {
        ChannelItemRenderUtil.bindThumb(holder.thumb, item);
        final RecomTag recomTag = ChannelItemRenderUtil.getRecomTag(item);
        boolean isRecomReason = ChannelItemRenderUtil.hasRecomTag(recomTag);
        if (isRecomReason) {
            ChannelItemRenderUtil.bindRecomTag(recomTag, holder.recomReasonLayout, holder.recomReasonIcon, holder.recomReasonName);
        } else {
            holder.recomReasonLayout.setVisibility(View.GONE);
        }
        ChannelItemRenderUtil.bindTitle(context, item, holder.leftText);

        // The text is cleared first so a recycled view never keeps an old source. The subscription
        // category name takes precedence, and the plain source is used only when no category name
        // was set.
        holder.resourceDescText.setText("");
        boolean visibleSource = false;
        if (item.getSubscribe() != null
                && !TextUtils.isEmpty(item.getSubscribe().getCatename())) {
            holder.resourceDescText.setText(item.getSubscribe().getCatename());
            visibleSource = true;
        }
        if (!visibleSource && !TextUtils.isEmpty(item.getSource())) {
            holder.resourceDescText.setText(item.getSource());
            visibleSource = true;
        }
        //NOTE 订阅号
        ViewExposureUtil.trackText(holder.resourceDescText);
        /****************跟帖打底和显示时间参数*****************/
        boolean showComment = ChannelItemRenderUtil.bindCommentCount(holder.leftCommentText, item.getShowCommentsall());
        // The time line is dropped only when a recommendation tag, a source text and a comment
        // count are all shown. Otherwise it appears when a display time exists and the item type
        // is not "advert".
        if (isRecomReason && visibleSource && showComment) {
            //条件都满足的情况下，隐藏时间打底参数
            holder.leftMessageText.setVisibility(View.GONE);
            return;
        }
        String time = DateUtil.getDisplayTime(item);
        String itemType = item.getType();
        if (!TextUtils.isEmpty(time) && !"advert".equals(itemType)) {
            holder.leftMessageText.setVisibility(View.VISIBLE);
            holder.leftMessageText.setText(time);
        } else {
            holder.leftMessageText.setVisibility(View.GONE);
        }
        //NOTE 时间打底
        ViewExposureUtil.trackText(holder.leftMessageText);
        /**************跟帖时间打底end***************/
    }

    /**
     * The listener is notified and the player released before the link is checked, so a missing
     * link still stops playback but opens nothing.
     */
    public final void openItem(ChannelItemBean clickedBean, int position, Channel channel, boolean directToComment) {
        ChannelActionListener listener = this.actionListener;
        if (listener != null) {
            listener.onItemOpen();
        }
        releasePlayer();

        Extension link = clickedBean.getLink();
        String documentId = clickedBean.getDocumentId();
        if (link == null) {
            return;
        }
        PageStatisticBean statBean = link.getPageStatisticBean();
        // Each open overwrites these statistic fields on the link's statistic bean with the
        // clicked item's current values.
        statBean.setShowtype(AdItemUtil.getShowType(clickedBean));
        statBean.setReftype(ChannelItemRenderUtil.formatRefType(clickedBean.getReftype()));
        statBean.setSimid(clickedBean.getSimId());
        statBean.setRecomToken(clickedBean.getRecomToken());
        statBean.setPayload(clickedBean.getPayload());
        statBean.setTag(clickedBean.getStatisticTag());

        Bundle bundle = new Bundle();
        // rnum precedence is the value already on the statistic bean, then the item's statistic
        // position, then the adapter position. For example, with both strings empty and position
        // 3, rnum becomes "3".
        String rnum = clickedBean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(clickedBean.getStatisticPosition())) {
                rnum = clickedBean.getStatisticPosition();
            } else {
                rnum = String.valueOf(position);
            }
        }
        statBean.setRnum(rnum);
        // "videoshortimg" links take the clicked item as their playing video. "phvideo" links get
        // the encoded subscription category id as src, the video, title, thumbnail and comment
        // fields, and the static id in the bundle.
        if (TextUtils.equals(link.getType(), "videoshortimg")) {
            link.replacePlayingVideoItem(clickedBean);
        } else if ("phvideo".equals(link.getType())) {
            SubscribeBean subscribe = clickedBean.getSubscribe();
            if (subscribe != null) {
                String src = subscribe.getCateid();
                if (!TextUtils.isEmpty(src)) {
                    src = EncodeUtil.encode(src);
                }
                statBean.setSrc(src);
            }
            // ref is set only when the host is a SearchActivity: the channel id if a channel is
            // given, otherwise the srh_v special page id.
            if (context instanceof SearchActivity) {
                if (channel != null) {
                    statBean.setRef(channel.getId());
                } else {
                    statBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            link.setPhVideo(clickedBean.getPhvideo());
            link.setTitle(clickedBean.getTitle());
            link.setThumbnail(clickedBean.getThumbnail());
            link.setmCommentURL(clickedBean.getCommentsUrl());
            link.setDirectToComment(directToComment);
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", clickedBean.getStaticId());
        }

        // Links without their own title fall back to the item title before opening.
        if (TextUtils.isEmpty(link.getTitle())) {
            link.setTitle(clickedBean.getTitle());
        }

        IntentRouter.open(context, link, 1, channel, bundle);

        // Uses the documentId captured before the link check to mark the title as read after
        // navigation starts.
        ChannelItemRenderUtil.markAsRead(holder.leftText, documentId);
    }

    @Override
    public void showVideoView() {
        if (holder == null) {
            return;
        }
        holder.maskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the mask over the player and lets the action listener react to the now hidden video
     * view.
     */
    @Override
    public void hideVideoView() {
        if (holder == null) {
            return;
        }
        holder.maskLayer.setVisibility(View.GONE);
        ChannelActionListener listener = actionListener;
        if (listener != null) {
            listener.onVideoViewHidden(holder);
        }
    }

}
