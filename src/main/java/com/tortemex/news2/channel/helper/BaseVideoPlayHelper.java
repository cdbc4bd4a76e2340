/*
 * Runs inline video playback in a channel's item list. It picks the row that plays, starts and
 * stops that row's player layout, opens share dialogs and detail pages, and sends play, page and
 * tracking statistics. Most methods read one shared value, currentPlayHolder, because each player
 * call goes through getPlayerLayout(), which is resolved from it. A play request goes through
 * playItem, which stops the previous row, saves reading history and queues a PlayItemTask that
 * hands the video to the layout on the UI thread. Player callbacks such as onPrepared and
 * onCompletion then send statistics and pick the next video, and page lifecycle events pause,
 * resume or release the player.
 */
package com.tortemex.news2.channel.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.VideoListController;
import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unnamed.BeanUtil;
import unnamed.ShareResultHandler;
import unnamed.WorkThreadHelper;
import unnamed.ShareDialog;
import unnamed.ShareDialog2;
import unnamed.Logger;
import unnamed.VideoPlayerCallback;
import unnamed.ActivityHelper;
import unnamed.ViewUtils;
import unnamed.EncodeUtil;
import unnamed.UserManager;
import unnamed.CustomMediaPlayer;
import unnamed.CallbackNoOpUtils;
import unnamed.PlayerActions;
import unnamed.DeviceUtil2;
import unnamed.VideoTypeUtil;
import unnamed.RequestQueue;
import unnamed.AdItemUtil;
import unnamed.BindResultNotifier;
import unnamed.EmptyUtils;
import unnamed.DelayedAction;
import unnamed.IntentRouter;
import unnamed.VideoStatisticManager;
import unnamed.ShareDialogVideo;
import unnamed.DataRequest;
import unnamed.StringUtil2;
import unnamed.ShareContentBuilder;
import unnamed.ChannelFragmentCallback;
import unnamed.ChannelVideoController;

/**
 * Acts as the listener of the row players and their controllers, and as the controller that list
 * screens call; both sides share the fields below.
 */
