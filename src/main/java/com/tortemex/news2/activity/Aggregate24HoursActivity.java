/*
 * Shows a paged, pull-to-refresh list of news items under a collapsing app bar, and auto-plays the
 * first fully visible video row. loadPage turns the page number into a request on the intent URL,
 * and the loader's result goes through postExecut and then loadComplete, which copies ad links and
 * calls bindUnits. The adapter's updateData merges each new list into the rows through DiffUtil.
 * The first page sets shared state (aggregateUnit, aggregateChannelId, followId, shareUrl) that
 * the share, follow and statistics code read later. Ads the user deletes are saved in default
 * SharedPreferences under their pid, so filterAdverts drops them again on the same formatted day.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AdCacheManager;
import unnamed.AdClickTracker;
import unnamed.AdItemUtil;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.BindResultNotifier;
import unnamed.ChannelItemActions;
import unnamed.ChannelListListener;
import unnamed.DataRequest;
import unnamed.DateFormats;
import unnamed.DeviceUtil;
import unnamed.EmptyUtils;
import unnamed.FollowUtil;
import unnamed.ImageLoader;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PageParser;
import unnamed.ScreenUtil;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.SortOrder;
import unnamed.SortUtil;
import unnamed.Hours24ItemPresenter;
import unnamed.ThemeUtil;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

/**
 * Serves as the click listener for the toolbar views, the retry target of the loadable view and
 * the pull-refresh listener of the list, all wired up in initViews and its helpers.
 */
@NBSInstrumented

public class Aggregate24HoursActivity extends ListLoadableActivity<ChannelListUnits> implements View.OnClickListener, PullRefreshRecyclerView.OnRefreshListener {

    /**
     * Log tag used by this activity and by the adapter's diff callbacks.
     */
    private static final String TAG = Aggregate24HoursActivity.class.getSimpleName();

    // 视图：下拉刷新VM+RV
    private PullRefreshRecyclerView pullRecyclerView;
    /**
     * State view with retry and back buttons; onRetry reloads page 1 and getLoadableView hands it
     * to the base loader.
     */
    private LoadableViewWrapper loadableView;
    /**
     * Collapsing header image, set from the first item of the most recent "topbanner" unit.
     */
    private GalleryListRecyclingImageView thumbnailView;
    /**
     * Starts with the current time formatted, then shows the date of the first visible row; its
     * alpha follows the app bar's collapse fraction.
     */
    private TextView titleView;
    private ImageView shareView;
    /**
     * Divider that fades along with the title and is visible only while the app bar is collapsed.
     */
    private ImageView bottomLineView;
    private ImageView backView;
    private ImageView followView;
    /**
     * Card whose corner radius is cornerRadius while expanded and 0 while collapsed.
     */
    private CardView cardView;
    /**
     * List header showing today's date, inflated in initRecyclerView and later overwritten with
     * headerDate once that is parsed.
     */
    private View headerView = null;

    // 数据：列表信息
    private Channel pageChannel = new Channel();
    private BaseVideoPlayHelper videoPlayHelper;
    private HoursListAdapter adapter;
    /**
     * Set from the first page's list unit; setFollowIcon and the follow button use it to check and
     * toggle the follow state.
     */
    private String followId;
    private String shareUrl;

    /**
     * Taken from every "list" unit that bindUnits sees; it keys ad dismissal records, the page
     * statistic, sharing and following, and is null before the first bind.
     */
    private String aggregateChannelId;
    /**
     * Last state passed to applyAppBarState; the follow click reads it to decide which icon slot
     * receives followView.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;

    private Channel channel;
    /**
     * Base URL for paging from the intent; when it is empty, requestPage only resets the loadable
     * view and sends nothing.
     */
    private String url;
    /**
     * Date label computed in parseHeaderDate; bindUnits shows it in the header and
     * getDateHeaderText returns it.
     */
    private String headerDate;
    private String aggregateTitle;
    /**
     * Replaced only on page-1 binds, so later pages never change the share data; the same-named
     * local variable in bindUnits shadows it.
     */
    private ChannelListUnit aggregateUnit = null;
    /**
     * Replaced by any page that contains a "topbanner" unit; getFirstThumbnail reads it.
     */
    private ChannelListUnit topBannerUnit = null;
    private TextView todayDayView;
    /**
     * Time of the last single tap on the title, used to detect a double tap within 800 ms.
     */
    private long lastTitleClickTime;
    /**
     * Last formatted date shown in the title; updateDateHeader compares against it to skip repeat
     * updates and to notice when the date changes.
     */
    private String lastUpdateDate;

