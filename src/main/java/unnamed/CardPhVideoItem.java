/*
 * Renders a phvideo card in a channel list and opens its detail screen on tap. bindData fills the
 * holder's player frame, thumbnail, title, intro, like controls and either the series bar or the
 * theme labels, then sets a row click that calls playItem. playItem copies statistics and display
 * fields from the item bean onto the bean's link, packs extras into a Bundle and hands both to
 * IntentRouter. The VideoPlayerCallback methods toggle the cover and expose the player frame, and
 * all of them read mHolder.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.CardPhVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CardPhVideoItem extends BaseChannelPresenter<CardPhVideoViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback {

    @Override
    public BaseChannelVideoViewHolder getVideoViewHolder() {
        return mHolder;
    }

    @Override
    public void showCover() {
        if(mHolder == null){
            return;
        }
         mHolder.coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public CardPhVideoViewHolder createViewHolder(View v) {
       return new CardPhVideoViewHolder(v);
    }

    /**
     * Fills the link carried by bean and starts the detail activity. bean.getLink(), its
     * PageStatisticBean and mChannel are dereferenced without checks, so all three must be
     * non-null. toComment is stored on the link as its direct-to-comment flag.
     */
    public final void playItem(ChannelItemBean bean, int position, boolean toComment){
        // Repeated taps inside the guard's window are dropped here, before any link state is
        // touched, so a double tap starts only one activity.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Extension link = bean.getLink();
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        bean.getDocumentId();
        Bundle bundle = new Bundle();
        // 设置pageStatisticBean
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.getStatisticRefType(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setTag("");
        // The row number keeps any value already on the link, then falls back to the bean's
        // statistic position, then to the adapter position. Example: empty rnum, empty statistic
        // position and position 4 give "4". The bundle's rnum extra below always uses the raw
        // position.
        String rnum = bean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(bean.getStatisticPosition())) {
                rnum = bean.getStatisticPosition();
            } else {
                rnum = String.valueOf(position);
            }
        }
        pageStatisticBean.setRnum(rnum);

        link.setPhVideo(bean.getPhvideo());
        SubscribeBean subscribeBean = bean.getSubscribe();
        if (subscribeBean != null) {
            // A non-empty category id is encoded before use, while a null or empty one passes
            // through unchanged. Without a subscribe bean, neither src nor the path extra is set.
            String cateid = subscribeBean.getCateid();
            if (TextUtils.isEmpty(cateid) == false) {
                cateid = EncodeUtil.encode(cateid);
            }
            pageStatisticBean.setSrc(cateid);
            bundle.putString("extra.com.ifeng.news2.video.path", cateid);
        }
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
        bundle.putString("extra.com.ifeng.news2.video.rnum", "" + position);
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        // The ref is always the current channel's id, overwriting whatever ref the link held.
        pageStatisticBean.setRef(mChannel.getId());
        link.setTitle(bean.getTitle());
        link.setThumbnail(bean.getThumbnail());
        link.setmCommentURL(bean.getCommentsUrl());
        link.setDirectToComment(toComment);
        link.setCommentsAll(bean.getCommentsall());
        // Open type "2" switches the link to the immersive video type and attaches share info only
        // when the bean has some. Any other open type keeps the link's existing type.
        if ("2".equals(link.getOpenType())) {
            link.setType("videoimmersion");
            if (bean.getShareInfo() != null) {
                link.setShareInfo(bean.getShareInfo());
            }
        } else {
            link.setType(link.getType());
        }
        IntentRouter.startActivity(mContext, link, 1, mChannel, bundle);
    }

    @Override
    public void hideCover() {
        if(mHolder == null){
            return;
        }
        // The cover is hidden first, then the video manager, if any, is told which holder lost its
        // cover.
        mHolder.coverView.setVisibility(View.GONE);
        if (mVideoManager != null) {
            mVideoManager.onCoverHidden(mHolder);
        }
    }

    @Override
    public MediaPlayerFrameLayout getPlayerFrame() {
        return (mHolder != null) ? mHolder.playerView : null;
    }


    @Override
    public void bindData() {

        if(isInvalid()){
            return;
        }
        ChannelItemBean data = mItemData.getData();
        if (data == null) return;
        VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(data);
        videoInfo.setVideoType("video_card");
        mHolder.playerView.setOriginVideoInfo(videoInfo);
        // Registering this presenter and the inherited listeners routes the player's render,
        // controller and state callbacks back to this card.
        mHolder.playerView.setMediaPlayerRenderHandlerCallback(this);
        mHolder.playerView.setOnControllerListener(mControllerListener);
        mHolder.playerView.setOnStateChangedListener(mStateChangedListener);
        mHolder.playerView.setPosition(mPosition);
        // 16/9f is float division, about 1.78. Without the f suffix it would be integer division
        // giving 1.
        VideoTypeUtil.setAspectRatio(mHolder.playerView, 16/9f);
        if (ScreenUtil.shouldApplyStyle()) {
            ViewExposureUtil.applyStyle(mHolder.playerView);
        }
        // The icon reflects the bean's liked state at bind time. A click passes both the icon and
        // the count view to ChannelItemRenderUtil.toggleLike.
        mHolder.likeIcon.setImageResource(StringEncodeUtils.isLiked(data) ? R.drawable.icon_card_detail_liked : R.drawable.icon_card_detail_like);
        mHolder.likeIcon.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            ChannelItemRenderUtil.toggleLike(mContext, data, mHolder.likeIcon, mHolder.likeCountView);
            NBSActionInstrumentation.onClickEventExit();
        });
        mHolder.thumbnailView.setDefaultImage(R.drawable.list_normal_video_default_drawable);
        mHolder.thumbnailView.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.setDefaultImageStyle(mHolder.thumbnailView);
        ChannelItemRenderUtil.bindBottomLayout(mHolder.bottomLayout, mContext, data, mChannel, this, mPosition);
        ChannelItemRenderUtil.bindLikeCount(mHolder.likeCountView, mContext, data, mChannel, this, mPosition);
        // Title and intro are each shown only when non-empty and hidden otherwise, so a recycled
        // row never keeps a previous item's text visible.
        if (EmptyUtils.isNotEmpty(data.getTitle())) {
            mHolder.titleView.setVisibility(View.VISIBLE);
            String title = data.getTitle();
            SpannableStringBuilder sb = new SpannableStringBuilder(title);
            mHolder.titleView.setText(sb);
        } else {
            mHolder.titleView.setVisibility(View.GONE);
        }

        // 设置简介
        if (EmptyUtils.isEmpty(data.getIntro())) {
            mHolder.introView.setVisibility(View.GONE);
        } else {
            mHolder.introView.setVisibility(View.VISIBLE);
            mHolder.introView.setText(data.getIntro());
        }

        // The series bar and theme labels are mutually exclusive. With a series the labels are
        // hidden; without one, the series layout is hidden and labels appear only when the list is
        // non-empty.
        if (data.getVideoSeries() != null) {
            ChannelItemRenderUtil.bindVideoSeries(mContext, mHolder.seriesLayout, mHolder.seriesIconView, mHolder.seriesTitleView, mHolder.seriesCountView, mHolder.seriesMoreView, data, mPosition + "", mChannel);
            mHolder.themeLabelView.setVisibility(View.GONE);
        } else {
            if (EmptyUtils.isNotEmpty(data.getThemeLabels())) {
                mHolder.themeLabelView.setVisibility(View.VISIBLE);
                ChannelItemRenderUtil.bindThemeLabels(mContext, data, mHolder.themeLabelView, mChannel, mRef);
            } else {
                mHolder.themeLabelView.setVisibility(View.GONE);
            }
            mHolder.seriesLayout.setVisibility(View.GONE);
        }
        ChannelItemRenderUtil.setItemBackground(mContext, mHolder.itemView);
        ChannelItemRenderUtil.setIconTint(mContext, mHolder.likeIcon);
        // The lambda captures this bind's bean and each bind replaces the listener, so a tap opens
        // the item currently shown, with toComment false.
        mHolder.itemView.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            playItem(data, mPosition, false);
            NBSActionInstrumentation.onClickEventExit();
        });

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.card_video_phvideo_item_layout;
    }
}
