/*
 * Binds one video feed item to its view holder: it fills the player layout with a VideoInfo built
 * from the item, loads the thumbnail, title and duration, then wires the full-episode tip,
 * subscribe area, comment entry and share menu. bindItem is the entry point and copies baseContext
 * and viewHolder into the context and holder fields, which toggleWithAnimation, getPlaybackSpeed,
 * bindInsertFull, bindShareButtons and resetPlayerView all read, so those need bindItem to have
 * run first. Follow state is read from FollowUtil and pushed to the button by
 * refreshSubscribeButton; follow-change callbacks only refresh a button that is not GONE. Clicks
 * on the item, the comment area and the full-episode tip all go through openVideoDetail, which
 * releases the player and fills statistics before routing to the detail page.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.FollowStateChangedHelper;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.VideoChannelItemViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.SpeedDialogFragment;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class VideoChannelItemBinder extends BaseChannelPresenter<VideoChannelItemViewHolder, ItemData<ChannelItemBean>>
        implements VideoPlayerCallback, FollowStateChangedHelper.OnFollowStateChangedListener {
    /**
     * Both flags start true and are rewritten by bindSubscribe only when the item has subscribe
     * data; on the early-return paths they keep whatever value they last held.
     */
    public boolean canJump = true;
    public boolean canFollow = true;
    /**
     * Null until bindItem copies baseContext here; toggleWithAnimation, resetPlayerView and the
     * share and follow click handlers use this field rather than baseContext.
     */
    public Context context;
    /**
     * Same object as viewHolder once bindItem runs; showVideoView and resetPlayerView return early
     * while it is still null.
     */
    public VideoChannelItemViewHolder holder;
    /**
     * cancelAnimators cancels each of these four animators if it is set and then clears the field.
     */
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    /**
     * Recorded on each bind; bindSubscribe works from its own local copy taken from the same item.
     */
    public SubscribeBean subscribe;

    /**
     * Static bridges that let a caller holding a binder reach updateFollowButton, the context
     * field and toggleWithAnimation.
     */
    public static void applyFollowState(VideoChannelItemBinder binder, boolean followed) {
        binder.updateFollowButton(followed);
    }

    public static Context contextOf(VideoChannelItemBinder binder) {
        return binder.context;
    }

    public static void animateVisibility(VideoChannelItemBinder binder, View view, boolean show) {
        binder.toggleWithAnimation(view, show);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_channel_list_item;
    }

    @Override
    public void onAttached() {
        // Hands this binder to ChannelLifecycle when it is attached.
        ChannelLifecycle.attach(this);
    }

    /**
     * 设置订阅
     */
    public final void updateFollowButton(boolean b) {
        // The followed flag is stored on the item data before the button is repainted, so later
        // reads of the item see the same state as the button. Each state sets its own label and
        // its own day/night colour resource.
        this.itemData.getData().setHasSubscription(b);
        if (b) {
            viewHolder.subscribeBtn.setText("\u5df2\u5173\u6ce8");
            viewHolder.subscribeBtn.setTextColor(viewHolder.subscribeBtn.getContext().getResources().getColor(R.color.day_9E9E9E_night_626266));
        } else {
            viewHolder.subscribeBtn.setText("\u5173\u6ce8");
            viewHolder.subscribeBtn.setTextColor(viewHolder.subscribeBtn.getContext().getResources().getColor(R.color.day_F54343_night_D33939));
        }
    }

    /**
     * 带动画地显示或隐藏控件
     */
    public final void toggleWithAnimation(View view, boolean show) {
        // Visibility is switched before the animation starts: showing uses in_from_top, hiding
        // uses out_to_top. Relies on the context field, so it must run after bindItem.
        int animRes;
        if (show) {
            view.setVisibility(View.VISIBLE);
            animRes = R.anim.in_from_top;
        } else {
            view.setVisibility(View.GONE);
            animRes = R.anim.out_to_top;
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    /**
     * Speed is resolved in order: the per-video speed from VideoTypeUtil for the item's vid if it
     * is above zero, otherwise the player layout's current speed, otherwise 1.0. For example a
     * stored speed of 0 with a player present returns the player's speed; with no player it
     * returns 1.0. holder must be set.
     */
    public final float getPlaybackSpeed(final ChannelItemBean data) {
        if (data != null && VideoTypeUtil.getSpeed(data.getLink().getVid()) > 0) {
            return VideoTypeUtil.getSpeed(data.getLink().getVid());
        }
        if (holder.playerLayout != null) {
            return holder.playerLayout.getSpeed();
        } else {
            return 1.0f;
        }
    }

    /**
     * Only the live player layout gets the new speed; nothing is written back to VideoTypeUtil in
     * this method, and with no player layout the call has no effect.
     */
    public final void setPlaybackSpeed(final float speed) {
        if (holder.playerLayout != null) {
            holder.playerLayout.setSpeed(speed);
        }
    }

    /*
     *
     * 绑定关注按钮，更新关注状态
     * */
    public final void refreshSubscribeButton() {
        // Hides the button when the item has no data, no subscribe bean or an empty follow id;
        // otherwise shows it and paints it from FollowUtil's current follow state for that id.
        if (viewHolder == null || viewHolder.subscribeBtn == null) {
            return;
        }
        ChannelItemBean data = itemData.getData();
        if (data == null) {
            viewHolder.subscribeBtn.setVisibility(View.GONE);
            return;
        }
        SubscribeBean subscribeBean = data.getSubscribe();
        if (subscribeBean == null || TextUtils.isEmpty(subscribeBean.getFollowId())) {
            viewHolder.subscribeBtn.setVisibility(View.GONE);
        } else {
            viewHolder.subscribeBtn.setVisibility(View.VISIBLE);
            updateFollowButton(FollowUtil.isFollowed(subscribeBean.getFollowId()));
        }
    }

    /**
     * Skips the refresh when the button is GONE, so a button hidden by showUnsubscribed or by a
     * missing follow id stays hidden when follow events arrive. Unlike refreshSubscribeButton it
     * does not check viewHolder for null.
     */
    public final void checkSubscribeVisibility() {
        if (viewHolder.subscribeBtn.getVisibility() == View.GONE) {
            return;
        }
        refreshSubscribeButton();
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return viewHolder;
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null before a view holder exists.
        return viewHolder != null ? viewHolder.playerLayout : null;
    }

    @Override
    public void refreshFollowState() {
        // Routes the player's follow refresh through the same visibility check as follow-change
        // events.
        checkSubscribeVisibility();
    }

    @Override
    public void showVideoView() {
        // Pending animators are cancelled before the mask layer is made visible.
        if (holder == null) {
            return;
        }
        cancelAnimators();
        holder.maskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏一些其余控件
     */
    @Override
    public void resetPlayerView() {
        // The listener is told about the reset first; the mask is then hidden, the share icon
        // shown and the source text capped at 85dp, the same values bindShareButtons uses once
        // playback has ended.
        if (holder == null) {
            return;
        }
        if (actionListener != null) {
            actionListener.onPlayerReset(holder);
        }
        holder.maskLayer.setVisibility(View.GONE);
        holder.shareWxIcon.setVisibility(View.VISIBLE);
        holder.videoSrc.setMaxWidth(ScreenUtil.dp2px(context, 85));
    }

    public final void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }

    @Override
    public VideoChannelItemViewHolder createViewHolder(View rootView) {
        return new VideoChannelItemViewHolder(rootView);
    }

    @Override
    public void onFollowStateChanged() {
        // Fired for follow ids registered in bindSubscribe.
        checkSubscribeVisibility();
    }

    @Override
    public void bindItem() {
        // Nothing is bound once the binder is detached or when the item carries no data.
        if (isDetached()) {
            return;
        }
        final ChannelItemBean data = itemData.getData();
        if (data == null) {
            return;
        }
        // These fields must be set before the player setup and the bind helpers below, which read
        // them.
        context = baseContext;
        holder = viewHolder;
        subscribe = data.getSubscribe();

        // The VideoInfo is built from the item and tagged with its list type; the player layout
        // then gets it together with this binder as render callback, the controller and state
        // listeners and the adapter position before VideoTypeUtil initialises the layout.
        final VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(data);
        videoInfo.setVideoType("video_list_body");
        viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
        viewHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        viewHolder.playerLayout.setOnControllerListener(controllerListener);
        viewHolder.playerLayout.setOnStateChangedListener(stateListener);
        viewHolder.playerLayout.setPosition(position);
        VideoTypeUtil.initPlayerLayout(viewHolder.playerLayout, false);
        // In large-font mode the player is resized to match.
        if (ScreenUtil.isLargeFontMode()) {
            ViewExposureUtil.adaptPlayer(viewHolder.playerLayout);
        }
        //加载视频封面图
        ChannelItemRenderUtil.resetThumbnail(viewHolder.thumb);
        // The thumbnail view is reset before the new image request is built and loaded, with the
        // image list and the type from ImageTypeUtil passed alongside the URL.
        ChannelItemRenderUtil.loadThumbnail(new HeadImageRequests.HeadImageRequest(context, videoInfo.getThumbnail())
                .setWidth(R.drawable.list_normal_video_default_drawable)
                .setHeight(R.drawable.list_normal_video_default_drawable)
                .setRound(true)
                .setConfig(CommonImageConfig.DEFAULT)
                .setImageView(viewHolder.thumb)
                .build(), videoInfo.getThumbnail(), videoInfo.getImageList(), ImageTypeUtil.getType(data));
        viewHolder.title.setText(videoInfo.getTitle());

        // The duration label is shown only when the phvideo length formats to a non-empty string;
        // getPhvideo must not be null here.
        final String timeStr = ChannelItemRenderUtil.formatDuration(data.getPhvideo().getLength());
        if (!TextUtils.isEmpty(timeStr)) {
            viewHolder.flowDuration.setVisibility(View.VISIBLE);
            viewHolder.flowDuration.setText(timeStr);
            ViewExposureUtil.adaptText(viewHolder.flowDuration);
        } else {
            viewHolder.flowDuration.setVisibility(View.GONE);
        }
        // Tapping the mask notifies the action listener before playback starts.
        viewHolder.maskLayer.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onPlayClick(viewHolder);
            }
            startPlay(VideoChannelItemBinder.this, videoInfo);
        });
        // While anti-addiction mode is on, the item itself gets no click listener here and the
        // right-side tool layout is hidden after the actions are bound.
        if (!AntiAddictionManager.getInstance().isEnabled()) {
            viewHolder.itemView.setOnClickListener(view -> openVideoDetail(data, position, channel, false, false));
        }
        // The full-episode tip is bound before the subscribe, comment and share actions; both read
        // the holder field set above.
        bindInsertFull(baseContext, data, videoInfo, position, channel);
        bindActions(data, viewHolder, channel, position);
        if (AntiAddictionManager.getInstance().isEnabled()) {
            viewHolder.rightToolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全集视频
     */
    public final void bindInsertFull(final Context context, final ChannelItemBean data, final VideoInfo videoInfo, final int itemPosition, final Channel channel) {
        // An item whose statistic id appears in Config.INSERT_FULL_VIDEO_IDS is flagged on both
        // the VideoInfo and the item data.
        if (Config.INSERT_FULL_VIDEO_IDS.contains(videoInfo.getStatisticID())) {
            videoInfo.setInsertFlag(true);
            data.setInsertFullVideoFlag(true);
        }
        // With no videofull entry or an empty description the video cannot insert a full episode
        // and the tip stays hidden.
        if (data.getVideofull() == null || TextUtils.isEmpty(data.getVideofull().getDesp())) {
            videoInfo.setCanInsertFull(false);
            holder.allTipLayout.setVisibility(View.GONE);
            return;
        }
        // The tip is visible only for flagged items, but canInsertFull is set to true either way:
        // an unflagged item with a description still allows insertion while its tip stays GONE.
        if (videoInfo.isInsertFlag()) {
            holder.allTipLayout.setVisibility(View.VISIBLE);
        } else {
            holder.allTipLayout.setVisibility(View.GONE);
        }
        videoInfo.setCanInsertFull(true);
        holder.fullName.setText(data.getVideofull().getDesp());
        ChannelItemRenderUtil.initImageView(context, holder.fullImg);
        holder.fullImg.setImageUrl(data.getVideofull().getVideoThumbnail());
        holder.fullTip.setText(data.getVideofull().getTag());
        // Tapping the tip opens the full-episode detail instead of this clip.
        holder.allTipLayout.setOnClickListener(v -> openVideoDetail(data, itemPosition, channel, false, true));
    }

    public final void bindActions(final ChannelItemBean data, final VideoChannelItemViewHolder holder,
                             final Channel channel, final int itemPosition) {
        // Subscribe, comments and share are bound in this order from the same item, holder,
        // channel and position.
        bindSubscribe(data, holder, channel);
        bindComments(data, holder, itemPosition, channel);
        bindShareButtons(data, holder, itemPosition, channel);
    }

    /**
     * bind订阅区
     */
    public final void bindSubscribe(final ChannelItemBean data, final VideoChannelItemViewHolder holder,
                               final Channel channel) {
        // With no subscribe data the method returns before touching any view, leaving canJump and
        // canFollow at their previous values.
        if (data == null || data.getSubscribe() == null) {
            return;
        }
        final SubscribeBean subscribe = data.getSubscribe();
        canJump = !subscribe.isForbidJump();
        // Following is forbidden only when forbidFollow is exactly "1"; null or any other value,
        // such as "0", leaves canFollow true.
        canFollow = subscribe.getForbidFollow() == null || !TextUtils.equals(subscribe.getForbidFollow(), "1");
        // The head and source views are each hidden when their field is empty.
        if (TextUtils.isEmpty(subscribe.getLogo())) {
            holder.userHeadLayout.setVisibility(View.GONE);
        } else {
            holder.userHeadLayout.setVisibility(View.VISIBLE);
            holder.userHeadLayout.bindHead(subscribe.getLogo(),
                    subscribe.getHonorImg(), subscribe.getHonorImgNight());
        }
        if (TextUtils.isEmpty(subscribe.getCatename())) {
            holder.videoSrc.setVisibility(View.GONE);
        } else {
            holder.videoSrc.setText(subscribe.getCatename());
            holder.videoSrc.setVisibility(View.VISIBLE);
        }
        // When jumping is forbidden nothing below runs: the subscribe button keeps its earlier
        // state and no click listeners are attached here.
        if (canJump) {
            holder.subTip.setVisibility(View.GONE);

            View.OnClickListener onClickListener = v -> ChannelItemRenderUtil.openSubscriptionPage(context, data, channel, null);
            if (!AntiAddictionManager.getInstance().isEnabled()) {
                holder.videoSrc.setOnClickListener(onClickListener);
                holder.userHeadLayout.setOnClickListener(onClickListener);
            }
            // When following is allowed the button is refreshed and this binder is registered for
            // the follow id so onFollowStateChanged can repaint it; otherwise showUnsubscribed
            // hides the button.
            if (canFollow) {
                //关注相关的
                refreshSubscribeButton();
                if (data.getSubscribe() != null) {
                    registerFollowListener(data.getSubscribe().getFollowId(), this);
                }
            } else {
                showUnsubscribed(holder);
            }
            // The follow state is read again at click time, not at bind time, and passed to
            // FollowClickCallback. An unfollowed account is followed through a SubParamsBean
            // carrying context, follow id, type, statistic id and the callback; a followed one is
            // unfollowed by id.
            holder.subscribeBtn.setOnClickListener(v -> {
                boolean isFollowed = FollowUtil.isFollowed(subscribe.getFollowId());
                FollowClickCallback subscribeCallback = new FollowClickCallback(VideoChannelItemBinder.this, isFollowed, holder, subscribe, data);
                if (!isFollowed) {
                    SubParamsBean subParamsBean = new SubParamsBean();
                    subParamsBean.setContext(context);
                    subParamsBean.setFollowId(subscribe.getFollowId());
                    subParamsBean.setType(subscribe.getType());
                    subParamsBean.setStatisticId(data.getStaticId());
                    subParamsBean.setCallback(subscribeCallback);
                    FollowUtil.follow(subParamsBean);
                } else {
                    FollowUtil.unfollow(subscribe.getFollowId(), subscribeCallback, true);
                }
            });
        }

    }

    /**
     * Shows the source name and hides the subscribe button; a GONE button is then skipped by
     * checkSubscribeVisibility on later follow events.
     */
    public final void showUnsubscribed(VideoChannelItemViewHolder holder) {
        holder.videoSrc.setVisibility(View.VISIBLE);
        holder.subscribeBtn.setVisibility(View.GONE);
    }

    public final void bindComments(final ChannelItemBean data, final VideoChannelItemViewHolder holder, final int itemPosition, final Channel channel) {
        // The comment count text is used when present; otherwise a fixed label is shown.
        if (!TextUtils.isEmpty(data.getCommentsall())) {
            holder.commentText.setText(data.getCommentsall());
        } else {
            holder.commentText.setText("\u8bc4\u8bba");
        }
        // Comment taps open the detail page with direct set to true, which is written onto the
        // link as DirectToComment.
        holder.commentLayout.setOnClickListener(v -> openVideoDetail(data, itemPosition, channel, true, false));
    }

    /**
     * The action listener is notified and the player released before anything is built. A
     * full-episode open uses the videofull link and static id; otherwise the item's own link is
     * updated with phvideo, title, thumbnail, comments URL and the direct flag. A null extension
     * returns without opening anything.
     */
    public final void openVideoDetail(final ChannelItemBean data, final int itemPosition, final Channel channel,
                                 final boolean direct, final boolean isFull) {
        if (actionListener != null) {
            actionListener.onItemClick();
        }
        releasePlayer();
        Extension extension;
        String staticId;
        if (isFull) {
            extension = data.getVideofull().getLink();
            staticId = data.getVideofull().getStaticId();
        } else {
            extension = data.getLink();
            extension.setPhVideo(data.getPhvideo());
            extension.setTitle(data.getTitle());
            extension.setThumbnail(data.getThumbnail());
            extension.setmCommentURL(data.getCommentsUrl());
            extension.setDirectToComment(direct);
            staticId = data.getStaticId();
        }
        if (extension == null) {
            return;
        }
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        Bundle bundle = new Bundle();
        SubscribeBean subscribeBean = data.getSubscribe();
        if (null != subscribeBean) {
            // A non-empty category id is encoded before being stored as src; a null or empty one
            // is passed through unchanged.
            String src = subscribeBean.getCateid();
            pageStatisticBean.setSrc(!TextUtils.isEmpty(src) ? EncodeUtil.encode(src) : src);
        }
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(data));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.getRefType(data.getReftype()));
        pageStatisticBean.setSimid(data.getSimId());
        pageStatisticBean.setRecomToken(data.getRecomToken());
        pageStatisticBean.setPayload(data.getPayload());
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", staticId);
        // The statistic tag is t73 for a full-episode open and t27 for a normal one.
        if (isFull) {
            pageStatisticBean.setTag(StatisticUtil.TagId.t73.toString());
        } else {
            pageStatisticBean.setTag(StatisticUtil.TagId.t27.toString());
        }
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", data.isAd());
        // rnum keeps the value already on the item link's statistic bean; if empty it falls back
        // to the statistic position, then to the adapter position. For example empty rnum, empty
        // statistic position and itemPosition 4 gives "4".
        String rnum = data.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(data.getStatisticPosition())) {
                rnum = data.getStatisticPosition();
            } else {
                rnum = String.valueOf(itemPosition);
            }
        }
        pageStatisticBean.setRnum(rnum);
        // The static id and ad flag travel in the bundle while the statistics travel on the
        // extension.
        IntentRouter.openDetail(context, extension, 1, channel, bundle);
    }

    /**
     * bind分享，倍速，反馈等
     */
    public final void bindShareButtons(final ChannelItemBean data,
                                  final VideoChannelItemViewHolder holder, final int itemPosition, final Channel channel) {
        // Share icon and source width follow playback state: after play end the icon shows and the
        // source is capped at 85dp, otherwise the icon is hidden and the cap is 145dp. These
        // writes go through the holder field, not the parameter.
        if (holder.playerLayout.isPlayEnd()) {
            this.holder.shareWxIcon.setVisibility(View.VISIBLE);
            this.holder.videoSrc.setMaxWidth(ScreenUtil.dp2px(context, 85));
        } else {
            this.holder.videoSrc.setMaxWidth(ScreenUtil.dp2px(context, 145));
            this.holder.shareWxIcon.setVisibility(View.GONE);
        }
        // shareWxIcon builds a dialog tagged t44 with the item's thumbnail as its only image and
        // shares directly without showing the menu.
        holder.shareWxIcon.setOnClickListener(view -> {
            ArrayList<String> img = new ArrayList<>();
            img.add(data.getThumbnail());
            ShareDialog2 shareDialog = new ShareDialog2(context,
                    new ShareResultHandler(context), data.getLink().getWeburl(), data.getTitle(), null,
                    img, data.getStaticId(), StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t44, channel, data.getRecomToken(), data.getSimId(), ShareContentBuilder.getInstance().buildShareContent(data),
                    data.getShareInfo(), false, null, data.getLink().getVid(), WeiboContentType.phvideo);
            shareDialog.shareDirectly(true);

        });
        // The share icon builds the same dialog tagged t27 and adds dislike, video setting and
        // speed options before showing it.
        holder.shareIcon.setOnClickListener(view -> {
            ArrayList<String> img = new ArrayList<>();
            img.add(data.getThumbnail());
            ShareDialog2 shareDialog = new ShareDialog2(context,
                    new ShareResultHandler(context), data.getLink().getWeburl(), data.getTitle(), null,
                    img, data.getStaticId(), StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t27, channel, data.getRecomToken(), data.getSimId(), ShareContentBuilder.getInstance().buildShareContent(data),
                    data.getShareInfo(), false, null, data.getLink().getVid(), WeiboContentType.phvideo);
            // The dislike option is left out only when getNotShowDislikeReason() is 2; any other
            // value enables it, with the share icon as anchor and this item's position, channel
            // and data.
            final boolean notShowDislikeReason = data.getNotShowDislikeReason() == 2;
            if (!notShowDislikeReason) {
                shareDialog.setUninterestedEnabled(true);
                shareDialog.setUninterestedListener(() -> {
                    DislikeHelper.Builder builder = DislikeHelper.createBuilder(context);
                    builder.setCallback(createFeedbackCallback(channel));
                    builder.setPosition(itemPosition);
                    builder.setRootView(holder.itemView);
                    builder.setDislikeText(holder.shareIcon);
                    builder.setDislikeIcon(holder.shareIcon);
                    builder.setChannel(channel);
                    builder.setItemData(itemData);
                    builder.performDislikeClick();
                });
            }
            // The video setting option opens the settings page with an extension of type
            // videoSetting.
            shareDialog.setVideoSettingOption(true, v -> {
                Extension extension = new Extension();
                extension.setType("videoSetting");
                IntentRouter.openSettings(context, extension, 1, null);
            });
            shareDialog.setSpeedSettingOption(true, view1 -> {
                // The speed picker opens only when the context is a FragmentActivity; otherwise
                // the option does nothing. It starts at getPlaybackSpeed's value, and a selection
                // applies the speed to the player and dismisses the share dialog.
                if (context instanceof FragmentActivity) {
                    final SpeedDialogFragment speedDialog = SpeedDialogFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("speed", getPlaybackSpeed(data));
                    bundle.putString("media_id_speed", data.getLink().getUrl());
                    speedDialog.setArguments(bundle);
                    speedDialog.setOnSpeedSelectedListener((aFloat -> {
                        setPlaybackSpeed(aFloat);
                        shareDialog.dismiss();
                    }));
                    speedDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "SpeedDialogFragment");
                }
            });
            shareDialog.show(context);
        });
    }
}
