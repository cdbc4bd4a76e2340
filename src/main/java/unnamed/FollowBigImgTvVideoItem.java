/*
 * Renders a large-image video card that either plays inline or opens a detail screen. bindData
 * copies mContext and mHolder into the public context and holder fields, which playItem, showCover
 * and onVideoStart read, so it must run before them. It picks the video type from the phvideo
 * current-play flag and the URL. The play cover's click follows that type: not-play opens the
 * detail through playItem; otherwise playback goes to the play delegate, then the video manager,
 * then playItem. playItem stops playback, fills statistics and link fields by link type, routes
 * through IntentRouter and marks the title read.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.FollowBigImgTvVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FollowBigImgTvVideoItem extends BaseChannelPresenter<FollowBigImgTvVideoViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback {

    /**
     * Both are assigned from mContext and mHolder on each bind and stay null until the first one.
     * playItem dereferences holder, so calling it earlier throws.
     */
    public Context context;
    public FollowBigImgTvVideoViewHolder holder;

    /**
     * Read by VideoTypeUtil.applyAutoPlay on each bind, so a change takes effect at the next
     * bindData.
     */
    public boolean autoPlay = true;

    @Override
    public void onVideoStart() {
        if (holder == null) {
            return;
        }
        holder.playCoverView.setVisibility(View.GONE);
        if (mVideoManager != null) {
            mVideoManager.onCoverHidden(holder);
        }
    }

    @Override
    public BaseChannelVideoViewHolder getVideoViewHolder() {
        return mHolder;
    }

    @Override
    public void showCover() {
        if (holder == null) {
            return;
        }
        holder.playCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public FollowBigImgTvVideoViewHolder createViewHolder(View v) {
        return new FollowBigImgTvVideoViewHolder(v);
    }

    /**
     * Playback is stopped and beforeOpenDetail runs before the link is checked. Both therefore
     * happen even when a null link ends the call without opening anything.
     */
    public void playItem(ChannelItemBean bean, int position, final Channel channel, boolean isDirectToComment) {
        if (mVideoManager != null) {
            mVideoManager.stopPlay();
        }
        beforeOpenDetail();
        String documentId = bean.getDocumentId();
        Extension link = bean.getLink();
        if (link == null) {
            return;
        }
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        //设置pageStatisticBean
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.getStatisticRefType(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setTag(bean.getStatisticTag());
        // Row number precedence is an rnum already on the link, then the bean's statistic
        // position, then the adapter position. For example, empty rnum, empty statistic position
        // and position 2 give "2".
        String rnum = bean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(bean.getStatisticPosition())) {
                rnum = bean.getStatisticPosition();
            } else {
                rnum = String.valueOf(position);
            }
        }
        pageStatisticBean.setRnum(rnum);
        SubscribeBean subscribeBean;
        Bundle bundle = new Bundle();
        subscribeBean = bean.getSubscribe();
        // Each link type fills different fields. videoshortimg only passes the bean to
        // replacePlayingVideoItem. phvideo, videoimmersion and videoSeries copy display fields
        // through fillLinkData and add a static id. Any other type gets no fields filled here.
        if (TextUtils.equals(link.getType(), "videoshortimg")) {
            link.replacePlayingVideoItem(bean);
        } else if ("phvideo".equals(link.getType())) {
            fillLinkData(link, bean, isDirectToComment, pageStatisticBean);
            // Only inside SearchActivity is the ref overwritten: with the channel's id, or with
            // the search video page id when no channel was given.
            if (context instanceof SearchActivity) {
                if (channel != null) {
                    pageStatisticBean.setRef(channel.getId());
                } else {
                    pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
        } else if ("videoimmersion".equals(link.getType())) {
            fillLinkData(link, bean, isDirectToComment, pageStatisticBean);
            // The immersive type carries the most extras, including the raw position as rnum. The
            // subscribe extra set here is put again below with the same value.
            bundle.putSerializable("extra.com.ifeng.news2.video.videofull", bean.getVideofull());
            bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", bean.getSubscribe());
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
            bundle.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
            bundle.putString("extra.com.ifeng.news2.video.rnum", "" + position);
            bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        } else if ("videoSeries".equals(link.getType())) {
            fillLinkData(link, bean, isDirectToComment, pageStatisticBean);
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
        }

        // Types that skipped fillLinkData still get a title, taken from the bean only when the
        // link has none.
        if (TextUtils.isEmpty(link.getTitle())) {
            link.setTitle(bean.getTitle());
        }

        // The src is computed here again, as in fillLinkData, so videoshortimg and unlisted types
        // also receive it. An empty or null category id is stored unencoded.
        if (subscribeBean != null) {
            bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribeBean);
            String cateid = subscribeBean.getCateid();
            if (TextUtils.isEmpty(cateid) == false) {
                cateid = EncodeUtil.encode(cateid);
            }
            pageStatisticBean.setSrc(cateid);
        }
        // A non-empty return label list stores this item's static id in the static
        // Config.returnLabelStaticId, which outlives this card.
        if (bean.getReturnLabel() != null && !bean.getReturnLabel().isEmpty() && bean.getReturnLabel().size() > 0) {
            Config.returnLabelStaticId = bean.getStaticId();
        }
        // Uses the context field set in bindData. The title is marked read through holder only
        // after the activity start call returns.
        IntentRouter.startActivity(context, link, 1, channel, bundle);
        ChannelItemRenderUtil.markTitleRead(holder.titleView, documentId);
    }


    /**
     * Night styling is applied before loading. An empty thumbnail URL falls back to a bundled
     * default image.
     */
    public void bindThumbnail(FollowBigImgTvVideoViewHolder holder, ChannelItemBean data) {
        ChannelItemRenderUtil.setImageNightStyle(context, holder.thumbnailView);
        if (!TextUtils.isEmpty(data.getThumbnail())) {
            holder.thumbnailView.setImageUrl(data.getThumbnail());
        } else {
            holder.thumbnailView.setImageResource(R.drawable.img_ad_default_normal);
        }
    }

    /**
     * The navigation row hides only when both title and icon are empty; otherwise each child is
     * shown independently. Example: title "More" with no icon shows the row and the title and
     * hides the icon.
     */
    public void bindNavigation(Context context, FollowBigImgTvVideoViewHolder holder, ChannelItemBean data) {
        if (TextUtils.isEmpty(data.getNavigationTitle()) && TextUtils.isEmpty(data.getNavigationIcon())) {
            holder.navigationLayout.setVisibility(View.GONE);
        } else {
            holder.navigationLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getNavigationTitle())) {
                holder.navigationTitleView.setVisibility(View.GONE);
            } else {
                holder.navigationTitleView.setVisibility(View.VISIBLE);
                holder.navigationTitleView.setText(data.getNavigationTitle());
            }

            if (TextUtils.isEmpty(data.getNavigationIcon())) {
                holder.navigationIconView.setVisibility(View.GONE);
            } else {
                ChannelItemRenderUtil.setImageNightStyle(context, holder.navigationIconView);
                holder.navigationIconView.setVisibility(View.VISIBLE);
                holder.navigationIconView.setImageUrl(data.getNavigationIcon());
            }
        }
    }

    /**
     * Shared by the phvideo, videoimmersion and videoSeries branches of playItem. Share info is
     * set only when the bean has some, so an existing value on the link is kept. Title, thumbnail,
     * comment URL, comment count and the phvideo payload are always overwritten.
     */
    public void fillLinkData(Extension link, ChannelItemBean bean, Boolean isDirectToComment, PageStatisticBean pageStatisticBean) {
        SubscribeBean subscribeBean = bean.getSubscribe();
        if (subscribeBean != null) {
            String cateid = subscribeBean.getCateid();
            if (TextUtils.isEmpty(cateid) == false) {
                cateid = EncodeUtil.encode(cateid);
            }
            pageStatisticBean.setSrc(cateid);
        }

        if (bean.getShareInfo() != null) {
            link.setShareInfo(bean.getShareInfo());
        }

        link.setPhVideo(bean.getPhvideo());
        link.setTitle(bean.getTitle());
        link.setThumbnail(bean.getThumbnail());
        link.setmCommentURL(bean.getCommentsUrl());
        link.setDirectToComment(isDirectToComment);
        link.setCommentsAll(bean.getCommentsall());
    }

    @Override
    public MediaPlayerFrameLayout getPlayerFrame() {
        return (mHolder != null) ? mHolder.playerView : null;
    }


    @Override
    public void bindData() {

        if (isInvalid()) {
            return;
        }
        // A null bean or an invalid presenter leaves the row untouched, and context and holder
        // keep their previous values.
        ChannelItemBean data = mItemData.getData();
        if (data == null) return;
        context = mContext;
        holder = mHolder;
        VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(data);
        // Inline play is chosen only when phvideo exists, its current-play flag is "1" and the
        // video URL is non-empty. For example, flag "1" with an empty URL still gives the not-play
        // type, which makes the cover open the detail screen.
        if (data.getPhvideo() != null && "1".equals(data.getPhvideo().getCurrentPlay()) && !TextUtils.isEmpty(videoInfo.getUrl()))
            videoInfo.setVideoType("video_big_img_play_cool_boot");
        else {
            videoInfo.setVideoType("video_big_img_not_play");
        }
        holder.playerView.setOriginVideoInfo(videoInfo);
        holder.playerView.setMediaPlayerRenderHandlerCallback(this);
        holder.playerView.setOnControllerListener(mControllerListener);
        holder.playerView.setOnStateChangedListener(mStateChangedListener);
        holder.playerView.setPosition(mPosition);
        VideoTypeUtil.applyAutoPlay(holder.playerView, autoPlay);
        if (ScreenUtil.shouldApplyStyle()) {
            ViewExposureUtil.applyStyle(holder.playerView);
        }
        ChannelItemRenderUtil.setDefaultImageStyle(mHolder.thumbnailView);
        holder.thumbnailView.setImageUrl(videoInfo.getThumbnail());
        // The title is parsed as HTML so markup in it renders as styled text.
        holder.titleView.setText(Html.fromHtml(videoInfo.getTitle()));
        ViewExposureUtil.applyTitleStyle(holder.titleView);

        // Without a phvideo the length stays null and the duration view is hidden, as it is for an
        // empty formatted string.
        String length = data.getPhvideo() != null ? ChannelItemRenderUtil.formatDuration(data.getPhvideo().getLength()) : null; //设置时长

        if (!TextUtils.isEmpty(length)) {
            mHolder.durationView.setVisibility(View.VISIBLE);
            mHolder.durationView.setText(length);
            ViewExposureUtil.applyDurationStyle(mHolder.durationView);
        } else {
            mHolder.durationView.setVisibility(View.GONE);
        }

        mHolder.playCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);// 统计点击
                if ("video_big_img_not_play".equals(videoInfo.getVideoType())) {
                    playItem(data, mPosition, mChannel, false);
                } else {
                    // A play delegate takes priority over the video manager. The early return
                    // calls onClickEventExit itself so every enter still has a matching exit.
                    if (mPlayDelegate != null) {
                        playVideo(FollowBigImgTvVideoItem.this, videoInfo);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (mVideoManager != null) {
                        mVideoManager.startPlay(mHolder);
                    } else {
                        playItem(data, mPosition, mChannel, false);
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A row tap always opens the detail screen and never plays inline.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);// 统计点击
                playItem(data, mPosition, mChannel, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ChannelItemRenderUtil.bindAuthorInfo(mContext, data, mRef, mChannel, mHolder.authorLayout, mHolder.authorAvatar, mHolder.authorName, mHolder.authorTag);
        ChannelItemRenderUtil.bindInfoBar(mContext, mHolder.infoBarLayout,
                mHolder.infoSourceView, mHolder.infoTimeView, data, mChannel,
                mHolder.infoCommentView, mHolder.infoDeleteView, -1, true);
        ChannelItemRenderUtil.bindTagView(mHolder.tagView, data);
        // Runs after the thumbnail URL was set from videoInfo above, so this bean-based URL or the
        // default image is what remains.
        bindThumbnail(mHolder, data);
        FollowAndFeedbackBinder.bind(mContext, data, mHolder.feedbackText, mHolder.feedbackIcon, mItemView, mRef, mPosition, this);

        bindNavigation(mContext, mHolder, data);

        ChannelItemRenderUtil.bindVideoSeries(mContext, mHolder.seriesLayout, mHolder.seriesIconView, mHolder.seriesTitleView, mHolder.seriesCountView,
                mHolder.seriesMoreView, data, mPosition + "", mChannel);
        ChannelItemRenderUtil.bindSeriesTag(mContext, mHolder.seriesTagLayout, mHolder.seriesTagIcon, mHolder.seriesTagText, data.getSeriesTag(), 1);
        ChannelItemRenderUtil.bindActionBar(mContext, data, mRef, mChannel, mHolder.actionLayout, mHolder.actionLikeIcon, mHolder.actionLikeCount, mHolder.actionCommentIcon, mHolder.actionCommentCount, mHolder.actionShareView);

        ChannelItemRenderUtil.bindRightsIcon(mContext, mHolder.rightsIconView, mHolder.rightsLabelView, data.getStyle().getRightsIcon());
    }

    @Override
    public void hideCover() {
        // falls back to the interface's shared implementation
        VideoPlayerCallbackDefaults.hideCover(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_video_tv_big_img_item;
    }
}
