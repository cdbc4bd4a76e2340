/*
 * Shows short videos as a vertical, one-per-page list in which the page at currentIndex plays
 * through its row's view holder. The list arrives under a cache key filled by start(), is built
 * from a single link extra, or is fetched by id for a push intent. Further pages come from
 * requestPage, which loadMore guards, and loadComplete merges them in. Each page change stops the
 * old video, reports ad exposure, page, read duration and play statistics, then plays the new
 * holder. The handler drives a one-second seek bar refresh and the guide timeout, and the like,
 * follow, comment and seek bar controls act on the current holder and item.
 */
package com.tortemex.news2.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AbsSeekBar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.ShortVideoBeanForReadHistory;
import com.tortemex.news2.bean.ShortVideoDetailBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.short_video.RecyclerViewPager;
import com.tortemex.news2.short_video.ShortVideoDetailAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import unnamed.AdExposureReporter;
import unnamed.AdItemUtil;
import unnamed.BeanParsers;
import unnamed.CallbackNoOpUtils;
import unnamed.ChannelActionListener2;
import unnamed.ChannelItemCopyUtil;
import unnamed.ChannelUtil;
import unnamed.CustomMediaPlayer;
import unnamed.DataRequest;
import unnamed.DeviceUtil;
import unnamed.DeviceUtil2;
import unnamed.DownloadCacheManager;
import unnamed.DownloadInfo;
import unnamed.EmptyUtils;
import unnamed.ExitFlags;
import unnamed.ExposureReportJsonUtil;
import unnamed.FollowUtil;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.PageLifecycleListener;
import unnamed.PlayerActions;
import unnamed.RequestCacheManager;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.StringEncodeUtils;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.BindResultNotifier;
import unnamed.VideoStatisticManager;
import unnamed.VideoTypeUtil;
import unnamed.WorkThreadHelper;

/**
 * 小视频点击进入的小视频播放页面。
 */
