/*
 * Binds each item of a short-video detail list, where every item shares one full-screen layout, as
 * either an ad or a regular video. bindItemView configures the player view and the height of each
 * row, then branches: ad items get title, source and button text that all lead to handleLinkClick,
 * and video items get author, follow, like, comment, share, full-text and seek-bar controls. The
 * hosting screen supplies the click, player, controller and seek-bar listeners through the
 * setters, and it should do so before binding, since they are read while binding. Some fields are
 * shared by every row: the aspect ratio, the touch state and the ad position recorder.
 */
package com.tortemex.news2.short_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdItemUtil;
import unnamed.ChannelActionListener2;
import unnamed.ChannelItemCopyUtil;
import unnamed.AdRequestManager;
import unnamed.CustomMediaPlayer;
import unnamed.DensityUtil;
import unnamed.DownloadRequest;
import unnamed.DownloadTaskManager;
import unnamed.EncodeUtil;
import unnamed.FollowUtil;
import unnamed.HeadImageRequest;
import unnamed.ImageLoader2;
import unnamed.ImageRequest2;
import unnamed.IntentRouter;
import unnamed.ScreenUtil;
import unnamed.ShareContentBuilder;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.StringEncodeUtils;
import unnamed.TimeUtil;
import unnamed.UserManager;
import unnamed.VideoTypeUtil;

public class ShortVideoDetailAdapter extends CommenRecyclerAdapter<ChannelItemBean> {
    /**
     * Width divided by height of the video. Each item with a parsable aspect overwrites it, and an
     * item without one reuses the value left by the previously bound item.
     */
    public float aspectRatio = 0.5625f;//9:16, w/h
    /**
     * X coordinate of the last ACTION_DOWN on any seek bar, used to measure drag distance. It is
     * shared by all rows, which is workable because only one touch gesture runs at a time.
     */
    public float touchDownX = 0;
    /**
     * Set by ACTION_MOVE once the finger is at least 10 px from touchDownX. On ACTION_UP it
     * decides whether the touch listener consumes the event.
     */
    public boolean hasMoved = false;
    /**
     * Shared by the comment, like-text, like-layout and follow views of every video row, so the
     * listener must tell the action apart by the view it receives.
     */
    public View.OnClickListener extraClickListener;
    public CustomMediaPlayer.PlayerCallback stateChangedListener;
    public BaseMediaController.VideoControllerListener mediaControllerListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Replaced on each bindAdView call, so handleLinkClick uses the recorder of the most recently
     * bound ad row.
     */
    public AdClickPositionRecorder positionRecorder;
    public ChannelActionListener2 itemClickListener;
    public Channel channel;

    public ShortVideoDetailAdapter(Context context, Channel channel) {
        super(context);
        this.channel = channel;
    }

    /**
     * 改变关注按钮
     */
    public final void updateFollowButton(final boolean isFollow, SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        // A null holder is ignored, which lets callers pass a holder they may no longer have.
        if (holder == null) {
            return;
        }
        // When the subscribe info marks follow as forbidden with "1", the button is hidden
        // whatever isFollow says. Otherwise the button shows the followed or not-followed icon.
        if (bean.getSubscribe() != null && TextUtils.equals("1", bean.getSubscribe().getForbidFollow())) {
            holder.followImg.setVisibility(View.GONE);
        } else {
            holder.followImg.setVisibility(View.VISIBLE);
            if (isFollow) {
                holder.followImg.setImageResource(R.drawable.icon_followed_short_normal);
            } else {
                holder.followImg.setImageResource(R.drawable.icon_follow_short_normal);
            }
        }
    }

