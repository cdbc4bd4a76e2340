/*
 * Presents one channel item as a row in an immersive full-screen video list and keeps that row's
 * player, overlays, subscription area and click routing in step. bindItem builds a VideoInfo from
 * the item, configures the player layout with this object as its render callback, loads the
 * thumbnail, and then binds the full-video tip, the subscription row and the preview length. It
 * stores context, holder and subscribe in fields that later callbacks, width calculation and click
 * handlers read, so bindItem must run before those are used. Follow clicks go through FollowUtil
 * with a FollowResultCallback holding this item, and the static helpers let that callback update
 * the button or animate views. Row, source, head and tip clicks converge on startVideoPage, which
 * fills page statistics and a Bundle before routing.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.VideoImmersionViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;

/**
 * 沉浸式视频全屏列表
 */
@NBSInstrumented
public class VideoImmersionItem extends BaseChannelPresenter<VideoImmersionViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback {

    /**
     * Set from baseContext in bindItem. It is used for resources, strings and routing, and
     * refreshFollowState refills it when still null.
     */
    public Context context;
    /**
     * Same object as viewHolder once bindItem has run. It is null before then, so showOverlayViews
     * and resetVideoState return early.
     */
    public VideoImmersionViewHolder holder;
    /**
     * Subscription of the item bound last. calcCatenameMaxWidth computes a width only while this
     * is non-null.
     */
    public SubscribeBean subscribe;
    /**
     * Recomputed from isForbidFollow only when the bound item has a subscription. For an item
     * without one, it keeps the value from the previous bind.
     */
    public boolean allowFollow = true;

    //animator
    public ObjectAnimator topAnimator, bottomAnimator, fadeAnimator, extraAnimator;

    // 供关注回调更新关注按钮
    public static void refreshFollowButton(VideoImmersionItem item, boolean hasSubscription) {
        // Delegates to the instance method, which returns without effect while the subscribe
        // button or context is missing.
        item.updateFollowButton(hasSubscription);
    }

    // 供关注回调以动画显示或隐藏视图
    public static void startVisibilityAnimation(VideoImmersionItem item, View view, boolean show) {
        item.animateVisibility(view, show);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_immersion_item;
    }

    @Override
    public VideoImmersionViewHolder createViewHolder(View view) {
        return new VideoImmersionViewHolder(view);
    }