@NBSInstrumented
public class ShortVideoDetailActivity extends BaseFragmentActivity implements
        LoadCallback<ChannelListUnits>, RecyclerViewPager.OnPageChangedListener, ChannelActionListener2,
        BaseMediaController.VideoControllerListener, CustomMediaPlayer.PlayerCallback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag, also used by ShortVideoDetailHandler.
     */
    public static final String TAG = ShortVideoDetailActivity.class.getSimpleName();

    public RecyclerViewPager videoPager;

    public ShortVideoDetailAdapter adapter;

    public String refKey;

    /**
     * Item on screen when a pull-down refresh started while loadMore was true. reportAdForPage and
     * getStaticIdAt use it in place of the item at the old position, because the pull-down inserts
     * items above it; reportAdForPage and loadFail clear it.
     */
    public ChannelItemBean pendingItem = null;

    /**
     * Backing list of the adapter: setupPager passes this same list to it, so loadComplete changes
     * it in place and then notifies the adapter of the inserted range.
     */
    public ArrayList<ChannelItemBean> itemList = new ArrayList<>();
    /**
     * Error ads removed from the middle of the list, keyed by buildAdPairKey of the two items
     * around them, so reportAdForPage can report one when the user pages across that gap.
     */
    public Map<String, ChannelItemBean> itemMap = new HashMap<>();

    public String channelId = "";
    /**
     * 是否可以加载新一页的数据
     */
    public boolean loadMore = true;
    /**
     * Base list address; buildLoadUrl appends the action, the page counter and queryString to it
     * for each request.
     */
    public String loadUrl;
    /**
     * Chooses the page parameter that buildLoadUrl writes: "page" when true, "pullNum" when false.
     */
    public boolean fromWemedia;

    public RelativeLayout layoutRoot;
    public SwipeRefreshLayout refreshLayout;
    public ImageView closeButton;
    /**
     * Error ad that collectErrorAds found at index 0, or at the last index for the tail field,
     * where it has no pair of neighbours. loadComplete puts the head one back before the old items
     * on the next pull-down, and the tail one after them on the next pull-up, then clears the
     * field.
     */
    public ChannelItemBean pendingHeadAd;
    public ChannelItemBean pendingTailAd;
    public RelativeLayout guideWrapper;

    /**
     * Extra query text from the list; buildLoadUrl appends it to each page request and
     * saveHistoryToDb stores it with the history row.
     */
    public String queryString;

    /**
     * Adapter position of the page on screen, set in onPageChanged; getCurrentHolder, finish, the
     * statistics and the like and follow actions read the item or holder here.
     */
    public int currentIndex;
    public String startItemId;

    /**
     * Key under which start() parked the initial list in ChannelItemCopyUtil; finish hands it back
     * to the caller or removes the list.
     */
    public String cacheKey;
    public Channel channel;
    /**
     * 消息处理
     */
    public Handler handler = new ShortVideoDetailHandler(this);

    /**
     * Stays true until the first onPageChanged. That call runs even when old and new positions are
     * equal and skips the read duration report, and getStaticIdAt returns "" during it.
     */
    public boolean firstPage = true;
    /**
     * Makes the first playHolder pass 1 to preload and every later call pass 2.
     */
    public boolean firstLoad = true;
    /**
     * resumeTime marks the start of the current viewing span; onPause adds the elapsed span to
     * playDuration, and reportReadDuration adds the open span, reports the sum and resets both.
     * Example: resumed at 1000 ms, paused at 6000, resumed at 9000, page changed at 12000 gives
     * 5000 + 3000 = 8000 ms reported.
     */
    public long resumeTime;
    public long playDuration = 0L;

    public VideoInfo playingVideoInfo = new VideoInfo();
    /**
     * Captured in onPause from isPlayingPaused; onResume resumes the holder only when it is true.
     */
    public boolean wasPlayingOnPause = false;
    // 是否可下拉刷新
    public boolean enableRefresh = true;

    // 加载上下页时的页码按照加载方式计算
    public int pullUpNum = 1;
    public int pullDownNum = 1;

    /**
     * Holder whose player was last started; stopPlaying stops it and clears the field, and
     * setPlayingItem replaces it.
     */
    public SmallVideoDetailViewHolder playingHolder;

    public NormalCommentWriteFragment commentFragment = null;
    public boolean isFollowed;
    public boolean isTouching = false;
    public boolean isDragging = false; //拖动时不响应自动更新
    /**
     * enlargeSeekBar sets this true and shrinkSeekBar sets it false, and each does nothing unless
     * the other ran last, so repeated calls do not rebuild the bar.
     */
    public boolean seekBarShrunk = false; // seekbar 是否已缩小高度
    public int manualProgress = 0; // 手动拖动到的进度
    public boolean pushBackEnabled = false; //小视频作为push页面，记录后退上报开关

    /**
     * Posted 2 s after a touch ends by scheduleHideSeekBar to return the bar to its idle look;
     * shrinkSeekBar cancels it when a new touch starts.
     */
    public Runnable hideSeekBarTask = new Runnable() {
        @Override
        public void run() {
            enlargeSeekBar();
        }
    };

    // 播放完成后是否自动播放下一个
    public boolean canPlayNext = true;

    /**
     * Scroll state changes are only logged; onScrolled does the prefetch.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.log(TAG, "SCROLL_STATE_IDLE");
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Logger.log(TAG, "SCROLL_STATE_DRAGGING");
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Logger.log(TAG, "SCROLL_STATE_SETTLING");
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            int visibleItemCount = videoPager.getLayoutManager().getChildCount();
            int totalItemCount = videoPager.getLayoutManager().getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) videoPager.getLayoutManager())
                    .findLastVisibleItemPosition();
            // Prefetches the next page when at most two items remain past the last visible one: 10
            // items with position 8 last visible gives 10 - 8 = 2 and calls requestPage("up").
            // Scrolling fires this often, and requestPage drops repeat calls through loadMore
            // while a request is open.
            if (visibleItemCount > 0 && (totalItemCount - lastVisibleItemPosition) <= 2) {
                requestPage("up");
            }
        }
    };

    /**
     * 启动方法
     */
    public static void start(Context context,
                              View view,
                              PageStatisticBean pageStatisticBean,
                              String curItemId,
                              int pullUpNum,
                              int pullDownNum,
                              String loadUrl,
                              Channel channel,
                              ArrayList<ChannelItemBean> list) {
        // The statistics bean, channel, load address, page counters and start item id all travel
        // as extras.
        Intent intent = new Intent();
        intent.setClass(context, ShortVideoDetailActivity.class);
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        intent.putExtra("short_video_detail_load_url", loadUrl);
        intent.putExtra("short_video_detail_pull_up_num", pullUpNum);
        intent.putExtra("short_video_detail_pull_down_num", pullDownNum);
        intent.putExtra("short_video_detail_cur_item_id", curItemId);

        // The list itself does not go into the intent: it is parked in ChannelItemCopyUtil under a
        // key made from the current item id, and only the key travels; init reads it back with
        // getList.
        String cacheKey = ChannelItemCopyUtil.createCacheKey(curItemId);
        intent.putExtra("short_video_detail_key", cacheKey);
        ChannelItemCopyUtil.putList(cacheKey, list);

        if (context instanceof Activity) {
            // Uses a plain start with slide animations when shared element transitions are
            // unsupported or turned off; otherwise the passed view is shared under the "viewTag"
            // name that setupPager gives the pager.
            if (ScreenUtil.isTransitionUnsupported() || ScreenUtil.isTransitionDisabled()) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        com.ifext.newvideo.R.anim.in_from_right,
                        com.ifext.newvideo.R.anim.out_to_left);
            } else {
                // Started for a result so finish can hand back the current item, page counters and
                // cache key with result code 4370.
                ActivityCompat.startActivityForResult((Activity) context, intent, 0x1111,
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view,
                                "viewTag").toBundle());
            }
        } else {
            // A context that is not an activity can neither run the transition nor receive a
            // result, so the page is just started.
            context.startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes each event to instrumentation hooks before normal dispatch; the lifecycle
        // overrides below wrap super the same way.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        DeviceUtil.applyStatusBar(this, statusMode, false);
        setContentView(com.ifext.newvideo.R.layout.small_video_detail_layout);
        // The enter transition is held while init builds the pager and scrolls to the start item,
        // then released, so the shared view animates into a list that is already set up.
        supportPostponeEnterTransition();
        init();
        supportStartPostponedEnterTransition();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        // 加载更多开关
        loadMore = (Boolean) getExtra("short_video_detail_load_more", Boolean.TRUE);
        // The channel extra is optional; without it channelId is "", and refKey falls back to that
        // "" when the caller gave no ref.
        Channel ch = getExtra("extra.com.ifeng.news2.channel") != null
                ? (Channel) getExtra("extra.com.ifeng.news2.channel") : null;
        channel = ch;
        channelId = channel != null ? channel.getId() : "";

        refKey = intentStatisticBean.getRef();
        if (TextUtils.isEmpty(refKey)) {
            refKey = channelId;
        }

        fromWemedia = getIntent().getBooleanExtra("small_video_from_wemedia", false);

        startItemId = (String) getExtra("short_video_detail_cur_item_id");
        // Both counters default to 1 when the caller did not pass them, the same values
        // updatePageCounters resets to on a "default" load.
        pullUpNum = getExtra("short_video_detail_pull_up_num") != null
                ? (Integer) getExtra("short_video_detail_pull_up_num") : 1;
        pullDownNum = getExtra("short_video_detail_pull_down_num") != null
                ? (Integer) getExtra("short_video_detail_pull_down_num") : 1;
        enableRefresh = getIntent().getBooleanExtra("enable_refresh", true);

        //传递列表过来的queryString
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");


        String url = (String) getExtra("short_video_detail_load_url");
        // Anything that is not an http or https address, null included, is replaced by the
        // configured short video list address.
        if (!URLUtil.isNetworkUrl(url)) {
            url = Config.SHORT_VIDEO_LIST_URL;
        }
        loadUrl = url;

        Logger.log(TAG, "loadUrl = " + loadUrl);

        cacheKey = (String) getExtra("short_video_detail_key");
        Logger.log(TAG, "cacheKey = " + cacheKey);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public final void init() {
        //下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(com.ifext.newvideo.R.id.refresh_layout);
        refreshLayout.setProgressViewEndTarget(false, 0);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down only loads when the intent allowed refresh. The current item is
                // remembered only when loadMore shows no request open, so a pull that requestPage
                // drops leaves pendingItem untouched.
                if (enableRefresh) {
                    if (loadMore) {
                        pendingItem = getItemAt(currentIndex);
                    }
                    requestPage("down");
                }
            }
        });

        layoutRoot = (RelativeLayout) findViewById(com.ifext.newvideo.R.id.short_video_detail_layout);

        closeButton = (ImageView) findViewById(com.ifext.newvideo.R.id.small_video_detail_close);
        closeButton.setOnClickListener(this);


        videoPager = (RecyclerViewPager) findViewById(com.ifext.newvideo.R.id.small_video_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videoPager.setLayoutManager(layoutManager);
        videoPager.addOnScrollListener(scrollListener);
        videoPager.addOnPageChangedListener(this);
        adapter = new ShortVideoDetailAdapter(this, channel);
        // The adapter reports subscription state, clicks, controller events, player state, extra
        // clicks and seek bar changes straight back to this activity, which implements each of
        // those listeners.
        adapter.notifySubscriptionChanged(channelId);
        adapter.setItemClickListener(this);
        adapter.setMediaControllerListener(this);
        adapter.setStateChangedListener(this);
        adapter.setExtraClickListener(this);
        adapter.setSeekBarListener(this);

        // Reads back the list start() parked under cacheKey.
        itemList = ChannelItemCopyUtil.getList(cacheKey);
        // A tapped video of a list comes as its link, on which the row set the video's title,
        // picture and phvideo, and the video's extras: that video is the page's item.
        Extension link = (Extension) getExtra(IntentRouter.EXTRA_LINK);
        if (EmptyUtils.isEmpty(itemList) && link != null) {
            ChannelItemBean item = new ChannelItemBean();
            item.setLink(link);
            item.setDocumentId(link.getVid());
            item.setStaticId((String) getExtra("extra.com.ifeng.news2.video.static_id"));
            item.subscribe = (SubscribeBean) getExtra("extra.com.ifeng.news2.video.subscribe");
            item.setTitle(link.getTitle());
            item.thumbnail = link.thumbnail;
            item.phvideo = link.phVideo;
            item.commentsUrl = link.mCommentURL;
            itemList = new ArrayList<>();
            itemList.add(item);
        }

        // With items, the pager is built now; otherwise only a push intent carrying short_id
        // fetches a single video, and setupPager runs when it arrives. With neither, the pager is
        // left without an adapter.
        if (EmptyUtils.isNotEmpty(itemList)) {
            setupPager();
        } else {
            Logger.log(TAG, "defaultData is null");
            // push，默认只显示一条项目
            if ("action.com.ifeng.news2.push".equals(getIntent().getAction())
                    && !TextUtils.isEmpty((String) getExtra("short_id"))) {
                // The id is marked read before the request goes out; buildPushUrl adds it as the
                // videoid parameter.
                String shortUrl = buildPushUrl(Config.SHORT_VIDEO_DETAIL_URL, (String) getExtra("short_id"));
                IfengNewsApp.getInstance().getReadRecorder().markRead((String) getExtra("short_id"));
                DataRequest request = new DataRequest<>(shortUrl,
                        new LoadCallback<ShortVideoDetailBean>() {

                            @Override
                            public void loadComplete(
                                    DataRequest<?, ?, ShortVideoDetailBean> request) {
                                Logger.log(TAG, "pull shortVideo loadComplete");
                                if (request.getResult() == null) {
                                    return;
                                }
                                ShortVideoDetailBean shortVideoDetailBean = request.getResult();
                                ChannelItemBean shortVideoInfo = shortVideoDetailBean.getShortVideoInfo();

                                // The detail response gives the author's id and name, which are
                                // copied into cateid and catename, the fields toggleFollow and the
                                // statistics read.
                                shortVideoInfo.getSubscribe().setCateid(shortVideoInfo.getSubscribe().getId());
                                shortVideoInfo.getSubscribe().setCatename(shortVideoInfo.getSubscribe().getName());

                                // Type and style are forced to the short video row kind, and the
                                // share address becomes the link's web address that
                                // buildCommentParam passes as the share URL.
                                shortVideoInfo.setType("videoshortimg");

                                ChannelStyle channelStyle = new ChannelStyle();
                                channelStyle.setView("videoshortimg");
                                shortVideoInfo.setStyle(channelStyle);

                                shortVideoInfo.getLink().setWeburl(shortVideoInfo.getShareUrl());

                                ArrayList<ChannelItemBean> shortVideoList = new ArrayList<>();
                                shortVideoList.add(shortVideoInfo);

                                itemList = shortVideoList;
                                // The one-item list replaces itemList before setupPager, so the
                                // page behaves as a list of one.
                                setupPager();
                            }

                            @Override
                            public void loadFail(
                                    DataRequest<?, ?, ShortVideoDetailBean> request) {
                                // A failed push fetch only logs; the page stays empty.
                                Logger.log(TAG, "pull shortVideo loadFail");
                            }

                            @Override
                            public void postExecut(
                                    DataRequest<?, ?, ShortVideoDetailBean> request) {
                                Logger.log(TAG, "pull shortVideo postExecut");
                            }
                        }, ShortVideoDetailBean.class,
                        new BeanParsers.ShortVideoDetailParser(),
                        DataRequest.LOAD_NETWORK);

                request.setUseCache(true);
                IfengNewsApp.getBeanLoader().startLoading(request);
            }
        }
        // Runs on every path, including the push path before its data arrives.
        adjustCloseButton();
    }

    public final void setupPager() {
        // prepareItems runs before the adapter sees the list, so error ads are never rendered.
        prepareItems(itemList);
        adapter.setItems(itemList);
        videoPager.setAdapter(adapter);
        // Position of startItemId in the list, as ChannelItemCopyUtil.findPosition reports it.
        currentIndex = ChannelItemCopyUtil.findPosition(startItemId, itemList);
        videoPager.scrollToPosition(currentIndex);
        // Flinging back past the list closes the page.
        videoPager.setOnFlingBackListener(new RecyclerViewPager.FlingBackListener() {
            @Override
            public void onFlingBack() {
                ShortVideoDetailActivity.this.finish();
            }
        });
        videoPager.setOnFlingUserMainListener(new RecyclerViewPager.FlingUserMainListener() {
            @Override
            public void onFlingUserMain() {
                if (itemList != null && itemList.size() > 0 && currentIndex < itemList.size()) {
                    ChannelItemBean item = getItemAt(currentIndex);
                    if (item != null) {
                        // Opens the current item's author page unless the author is marked as
                        // forbidding jumps.
                        if (item.getSubscribe() != null && item.getSubscribe().isForbidJump()) {
                            return;
                        }
                        ChannelItemCopyUtil.openAuthorPage(ShortVideoDetailActivity.this, item, channel);
                    }
                }
            }
        });
        // Matches the shared element name used in start(); onResume clears it again once the page
        // is showing.
        ViewCompat.setTransitionName(videoPager, "viewTag");
        showGuideIfNeeded();
    }

    /**
     * 清理errorAd，同时收集errorAd用来补位
     */
    public final void prepareItems(ArrayList<ChannelItemBean> itemList) {
        // copyAdsLink runs on every item first; collectErrorAds must run before removeErrorAds
        // because it needs each error ad's neighbours at their original positions.
        for (ChannelItemBean item : itemList) {
            item.copyAdsLink();
        }
        collectErrorAds(itemList);
        removeErrorAds(itemList);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showGuideIfNeeded() {
        guideWrapper = (RelativeLayout) findViewById(com.ifext.newvideo.R.id.guide_wrapper);
        if (shouldShowGuide()) {
            guideWrapper.setVisibility(View.VISIBLE);
            guideWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The guide closes on finger up; returning false leaves the touch unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideGuide();
                    }
                    return false;
                }
            });
            if (handler != null) {
                // Message 1000 makes ShortVideoDetailHandler call hideGuide after 3 s if the user
                // has not tapped first; hideGuide removes that message.
                handler.sendEmptyMessageDelayed(1000, 3000L);
            }
        } else {
            guideWrapper.setVisibility(View.GONE);
        }
    }

    public boolean shouldShowGuide() {
        // The guide shows until hideGuide stores false, and not at all when paging is off. While
        // it shows, onPageChanged does not start playback; hideGuide plays the current holder
        // instead.
        return SharedPrefs.getBoolean(this, "short_video_show_guide", true) && loadMore;
    }

    /**
     * 停止播放，重置播放Item
     */
    public void stopPlaying() {
        Logger.log(TAG, "stopPlayingItem");
        // Stopping puts the mask layer back over the old row.
        if (playingHolder != null) {
            playingHolder.videoTarget.stop();
            playingHolder.maskLayer.setVisibility(View.VISIBLE);
            playingHolder = null;
            Logger.log("shortvideoplayer", "stop mPlayingHolder");
        }
        // Restores the idle bar look and drops the drag floor that updateSeekProgress applies.
        enlargeSeekBar();
        manualProgress = 0;
    }

    /**
     * 关闭当前页面
     */
    @Override
    public void finish() {
        removeHandlerMessages();
        // For channels that ChannelUtil says return a result, the list stays parked under cacheKey
        // and the caller gets the current item's address and the page counters. An ad on screen is
        // replaced by the item before it, or by the one after it when nothing is before it.
        if (ChannelUtil.shouldReturnResult(channel)) {
            ChannelItemBean item = getItemAt(currentIndex);
            if (item != null && item.isAd()) {
                if (getItemAt(currentIndex - 1) != null) {
                    item = getItemAt(currentIndex - 1);
                } else {
                    item = getItemAt(currentIndex + 1);
                }
            }
            setResult(4370, new Intent().putExtra("small_current_item_id",
                    (item == null ? "" : item.getLink().getUrl()))
                    .putExtra("pull_up_no", pullUpNum)
                    .putExtra("pull_down_no", pullDownNum)
                    .putExtra("short_video_detail_key", cacheKey));
        } else {
            // With no caller taking the list back, the parked copy is dropped.
            ChannelItemCopyUtil.removeList(cacheKey);
        }
        super.finish();
        // The slide-out animation runs on every close, whichever way the page was started.
        overridePendingTransition(com.ifext.newvideo.R.anim.in_from_left, com.ifext.newvideo.R.anim.out_to_right);
    }

    public final void removeHandlerMessages() {
        if (handler != null) {
            // A null token removes every pending callback and message, including the guide
            // timeout, the seek bar refresh and hideSeekBarTask.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Starts a new viewing span for reportReadDuration.
        resumeTime = System.currentTimeMillis();
        // Resumes only what was playing at onPause, and restores the idle bar look.
        if (wasPlayingOnPause) {
            resumePlayback();
            enlargeSeekBar();
        }
        if (videoPager != null) {
            ViewCompat.setTransitionName(videoPager, "");
        }
        refreshFollowState();
        // Restarts the one-second seek bar refresh that onPause stopped.
        scheduleProgressUpdate();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPlayingPaused returns whether the holder's player is playing, so this records the
        // playback state before pausing it.
        wasPlayingOnPause = isPlayingPaused();
        // Closes the viewing span: the time since resumeTime is added to playDuration.
        playDuration = System.currentTimeMillis() - resumeTime + playDuration;
        pausePlayback();
        if (handler != null) {
            // Stops the seek bar refresh chain; the handler reposts message 2 itself, so it keeps
            // running until removed.
            handler.removeMessages(2);
        }
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        // Play statistics of the current holder go out on each stop, not just on destroy.
        reportVideoStatistic(true);
    }

    @Override
    public void onDestroy() {
        // resumeTime is set to now so reportReadDuration adds no open span: only what onPause
        // already added to playDuration is reported.
        resumeTime = System.currentTimeMillis();
        reportReadDuration(currentIndex);
        stopPlaying();
        removeHandlerMessages();
        videoPager.removeOnScrollListener(scrollListener);
        videoPager.removeOnPageChangedListener(this);
        // Cancels the download and cache tasks that playHolder added, then clears the manager.
        DownloadCacheManager.getInstance().cancelAll();
        DownloadCacheManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 101; the whole adapter rebinds.
        if (requestCode == 101 && resultCode == 101) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上报播放统计
     */
    public final void reportVideoStatistic(boolean isCleanData) {
        // No statistics go out without a current holder and its statistics manager.
        MediaPlayerFrameLayout mediaLayout = getMediaLayout();
        if (mediaLayout == null) {
            return;
        }
        VideoStatisticManager videoStatisticManager = mediaLayout.getVideoStatisticManager();
        if (videoStatisticManager == null) {
            return;
        }
        String id = channelId;
        String statisticID;
        // playingVideoInfo is set in onPrepared or onError; its statistic id becomes the global
        // current id before reporting.
        if (playingVideoInfo != null) {
            statisticID = playingVideoInfo.getStatisticID();
            StatisticUtil.setCurrentStatisticId(statisticID);
        } else {
            statisticID = "";
        }
        // The end notice carries the manager's play duration and goes out before reportPlay.
        BindResultNotifier.notifyVideoState(this, playingVideoInfo, BindResultNotifier.VIDEO_END, videoStatisticManager.getPlayDuration());
        videoStatisticManager.reportPlay(id, statisticID, "", "", StatisticUtil.StatisticPageType.sv.toString());
    }

    public final void adjustCloseButton() {
        try {
            // Only on notched screens does the close button move to the bottom; any exception
            // leaves the layout as it was.
            if (!ScreenUtil.hasNotch(this)) {
                return;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton
                    .getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            closeButton.setLayoutParams(params);
        } catch (Exception e) {
            // 布局调整失败时保持原样
        }
    }

    public final String getPushChannelId() {
        // Channel for returning from a push: the backChannel extra, else the current channel id,
        // else "vch_sele".
        String pushChannelId = getIntent().getStringExtra("backChannel");
        Logger.log(TAG, "pushChannelId=" + pushChannelId);
        if (TextUtils.isEmpty(pushChannelId)) {
            if (channel != null) {
                Logger.log(TAG, "channel id " + channel.getId());
                pushChannelId = channel.getId();
            } else {
                Logger.log(TAG, "vch_sele");
                pushChannelId = "vch_sele";
            }
        }
        return pushChannelId;
    }

    public final String getPushTabId() {
        // Tab for returning from a push, "bottomNavVideo" when the backTab extra is empty.
        String pushTabId = getIntent().getStringExtra("backTab");
        Logger.log(TAG, "pushTabId=" + pushTabId);
        if (TextUtils.isEmpty(pushTabId)) {
            pushTabId = "bottomNavVideo";
        }
        return pushTabId;
    }

    // 跳到当前push所在的channel列表页，打开对应Tab页面
    public final void openCurrentPush(String pushTabKey, String channelId) {
        try {
            if (!TextUtils.isEmpty(channelId)) {
                // An empty channel id opens nothing; router exceptions are only printed.
                IntentRouter.openTabChannel(this, pushTabKey, channelId, (String) getExtra("short_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳到当前push所在的channel列表页，直接打开
    public final void openChannel(String channelId) {
        try {
            if (!TextUtils.isEmpty(channelId)) {
                IntentRouter.openChannel(this, channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计push页面的返回
     */
    public final void reportPushBack(String channelId) {
        // Reports only when pushBackEnabled is true and a channel id is known.
        if (pushBackEnabled && !TextUtils.isEmpty(channelId)) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticPageType.push_back.toString())
                    .addId(channelId).builder()
                    .runStatistics();
        }

    }

    @Override
    public void onBackPressed() {
        Logger.log(TAG, "get action =" + getIntent().getAction());
        // Only pages opened by a push do extra work before finishing.
        if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            String pushChannelId = getPushChannelId();
            String pushTab = getPushTabId();
            String refStr = intentStatisticBean.getRef();
            Logger.log(TAG, pushChannelId + ":" + pushTab + ":" + refStr);

            // With a live home or the redirect flag, a "push" ref opens the channel inside its
            // tab, an "outside" ref opens the channel, and any other ref opens nothing. Without
            // either, the channel is opened directly.
            if (ExitFlags.isHomeAlive(getIntent().getAction()) ||
                    getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)) {

                if (TextUtils.equals("push", refStr)) {
                    Logger.log(TAG, "back1");
                    openCurrentPush(pushTab, pushChannelId);
                } else if (!TextUtils.isEmpty(refStr) && "outside"
                        .equals(refStr)) {
                    Logger.log(TAG, "back2");
                    openChannel(pushChannelId);
                }
            } else {
                Logger.log(TAG, "back3");
                openChannel(pushChannelId);
            }
            reportPushBack(pushChannelId);
        }

        // Every back path ends in finish, which sets the result and clears handler messages.
        finish();
    }

    public boolean isPlayingPaused() {
        if (playingHolder != null) {
            return playingHolder.videoTarget.isPlaying();
        }
        return false;
    }

    public final boolean isVideoPlaying() {
        // Checks the holder at currentIndex, which can differ from playingHolder.
        return getMediaLayout() != null && getMediaLayout().isPlaying();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case com.ifext.newvideo.R.id.small_video_detail_close:
                onBackPressed();
                break;
            case com.ifext.newvideo.R.id.img_follow:
                toggleFollow();
                break;

            case com.ifext.newvideo.R.id.like_layout:
            case com.ifext.newvideo.R.id.like_text:
                onLikeClick();
                break;
            case com.ifext.newvideo.R.id.comment_num: {
                // Opens the comment list for the current item; with no item at currentIndex
                // nothing opens.
                ChannelItemBean item = getItemAt(currentIndex);
                if (item == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                item.setPageid(channelId);
                int w = ScreenUtil.getScreenWidth(this);
                // 评论弹窗高度占比：去掉状态栏与16:9视频区域后的剩余部分
                float dl = ScreenUtil.getScreenHeight(this) != 0
                        ? 1.0f - (ScreenUtil.getStatusBarHeight(this) + w / 1.7777778F - 25.0F) * 1.0f
                        / ScreenUtil.getScreenHeight(this)
                        : 0.5f;

                // dl is the sheet's height fraction: the screen height left below the status bar
                // and a 16:9 video area, with 25 px given back. Example: width 1080 gives 607.5 px
                // of video; with a 60 px status bar the upper part is 642.5 px, and on a 2340 px
                // screen dl = 1 - 642.5 / 2340 ≈ 0.725. A zero screen height gives 0.5.
                CommentListFragment commentFragment = CommentListFragment.newInstance(channel,
                        buildCommentParam(item), dl, "");
                // canPlayNext is false while the sheet is open, so onCompletion does not advance;
                // dismissing the sheet allows auto-advance again. The sheet's own pause and resume
                // also pause and resume the video.
                commentFragment.setDismissListener(() -> canPlayNext = true);
                commentFragment.setLifecycleListener(new PageLifecycleListener() {

                    @Override
                    public void onPause() {
                        pausePlayback();
                    }

                    @Override
                    public void onResume() {
                        resumePlayback();
                    }
                });
                commentFragment.show(getSupportFragmentManager(), "comment");
                canPlayNext = false;
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void refreshFollowState() {
        ChannelItemBean item = getItemAt(currentIndex);
        if (item == null) {
            return;
        }
        // Follow state is read fresh from FollowUtil for the current item's author and mirrored
        // into isFollowed and the follow icon; no subscribe info means an empty follow id.
        String id = item.getSubscribe() != null ? item.getSubscribe().getFollowId() : "";
        isFollowed = FollowUtil.isFollowed(id);
        SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) return;
        setFollowIcon(isFollowed, holder);
    }

    public final void setFollowIcon(boolean isFollowed, SmallVideoDetailViewHolder holder) {
        if (holder == null) return;
        if (isFollowed) {
            holder.followButton.setImageResource(com.ifext.newvideo.R.drawable.icon_followed_short_normal);
        } else {
            holder.followButton.setImageResource(com.ifext.newvideo.R.drawable.icon_follow_short_normal);
        }
    }

    public final void toggleFollow() {
        final SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) return;
        final ChannelItemBean item = getItemAt(currentIndex);
        if (item == null) {
            return;
        }
        // Missing subscribe info turns each of these fields into "".
        final String cateId = item.getSubscribe() != null ? item.getSubscribe().getCateid() : "";
        final String type = item.getSubscribe() != null ? item.getSubscribe().getType() : "";
        final String catName = item.getSubscribe() != null ? item.getSubscribe().getCatename() : "";
        final String followId = item.getSubscribe() != null ? item.getSubscribe().getFollowId() : "";

        FollowUtil.SubscribeCallback subCallback = new FollowUtil.SubscribeCallback() {
            @Override
            public void onSuccess() {
                StatisticUtil.StatisticRecordAction action;
                // Authors of type "user" are reported with a "ph_" prefix: cateid 123 becomes
                // "ph_123".
                String id = "user".equals(type) ? "ph_" + cateId : cateId;
                // State is read back from FollowUtil after the call instead of assumed, so the
                // icon and the subscribe or unsubscribe action match what was stored; a local
                // UPDATE_FOLLOWNUM broadcast follows each success.
                isFollowed = FollowUtil.isFollowed(followId);
                if (isFollowed) {
                    setFollowIcon(true, holder);
                    action = "user".equals(type) ? StatisticUtil.StatisticRecordAction.chsub
                            : StatisticUtil.StatisticRecordAction.btnsub;
                } else {
                    setFollowIcon(false, holder);
                    action = "user".equals(type) ? StatisticUtil.StatisticRecordAction.chunsub
                            : StatisticUtil.StatisticRecordAction.btnunsub;
                }
                ActionStatistic.newActionStatistic()
                        .addId(id)
                        .addType(action)
                        .addPty(StatisticUtil.StatisticPageType.sv.toString())
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(catName))
                        .start();
                Intent updateNum = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(ShortVideoDetailActivity.this).sendBroadcast(updateNum);
            }

            @Override
            public void onFailure() {
            }
        };

        // The assignment refreshes isFollowed and picks the branch: followed authors are
        // unfollowed, others followed. Failure leaves icon and statistics untouched.
        if (isFollowed = FollowUtil.isFollowed(followId)) {//取消订阅
            lockFollowButton(true);
            FollowUtil.unfollow(followId, subCallback, true);
        } else { //执行订阅
            lockFollowButton(false);
            ChannelItemBean currentItem = getItemAt(currentIndex);
            String staticId = currentItem != null ? currentItem.getStaticId() : "";
            SubParamsBean subParamsBean = new SubParamsBean();
            subParamsBean.setContext(ShortVideoDetailActivity.this);
            subParamsBean.setFollowId(followId);
            subParamsBean.setType(type);
            subParamsBean.setStatisticId(staticId);
            subParamsBean.setCallback(subCallback);
            FollowUtil.follow(subParamsBean);
        }
    }

    // 点击关注后，延时一段时间防止连续点击
    public final void lockFollowButton(boolean isUnFollow) {
        final SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) return;
        holder.followButton.setClickable(false);
        // The follow button stays unclickable for 400 ms after a tap, so quick repeat taps are
        // dropped.
        holder.followButton.postDelayed(() -> holder.followButton.setClickable(true), 400L);
    }

    public final void onLikeClick() {
        SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        ChannelItemBean item = getItemAt(currentIndex);
        if (item == null) {
            return;
        }
        // Ads keep their praise count and praised flag under the ad id; other items use the video
        // id, or the link address when the vid is empty. If a count fails to parse, count stays 0
        // and any flag already read is kept.
        int count = 0;
        String hasPraised = "";
        try {
            // 判断是否点过赞
            if (item.isAd()) {
                hasPraised = StringEncodeUtils.getPraiseState(item.getAdId());
                count = Integer.parseInt(item.getLink().getPraisecount());

            } else {
                hasPraised = StringEncodeUtils.getPraiseState(TextUtils.isEmpty(item.getLink().getVid())
                        ? item.getLink().getUrl() : item.getLink().getVid());
                count = Integer.parseInt(item.getPhvideo().getPraise());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "1" flag means already liked, so the tap unlikes: the count drops by one but not below
        // zero, is shown and stored, and the flag is removed. Example: praise "12" becomes "11".
        if (TextUtils.equals("1", hasPraised)) {
            showUnlikeAnimation();
            if (count > 0) {
                count--;
            }
            ChannelItemCopyUtil.setCountText(holder.likeText, String.valueOf(count), "type_support", false);
            if (item.isAd()) {
                item.getLink().setPraisecount(String.valueOf(count));
                StringEncodeUtils.removePraiseState(item.getAdId());
            } else {
                item.getPhvideo().setPraise(String.valueOf(count));
                StringEncodeUtils.removePraiseState(TextUtils.isEmpty(item.getLink().getVid())
                        ? item.getLink().getUrl() : item.getLink().getVid());
            }
            return;
        }
        // Not yet liked: sendLikeStat adds one, stores it and reports the like.
        sendLikeStat(holder, item, count, "");
    }

    public final void showUnlikeAnimation() {
        if (getCurrentHolder() == null) {
            return;
        }
        playLikeAnimation(false);
    }

    public final void hideAdViews(SmallVideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.maskLayer.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
    }

    public final void showAdView(SmallVideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.bottomLayout.getVisibility() == View.GONE) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onDoubleTapLike() {
        SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        ChannelItemBean item = getItemAt(currentIndex);
        if (item == null) {
            return;
        }
        int count = 0;
        String hasPraised = "";
        try {
            if (item.isAd()) {
                hasPraised = StringEncodeUtils.getPraiseState(item.getAdId());
                count = Integer.parseInt(item.getLink().getPraisecount());
            } else {
                hasPraised = StringEncodeUtils.getPraiseState(TextUtils.isEmpty(item.getLink().getVid())
                        ? item.getLink().getUrl() : item.getLink().getVid());
                count = Integer.parseInt(item.getPhvideo().getPraise());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A double tap only likes; an item already liked is left as it is.
        if (TextUtils.equals("1", hasPraised)) {
            return;
        }
        // Unlike a tap, this report carries the t38 tag id.
        sendLikeStat(holder, item, count, StatisticUtil.TagId.t38.toString());
    }

    public final void sendLikeStat(SmallVideoDetailViewHolder holder, ChannelItemBean item, int count, String tagId) {
        playLikeAnimation(true);
        // The stored count comes in and one is added for display, storage and the report: "12"
        // becomes "13".
        ++count;
        ChannelItemCopyUtil.setCountText(holder.likeText, String.valueOf(count), "type_support", true);
        String id = item.getStaticId();
        // The statistic id falls back to the video id when the item has no static id.
        id = TextUtils.isEmpty(id) ? item.getLink().getVid() : id;
        StatisticUtil.setCurrentStatisticId(id);
        // Ads send their praise to the link's praise address and record the flag under the ad id;
        // other items send by video id, or link address, and record under that same key, the one
        // onLikeClick and onDoubleTapLike read.
        if (item.isAd()) {
            item.getLink().setPraisecount(String.valueOf(count));
            StringEncodeUtils.sendAdPraise(item.getLink().getPraiseurl(), "ding",
                    item.getRecomToken(), item.getSimId(), id, tagId,
                    StatisticUtil.StatisticPageType.sv.toString());
            StringEncodeUtils.savePraiseState(item.getAdId());
        } else {
            item.getPhvideo().setPraise(String.valueOf(count));
            String itemId = TextUtils.isEmpty(item.getLink().getVid()) ? item.getLink().getUrl() : item.getLink().getVid();
            StringEncodeUtils.sendPraise(itemId, "ding",
                    item.getRecomToken(), item.getSimId(), id, tagId,
                    StatisticUtil.StatisticPageType.sv.toString(), item.getLink().getType());
            StringEncodeUtils.savePraiseState(itemId);
        }
    }

    public final void playLikeAnimation(boolean isLike) {
        final SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (isLike) {
            holder.likeAnimationView.setAnimation("lottie/smallvideolike.json");
        } else {
            holder.likeAnimationView.setAnimation("lottie/smallvideounlike.json");
        }
        holder.likeAnimationView.playAnimation();
        // Clicks on the like controls are off while the animation runs. The listener removes
        // itself on end or cancel, since each call adds a new one and they would otherwise pile up
        // on the view.
        holder.likeAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.likeLayout.setClickable(false);
                holder.likeText.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.likeLayout.setClickable(true);
                holder.likeText.setClickable(true);
                holder.likeAnimationView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                holder.likeAnimationView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAfterDetailBack() {
        Logger.log(TAG, "afterDetailBack");
    }

    public final void requestPage(@NonNull String action) {
        // loadMore doubles as an open-request flag: cleared here and set back by loadComplete or
        // loadFail, so only one page request runs at a time. If the intent turned loading off, it
        // stays false and nothing is requested.
        if (!loadMore) {
            return;
        }
        loadMore = false;
        fetchChannelData(action);
    }

    @Override
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> dataRequest) {
        final ChannelListUnits units = dataRequest.getResult();
        // Stops the pull-down spinner for every result.
        refreshLayout.setRefreshing(false);
        int listPos = -1;
        // Scans backward so listPos ends at the first unit whose type is "list".
        for (int i = units.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = units.get(i);
            if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                listPos = i;
            }
        }
        // The action is read back from the request address, so each response is merged by the
        // action it was made for.
        final String action = parseAction(dataRequest.getUrl().toString());
        ArrayList<ChannelItemBean> items = units.get(listPos).getItem();
        int pre = itemList.size();
        int start = 0;
        // "down" prepends the page; a held head ad is inserted first, so it ends up between the
        // new page and the old first item. The "up" branch adds a held tail ad after the old last
        // item, then the page.
        if ("down".equals(action)) {
            if (pendingHeadAd != null) {
                itemList.add(0, pendingHeadAd);
                pendingHeadAd = null;
            }
            itemList.addAll(0, items);
        } else if ("default".equals(action)) {
            itemList.addAll(items);
        } else {
            // start marks where the inserted range begins for the notify call; for "down" and
            // "default" it stays 0.
            start = itemList.size();
            if (pendingTailAd != null) {
                itemList.add(pendingTailAd);
                pendingTailAd = null;
            }
            itemList.addAll(items);
        }
        // prepareItems reruns over the whole list and can set aside and drop new error ads, so
        // addCount is the net growth. Example: 10 items plus a page of 5 with one error ad in its
        // middle gives 14 items and 4 inserted.
        prepareItems(itemList);
        int addCount = itemList.size() - pre;
        adapter.notifyItemRangeInserted(start, addCount);
        if ("down".equals(action)) {
            // After a pull-down, scrolls to the last new item, the one just above the item that
            // was on screen.
            videoPager.scrollToPosition(addCount - 1);
        } else if ("default".equals(action)) {
            // A "default" load rebuilds the pager from scratch.
            setupPager();
        }
        // 请求成功后可以发起下一次请求
        loadMore = true;
        // Counters advance only after a successful merge: two pull-ups from 1 leave pullUpNum at
        // 3.
        updatePageCounters(parseAction(dataRequest.getUrl().toString()));
    }

    public final String parseAction(@NonNull String url) {
        return Uri.parse(url).getQueryParameter("action");
    }

    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> dataRequest) {
        // 请求失败时，可以继续请求
        loadMore = true;
        // A failed load frees the guard and drops the remembered item, so another pull or scroll
        // can retry.
        pendingItem = null;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> dataRequest) {
        ChannelListUnits units = dataRequest.getResult();

        // An empty response becomes a null result.
        if (units == null || units.size() == 0) {
            dataRequest.setResult(null);
            return;
        }

        // 获取子列表
        int listPos = -1;
        for (int i = units.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = units.get(i);
            if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                listPos = i;
            }
        }

        ArrayList<ChannelItemBean> items = units.get(listPos).getItem();
        // Items already in the list are filtered out; a page left empty becomes a null result.
        removeWatchedItems(items);
        if (items == null || items.size() == 0) {
            // 返回全是已看过的文档，格式化为空白返回
            dataRequest.setResult(null);
        }
    }

    /**
     * 去除已看过的文档
     */
    public final void removeWatchedItems(ArrayList<ChannelItemBean> items) {
        // For each existing item, each incoming non-ad item is removed when its document id is
        // empty or equals that existing item's id; ads are kept. With a non-empty list, an
        // incoming item survives only if its id is non-empty and differs from every existing id.
        // Example: existing a and b, incoming a, c and "" leaves c.
        for (ChannelItemBean itemBean : itemList) {
            Iterator<ChannelItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean item = iterator.next();
                if (StatisticUtil.isAdType(item.getType())) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getDocumentId()) && !TextUtils.equals(itemBean
                        .getDocumentId(), item.getDocumentId())) {
                    continue;
                }
                iterator.remove();
            }
        }
    }


    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        Logger.log("shortvideoplayer", "OnPageChanged : " + oldPosition + "," + newPosition);
        // && binds before ||, so this runs for a move to a different, non-negative position, or
        // for the first call whatever its positions.
        if (oldPosition != newPosition && newPosition >= 0 || firstPage) {
            // Exposure goes out for an error ad that sat between the two items, and for the new
            // item when it is an ad.
            reportAdForPage(oldPosition, newPosition);
            reportAdExposure(getItemAt(newPosition));
            // The old video stops and its play statistics go out before currentIndex moves, since
            // reportVideoStatistic reads the holder at currentIndex.
            stopPlaying();
            reportVideoStatistic(true);

            currentIndex = newPosition;

            // Page statistics describe the new item but take their ref from the old position's
            // static id; the read duration is booked to the old item.
            reportPageStatistic(oldPosition);
            if (!firstPage) {
                reportReadDuration(oldPosition);
            }
            firstPage = false;

            // While the guide shows, paging does not start playback.
            if (!shouldShowGuide()) {
                playHolder(getHolderAt(newPosition));
                refreshFollowState();
            }
        }
    }

    /**
     * 上报两条之间被移除的错误广告
     */
    public final void reportAdForPage(int oldPosition, int newPosition) {
        ChannelItemBean newItem;
        ChannelItemBean oldItem;
        // After a pull-down, pendingItem is the item that was on screen and now sits just below
        // the new position, so the pair is built upper item first, as collectErrorAds keys it.
        if (pendingItem != null) {
            oldItem = getItemAt(newPosition);
            newItem = pendingItem;
            pendingItem = null;
        } else {
            // Otherwise the upper item comes first whichever way the user scrolled: going from 4
            // to 3 still pairs item 3 with item 4.
            oldItem = getItemAt(Math.min(oldPosition, newPosition));
            newItem = getItemAt(Math.max(oldPosition, newPosition));
        }
        reportAdExposure(getItemById(buildAdPairKey(oldItem, newItem)));
    }

    /**
     * 根据两侧条目的id生成广告的key
     */
    public final String buildAdPairKey(ChannelItemBean item1, ChannelItemBean item2) {
        // A missing side or a side without an id gives "", which putAdItem and getItemById both
        // ignore.
        if (item1 == null || item2 == null) {
            return "";
        }
        // Ads contribute their ad id, others their video id, joined in list order: "v1" and "v2"
        // give "v1v2".
        String id1 = item1.isAd() ? item1.getAdId() : item1.getLink().getVid();
        String id2 = item2.isAd() ? item2.getAdId() : item2.getLink().getVid();
        if (TextUtils.isEmpty(id1) || TextUtils.isEmpty(id2)) {
            return "";
        }
        return id1 + id2;
    }

    public final void putAdItem(String key, ChannelItemBean item) {
        if (!TextUtils.isEmpty(key)) {
            itemMap.put(key, item);
        }
    }

    public final void removeErrorAds(ArrayList<ChannelItemBean> itemList) {
        Iterator<ChannelItemBean> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isErrorAd()) {
                iterator.remove();
            }
        }
    }

    public final void collectErrorAds(ArrayList<ChannelItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            ChannelItemBean item = list.get(i);
            if (item.isErrorAd()) {
                // An error ad at index 0 or at the last index has no neighbour pair and is held
                // instead; in a one-item list it counts as head.
                if (i == 0) {
                    pendingHeadAd = list.get(i);
                } else if (i == (list.size() - 1)) {
                    pendingTailAd = list.get(i);
                } else {
                    putAdItem(buildAdPairKey(list.get(i - 1), list.get(i + 1)), item);
                }
            }
        }
    }

    public final ChannelItemBean getItemById(String id) {
        if (!TextUtils.isEmpty(id)) {
            return itemMap.get(id);
        }
        return null;
    }

    /**
     * 统计阅读时长上报
     */
    public final void reportReadDuration(int position) {
        ChannelItemBean item = getItemAt(position);
        if (item == null) {
            return;
        }
        // Adds the open span to playDuration, reports the total against the item's static id, then
        // starts a new span at zero.
        playDuration = System.currentTimeMillis() - resumeTime + playDuration;
        StatisticUtil.reportDuration(StatisticUtil.StatisticPageType.sv.toString(), item.getStaticId(), playDuration,
                item.getRecomToken(), item.getSimId());
        resumeTime = System.currentTimeMillis();
        playDuration = 0L;
    }

    /**
     * 统计页面上报
     */
    public final void reportPageStatistic(int position) {
        ChannelItemBean item = getItemAt(this.currentIndex);
        if (item == null) {
            return;
        }

        String refName = intentStatisticBean.getRef();
        if (TextUtils.isEmpty(refName)) {
            refName = channelId;
        }
        // The ref is the caller's ref or the channel id, replaced by the previous page's static id
        // once paging has started.
        String staticId = getStaticIdAt(position);
        if (!TextUtils.isEmpty(staticId)) {
            refName = staticId;
        }

        String tag = intentStatisticBean.getTag();
        String linkNum = intentStatisticBean.getRnum();
        // After the first page, rnum comes from the position and the tag is dropped: currentIndex
        // 5 gives "2_1". On the first page the caller's rnum is used, prefixed with its tag when
        // present: tag "a" and rnum "3" give "a_3".
        if (!firstPage) { //不是第一页的情况
            linkNum = currentIndex / 2 + "_" + (currentIndex % 2);
            tag = "";
        }
        String rnumParams = !TextUtils.isEmpty(tag) ? tag + "_" + linkNum : linkNum;
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(item.getStaticId());
        pageStatisticBean.setRecomToken(item.getRecomToken());
        pageStatisticBean.setSimid(item.getSimId());
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(item));
        pageStatisticBean.setPayload(item.getPayload());
        pageStatisticBean.setRnum(rnumParams);
        pageStatisticBean.setTag(tag);
        pageStatisticBean.setRef(refName);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.sv.toString());
        pageStatisticBean.setReftype(ChannelItemRenderUtil.getRefType(item.getReftype()));
        pageStatisticBean.setSrc(
                item.getSubscribe() != null ? item.getSubscribe().getCateid() : "");
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final void clickHolderView(SmallVideoDetailViewHolder holder) {
        if (holder != null && holder.checkBtn != null) {
            // performClick runs the checkBtn listener as a tap would.
            holder.checkBtn.performClick();
        }
    }

    /**
     * 广告曝光上报，错误广告只在有pid时上报
     */
    public final void reportAdExposure(ChannelItemBean item) {
        if (item == null) {
            return;
        }
        if (item.isAd()) {
            // Error ads are reported only through their pid, and not at all without one; regular
            // ads report their exposure urls. Non-ads are ignored.
            if (item.isErrorAd()) {
                if (!TextUtils.isEmpty(item.getPid())) {
                    AdExposureReporter.reportErrorAd(item.getPid(), this, channel, AdItemUtil.getShowType(item));
                }
            } else {
                AdExposureReporter.reportExposure(item.getAdId(), item.getPid(), item.getPvurls(), channel,
                        AdItemUtil.getShowType(item));
            }
        }
    }

    public void resumePlayback() {
        if (playingHolder != null) {
            playingHolder.videoTarget.resume();
        }
    }

    public void pausePlayback() {
        if (playingHolder != null) {
            playingHolder.videoTarget.pause();
        }
    }

    @Override
    public void onVideoStart() {
        CallbackNoOpUtils.ignoreCallback(this);
    }

    @Override
    public void onControllerShown() {
        Logger.log(TAG, "onRetryClick");
        // Prepares the playing holder's player again.
        if (playingHolder != null && playingHolder.videoTarget != null) {
            playingHolder.videoTarget.retryPrepare();
        }
    }

    @Override
    public void onPaused() {
        Logger.log(TAG, "onPaused");
        // Paused playback switches the seek bar to its dragging look.
        shrinkSeekBar();
    }

    @Override
    public void onPlayPause(boolean isStart) {
        Logger.log(TAG, "onStartClick");
        // A play or pause tap switches the bar back to its idle look.
        enlargeSeekBar();
    }

    @Override
    public void onPrepared() {
        Logger.log(TAG, "onPrepared");
        // Refreshes playingVideoInfo, which reportVideoStatistic and onVolumeToggled read, and
        // sends the start notice with zero duration.
        playingVideoInfo = getPlayingVideoInfo();
        if (getMediaLayout() != null) {
            getMediaLayout().onVideoPrepared();
        }
        BindResultNotifier.notifyVideoState(this, playingVideoInfo, BindResultNotifier.VIDEO_START, 0L);
        // Small ad videos show the bottom layout again, which hideAdViews hides when an ad
        // completes.
        if ("video_small_ad".equals(playingVideoInfo.getVideoType())) {
            showAdView(playingHolder);
        }
    }

    @Override
    public void onBrightnessChanged(float value) {
        StatisticUtil.recordPlaySpeed(value);
    }

    @Override
    public void onPlayStateChanged(boolean touching, boolean dragging) {
        this.isTouching = touching;
        this.isDragging = dragging;
        // Pull-down refresh is off while the finger is on the player, and stays off when the
        // intent disabled refresh. Lifting the finger schedules the bar's return to idle after 2
        // s.
        boolean enable = !touching && enableRefresh;
        refreshLayout.setEnabled(enable);
        if (this.isTouching) {
            shrinkSeekBar();
        } else {
            scheduleHideSeekBar();
        }
    }

    @Override
    public void onPauseChanged(boolean isPaused) {

    }

    @Override
    public void onPlaybackPaused() {
        Logger.log(TAG, "onPauseClick");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onVideoInfoChanged(VideoInfo info) {
        PlayerActions.onVideoInfoChanged(this, info);
    }

    @Override
    public void onControllerHidden() {

    }

    @Override
    public void onTitleChanged(String title) {
        // A title change taps the playing holder's checkBtn.
        clickHolderView(playingHolder);
    }

    @Override
    public void onMuteChanged(boolean isMute) {

    }

    @Override
    public void onClose() {
        PlayerActions.onCloseClicked(this);
    }

    @Override
    public void onBackClicked() {
        PlayerActions.onBackClicked(this);
    }

    @Override
    public void onLockChanged(boolean isLocked) {

    }

    @Override
    public void onVolumeToggled(boolean volumeOpen) {
        if (playingVideoInfo != null) {
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(playingVideoInfo.getStatisticID())
                    .addYn(volumeOpen ? "no" : "yes")
                    .start();
        }
    }

    @Override
    public void onRequestedOrientation(int requestedOrientation) {

    }

    @Override
    public void onScreenModeChanged(boolean isFullscreen, boolean isLandscape) {
        PlayerActions.onScreenModeChanged(this, isFullscreen, isLandscape);
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {

    }

    @Override
    public void onSeek(long progress) {

    }

    @Override
    public void onError(String msg) {
        Logger.log(TAG, "onError");
        // Refreshes playingVideoInfo so the failed video is the one reported later.
        playingVideoInfo = getPlayingVideoInfo();
    }

    @Override
    public void onCompletion() {
        Logger.log(TAG, "onCompletion");
        // Drag state is reset before the finished video's statistics go out.
        resetState();
        reportVideoStatistic(true);
        if (Config.DEBUG) {
            showToast("isCanPlayNext = " + canPlayNext + ",shortVideoPlayMode = " + Config.shortVideoPlayMode);
        }
        // A finished small ad hides its overlays. Otherwise the pager smooth-scrolls one page down
        // when auto-advance is allowed, play mode is not "0", the commentFragment field is null or
        // hidden, and a next item exists.
        if (getPlayingVideoInfo() != null && "video_small_ad".equals(
                getPlayingVideoInfo().getVideoType())) {
            hideAdViews(playingHolder);
        } else if (canPlayNext && !"0".equals(Config.shortVideoPlayMode)) {
            if (commentFragment == null || !commentFragment.isVisible()) {
                if (videoPager != null && videoPager.getCurrentPosition() >= 0
                        && (videoPager.getCurrentPosition() + 1 < videoPager.getItemCount())) {
                    videoPager.smoothScrollToPosition(videoPager.getCurrentPosition() + 1);
                }
            }
        }
    }

    /**
     * 播放完成后重置拖动状态
     */
    public final void resetState() {
        isTouching = false;
        isDragging = false;
        manualProgress = 0;
        SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder != null) {
            // Brings the info block back and hides the seek time block on the current row.
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.seekTimeLayout.setVisibility(View.GONE);
        }
        enlargeSeekBar();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.log(TAG, "onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        // Rebinds every row after a window mode change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void playHolder(final SmallVideoDetailViewHolder holder) {
        // Nothing plays once the page is finishing.
        if (holder == null || isFinishing()) {
            return;
        }
        // 停止当前播放
        stopPlaying();
        // Rows without original video info get no playback, but the preload below still runs.
        if (holder.videoTarget != null && holder.videoTarget.getOriginVideoInfo() != null) {
            holder.maskLayer.setVisibility(View.GONE);
            setPlayingItem(holder);
            VideoInfo oriVI = holder.videoTarget.getOriginVideoInfo();

            LinkedList<VideoInfo> list = new LinkedList<>();
            String key = DownloadCacheManager.getInstance().getCacheKey(oriVI.getUrl());
            // A video in the download task map plays from its file when that file exists, and
            // otherwise keeps its network address. A video not yet in the map gets a download task
            // under the same key.
            if (DownloadCacheManager.getInstance().getTaskMap().containsKey(key)) {
                // 已缓存的视频直接播放本地文件
                DownloadInfo downloadInfo = DownloadCacheManager.getInstance().getTaskMap().get(key);
                if (downloadInfo != null && downloadInfo.getFile() != null
                        && new File(downloadInfo.getFile().getAbsolutePath()).exists()) {
                    oriVI.setUrl(downloadInfo.getFile().getAbsolutePath());
                }
            } else {
                DownloadCacheManager.getInstance().addTask(key);
            }
            list.add(oriVI);

            holder.videoTarget.startPlayList(list);
            // The history entry is built from the info after the address swap, so it can hold a
            // local file path.
            saveReadHistory(oriVI);
        }
        // 预缓冲开启
        DownloadCacheManager.getInstance().preload(currentIndex, adapter.getItems(), firstLoad ? 1 : 2);
        firstLoad = false;
    }

    public final void saveReadHistory(VideoInfo videoInfo) {

        ShortVideoBeanForReadHistory tempBean = new ShortVideoBeanForReadHistory();
        tempBean.setPlayVideoUrl(videoInfo.getUrl());
        tempBean.setWebUrl(videoInfo.getShareUrl());
        tempBean.setThumbnail(videoInfo.getThumbnail());
        tempBean.setCommentsUrl(videoInfo.getCommentsUrl());
        tempBean.setPraise(videoInfo.getPraise());
        tempBean.setCommentCount(videoInfo.getCommentCount());
        tempBean.setShareCount(videoInfo.getShareCount());
        tempBean.setLink(videoInfo.getWemediaLink());
        tempBean.setWemediaId(videoInfo.getWemediaId());
        tempBean.setWemediaRedirectTab(videoInfo.getWemediaRedirectTab());
        tempBean.setWemediaName(videoInfo.getWemediaName());
        tempBean.setWemediaType(videoInfo.getWemediaType());
        tempBean.setWemediaHeadPic(videoInfo.getWemediaHeadPic());
        //设置statisticid
        tempBean.setStaticId(videoInfo.getStatisticID());
        Logger.log(TAG, "page statistic id:inert1" + videoInfo.getStatisticID());

        String json = ExposureReportJsonUtil.toJson(tempBean);
        Logger.log(TAG, "json: " + json);

        // Only "video_small" items reach the database, so small ad videos are not stored.
        if ("video_small".equals(videoInfo.getVideoType())) {
            saveHistoryToDb(videoInfo, json);
        }
    }

    /**
     * 存储小视频播放历史记录
     */
    public final void saveHistoryToDb(VideoInfo videoInfo, final String json) {
        if (itemList != null && itemList.size() > 0) {
            // The database write runs on a background worker. The user id is null when no one is
            // logged in, and an empty itemList writes nothing.
            WorkThreadHelper.INSTANCE.runInBackground((handler, coroutineScope) -> {
                String uid = UserManager.getInstance().isLoggedIn()
                        ? UserManager.getInstance().getUserInfo("uid") : null;
                String deviceId = DeviceUtil2.getDeviceId(this);
                ReadingHistoryDBManagerKt.Companion.getInstance().addHistory(
                        videoInfo.getId(),
                        json,
                        videoInfo.getTitle(),
                        "videoshortimg",
                        new Date(),
                        deviceId,
                        uid,
                        "",
                        videoInfo.getThumbnail(),
                        videoInfo.getWemediaName(),
                        videoInfo.getLength(),
                        "0",
                        queryString
                );
            });
        }
    }

    /**
     * 根据加载方式更新页码
     */
    public final void updatePageCounters(String action) {
        // A "default" load starts both counters over at 1; "up" and "down" each advance their own.
        if ("default".equals(action)) {
            pullDownNum = 1;
            pullUpNum = 1;
        } else if ("up".equals(action)) {
            pullUpNum++;
        } else if ("down".equals(action)) {
            pullDownNum++;
        }
    }

    public final String buildLoadUrl(@NonNull String action) {
        // Example: a loadUrl without "?", action "up", pullUpNum 3, fromWemedia false and
        // queryString "a=b" give loadUrl + "?action=up&pullNum=3&a=b", then the common parameters.
        // "default" adds no page number.
        StringBuilder builder = new StringBuilder(loadUrl);
        if (loadUrl.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("action=").append(action);
        if ("up".equals(action)) {
            if (fromWemedia) {
                builder.append("&page=").append(pullUpNum);
            } else {
                builder.append("&pullNum=").append(pullUpNum);
            }
        } else if ("down".equals(action)) {
            if (fromWemedia) {
                builder.append("&page=").append(pullDownNum);
            } else {
                builder.append("&pullNum=").append(pullDownNum);
            }
        }
        if (!TextUtils.isEmpty(queryString)) {
            builder.append("&").append(queryString);
        }
        return UrlUtil.appendCommonParams(builder.toString());
    }

    public final String buildPushUrl(String url, String pushShortId) {
        String formatted = String.format(url);
        StringBuilder builder = new StringBuilder(formatted);
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        // The push id goes in as videoid, after "?" or "&" depending on whether the address
        // already has a query.
        builder.append("videoid=").append(pushShortId);
        return UrlUtil.appendCommonParams(builder.toString());
    }

    @Override
    public void setPlayingItem(RecyclerView.ViewHolder holder) {
        Logger.log("shortvideoplayer", "setPlayingItem");
        // Setting the same holder again keeps it playing; a different one stops the old holder
        // first.
        if (playingHolder == holder) {
            return;
        }
        stopPlaying();
        playingHolder = (SmallVideoDetailViewHolder) holder;
    }

    @Override
    public void onVideoLayerClick(RecyclerView.ViewHolder holder) {
        Logger.log(TAG, "onVideoLayerClick");
        // Tapping the video layer plays that row's holder directly.
        playHolder((SmallVideoDetailViewHolder) holder);
    }

    public final void fetchChannelData(@NonNull String action) {
        String requestPath = buildLoadUrl(action);
        DataRequest request = new DataRequest<>(requestPath,
                this, ChannelListUnits.class,
                BeanParsers.channelListUnitsParser(),
                DataRequest.LOAD_NETWORK_FIRST);
        // Network first with caching on and a per-channel cache policy; results come back to this
        // activity's postExecut, loadComplete and loadFail.
        request.setUseCache(true);
        request.setCachePolicy(RequestCacheManager.getInstance().getChannelParam(channel));
        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    public final CommentParamBean buildCommentParam(ChannelItemBean item) {
        if (item == null) {
            return null;
        }
        String src = item.getSubscribe() != null ? item.getSubscribe().getCateid() : null;
        // The vid serves as both article id and article address of the comment thread.
        return CommentParamBean.newCommentParamBean().articleId(item.getLink().getVid())
                .articleType(StatisticUtil.ArticleType.PHVIDEO.getAbbreviation())
                .articleUrl(item.getLink().getVid())
                .title(item.getTitle()).commentURL(item.getCommentsUrl()).channelId(channelId)
                .commentVerify(channelId)
                .staID(item.getStaticId()).recomToken(item.getRecomToken()).simID(item.getSimId()).src(src)
                .addShareUrl(item.getLink().getWeburl()).addNewShareInfoBean(item.getShareInfo())
                .addPageType(StatisticUtil.StatisticPageType.sv.toString())
                .addRefShowType(AdItemUtil.getShowType(item))
                .addRefType(ChannelItemRenderUtil.getRefType(item.getReftype()))
                .addDocThumbnail(item.getThumbnail()).build();
    }

    @Override
    public void onNextVideo() {
        Logger.log(TAG, "onDoubleClick");
        // This controller callback only likes the current item, through onDoubleTapLike.
        onDoubleTapLike();
    }

    public final SeekBar getSeekBar() {
        return getCurrentHolder() == null ? null : getCurrentHolder().seekBar;
    }

    public final void enlargeSeekBar() {
        AbsSeekBar seekBar = getSeekBar();
        // Idle look: 24 dp tall, plain progress drawable, no thumb. Applied only while
        // seekBarShrunk is false, that is at first or after shrinkSeekBar.
        if (seekBar != null && !seekBarShrunk) {
            int h = ScreenUtil.dip2px(this, 24.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params.height = h;
            seekBar.setLayoutParams(params);
            seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(),
                    com.ifext.newvideo.R.drawable.short_video_progress));
            seekBar.setThumb(null);
            seekBarShrunk = true;
        }
    }

    public final void shrinkSeekBar() {
        // Cancels any pending return to idle, then applies the dragging look: 25.5 dp, dragging
        // drawable, and a thumb on API 23 and up.
        handler.removeCallbacks(hideSeekBarTask);
        AbsSeekBar seekBar = getSeekBar();
        if (seekBar != null && seekBarShrunk) {
            int h = ScreenUtil.dip2px(this, 25.5F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params.height = h;
            seekBar.setLayoutParams(params);
            seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(),
                    com.ifext.newvideo.R.drawable.short_video_draging_progress));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(),
                        com.ifext.newvideo.R.drawable.ivideo_seek_thumb));
            }
            seekBarShrunk = false;
        }
    }

    public final void scheduleHideSeekBar() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideSeekBarTask);
        // Reposting restarts the 2 s wait on each call.
        handler.postDelayed(hideSeekBarTask, 2000L);
    }

    public void scheduleProgressUpdate() {
        if (handler != null) {
            // Removing first keeps a single refresh chain when called repeatedly; the handler
            // reposts message 2 every second.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }

    public final void updateSeekProgress() {
        // No automatic updates while the user drags.
        if (isDragging) {
            return;
        }
        SmallVideoDetailViewHolder holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        if (holder.seekBar != null && holder.videoTarget != null) {
            long pos = holder.videoTarget.getCurrentPosition();
            long duration = holder.videoTarget.getDuration();
            if (pos > 0 && duration > 0) {
                // Example: 30 s into a 120 s video gives 25. After a manual drag to 40, values
                // below 40 are skipped so the bar does not jump back before the seek lands.
                int progress = (int) (pos * 100l / duration);
                // 忽略掉手动拖动后，进度条回弹
                if (progress >= manualProgress) {
                    holder.seekBar.setProgress(progress);
                }
            }
        }
    }

    public final void updateTimeLabels(int progress) {
        MediaPlayerFrameLayout mediaLayout = getMediaLayout();
        if (mediaLayout == null || mediaLayout.getMediaController() == null) {
            return;
        }
        TextView leftText = getCurrentHolder().videoLengthText;
        if (leftText != null) {
            String total = VideoTypeUtil.formatTime(mediaLayout.getDuration());
            leftText.setText(total);
        }
        TextView currentText = getCurrentHolder().videoCurrentTimeText;
        if (currentText != null) {
            // Shows the time at the given percentage: 25 of a 120000 ms video is 30000 ms.
            currentText.setText(VideoTypeUtil.formatTime(mediaLayout.getDuration() * progress / 100L));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags set the floor that updateSeekProgress respects; any other progress
        // change clears it.
        manualProgress = fromUser ? progress : 0;
        Logger.debug(TAG, "onProgressChanged progress = " + progress + ", fromUser = " + fromUser
                + ", mManualProgress = " + manualProgress);
        updateTimeLabels(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStartTrackingTouch progress = " + seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        Logger.debug(TAG, "onStopTrackingTouch progress = " + progress + ", mIsTouching = " + isTouching
                + ", mIsDragging = " + isDragging);
        // On release the bar returns to idle after 2 s and the player seeks to the released
        // percentage.
        scheduleHideSeekBar();
        seekVideo(progress);
    }

    public final void seekVideo(int progress) {
        Logger.debug(TAG, "seekVideo " + progress);
        MediaPlayerFrameLayout mediaPlayerFrameLayout = getMediaLayout();
        if (mediaPlayerFrameLayout == null) {
            return;
        }
        if (mediaPlayerFrameLayout.getMediaController() == null) {
            return;
        }
        // Converts percent to milliseconds, multiplying before dividing: 50 of 120000 gives 60000.
        long pos = mediaPlayerFrameLayout.getDuration() * progress / 100L;

        mediaPlayerFrameLayout.getMediaController().seekTo(pos);
    }

    public final MediaPlayerFrameLayout getMediaLayout() {
        return getCurrentHolder() != null ? getCurrentHolder().videoTarget : null;
    }

    public final SmallVideoDetailViewHolder getCurrentHolder() {
        return getHolderAt(currentIndex);
    }

    public final SmallVideoDetailViewHolder getHolderAt(int position) {
        // Null whenever currentIndex is negative, and for positions with no bound row or a row of
        // another type.
        if (currentIndex < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = videoPager.findViewHolderForAdapterPosition(
                position);
        if (holder instanceof SmallVideoDetailViewHolder) {
            return (SmallVideoDetailViewHolder) holder;
        }
        return null;
    }

    public final void hideGuide() {
        if (handler != null) {
            handler.removeMessages(1000);
        }
        // Removing the view and storing false means the guide is not shown again; playback then
        // starts on the current row.
        guideWrapper.setVisibility(View.GONE);
        layoutRoot.removeView(guideWrapper);
        SharedPrefs.putValue(this, "short_video_show_guide", Boolean.FALSE);
        playHolder(getCurrentHolder());
    }

    public final String getStaticIdAt(int position) {
        // "" on the first page or for negative positions; after a pull-down, pendingItem's static
        // id wins over the position.
        if (firstPage || position < 0) {
            return "";
        }
        if (pendingItem != null) {
            return pendingItem.getStaticId();
        }
        if (getItemAt(position) != null) {
            return getItemAt(position).getStaticId();
        }
        return "";
    }

    public final ChannelItemBean getItemAt(int position) {
        // Out-of-range positions, -1 included, give null, so callers can step to currentIndex ± 1
        // without checks.
        if (EmptyUtils.isNotEmpty(itemList) && position >= 0 && position < itemList.size()) {
            return itemList.get(position);
        }
        return null;
    }

    public final VideoInfo getPlayingVideoInfo() {
        VideoInfo videoInfo = null;
        if (playingHolder != null) {
            videoInfo = playingHolder.videoTarget.getPlayingVideoInfo();
            if (videoInfo != null) {
                // Tags the info with the caller's statistics tag before returning it.
                videoInfo.setTag(intentStatisticBean.getTag());
            }
        }
        return videoInfo;
    }
}