    /**
     * Card corner radius in pixels, read once in initViews and restored whenever the app bar
     * leaves the collapsed state.
     */
    private float cornerRadius;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Ensures reportPageStatistic sends at most once per activity instance.
     */
    private boolean statisticSent;

    /**
     * Returns the thumbnail of the first item in the top banner unit. It returns "" when the unit,
     * its item list or that thumbnail is missing, and bindUnits then leaves the header image
     * unchanged.
     */
    public String getFirstThumbnail() {
        // 获取顶部配图
        if (topBannerUnit != null
                && topBannerUnit.getItem() != null
                && !topBannerUnit.getItem().isEmpty()
                && !TextUtils.isEmpty(topBannerUnit.getItem().get(0).getThumbnail())) {
            return topBannerUnit.getItem().get(0).getThumbnail();
        }
        return "";
    }

    /**
     * Null until a page containing a "list" unit has been bound.
     */
    public String getChannelId() {
        return aggregateChannelId;
    }

    @Override
    public boolean needsImmersiveStatusBar() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * initViews must run after setContentView because it looks up views from that layout; the
     * instrumentation begin/end calls bracket the whole creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aggregate_24h);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        url = (String) getExtra("extra.com.ifeng.news2.url");
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        loadableView = (LoadableViewWrapper) findViewById(R.id.load_state_view);
        // Retry goes to onRetry, which reloads the first page.
        loadableView.setOnRetryListener(this);
        loadableView.showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                Aggregate24HoursActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Grows the app bar by the notch height before the offset listener is attached, so the
        // scroll range already includes it.
        addNotchHeight(appbar);
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                applyAppBarState(state);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                int totalRange = appBarLayout.getTotalScrollRange();
                // The offset runs from 0 when expanded to minus the total range when collapsed;
                // with a range of 300 and an offset of -150, the title alpha becomes 0.5.
                float percentage = (float) Math.abs(verticalOffset) / totalRange;
                setTitleAlpha(percentage);
            }
        });
        titleView = findViewById(R.id.txt_title);
        // Placeholder title until updateDateHeader parses a row's update time.
        titleView.setText(DateFormats.updateTimeFormat.format(DateFormats.currentDate()));
        titleView.setOnClickListener(this);
        cardView = findViewById(R.id.card_view);
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.aggregate_list_card_corner_radius);

        // The app bar starts expanded, so the title and divider start invisible.
        setTitleAlpha(0f);
        initImageViews();
        initRecyclerView();
    }

    /**
     * Snaps values within 0.00001 of either end to exactly 0 or 1 (0.000005 becomes 0, 0.999995
     * becomes 1) and applies the same alpha to the divider; it does nothing before titleView
     * exists.
     */
    private void setTitleAlpha(float alpha) {
        if (titleView != null) {
            if (alpha <= 0.00001d) {
                alpha = 0f;
            } else if (alpha > 0.99999) {
                alpha = 1f;
            }
            titleView.setAlpha(alpha);
            if (bottomLineView != null) {
                bottomLineView.setAlpha(alpha);
            }
        }
    }

    /**
     * Adds the notch dimension to the view's height only on devices reported to have a notch; a
     * null view is ignored.
     */
    private void addNotchHeight(View view) {
        if (view == null) {
            return;
        }

        if (ScreenUtil.hasNotch(this)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height += this.getResources().getDimensionPixelOffset(R.dimen.top_banner_notch_height);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onRetry(View retryView) {
        // Reuses the loadMode held by the base class and always restarts at page 1.
        loadPage(1, loadMode);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableView;
    }

    /**
     * The video controller gets the back press first; the activity finishes with a left-to-right
     * slide only when there is no controller or it does not consume the press.
     */
    @Override
    public void onBackPressed() {
        if (videoController == null || !videoController.handleBackPressed()) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * 初始化图片视图
     */
    private void initImageViews() {
        backView = findViewById(R.id.image_back);
        backView.setOnClickListener(this);
        shareView = findViewById(R.id.image_share);
        followView = findViewById(R.id.toolbar_aggregate24_follow_iv);
        shareView.setOnClickListener(this);
        followView.setOnClickListener(this);
        bottomLineView = findViewById(R.id.bottom_line);
        thumbnailView = findViewById(R.id.image_fold_thumbnail);
        ImageLoader.applyNightMode(this, thumbnailView, ThemeUtil.isNightMode());
    }

    /**
     * Creates the adapter and the video helper before the adapter is attached, then adds the dated
     * header and connects the page manager for automatic load-more.
     */
    @SuppressLint("SetTextI18n")
    private void initRecyclerView() {

        pullRecyclerView = findViewById(R.id.page_recycler_view);
        pullRecyclerView.setListViewListener(this);

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        pullRecyclerView.setLayoutManager(layoutManager);
        pullRecyclerView.setItemViewCacheSize(58);

        // Default channel id; bindUnits replaces it once the first page supplies an aggregate
        // channel id.
        pageChannel.setId("24h_newhour");
        adapter = new HoursListAdapter(this, pageChannel, false, getLifecycle());
        adapter.setChannelId("24h_newhour");
        adapter.setItemActionListener(itemActionListener);
        adapter.setItems(new ArrayList<ChannelItemBean>());
        // Both the adapter and initPlayerHelper use the same helper, so autoplay and row playback
        // share one playing holder.
        videoPlayHelper = new BaseVideoPlayHelper(this, pageChannel, getLifecycle());
        initPlayerHelper(videoPlayHelper);
        adapter.setVideoPlayHelper(videoPlayHelper);

        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.hours24_list_header, pullRecyclerView, false);
        todayDayView = headerView.findViewById(R.id.today_day);
        // Header shows today's date plus the weekday name taken from the current calendar day.
        todayDayView.setText(DateFormats.headerFormat.format(new Date()) + " " + DateFormats.weekdayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        pullRecyclerView.addHeaderView(headerView);

        pullRecyclerView.setAdapter(adapter);
        // The page manager drives load-more; with auto load enabled it requests the next page as
        // the list nears its end.
        ChannelListListener channelListListener = getPageManager();
        channelListListener.setAutoLoadMore(true);
        pullRecyclerView.setPageLoader(channelListListener);
        pullRecyclerView.setTriggerMode(0);
        // Item animations are turned off.
        pullRecyclerView.setItemAnimator(null);

        pullRecyclerView.addOnScrollListener(scrollListener);

        // The tail loading view gets the day/night list background colour when the list exposes
        // one.
        View bottomLoadingView = pullRecyclerView.getTailLoadingStateView();
        if (bottomLoadingView != null) {
            bottomLoadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.day_FFFFFF_night_222226));
        }
    }

    /**
     * Handles only the delete action. It tells the video controller, then removes the first row
     * that is the same object (reference equality) as the clicked item. For an advert it saves pid
     * to "channelId/date"; for pid p1, channel c and a titleFormat date D, it stores "c/D", and
     * filterAdverts drops that ad on any load that day.
     */
    private ChannelItemActions.BaseChannelItemClickListener itemActionListener = new ChannelItemActions.BaseChannelItemClickListener() {
        @Override
        public void onItemAction(int action, int pos, Object object) {
            ChannelItemBean item = BeanUtil.toChannelItemBean(object);
            if (item == null) {
                return;
            }
            switch (action) {
                case R.id.del_click:
                    if (videoController != null) {
                        videoController.deleteItem(item);
                    }
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (item == adapter.getItem(i)) {
                            adapter.removeItem(i);
                            break;
                        }
                    }
                    if (item != null && TextUtils.equals(StatisticUtil.ArticleType.ADVERT.getAbbreviation(), item.getType())) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Aggregate24HoursActivity.this).edit();
                        Date date = new Date();
                        editor.putString(item.getPid(), aggregateChannelId + "/" + DateFormats.titleFormat.format(date));
                        editor.apply();
                    }

                    break;
            }
        }
    };

    /**
     * Sends a network-first, high-priority, force-refresh request through the resource loader;
     * results arrive in postExecut, loadComplete or loadFail.
     */
    private void requestPage(int page) {
        String url = buildPageUrl(page);
        if (!TextUtils.isEmpty(url)) {
            DataRequest<?, ?, ChannelListUnits> request = new DataRequest<>(url, this, ChannelListUnits.class, BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST);
            request.setPriority(Request.Priority.HIGH);
            request.setForceRefresh(true);
            getResourceLoader().startLoading(request);
        } else {
            loadableView.resetView();
        }
    }

    /**
     * Appends the page number with the right separator and then adds the common parameters:
     * "base?x=1" with page 2 becomes "base?x=1&page=2", and "base" becomes "base?page=2". Returns
     * null when there is no URL.
     */
    private String buildPageUrl(int page) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append("page=").append(page);
            return UrlUtil.addCommonParams(builder.toString());
        }

        return null;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows are recycled into the pool when the list detaches.
        layoutManager.setRecycleChildrenOnDetach(true);
        return layoutManager;
    }

    /**
     * The pullMode argument is used as the page number; the request starts before the base class
     * does its own loading bookkeeping.
     */
    @Override
    public boolean loadPage(int pullMode, int loadMode) {
        requestPage(pullMode);
        return super.loadPage(pullMode, loadMode);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Once scrolling settles and the pull header is not in state 5, any leftover fling is
            // stopped and the first playable video is tried.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && pullRecyclerView.getHeaderState() != 5) {
                recyclerView.stopScroll();
                findAndPlayFirstVideo();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll so the title keeps the date of the top visible row.
            updateFirstVisibleDate();

            // Only vertical movement is passed on to the video controller, along with the list's
            // measured height.
            if (dy != 0) {
                if (videoController != null) {
                    videoController.onListScrolled(recyclerView.getMeasuredHeight());
                }
            }
        }
    };

    /**
     * Resets any current playback, then looks for the first playable video 2000 ms later; nothing
     * is posted once onDestroy has cleared the handler.
     */
    private void scheduleAutoPlay() {
        if (videoController != null) {
            videoController.resetPlay();
        }
        if (handler != null) {
            handler.postDelayed(() -> findAndPlayFirstVideo(), 2000);
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
        // A load finishing after the activity has begun to close is ignored.
        if (isFinishing()) {
            return;
        }

        if (pullRecyclerView.isRefreshing()) {
            pullRecyclerView.stopRefresh();
        }

        String pageSign = request.getParam().toString();
        // Page number is parsed from the request's parameter string; an empty string means page 1.
        int pageNo = !TextUtils.isEmpty(pageSign) ? PageParser.parsePage(pageSign) : 1;
        copyAdLinks(request.getResult());
        bindUnits(request.getResult(), pageNo);
        super.loadComplete(request);
    }

    /**
     * Stops the refresh indicator and lets the base class show the failure. Offline, it shows a
     * network toast; online while loading more, it sets the list to tail state 2.
     */
    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
        if (isFinishing()) {
            return;
        }

        if (pullRecyclerView.isRefreshing()) {
            pullRecyclerView.stopRefresh();
        }

        super.loadFail(request);

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
        }

        if (NetworkUtil.isNetworkAvailable() && getPageManager().isLoadingMore()) {
            pullRecyclerView.setState(2);
        }
    }

    /**
     * Calls copyAdsLink on every non-null item of every unit; units with null or empty item lists
     * are skipped.
     */
    private void copyAdLinks(@Nullable ChannelListUnits units) {
        for (ChannelListUnit unit : units) {
            ArrayList<ChannelItemBean> items = unit.getItem();
            if (items != null && !items.isEmpty()) {
                for (ChannelItemBean item : items) {
                    if (item != null) {
                        item.copyAdsLink();
                    }
                }
            }
        }
    }

    /**
     * Scans every unit: each "list" unit sets the channel id and has its ads filtered, and each
     * "topbanner" unit becomes the banner, with the last of each type winning. Only page 1 (or
     * lower) clears the rows, resets the scroll, rebinds the share, follow and statistics state,
     * and schedules autoplay. Every page refreshes the header image and the header date.
     */
    @SuppressLint("SetTextI18n")
    private void bindUnits(ChannelListUnits units, int pageNo) {
        int length = units.size();
        ChannelListUnit aggregateUnit = null;
        for (int i = 0; i < length; i++) {
            if (units.get(i) == null) {
                continue;
            }

            if ("list".equals(units.get(i).getType())) {
                aggregateUnit = units.get(i);
                aggregateChannelId = aggregateUnit.getAggregateChannelID();
                filterAdverts(aggregateUnit.getItem());
            } else if ("topbanner".equals(units.get(i).getType())) {
                topBannerUnit = units.get(i);
            }
        }

        if (pageNo <= 1) {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.clearItemsNotify();
            }
            // Page 1 clears the adapter and the attached child views before the new data is shown.
            pullRecyclerView.removeAllViews();
            pullRecyclerView.scrollToPosition(0);

            if (aggregateUnit != null) {
                this.aggregateUnit = aggregateUnit;
                // An empty aggregate id keeps the default page channel id, and the adapter keeps
                // its id as well.
                if (TextUtils.isEmpty(aggregateChannelId)) {
                    pageChannel.setId("24h_newhour");
                } else {
                    pageChannel.setId(aggregateChannelId);
                    adapter.setChannelId(aggregateChannelId);
                }

                reportPageStatistic();
                aggregateTitle = aggregateUnit.getAggregateTitle();
                // 首次加载
                if (aggregateUnit.getItem() != null && !aggregateUnit.getItem().isEmpty()) {
                    // Seeds the title date from the first item, before any scrolling.
                    updateDateHeader(aggregateUnit.getItem().get(0));
                }
                aggregateUnit.getAggregateThumbnail();
                shareUrl = aggregateUnit.getAggregateShareUrl();
                followId = aggregateUnit.getAggregateFollowId();
                String aggregateIcon = aggregateUnit.getAggregateIcon();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The icon URL is saved under "time_icon_url" in the default preferences.
                editor.putString("time_icon_url", aggregateIcon);
                editor.apply();

                // Expanded-style follow icon, chosen by whether followId is already followed.
                setFollowIcon(R.drawable.iv_followed_bottom, R.drawable.iv_follow_bottom);
            }

            scheduleAutoPlay();
        }

        String thumbnail = getFirstThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            this.thumbnailView.setImageUrl(thumbnail);
        }

        if (todayDayView != null) {
            if (!TextUtils.isEmpty(headerDate)) {
                todayDayView.setText(headerDate);
            }
        }
    }

    /**
     * Returns early when there is no helper, when not on Wi-Fi with mobile autoplay off, or when a
     * holder is already playing. Otherwise it walks the attached children in layout order and
     * plays the first video holder that has a playable type, a non-empty URL and passes all three
     * visibility checks, then stops.
     */
    private void findAndPlayFirstVideo() {
        Logger.log(TAG, "findAndPlayFirstListItem");
        if (videoPlayHelper == null) {
            return;
        }

        // Play state is refreshed before it is read by the network and playing-holder checks.
        videoPlayHelper.refreshPlayState();
        if (!NetworkUtil.isWifi() && !videoPlayHelper.isMobileAutoPlayEnabled()) {
            return;
        }

        if (videoPlayHelper.getPlayingHolder() != null) {
            return;
        }

        for (int i = 0; i < pullRecyclerView.getChildCount(); i++) {
            View itemView = pullRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = pullRecyclerView.getChildViewHolder(itemView);
            if (!(holder instanceof BaseChannelVideoViewHolder)) {
                continue;
            }
            BaseChannelVideoViewHolder videoHolder = (BaseChannelVideoViewHolder) holder;
            MediaPlayerFrameLayout videoContainer = videoHolder.videoContainer;
            if (videoContainer == null || videoContainer.getOriginVideoInfo() == null || !VideoTypeUtil.isPlayableType(videoContainer.getOriginVideoInfo().getVideoType())
                    || TextUtils.isEmpty(videoContainer.getOriginVideoInfo().getUrl())) {
                continue;
            }

            if (itemView == null) {
                continue;
            }

            // 屏幕顶部可见
            if (itemView.getTop() < -2) {
                continue;
            }

            // 屏幕底部可见
            if (itemView.getBottom() < (itemView.getHeight() - videoContainer.getTop() - 2)) {
                continue;
            }

            // The space from the row's top to the list's bottom must fit the video: with a list
            // height of 1000 and a row top of 700, a 350 px container fails because 300 < 348.
            if (pullRecyclerView.getMeasuredHeight() - itemView.getTop() < (videoContainer.getHeight() - 2)) {
                continue;
            }

            if (videoContainer.getOriginVideoInfo() != null && "bigimgpreview".equals(videoContainer.getOriginVideoInfo().getVideoType())) {
                //是否需要播放预片的开关
                videoContainer.getOriginVideoInfo().isSupportPreview();
            }

            videoPlayHelper.play(videoHolder, null);
            break;
        }
    }

    /**
     * Turns the first visible layout position into an adapter index by subtracting the header
     * count and clamping at 0. With position 3 and one header, it reads item 2; with the header
     * itself at the top (0 - 1), it reads item 0. An empty adapter returns without change.
     */
    private void updateFirstVisibleDate() {
        if (pullRecyclerView == null || adapter == null) {
            return;
        }
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) pullRecyclerView.getLayoutManager();
        int position = 0;
        if (layoutManager != null) {
            position = layoutManager.findFirstVisibleItemPosition();
        }

        position -= pullRecyclerView.getHeaderViewsCount();
        position = Math.max(position, 0);
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        ChannelItemBean item = (ChannelItemBean) adapter.getItem(position);
        updateDateHeader(item);
    }

    /**
     * Keeps the date-change notice to at most one per activity.
     */
    private boolean hasReported = false;

    /**
     * Parses the item's update time with updateTimeFormat and reformats it with titleFormat. The
     * title changes only when the result differs from lastUpdateDate. The notice is shown once,
     * and only when an earlier date was already shown, so the first date set does not trigger it.
     * Parse errors are printed and leave the title as it was.
     */
    private void updateDateHeader(ChannelItemBean item) {
        if (item == null) {
            return;
        }
        // 解析时间
        String dateStr = item.getUpdateTime();
        if (TextUtils.isEmpty(dateStr)) {
            return;
        }
        try {
            Date updateDate = DateFormats.updateTimeFormat.parse(dateStr);
            String updateDateStr = DateFormats.titleFormat.format(updateDate);
            if (!TextUtils.equals(lastUpdateDate, updateDateStr)) {
                if (!TextUtils.isEmpty(lastUpdateDate) && !hasReported) {
                    BindResultNotifier.show(this, 30, "");
                    hasReported = true;
                }
                titleView.setText(updateDateStr);
                lastUpdateDate = updateDateStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null state is ignored. Collapsed uses gray icons, no pull refresh, top-style follow icons,
     * a visible divider and a status bar style that depends on night mode. Any other state uses
     * white icons, allows pull refresh, uses bottom-style follow icons and hides the divider. The
     * card radius is reset only when it actually changes.
     */
    private void applyAppBarState(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }

        appBarState = state;
        switch (state) {
            case COLLAPSED:
                backView.setImageResource(R.drawable.gray_back);
                shareView.setImageResource(R.drawable.doc_share_point);
                if (pullRecyclerView != null) {
                    // Pull refresh is disabled while collapsed.
                    pullRecyclerView.setPullRefreshEnable(false);
                }
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    setFollowIcon(R.drawable.iv_followed_top, R.drawable.iv_follow_top);
                    bottomLineView.setVisibility(View.VISIBLE);
                } else {
                    bottomLineView.setVisibility(View.GONE);
                }
                // In day mode the third argument is true; in night mode it matches the expanded
                // branch's false.
                DeviceUtil.setStatusBarStyle(this, 1, !ThemeUtil.isNightMode());
                break;
            default:
                setFollowIcon(R.drawable.iv_followed_bottom, R.drawable.iv_follow_bottom);
                backView.setImageResource(R.drawable.white_back);
                shareView.setImageResource(R.drawable.white_share);
                if (pullRecyclerView != null) {
                    pullRecyclerView.setmCoordinatorLayoutFirstMove(true);
                    pullRecyclerView.setPullRefreshEnable(true);
                }

                bottomLineView.setVisibility(View.GONE);
                DeviceUtil.setStatusBarStyle(this, 1, false);
                break;
        }

        // Collapsed gives square corners; every other state restores cornerRadius.
        float radius = cornerRadius;
        float currentRadius = cardView.getRadius();
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            radius = 0;
        }
        if (radius != currentRadius) {
            cardView.setRadius(radius);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        Logger.log(TAG, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        Logger.log(TAG, "onStop");
    }

    /**
     * Listeners are detached and pending autoplay callbacks dropped before super.onDestroy. The
     * handler is set to null, so scheduleAutoPlay skips posting afterwards.
     */
    @Override
    public void onDestroy() {
        if (loadableView != null) {
            loadableView.setOnRetryListener(null);
        }
        if (pullRecyclerView != null) {
            pullRecyclerView.release();
            pullRecyclerView.setListViewListener(null);
            pullRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (adapter != null) {
            adapter.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Resets paging, puts the list in state 3 and reloads page 1.
     */
    @Override
    public void onRefresh() {
        resetPage();
        pullRecyclerView.setState(3);
        loadPage(1, loadMode);
    }

    /**
     * A non-null result with data gets its header date parsed, with any exception printed and
     * swallowed. A result with null or empty data is replaced by null before the base class
     * handles it. A null result passes through unchanged.
     */
    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> task) {
        ChannelListUnits data = task.getResult();
        if (data != null) {
            List<?> items = data.getData();
            if (items != null && !items.isEmpty()) {
                try {
                    parseHeaderDate(items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                task.setResult(null);
            }
        }
        super.postExecut(task);
    }

    // 解析时间
    private void parseHeaderDate(final List<?> items) throws NumberFormatException {
        for (int i = 0; i < items.size(); i++) {
            ChannelItemBean item = (ChannelItemBean) items.get(i);
            if (TextUtils.isEmpty(item.getUpdateTime())) {
                continue;
            }

            String dateStr = item.getUpdateTime();
            try {
                Date date = DateFormats.headerParseFormat.parse(dateStr);
                headerDate = DateFormats.headerFormat.format(date) + " " + DateFormats.weekdayNameOf(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;

            // Two title taps within 800 ms scroll to the top, for example taps at t and t+500. The
            // scroll does not reset the stored time, so another tap within 800 ms of the first one
            // scrolls again.
            case R.id.txt_title:
                if (System.currentTimeMillis() - lastTitleClickTime < 800) {
                    pullRecyclerView.scrollToPosition(0);
                } else {
                    lastTitleClickTime = System.currentTimeMillis();
                }

                break;
            // Without a list unit, the share uses aggregateTitle for both title and intro and has
            // no image. With one, it adds the unit's share thumbnail and joins the unit title to
            // the first item's title with "|" (for example "Morning" and "Storm" give
            // "Morning|Storm"), with the first item's intro as the text.
            case R.id.image_share:
                ArrayList<String> imageList = new ArrayList<>();
                String title = aggregateTitle;
                String intro = title;

                if (aggregateUnit != null) {
                    imageList.add(aggregateUnit.getAggregateShareThumbnail());
                    title = aggregateUnit.getAggregateTitle();
                    if (aggregateUnit.getItem() != null && aggregateUnit.getItem().size() > 0) {
                        if (!TextUtils.isEmpty(title)) {
                            title += "|";
                        }
                        title += aggregateUnit.getItem().get(0).getTitle();
                        intro = aggregateUnit.getItem().get(0).getIntro();
                    }
                }

                new ShareDialog2(this, new ShareResultHandler(this),
                        shareUrl, title, intro, imageList, aggregateChannelId, StatisticUtil.StatisticPageType.newsgroup, null,null,null,null,null,null,null,false,
                        null, aggregateUnit != null ? aggregateUnit.getListId() : null, WeiboContentType.allday).show(this);
                break;
            case R.id.toolbar_aggregate24_follow_iv:
                // The icon view goes into the slot that matches the app bar style; states other
                // than collapsed and expanded do nothing.
                if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    FollowUtil.toggleFollow(this, aggregateChannelId,followId,"subscribe_24_hours", StatisticUtil.StatisticPageType.newsgroup.toString(),followView,null, true);
                } else if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    FollowUtil.toggleFollow(this, aggregateChannelId,followId,"subscribe_24_hours", StatisticUtil.StatisticPageType.newsgroup.toString(),null,followView, true);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * h is shown when followId is followed, v otherwise.
     */
    private void setFollowIcon(int h, int v) {
        if (FollowUtil.isFollowed(followId)) {
            followView.setImageResource(h);
        } else {
            followView.setImageResource(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends at most once, using the channel id current at the first page-1 bind that had a list
     * unit.
     */
    private void reportPageStatistic() {
        if (!statisticSent) {
            statisticSent = true;
            pageStatisticBean.setId(aggregateChannelId);
            pageStatisticBean.setType(StatisticUtil.StatisticPageType.newsgroup.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        }
    }

    /**
     * 根据post的id判断广告是否该展示
     *
     */
    private void filterAdverts(List<ChannelItemBean> beans) {
        // Removes adverts in place: those with an empty title, and those whose saved record equals
        // "channelId/today's titleFormat date", meaning deleted today. The index is decremented
        // after each removal so the next element is not skipped. Each removed ad is passed to
        // trackAdClick.
        if (!(beans == null || beans.size() <= 0)) {
            for (int i = 0; i < beans.size(); i++) {
                ChannelItemBean channelItemBean = beans.get(i);
                if (channelItemBean != null
                        && TextUtils.equals(StatisticUtil.ArticleType.ADVERT.getAbbreviation(), channelItemBean.getType())) {
                    if (TextUtils.isEmpty(channelItemBean.getTitle())) {
                        beans.remove(i);
                        i--;
                        trackAdClick(channelItemBean);
                        continue;
                    }
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Aggregate24HoursActivity.this);
                    String ad_pid_flag = sharedPreferences.getString(channelItemBean.getPid(),"");
                    Date date = new Date();
                    Logger.log(TAG,channelItemBean.getPid() + "..." + ad_pid_flag + "..." + aggregateChannelId + "/" + DateFormats.titleFormat.format(date));
                    // Compares against today's date string, so a deletion recorded on an earlier
                    // date no longer filters the ad.
                    if ((aggregateChannelId + "/" + DateFormats.titleFormat.format(date)).equals(ad_pid_flag)) {
                        beans.remove(i);
                        i--;
                        trackAdClick(channelItemBean);
                    }
                }
            }
        }
    }

    /**
     * Only ads with a non-empty pid are evicted from the ad cache and reported.
     */
    private void trackAdClick(ChannelItemBean channelItemBean) {
        if (!TextUtils.isEmpty(channelItemBean.getPid())) {
            AdCacheManager.getInstance().remove(channelItemBean.getPid());
            AdClickTracker.report(channelItemBean.getPid(), this, AdItemUtil.getReportInfo(channelItemBean));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture is passed to the instrumentation before normal dispatch; the return value is
        // the base class's.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Adapter for the list rows; its merge logic reads the activity's adapter field, which is this
     * same instance once initRecyclerView has run.
     */
    public class HoursListAdapter extends ChannelRecyclerAdapter {
        /**
         * Row count before a merge; every inserted batch is placed starting at this index.
         */
        int lastItemCount;

        public HoursListAdapter(Context context, Channel pageChannel, boolean isCache, Lifecycle lifecycle) {
            super(context, pageChannel, isCache, lifecycle);
        }

        /** Every row of the digest is a 24-hour row. */
        @Override
        public BaseChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int adType) {
            return createHolder(viewGroup, new Hours24ItemPresenter());
        }

        /**
         * Non-list data is ignored. New items are sorted first. An empty adapter takes them all
         * through addItems. Otherwise only insertions found by the diff are applied, always
         * appended at lastItemCount, while removals, moves and changes are only logged. With 10
         * old rows and 5 new items at sorted positions 3 to 7, newItems[3..7] are added at index
         * 10 and notified as range (10, 5).
         */
        @Override
        public void updateData(Object data) {
            if (data instanceof List) {
                List<ChannelItemBean> newItems = (List<ChannelItemBean>) data;
                sortItems(newItems);

                if (Aggregate24HoursActivity.this.adapter.getItemCount() == 0) {
                    addItems(newItems);
                } else {
                    lastItemCount = Aggregate24HoursActivity.this.adapter.getItemCount();
                    List<ChannelItemBean> oldItems = Aggregate24HoursActivity.this.adapter.getItems();

                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(oldItems, newItems), true);
                    result.dispatchUpdatesTo(new ListUpdateCallback() {
                        @Override
                        public void onInserted(int position, int count) {
                            Logger.log(TAG + " onInserted", position + "/" + count);
                            // The size before and after is measured so the notification counts
                            // what was actually added, which is 0 when a single-item index is out
                            // of range.
                            int sizeBefore = itemList.size();
                            insertRange(position, count);
                            notifyItemRangeInserted(lastItemCount, itemList.size() - sizeBefore);
                        }

                        @Override
                        public void onRemoved(int position, int count) {
                            Logger.log(TAG + " onRemoved", position + "/" + count);
                        }

                        @Override
                        public void onMoved(int fromPosition, int toPosition) {
                            Logger.log(TAG + " onMoved", fromPosition + "/" + toPosition);
                        }

                        @Override
                        public void onChanged(int position, int count, Object payload) {
                            Logger.log(TAG + " onChanged", position + "/" + count);
                        }

                        // For count > 1, copies newItems[index, index+count) into itemList at
                        // lastItemCount. For a single item, adds newItems[index] only when the
                        // index is in range.
                        private void insertRange(int index, int count) {
                            if (count > 1) {
                                List<ChannelItemBean> items = new ArrayList<>();
                                for (int i = 0; i < newItems.size(); i++) {
                                    if (i >= index && i < (index + count)) {
                                        items.add(newItems.get(i));
                                    }
                                }
                                itemList.addAll(lastItemCount, items);
                            } else {
                                if (index < newItems.size()) {
                                    itemList.add(lastItemCount, newItems.get(index));
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Null or empty lists are skipped; a failed sort is printed and leaves the list in its
         * current order.
         */
        private void sortItems(List<ChannelItemBean> items) {
            if (EmptyUtils.isEmpty(items)) {
                return;
            }
            try {
                SortOrder sortOrder = new SortOrder(0, true);
                SortUtil.sort(items, sortOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two adverts match when both adId and pid are equal; every other pair matches by documentId.
     * The content check uses the same rule, so matched items are never reported as changed.
     */
    public class DiffCallBack extends DiffUtil.Callback {
        public List<ChannelItemBean> oldList;
        public List<ChannelItemBean> newList;

        public DiffCallBack(List<ChannelItemBean> oldList, List<ChannelItemBean> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return (oldList != null) ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return (newList != null) ? newList.size() : 0;
        }


        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(oldList.get(oldItemPosition).getType())
                    && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(newList.get(newItemPosition).getType())) {
                return TextUtils.equals(oldList.get(oldItemPosition).getAdId(), newList.get(newItemPosition).getAdId()) &&
                        TextUtils.equals(oldList.get(oldItemPosition).getPid(), newList.get(newItemPosition).getPid());
            } else {
                return TextUtils.equals(oldList.get(oldItemPosition).getDocumentId(), newList.get(newItemPosition).getDocumentId());

            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ChannelItemBean oldItem = oldList.get(oldItemPosition);
            ChannelItemBean newItem = newList.get(newItemPosition);

            if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(oldItem.getType())
                    && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(newItem.getType())) {
                return TextUtils.equals(oldItem.getAdId(), newItem.getAdId()) && TextUtils.equals(oldItem.getPid(), newItem.getPid());
            } else {
                return TextUtils.equals(oldItem.getDocumentId(), newItem.getDocumentId());
            }
        }
    }

    /**
     * Returns the parsed header date, or today's date plus weekday name when none has been parsed
     * yet.
     */
    public String getDateHeaderText(){
        if (TextUtils.isEmpty(headerDate)){
            return DateFormats.headerFormat.format(new Date()) + " " + DateFormats.weekdayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        }else {
            return headerDate;
        }
    }
}