    /**
     * Handles a click on an ad item. An http or https link ending in ".apk" is handed to the
     * download manager as an ad download. Any other link opens AdDetailActivity with the URL
     * rewritten by positionRecorder and the page-monitor values. Both paths then report the ad
     * click.
     */
    public void handleLinkClick(ChannelItemBean bean) {
        if (bean == null || bean.getLink() == null)
            return;

        String appdownload = bean.getLink().getAppdownload();

        // Both checks must hold. An apk path served over another scheme, or an http link to a
        // page, falls through to the in-app page.
        if ((URLUtil.isHttpUrl(appdownload) || URLUtil.isHttpsUrl(appdownload))
                && appdownload.endsWith(".apk")) {
            //启动下载服务
            DownloadRequest downloadRequest = new DownloadRequest(getContext(), appdownload, bean.getLink());
            downloadRequest.setFromAd(true);
            downloadRequest.setAdvShowType(bean.getAdvShowType());
            DownloadTaskManager.getInstance().download(downloadRequest);
        } else {
            // An empty landing URL returns before the click report, so such a click is not
            // reported.
            if (TextUtils.isEmpty(bean.getLink().getUrl()))
                return;
            Intent intent = new Intent();
            intent.setClass(getContext(), AdDetailActivity.class);
            // positionRecorder is only created in bindAdView, so this branch depends on an ad row
            // having been bound first.
            intent.putExtra("URL", positionRecorder.parseAdUrl(bean.getLink().getUrl()));

            intent.putExtra("extra.com.ifeng.news2.channel", channel);
            intent.putExtra("ifeng.page.attribute.id", channel == null ? "" : channel.getId());
            intent.putExtra("pagemonitoropen", bean.getLink().getPagemonitor_open());
            intent.putExtra("pagemonitorclose", bean.getLink().getPagemonitor_close());
            getContext().startActivity(intent);
        }
        // Reached after either the download or the activity start, so the async click URLs are
        // reported once per handled click.
        ArrayList<String> clicklist = bean.getAsync_click();
        ChannelItemRenderUtil.reportAdClick(clicklist, null, bean.getAdId(), bean.getPid(), AdItemUtil.getShowType(bean),
                channel == null ? "" : channel.getId());
    }

