/*
 * Renders one feed item into its view holder: intro text with theme labels, then either a playable
 * video or a nested sub-item, then the action bar. bindData is the entry point. It copies
 * itemHolder into bigImgHolder, which showLoading, hideLoading, openItem and bindVideo read, so
 * those depend on a prior successful bind. Every click path ends in openItem, which picks a link,
 * fills its statistics bean and routes through IntentRouter. The one exception is a playable video
 * cover, which starts playback through videoListener or an external play handler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.WBCommitVideoBigImgHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * bindVideo registers this object as the player's render handler callback, so the player reaches
 * the loading and view hooks below.
 */
@NBSInstrumented
public class WBCommitVideoBigImgFragment extends BaseChannelPresenter<WBCommitVideoBigImgHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback {
    /**
     * Stays null until bindData runs with both a context and a holder. The loading hooks return
     * early while it is null; openItem and bindVideo dereference it directly.
     */
    public WBCommitVideoBigImgHolder bigImgHolder;

    @Override
    public WBCommitVideoBigImgHolder createViewHolder(View v) {
        return new WBCommitVideoBigImgHolder(v);
    }

    @Override
    public void hideLoading() {
        if (null == bigImgHolder) {
            return;
        }
        // The cover is hidden first, and then the listener is told, handing it the same holder.
        bigImgHolder.videoCover.setVisibility(View.GONE);
        if (videoListener != null) {
            videoListener.onCoverHidden(bigImgHolder);
        }
    }

    /**
     * Re-renders with the current itemData and currentChannel, and only while the bar is visible.
     */
    public void updateBottomBar() {
        if (itemHolder.bottomBar.getVisibility() == View.VISIBLE)
            ChannelItemRenderUtil.renderBottomBar(itemHolder.bottomBar, itemData.getData(), currentChannel);
    }

    @Override
    public BaseChannelVideoViewHolder getViewHolder() {
        return  itemHolder;
    }

    @Override
    public void showLoading() {
        if (null == bigImgHolder) {
            return;
        }
        bigImgHolder.videoCover.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the link in a fixed order. With commentReleaseView and at least one theme label, it
     * takes the first label's link. Otherwise, with directToComment and a comment link that has
     * both type and url, it takes that link. Otherwise it falls back to data.getLink().
     */
    public final void openItem(final ChannelItemBean data, final Channel channel, final boolean directToComment, final boolean commentReleaseView) {
        Context context = bigImgHolder.videoCover.getContext();
        if (null == context) {
            return;
        }
        // Playback is stopped and onItemOpen runs before the link is known, so both happen even
        // when the method later returns for a null link.
        if (videoListener != null) {
            videoListener.stopCurrentPlay();
        }
        onItemOpen();
        Bundle extraBundle = new Bundle();
        Extension link = null;
        if (commentReleaseView && data.getThemeLabels() != null && !data.getThemeLabels().isEmpty()) {
            link = data.getThemeLabels().get(0).getLink();
        } else if (directToComment && data.getCommentLink() != null && !TextUtils.isEmpty(data.getCommentLink().getType()) && !TextUtils.isEmpty(data.getCommentLink().getUrl())) {
            link = data.getCommentLink();
        } else {
            link = data.getLink();
        }
        if (link == null) {
            return;
        }
        // The statistics bean belongs to the chosen link and is filled in place before routing.
        PageStatisticBean statisticBean = link.getPageStatisticBean();
        String docId = data.getDocumentId();
        statisticBean.setShowtype(AdItemUtil.getShowtype(data));
        statisticBean.setReftype(ChannelItemRenderUtil.convertReftype(data.getReftype()));
        statisticBean.setSimid(data.getSimId());
        statisticBean.setRecomToken(data.getRecomToken());
        statisticBean.setPayload(data.getPayload());
        statisticBean.setTag(data.getStatisticTag());

        // rnum is read from the item's main link even when a comment or label link was chosen.
        // Fallback order: existing rnum, then statistic position, then itemPosition. For example,
        // with both strings empty and itemPosition 4, rnum becomes "4".
        String rnum = data.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(data.getStatisticPosition())) {
                rnum = data.getStatisticPosition();
            } else {
                rnum = String.valueOf(itemPosition);
            }
        }

        statisticBean.setRnum(rnum);