public class BaseVideoPlayHelper implements BaseMediaController.MediaControllerListener, CustomMediaPlayer.StatisticListener, ActivityHelper,
        ChannelVideoController {
    /**
     * Id for the progress callback registered in onPrepared that checks whether more than half of
     * the video has played.
     */
    private static final int ADPROGRESS = 1002;
    /**
     * Id for the second progress callback registered in onPrepared, which may tell the listener
     * that the play delay was reached.
     */
    private static final int MORE_PROGRESS = 1001;
    /**
     * Bundle key under which openVideoDetail passes the URL-encoded subscribe category id to the
     * detail page.
     */
    private static final String PLAY_SOURCE = "extra.com.ifeng.news2.video.path";
    protected final String logTag = BaseVideoPlayHelper.class.getSimpleName();
    protected Context context;
    /**
     * The row whose player layout is in use; null when nothing plays. getPlayerLayout() and
     * getCurrentViewHolder() read it, so changing it moves every player call to another row.
     */
    protected VideoPlayerCallback currentPlayHolder;
    /**
     * Last known video; playVideo sets it from the caller, and onPrepared and onError overwrite it
     * with the layout's playing video.
     */
    protected VideoInfo videoInfo;
    /**
     * Play type sent with page and video statistics; playItem sets it to "order" only for a play
     * that follows a finished video.
     */
    protected String playType = "";
    protected ChannelFragmentCallback listener;
    protected Channel channel;
    /**
     * True when the player was buffering at the last pause (saveCurrentPlayingState) or when
     * setSuspended set it; resumeOrRestart and onConfigChanged read it.
     */
    protected boolean suspended = false;
    /**
     * Whether videos on this page should play; initPlayingState only ever sets it to true, while
     * stopPlayback, releasePlayer and onPauseClick clear it.
     */
    protected boolean playing = false;
    protected Lifecycle lifecycle;
    /**
     * How the next playItem call was started: 1 from playVideo, 2 from onPlayNextItem, 0
     * otherwise; playItem turns it into actionType and playType and sets it back to 0.
     */
    private int playAction = 0;
    /**
     * Copied into the video's auto-play flag in playItem; true for rows started by visibility or
     * play-next, false for playVideo and replay.
     */
    private boolean autoPlay = false;
    /**
     * Only the newest queued task is kept; each new play, stop or cancel marks the previous one
     * canceled.
     */
    private PlayItemTask playItemTask;

    /**
     * Action type sent with statistics: "auto" for plays the code started itself, empty for user
     * plays and replays.
     */
    protected String actionType = "";


    public BaseVideoPlayHelper(Context context, Channel channel, Lifecycle lifecycle) {
        this.context = context;
        this.channel = channel;
        this.lifecycle = lifecycle;

        if (lifecycle != null) {
            // Maps page lifecycle events onto the player: resume marks the page active before
            // resuming, pause marks it inactive after saving state, stop sends statistics, destroy
            // releases the player and unregisters this observer.
            LifecycleEventObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    switch (event) {
                        case ON_RESUME:
                            setPageInActive(true);
                            handleActivityResume();
                            break;
                        case ON_PAUSE:
                            setPageInActive(false);
                            handleActivityPause();
                            break;
                        case ON_STOP:
                            handleActivityStop();
                            break;
                        case ON_DESTROY:
                            handleActivityDestroy();
                            lifecycle.removeObserver(this);
                            break;
                        default:
                            break;
                    }
                }
            };
            lifecycle.addObserver(observer);
        }

        // Runs while videoInfo is still null, so canAutoPlay is asked with a null view type.
        initPlayingState();
    }


    /**
     * 构建分享的标题内容
     */
    private String buildShareTitle() {
        // Without a video there is no title, so an empty string keeps the share dialogs from
        // receiving null.
        if (videoInfo == null) {
            return "";
        }
        // Prefers the share title and falls back to the video title when the share title is empty.
        return StringUtil2.firstNotEmpty(videoInfo.getShareTitle(), getVideoTitle());
    }

    /**
     * Called from onPrepared after the seek progress is saved; it only reapplies the playback
     * speed on the current layout.
     */
    protected void pausePlayer() {
        if (getPlayerLayout() != null) {
            getPlayerLayout().reapplySpeed();
        }
    }

    /**
     * 获取当前正在播放的Item的VideoHolder
     */
    public BaseChannelVideoViewHolder getCurrentViewHolder() {
        // Read into a local once so the null check and the call use the same holder.
        VideoPlayerCallback p = this.currentPlayHolder;
        if (p != null) {
            return p.getViewHolder();
        }
        return null;
    }

    /**
     * 播放当前Holder的Item
     */
    private void playHolderIfAllowed(BaseChannelVideoViewHolder holder, String viewType) {
        if (holder == null) {
            return;
        }
        if (ViewUtils.isActivityDestroyed(VideoTypeUtil.getActivity(context))) {
            return;
        }
        boolean canPlay = VideoTypeUtil.canAutoPlay(context, channel, viewType);
        if (!canPlay) {
            return;
        }
        playHolderItem(holder);
    }

    /**
     * 获取当前的点位号
     */
    private String resolveZtag() {
        // Picks the ztag for the page statistic from the show type: the video's own ztag for
        // "wbcommitvideobigimg", the pgplay page type for "bigimgpreview", and an empty string for
        // any other show type.
        switch (videoInfo.getShowType()) {
            case "wbcommitvideobigimg":
                return videoInfo.getZtag();
            case "bigimgpreview":
                return StatisticUtil.StatisticPageType.pgplay.toString();
            default:
                return "";
        }
    }


    /**
     * 视频更多按钮
     */
    private void showMoreShareDialog() {
        if (videoInfo == null) {
            return;
        }

        // The statistic id is recorded before the dialog opens and then passed to the dialog as
        // well.
        String statisticID = videoInfo.getStatisticID();
        StatisticUtil.recordStatisticId(statisticID);
        ShareDialog shareDialog = new ShareDialogVideo(context,
                new ShareResultHandler(context),
                videoInfo.getShareUrl(),
                buildShareTitle(),
                context.getResources().getString(R.string.share_text_from_default),
                buildShareImages(),
                statisticID,
                StatisticUtil.StatisticPageType.video.toString(),
                BaseShareUtil.ArticleType.video,
                null,
                channel,
                videoInfo.getrToken(),
                videoInfo.getSimId(),
                ShareContentBuilder.getInstance().buildSyncParam(videoInfo),
                videoInfo.getShareInfoBean(),
                videoInfo.isMiniProgramStatus(),
                videoInfo.getMiniProgramPath(),
                videoInfo.getId(),
                WeiboContentType.phvideo);
        // Marks the share as coming from the right-hand popup, then records a v_more action after
        // the dialog is shown.
        shareDialog.setStatisticSrc(StatisticUtil.SpecialPageId.right_popup.toString());
        shareDialog.show(context);
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.v_more).start();
    }

    @Override
    public void onControllerShown() {
        Logger.debug(logTag, "onRetryClick");

        if (getPlayerLayout() != null) {
            getPlayerLayout().retryPrepare();
        }

        autoPlay = false;
    }

    private void startPlayer() {
        if (getPlayerLayout() != null) {
            getPlayerLayout().startPlayer();
        }
    }

    /**
     * 检查暂停的播放是否需要继续，未播放过则重新播放
     */
    private void resumeOrRestart() {

        // If playback was not suspended at the last pause and the layout is not in the prepared
        // state, it resets the layout instead of resuming, except while an animated ad or the list
        // end layer is on screen, where resetting would drop that layer.
        if (!suspended && !isPlayerPrepared()) { // not playing before, restart
            if (getPlayerLayout() == null) {
                return;
            }

            BaseMediaController mediaController = getPlayerLayout().getMediaController();
            if (mediaController instanceof VideoAnimAdController && ((VideoAnimAdController) mediaController).isAdShowing()
                    || mediaController instanceof VideoListController && ((VideoListController) mediaController).isEndLayerShowing()) {
                return;
            }

            getPlayerLayout().reset();
            return;
        }
        // resume play
        boolean canResume = (videoInfo != null) && VideoTypeUtil.canResume(context, videoInfo.getVideoType());
        if (canResume) {
            pauseVideo();
            resumePlayer();
        } else {
            startPlayer();
        }

    }

    @Override
    public void onRequestedOrientation(int shareType) {
        Logger.debug(logTag, "onShareClick");
        if (shareType == 0) {
            ShareDialog shareDialog = new ShareDialog2(context,
                    new ShareResultHandler(context),
                    videoInfo.getShareUrl(),
                    buildShareTitle(),
                    context.getResources().getString(R.string.share_text_from_default),
                    buildShareImages(),
                    videoInfo.getStatisticID(),
                    StatisticUtil.StatisticPageType.video,
                    BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t82,
                    channel,
                    videoInfo.getrToken(),
                    videoInfo.getSimId(),
                    ShareContentBuilder.getInstance().buildSyncParam(videoInfo),
                    videoInfo.getShareInfoBean(),
                    videoInfo.isMiniProgramStatus(),
                    videoInfo.getMiniProgramPath());
            // The column id of the video is used as the statistic source for both direct shares.
            shareDialog.setStatisticSrc(videoInfo.getColumnId());
            shareDialog.share(true);
        } else if (shareType == 1) {
            ShareDialog shareDialog = new ShareDialog2(context,
                    new ShareResultHandler(context),
                    videoInfo.getShareUrl(),
                    buildShareTitle(),
                    context.getResources().getString(R.string.share_text_from_default),
                    buildShareImages(),
                    videoInfo.getStatisticID(),
                    StatisticUtil.StatisticPageType.video,
                    BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t82,
                    channel,
                    videoInfo.getrToken(),
                    videoInfo.getSimId(),
                    ShareContentBuilder.getInstance().buildSyncParam(videoInfo),
                    videoInfo.getShareInfoBean(),
                    videoInfo.isMiniProgramStatus(),
                    videoInfo.getMiniProgramPath());

            shareDialog.setStatisticSrc(videoInfo.getColumnId());
            shareDialog.share(false);
        } else {
            showMoreShareDialog();
        }
    }

    /**
     * Opens the detail page for the row at the layout's position; with isFromFullvideo set and a
     * full-video entry present, that entry's link and static id replace the row's own.
     */
    private void openVideoDetail(boolean isFromFullvideo) {
        if (getCurrentViewHolder() == null || getPlayerLayout() == null) {
            return;
        }
        List<ItemData> videoList = getVideoList();
        if (EmptyUtils.isEmpty(videoList)) {
            return;
        }
        // The position is the index the layout was bound at, and it is used directly as an index
        // into the listener's item list.
        int position = getPlayerLayout().getPosition();
        ChannelItemBean bean = BeanUtil.getChannelItemBean(videoList.get(position));
        if (bean == null) {
            return;
        }
        bean.getDocumentId();
        Bundle extra = new Bundle();
        Extension link = bean.getLink();
        String staticID = bean.getStaticId();
        if (isFromFullvideo && bean != null && bean.getVideofull() != null) {
            link = bean.getVideofull().getLink();
            staticID = bean.getVideofull().getStaticId();
        }
        if (link == null) {
            return;
        }
        PageStatisticBean statis = link.getPageStatisticBean();
        statis.setShowtype(AdItemUtil.getShowType(bean));
        statis.setReftype(ChannelItemRenderUtil.formatRefType(bean.getReftype()));
        statis.setSimid(bean.getSimId());
        statis.setRecomToken(bean.getRecomToken());
        statis.setPayload(bean.getPayload());
        // Tag t73 marks a detail page opened from the full-video entry; other openings send an
        // empty tag.
        statis.setTag(isFromFullvideo ? StatisticUtil.TagId.t73.toString() : "");
        // rnum为空时取统计位置，再没有则取列表中的位置
        String rnum = statis.getRnum();
        if (TextUtils.isEmpty(rnum)) {
            // Example: empty rnum, empty statistic position, layout position 4 gives rnum "4"; a
            // statistic position of "7" would give "7" instead.
            rnum = !TextUtils.isEmpty(bean.getStatisticPosition()) ? bean.getStatisticPosition() : String.valueOf(position);
        }
        statis.setRnum(rnum);
        link.setPhVideo(bean.getPhvideo());
        SubscribeBean subscribeBean = bean.getSubscribe();
        if (subscribeBean != null) {
            // The category id is URL-encoded only when it is not empty, and it goes both into the
            // page statistic source and into the extras under PLAY_SOURCE.
            String spath = subscribeBean.getCateid();
            if (!TextUtils.isEmpty(spath)) {
                spath = EncodeUtil.encode(spath);
            }
            statis.setSrc(spath);
            extra.putString(PLAY_SOURCE, spath);
        }
        extra.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribeBean);
        extra.putSerializable("extra.com.ifeng.news2.video.static_id", staticID);
        extra.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
        // Unlike the statistic rnum, this extra always holds the list position.
        extra.putString("extra.com.ifeng.news2.video.rnum", position + "");
        extra.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        statis.setRef(channel.getId());
        link.setTitle(bean.getTitle());
        link.setThumbnail(bean.getThumbnail());
        link.setmCommentURL(bean.getCommentsUrl());
        link.setDirectToComment(false);
        link.setCommentsAll(bean.getCommentsall());

        // Open type "2" sends the link to the immersive video page and copies the row's share info
        // along with it.
        if ("2".equals(link.getOpenType())) {
            link.setType("videoimmersion");
            if (bean.getShareInfo() != null) {
                link.setShareInfo(bean.getShareInfo());
            }
        } else {
            link.setType(link.getType());
        }

        IntentRouter.startLink(context, link, 1, channel, extra);
    }

    /**
     * Full stop from outside: it releases the player and the queued task and clears playing.
     */
    public void stopPlayback() {
        Logger.debug(logTag, "stop");
        releasePlayer();
        playing = false;
    }

    private void resumePlayer() {
        if (getPlayerLayout() != null) {
            // Named resumePlayer but it only calls pauseWhenInactive on the layout;
            // resumeOrRestart calls it right after pauseVideo.
            getPlayerLayout().pauseWhenInactive();
        }
    }

    /**
     * Stops the current row: sends interrupted statistics unless the video already completed,
     * stops and resets the layout, and cancels the queued task. currentPlayHolder is cleared only
     * when a layout was found.
     */
    private void stopPlayingItem() {
        Logger.debug(logTag, "stopPlayingItem");
        if (videoInfo != null && !videoInfo.isComplete()) {
            // Completed videos are skipped here because onCompletion already reported them through
            // playNextOrReplay.
            reportVideoStatistics(true);
        }
        hideVideoView();
        if (getPlayerLayout() != null) {
            if (playItemTask != null) {
                playItemTask.setCanceled(true);
            }
            getPlayerLayout().reset();
            currentPlayHolder = null;
        }
    }

    @Override
    public void onPaused() {
        Logger.debug(logTag, "onPaused");
        // A pause from the player stops and hides the layout's video.
        hideVideoView();
    }

    @Override
    public void onPauseChanged(boolean pausedManually) {
        Logger.debug(logTag, "onStartClick");
    }

    //记录播放器在活动还在时，是否处理播放状态
    public boolean isPlaying() {
        return playing;
    }

    //双击
    @Override
    public void onNextVideo() {
        Logger.debug(logTag, "onDoubleClick");
    }

    public boolean isNotLiveVideo() {
        // Only the type "video_ifeng_tv_live" counts as live; with no video this returns false, so
        // setRotationEnabled changes nothing.
        return videoInfo != null && !"video_ifeng_tv_live".equals(videoInfo.getVideoType());
    }

    public boolean isPlayerActive() {
        // Reports whether the layout is buffering; saveCurrentPlayingState stores the result in
        // suspended.
        return getPlayerLayout() != null ? getPlayerLayout().isBuffering() : false;
    }

    //判断播放器是否已准备好
    private boolean isPlayerPrepared() {
        // True only when a layout exists and its player is in STATE_PREPARED.
        boolean isPlaying;
        MediaPlayerFrameLayout playerLayout = getPlayerLayout();
        if ((playerLayout != null) && (playerLayout.getMediaPlayerState() == IPlayerState.STATE_PREPARED)) {
            isPlaying = true;
        } else {
            isPlaying = false;
        }
        return isPlaying;
    }

    /**
     * 模块Activity的Destory事件
     */
    private void handleActivityDestroy() {
        Logger.info(logTag, "onActivityDestory");
        // Releases the player before dropping the listener, because release may still send
        // statistics and cancel a task that calls the listener.
        releasePlayer();
        listener = null;
    }

    @Override
    public void onTitleChanged(String webUrl) {
        Logger.debug(logTag, "onAdDetailClick webUrl=" + webUrl);
        if (videoInfo == null) {
            return;
        }
        // Click-through ads handle the tap as a tap on the row itself; otherwise, except for
        // "bigimgpreview" videos, it opens the ad detail page.
        if (getCurrentViewHolder() != null && VideoTypeUtil.isClickThroughAd(videoInfo)) {
            getCurrentViewHolder().itemView.performClick();
        } else {
            if ("bigimgpreview".equals(videoInfo.getVideoType())) {
                return;
            }
            AdClickPositionRecorder adRecorder = null;
            // The click position recorder is passed on only when the row's view is an
            // AdRecordRelativeLayout; otherwise null is sent.
            if (getCurrentViewHolder() != null && getCurrentViewHolder().itemView instanceof AdRecordRelativeLayout) {
                adRecorder = ((AdRecordRelativeLayout) getCurrentViewHolder().itemView).getAdClickPositionRecorder();
            }

            ChannelItemRenderUtil.openAdDetail(context, adRecorder, webUrl, videoInfo, channel != null ? channel.getId() : "");
        }
    }

    @Override
    public void onBrightnessChanged(float brightness) {
        StatisticUtil.recordBrightness(brightness);
    }

    public void handleActivityPause() {
        Logger.info(logTag, "onActivityPause");
        // The state is saved before pauseVideo so that suspended holds whether the player was
        // buffering before the pause.
        saveCurrentPlayingState();
        pauseVideo();

        setRotationEnabled(false);
    }

    public void handleActivityResume() {
        Logger.info(logTag, "onActivityResume");
        resumeOrRestart();
        // Rotation is turned on unless the video is portrait; with no video the value is true, but
        // setRotationEnabled then does nothing.
        boolean shouldRotate = videoInfo == null || !videoInfo.isPortraitVideo();
        setRotationEnabled(shouldRotate);
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullscreen) {
        // The screen state gets the inverse of the fullscreen flag, the same value
        // onPlayStateChanged passes for a paused player.
        ChannelItemRenderUtil.updateScreenState(!isFullscreen, context);
        Logger.debug(logTag, "onFullScreenClick");
    }

    @Override
    public void onPrepared() {
        Logger.debug(logTag, "onPrepared");

        // A new prepare clears the complete flag that onCompletion set.
        setPlayerComplete(false);

        // Tells VideoTypeUtil when the prepared video has a different id from the one stored
        // before; the playing video is read without a null check here.
        if (videoInfo != null && !videoInfo.getId().equals(getPlayingVideo().getId())) {
            VideoTypeUtil.onVideoChanged(videoInfo.getId());
        }

        // From here on videoInfo is the layout's playing video, which may differ from the row's
        // origin video.
        videoInfo = getPlayingVideo();

        reportPageStatistic();
        prepareLayout();

        // Statistics go out first and the seek progress is saved before the speed is reapplied;
        // the start tracking URLs follow.
        pausePlayer();

        if (getPlayerLayout() != null && getPlayerLayout().getOriginVideoInfo() != null) {
            // Seek time is divided by 1000 with integer division, so any seek time below 1000
            // becomes 0 and the video start tracking is sent; 12000 becomes 12 and nothing is
            // sent.
            playSeekBegins(getPlayerLayout().getOriginVideoInfo().getSeekTime() / 1000);
        }

        // Ad videos also send their ad start URLs.
        if (videoInfo != null && VideoTypeUtil.isAdVideo(videoInfo.getVideoType())) {
            ChannelItemRenderUtil.sendAdUrls(videoInfo.getAdStart(), null);
        }
        BindResultNotifier.notifyVideoState(context, videoInfo, BindResultNotifier.VIDEO_START, 0);


        if (listener != null) {
            listener.onVideoPrepared();
        }

        // 播放进度过半时回调
        getPlayerLayout().addProgressCallback(new DelayedAction(ADPROGRESS, 0.5F, () -> {
            // Only in video list channels with the video list feature on, and only for
            // "video_list_body" videos.
            if (Config.isVideoListEnabled && VideoTypeUtil.isVideoListChannel(context, channel)) {
                if (videoInfo != null && "video_list_body".equals(videoInfo.getVideoType())
                        && getPlayerLayout() != null && listener != null) {
                    long progress = getPlayerLayout().getCurrentPosition();
                    long duration = getPlayerLayout().getDuration();
                    if (progress > duration / 2) {
                        listener.onVideoPlayedHalf(getOriginVideo(), progress, duration);
                    }
                }
            }
        }));


        // Evaluates to 5000, passed as the trigger value of the second callback.
        long durationCheckMs2 = 5_000 / 1;
        getPlayerLayout().addProgressCallback(new DelayedAction(MORE_PROGRESS, durationCheckMs2, () -> {
            // Unlike the half-way callback, this one does not check Config.isVideoListEnabled.
            if (VideoTypeUtil.isVideoListChannel(context, channel)) {
                if (videoInfo != null && "video_list_body".equals(videoInfo.getVideoType())
                        && getCurrentViewHolder() != null) {
                    if (listener != null) {
                        listener.onPlayDelayReached(getCurrentViewHolder());
                    }
                }
            }
        }));

    }

    @Override
    public void onMuteChanged(boolean useHTTP) {
        Logger.debug(logTag, "onFullVideoClick isFromFullvideo=" + useHTTP);
        openVideoDetail(useHTTP);
        if (useHTTP) {
            return;
        }
        reportRecordAction(StatisticUtil.StatisticRecordAction.wzbvideo);
    }

    public void handleActivityStop() {
        Logger.info(logTag, "onActivityStop");
        // Leaving the page counts as an interrupted play for the statistics.
        reportVideoStatistics(true);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.debug(logTag, "onFlowToastShow");
    }

    /**
     * 播放下一个或者重播
     */
    private void playNextOrReplay() {
        // The finished video is reported first, and the listener is told which row completed
        // before the next video is chosen.
        reportVideoStatistics(true);
        if (getCurrentViewHolder() != null) {
            if (listener != null) {
                listener.onVideoCompleted(getCurrentViewHolder());
            }
        }

        if (getPlayerLayout() == null) {
            return;
        }

        MediaPlayerFrameLayout playLayout = getPlayerLayout();
        // A next video inside the layout's own list plays first; only when none is left does the
        // channel's rule decide whether the listener plays the next row.
        if (playLayout.hasNextVideo()) {
            playLayout.playNext();
        } else {

            if (!VideoTypeUtil.canPlayNext(context, channel)) {
                return;
            }
            // While the layout reports playing, it leaves fullscreen, turns rotation off, and asks
            // for the next row after 500 ms on the calling thread's looper; otherwise it asks at
            // once.
            if (getPlayerLayout().isPlaying()) {
                getPlayerLayout().exitFullScreen();
                if (getPlayerLayout().getMediaController() != null) {
                    getPlayerLayout().getMediaController().setOpenRotation(false);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.playNextVideo(getCurrentViewHolder());
                        }
                    }
                }, 500);
            } else {
                if (listener != null) {
                    listener.playNextVideo(getCurrentViewHolder());
                }
            }
        }
    }

    /**
     * Needs both a layout and a media controller, and changes rotation only for non-live videos.
     */
    private void setRotationEnabled(boolean enabled) {
        if (getPlayerLayout() == null || getPlayerLayout().getMediaController() == null) {
            return;
        }
        if (isNotLiveVideo()) {
            getPlayerLayout().getMediaController().setOpenRotation(enabled);
        }
    }

    @Override
    public void onPlayNextItem(BaseChannelVideoViewHolder item) {
        Logger.debug(logTag, "onPlayNextItem");
        // Marks this as a play that follows a finished video, so playItem sends actionType "auto"
        // and playType "order".
        playAction = 2;
        autoPlay = true;
        playHolderItem(item);
    }

    @Override
    public void onSeek(long millis) {
        Logger.debug(logTag, "onSeekBarClick millis = " + millis);
    }

    @Override
    public boolean onExitFullScreen() {
        Logger.debug(logTag, "onExitFullScreen");
        // Back press handling: returns true only when the layout is playing and was asked to leave
        // fullscreen.
        if (getPlayerLayout() != null && getPlayerLayout().isPlaying()) {
            getPlayerLayout().exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * 播放器暂停
     */
    private void pauseVideo() {
        if (getPlayerLayout() != null) {
            getPlayerLayout().pausePlayer();
        }
    }

    //播放状态改变
    @Override
    public void onPlayStateChanged(boolean isPlaying, boolean isScrolling) {
        // The screen state gets the inverse of isPlaying; the scrolling flag is not used.
        ChannelItemRenderUtil.updateScreenState(!isPlaying, context);
    }

    //滑动
    @Override
    public void onScrolled(int orientation) {
        // Scroll checks run only when a layout exists and it does not report playing.
        if (getPlayerLayout() == null || getPlayerLayout().isPlaying()) {
            return;
        }
        // Stops the row when its bottom is above its height minus the player's top, or when the
        // given value minus the row's top is smaller than the player height. Example: bottom 300,
        // height 600, player top 100 gives 300 < 500, so it stops.
        if (getCurrentViewHolder().itemView.getBottom() < getCurrentViewHolder().itemView.getHeight() - getPlayerLayout().getTop() ||
                orientation - getCurrentViewHolder().itemView.getTop() < getPlayerLayout().getHeight()) {
            scrollToStop();
        }
    }

    /**
     * 外部调用播放item
     */
    public void playVideo(VideoPlayerCallback holder, VideoInfo info) {
        // A user-started play: it scrolls the list to the row, marks the page as playing and sets
        // playAction to 1 so the statistics carry empty action and play types.
        Logger.debug(logTag, "play");
        if (holder == null || holder.getViewHolder() == null) {
            return;
        }
        videoInfo = info;
        View videoView = holder.getViewHolder().itemView;
        if (listener != null && videoView != null) {
            // Passes the row's bottom and its top minus half its height; the listener decides how
            // to scroll with them.
            listener.scrollToPlayingItem(videoView.getBottom(), videoView.getTop() - videoView.getHeight() / 2);
        }
        playing = true;
        playAction = 1;
        autoPlay = false;
        playItem(holder);
    }

    @Override
    public void onNeedStopPlaying() {
        Logger.debug(logTag, "onNeedStopPlaying");
        stopPlayingItem();
    }

    @Override
    public void onLockChanged(boolean isLock) {
        Logger.debug(logTag, "onLayerHideOrShow");
    }

    /**
     * 删除的条目正在播放时停止播放
     */
    @Override
    public void onItemDelete(ChannelItemBean bean) {
        Logger.debug(logTag, "onItemDelete");
        // Compares the layout's origin video URL with the removed item's mp4 and preview URLs, and
        // stops playback when either matches.
        VideoInfo currentVideoInfo = null;
        currentVideoInfo = getOriginVideo();
        if (currentVideoInfo == null || TextUtils.isEmpty(currentVideoInfo.getUrl())) {
            return;
        }
        // bean.getLink() is used without a null check.
        if (currentVideoInfo.getUrl().equals(bean.getLink().getMp4()) || currentVideoInfo.getUrl().equals(bean.getLink().getPreviewurl())) {
            stopPlayingItem();
        }
    }

    /**
     * 播放VideoHolder中的视频
     */
    public void playHolderVideo(BaseChannelVideoViewHolder holder, VideoInfo info) {
        // Plays through the holder's player callback with the given video; a holder without a
        // callback is ignored.
        if (holder == null || holder.getVideoPlayCallback() == null) {
            return;
        }
        playVideo(holder.getVideoPlayCallback(), info);
    }

    @Override
    public void onUserVisibleHint() {
        Logger.debug(logTag, "onHandleSetUserVisibleHint");
        // Releases the player; the visibility value itself is not passed here.
        releasePlayer();
    }

    /**
     * 播放视频
     */
    private void playItem(VideoPlayerCallback holder) {
        Logger.debug(logTag, "playVideoItem");
        // A play needs a callback, a player layout and an origin video; without any of them
        // nothing changes, not even the current row.
        if (holder == null || holder.getMediaPlayerLayout() == null || holder.getMediaPlayerLayout().getOriginVideoInfo() == null) {
            Logger.debug(logTag, "playVideoItem end");
            return;
        }

        // The previous row is stopped and reported before currentPlayHolder is switched, so those
        // statistics and the reset apply to the old layout.
        stopPlayingItem();

        currentPlayHolder = holder;

        MediaPlayerFrameLayout videoView = holder.getMediaPlayerLayout();
        // Turns playAction into statistic types: 1 gives empty types, 2 gives "auto" and "order",
        // 0 gives "auto" and an empty play type; 1 and 2 are set back to 0 so the next play counts
        // as automatic.
        if (playAction == 1) {// play the video for the first time
            actionType = "";
            playType = "";
            playAction = 0;
        } else if (playAction == 2) { // play the video when the previous video is ended
            actionType = "auto";
            playType = "order";
            playAction = 0;
        } else if (playAction == 0) {
            actionType = "auto";
            playType = "";
        }

        Logger.debug(logTag, "playAction = " + playAction + ",aType = " + actionType + ",pType = " + playType + "==" + autoPlay);
        // The layout is told whether it is in a video list channel before rendering starts.
        videoView.setIsVideoList(VideoTypeUtil.isVideoListChannel(context, channel));
        videoView.startRenderHandler();

        VideoInfo itemInfo = videoView.getOriginVideoInfo();
        if (itemInfo != null) {
            // The auto-play flag and the reading history are written on the origin video before
            // the play is queued.
            itemInfo.setAutoPlayForLastDoc(autoPlay);
            saveReadingHistory(itemInfo);

            if (playItemTask != null) {
                playItemTask.setCanceled(true);
            }
            playItemTask = new PlayItemTask(videoView.getOriginVideoInfo());
            // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time off the main thread, so a task
            // queued earlier may still run; the canceled flag set above makes it return early.
            AsyncTask.SERIAL_EXECUTOR.execute(playItemTask);

        }
    }

    /**
     * 返回当前视频在列表中的位置，找不到时返回-1
     */
    @Override
    public int onConfigChanged() {
        // Searches only when a video exists and playback was suspended; the first item whose link
        // mp4 equals the video URL gives the index, otherwise -1.
        Logger.debug(logTag, "onConfigChanged");
        int index = -1;
        if (videoInfo != null && suspended) {
            // getVideoList() is called on each step; without a listener it returns an empty list
            // and the loop does not run.
            for (int i = 0; i < getVideoList().size(); i++) {
                ChannelItemBean item = BeanUtil.getChannelItemBean(getVideoList().get(i));
                if (item != null && item.getLink() != null && !TextUtils.isEmpty(item.getLink().getMp4()) &&
                        item.getLink().getMp4().equals(videoInfo.getUrl())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 播放Holder中的视频
     */
    private void playHolderItem(BaseChannelVideoViewHolder holder) {
        if (holder == null || holder.getVideoPlayCallback() == null) {
            return;
        }
        playItem(holder.getVideoPlayCallback());
    }

    @Override
    public void onReplayClick() {
        Logger.debug(logTag, "onReplayClick");
        // Replay counts as a user action: action type and auto-play flags are cleared before the
        // repeat statistic is sent.
        actionType = "";
        autoPlay = false;
        if (videoInfo != null) {
            videoInfo.setAutoPlayForLastDoc(false);
        }
        if (videoInfo != null) {
            reportRepeatStatistic(videoInfo);
        }
    }


    private void releasePlayer() {
        Logger.debug(logTag, "releaseMediaPlayer");
        // playing is cleared first; the layout is stopped, then stopPlayingItem reports and resets
        // it, and the queued task is canceled again in case stopPlayingItem found no layout.
        playing = false;
        hideVideoView();
        stopPlayingItem();
        if (playItemTask != null) {
            playItemTask.setCanceled(true);
        }
    }

    @Override
    public void onBackClicked() {
        // With a video loaded, back is handled as a click on the current row.
        if (videoInfo == null) {
            return;
        }
        if (getCurrentViewHolder() != null) {
            getCurrentViewHolder().itemView.performClick();
        }
    }

    /**
     * Sends a repeat action with the video's statistic id, column, recommend token and sim id;
     * channel is read without a null check.
     */
    private void reportRepeatStatistic(VideoInfo videoInfo) {
        new ActionStatistic
                .Builder()
                .addType(StatisticUtil.StatisticRecordAction.repeat)
                .addId(videoInfo.getStatisticID())
                .addSrc(videoInfo.getColumnId())
                .addRecomToken(videoInfo.getrToken())
                .addSimId(videoInfo.getSimId())
                .addPty(StatisticUtil.StatisticPageType.ch.toString())
                .addCh(channel.getId())
                .builder()
                .runStatistics();
    }

    /**
     * 视频播放页面数据统计
     */
    private void reportPageStatistic() {
        // Ad videos send no page statistic.
        if (videoInfo == null || VideoTypeUtil.isAdVideo(videoInfo.getVideoType())) {
            return;
        }
        String channelId = channel != null ? channel.getId() : "";
        // The layout position becomes rnum; without a layout it is "0".
        String rNum = getPlayerLayout() != null ? getPlayerLayout().getPosition() + "" : "0";
        PageStatisticBean statisbean = new PageStatisticBean();
        String id = videoInfo.getStatisticID();
        StatisticUtil.recordStatisticId(id);
        statisbean.setId(id);
        statisbean.setRef(channelId);
        statisbean.setAtype(actionType);
        statisbean.setPtype(playType);
        statisbean.setType(videoInfo.getPageType().toString());
        statisbean.setRecomToken(videoInfo.getrToken());
        statisbean.setPayload(videoInfo.getPayload());
        statisbean.setSimid(videoInfo.getSimId());
        statisbean.setRnum(rNum);
        statisbean.setSrc(videoInfo.getColumnId());
        statisbean.setShowtype(videoInfo.getShowType());
        statisbean.setReftype(videoInfo.getRefType());
        statisbean.setZtag(resolveZtag());
        PageStatistic.newPageStatistic().addPageStatisticBean(statisbean).start();
    }

    /**
     * 隐藏视频播放
     */
    private void hideVideoView() {
        if (getPlayerLayout() != null) {
            getPlayerLayout().stopPlayer();
        }
    }

    public void scrollToStop() {
        Logger.debug(logTag, "scrollToStop");
        // A play that follows a finished video is not hidden here; stopPlayingItem still stops and
        // resets it.
        if (playAction != 2) {
            hideVideoView();
        }
        stopPlayingItem();
    }

    private void prepareLayout() {
        if (getPlayerLayout() != null) {
            // Saves the current seek progress of the layout; onPrepared calls this right after the
            // page statistic.
            getPlayerLayout().saveSeekProgress();
        }
    }

    //视频播放完成
    @Override
    public void onCompletion() {
        Logger.debug(logTag, "onCompletion");
        // Marks the layout complete first, so stopPlayingItem skips the interrupted report, then
        // completes the layout, moves on, and sends the end tracking URLs of the finished video.
        setPlayerComplete(true);
        finishLayout();
        playNextOrReplay();
        sendVideoEndEvents();
    }

    @Override
    public void onError(String error) {
        Logger.debug(logTag, "onError");
        // Only refreshes videoInfo from the layout; no statistics are sent here.
        videoInfo = getPlayingVideo();
    }

    //刷新
    @Override
    public void onRefresh() {
        Logger.debug(logTag, "onRefresh");
        reportVideoStatistics(true);
    }

    /**
     * Sends the video play statistics through the layout's manager; nothing is sent without a
     * layout or a manager.
     */
    public void reportVideoStatistics(boolean isInterrupted) {
        if (getPlayerLayout() == null) {
            return;
        }
        VideoStatisticManager statisticManager = getPlayerLayout().getVideoStatisticManager();
        if (statisticManager == null) {
            return;
        }
        // Channel id falls back to "sy"; the page id is the video's statistic id only for
        // "video_card" videos, otherwise the channel id.
        String channelId = channel != null ? channel.getId() : "sy";
        String pageId = videoInfo != null && "video_card".equals(videoInfo.getVideoType()) ? videoInfo.getStatisticID() : channelId;
        if (videoInfo != null && getPlayerLayout() != null) {
            statisticManager.updatePlayProgress(videoInfo.getWemediaId(), getPlayerLayout().getCurrentPosition(), getPlayerLayout().getDuration());
        }
        // The end notification carries the play time the manager counted, and is sent even when
        // videoInfo is null.
        BindResultNotifier.notifyVideoState(context, videoInfo, BindResultNotifier.VIDEO_END, statisticManager.getPlayTime());
        // Both "bigimgpreview" and "bigimgpreview_no_play" videos count as clip videos.
        String clipType = videoInfo != null && ("bigimgpreview_no_play".equals(videoInfo.getVideoType())
                || "bigimgpreview".equals(videoInfo.getVideoType()))
                ? StatisticUtil.StatisticPageType.clip_video.toString() : "";
        statisticManager.sendStatistic(channelId, pageId, actionType, playType, clipType);
    }

    /**
     * 保存视频历史记录
     */
    private void saveReadingHistory(VideoInfo videoInfoNull) {
        // Ad video types and "short" business data are not saved to history.
        if ("video_web_ad_body".equals(videoInfoNull.getVideoType())
                || "video_new_ad_body".equals(videoInfoNull.getVideoType())
                || "video_ad_body".equals(videoInfoNull.getVideoType()) || "short".equals(videoInfoNull.getBusinessDataType())) {
            return;
        }
        final VideoInfo videoInfo = videoInfoNull;

        WorkThreadHelper.INSTANCE.runInBackground((coroutineScope, continuation) -> {

            // The user id is read only when logged in; otherwise null is saved, along with the app
            // version, the fixed type "phvideo" and the value "0".
            String uid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo("uid") : null;
            String gv = DeviceUtil2.getAppVersion(context);
            ReadingHistoryDBManagerKt.historyManager.get().saveVideoHistory(videoInfo.getId(), videoInfo.getUrl(), videoInfo.getTitle(), "phvideo", new Date(), gv, uid,
                    videoInfo.getWemediaId(), videoInfo.getThumbnail(), videoInfo.getWemediaName(), videoInfo.getLength(), "0", videoInfo.getQueryString());
        });

    }

    /**
     * 视频接口  播放前发出
     */
    private void playSeekBegins(long timeSeekBegins) {
        Logger.debug(logTag, "seconds=" + timeSeekBegins);
        // Start tracking is sent only for a seek of 0 seconds, and only when the video has
        // tracking URLs.
        if (getPlayerLayout() != null && timeSeekBegins == 0) {
            if (!VideoTypeUtil.hasTrackUrls(videoInfo)) return;
            // One uncached network request per start URL, added to the app's request queue.
            for (int i = 0; i < videoInfo.getVideoBegins().size(); i++) {
                RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
                DataRequest<?, ?, String> request = new DataRequest(videoInfo.getVideoBegins().get(i), null, String.class, DataRequest.LOAD_NETWORK);
                request.setShouldCache(false);
                requestQueue.addRequest(request);
            }
        }
    }


    private void finishLayout() {
        if (getPlayerLayout() != null) {
            getPlayerLayout().completePlay();
        }
    }

    @Override
    public void onPauseClick() {
        Logger.debug(logTag, "onPauseClick");
        // A pause click clears playing, which onHolderVisible reads to decide whether any row type
        // may auto play.
        playing = false;
    }

    @Override
    public void onRotationChanged(boolean useHTTP) {
        Logger.debug(logTag, "onAdSkipClick skipAllAd=" + useHTTP);
        // When the flag is true, all ads are skipped, then the layout plays its next video or, if
        // none is left, the normal end-of-video path runs.
        if (useHTTP) {
            if (getPlayerLayout() != null) {
                getPlayerLayout().skipAllAds();
                if (getPlayerLayout().hasNextVideo()) {
                    getPlayerLayout().playNext();
                } else {
                    playNextOrReplay();
                }
            }
        }
    }

    /**
     * 播放结束发出
     */
    private void sendVideoEndEvents() {
        // One uncached network request per end URL of the video, the same way as the start
        // tracking.
        if (!VideoTypeUtil.hasTrackUrls(videoInfo)) return;
        for (int i = 0; i < videoInfo.getVideoEnds().size(); i++) {
            RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
            DataRequest<?, ?, String> request2 = new DataRequest(videoInfo.getVideoEnds().get(i), null, String.class, DataRequest.LOAD_NETWORK);
            request2.setShouldCache(false);
            requestQueue.addRequest(request2);
        }
    }

    @Override
    public void onVolumeToggled(boolean isVolumeOn) {
        if (videoInfo != null) {
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(videoInfo.getStatisticID())
                    .addPty(StatisticUtil.StatisticPageType.ch.toString())
                    .addYn(isVolumeOn ? "no" : "yes")
                    .addCh(channel.getId()).start();
        }
    }

    /**
     * 播放Holder中的Item
     *
     * @param holder 当前Holder
     */
    public void onHolderVisible(BaseChannelVideoViewHolder holder, String viewType) {
        // While the page is marked playing, any view type may start; otherwise only preview,
        // animated ad, card and channel auto-play types may, and both paths still pass
        // playHolderIfAllowed.
        if (playing) {
            autoPlay = true;
            playHolderIfAllowed(holder, viewType);
        } else if ("bigimgpreview".equals(viewType)
                || "video_anim_ad".equals(viewType)
                || "video_card".equals(viewType) || VideoTypeUtil.isAutoPlayType(context, viewType)) {
            autoPlay = true;
            playHolderIfAllowed(holder, viewType);
        }
    }

    /**
     * 记录行为统计
     */
    private void reportRecordAction(StatisticUtil.StatisticRecordAction statisticRecordAction) {
        // videoInfo and channel are read without null checks.
        ActionStatistic.newActionStatistic().addType(statisticRecordAction)
                .addId(videoInfo.getStatisticID())
                .addPty(StatisticUtil.StatisticPageType.ch.toString())
                .addCh(channel.getId()).start();
    }

    @Override
    public void onVideoInfoChanged(VideoInfo videoInfo) {
        // These four callbacks are forwarded to PlayerActions and CallbackNoOpUtils with this
        // helper.
        PlayerActions.onVideoInfoChanged(this, videoInfo);
    }


    @Override
    public void onScreenModeChanged(boolean wasFull, boolean isFullscreen) {
        PlayerActions.onScreenModeChanged(this, wasFull, isFullscreen);
    }

    @Override
    public void onVideoStart() {
        CallbackNoOpUtils.ignoreCallback(this);
    }

    @Override
    public void onClose() {
        PlayerActions.onClose(this);
    }

    private String getVideoTitle() {
        // Callers must ensure videoInfo is set; buildShareTitle checks it first.
        return videoInfo.getTitle();
    }

    /**
     * 创建当前播放页面状态
     */
    public void initPlayingState() {
        // Can only turn playing on; when auto play is not allowed the current value stays.
        String viewType = videoInfo != null ? videoInfo.getVideoType() : null;
        boolean canPlay = VideoTypeUtil.canAutoPlay(context, channel, viewType);
        if (canPlay) {
            playing = true;
        }
    }

    private VideoInfo getOriginVideo() {
        // The origin video is the one the row was bound with; getPlayingVideo() returns the one
        // the layout is playing now.
        return getPlayerLayout() != null ? getPlayerLayout().getOriginVideoInfo() : null;
    }

    private void setPlayerComplete(boolean isComplete) {
        if (getPlayerLayout() != null) {
            getPlayerLayout().setComplete(isComplete);
        }
    }

    private MediaPlayerFrameLayout getPlayerLayout() {
        VideoPlayerCallback p = this.currentPlayHolder;
        if (p != null) {
            return p.getMediaPlayerLayout();
        }
        return null;
    }

    public void setSuspended(Boolean suspend) {
        // The Boolean is unboxed, so null here throws.
        suspended = suspend;
    }

    private VideoInfo getPlayingVideo() {
        return getPlayerLayout() != null ? getPlayerLayout().getPlayingVideoInfo() : null;

    }

    protected void setPageInActive(boolean value) {
        // Tells the current layout whether its page is active; with no current row this does
        // nothing.
        MediaPlayerFrameLayout playerLayout = getPlayerLayout();
        if (playerLayout != null) {
            playerLayout.setPageInActive(value);
        }
    }

    protected List<ItemData> getVideoList() {
        // Without a listener an empty list is returned, so callers see no videos instead of null.
        return listener != null ? listener.getItemDataList() : new ArrayList<>();
    }

    public void setListener(ChannelFragmentCallback channelFragment) {
        this.listener = channelFragment;
    }

    /**
     * A row asks to play its video in place.
     */
    public void startPlay(BaseChannelVideoViewHolder holder) {
        // Plays the row with the video its own layout was bound with.
        if (holder != null && holder.getMediaPlayerLayout() != null) {
            playHolderVideo(holder, holder.getMediaPlayerLayout().getOriginVideoInfo());
        }
    }

    /**
     * The row's player shows its first frame; it becomes the row that plays.
     */
    public void bindHolder(BaseChannelVideoViewHolder holder) {
        // Only records the row; it does not stop the previous one or start anything.
        if (holder != null && holder.getVideoPlayCallback() != null) {
            currentPlayHolder = holder.getVideoPlayCallback();
        }
    }

    /**
     * A row hid its cover over the playing video.
     */
    public void onCoverHidden(BaseChannelVideoViewHolder holder) {
        // Hiding the preview cover is left to the listener.
        if (listener != null) {
            listener.hidePreviewCover(holder);
        }
    }

    public void stopPlay() {
        stopPlayingItem();
    }

    public void stopCurrentPlay() {
        stopPlay();
    }

    public void setCallback(ChannelFragmentCallback channelFragment) {
        setListener(channelFragment);
    }

    // ---- ChannelVideoController: what the list screens ask of this helper

    @Override
    public void play(BaseChannelVideoViewHolder holder) {
        startPlay(holder);
    }

    @Override
    public void pause() {
        // The following members forward to the methods above under the names the list screens
        // call.
        handleActivityPause();
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    @Override
    public boolean onBackPressed() {
        return onExitFullScreen();
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    /**
     * The position the row was bound at, which its player layout keeps: inside a UniversalRecyclerView,
     * which binds through its WrapAdapter, the holder's binding adapter position is -1.
     */
    @Override
    public int getPlayingPosition() {
        // Returns -1 when no row or no layout is current.
        return getCurrentViewHolder() == null || getPlayerLayout() == null ? -1 : getPlayerLayout().getPosition();
    }

    @Override
    public void onItemRemoved(ChannelItemBean item) {
        onItemDelete(item);
    }

    public void deleteItem(ChannelItemBean item) {
        onItemDelete(item);
    }

    @Override
    public void onListScrolled(int listHeight) {
        onScrolled(listHeight);
    }

    /** Drops the play that is queued and not yet started. */
    public void cancel() {
        // Only marks the newest queued task canceled; a play already posted to the UI thread is
        // not undone.
        if (playItemTask != null) {
            playItemTask.setCanceled(true);
        }
    }

    /**
     * The list was reloaded: what played stops.
     */
    public void resetPlay() {
        // A reload stops playback the same way stop() does.
        stopPlayback();
    }

    // The same requests under the names the channel pages use.

    /**
     * Plays the row: a row of the given view type only when the channel lets that type play by
     * itself; with no type (the page chose the row itself) at once.
     */
    public void play(BaseChannelVideoViewHolder holder, String viewType) {
        // A null view type starts the row directly; any other type goes through the activity and
        // auto-play checks.
        if (viewType == null) {
            startPlay(holder);
        } else {
            playHolderIfAllowed(holder, viewType);
        }
    }

    public void resetState() {
        // These three names all run initPlayingState, which can only set playing to true.
        initPlayingState();
    }

    public void resetReadyState() {
        initPlayingState();
    }

    public void refreshPlayState() {
        initPlayingState();
    }

    /** Whether the page's videos play by themselves (set by initPlayingState). */
    public boolean isAutoPlayEnabled() {
        // Both names return the playing flag, which pause clicks and stops also clear.
        return isPlaying();
    }

    public boolean isMobileAutoPlayEnabled() {
        return isPlaying();
    }

    public BaseChannelVideoViewHolder getCurrentHolder() {
        return getCurrentViewHolder();
    }

    public BaseChannelVideoViewHolder getPlayingHolder() {
        return getCurrentViewHolder();
    }

    public void pausePlay() {
        handleActivityPause();
    }

    public void resume() {
        handleActivityResume();
    }

    public void setFullScreen(Boolean fullScreen) {
        // A null flag counts as false, which means not fullscreen.
        onFullScreenStateChanged(Boolean.TRUE.equals(fullScreen));
    }

    /**
     * 构建分享的图片
     */
    private ArrayList<String> buildShareImages() {
        // At most one image: the video thumbnail when it is not empty; otherwise the list is
        // empty.
        ArrayList<String> pics = new ArrayList<>();
        if (videoInfo != null) {
            String pic = videoInfo.getThumbnail();
            if (EmptyUtils.isNotEmpty(pic)) {
                pics.add(pic);
            }
        }
        return pics;
    }

    /**
     * 保存播放状态
     */
    protected void saveCurrentPlayingState() {
        // Stores whether the player is buffering; resumeOrRestart then resumes instead of
        // resetting.
        suspended = isPlayerActive();
    }


    /**
     * Queued by playItem: it sets the ad source to "vfeed", tells the listener a play starts, and
     * hands a one-video list to the current layout on the UI thread.
     */
    public class PlayItemTask implements Runnable {
        /**
         * Volatile because the UI thread sets it while the executor thread reads it.
         */
        volatile boolean isCanceled = false;
        private VideoInfo originVideoInfo;

        public PlayItemTask(VideoInfo originVideoInfo) {
            this.originVideoInfo = originVideoInfo;
        }

        @Override
        public void run() {
            // The flag is checked before and after the listener calls, so a cancel that comes in
            // between stops the play before it is posted.
            if (isCanceled) {
                Logger.debug("canceltask", "mPlayItemTask isCancelled:" + originVideoInfo.getTitle());
                return;
            }
            originVideoInfo.setAdFrom("vfeed");
            if (listener != null) {
                listener.prepareForPlay();
                listener.onPlayItemStart();
            }
            final LinkedList<VideoInfo> linkedList = new LinkedList<>();
            linkedList.add(originVideoInfo);

            if (isCanceled) {
                Logger.debug("canceltask", "mPlayItemTask isCancelled:" + originVideoInfo.getTitle());
                return;
            }

            Activity activity = VideoTypeUtil.getActivity(context);
            // Posts only while the activity exists and is not finishing; the layout is looked up
            // when the UI thread runs the block, so it is the current row's layout at that moment.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    if (getPlayerLayout() != null) {
                        getPlayerLayout().playVideoList(linkedList);
                    }
                });
            }
        }

        public void setCanceled(boolean canceled) {
            isCanceled = canceled;
        }
    }
}