    /**
     * Turns a row into an ad. It hides the full-text link and the video controls, shows the
     * check-details button, and routes the source name, the title and the check layout through
     * handleLinkClick. It then removes the bottom margin and uses the 9 dp divider.
     */
    public final void bindAdView(final SmallVideoDetailViewHolder holder, final ChannelItemBean bean) {
        bean.getAdId();
        final String title = bean.getTitle();
        final String source = bean.getSource();
        final String btn = bean.getStyle() != null ? bean.getStyle().getBtn() : "";

        // A fresh recorder is created and attached to the row's itemView on each bind, so the
        // recorded touch point follows the latest ad row.
        positionRecorder = new AdClickPositionRecorder();
        positionRecorder.recordTouchXY(holder.itemView);

        holder.fullContainer.setVisibility(View.GONE);//全文链接容器
        setControlsVisible(holder, false);

        //用户容器
        if (!TextUtils.isEmpty(source)) {
            holder.userContainer.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText("@" + source);
        } else {
            holder.userName.setVisibility(View.GONE);
            holder.userContainer.setVisibility(View.GONE);
        }
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleLinkClick(bean);
            }
        });

        //标题
        holder.videoTitle.setText(title);
        holder.videoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleLinkClick(bean);
            }
        });

        //查看详情
        holder.checkBtn.setText(btn);
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleLinkClick(bean);
            }
        });

        //底栏
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) holder.bottomContainer
                .getLayoutParams();
        // Zero bottom margin pins the bottom bar to the bottom of the row for ads.
        dividerLayoutParams.bottomMargin = 0;
        holder.bottomContainer.setLayoutParams(dividerLayoutParams);
        updateBottomSpace(holder, true);
    }

    /**
     * 打开全文链接
     */
    public final void openExtensionDetail(ChannelItemBean bean, Extension extension, int position) {
        if (extension == null || TextUtils.isEmpty((extension.getUrl())))
            return;
        Bundle bundle = new Bundle();
        SubscribeBean subsrcibeBean = bean.getSubscribe();
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        if (subsrcibeBean != null) {
            String catId = subsrcibeBean.getCateid();
            // Only a non-empty category id is encoded. An empty or null id is passed to setSrc
            // unchanged.
            pageStatisticBean.setSrc(TextUtils.isEmpty(catId) ? catId : EncodeUtil.encode(catId));
        }
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.getRefType(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setRef(bean.getStaticId());
        pageStatisticBean.setTag(StatisticUtil.TagId.t78.toString());
        // The position is sent as text, so the row at position 3 becomes "3".
        pageStatisticBean.setRnum(position + "");
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());
        IntentRouter.openExtension(getContext(), extension, 19, null, bundle);
    }

    /**
     * Turns a row into a regular video. It shows the controls with the 10 dp divider, and binds
     * author name and avatar, title, follow state, like animation, comment and share counts,
     * full-text link and seek bar. Each count falls back to "0" when the item has no phvideo unit.
     */
    public final void bindVideoItem(SmallVideoDetailViewHolder holder, final ChannelItemBean bean, final int position) {
        setControlsVisible(holder, true);
        updateBottomSpace(holder, false);

        String catId = bean.getSubscribe() != null ? bean.getSubscribe().getFollowId() : "";
        String cateName = bean.getSubscribe() != null ? bean.getSubscribe().getCatename() : "";
        String videoTitle = bean.getTitle();
        String cateLogo = bean.getSubscribe() != null ? bean.getSubscribe().getLogo() : "";

        // Follow state is looked up by the subscribe follow id. When there is no subscribe info,
        // that id is the empty string.
        boolean isFollow = FollowUtil.isFollowed(catId);
        String isLike = StringEncodeUtils.getLikeState(bean.getLink().getVid());
        String likeNum = bean.getPhvideo() != null ? bean.getPhvideo().getPraise() : "0";
        String shareNum = bean.getPhvideo() != null ? bean.getPhvideo().getShareCount() : "0";

        boolean hasFullLine = bean.getPhvideo() != null && bean.getPhvideo().getVideoFullLink() != null;

        //用户容器
        holder.userContainer.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.userName.setText(cateName);
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time, so a jump is blocked by the flag current when the
                // name is tapped.
                if (bean.getSubscribe() != null && bean.getSubscribe().isForbidJump()) {
                    return;
                }
                ChannelItemCopyUtil.openAuthorPage(getContext(), bean, channel);
            }
        });

        //标题
        holder.videoTitle.setText(videoTitle);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.videoTitle.getLayoutParams();
        // Video titles get a 7 dp top margin, converted to pixels for the current density.
        layoutParams.topMargin = DensityUtil.dp2px(7.0F);
        holder.videoTitle.setLayoutParams(layoutParams);

        //头像
        ImageRequest2.Builder<HeadImageRequest.Builder> headImageRequestBuilder = new HeadImageRequest.Builder(getContext(), cateLogo)
                .setHeight(R.drawable.comment_default_photo)
                .setWidth(R.drawable.comment_default_photo)
                .setImageView(holder.userIcon);
        ImageLoader2.load(headImageRequestBuilder.build());
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getSubscribe() != null && bean.getSubscribe().isForbidJump()) {
                    return;
                }
                ChannelItemCopyUtil.openAuthorPage(getContext(), bean, channel);
            }
        });

        //全文链接容器
        holder.fullContainer.setVisibility(hasFullLine ? View.VISIBLE : View.GONE);

        //关注、点赞、评论、转发
        updateFollowButton(isFollow, holder, bean);
        ChannelItemCopyUtil.setCountText(holder.likeText, likeNum, "type_support", false);
        holder.likeImg.setImageAssetsFolder("images/");
        holder.likeImg.setAnimation("lottie/smallvideolike.json");
        holder.likeImg.setVisibility(View.VISIBLE);
        // A like state of "1" shows the finished animation frame (progress 1). Any other value
        // shows the first frame, so no animation plays on bind.
        if (TextUtils.equals("1", isLike)) {
            holder.likeImg.setProgress(1f);
        } else {
            holder.likeImg.setProgress(0f);
        }
        holder.commentNum.setVisibility(View.VISIBLE);

        ChannelItemCopyUtil.setCountText(holder.commentNum, bean.getCommentsall(), "type_comment", false);
        holder.shareText.setVisibility(View.VISIBLE);
        ChannelItemCopyUtil.setCountText(holder.shareText, shareNum, "type_share", false);

        // Comment, like and follow taps are not handled here. They all go to the externally set
        // extraClickListener.
        holder.commentNum.setOnClickListener(extraClickListener);
        holder.likeText.setOnClickListener(extraClickListener);
        holder.likeLayout.setOnClickListener(extraClickListener);
        holder.followImg.setOnClickListener(extraClickListener);

        //底部进度条、时间
        bindSeekBar(holder, bean);

        //转发
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(bean.getThumbnail());
                // The share dialog is built on each tap, with the item's web URL, title, thumbnail
                // as the only image, statistics ids, share content and vid.
                ShareDialog2 shareDialog = new ShareDialog2(getContext(), new ShareResultHandler(
                        getContext()), bean.getLink().getWeburl(), bean.getTitle(), null, imgList, bean.getStaticId(),
                        StatisticUtil.StatisticPageType.sv, BaseShareUtil.ArticleType.video, null, channel, bean.getRecomToken(),
                        bean.getSimId(), ShareContentBuilder.getInstance().buildShareContent(bean), bean.getShareInfo(), false, null, bean.getLink().getVid(), WeiboContentType.sv);
                shareDialog.setReportListener(new ShareDialog2.ReportListener() {
                    @Override
                    public void onReportClick() {
                        // The report entry in the share dialog opens the subscribe page for this
                        // item.
                        openSubscribePage(bean);
                    }
                });
                shareDialog.show(getContext());
            }
        });

        holder.fullContainer.setOnClickListener(
                view -> {
                    // The full link is read again when tapped and opened with the row position for
                    // statistics.
                    if (bean.getPhvideo() != null && bean.getPhvideo().getVideoFullLink() != null) {
                        openExtensionDetail(bean, bean.getPhvideo().getVideoFullLink(), position);
                    }
                }
        );
    }


    /**
     * 进度条、时间
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindSeekBar(SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        // Reads the length from the item's phvideo unit, so the item must carry one. A duration
        // that isValid rejects hides the bar, while the formatted length text is still set.
        int videoSeconds = TimeUtil.parseSeconds(bean.getPhvideo().getLength());
        boolean isDurationOk = ChannelItemCopyUtil.isDurationValid(videoSeconds);
        holder.seekBar.setVisibility(isDurationOk ? View.VISIBLE : View.GONE);
        // Progress is reset because holders are recycled and could otherwise show the previous
        // video's position.
        holder.seekBar.setProgress(0);
        holder.videoLengthText.setText(VideoTypeUtil.formatDuration(videoSeconds));

        RelativeLayout.LayoutParams dividerLayoutParams =
                (RelativeLayout.LayoutParams) holder.seekBar.getLayoutParams();
        dividerLayoutParams.bottomMargin = 0;
        holder.seekBar.setLayoutParams(dividerLayoutParams);

        holder.seekBar.setOnSeekBarChangeListener(seekBarListener);

        // During a drag the bottom bar is swapped for the time display, and the controller is told
        // whether the finger has moved. The listener returns false except on ACTION_UP or
        // ACTION_CANCEL, so the SeekBar keeps handling the gesture.
        holder.seekBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    hasMoved = false;
                    holder.bottomContainer.setVisibility(View.GONE);
                    holder.videoTimeLayout.setVisibility(View.VISIBLE);
                    if (mediaControllerListener != null) {
                        mediaControllerListener.onSeekBarTouch(true, false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Recomputed on every move, so dragging back near the start clears it. For
                    // example, a down at x 100 and a move to 108 gives 8 px, which is not moved. A
                    // move to 112 gives 12 px, which is moved.
                    hasMoved = Math.abs(event.getX() - touchDownX) >= 10;
                    if (mediaControllerListener != null) {
                        mediaControllerListener.onSeekBarTouch(true, hasMoved);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    holder.bottomContainer.setVisibility(View.VISIBLE);
                    holder.videoTimeLayout.setVisibility(View.GONE);
                    if (mediaControllerListener != null) {
                        mediaControllerListener.onSeekBarTouch(false, false);
                    }
                    // A touch that never moved 10 px is consumed here, so the SeekBar does not
                    // receive the release. Only a real drag reaches the SeekBar's own handling.
                    return !hasMoved;
            }
            return false;
        });
    }

    /**
     * Opens the subscribe page in AdDetailActivity, marked as not an ad. The item must have
     * subscribe info, because its category id is read without a check.
     */
    public final void openSubscribePage(ChannelItemBean bean) {
        Intent intent = new Intent(getContext(), AdDetailActivity.class);
        String catchId = bean.getSubscribe().getCateid();
        String url = Config.subscribePageUrlFormat;
        String catchename = "";
        try {
            // The title is URL-encoded as UTF-8, which every Java platform supports. If encoding
            // still failed, an empty title would be used.
            catchename = URLEncoder.encode(bean.getTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String uid = UserManager.getInstance().getValue("uid");
        // Config.subscribePageUrlFormat is filled in order with cate id, encoded title and uid.
        String finalUrl = String.format(url, catchId, catchename, uid);
        intent.putExtra("URL", finalUrl);
        intent.putExtra("extra.com.ifeng.extra_url_isad", false);
        getContext().startActivity(intent);
    }

    /**
     * Sets the divider height: 9 dp when noShadow is true (ads) and 10 dp otherwise (videos).
     */
    public final void updateBottomSpace(SmallVideoDetailViewHolder holder, boolean noShadow) {
        ViewGroup.LayoutParams vpLayoutParams = holder.dividerView.getLayoutParams();
        vpLayoutParams.height = noShadow ? ScreenUtil.dip2px(getContext(), 9)
                : ScreenUtil.dip2px(getContext(), 10);
        holder.dividerView.setLayoutParams(vpLayoutParams);
    }

    //关注状态变化时通知相关模块
    public void notifySubscriptionChanged(String catId) {
        IfengNewsApp.requireInstance().getReportManager().onSubscribeChanged(catId);
        AdRequestManager.getInstance().refreshSubscription(catId);
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same layout. Ads and videos differ only in what
        // bindItemView shows.
        return new SmallVideoDetailViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.small_video_detail_item, viewGroup, false));
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // A missing item leaves the recycled row as it was.
        ChannelItemBean bean = (ChannelItemBean) getItem(position);
        if (bean == null) {
            return;
        }
        int adapterType = bean.getAdapterType();
        SmallVideoDetailViewHolder smallVideoDetailViewHolder = (SmallVideoDetailViewHolder) holder;

        VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(bean);
        // Ads and videos are tagged with different video types, while both use the chvideo
        // statistics type.
        videoInfo.setVideoType(bean.isAd() ? "video_small_ad" : "video_small");
        videoInfo.setType(StatisticUtil.StatisticPageType.chvideo.toString());
        smallVideoDetailViewHolder.videoTarget.setOriginVideoInfo(videoInfo);
        // The player listeners are attached on every bind so recycled rows always use the current
        // listeners.
        smallVideoDetailViewHolder.videoTarget.setOnControllerListener(mediaControllerListener);
        smallVideoDetailViewHolder.videoTarget.setOnStateChangedListener(stateChangedListener);
        smallVideoDetailViewHolder.videoTarget.setPosition(position);
        smallVideoDetailViewHolder.videoTarget.setRatioType(5);

        // Sets the player height before content binding, from this item's aspect or the last known
        // ratio.
        applyAspectRatio(smallVideoDetailViewHolder, bean);

        //缩略图
        smallVideoDetailViewHolder.thumbImg.setImageUrl(bean.getThumbnail());

        final BaseChannelViewHolder baseHolder = smallVideoDetailViewHolder;

        //遮罩层
        smallVideoDetailViewHolder.maskLayer.setOnClickListener(
                view -> {
                    if (itemClickListener != null) {
                        // A tap on the mask is passed on with the holder, so the listener can work
                        // out which row was tapped. Nothing happens if no listener is set.
                        itemClickListener.onItemClick(baseHolder);
                    }
                }
        );

        // Only adapter type 35 is bound as an ad. Every other type is bound as a video.
        if (adapterType == 35) {
            bindAdView(smallVideoDetailViewHolder, bean);
        } else {
            bindVideoItem(smallVideoDetailViewHolder, bean, position);
        }

        ChannelItemRenderUtil.setIconLabel(smallVideoDetailViewHolder.advLabel, bean.getIcon());
    }

    /**
     * Parses an aspect such as "9:16" into 9 / 16 = 0.5625 and stores it in the shared
     * aspectRatio. Text without exactly two parts, or with parts that are not numbers, keeps the
     * previous ratio. A "0" height part gives an infinite ratio without any exception.
     */
    public final void applyAspectRatio(SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        PhVideoUnit phVideoUnit = bean.getPhvideo();
        if (phVideoUnit != null && !TextUtils.isEmpty(phVideoUnit.getAspect())) {
            String aspect = phVideoUnit.getAspect();
            String[] ratios = aspect.split(":");
            if (ratios.length == 2) {
                try {
                    aspectRatio = Float.parseFloat(ratios[0]) / Float.parseFloat(ratios[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        applyVideoHeight(holder, aspectRatio);
    }

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }

    public void setItemClickListener(ChannelActionListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setStateChangedListener(CustomMediaPlayer.PlayerCallback stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }

    public void setMediaControllerListener(BaseMediaController.VideoControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    public final void applyVideoHeight(SmallVideoDetailViewHolder holder, float ratio) {
        ViewGroup.LayoutParams params1 = holder.videoTarget.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params1;

        // The extra bottom margin is added only when VideoTypeUtil asks for it. It is never reset
        // here, so a recycled view keeps any margin it already has.
        if (VideoTypeUtil.needsBottomMargin(getContext())) {
            layoutParams.bottomMargin = (int) getContext().getResources()
                    .getDimension(R.dimen.short_video_bottom_margin);
        }
        // The height comes from the full screen width. For example, a 1080 px width gives 1920 at
        // ratio 0.5625 and 607 at 16:9 (607.5 truncated).
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(getContext()) / ratio);
        holder.videoTarget.setLayoutParams(layoutParams);
    }

    /**
     * Shows the author icon, follow button, right column and seek bar together. The check-details
     * layout always takes the opposite visibility, so exactly one of the two is shown.
     */
    public void setControlsVisible(SmallVideoDetailViewHolder holder, boolean isVisible) {
        holder.userIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.followImg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.rightLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.seekBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        holder.checkLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