    @Override
    public void bindItem() {
        // Returns before any view is touched, so the holder keeps whatever the previous bind left
        // in it.
        if(isDataInvalid()){
            return;
        }
        final ChannelItemBean data = itemData.getData();
        if (data == null) {
            return;
        }

        // These fields are captured here so later callbacks, click handlers and
        // calcCatenameMaxWidth see the item bound last.
        context = baseContext;
        holder = viewHolder;
        subscribe = data.getSubscribe();

        final VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(data);
        videoInfo.setTag(StatisticUtil.TagId.t69.toString());
        // Only the exact view "videoimmersionbigimg" gets the top-play type. Every other style
        // gets the plain type and has progress saving switched off.
        if(data.getStyle() != null && "videoimmersionbigimg".equals(data.getStyle().getView())){
            videoInfo.setVideoType("video_immersion_top_play");
        }else{
            videoInfo.setVideoType("video_immersion_play");
            videoInfo.setCanSaveProgress(false);
        }
        // The video info and all listeners are attached before initPlayerLayout runs, with this
        // presenter registered as the render callback.
        holder.playerLayout.setOriginVideoInfo(videoInfo);
        holder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        holder.playerLayout.setOnControllerListener(controllerListener);
        holder.playerLayout.setOnStateChangedListener(stateChangedListener);
        holder.playerLayout.setPosition(position);
        VideoTypeUtil.initPlayerLayout(holder.playerLayout, false);
        if (ScreenUtil.isLargeScreen()) {
            ViewExposureUtil.adaptView(holder.playerLayout);
        }

        ImageRequest2.Builder<HeadImageRequests.HeadImageRequest> imageRequest = new HeadImageRequests.HeadImageRequest(context, videoInfo.getThumbnail());
        imageRequest.setWidth(R.drawable.list_dark_video_default_drawable)
                .setHeight(R.drawable.list_dark_video_default_drawable)
                .setAnimate(true)
                .setCacheStrategy(CommonImageConfig.DEFAULT)
                .setImageView(holder.thumb);
        // The thumbnail URL, the image list and a type derived from the item are passed together,
        // so the utility can choose which source fills holder.thumb.
        ChannelItemRenderUtil.loadThumbnail(imageRequest.build(), videoInfo.getThumbnail(), videoInfo.getImageList(), ThumbnailUtil.getThumbnailType(data));

        holder.title.setText(videoInfo.getTitle());

        // 浮层播放按钮事件
        holder.maskLayer.setOnClickListener(view -> {
            // The enter and exit calls bracket each click handler, so every path through the
            // handler reaches the exit call.
            NBSActionInstrumentation.onClickEventEnter(view);
            if(actionListener != null){
                actionListener.onPlayClick(viewHolder);
            }
            // The action listener is notified before playback starts.
            startVideo(this, videoInfo);
            NBSActionInstrumentation.onClickEventExit();
        });

        holder.itemView.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            // A tap on the whole row opens the video page with the direct-to-comment and
            // full-video flags both false.
            startVideoPage(data, position, channel, false, false);
            NBSActionInstrumentation.onClickEventExit();
        });

        //点全部跳到全片播放页
        bindInsertFullVideo(baseContext, data, videoInfo, position, channel);

        //订阅信息
        bindSubscribe(data, viewHolder, channel, position);

        // 视频时长
        bindPreviewLength(data, viewHolder);

        // Overlays show only when the player is neither buffering nor has a media controller.
        // Otherwise they stay hidden, so rebinding a row whose player is active does not cover the
        // video.
        if (!holder.playerLayout.isBuffering() && holder.playerLayout.getMediaController() == null) {
            holder.mediaLayer.setVisibility(View.VISIBLE);
            holder.bottomLayer.setVisibility(View.VISIBLE);
        } else {
            holder.mediaLayer.setVisibility(View.GONE);
            holder.bottomLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOverlayViews() {
        if(holder == null){
            return;
        }

        // 取消动画
        if(topAnimator != null){
            topAnimator.cancel();
            topAnimator = null;
        }
        if(bottomAnimator != null){
            bottomAnimator.cancel();
            bottomAnimator = null;
        }
        if(fadeAnimator != null){
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if(extraAnimator != null){
            extraAnimator.cancel();
            extraAnimator = null;
        }

        // This is the inverse of resetVideoState: mask, media and bottom layers are shown and the
        // duration label is hidden.
        holder.maskLayer.setVisibility(View.VISIBLE);
        holder.mediaLayer.setVisibility(View.VISIBLE);
        holder.bottomLayer.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
    }

    @Override
    public BaseChannelVideoViewHolder getHolder() {
        return viewHolder;
    }

    @Override
    public void refreshFollowState() {
        // A GONE button means the item has no subscription row or follow is forbidden, so there is
        // nothing to refresh.
        if (viewHolder.subscribeBtn.getVisibility() == View.GONE) {
            return;
        }
        if (context == null) {
            context = baseContext;
        }
        refreshSubscription();
    }

    @Override
    public void release() {
        ChannelLifecycle.release(this);
    }

    /**
     * 重置视频播放状态
     */
    @Override
    public void resetVideoState() {
        // Notifies the listener first, then hides every overlay layer and brings back the duration
        // label.
        if (holder == null) {
            return;
        }

        if (actionListener != null) {
            actionListener.onVideoReset(holder);
        }

        holder.maskLayer.setVisibility(View.GONE);
        holder.mediaLayer.setVisibility(View.GONE);
        holder.bottomLayer.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getMediaPlayer() {
        // Returns null until a view holder exists.
        if (viewHolder != null) {
            return viewHolder.playerLayout;
        }
        return null;
    }

    /**
     * A positive saved speed for the item's vid wins; otherwise the player's current speed is
     * used; otherwise 1.0. For example, a saved 1.5 gives 1.5, while a saved 0 with the player at
     * 2.0 gives 2.0.
     */
    public float getPlaybackSpeed(ChannelItemBean data) {
        if (data !=null && VideoTypeUtil.getSavedSpeed(data.getLink().getVid())>0){
            return VideoTypeUtil.getSavedSpeed(data.getLink().getVid());
        }
        if(holder.playerLayout != null){
            return holder.playerLayout.getSpeed();
        }
        return 1.0f;
    }

    public void setPlaybackSpeed(float speed){

        // Without a player layout the requested speed is ignored.
        if(holder.playerLayout != null){
            holder.playerLayout.setSpeed(speed);
        }
    }

    public void bindSubscribe(final ChannelItemBean data, final VideoImmersionViewHolder holder, final Channel channel, final int position) {
        if (data != null && data.getSubscribe() != null) {
            final SubscribeBean subscribe = data.getSubscribe();
            // Visibility is decided first, then the head image and labels. The width step runs
            // after the labels are set, because calcCatenameMaxWidth reads the source label's
            // visibility.
            updateFollowVisibility(holder, subscribe);
            allowFollow = !subscribe.isForbidFollow();
            boolean allowJump = !subscribe.isForbidJump();
            //头像
            bindHeadImage(holder, subscribe);
            //绑定文本
            setTextOrHide(holder.videoSrc, subscribe.getCatename());
            setTextOrHide(holder.originalName, subscribe.getOriginalName());
            setTextOrHide(holder.cateSource, subscribe.getCateSource());

            // When follow is allowed, the follow state is refreshed from FollowUtil. Otherwise
            // showCategoryOnly hides the button and forces the source label visible.
            if (allowFollow) {
                showTextViews();
                refreshSubscription();
                setCatenameWidth(holder);
            } else {
                showCategoryOnly(holder);
            }

            holder.subTip.setVisibility(View.GONE);
            bindClickListeners(data, holder, channel, subscribe, position);
        } else {
            // An item without a subscription hides both the self-media row and the follow button.
            updateFollowVisibility(holder, null);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindPreviewLength(ChannelItemBean data, final VideoImmersionViewHolder holder){
        PhVideoUnit phVideoUnit = data.getPhvideo();
        if(phVideoUnit != null ){
            // The preview length is shown in seconds, for example 15 becomes "15s". Without
            // preview data (or without its length) the label shows "0s".
            holder.time.setText(VideoTypeUtil.parseInt(phVideoUnit.getPreviewlength())+"s");
        }else{
            holder.time.setText("0s");
        }
    }

    public void setCatenameWidth(final VideoImmersionViewHolder holder){
        // The width comes from calcCatenameMaxWidth and depends on the current subscribe field and
        // label visibility.
        holder.videoSrc.setWidth(calcCatenameMaxWidth(holder));
    }

    /**
     * Stops and drops all four animators without changing any visibility, unlike showOverlayViews.
     */
    public final void cancelAnimators() {
        if (topAnimator != null) {
            topAnimator.cancel();
            topAnimator = null;
        }

        if (bottomAnimator != null) {
            bottomAnimator.cancel();
            bottomAnimator = null;
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        if (extraAnimator != null) {
            extraAnimator.cancel();
            extraAnimator = null;
        }
    }

    /**
     * Estimates the source label's width as character count times text size plus padding, then
     * caps it at the room left on screen. For example, 6 characters at 30px with 10px padding on
     * each side give 200; if the remaining screen room is 150, the result is 150.
     */
    public final int calcCatenameMaxWidth(final VideoImmersionViewHolder holder){
        // This stays -2 when the source label is hidden or the item has no subscription. Only a
        // visible label of a subscription gets a computed width.
        int catenameMaxWidth = -2;
        if(subscribe != null && holder.videoSrc.getVisibility() == View.VISIBLE){
            int videoSrcWidth = 0, originalNameWidth = 0;
            // The estimate assumes each character is as wide as the text size.
            int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.video_immersion_source_size);
            if (!TextUtils.isEmpty(subscribe.getCatename())) {
                videoSrcWidth = subscribe.getCatename().length() * defaultSize;
            }
            videoSrcWidth += (holder.videoSrc.getPaddingLeft() + holder.videoSrc.getPaddingRight());
            defaultSize = context.getResources().getDimensionPixelSize(R.dimen.video_immersion_tag_size);
            if (!TextUtils.isEmpty(subscribe.getOriginalName())) {
                originalNameWidth = subscribe.getOriginalName().length() * defaultSize;
            }
            // The original-name estimate also includes its padding and the tags' right margin,
            // because both take space from the source label.
            originalNameWidth += (holder.originalName.getPaddingLeft() + holder.originalName.getPaddingRight());
            originalNameWidth += context.getResources().getDimensionPixelSize(R.dimen.video_immersion_tags_margin_right);
            holder.tagsLayout.getWidth();
            int headDiameter = context.getResources().getDimensionPixelSize(R.dimen.video_immersion_head_width);
            int leftMarginRight = context.getResources().getDimensionPixelSize(R.dimen.video_immersion_head_margin_right);
            int followWidth = context.getResources().getDimensionPixelSize(R.dimen.video_immersion_follow_width);
            int rightLayoutWidth = holder.rightToolLayout.getWidth();
			int leftPaddingLeft=context.getResources().getDimensionPixelSize(R.dimen.video_immersion_left_layout_padding_left);
            // Screen width minus left padding, the original-name estimate, the right tool layout,
            // the follow button, the head diameter and its margin. When the other parts already
            // fill the screen, this can reach zero or below.
            catenameMaxWidth=ScreenUtil.getScreenWidth(context)-leftPaddingLeft-originalNameWidth-rightLayoutWidth-followWidth-headDiameter-leftMarginRight;
            catenameMaxWidth = Math.min(catenameMaxWidth,videoSrcWidth);
        }
        return catenameMaxWidth;
    }

    /**
     * Does nothing for a null view. Null or empty text hides the view without setting text; any
     * other text shows the view and sets it.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public final void bindClickListeners(final ChannelItemBean data, final VideoImmersionViewHolder holder, final Channel channel, final SubscribeBean subscribe, final int position) {
		// The source label and the head layout share this listener. When jumping is forbidden they
		// open the video page instead of the subscription page.
		View.OnClickListener listener = view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            //禁止跳转
            if (subscribe.isForbidJump()) {
                startVideoPage(data, position, channel, false, false);
            } else {
                ChannelItemRenderUtil.startSubscribePage(context, data, channel, null);
            }
            NBSActionInstrumentation.onClickEventExit();
        };

        holder.videoSrc.setOnClickListener(listener);
        holder.userHeadLayout.setOnClickListener(listener);

        holder.subscribeBtn.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            // The exit call is made before returning, so the enter and exit calls stay paired when
            // follow is forbidden.
            if (subscribe.isForbidFollow()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The state read here decides between follow and unfollow, and it is handed to the
            // callback as the state before the click.
            final boolean hasSubscription = FollowUtil.isFollowed(subscribe.getFollowId());
            FollowResultCallback callback = new FollowResultCallback(this, hasSubscription, holder, data, subscribe);
            if (!hasSubscription) {
                SubParamsBean params = new SubParamsBean();
                params.setContext(context);
                params.setFollowId(subscribe.getFollowId());
                params.setType(subscribe.getType());
                params.setStatisticId(data.getStaticId());
                params.setCallback(callback);
                FollowUtil.follow(params);
            } else {
                FollowUtil.unfollow(subscribe.getFollowId(), callback, true);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public final void bindHeadImage(final VideoImmersionViewHolder holder, final SubscribeBean subscribe) {
        // The head layout shows only when the logo is non-empty. The bound drawable is applied in
        // both cases.
        if (!hasNoLogo(subscribe)) {
            holder.userHeadLayout.setVisibility(View.VISIBLE);
            holder.userHeadLayout.setHeadImage(subscribe.getLogo(), subscribe.getHonorImgNight(), subscribe.getHonorImgNight());
        } else {
            holder.userHeadLayout.setVisibility(View.GONE);
        }
        holder.userHeadLayout.setHeadImgBoundDrawable(R.drawable.video_immersion_head_img_bound);
    }

    public final void updateFollowButton(boolean hasSubscription) {
        if (viewHolder.subscribeBtn == null || context == null) {
            return;
        }
        // The new state is also written into the item data, so it stays with the item as well as
        // the button.
        itemData.getData().setHasSubscription(hasSubscription);
        if (hasSubscription) {
            viewHolder.subscribeBtn.setText(context.getString(R.string.string_followed));
            viewHolder.subscribeBtn.setTextColor(context.getResources().getColor(R.color.color_626266));
        } else {
            viewHolder.subscribeBtn.setText(context.getString(R.string.string_follow));
            viewHolder.subscribeBtn.setTextColor(context.getResources().getColor(R.color.color_D33939));
        }
    }

    public final void animateVisibility(View view, boolean show) {
        int animId;
        // Visibility is set before the animation starts: showing plays in-from-top, hiding plays
        // out-to-top.
        if (show) {
            view.setVisibility(View.VISIBLE);
            animId = R.anim.in_from_top;
        } else {
            view.setVisibility(View.GONE);
            animId = R.anim.out_to_top;
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
    }

    public final void refreshSubscription() {
        if (viewHolder == null || viewHolder.subscribeBtn == null) {
            return;
        }
        final ChannelItemBean item = itemData.getData();
        if (item == null) {
            return;
        }
        SubscribeBean subs = item.getSubscribe();
        // Follow state is looked up only when both cateid and type are non-empty; otherwise the
        // button keeps its current text.
        if (!TextUtils.isEmpty(subs.getCateid()) && !TextUtils.isEmpty(subs.getType())) {
            final boolean hasSubscription = FollowUtil.isFollowed(subs.getFollowId());
            updateFollowButton(hasSubscription);
        }
    }

    public final void updateFollowVisibility(final VideoImmersionViewHolder holder, final SubscribeBean bean) {
        if (bean == null) {
            holder.wemediaLayout.setVisibility(View.GONE);
            holder.subscribeBtn.setVisibility(View.GONE);
            return;
        }
        // The row stays visible if either a logo or a category name is present. It is hidden only
        // when both are missing.
        if (hasNoLogo(bean) && TextUtils.isEmpty(bean.getCatename())) {
            holder.wemediaLayout.setVisibility(View.GONE);
            holder.subscribeBtn.setVisibility(View.GONE);
        }else{
            holder.wemediaLayout.setVisibility(View.VISIBLE);
            holder.subscribeBtn.setVisibility(View.VISIBLE);
        }
    }

    public final boolean hasNoLogo(SubscribeBean bean){
        return (bean == null || TextUtils.isEmpty(bean.getLogo()) );
    }

    /**
     * Used when follow is forbidden: the button is hidden, and the source label is shown even if
     * setTextOrHide hid it.
     */
    public final void showCategoryOnly(final VideoImmersionViewHolder holder){
        holder.videoSrc.setVisibility(View.VISIBLE);
        holder.subscribeBtn.setVisibility(View.GONE);
        showTextViews();
        setCatenameWidth(holder);
    }

    /**
     * Only reveals views: originalName or cateSource shows when it holds text, and tagsLayout
     * shows if either does. Nothing is hidden here.
     */
    public final void showTextViews(){
        if (!TextUtils.isEmpty(viewHolder.originalName.getText())){
            viewHolder.originalName.setVisibility(View.VISIBLE);
            viewHolder.tagsLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(viewHolder.cateSource.getText())){
            viewHolder.cateSource.setVisibility(View.VISIBLE);
            viewHolder.tagsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通过点击全片按钮，跳转到点播页面
     * */
    public final void bindInsertFullVideo(Context context, ChannelItemBean chaItebean, VideoInfo vInfo, int tposition, Channel channel) {

        // A statistic ID listed in the config marks both the video info and the item as
        // insert-flagged.
        if(Config.INSERT_FULL_VIDEO_IDS.contains(vInfo.getStatisticID())) {
            vInfo.setInsertFlag(true);
            chaItebean.setInsertFullVideoFlag(true);
        }
        // Without a full video or its description, inserting the full video is disabled and the
        // tip layout is hidden.
        if(chaItebean.getVideofull()==null||TextUtils.isEmpty(chaItebean.getVideofull().getDesp())){
            vInfo.setCanInsertFull(false);
            holder.allTipLayout.setVisibility(View.GONE);
            return;
        }
        // The tip layout shows only for insert-flagged items, yet full-video insertion is enabled
        // for any item whose full video has a description.
        if(vInfo.isInsertFlag()){
            holder.allTipLayout.setVisibility(View.VISIBLE);
        }else{
            holder.allTipLayout.setVisibility(View.GONE);
        }
        vInfo.setCanInsertFull(true);
        ChannelItemRenderUtil.setFullVideoDesc(context, holder.fullName, chaItebean.getVideofull().getDesp(), chaItebean.getVideofull().getRightsIcon());
        ChannelItemRenderUtil.setFullVideoImage(context, holder.fullImg);
        holder.fullImg.setImageUrl(chaItebean.getVideofull().getVideoThumbnail());
        holder.fullTip.setText(chaItebean.getVideofull().getTag());

        // Tapping the tip opens the page with fullIconFlag true, which switches to the full
        // video's link and static ID.
        holder.allTipLayout.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            startVideoPage(chaItebean, tposition, channel, false, true);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * When fullIconFlag is true, the full video's link, static ID and tag t73 are used, and item
     * fields are not copied into the link. motionVideoFlag becomes the link's direct-to-comment
     * flag.
     */
    public void startVideoPage(ChannelItemBean data, int tposition, Channel channel, boolean motionVideoFlag, boolean fullIconFlag) {
        if(data==null){
            return;
        }

        Extension link = data.getLink();
        String staticId = data.getStaticId();

        if (fullIconFlag) {
            link = data.getVideofull().getLink();
            staticId = data.getVideofull().getStaticId();
        }

        // Without a link nothing is recorded or routed.
        if (link == null) return;

        PageStatisticBean st = link.getPageStatisticBean();
        // 是否为沉浸式样式
        boolean flag = data.getStyle() != null && TextUtils.equals("videoimmersion", data.getStyle().getView());
        st.setShowtype(flag ? StatisticUtil.StatisticPageType.videoimmersion.toString()
                : StatisticUtil.StatisticPageType.video.toString());
        st.setReftype(ChannelItemRenderUtil.convertRefType(data.getReftype()));
        st.setSimid(data.getSimId());
        st.setRecomToken(data.getRecomToken());
        st.setPayload(data.getPayload());
        st.setTag(data.getStatisticTag());

        if (fullIconFlag) {
            st.setTag(StatisticUtil.TagId.t73.toString());
        }
        st.setRnum(rnum);

        Bundle bundle = new Bundle();
        link.setPhVideo(data.getPhvideo());

        final SubscribeBean subcribeBean = data.getSubscribe();
        if (subcribeBean != null) {
            String cateid = subcribeBean.getCateid();
            // The cateid is URL-encoded before it is stored as the statistic source and as the
            // path extra. A null or empty cateid is passed through unchanged.
            if (!TextUtils.isEmpty(cateid)) {
                cateid = URLEncoder.encode(cateid);
            }
            st.setSrc(cateid);
            bundle.putString("extra.com.ifeng.news2.video.path", cateid);
        }
        // The subscription is put into the bundle even when it is null, whereas the path extra is
        // added only for a non-null one.
        bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subcribeBean);
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", staticId);
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
        // Joins the statistic tag and the position, so tag t5 at position 3 gives "t5_3".
        bundle.putString("extra.com.ifeng.news2.video.rnum", data.getStatisticTag() + "_" + tposition);
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.videolist.toString());
        // Passes the speed from getPlaybackSpeed, so the opened page starts at the saved or
        // current speed.
        bundle.putFloat("extra.com.ifeng.news2.video.speed", getPlaybackSpeed(data));

        if (!fullIconFlag) {
            link.setTitle(data.getTitle());
            link.setThumbnail(data.getThumbnail());
            link.setmCommentURL(data.getCommentsUrl());
            link.setDirectToComment(motionVideoFlag);
            link.setCommentsAll(data.getCommentsall());
            link.setType(flag ? "videoimmersion" : "phvideo");
        }

        // 沉浸式样式时更新分享信息
        if (flag && data.getShareInfo() != null) {
            link.setShareInfo(data.getShareInfo());
        }

        IntentRouter.route(context, link, 4102, channel, bundle);
    }
}