        if (TextUtils.equals(link.getType(), "videoshortimg")) {
            link.replacePlayingVideoItem(data);
        } else if (TextUtils.equals(link.getType(), "phvideo")) {
            SubscribeBean subscribeBean = data.getSubscribe();
            if (subscribeBean != null) {
                String src = subscribeBean.getCateid();
                // Only a non-empty category id is encoded; null or empty is passed through
                // unchanged.
                statisticBean.setSrc(!TextUtils.isEmpty(src) ? EncodeUtil.encode(src) : src);
            }
            // ref is set only when opened from the search screen: the channel id if a channel is
            // given, otherwise the search page id.
            if (context instanceof SearchActivity) {
                if (channel != null) {
                    statisticBean.setRef(channel.getId());
                } else {
                    statisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            link.setPhVideo(data.getPhvideo());
            link.setTitle(data.getTitle());
            link.setmCommentURL(data.getCommentsUrl());
            extraBundle.putSerializable("extra.com.ifeng.news2.video.static_id", data.getStaticId());
        }
        // These fields apply to every link type, so non-video links also get the comment URL and
        // the directToComment flag.
        link.setThumbnail(data.getThumbnail());
        link.setmCommentURL(data.getCommentsUrl());
        link.setDirectToComment(directToComment);
        IntentRouter.open(context, link, 1, channel, extraBundle);
        // The click flag set here is what bindData later reads to pick the read title color.
        data.setHasClick(true);
        ChannelItemRenderUtil.markAsRead(bigImgHolder.introText, docId);
    }

    /**
     * The comment button opens the item with directToComment true, so openItem prefers the comment
     * link.
     */
    public final void bindActions(final WBCommitVideoBigImgHolder holder, final ChannelItemBean data, final Channel channel) {
        ChannelItemRenderUtil.renderCommentCount(holder.commentCount, data);
        holder.commentButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openItem(data, channel, true, false);
            NBSActionInstrumentation.onClickEventExit();
        });
        ChannelItemRenderUtil.renderActionIcon(data, holder.actionIcon);
        holder.actionButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            ChannelItemRenderUtil.handleActionClick(holder.actionButton.getContext(), data, channel);
            NBSActionInstrumentation.onClickEventExit();
        });

        ChannelItemRenderUtil.renderBottomBar(holder.bottomBar, data, channel);
        // The item is stored as the bottom bar's tag, alongside the render call above.
        holder.bottomBar.setTag(data);
    }

    /**
     * A null sub-item binds nothing and reports no exposure. Otherwise the exposure is reported on
     * every bind, before rendering.
     */
    public final void bindSubItem(Context context, WBCommitVideoBigImgHolder holder, String pageTag, final ChannelItemBean data, Channel channel) {
        if (data == null) {
            return;
        }
        reportExposure(data, pageTag, channel);

        ChannelItemRenderUtil.renderSubItemAuthor(context, holder.subItemAuthor, holder.subItemAvatar, null,  data);

        ChannelItemRenderUtil.renderSubItemLayout(context, data, null, channel, holder.subItemLayout, pageTag);
        holder.subItemIntro.setText(Html.fromHtml(data.getIntro()));

        String style = data.getStyle().getView();
        if (!TextUtils.isEmpty(style)) {
            // Only "titleimg" shows the image, along with a duration when the video has a
            // non-empty length. Every other style, and an empty one, hides the image layout.
            switch (style) {
                case "titleimg":
                    holder.subItemImageLayout.setVisibility(View.VISIBLE);
                    holder.subItemDurationLayout.setVisibility(View.GONE);
                    ChannelItemRenderUtil.applySubItemImageSize(context, holder.subItemImage);
                    ChannelItemRenderUtil.loadThumbnail(bigImgHolder.subItemImage, data);
                    PhVideoUnit phVideoUnit = data.getPhvideo();
                    if (phVideoUnit != null && !TextUtils.isEmpty(phVideoUnit.getLength())) {
                        String videoDuration = VideoTypeUtil.formatLength(phVideoUnit.getLength());
                        holder.subItemDurationLayout.setVisibility(View.VISIBLE);
                        holder.subItemDuration.setText(videoDuration);
                    } else {
                        holder.subItemDurationLayout.setVisibility(View.GONE);
                    }
                    break;
                case "singletitle":
                default:
                    holder.subItemImageLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.subItemImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An item counts as playable only when its video marks currentPlay as "1" and the created info
     * has a non-empty URL. The resulting video type string later steers the cover click.
     */
    public final void bindVideo(WBCommitVideoBigImgHolder holder, final int position, final ChannelItemBean data, Channel channel) {

        final VideoInfo info = VideoTypeUtil.createVideoInfo(data);

        if (data.getPhvideo() != null && "1".equals(data.getPhvideo().getCurrentPlay()) && !TextUtils.isEmpty(info.getUrl())) { //可以播放
            info.setVideoType("video_big_img_play");
        } else {
            info.setVideoType("video_big_img_not_play");
        }
        bigImgHolder.playerView.setOriginVideoInfo(info);
        bigImgHolder.playerView.setMediaPlayerRenderHandlerCallback(this);
        bigImgHolder.playerView.setOnControllerListener(controllerListener);
        bigImgHolder.playerView.setOnStateChangedListener(stateChangedListener);
        // bindData passes itemIndex here, not itemPosition.
        bigImgHolder.playerView.setPosition(position);
        VideoTypeUtil.setLandscapeEnabled(bigImgHolder.playerView, false);

        if (ScreenUtil.isStyleEnabled()) {
            ViewExposureUtil.styleVideoView(bigImgHolder.playerView);
        }
        //视频时长
        ChannelItemRenderUtil.loadThumbnail(bigImgHolder.videoThumbnail, data);
        String videoLength = ChannelItemRenderUtil.formatDuration(data.getPhvideo().getLength());
        // An empty formatted length hides the duration view rather than showing blank text.
        if (TextUtils.isEmpty(videoLength)) {
            holder.videoDuration.setVisibility(View.GONE);
        } else {
            holder.videoDuration.setVisibility(View.VISIBLE);
            holder.videoDuration.setText(videoLength);
            ViewExposureUtil.styleDurationView(holder.videoDuration);
        }

        // A non-playable video opens the detail page. For a playable one, an external play handler
        // takes priority. Without one, videoListener starts inline play, and with no listener the
        // detail page opens. The early return calls the exit hook itself, so every enter is
        // matched by one exit.
        holder.videoCover.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if ("video_big_img_not_play".equals(info.getVideoType())) {// 不可以播放，打开详情页
                openItem(data, channel, false, false);
            } else {
                if (externalPlayHandler != null) {
                    dispatchExternalPlay(this, info);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (videoListener != null) {
                    videoListener.startPlay(holder);
                } else {
                    openItem(data, channel, false, false);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * The exposure type stays "" when the item has no link. The position joins tag, pageTag and
     * "1": tag "abc" with pageTag "3" gives "abc_3_1", and an empty tag falls back to t72. channel
     * is dereferenced, so it must be non-null.
     */
    public final void reportExposure(final ChannelItemBean data, final String pageTag, final Channel channel) {
        String type = "";
        if (data.getLink() != null) {
            type = data.getLink().getType();
        }

        String tag = data.getStatisticTag();
        if (TextUtils.isEmpty(tag)) {
            tag = StatisticUtil.TagId.t72.toString();
        }
        String reportPosition = tag + "_" + pageTag + "_" + "1";
        NormalExposure.newNormalExposure()
                .addDocID(data.getStaticId())
                .addPosition(reportPosition)
                .addChannelStatistic(channel.getId())
                .addEditorType(data.getReftype())
                .addRecomToken(data.getRecomToken())
                .addSimid(data.getSimId())
                .addShowtype(AdItemUtil.getShowtype(data))
                .addPayload(data.getPayload())
                .addPagetype(AdItemUtil.getPagetype(type))
                .start();
    }

    @Override
    public MediaPlayerFrameLayout getPlayerView() {
        // Returns null before a holder exists, so callers must handle a missing player.
        return itemHolder != null ? itemHolder.playerView : null;
    }

    @Override
    public void bindData() {
        // Returns before touching views when binding is skipped or the item has no data; binding
        // also needs both itemContext and itemHolder.
        if (isBindingSkipped()) return;
        final ChannelItemBean data = itemData.getData();
        if (data == null) {
            return;
        }
        if (itemContext != null && itemHolder != null) {
            bigImgHolder = itemHolder;
            StatisticsLinkBinder.bindPosition(data, itemPosition);
            ChannelItemRenderUtil.renderHeader(itemContext, data, itemPosition, currentChannel, itemHolder.headerLayout, itemHolder.headerIcon, itemHolder.headerBadge, itemHolder.headerTitle);
            ChannelItemRenderUtil.renderTopInfo(itemContext, data, itemPosition, currentChannel,
                    itemHolder.infoContainer,
                    itemHolder.infoIcon,
                    itemHolder.infoTitle,
                    itemHolder.infoSubtitle,
                    itemHolder.infoExtra,
                    itemHolder.infoAction);

            // One listener is shared by the intro text and the content layout, so both open the
            // item the same way.
            final View.OnClickListener clickListener = v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                openItem(data, currentChannel, false, false);
                NBSActionInstrumentation.onClickEventExit();
            };

            itemHolder.introText.setOnClickListener(clickListener);
            itemHolder.contentLayout.setOnClickListener(clickListener);

            ChannelItemRenderUtil.renderFooter(itemContext, itemHolder.footerContainer, itemHolder.footerSource, itemHolder.footerTime, data, currentChannel, itemHolder.footerComment, itemHolder.footerMore, -1, true);
            ChannelItemRenderUtil.renderTag(itemHolder.tagView, data);

            if (ChannelItemRenderUtil.shouldHideDivider(data)) {
                itemHolder.dividerView.setVisibility(View.GONE);
            } else {
                itemHolder.dividerView.setVisibility(View.VISIBLE);
            }

            // followButton is cast to TextView here, so the layout must supply one.
            FollowAndFeedbackBinder.bind(itemContext, data, (TextView) itemHolder.followButton, itemHolder.feedbackButton, itemView, String.valueOf(itemPosition), itemIndex, this);

            if (!TextUtils.isEmpty(data.getIntro())) {
                itemHolder.introText.setVisibility(View.VISIBLE);
                // Floating is on unless the style sets showShortAll to "1". The read color needs
                // both a past click and floating, so with showShortAll "1" a clicked item keeps
                // the unread color.
                boolean isNeedilfloat = data.getStyle() == null ? true : !"1".equals(data.getStyle().getShowShortAll());
                boolean hasClick = data.isHasClick() && (isNeedilfloat);
                itemHolder.introText.setTextColor(ChannelItemRenderUtil.getTitleColor(itemContext, hasClick));
                // Labels without a title are skipped, so label indexes count only titled labels.
                // Labels are rendered only when at least one title remains.
                final List<ChannelItemBean> themeLabels = data.getThemeLabels();
                List<String> labelTitles = new ArrayList<>();
                if (themeLabels != null) {
                    for (int i = 0; i < themeLabels.size(); i++) {
                        String title = themeLabels.get(i).getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            labelTitles.add(title);
                        }
                    }
                }
                boolean isLabelRender = !labelTitles.isEmpty();
                itemHolder.introText.bindContent(data.getIntro(), labelTitles, isNeedilfloat, isLabelRender, false);
            } else {
                itemHolder.introText.setVisibility(View.GONE);
            }
            // The listener is attached even when the intro is hidden. The label is opened with
            // both flags true, so openItem prefers the label's own first theme label link, then
            // its comment link, then its main link.
            itemHolder.introText.setThemeLabelClickListener(index -> {
                // index counts the shown labels, those with a title.
                ChannelItemBean label = ChannelItemRenderUtil.titledThemeLabel(data.getThemeLabels(), index);
                if (label == null) {
                    return;
                }
                openItem(label, currentChannel, true, true);
            });
            ViewExposureUtil.styleIntroView(itemHolder.introText);

            // Exactly one of the player view and the sub-item layout is visible, based on whether
            // a sub-item exists.
            if (data.getSubItem() != null) {
                itemHolder.playerView.setVisibility(View.GONE);
                itemHolder.subItemLayout.setVisibility(View.VISIBLE);
                bindSubItem(itemContext, itemHolder, String.valueOf(itemPosition), data.getSubItem(), currentChannel);
            } else {
                itemHolder.playerView.setVisibility(View.VISIBLE);
                itemHolder.subItemLayout.setVisibility(View.GONE);
                bindVideo(itemHolder, itemIndex, data, currentChannel);
            }

            bindActions(itemHolder, data, currentChannel);

            // The toolbar is hidden only when the style exists and hideToolBar equals "1"; a
            // missing style or value keeps it shown.
            boolean isHideBottom = (null == data.getStyle() || null == data.getStyle().getHideToolBar() || !TextUtils.equals("1", data.getStyle().getHideToolBar())) ? false : true;
            if (isHideBottom) {
                itemHolder.toolBar.setVisibility(View.GONE);
                // The 13dp top margin is applied only when no bottom extra was rendered and the
                // item has no supported footer. Otherwise it is reset to 0, so a recycled view
                // does not keep the old margin.
                if (!ChannelItemRenderUtil.renderBottomExtra(data, itemHolder.introText, currentChannel, itemPosition, itemHolder.bottomExtraView, 13, 13)
                        && !WeibostyleItemBinder.hasValidFooter(itemData)) {
                    ((LinearLayout.LayoutParams) itemHolder.contentWrapper.getLayoutParams()).topMargin = DensityUtil.dpToPx(13.0F);
                } else {
                    ((LinearLayout.LayoutParams) itemHolder.contentWrapper.getLayoutParams()).topMargin = 0;
                }
            } else {
                // When the toolbar is shown, the bottom extra is rendered with 0 and 13 as its
                // last two arguments, and its return value is not used.
                ChannelItemRenderUtil.renderBottomExtra(data, itemHolder.introText, currentChannel, itemPosition, itemHolder.bottomExtraView, 0, 13);
                itemHolder.toolBar.setVisibility(View.VISIBLE);
                bindActions(itemHolder, data, currentChannel);
            }
        }
    }

    @Override
    public void release() {
        // Cleanup is delegated entirely to ChannelLifecycle with this presenter.
        ChannelLifecycle.release(this);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view the holder binds.
        return R.layout.channel_wb_commit_video_big_img_community;
    }
}
