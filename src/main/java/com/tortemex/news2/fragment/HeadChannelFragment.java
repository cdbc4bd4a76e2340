/*
 * Shows one news channel as a pull-to-refresh list with optional headers. It fetches
 * ChannelListUnits from the channel API and merges the rows of the "list" unit into a
 * ChannelRecyclerAdapter: default loads replace the rows, down loads put the batch on top, and up
 * loads append it. Each request is built by requestListWithParams and runs postExecut, which
 * filters, dedupes and may null the result, then loadComplete, which binds headers, merges top
 * rows, trims old rows to the server's retain counts and writes the merged list back to the list
 * cache on a serial executor. After each load that did not come from the cache, delayedLoadTask
 * preloads the next page 800ms later. A pull can then take that result through
 * deliverCachedResult, or wait for it in pendingLoader while the preload is still running.
 * Alongside the list, the fragment drives inline video autoplay, floating and pull-down ads, the
 * important-news button, the bottom-pull hint and the city and weather bar.
 */
package com.tortemex.news2.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.splash.anim.main.MainLinkSplashAdAnimController;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.DateAndWeatherBean;
import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelativeBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.header.FastMessageHeader;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.channel.header.NormalHeadView;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.LinearLayoutManagerWithSmoothScroller;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.IfengAdsLayout;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.VerticalMarqueeView;
import com.tortemex.news2.widget.focus_pic.FocusHotPicsView;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.loader.LoadableFragment;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AdClickHandler2;
import unnamed.AdItemUtil;
import unnamed.AdMaterialAdapter;
import unnamed.AdMaterialConverter;
import unnamed.AdSwitch;
import unnamed.BaseChannelHeaderView;
import unnamed.BaseChannelPresenter;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.BlockChainLoader;
import unnamed.BottomLineUtil;
import unnamed.ChannelDataHelper;
import unnamed.ChannelFragmentCallback;
import unnamed.ChannelItemCache;
import unnamed.ChannelItemCopyUtil;
import unnamed.ChannelListListener;
import unnamed.ChannelScrollListener;
import unnamed.ChannelUtil;
import unnamed.ChannelVideoController;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DeviceUtil2;
import unnamed.EmptyUtils;
import unnamed.EventBus;
import unnamed.FinanceHeaderAdapter;
import unnamed.FinanceSecondaryHelper;
import unnamed.HkStocksLoader;
import unnamed.HomeRefreshManager;
import unnamed.InsertAdHelper;
import unnamed.InsertAdSwitch;
import unnamed.IntentRouter;
import unnamed.ItemModel;
import unnamed.ListHeaderBinder;
import unnamed.LiveTvRecorder;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.MyHomeHeaderLoader;
import unnamed.NetworkUtil;
import unnamed.PreloadHelper;
import unnamed.PreloadScheduler;
import unnamed.PullAnimHelper;
import unnamed.PullBottomAnimator;
import unnamed.RefreshObserver;
import unnamed.RequestCacheManager;
import unnamed.RequestQueue;
import unnamed.ResponseParser;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.StateView;
import unnamed.StockPlaceholderAdapter;
import unnamed.ThrottledClickListener;
import unnamed.UrlUtil;
import unnamed.VideoTypeUtil;
import unnamed.ViewLineUtil;
import unnamed.ViewUtils;

/**
 * 用作首页带头条样式的Fragment
 */
@NBSInstrumented
public class HeadChannelFragment extends IfengListLoadableFragment<ChannelListUnits> implements
        PullRefreshRecyclerView.OnRefreshListener, RecyclerOnItemClickListener.ItemClickCallback,
        IfengAdsLayout.ContentClickListener,
        ChannelScrollListener, ChannelFragmentCallback {

    /**
     * Log tag
     */
    public static final String TAG = HeadChannelFragment.class.getSimpleName();
    /**
     * 插广告间隔
     */
    public static int insertAdInterval = 3;
    /**
     * Static, so every instance shares it: consumePullDownLimit hands out the current value and
     * lowers it by one. With the start value 1, the first call anywhere returns 1 and every later
     * call returns 0.
     */
    public static int pullDownLimit = 1;
    /**
     * Static counter that nextSequenceId returns and then raises, so the ids keep rising across
     * all instances of this fragment.
     */
    public static int sequenceId = 1;
    /**
     * Tag values stored on importantNewsView. While the tag is TAG_ANIMATION_ING,
     * showImportantNews and hideImportantNews start no new animation, so a show and a hide never
     * run on top of each other.
     */
    private static final String TAG_ANIMATION_ING = "tag_animation_ing";
    private static final String TAG_ANIMATION_STOP = "tag_animation_stop";
    /**
     * 预加载得到的列表数据
     */
    public ChannelListUnits pendingUnits;
    /**
     * 推荐数量提示view
     */
    public View recommendHintView;
    /**
     * Root view inside recommendHintView whose visibility updateRecommendHint switches. It stays
     * null until the first recommend-channel load inflates the hint header.
     */
    public View recommendHintContainer;
    /**
     * Read from the list unit in loadComplete. scrollToHideNews uses its whole part as a child
     * index past the headers and its fraction as a share of that child's height, so 2.5 scrolls to
     * the middle of the third row.
     */
    public float downHideOffset;
    /**
     * Parcelable read in onCreate. When it carries a video id, every channel URL sends that id as
     * videoId, and guide channels try autoplay after the load.
     */
    public Args args;
    public Channel channel;
    public ChannelRecyclerList channelList;
    /**
     * 当前使用的焦点图头部
     */
    public BaseChannelHeaderView focusView;
    /**
     * slideView and focusHotView are both added as list headers in initList. focusView points at
     * whichever one the latest load's focus unit selected, and loadComplete disables the other
     * one.
     */
    public BaseChannelHeaderView slideView;
    public BaseChannelHeaderView focusHotView;
    /**
     * Load step waiting for a running preload. deferUntilPreloaded sets it, and
     * releasePendingLoader runs it once when the preload ends in success or failure.
     */
    public PendingLoad pendingLoader;
    /**
     * 视频预览节点的适配器
     */
    public ChannelRecyclerAdapter adapter;
    public LoadingOrRetryView loadingView;
    public FrameLayout secondNavContainer;
    public NormalHeadView normalHeadView;
    public FrameLayout fastMessageContainer;
    public View cityBar;
    public FastMessageHeader fastMessageHeader;
    public TextView switchCityView;
    public FrameLayout topContainer;
    public TextView weatherView;
    public FrameLayout bottomContainer;
    /**
     * Key of the default list in the list cache, looked up on a serial executor from onCreate; it
     * is volatile because that write happens off the main thread. While it is still empty, every
     * cache read and expiry check falls back to the default request URL.
     */
    public volatile String cacheKey;
    /**
     * Created in initViews only for splash-link channels. While it reports a block, the float ad
     * and the lower-right ad are not shown, and it is paused or released with the fragment.
     */
    public MainLinkSplashAdAnimController splashAnimController;
    /**
     * Set by initMaxScrollDistance. Downward swipes bring the important-news button back only
     * while the scrolled offset is at most this value.
     */
    public int maxScrollDistance;
    /**
     * Header inflated by addCheckNewsHeader. It holds the city bar, the switch-city button and the
     * weather text, and updateHeaderBottomLine styles its divider only while it is visible.
     */
    public View checkHeaderView;
    /**
     * 处理音视频播放逻辑帮助类
     */
    public BaseVideoPlayHelper videoPlayHelper;
    /**
     * Copied from the list unit after each load and sent back as lastTotalDoc in every following
     * channel URL, including the default URL used as a cache key.
     */
    public String lastTotalDoc;
    /**
     * Added as a header only for the finance, block, my-home and hkstocks channels, with
     * placeholderAdapter as its adapter.
     */
    public IfengPlaceholderView placeholderView;
    /**
     * Inflated only for the ent channel, so bindTopAdvert returns at once on other channels while
     * this is null.
     */
    public View topAdvertView;
    public View topAdvertWrapper;
    /**
     * Top offset of the first child, saved before an up load trims rows, so that resetSelection
     * can put the same row back at the same height.
     */
    public int listPaddingTop;
    /**
     * Adapter of placeholderView, chosen per channel in addHeaderContainers and handed to the
     * secondary-header loaders.
     */
    public ItemModel placeholderAdapter;
    /**
     * Rows that stay above the first shown row after an up load trims: the extra rows kept under
     * upPreloadRetain plus the top items put back at index 0. resetSelection scrolls to this count
     * plus the header count.
     */
    public int topItemsCount;
    /**
     * Pull-down ad and loading info are taken from the list unit in postExecut and bound to the
     * pull header in loadComplete.
     */
    public ChannelItemBean pullDownAd;
    public ChannelItemBean loadingInfoBean;
    public TextView recommendHintText;
    /**
     * 插入全屏视频是否已展示
     */
    public boolean insertFullVideoShown;
    public GalleryListRecyclingImageView recommendIcon;
    public ImageView redEnvelopIcon;
    public LinearLayout bottomPullContainer;
    public RecyclerOnItemClickListener itemClickListener;
    /**
     * 左下角广告的view
     */
    public IfengAdsLayout adsLayout;
    /**
     * Floating important-news button. It fades out through hideImportantNews, and findEditorView's
     * bottom margin is animated when it shows.
     */
    public View importantNewsView;
    public View findEditorView;
    /**
     * Set when the important-news button starts a reload. While it is true, the list's touch
     * listener consumes every touch; loadComplete and loadFail clear it.
     */
    public boolean pendingTagHide;
    /**
     * scheduleHideCheckNews posts message 17 here to hide the important-news button 3 seconds
     * later.
     */
    public Handler uiHandler = new HeadChannelHandler(this);
    /**
     * 列表数据实体类
     */
    public ChannelListUnits listUnits = new ChannelListUnits();
    /**
     * Materials for the my-home header. addHeaderContainers hands this same list to the
     * AdMaterialAdapter.
     */
    public List<AdMaterial> adMaterials = new ArrayList<>();
    /**
     * 股票数据
     */
    public ArrayList<Stock> stocks = new ArrayList<>();
    /**
     * 下拉刷新次数
     */
    public int downRefreshTime = -1;
    /**
     * 下拉刷新最后一条广告曝光ID
     */
    public String lastDownAdvId = null;
    /**
     * Shared by the preload task, the refresh tips, the ad restore, autoplay of ad animations and
     * the bottom-pull animations. handleRefreshResult and failed down loads clear every pending
     * task on it, and onDestroy does the same.
     */
    public Handler delayHandler = new Handler();
    public View rootView = null;
    /**
     * Set after each load from the result's down-refresh count: true when it is 0. While true, the
     * important-news button is neither shown nor scheduled to hide.
     */
    public boolean noDownRefresh = false;
    /**
     * Set by an important-news click so that the next loadComplete scrolls the list to the top
     * once and then clears it.
     */
    public boolean scrollToTopPending = false;
    /**
     * Read from the arguments. When true, a failed handed-over cache load does not fall back to a
     * network default load, except for the alert channel.
     */
    public boolean fromChannelList = false;
    /**
     * Counters sent as pullNum in down and up URLs. updatePullNum resets both to 1 on a default
     * load and raises the matching one after each down or up load.
     */
    public int pullDownNum = 1;
    public int pullUpNum = 1;
    /**
     * Height and top of the first visible child, keyed by adapter position and filled in
     * onScrolled. computeScrollOffset sums these entries.
     */
    public SparseArray childMetrics = new SparseArray<>(0);
    /**
     * Latest first visible position from onScrolled. computeScrollOffset sums heights up to this
     * index.
     */
    public int firstVisibleIndex = 0;
    /**
     * Copied from listUnits.showCheckNews() in handleRefreshResult. It gates both showing the
     * important-news button and its hide timer.
     */
    public boolean showCheckNews = false;
    /**
     * Read from the list unit. When true, scrollToHideNews scrolls even if downHideOffset is not
     * positive.
     */
    public boolean hideFocusNav = false;
    /**
     * Applied to default non-FROM_NETWORK results in postExecut: -1 skips trimming, 0 keeps all rows.
     */
    public int defaultRetainCount = 0;
    /**
     * Retain counts from the latest down or up result, written in postExecut. With -1 all old rows
     * are cleared, with 0 all are kept, and a positive value keeps that many (see trimListItems).
     */
    public int downPreloadRetain = 0;
    public int upPreloadRetain = 0;
    /**
     * True from the moment a request is built until the list next reaches the idle scroll state.
     */
    public boolean requestInProgress = false;
    /**
     * Direction of the next preload, set by schedulePreload. It is true only after a down load.
     */
    public boolean pullDownNext = true;
    /**
     * Distances dragged upward and downward since the list was last idle. handleScrollDistance
     * compares them with the list height.
     */
    public int scrollDistanceUp = 0;
    public int scrollDistanceDown = 0;
    public PullAnimHelper pullAnimHelper = new PullAnimHelper();
    /**
     * Set in onPause and cleared in onResume. The delayed autoplay in
     * delayFindAndPlayFirstListItem does nothing while it is set.
     */
    public boolean isPaused = false;
    /**
     * Set when an sy-channel response holds a focus or focushot unit. showBottomPull then scrolls
     * one row less.
     */
    public boolean hasFocusHot = false;
    /**
     * Number of rows the bottom-pull hint auto-scrolls, copied from the list unit in loadComplete.
     */
    public double autoUpCount = 0.0;
    /**
     * 列表禁用下拉刷新开关
     */
    public boolean forbidDown = false;
    /**
     * Carries the delayed autoplay, delayed pause and scrollToNextItem tasks. It is cleared when
     * the page turns invisible and in onDestroy.
     */
    public Handler playHandler = new Handler();
    /**
     * pauseVideo sets this and raises pauseCounter. resumeVideo lowers the counter and resumes
     * only when it is back at 0, so two pauses need two resumes before playback continues.
     */
    public boolean pendingVideoResume = false;
    public int pauseCounter = 0;
    /**
     * 预加载是否正在进行
     */
    public boolean useDelayedLoad = false;
    /**
     * 预加载下一次上拉或下拉的数据
     */
    public Runnable delayedLoadTask = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // A preloaded result that has not been used is kept, so no second preload starts over
            // it.
            if (pendingUnits != null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            // Direction chosen by schedulePreload, captured so the callbacks flag the result for
            // the direction it was fetched in.
            boolean isDown = pullDownNext;
            // Preload URLs are the only ones built with sptype=1.
            String requestUrl = isDown ? buildRequestUrlWithFlag("down", true)
                    : buildRequestUrlWithFlag("up", true);
            pendingUnits = null;
            DataRequest preloadRequest = new DataRequest<>(requestUrl, new LoadCallback<ChannelListUnits>() {
                @Override
                public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
                    // Kept for requestListWithParams, which hands it over through
                    // deliverCachedResult instead of sending the next down or up request.
                    pendingUnits = request.getResult();
                    if (isDown) {
                        pendingUnits.setIsDownPreloadData();
                    } else {
                        pendingUnits.setPreloadData(true);
                    }
                    useDelayedLoad = false;
                    // A pull made while this preload ran is waiting in pendingLoader. It now
                    // either takes this result or, after a failure, goes to the network.
                    releasePendingLoader();
                }

                @Override
                public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
                    useDelayedLoad = false;
                    releasePendingLoader();
                }

                @Override
                public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
                }
            }, ChannelListUnits.class, getParser(), false, DataRequest.LOAD_NETWORK, false);
            preloadRequest.setRefresh(true);
            if (isDown) {
                // Down preloads use the same adjusted expiry as down requests, and up preloads use
                // the plain channel expiry.
                preloadRequest.setExpireTime(IfengListLoadableFragment.adjustExpireTime(getActivity(),
                        RequestCacheManager.getInstance().getExpireTime(channel)));
            } else {
                preloadRequest.setExpireTime(RequestCacheManager.getInstance().getExpireTime(channel));
            }
            getPreloadQueue().add(preloadRequest);
            // Marks the preload as running, so a pull made before it ends waits through
            // deferUntilPreloaded.
            useDelayedLoad = true;
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    public boolean insertRelativeLoading = false;
    /**
     * Handles feedback from the adapter. A delete action removes the row, or one child of an
     * aggregate row, then updates the item cache and the stored list; the scroll action restarts
     * autoplay.
     */
    public BaseChannelPresenter.FeedbackParams feedbackCallback = new BaseChannelPresenter.FeedbackParams() {
        @Override
        public void onAction(int actionId, int position, Object entity) {
            ChannelItemBean bean = BeanUtil.toChannelItem(entity);
            if (bean == null) {
                return;
            }
            if (actionId != R.id.del_click) {
                if (actionId == R.id.scroll_to_position) {
                    findAndPlayFirstListItem();
                }
                return;
            }
            List<ChannelItemBean> items = getItemList();
            if (items != null && !items.isEmpty()) {
                boolean innerChanged = false;
                int removePosition = 0;
                while (true) {
                    if (removePosition < items.size()) {
                        ChannelItemBean item = items.get(removePosition);
                        // For any ad, every row passes this test, so the union flag alone picks
                        // the row. For other items the document id must match, and then the union
                        // flag, which filterInvalidItems sets to the row's hash code, tells rows
                        // with the same id apart.
                        if (bean.isSDKAd() || bean.isAd() || !TextUtils.isEmpty(bean.getDocumentId())
                                && bean.getDocumentId().equals(item.getDocumentId())) {
                            if (bean.getUnionFlag() == item.getUnionFlag()) {
                                break;
                            }
                            removePosition++;
                            continue;
                        }
                        // No top-level match, so the item is looked for in the row's news list, or
                        // in its relation list when the news list is empty, and removed there.
                        List<ChannelItemBean> inners = null;
                        if (!item.getNewsList().isEmpty()) {
                            inners = item.getNewsList();
                        } else if (!item.getRelation().isEmpty()) {
                            inners = item.getRelation();
                        }
                        if (inners == null || !inners.remove(bean)) {
                            removePosition++;
                            continue;
                        }
                        // 子节点全部删除时删除整个条目
                        if (inners.isEmpty()) {
                            break;
                        }
                        // Children remain, so the row stays and the whole adapter is refreshed.
                        // Flow then reaches removePosition = -1; e.g. deleting one of two children
                        // keeps the row, and deleting the last child removes it.
                        innerChanged = true;
                    }
                    // Reached after a child-only removal or when the scan passes the end. -1 means
                    // no whole row is removed.
                    removePosition = -1;
                    break;
                }
                if (videoController != null) {
                    videoController.onItemRemoved(bean);
                }
                if (removePosition != -1) {
                    adapter.removeItem(removePosition);
                } else if (innerChanged) {
                    adapter.notifyDataSetChanged();
                }
                // The first row may have changed, so the header bottom line is restyled from it.
                updateHeaderBottomLine();
                ChannelItemCache.removeItem(bean, channel);
                onItemDeleted(bean.getDocumentId());
                // Write the list back under the first unit of type "list". Type -1 is not FROM_CACHE, so
                // saveCache always runs from here.
                if (listUnits != null && !listUnits.isEmpty()) {
                    int listIndex = -1;
                    for (int i = listUnits.size() - 1; i >= 0; i--) {
                        ChannelListUnit unit = listUnits.get(i);
                        if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                            listIndex = i;
                            break;
                        }
                    }
                    if (listIndex >= 0) {
                        // Only the sign of listIndex matters here: saveListToCache refills
                        // listUnits.getData() with every adapter row before writing.
                        saveListToCache("default", listIndex, -1);
                    }
                }
            }
        }
    };
    /**
     * Scroll events drive exposure reports, autoplay, the lower-right ad slide, page-number
     * statistics and the important-news button.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public long lastScrollTime;
        public boolean isFirstScroll = true;
        // showAdsRunnable runs this long after the list goes idle. A drag or fling that starts
        // sooner cancels it, so the ad slides back only after the list has rested this long.
        public int scrollDelayMillis = 1800;
        /**
         * 停止滑动后把左下角广告移回原位
         */
        public Runnable showAdsRunnable = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // isFirstScroll is false only after onScrolled slid the ad out. Setting it back to
                // true lets the next downward scroll slide the ad out again.
                if (!isFirstScroll) {
                    isFirstScroll = true;
                    if (adsLayout != null && adsLayout.isConfigAdShowing() && adsLayout.getAdsLayout() != null) {
                        int adMargin = getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                        // Slides from half the ad width plus a 6dp margin back to 0, the reverse
                        // of the move in onScrolled. fillAfter keeps the end position after the
                        // animation.
                        TranslateAnimation animation = new TranslateAnimation(adsLayout.getAdsWidth() / 2 + adMargin,
                                0.0F, 0.0F, 0.0F);
                        animation.setDuration(400L);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setFillAfter(true);
                        adsLayout.getAdsLayout().startAnimation(animation);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollDistanceUp = 0;
                scrollDistanceDown = 0;
                Logger.debug(TAG + "--CustomMediaPlayer", "SCROLL_STATE_IDLE");
                StatisticUtil.reportExposure(ChannelItemBean.class, channelList);
                if (requestInProgress) {
                    requestInProgress = false;
                }
                Logger.debug(TAG + "--CustomMediaPlayer",
                        "list.getHeaderState():" + channelList.getHeaderState() + ";mAction:" + currentAction);
                // Header state 5 skips the idle work: no autoplay and no ad animation run then.
                if (channelList.getHeaderState() != 5) {
                    recyclerView.stopScroll();
                    findAndPlayFirstListItem();
                    Logger.debug("playAdAnim", "scroll");
                    ChannelItemRenderUtil.playAdAnim(getActivity(), channelList);
                }
                // Time of this idle state. The drag and settle branches use it to cancel the ad
                // restore when scrolling starts again within scrollDelayMillis.
                lastScrollTime = System.currentTimeMillis();
                delayHandler.postDelayed(showAdsRunnable, scrollDelayMillis);
                // Restarts the 3-second timer that hides the important-news button.
                scheduleHideCheckNews();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideBottomPull();
                LoadableFragment.StateListener listener = stateListener;
                if (listener != null) {
                    listener.onListTouch();
                }
                if (System.currentTimeMillis() - lastScrollTime < scrollDelayMillis) {
                    delayHandler.removeCallbacks(showAdsRunnable);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING
                    && System.currentTimeMillis() - lastScrollTime < scrollDelayMillis) {
                delayHandler.removeCallbacks(showAdsRunnable);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the first downward movement after each restore slides the ad out.
            if (dy > 0 && isFirstScroll) {
                isFirstScroll = false;
                if (adsLayout != null && adsLayout.isConfigAdShowing() && adsLayout.getAdsLayout() != null) {
                    int adMargin = getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                    TranslateAnimation animation = new TranslateAnimation(0.0F,
                            adsLayout.getAdsWidth() / 2 + adMargin, 0.0F, 0.0F);
                    animation.setDuration(400L);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setFillAfter(true);
                    adsLayout.getAdsLayout().startAnimation(animation);
                }
            }
            if (dy != 0 && videoController != null) {
                videoController.onListScrolled(recyclerView.getMeasuredHeight());
            }
            int nFirstVisiblePosition = channelList.getFirstVisiblePosition();
            firstVisibleIndex = nFirstVisiblePosition;
            View firstVisibleChild = recyclerView.getChildAt(0);
            // Computed from metrics saved by earlier calls, before this call records the current
            // first child.
            int scrollOffset = computeScrollOffset();
            if (firstVisibleChild != null) {
                ChildMetrics metrics = (ChildMetrics) childMetrics.get(nFirstVisiblePosition);
                if (metrics == null) {
                    metrics = new ChildMetrics();
                }
                metrics.height = firstVisibleChild.getHeight();
                metrics.top = firstVisibleChild.getTop();
                // append on a SparseArray with an existing key falls back to put, so the entry for
                // this position is replaced.
                childMetrics.append(nFirstVisiblePosition, metrics);
                // Once the list has scrolled a quarter of the screen height, the ad layout
                // collapses.
                if (scrollOffset >= ScreenUtil.getScreenHeight(getActivity()) / 4) {
                    collapseAds();
                }
            }
            // Five rows count as a page: a first visible position of 12 gives page 3.
            pageNum = nFirstVisiblePosition / 5 + 1;
            if (channel != null) {
                StatisticUtil.recordPageNum(channel, channel.getId(), pageNum);
            }
            checkRecommendPosVisible();
            handleScrollDistance(recyclerView, dy, scrollOffset);
        }
    };

    /**
     * Zero or negative values restore the default 3, so this setter never leaves a non-positive
     * interval. A configured 0, for example, gives 3.
     */
    public static void setInsertAdInterval(int interval) {
        if (interval <= 0) {
            HeadChannelFragment.insertAdInterval = 3;
        } else {
            HeadChannelFragment.insertAdInterval = interval;
        }
    }

    /**
     * Used for the user's own requests; sptype is never added here.
     */
    public final String buildRequestUrl(@NonNull String action, HashMap<String, String> params) {
        return buildChannelUrl(action, false, params);
    }

    public final void showLocalRegion() {
        // Nothing changes while the focus header is on. Local channels show the bar for mode "1"
        // or "2"; other channels hide it, except my-home, whose bar updateRegionBar shows.
        if (focusView.isHeaderEnabled()) {
            return;
        }
        if (ChannelUtil.isLocalChannel(channel) && !TextUtils.isEmpty(Config.localCityMode)) {
            if ("1".equals(Config.localCityMode) || "2".equals(Config.localCityMode)) {
                showRegion();
            }
        } else if (!ChannelUtil.isMyHomeChannel(channel)) {
            cityBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the preload task passes true for sptype.
     */
    public final String buildRequestUrlWithFlag(@NonNull String action, boolean sptype) {
        return buildChannelUrl(action, sptype, null);
    }

    /** Message 17 of the timer below: the important-news hint goes away. */
    public static void handleTimerMessage(HeadChannelFragment fragment) {
        if (fragment.importantNewsView != null) {
            fragment.hideImportantNews();
        }
    }

    /**
     * Removing any pending message 17 first means only the latest call's 3-second timer counts, so
     * each idle state restarts it. Nothing is scheduled when there was no down refresh or the
     * check-news flag is off.
     */
    public final void scheduleHideCheckNews() {
        if (showCheckNews && !noDownRefresh) {
            uiHandler.removeMessages(17);
            Message message = uiHandler.obtainMessage();
            message.what = 17;
            uiHandler.sendMessageDelayed(message, 3000L);
        }
    }

    @Override
    public void onVideoPrepared(BaseChannelVideoViewHolder holder) {
        // Once the player is prepared, the preview holder's thumbnail is hidden so the video
        // shows.
        if (holder instanceof BigImgPreviewVideoViewHolder) {
            ((BigImgPreviewVideoViewHolder) holder).thumb.setVisibility(View.GONE);
        }
    }

    /**
     * 拼接频道请求地址
     */
    public final String buildChannelUrl(@NonNull String action, boolean sptype, HashMap<String, String> params) {
        // Stays empty unless args carries a video id.
        String videoId = "";
        if (channel != null && !TextUtils.isEmpty(channel.getApi())) {
            StringBuilder apiBuilder = new StringBuilder(channel.getApi());
            // The first added parameter joins with '&' when the API already has a query and with
            // '?' otherwise; every later parameter uses '&'.
            if (channel.getApi().contains("?")) {
                apiBuilder.append("&");
            } else {
                apiBuilder.append("?");
            }
            apiBuilder.append("action=");
            apiBuilder.append(action);
            if (args != null) {
                videoId = args.getVideoId();
            }
            if (!TextUtils.isEmpty(videoId)) {
                apiBuilder.append("&videoId=");
                apiBuilder.append(videoId);
            }
            // pullNum carries only the counter for this direction, while pullTotal is their sum
            // for down and up and 1 otherwise. For example, pullDownNum 3 and pullUpNum 1 give
            // pullTotal 4 in either direction.
            if ("up".equals(action)) {
                apiBuilder.append("&pullNum=");
                apiBuilder.append(pullUpNum);
            } else if ("down".equals(action)) {
                apiBuilder.append("&pullNum=");
                apiBuilder.append(pullDownNum);
            }
            apiBuilder.append("&pullTotal=");
            apiBuilder.append(getPullCount(action));
            int dailyOpen = DeviceUtil2.getDailyOpenCount(IfengNewsApp.getInstance());
            apiBuilder.append("&dailyOpenNum=");
            apiBuilder.append(dailyOpen);
            List<ChannelItemBean> listItems = getItemList();
            // Up loads send the URL-encoded update time of the last adapter row as timestamp. An
            // encoding error only drops the parameter.
            if (listItems != null && !listItems.isEmpty() && "up".equals(action)) {
                ChannelItemBean itemBean = listItems.get(listItems.size() - 1);
                if (itemBean != null && !TextUtils.isEmpty(itemBean.getUpdateTime())) {
                    try {
                        String dateUp = URLEncoder.encode(itemBean.getUpdateTime(), "UTF-8");
                        apiBuilder.append("&timestamp=");
                        apiBuilder.append(dateUp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Local channels add the chosen city name, URL-encoded, and its choice type.
            if (ChannelUtil.isLocalChannel(channel)) {
                try {
                    apiBuilder.append("&choicename=");
                    apiBuilder.append(URLEncoder.encode(channel.getChoicename(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apiBuilder.append("&choicetype=");
                apiBuilder.append(channel.getChoicetype());
            }
            if (sptype) {
                apiBuilder.append("&sptype=1");
            }
            // Extra params are appended as they are, without encoding, in the HashMap's iteration
            // order.
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    apiBuilder.append("&");
                    apiBuilder.append(key);
                    apiBuilder.append("=");
                    apiBuilder.append(params.get(key));
                }
            }
            // For the sy channel, autoPlay mirrors the video_preview_auto_play preference: '1'
            // when it is '1' or unset, '0' otherwise.
            if (ChannelId.sy.toString().equals(channel.getId())) {
                apiBuilder.append("&autoPlay=");
                apiBuilder.append(!"1".equals(SharedPrefs.getString(getContext(), "video_preview_auto_play", "1"))
                        ? "0" : "1");
            }
            if (!TextUtils.isEmpty(lastTotalDoc)) {
                apiBuilder.append("&lastTotalDoc=");
                apiBuilder.append(lastTotalDoc);
            }
            String requestApi = UrlUtil.buildUrl(apiBuilder.toString());
            Logger.debug(TAG, "current channel api is " + requestApi);
            return requestApi;
        }
        Logger.debug(TAG, "current channel api is empty.");
        // An empty string is returned when the channel or its API is missing.
        return "";
    }

    /**
     * Inflates the bottom-pull stub on first use and runs PullBottomAnimator after the delay.
     * isAdded is checked again inside the post because the fragment may be detached by then.
     */
    public final void animateBottomPull(int from, int to, long delay, int goneFlag) {
        if (isAdded()) {
            LinearLayout layout = (LinearLayout) ViewUtils.inflateStub(rootView, R.id.linear_bottom_pull_container_vs,
                    R.id.linear_bottom_pull_container);
            bottomPullContainer = layout;
            if (layout != null) {
                ImageView imgPullBottom = (ImageView) layout.findViewById(R.id.img_pull_bottom);
                Handler handler = this.delayHandler;
                if (handler != null) {
                    handler.postDelayed(() -> {
                        if (isAdded()) {
                            PullBottomAnimator.INSTANCE.animate(bottomPullContainer, imgPullBottom, from, to, goneFlag);
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * The serial executor runs cache writes one after another and off the main thread, after the
     * cacheKey lookup queued in onCreate. A failing put is only printed.
     */
    public final void saveCache(@NonNull String key, @Nullable ChannelListUnits values) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    IfengNewsApp.getInstance().getDataStore().getListCache().put(key, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public final void stopVideo() {
        ChannelVideoController controller = videoController;
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * 把当前列表写回缓存
     */
    public final void saveListToCache(String action, int listUnitIndex, int requestType) {
        // Nothing is saved when the adapter has no rows or listUnits is empty.
        List<ChannelItemBean> listItems = getItemList();
        if (!listItems.isEmpty()) {
            ArrayList units = listUnits;
            if (units != null && !units.isEmpty()) {
                // With a list unit present, listUnits.getData() is emptied and refilled with every
                // adapter row. The saved list is therefore the whole merged list, not just the
                // latest batch.
                if (listUnitIndex >= 0) {
                    List data = listUnits.getData();
                    if (data == null) {
                        data = new ArrayList<>();
                    } else if (!data.isEmpty()) {
                        data.clear();
                    }
                    data.addAll(listItems);
                } else {
                    // With no list unit, a new one with list id "<channel id>_DOWN" takes the
                    // adapter rows.
                    ChannelListUnit unit = new ChannelListUnit();
                    unit.setType("list");
                    unit.setListId(channel.getId() + "_DOWN");
                    unit.getItem().addAll(listItems);
                    listUnits.add(unit);
                }
                // Results that came from the cache are not written back. The key is always the
                // default request URL, whatever action caused the save.
                if (requestType != DataRequest.FROM_CACHE) {
                    saveCache(getRequestUrl("default"), listUnits);
                }
            }
        }
    }

    public final void switchCity() {
        // Opens the city switcher with the switch action, the current city name and the channel in
        // the extras, then records a swloc statistic with the switch id.
        Extension extension = new Extension();
        extension.setType("province_switch");
        extension.getPageStatisticBean().setRef(channel.getId());
        Bundle bundle = new Bundle();
        bundle.putString("extra.com.ifeng.news2.switched_city_action", ChannelUtil.getSwitchCityAction(channel));
        bundle.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        IntentRouter.openWithExtras(getActivity(), extension, 1, null, bundle);
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.swloc)
                .addId(ChannelUtil.getSwitchCityId(channel)).builder()
                .runStatistics();
    }

    /**
     * 取消刷新动画
     */
    public final void cancelRefreshAnim() {
        // Stops the pull animation and any ads-layout animation. It also runs when the emoji rain
        // closes and right after an important-news reload starts.
        pullAnimHelper.cancel();
        IfengAdsLayout layout = this.adsLayout;
        if (layout != null) {
            layout.cancelAnim();
        }
    }

    /**
     * 针对下拉结果统一做对应的显示
     *
     * @return 是否展示了刷新提示
     */
    public final boolean handleRefreshResult(@NonNull String action, int requestType, int currentListItems,
                                             ChannelListUnit topAlterUnit) {
        // A response that will auto-jump to another channel shows no tip, and loadComplete then
        // collapses the header.
        if (topAlterUnit != null && !TextUtils.isEmpty(topAlterUnit.getAutoJumpChannelID())) {
            return false;
        }
        showCheckNews = listUnits.showCheckNews();
        // Tips show only for network down or default loads. With rows, a down on a channel that is
        // not a normal-tips channel gets the editor tip and anything else gets the count tip with
        // the row count; with 0 rows the no-refresh tip shows.
        if (requestType == DataRequest.FROM_NETWORK && ("down".equals(action) || "default".equals(action))) {
            String text = currentListItems > 0
                    ? "down".equals(action) && !ChannelUtil.isNormalTipsChannel(channel)
                    ? getString(R.string.editor_tips_content_no_refresh)
                    : String.format(getResources().getString(R.string.tips_content_first_pull_down),
                    String.valueOf(currentListItems)) : getString(R.string.tips_content_no_refresh);
            ((HeaderView) channelList.getHeaderView()).showTip(text);
            Logger.debug(TAG, "removeCallbacksAndMessages");
            // This also drops any queued preload, ad restore, bottom-pull or ad-animation task on
            // delayHandler. loadComplete schedules the next preload after this call, so that
            // preload is not lost.
            delayHandler.removeCallbacksAndMessages(null);
            // After one second the tip hides and the local city bar may show again; 500ms later
            // scrollToHideNews runs.
            delayHandler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    hideHeaderTip(true);
                    delayHandler.postDelayed(() -> scrollToHideNews(), 500L);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 1000L);
            // True makes loadComplete call finishRefreshing instead of collapseHeader and skip its
            // own scrollToHideNews.
            return true;
        }
        // Without a tip, cache loads restore the local city bar and network default loads update
        // the my-home bar.
        if (requestType == DataRequest.FROM_CACHE) {
            showLocalRegion();
        } else if (requestType == DataRequest.FROM_NETWORK && "default".equals(action)) {
            updateRegionBar();
        }
        return false;
    }

    public void collapseAds() {
        IfengAdsLayout layout = this.adsLayout;
        if (layout != null) {
            layout.collapse();
        }
    }

    public final boolean canDeliverCached(DataRequest<String, LoadCallback<ChannelListUnits>, ChannelListUnits> request) {
        // True only when a preloaded result exists and survives postExecut. The stored result is
        // consumed either way.
        return pendingUnits != null && deliverCachedResultDelayed(request);
    }

    /**
     * 整理列表条目，上拉和下拉时按保留数量裁剪旧数据
     */
    public final void collateListItems(@NonNull String action, int requestType, int listUnitIndex, int topIndex) {
        // listItems is the list the adapter returned. Each in-place trim below is followed by the
        // matching adapter notify.
        List<ChannelItemBean> listItems = getItemList();
        if ("up".equals(action)) {
            // Up loads reset the top-row bookkeeping; it stays at 0 unless upPreloadRetain is
            // positive.
            topItemsCount = 0;
            listPaddingTop = 0;
            if (upPreloadRetain > 0) {
                int nFirstVisiblePosition = channelList.getFirstVisiblePosition();
                int nLastVisiblePosition = channelList.getLastVisiblePosition();
                Logger.debug("collatingListItemsBy",
                        "total count = " + listItems.size() + "; head count = " + channelList.getHeaderViewsCount()
                        + "\uff1b nFirstVisiblePosition = " + nFirstVisiblePosition + "; nLastVisiblePosition = "
                        + nLastVisiblePosition);
                // Rows from the last visible position to the end, plus the visible span. For
                // example, 20 rows, 8 headers, first 10 and last 14 give 14 + 4 = 18.
                int currentShownCount = Math.max(0, listItems.size() + channelList.getHeaderViewsCount()
                        - nLastVisiblePosition) + (nLastVisiblePosition - nFirstVisiblePosition);
                // At least one more than the shown count is kept, so no shown row is trimmed. With
                // upPreloadRetain 30 and 18 shown, 12 rows above stay, so topItemsCount becomes
                // 12.
                upPreloadRetain = Math.max(currentShownCount + 1, upPreloadRetain);
                topItemsCount = Math.max(0, upPreloadRetain - currentShownCount);
                if (topItemsCount > 0) {
                    View firstChild = channelList.getChildAt(0);
                    if (firstChild != null) {
                        listPaddingTop = firstChild.getTop();
                    }
                }
                // Old pinned and recommend rows are removed before the top unit is put back at
                // index 0, so they are not doubled. The count of reinserted rows is added to
                // topItemsCount.
                removeTopAndRecommendItems();
                ChannelListUnit topUnit;
                int count;
                if (topIndex >= 0 && (topUnit = listUnits.get(topIndex)) != null && topUnit.getItem() != null
                        && !topUnit.getItem().isEmpty()) {
                    count = topUnit.getItem().size();
                    adapter.insertItems(0, topUnit.getItem());
                } else {
                    count = 0;
                }
                topItemsCount += count;
            }
        } else if ("down".equals(action)) {
            // Down loads drop old pinned and recommend rows, since mergeTopItems has already put
            // the new top rows into the incoming batch.
            removeTopAndRecommendItems();
        }
        ArrayList<ChannelItemBean> listUnitItem = null;
        ChannelListUnit listUnit;
        if (listUnitIndex >= 0 && listUnits.get(listUnitIndex) != null) {
            listUnit = listUnits.get(listUnitIndex);
            listUnitItem = listUnit.getItem();
        } else {
            listUnit = null;
        }
        // With no incoming rows, the footer is set to state 1 and the adapter is left as it is.
        if (listUnitItem == null || listUnitItem.isEmpty()) {
            finishLoadMore();
            return;
        }
        switch (action) {
            case "down": {
                int total = listItems.size();
                // Keeps the first downPreloadRetain rows: 10 rows with a retain of 6 remove the
                // last 4 and return 4. A retain of -1 clears every row, and 0 keeps all.
                int removedCount = trimListItems(listItems, "down", downPreloadRetain);
                if (removedCount > 0) {
                    adapter.notifyItemRangeRemoved(total - downPreloadRetain, removedCount);
                }
                break;
            }
            case "up": {
                // Removes rows from the front down to the retain count, skipping pinned rows, then
                // resetSelection restores the scroll position.
                int removedCount = trimListItems(listItems, "up", upPreloadRetain);
                if (removedCount > 0) {
                    adapter.notifyItemRangeRemoved(0, removedCount);
                    resetSelection(action);
                }
                break;
            }
            case "default":
                // A default load replaces every row.
                adapter.clearItems();
                break;
            default:
                break;
        }
        processUnits(listUnits);
        // Close-ad removal runs only for FROM_NETWORK results.
        if (requestType == DataRequest.FROM_NETWORK) {
            removeCloseAds(action, listUnits);
        }
        // A down batch gets a recommend-position marker appended. Because the batch is inserted at
        // index 0, the marker lands between the new rows and the old ones, and tapping it runs a
        // forced pull-down.
        if ("down".equals(action) && isRecommendPosEnabled() && listUnit != null && downPreloadRetain >= 0) {
            ChannelItemBean recommend = new ChannelItemBean();
            recommend.markRecommendPos();
            if (listUnitItem != null && listUnitItem.size() > 0) {
                adapter.setShowRecommendPos(true);
            }
            listUnitItem.add(recommend);
        } else if (listUnitItem != null && listUnitItem.size() > 0) {
            adapter.setShowRecommendPos(false);
        }
        // Short-video channels pass the batch through ChannelItemCopyUtil.copy before it reaches
        // the adapter.
        if (ChannelUtil.isShortVideoChannel(channel)) {
            addItemsToAdapter(action, ChannelItemCopyUtil.copy(listUnitItem));
            return;
        }
        addItemsToAdapter(action, listUnitItem);
    }

    public final void releasePendingLoader() {
        // The waiting load runs at most once; the field is cleared so a later preload end finds
        // nothing to run.
        PendingLoad loader = pendingLoader;
        if (loader != null) {
            loader.execute();
            pendingLoader = null;
        }
    }

    public final TextView createAdTitleView(ChannelItemBean item) {
        // Builds one marquee line for the top advert. A fixed string literal is appended to the
        // title, and a click opens AdDetailActivity with the item's link URL and the channel.
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.channel_list_title_color));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(item.getTitle()
                + "\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (item.getLink() != null) {
                    Logger.debug(TAG, "TextView:" + item.getLink().getUrl());
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", item.getLink().getUrl());
                    intent.putExtra("extra.com.ifeng.news2.channel", channel);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return textView;
    }

    public final void checkRecommendPosVisible() {
        // Walks the visible adapter positions, maps each one to a data row and lights the news tab
        // icon when the recommend marker is on screen. An exception during the walk leaves the
        // icon as it is.
        boolean isRecommend = false;
        try {
            int nFirstVisiblePosition = channelList.getFirstVisiblePosition();
            int nVisibleChildCount = channelList.getVisibleItemCount();
            int nItemCount = channelList.getItemCount();
            List<ChannelItemBean> listItems = getItemList();
            for (int i = nFirstVisiblePosition; i < nFirstVisiblePosition + nVisibleChildCount && i < nItemCount; i++) {
                int dataPosition = channelList.getDataPosition(i);
                ChannelItemBean item = null;
                if (dataPosition >= 0 && dataPosition < listItems.size()) {
                    item = listItems.get(dataPosition);
                }
                if (item != null && item.isRecommendPos()) {
                    isRecommend = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isRecommend) {
            updateNewsTabIcon(true);
        }
    }

    public void updateRegionBar() {
        // Only the my-home channel shows the city bar here, and it loads the weather as well;
        // other channels hide the bar.
        if (ChannelUtil.isMyHomeChannel(channel)) {
            cityBar.setVisibility(View.VISIBLE);
            loadWeather();
            showRegion();
        } else {
            cityBar.setVisibility(View.GONE);
        }
    }

    public final void updatePullNum(String action) {
        // Runs after a load completes, so a URL carries the counter from before its own load. The
        // first down after a default sends pullNum 1, and the next one sends 2.
        if ("default".equals(action)) {
            pullDownNum = 1;
            pullUpNum = 1;
        } else if ("up".equals(action)) {
            pullUpNum++;
        } else if ("down".equals(action)) {
            pullDownNum++;
        }
    }

    public final void delayFindAndPlayFirstListItem() {
        // Stops any video, drops earlier queued tries and tries autoplay 2 seconds later, unless
        // the fragment paused in the meantime.
        stopVideo();
        playHandler.removeCallbacksAndMessages(null);
        playHandler.postDelayed(() -> {
            Logger.debug(TAG, " delayFindAndPlayFirstListItem isOnpause is " + isPaused);
            if (!isPaused) {
                findAndPlayFirstListItem();
            }
        }, 2000L);
    }

    public final void loadCacheOrDefault() {
        // Decided by the cache expiry: a cache still fresh is shown, while an expired one triggers
        // a network default load.
        if (!isCacheExpired()) {
            Logger.debug(TAG, "loadCacheOrDefault - cache is valued, load only cache.");
            loadCache();
        } else {
            Logger.debug(TAG, "loadCacheOrDefault - cache is expired, load default.");
            requestList("default");
        }
    }

    @Override
    public StateView getStateView() {
        return loadingView;
    }

    public final void hideBottomPull() {
        // Sets has_show_bottom_pull even when the hint is not on screen, so any drag, tap, up
        // request or pull marks it as seen and shouldShowBottomPull returns false from then on.
        if (getContext() != null && isAdded()) {
            SharedPrefs.putBoolean(getContext(), "has_show_bottom_pull", Boolean.TRUE);
            LinearLayout container = this.bottomPullContainer;
            if (container != null && container.getVisibility() == View.VISIBLE) {
                animateBottomPull(0, 1, 0L, View.GONE);
            }
        }
    }

    public final void loadAdConfig() {
        // Takes the ad interval from the configuration; setInsertAdInterval turns 0 or less into
        // 3.
        ConfigurationInfo info = Config.configurationInfo;
        if (info != null) {
            setInsertAdInterval(info.getListAdvertInteNewsNum());
        }
    }

    public final boolean deliverCachedResultDelayed(
            DataRequest<String, LoadCallback<ChannelListUnits>, ChannelListUnits> request) {
        // Hands a preloaded result over with a 250ms delay before loadComplete.
        return deliverCachedResult(request, 250L);
    }

    @Override
    public void onEmojiRainClosed() {
        cancelRefreshAnim();
    }

    @Override
    public void onAdClick(LowerRightAdDataBean lowerRightAdDataBean) {
        // Opens the lower-right ad's link as an ad page with the channel id as referrer. The click
        // statistic is sent even when there is no link URL.
        if (lowerRightAdDataBean != null) {
            String reqId;
            if (channel != null) {
                reqId = channel.getId();
            } else {
                reqId = "";
            }
            if (lowerRightAdDataBean.getLink() != null && !TextUtils.isEmpty(lowerRightAdDataBean.getLink().getUrl())) {
                Extension link = lowerRightAdDataBean.getLink();
                if (link == null) {
                    return;
                }
                link.getPageStatisticBean().setRef(reqId);
                Bundle extras = new Bundle();
                extras.putBoolean("extra.com.ifeng.extra_url_isad", true);
                IntentRouter.openWithExtras(getActivity(), link, 9, channel, extras);
            }
            ActionStatistic.newActionStatistic().addType(lowerRightAdDataBean.getStaticId()).addId(reqId).start();
        }
    }

    /**
     * Sy channel after a default FROM_CACHE load only. An expired cache reloads default; otherwise a
     * pull-down runs that sends a request only if the refresh expiry has passed.
     */
    public final void doExpiredThing(int requestType, String action) {
        if ("default".equals(action) && requestType == DataRequest.FROM_CACHE) {
            if (isCacheExpired()) {
                if (Config.debugLog) {
                    Logger.debug("joim", "doExpiredThing - cache load complete, if cache is 3h expired, load default.");
                }
                requestList("default");
            } else {
                refreshByPullDown(false);
            }
        }
    }

    public void requestList(@NonNull String action) {
        requestListWithParams(action, null);
    }

    /**
     * Forces FROM_NETWORK, so the handed-over result gets full FROM_NETWORK processing in postExecut.
     */
    public final boolean deliverCachedResult(
            DataRequest<String, LoadCallback<ChannelListUnits>, ChannelListUnits> request, long delay) {
        request.setType(DataRequest.FROM_NETWORK);
        // pendingUnits is cleared before processing, so a preloaded result is used once even if
        // postExecut drops it.
        request.setResult(pendingUnits);
        pendingUnits = null;
        postExecut(request);
        // postExecut may set the result to null. Then no loadComplete is posted, and false lets
        // requestListWithParams send the request to the network instead.
        if (request.getResult() != null) {
            delayHandler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    loadComplete(request);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, delay);
            return true;
        }
        return false;
    }

    public final void finishLoadMore() {
        channelList.setFooterState(1);
    }

    public void requestListWithParams(@NonNull String action, HashMap<String, String> params) {
        // currentAction is read later by updateRecommendHint, and requestInProgress stays true
        // until the list next goes idle.
        currentAction = action;
        requestInProgress = true;
        // On the sy channel, every down or up request broadcasts the location-request dialog
        // action.
        if (!"default".equals(action) && ChannelId.sy.toString().equals(channel.getId())) {
            requestLocationDialog();
        }
        stopVideo();
        if ("default".equals(action)) {
            // A default load on sy restarts the HomeRefreshManager refresh cycle.
            if (ChannelId.sy.toString().equals(channel.getId())) {
                HomeRefreshManager.getInstance().reset();
                HomeRefreshManager.getInstance().startRefresh();
            }
            updateRegionBar();
            Logger.debug(TAG, "mTopRecommendView gone");
        }
        if (ChannelId.sy.toString().equals(channel.getId())) {
            if ("up".equals(action)) {
                ChannelItemRenderUtil.resetRecommendTip(rootView);
            }
            // URL params waiting on the main activity are merged into this sy request once,
            // skipping empty values. The map is then cleared so the next request does not repeat
            // them.
            if (getActivity() instanceof IfengTabMainActivity) {
                IfengTabMainActivity mainActivity = (IfengTabMainActivity) getActivity();
                Logger.debug(TAG, "HeadChannelFragment sy...... ");
                if (mainActivity != null) {
                    HashMap<String, String> urlParams = mainActivity.getUrlParams();
                    if (!urlParams.isEmpty()) {
                        if (params == null) {
                            params = new HashMap<>();
                        }
                        for (String key : urlParams.keySet()) {
                            String value = urlParams.get(key);
                            if (!TextUtils.isEmpty(value)) {
                                params.put(key, value);
                                Logger.debug(TAG, "HeadChannelFragment key " + key + "   value is " + value);
                            }
                        }
                        urlParams.clear();
                    }
                }
            }
        }
        String url = buildRequestUrl(action, params);
        DataRequest spinnerRequest = new DataRequest<>(url, this, ChannelListUnits.class, getParser(), false, DataRequest.LOAD_NETWORK, false);
        spinnerRequest.setRefresh(true);
        // Up requests use the plain channel expiry and hide the bottom-pull hint; down and default
        // requests use adjustExpireTime.
        if (!"down".equals(action) && !"default".equals(action)) {
            spinnerRequest.setExpireTime(RequestCacheManager.getInstance().getExpireTime(channel));
            hideBottomPull();
        } else {
            spinnerRequest.setExpireTime(IfengListLoadableFragment.adjustExpireTime(getActivity(),
                    RequestCacheManager.getInstance().getExpireTime(channel)));
        }
        if ("down".equals(action)) {
            getPageListener().setLoadMoreEnabled(true);
            updateNewsTabIcon(false);
        }
        // Only down and up use preloading: the queued preload is cancelled, a ready result is
        // handed over, a running preload is awaited, and otherwise the request goes to the queue.
        if ("down".equals(action) || "up".equals(action)) {
            delayHandler.removeCallbacks(delayedLoadTask);
            if (canDeliverCached(spinnerRequest)) {
                Logger.debug("sylb", "up user");
                return;
            }
            if (useDelayedLoad) {
                deferUntilPreloaded(spinnerRequest);
                return;
            }
        }
        IfengNewsApp.getRequestQueue().add(spinnerRequest);
    }

    /**
     * 预加载进行中时，等预加载结束后再交付或重新请求
     */
    public void deferUntilPreloaded(DataRequest<String, LoadCallback<ChannelListUnits>, ChannelListUnits> request) {
        // Time of the pull, used to pace the handover once the preload lands.
        long startTime = SystemClock.elapsedRealtime();
        // Only one load can wait: a second call before the preload ends replaces the first.
        pendingLoader = new PendingLoad() {
            @Override
            public void execute() {
                if (pendingUnits != null) {
                    long elapsed = SystemClock.elapsedRealtime() - startTime;
                    // Waits as long as the preload already took, up to 250ms, and not at all
                    // beyond that. 100ms elapsed gives a 100ms delay, and 400ms gives 0.
                    long delay = elapsed > 250L ? 0L : elapsed;
                    deliverCachedResult(request, delay);
                } else {
                    // No preloaded result is left, so the user's request goes to the network.
                    IfengNewsApp.getRequestQueue().add(request);
                }
            }
        };
    }

    public final void filterInvalidItems(@Nullable ChannelListUnits units) {
        // Runs only on network results, before processUnits. It removes null rows, ads without a
        // pid, switchLarge rows without exactly two images, and aggregate rows whose children are
        // empty.
        Iterator<ChannelListUnit> unitIterator = units.iterator();
        while (unitIterator.hasNext()) {
            ArrayList<ChannelItemBean> items = unitIterator.next().getItem();
            if (items != null && !items.isEmpty()) {
                Iterator<ChannelItemBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ChannelItemBean item = iterator.next();
                    if (item == null) {
                        iterator.remove();
                        continue;
                    }
                    // 广告没有pid时删除
                    if (item != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())
                            && TextUtils.isEmpty(item.getPid())) {
                        iterator.remove();
                        continue;
                    }
                    if (item != null) {
                        ChannelStyle style = item.getStyle();
                        // A switchLarge style needs exactly two images; with one or three the row
                        // is dropped.
                        if (style != null && TextUtils.equals(style.getView(), "switchLarge")) {
                            ArrayList<String> images = style.getImages();
                            if (images == null || images.size() != 2) {
                                iterator.remove();
                                continue;
                            }
                        }
                    }
                    // 没有子节点的聚合条目删除
                    if ("bigtopic".equals(item.getViewFromStyle()) && item.getNewsList().size() == 0) {
                        iterator.remove();
                    }
                    if ("hotspot".equals(item.getViewFromStyle()) && item.getRelation().size() == 0) {
                        iterator.remove();
                    }
                    if ("zmtlist".equals(item.getViewFromStyle()) && item.getRelation().size() == 0) {
                        iterator.remove();
                    }
                    if ("focustopiclist".equals(item.getViewFromStyle()) && EmptyUtils.isEmpty(item.getTopicList())) {
                        iterator.remove();
                    }
                    if ("tv_live".equals(item.getViewFromStyle()) && EmptyUtils.isEmpty(item.getLiveInfo())) {
                        iterator.remove();
                    }
                    // Each row reaching this line gets its hash code as union flag. The delete
                    // feedback compares this flag to tell rows with the same id apart.
                    item.setUnionFlag(item.hashCode());
                }
            }
        }
    }

    public final boolean loadCache() {
        // Page one of a cache-first fragment. A result handed over through Config for this channel
        // is processed here at once; otherwise a cache-first request is queued.
        currentAction = "default";
        String requestUrl = getRequestUrl("default");
        boolean useCache = this.useCacheFirst;
        boolean delivered = true;
        if (useCache) {
            Channel pendingChannel = Config.pendingChannel;
            // The handed-over result is used only when its channel id matches this channel's id.
            if (pendingChannel != null && pendingChannel.getId().equals(channel.getId()) && Config.pendingUnits != null) {
                DataRequest dataRequest = new DataRequest<>(requestUrl, this, ChannelListUnits.class, getParser(),
                        false, DataRequest.LOAD_CACHE, false);
                dataRequest.setRefresh(true);
                dataRequest.setResult(Config.pendingUnits);
                // A fresh handed-over result is processed as FROM_NETWORK and also written to the list
                // cache under its key. A stale one is processed as FROM_CACHE.
                if (Config.pendingUnitsFresh) {
                    dataRequest.setType(DataRequest.FROM_NETWORK);
                    IfengNewsApp.getInstance().getDataStore().getListCache().put(Config.pendingCacheKey,
                            Config.pendingUnits);
                } else {
                    dataRequest.setType(DataRequest.FROM_CACHE);
                }
                // postExecut may null the result. Then loadFail runs, and its LOAD_CACHE branch
                // requests a network default load.
                postExecut(dataRequest);
                if (dataRequest.getResult() != null) {
                    loadComplete(dataRequest);
                } else {
                    loadFail(dataRequest);
                }
                // The Config handover fields are cleared so no other fragment and no later load
                // reuses them.
                Config.pendingChannel = null;
                Config.pendingCacheKey = null;
                Config.pendingUnits = null;
                Config.pendingUnitsFresh = false;
                // Always true on this path. The queued LOAD_CACHE_FIRST request below returns false, and
                // loadPage passes the value on.
                return delivered;
            }
        }
        DataRequest spinnerRequest = new DataRequest<>(requestUrl, this, ChannelListUnits.class, getParser(), false,
                DataRequest.LOAD_CACHE_FIRST, false);
        // With a known cacheKey, the request reads the cache by key instead of by URL.
        if (!TextUtils.isEmpty(cacheKey)) {
            spinnerRequest.setCacheKey(cacheKey);
        }
        IfengNewsApp.getRequestQueue().add(spinnerRequest);
        return false;
    }

    public final void copyAdsLinks(@Nullable ChannelListUnits units) {
        // Runs on network results after filtering; each non-null row copies its ad link data.
        Iterator<ChannelListUnit> iterator = units.iterator();
        while (iterator.hasNext()) {
            ArrayList<ChannelItemBean> items = iterator.next().getItem();
            if (items != null && !items.isEmpty()) {
                for (ChannelItemBean item : items) {
                    if (item != null) {
                        item.copyAdsLink();
                    }
                }
            }
        }
    }

    public final void loadWeather() {
        // Sends the weather request with the channel's URL-encoded city name when one is set. An
        // empty name or an encoding error drops currentCity.
        String city;
        if (!TextUtils.isEmpty(channel.getChoicename())) {
            try {
                city = URLEncoder.encode(channel.getChoicename(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                city = "";
            }
        } else {
            city = "";
        }
        String baseUrl = UrlUtil.buildSimpleUrl(Config.weatherUrl);
        String url = !TextUtils.isEmpty(city) ? baseUrl + "&currentCity=" + city : baseUrl;
        RequestQueue queue = IfengNewsApp.getRequestQueue();
        DataRequest weatherRequest = new DataRequest<>(url, new LoadCallback<DateAndWeatherBean>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void loadComplete(DataRequest<?, ?, DateAndWeatherBean> request) {
                if (!isAdded()) {
                    return;
                }
                DateAndWeatherBean bean = request.getResult();
                // Only code 0 with both temperature and description fills the weather text as
                // "description · temperature". It also sets a click that opens the weather link as
                // a web page with the channel as referrer.
                if (bean != null && bean.getCode() == 0) {
                    DateAndWeatherBean.Data data = bean.getData();
                    if (data != null && data.getWeatherInfo() != null) {
                        DateAndWeatherBean.WeatherInfo weatherInfo = data.getWeatherInfo();
                        if (!TextUtils.isEmpty(weatherInfo.getTemperature())
                                && !TextUtils.isEmpty(weatherInfo.getDesp())) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.weather)
                                    .addId(channel.getId()).start();
                            weatherView.setText(weatherInfo.getDesp() + " \u00b7 " + weatherInfo.getTemperature());
                            weatherView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    if (data.getWeatherLink() != null
                                            && !TextUtils.isEmpty(data.getWeatherLink().getUrl())) {
                                        Extension extension = new Extension();
                                        extension.setType("web");
                                        extension.getPageStatisticBean()
                                                .setRef(channel != null ? channel.getId() : null);
                                        String weatherUrl = data.getWeatherLink().getUrl();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
                                        bundle.putString("URL", weatherUrl);
                                        IntentRouter.openWithExtras(getContext(), extension, 20, null, bundle);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, DateAndWeatherBean> request) {
            }

            @Override
            public void postExecut(DataRequest<?, ?, DateAndWeatherBean> request) {
            }
        }, DateAndWeatherBean.class, BeanParsers.weatherParser(), DataRequest.LOAD_NETWORK);
        weatherRequest.setRefresh(true);
        weatherRequest.setTag(requestTag);
        queue.add(weatherRequest);
    }

    @Override
    public List<ItemData> getItemDataList() {
        return BeanUtil.toItemDataList(getItemList());
    }

    @Override
    public void pullDownRefresh(String action, boolean ignoreExpired) {
        if (getActivity() == null) {
            return;
        }
        Logger.debug(this, "pullDownRefresh network=" + NetworkUtil.isConnected());
        // A forced refresh first jumps to the top so the pull header is in view.
        if (ignoreExpired) {
            RecyclerView list = channelList;
            if (list != null) {
                list.scrollToPosition(0);
            }
        }
        // The pull animation starts at once, with showIconDownParticle as its callback.
        pullAnimHelper.start(getContext(), channel.getId(),
                channelList.getHeaderView() != null ? channelList.getHeaderView() : channelList, channel,
                this::showIconDownParticle);
        // The load decision runs 300ms later. An empty list loads the cache or default, and a list
        // past the cache expiry reloads default. Otherwise a down request goes out only when the
        // refresh expiry has passed or expiry is ignored.
        delayHandler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (isListEmpty()) {
                    loadCacheOrDefault();
                } else {
                    if (isCacheExpired()) {
                        reloadList();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    boolean expired;
                    if (TextUtils.isEmpty(cacheKey)) {
                        String requestUrl = getRequestUrl("default");
                        expired = IfengNewsApp.getInstance().getDataStore().getListCache()
                                .isExpired(requestUrl, getRefreshExpireTime());
                    } else {
                        expired = IfengNewsApp.getInstance().getDataStore().getListCache()
                                .isKeyExpired(cacheKey, getRefreshExpireTime());
                    }
                    if (expired || ignoreExpired) {
                        // When the server forbids pull-down, the request still goes out but the
                        // refresh header is not started.
                        if (!forbidDown) {
                            channelList.startRefreshing();
                        }
                        requestList(action);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300L);
    }

    public final String getActionFromUrl(@NonNull String url) {
        // Every list request URL carries an action parameter from buildChannelUrl. postExecut,
        // loadComplete and loadFail read it back to know which load finished.
        return Uri.parse(url).getQueryParameter("action");
    }

    public final void markTopNews(ArrayList<ChannelItemBean> items) {
        // Marks the top unit's rows as pinned. removeTopNews and removeTopAndRecommendItems then
        // find them, and the up trim keeps them.
        if (items != null && !items.isEmpty()) {
            for (ChannelItemBean item : items) {
                item.setIsTopNews(true);
            }
        }
    }

    @Override
    public void refreshByPullDown(boolean ignoreExpired) {
        Logger.debug("pullDownRefresh", "ignoreExpired = " + ignoreExpired);
        pullDownRefresh("down", ignoreExpired);
    }

    public final void findAndPlayFirstListItem() {
        Logger.debug(TAG, "findAndPlayFirstListItem");
        FragmentActivity activity = getActivity();
        // While the main activity shows its splash, autoplay is retried 2 seconds later.
        if (activity instanceof IfengTabMainActivity && ((IfengTabMainActivity) activity).isSplashShowing()) {
            delayFindAndPlayFirstListItem();
            return;
        }
        if (videoPlayHelper == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        videoPlayHelper.resetState();
        // Autoplay needs Wi-Fi or a helper that is already playing, and no holder bound. The first
        // video child in layout order that qualifies is played.
        if ((NetworkUtil.isWifi() || videoPlayHelper.isPlaying()) && videoPlayHelper.getCurrentHolder() == null) {
            for (int i = 0; i < channelList.getChildCount(); i++) {
                View childAt = channelList.getChildAt(i);
                if (childAt != null) {
                    RecyclerView.ViewHolder childViewHolder = channelList.getChildViewHolder(childAt);
                    if (childViewHolder instanceof BaseChannelVideoViewHolder) {
                        BaseChannelVideoViewHolder holder = (BaseChannelVideoViewHolder) childViewHolder;
                        MediaPlayerFrameLayout player = holder.playerLayout;
                        if (player != null) {
                            VideoInfo originVideoInfo = player.getOriginVideoInfo();
                            if (originVideoInfo != null && !TextUtils.isEmpty(originVideoInfo.getUrl())) {
                                // The checks below require an auto-play type that is not forbidden
                                // or limited, the child top at most 2px above the list, and the
                                // player's height fitting below the child top within 2px.
                                String videoType = originVideoInfo.getVideoType();
                                // 完整显示在列表中的第一个可自动播放的视频
                                if (VideoTypeUtil.isAutoPlayType(videoType)
                                        && !VideoTypeUtil.isPlayForbidden(getActivity(), videoType)
                                        && !VideoTypeUtil.isPlayLimited(getActivity(), videoType)
                                        && childAt.getTop() >= -2
                                        && childAt.getBottom() >= childAt.getHeight() - player.getTop() - 2
                                        && channelList.getMeasuredHeight() - childAt.getTop() >= player.getHeight() - 2) {
                                    if ("bigimgpreview".equals(videoType) && originVideoInfo.isSupportPreview()) {
                                        videoType = "bigimgpreview";
                                    } else if ("video_ifeng_tv_live".equals(videoType)) {
                                        // Live TV previews record a LiveTvRecorder entry before
                                        // playing.
                                        new LiveTvRecorder().record();
                                        videoType = "video_ifeng_tv_live";
                                    } else if ("video_anim_ad".equals(videoType)) {
                                        videoType = "video_anim_ad";
                                    }
                                    videoPlayHelper.play(holder, videoType);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void pauseSplashAnim() {
        MainLinkSplashAdAnimController controller = splashAnimController;
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void onAdsScrollRequest(int bottom, int dy) {
        // When the ad's bottom reaches the list bottom, the list scrolls by dy to make room.
        if (bottom >= channelList.getBottom()) {
            channelList.smoothScrollBy(0, dy);
        }
    }

    public final void showFloatAd() {
        MainLinkSplashAdAnimController controller = splashAnimController;
        // Shown from the first unit of type list, and not while the splash controller blocks it.
        // The ads layout is inflated on demand.
        if (controller != null && controller.isFloatAdBlocked()) {
            return;
        }
        ArrayList units = listUnits;
        if (units != null && !units.isEmpty()) {
            int i = 0;
            ChannelListUnit unit;
            while (true) {
                unit = null;
                if (i >= listUnits.size()) {
                    break;
                }
                unit = listUnits.get(i);
                if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                    break;
                }
                i++;
            }
            if (unit != null) {
                ChannelItemBean floatAdData = unit.getFloatAdData();
                if (floatAdData != null) {
                    ensureAdsLayout();
                    IfengAdsLayout layout = this.adsLayout;
                    if (layout != null) {
                        layout.showFloatAd(floatAdData, channel);
                    }
                }
            }
        }
    }

    public final void onLoginResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 reloads: the moments channel only when its reload flag is set, other
        // channels always.
        if (resultCode == 101) {
            if (isMomentsChannel()) {
                reloadMomentsIfNeeded();
            } else {
                reloadList();
            }
        }
    }

    public final void reloadMomentsIfNeeded() {
        // The flag is cleared before reloading, so each request runs one reload. onResume and
        // becoming visible also call this.
        if (isMomentsChannel() && SharedPrefs.needReloadMoments()) {
            SharedPrefs.setNeedReloadMoments(false);
            reloadList();
        }
    }

    /**
     * 左下角推广动画
     */
    public void updateImportantNewsButton(boolean hide) {
        if (hide) {
            hideImportantNews();
        } else {
            showImportantNews();
        }
    }

    @Nullable
    public final ChannelListUnit findListUnit() {
        // Returns the first unit of type list. When none matches, the last unit scanned is
        // returned, and null for an empty list.
        ArrayList units = listUnits;
        ChannelListUnit unit = null;
        if (units != null && !units.isEmpty()) {
            for (int i = 0; i < listUnits.size(); i++) {
                unit = listUnits.get(i);
                if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                    return unit;
                }
            }
            return unit;
        }
        return unit;
    }

    public final void onShortVideoResult(int requestCode, int resultCode, Intent data) {
        // Result 4370 from the short-video detail page on a short-video channel replaces the grid
        // with the rows that page kept under the returned key. It then scrolls to the returned
        // item if that item is not fully visible.
        if (data != null && resultCode == 4370 && ChannelUtil.isShortVideoChannel(channel)) {
            String itemId = data.getStringExtra("small_current_item_id");
            String key = data.getStringExtra("short_video_detail_key");
            // Config.shortVideoItems holds the rows the detail page ended with, under the key it
            // returned.
            ArrayList<ChannelItemBean> showItems = Config.shortVideoItems.get(key);
            // The shared entry is removed right after reading, so each key is used once.
            ChannelItemCopyUtil.remove(key);
            if (EmptyUtils.isEmpty(showItems)) {
                return;
            }
            ArrayList<ChannelItemBean> arrayList = ChannelItemCopyUtil.copy(showItems);
            // 根据id重新定位节点
            int position = ChannelItemCopyUtil.indexOf(itemId, arrayList);
            pullUpNum = data.getIntExtra("pull_down_no", pullUpNum);
            pullDownNum = data.getIntExtra("pull_up_no", pullDownNum);
            if (adapter != null) {
                adapter.setItems(arrayList);
                adapter.notifyDataSetChanged();
                int firstVisible = channelList.getFirstCompletelyVisiblePosition();
                int lastVisible = channelList.getLastCompletelyVisiblePosition();
                // Adapter position of the item: the header count plus the data index, since
                // headers come first.
                int scrollTarget = channelList.getHeaderViewsCount() + position;
                if (scrollTarget < firstVisible || scrollTarget > lastVisible) {
                    // The scroll runs 200ms after the data-set change above.
                    channelList.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            scrollToPositionWithOffset(scrollTarget, 0);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 200L);
                }
            }
        }
    }

    public final long getCacheExpireTime() {
        return Config.cacheExpireTime;
    }

    public void pauseVideo() {
        // When the helper is playing and shouldDelayPause agrees, the pause happens 2 seconds
        // later. Either way, pendingVideoResume is set and pauseCounter raised at the moment of
        // pausing.
        BaseVideoPlayHelper helper = this.videoPlayHelper;
        if (helper == null) {
            return;
        }
        if (helper.isPlaying() && VideoTypeUtil.shouldDelayPause(getActivity(), channel, null)) {
            playHandler.postDelayed(() -> {
                pendingVideoResume = true;
                pauseCounter++;
                this.videoPlayHelper.pause();
            }, 2000L);
        } else {
            pendingVideoResume = true;
            pauseCounter++;
            this.videoPlayHelper.pause();
        }
    }

    @Override
    public boolean isFocusAutoPlay() {
        // Recommend channels never auto-scroll the focus header.
        return !ChannelUtil.isRecommendChannel(channel) && super.isFocusAutoPlay();
    }

    public final long getRefreshExpireTime() {
        return Config.refreshExpireTime;
    }

    /**
     * No preload follows a FROM_CACHE load. Reposting replaces a queued task, and nothing is queued
     * while a preloaded result is unused.
     */
    public final void schedulePreload(String action, int requestType) {
        if (requestType == DataRequest.FROM_CACHE) {
            return;
        }
        // After a down load the next preload is a down page; after a default or up load it is an
        // up page.
        pullDownNext = "down".equals(action);
        if (pendingUnits == null) {
            delayHandler.removeCallbacks(delayedLoadTask);
            // The preload starts 800ms after the load, replacing any queued one.
            delayHandler.postDelayed(delayedLoadTask, 800L);
        }
    }

    public final ResponseParser<ChannelListUnits> getParser() {
        return BeanParsers.channelListParser();
    }

    public final void reloadList() {
        // Skipped once the fragment is destroyed or the list is gone. Otherwise it jumps to the
        // top, shows the refreshing state and requests default.
        if (!ViewUtils.isDestroyed(this)) {
            RecyclerView list = channelList;
            if (list != null) {
                list.scrollToPosition(0);
                channelList.startRefreshing();
                requestList("default");
                Logger.debug(TAG, "reLoadList , channel id : " + (channel == null ? "null" : channel.getId()));
            }
        }
    }

    public final int getPullCount(String action) {
        if (!"down".equals(action) && !"up".equals(action)) {
            return 1;
        }
        return pullDownNum + pullUpNum;
    }

    /**
     * Only recommend channels track this. Default FROM_NETWORK loads reset it to 0.
     */
    public final void updateDownRefreshTime(@NonNull String action, int requestType) {
        if (!ChannelUtil.isRecommendChannel(channel)) {
            return;
        }
        if ("default".equals(action) && requestType == DataRequest.FROM_NETWORK) {
            listUnits.resetDownRefreshTime();
            downRefreshTime = 0;
        } else {
            // The count and last ad id are seeded once from the stored default list, by cacheKey
            // or by URL. With no stored list, both start at 0 and the empty string.
            if (downRefreshTime < 0 || lastDownAdvId == null) {
                ChannelListUnits cacheListUnits = null;
                Object object;
                if (TextUtils.isEmpty(cacheKey)) {
                    object = IfengNewsApp.getInstance().getDataStore().getListCache().get(getRequestUrl("default"));
                } else {
                    object = IfengNewsApp.getInstance().getDataStore().getListCache().getByKey(cacheKey);
                }
                if (object instanceof ChannelListUnits) {
                    cacheListUnits = (ChannelListUnits) object;
                }
                if (cacheListUnits != null) {
                    downRefreshTime = cacheListUnits.getDownRefreshTime();
                    lastDownAdvId = cacheListUnits.getLastDownAdvId();
                    if (lastDownAdvId == null) {
                        lastDownAdvId = "";
                    }
                } else {
                    downRefreshTime = 0;
                    lastDownAdvId = "";
                }
            }
            if ("down".equals(action)) {
                // Each down load adds one, so a stored count of 4 becomes 5. The count and the
                // last ad id are then written into listUnits.
                downRefreshTime++;
            }
            listUnits.initDownRefreshTime(downRefreshTime);
            listUnits.recordLastDownAdvId(lastDownAdvId);
        }
    }

    public final String getRetainKey(String action) {
        // Key of the form retain_old_data_count_<action>_<channel id> in the default shared
        // preferences. It is null without a channel id or action, and saveRetainCount then writes
        // nothing.
        if (channel != null && !TextUtils.isEmpty(channel.getId()) && !TextUtils.isEmpty(action)) {
            return "retain_old_data_count_" + action + "_" + channel.getId();
        }
        return null;
    }

    /**
     * 按保留数量裁剪列表条目
     */
    public final int trimListItems(List<ChannelItemBean> listItems, String action, int number) {
        // Returns how many rows were removed. number 0 keeps all rows, -1 clears all (returning
        // 0), and a list no longer than number is left alone.
        int count = 0;
        if (listItems != null && !listItems.isEmpty()) {
            if (number == 0) {
                return 0;
            }
            try {
                if (number == -1) {
                    listItems.clear();
                    return 0;
                }
                if (listItems.size() <= number) {
                    return 0;
                }
                if (listItems == null || listItems.isEmpty()) {
                    return count;
                }
                // Up trims from the front: pinned rows are kept but counted, and other rows are
                // removed until at most number are counted as left. For example, 10 plain rows and
                // number 6 remove the first 4.
                if ("up".equals(action)) {
                    Iterator<ChannelItemBean> it = listItems.iterator();
                    int sum = listItems.size();
                    while (it.hasNext()) {
                        if (it.next().isTopNews()) {
                            sum--;
                            continue;
                        }
                        it.remove();
                        sum--;
                        count++;
                        if (sum <= number) {
                            return count;
                        }
                    }
                    return count;
                }
                // Down and default trims keep the first number rows and remove the rest; the
                // return is size minus number.
                Iterator<ChannelItemBean> it = listItems.iterator();
                while (it.hasNext()) {
                    it.next();
                    if (count >= number) {
                        it.remove();
                    }
                    count++;
                }
                return count - number;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    @Override
    public void onItemClick(View view, int position) {
        hideBottomPull();
        List<ChannelItemBean> items = getItemList();
        // position is a data index, so taps past the end of the list do nothing.
        if (position < items.size()) {
            ChannelItemBean item = items.get(position);
            // The recommend marker acts as a forced pull-down and records a chamrk statistic.
            if (item.isRecommendPos()) {
                refreshByPullDown(true);
                ActionStatistic.Builder builder = ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.chamrk);
                builder.addId(channel != null ? channel.getId() : null).start();
            } else {
                if ("timeline".equals(item.getType())) {
                    return;
                }
                if (ChannelUtil.isShortVideoChannel(channel)) {
                    Extension link = item.getLink();
                    if (link == null) {
                        return;
                    }
                    PageStatisticBean statisticBean = link.getPageStatisticBean();
                    // The grid has two columns, so rnum is row_column: position 5 gives "2_1".
                    statisticBean.setRnum(position / 2 + "_" + position % 2);
                    statisticBean.setTag(link.getPageStatisticBean().getTag());
                    String url = channel != null ? channel.getApi() : "";
                    // The detail page gets both pull counters and the whole row list, and sends
                    // them back to onShortVideoResult.
                    ShortVideoDetailActivity.start(getContext(), view, statisticBean, item.getDocumentId(), pullUpNum,
                            pullDownNum, url, channel, (ArrayList) items);
                }
            }
        }
    }

    /**
     * 计算列表已滑过的距离
     */
    public final int computeScrollOffset() {
        // Sums the stored heights of positions above the first visible one and subtracts that
        // row's top. Heights 300 and 200 with a top of -50 give 550. Positions never seen add
        // nothing.
        int offset = 0;
        int i = 0;
        int firstIndex;
        while (true) {
            firstIndex = firstVisibleIndex;
            if (i >= firstIndex) {
                break;
            }
            ChildMetrics metrics = (ChildMetrics) childMetrics.get(i);
            if (metrics != null) {
                offset += metrics.height;
            }
            i++;
        }
        ChildMetrics metrics = (ChildMetrics) childMetrics.get(firstIndex);
        return offset - (metrics == null ? new ChildMetrics() : metrics).top;
    }

    public final void updateNewsTabIcon(boolean isShow) {
        // Acts only when the recommend position is enabled and the news fragment is the main
        // activity's current tab.
        if (!isRecommendPosEnabled()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IfengTabMainActivity) {
            IfengTabMainActivity mainActivity = (IfengTabMainActivity) activity;
            if (mainActivity.getCurrentFragment() instanceof IfengNewsFragment) {
                mainActivity.updateNewsTabIcon(isShow, true);
            }
        }
    }

    public final List<ChannelItemBean> getItemList() {
        // Never returns null: with no adapter or no items, a new empty list comes back, so callers
        // can test isEmpty at once.
        CommenRecyclerAdapter commenAdapter = adapter;
        List listItems;
        if (commenAdapter != null) {
            listItems = commenAdapter.getItems();
        } else {
            listItems = null;
        }
        return listItems == null ? new ArrayList<>() : listItems;
    }

    public final void releaseSplashAnim() {
        MainLinkSplashAdAnimController controller = splashAnimController;
        if (controller != null) {
            controller.release();
            splashAnimController = null;
        }
    }

    public final void hideHeaderTip(boolean showRegion) {
        // After the tip hides, showRegion decides whether the local city bar comes back. Nothing
        // happens when the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (channelList.getHeaderView() != null) {
            ((HeaderView) channelList.getHeaderView()).hideTip(() -> {
                if (showRegion) {
                    showLocalRegion();
                }
            });
        }
    }

    /**
     * 两条广告间隔过近时只保留一条
     */
    public void removeCloseAds(@NonNull String action, @NonNull ChannelListUnits units) {
        // Skipped on default loads. It works on units.getData(), the incoming rows.
        if (!"default".equals(action) && isAdIntervalEnabled()) {
            try {
                List items = (ArrayList) units.getData();
                boolean isDown = "down".equals(action);
                if (items != null && !items.isEmpty()) {
                    int adIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        ChannelItemBean item = (ChannelItemBean) items.get(i);
                        if (item != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
                            // Two ads at most insertAdInterval apart are too close. Down keeps the
                            // earlier ad; other loads drop the earlier one and keep the later.
                            // With interval 3 and ads at 2 and 4, down removes index 4 and up
                            // removes index 2.
                            if (adIndex != -1 && Math.abs(i - adIndex) <= HeadChannelFragment.insertAdInterval) {
                                if (isDown) {
                                    items.remove(i);
                                    i--;
                                    continue;
                                }
                                items.remove(adIndex);
                                i--;
                            }
                            adIndex = i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void scrollToHideNews() {
        // Runs when hideFocusNav is set or downHideOffset is positive. The index counts laid-out
        // children, not adapter positions.
        if (!hideFocusNav && downHideOffset <= 0.0F) {
            return;
        }
        if (channelList == null) {
            return;
        }
        int floorInt = (int) Math.floor(downHideOffset);
        float dis = downHideOffset - floorInt;
        int headCount = channelList.getHeaderViewsCount();
        View child = channelList.getChildAt(headCount + floorInt);
        if (child != null) {
            // Scrolls so the chosen row's split point reaches the list top. A child at top 400
            // with height 300 and a fraction of 0.5 scrolls by 550.
            int distance = (int) (child.getTop() + child.getHeight() * dis) - 0;
            channelList.smoothScrollBy(0, distance);
        }
    }

    /**
     * 删除置顶和推荐位条目
     */
    public final void removeTopAndRecommendItems() {
        // Removal goes through the list returned by getItemList. This method sends no adapter
        // notify; its callers insert or notify afterwards.
        DeviceUtil2.onClearTopNews();
        List<ChannelItemBean> list = getItemList();
        if (list != null && !list.isEmpty()) {
            Iterator<ChannelItemBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean itemBean = iterator.next();
                if (!itemBean.isTopNews() && !itemBean.isRecommendPos()) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back-key events other than key-up go to the video controller, whose answer decides
        // whether the event is consumed. Without a controller the event is not consumed.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() != KeyEvent.ACTION_UP) {
            Logger.debug(HeadChannelFragment.class.getSimpleName(), "dispatchKeyEvent");
            ChannelVideoController controller = videoController;
            if (controller != null) {
                return controller.onBackPressed();
            }
        }
        return false;
    }

    public final void hideImportantNews() {
        // Fades out over 200ms only when the view is visible and not animating. The view ends
        // INVISIBLE, with the tag back at stop.
        String tag = importantNewsView.getTag() == null ? TAG_ANIMATION_STOP : (String) importantNewsView.getTag();
        if (importantNewsView.getVisibility() == View.VISIBLE && !TextUtils.equals(tag, TAG_ANIMATION_ING)) {
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
            alpha.setDuration(200L);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    importantNewsView.setVisibility(View.INVISIBLE);
                    importantNewsView.setTag(TAG_ANIMATION_STOP);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            importantNewsView.setTag(TAG_ANIMATION_ING);
            importantNewsView.startAnimation(alpha);
        }
    }

    public final void removeTopNews(List<ChannelItemBean> listItems) {
        // Used on non-network results before trimming, so pinned rows from an older response are
        // dropped.
        if (listItems != null && !listItems.isEmpty() && listItems != null && !listItems.isEmpty()) {
            Iterator<ChannelItemBean> iterator = listItems.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isTopNews()) {
                    iterator.remove();
                }
            }
        }
    }

    public final void ensureAdsLayout() {
        // Inflates the ads stub once; the click listener is set again on every call.
        if (this.adsLayout == null) {
            this.adsLayout = (IfengAdsLayout) ViewUtils.inflateStub(rootView, R.id.ifeng_ads_view_stub,
                    R.id.layout_head_line_ads);
        }
        IfengAdsLayout layout = this.adsLayout;
        if (layout != null) {
            layout.setOnContentClickListener(this);
        }
    }

    /**
     * Skipped when the ad switch is off and on up loads. The float ad shows only on default loads
     * that are not FROM_CACHE.
     */
    public final void showPullDownAd(@NonNull String action, int requestType) {
        if (!AdSwitch.enabled) {
            return;
        }
        if (!"up".equals(action)) {
            bindPullDownAd(pullDownAd);
            if ("default".equals(action) && requestType != DataRequest.FROM_CACHE) {
                showFloatAd();
            }
        }
    }

    public final void loadBlockHeader() {
        BlockChainLoader.load(this, channel.getId(), placeholderAdapter);
    }

    public final void bindPullDownAd(ChannelItemBean bean) {
        // Copies the ad's link data, then hands the ad to the pull header. For null, the header
        // keeps what it had.
        if (bean == null) {
            return;
        }
        bean.copyAdsLink();
        if (channelList.getHeaderView() != null) {
            ((HeaderView) channelList.getHeaderView()).setPullDownAd(bean, channel);
        }
    }

    public final void setupChangeCity() {
        // Local channels let the slide header open the city switcher.
        if (channel != null && ChannelUtil.isLocalChannel(channel)) {
            slideView.setChangeCityListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    switchCity();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public final void bindLoadingInfo(ChannelItemBean bean) {
        // Only the sy channel shows loading info in the pull header.
        if (ChannelId.sy.toString().equals(channel.getId()) && bean != null && channelList.getHeaderView() != null) {
            ((HeaderView) channelList.getHeaderView()).setLoadingInfo(bean, channel);
        }
    }

    public void setupScreenInfo() {
        channelList.initScreenInfo(getActivity(), IfengNewsApp.getInstance().getScreenInfo());
    }

    public final void bindFocus(int focusIndex, String action) {
        // Up loads leave the header as it is. With a focus unit, the chosen header is enabled,
        // bound and the adapter set to header mode 1. A my-home default without one only loads the
        // weather, and any other case disables the header and sets mode 0.
        if ("up".equals(action)) {
            return;
        }
        if (focusIndex >= 0) {
            focusView.setHeaderEnabled(true);
            ChannelListUnit unit = listUnits.get(focusIndex);
            focusView.bindData(unit, channel, false);
            adapter.setHeaderMode(1);
            if (ChannelUtil.isMyHomeChannel(channel)) {
                loadWeather();
            }
            if (isFocusAutoPlay()) {
                focusView.startAutoScroll();
            }
        } else if ("default".equals(action) && ChannelUtil.isMyHomeChannel(channel)) {
            loadWeather();
        } else {
            focusView.setHeaderEnabled(false);
            adapter.setHeaderMode(0);
        }
    }

    @Override
    public void onH5AdTimeout(ChannelItemBean adData) {
        // When the H5 ad times out, its link URL is replaced with the float URL and opened. A
        // floatad statistic and the async click report follow.
        if (adData != null && adData.getLink() != null) {
            adData.getLink().setUrl(adData.getLink().getFloaturl());
            Extension extension = adData.getLink();
            IntentRouter.open(getActivity(), extension, 0, null);
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.floatad).start();
            ChannelItemRenderUtil.reportClick(adData.getLink().getAsync_click(), adData.getLink());
        }
    }

    public final void loadHkStocksHeader() {
        HkStocksLoader.load(this, channel.getId(), placeholderAdapter);
    }

    /**
     * top第一条滚动广告
     */
    public final void bindTopAdvert(ChannelListUnit advertUnit) {
        if (topAdvertView == null) {
            return;
        }
        // loadComplete passes null unless it is a default load with both a focus unit and a
        // topadvert unit, so the wrapper hides in every other case.
        if (advertUnit == null) {
            topAdvertWrapper.setVisibility(View.GONE);
            return;
        }
        ArrayList<ChannelItemBean> items = advertUnit.getItem();
        if (items != null && items.size() > 0) {
            ChannelItemBean item = items.get(0);
            ((GalleryListRecyclingImageView) topAdvertView.findViewById(R.id.img_top_advert_thumbnail))
                    .setImageUrl(item.getThumbnail());
            VerticalMarqueeView marqueeView = (VerticalMarqueeView) topAdvertView
                    .findViewById(R.id.marquee_top_advert_title);
            ArrayList<View> views = new ArrayList<>();
            // One title view per item goes into the vertical marquee; the thumbnail comes from the
            // first item.
            for (ChannelItemBean temp : items) {
                views.add(createAdTitleView(temp));
            }
            marqueeView.setViews(views);
        }
    }

    @Override
    public int nextSequenceId() {
        return sequenceId++;
    }

    public final void initImportantNews() {
        importantNewsView = rootView.findViewById(R.id.check_important_news);
        findEditorView = rootView.findViewById(R.id.tv_find_editor);
        // A click reloads from the top. It hides the button, sets pendingTagHide so touches are
        // swallowed until the load ends, and sends a default request with reason=clickreload.
        importantNewsView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!pendingTagHide) {
                    pendingTagHide = true;
                    hideImportantNews();
                    new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.inews)
                            .addId(channel != null ? channel.getId() : null).builder().runStatistics();
                    updateNewsTabIcon(false);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("reason", "clickreload");
                    scrollToTopPending = true;
                    channelList.startRefreshing();
                    requestListWithParams("default", params);
                    cancelRefreshAnim();
                }
            }
        });
    }

    public final void resetHeaderBottomLines() {
        // Puts every header bottom line back to its plain state before updateHeaderBottomLine
        // applies the first row's style to one of them.
        NormalHeadView headView = normalHeadView;
        if (headView != null) {
            headView.applyThinBottomLine();
        }
        FastMessageHeader header = fastMessageHeader;
        if (header != null) {
            header.resetBottomLineStyle();
        }
        View headerView = this.checkHeaderView;
        if (headerView != null) {
            View bottomLineView = headerView.findViewById(R.id.bottom_divider_line);
            if (bottomLineView != null) {
                bottomLineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void initList() {
        // Order matters: the adapter and video helper exist before the list is bound. Headers are
        // then added in this order: check-news header, slide, focus-hot, then the containers from
        // addHeaderContainers.
        setListAdapter(adapter = new ChannelRecyclerAdapter(getActivity(), channel, false, getLifecycle()));
        adapter.setInNewsTab(getParentFragment() instanceof IfengNewsFragment);
        adapter.setFeedbackListener(feedbackCallback);
        adapter.setItems(new ArrayList<>());
        videoPlayHelper = new BaseVideoPlayHelper(getActivity(), channel, getLifecycle());
        videoPlayHelper.setCallback(this);
        registerVideoHelper(videoPlayHelper);
        adapter.setVideoPlayHelper(videoPlayHelper);
        attachList(channelList);
        addCheckNewsHeader();
        bindChannelList(channelList, channel);
        slideView = new IfengSlideView(getActivity());
        focusHotView = new FocusHotPicsView(getActivity());
        setupChangeCity();
        slideView.setHeaderEnabled(false);
        focusHotView.setHeaderEnabled(false);
        // The slide header is the focus header until a load picks the focus-hot one.
        focusView = slideView;
        channelList.addHeaderView((View) focusView);
        channelList.addHeaderView((View) focusHotView);
        placeholderView = new IfengPlaceholderView(getActivity());
        addHeaderContainers();
        // Short-video channels use a two-column grid with spacing, and sy uses the
        // smooth-scrolling manager.
        if (ChannelUtil.isShortVideoChannel(channel)) {
            LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            };
            channelList.addItemDecoration(new SpacesItemDecoration());
            layoutManager.setRecycleChildrenOnDetach(true);
            channelList.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager;
            if (ChannelId.sy.toString().equals(channel.getId()) && getActivity() != null) {
                layoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
            } else {
                layoutManager = new LinearLayoutManager(getActivity());
            }
            layoutManager.setRecycleChildrenOnDetach(true);
            channelList.setLayoutManager(layoutManager);
        }
        // Keeps up to 58 detached item views; item animations are turned off.
        channelList.setItemViewCacheSize(58);
        channelList.setAdapter(adapter);
        channelList.setItemAnimator(null);
        ChannelListListener listener = getPageListener();
        listener.setLoadMoreEnabled(true);
        channelList.setPageListener(listener);
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.addOnScrollListener(scrollListener);
        itemClickListener = new RecyclerOnItemClickListener(getContext(), channelList, this);
        channelList.addOnItemTouchListener(itemClickListener);
        setupScreenInfo();
        loadingView.setOnRetryListener(this);
    }

    /**
     * 根据列表第一条的样式设置头部底线
     */
    public final void updateHeaderBottomLine() {
        // Needs a non-null first row, since the style always comes from that first row.
        if (!ViewUtils.isDestroyed(this) && channelList != null && !EmptyUtils.isEmpty(getItemList())
                && getItemList().get(0) != null) {
            ChannelItemBean firstItem = getItemList().get(0);
            resetHeaderBottomLines();
            List<View> headerViews = channelList.getHeaderViews();
            if (headerViews != null && !headerViews.isEmpty()) {
                // Headers are walked from last to first. A fast-message or second-nav header that
                // exists takes the style and stops the walk, while the check-news header is styled
                // only when visible and the walk goes on.
                for (int idx = headerViews.size() - 1; idx >= 0; idx--) {
                    View pView = headerViews.get(idx);
                    if (pView != null) {
                        if (pView == fastMessageContainer) {
                            FastMessageHeader header = fastMessageHeader;
                            if (header != null) {
                                header.setBottomLineStyle(BottomLineUtil.getStyle(firstItem));
                                return;
                            }
                        }
                        if (pView == secondNavContainer) {
                            NormalHeadView headView = normalHeadView;
                            if (headView != null) {
                                headView.setBottomLineStyle(BottomLineUtil.getStyle(firstItem));
                                return;
                            }
                        }
                        View headerView = this.checkHeaderView;
                        if (pView == headerView && headerView.getVisibility() == View.VISIBLE) {
                            View bottomLineView = this.checkHeaderView.findViewById(R.id.bottom_divider_line);
                            ChannelItemRenderUtil.applyBottomLine(getContext(), BottomLineUtil.getStyle(firstItem),
                                    bottomLineView);
                            ViewLineUtil.applyStyle(bottomLineView, BottomLineUtil.getStyle(firstItem));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
        // Both the activity and a result must exist; postExecut has already nulled results that
        // should show nothing.
        if (getActivity() == null) {
            return;
        }
        if (request.getResult() == null) {
            return;
        }
        String action = getActionFromUrl(request.getParam().toString());
        // listUnits becomes the result object itself, and later steps read and change it in place.
        listUnits = request.getResult();
        // A list config with forbidDown "1" turns off pull-to-refresh until a later load says
        // otherwise.
        forbidDown = listUnits.getListConfig() != null && "1".equals(listUnits.getListConfig().forbidDown);
        ChannelListUnits units = listUnits;
        if (units != null && units.getListConfig() != null && forbidDown) {
            channelList.setPullRefreshEnable(false);
        } else {
            channelList.setPullRefreshEnable(true);
        }
        listUnits.checkData();
        updateRecommendHint();
        int followListIndex = -1;
        int recommendIndex = -1;
        ChannelListUnit topAdvertUnit = null;
        ChannelListUnit list = null;
        int focusIndex = -1;
        int listUnitIndex = -1;
        int topIndex = -1;
        // Scans from the last unit to the first, so when a type repeats the lowest index wins.
        // Focus and focushot units count only when they have items, and the later choice disables
        // the other header.
        for (int i = listUnits.size() - 1; i >= 0; i--) {
            ChannelListUnit itemUnit = listUnits.get(i);
            if (itemUnit == null) {
                continue;
            }
            boolean isFocus = "focus".equalsIgnoreCase(itemUnit.getType());
            boolean isFocusHot = "focushot".equalsIgnoreCase(itemUnit.getType());
            if ((isFocus || isFocusHot) && ChannelId.sy.toString().equals(channel.getId())) {
                hasFocusHot = true;
            }
            if (isFocus && itemUnit.getItem() != null && !itemUnit.getItem().isEmpty()) {
                if (focusView != null && focusView instanceof FocusHotPicsView) {
                    focusView.setHeaderEnabled(false);
                }
                focusView = slideView;
                focusIndex = i;
            } else if (isFocusHot && itemUnit.getItem() != null && !itemUnit.getItem().isEmpty()) {
                if (focusView != null && focusView instanceof IfengSlideView) {
                    focusView.setHeaderEnabled(false);
                }
                focusView = focusHotView;
                focusIndex = i;
            } else if ("list".equalsIgnoreCase(itemUnit.getType())) {
                listUnitIndex = i;
                list = itemUnit;
            } else if ("top".equalsIgnoreCase(itemUnit.getType())) {
                topIndex = i;
            } else if ("topadvert".equalsIgnoreCase(itemUnit.getType())) {
                topAdvertUnit = itemUnit;
            } else if ("secondnav".equalsIgnoreCase(itemUnit.getType()) && secondNavContainer != null
                    && itemUnit.getItem() != null && !itemUnit.getItem().isEmpty()) {
                // The second-nav header is created once and then only rebound.
                if (normalHeadView == null) {
                    normalHeadView = new NormalHeadView(getActivity());
                    normalHeadView.setData(channel, itemUnit.getItem(), itemUnit.getListTypeStyle());
                    secondNavContainer.addView(normalHeadView);
                } else {
                    normalHeadView.setData(channel, itemUnit.getItem(), itemUnit.getListTypeStyle());
                }
            } else if ("fastmessage".equalsIgnoreCase(itemUnit.getType()) && fastMessageContainer != null) {
                // The fast-message header is created once. A tap opens the tapped item's link with
                // its statistic fields set.
                if (fastMessageHeader == null) {
                    fastMessageHeader = new FastMessageHeader(getActivity());
                    fastMessageHeader.setAutoScrollItemClickListener(new FastMessageHeader.OnAutoScrollItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ArrayList<ChannelItemBean> items = (ArrayList) fastMessageHeader.getData();
                            if (items != null && !items.isEmpty()) {
                                ChannelItemBean channelItem = items.get(position);
                                Extension extension = channelItem.getLink();
                                if (extension == null) {
                                    return;
                                }
                                PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                                pageStatisticBean.setReftype(ChannelItemRenderUtil.getRefType(channelItem.getReftype()));
                                pageStatisticBean.setRecomToken(channelItem.getRecomToken());
                                pageStatisticBean.setShowtype(AdItemUtil.getShowType(channelItem));
                                pageStatisticBean.setSrc(AdItemUtil.getShowType(channelItem));
                                if (!TextUtils.isEmpty(channelItem.getPageRef())) {
                                    pageStatisticBean.setRef(channelItem.getPageRef());
                                }
                                IntentRouter.open(getActivity(), channelItem.getLink(), 1, channel);
                            }
                        }
                    });
                    fastMessageContainer.addView(fastMessageHeader);
                    fastMessageHeader.bindUnit(itemUnit);
                } else {
                    fastMessageHeader.bindUnit(itemUnit);
                }
            } else if ("followlist".equalsIgnoreCase(itemUnit.getType())) {
                followListIndex = i;
            } else if ("recommendlist".equalsIgnoreCase(itemUnit.getType())) {
                recommendIndex = i;
            }
        }
        if (list != null) {
            // Sent back as lastTotalDoc in following URLs.
            lastTotalDoc = list.getLastTotalDoc();
        }
        // The retain count is saved only for default FROM_NETWORK loads.
        if (list != null && "default".equals(action) && request.getType() == DataRequest.FROM_NETWORK) {
            saveRetainCount("default", list.getSyRetainOldNew());
        }
        ChannelItemBean promptMsg;
        // Header hiding, the scroll offset and the prompt come from the list unit; without one
        // they reset.
        if (listUnitIndex >= 0) {
            hideFocusNav = listUnits.get(listUnitIndex).hideFocusNav();
            downHideOffset = listUnits.get(listUnitIndex).getDownHideNews();
            promptMsg = listUnits.get(listUnitIndex).getPromptMsg();
        } else {
            hideFocusNav = false;
            downHideOffset = 0.0F;
            promptMsg = null;
        }
        // Runs before any new request, so the next URL gets the raised counter.
        updatePullNum(action);
        bindFocus(focusIndex, action);
        ListHeaderBinder.bind(topContainer, bottomContainer, followListIndex, recommendIndex, action, listUnits,
                channel, this::reloadList);
        updateDownRefreshTime(action, request.getType());
        // Row count of the incoming batch, taken before getData() is cleared below.
        int totalListItems = listUnits.getData() != null ? listUnits.getData().size() : 0;
        boolean handleRefreshCompleted = handleRefreshResult(action, request.getType(), totalListItems, list);
        updateRecommendHintVisibility();
        promptHelper.show(promptMsg, channel, args);
        if (scrollToTopPending) {
            RecyclerView listView = channelList;
            if (listView != null) {
                listView.scrollToPosition(0);
                scrollToTopPending = false;
            }
        }
        // Finance, block, hkstocks and my-home channels reload their secondary header.
        initSecondary(action);
        // Top rows go into the batch first; collateListItems then trims old rows and hands the
        // batch to the adapter.
        mergeTopItems(action, listUnitIndex, topIndex);
        collateListItems(action, request.getType(), listUnitIndex, topIndex);
        if (!"up".equals(action)) {
            if (handleRefreshCompleted) {
                channelList.finishRefreshing();
            } else {
                channelList.collapseHeader();
            }
            onDataRefreshed();
        }
        // The batch is now in the adapter, so the data list is emptied. saveListToCache below
        // refills it with every adapter row.
        if (listUnits.getData() != null) {
            listUnits.getData().clear();
        }
        super.loadComplete(request);
        // The important-news reload has finished, so touches pass again and the button is hidden.
        if (pendingTagHide) {
            importantNewsView.setVisibility(View.GONE);
            pendingTagHide = false;
            channelList.setDrawingCacheEnabled(false);
        }
        if (ChannelId.sy.toString().equals(channel.getId())) {
            doExpiredThing(request.getType(), action);
        }
        showPullDownAd(action, request.getType());
        bindLoadingInfo(loadingInfoBean);
        // The lower-right ad shows only when no icon particle was shown.
        if (!showIconDownParticle()) {
            showLowerRightAd();
        }
        if (ChannelId.ent.toString().equals(channel.getId())) {
            if ("default".equals(action) && focusIndex >= 0 && topAdvertUnit != null) {
                bindTopAdvert(topAdvertUnit);
            } else {
                bindTopAdvert(null);
            }
        }
        "down".equals(action);
        // Preloads follow every load unless turned off or the channel came from the guide.
        if (Config.PRELOAD_ENABLED) {
            if (channel != null && !"guide".equals(channel.getFrom())) {
                schedulePreload(action, request.getType());
            }
        }
        // A guide channel with a video id tries autoplay after 2 seconds.
        if (channel != null && "guide".equals(channel.getFrom())) {
            if (args != null && !TextUtils.isEmpty(args.getVideoId())) {
                delayFindAndPlayFirstListItem();
            }
        }
        Logger.debug("CustomMediaPlayerNotify", "loadComplete");
        // After a down load, autoplay is retried 2 seconds later.
        if ("down".equals(action)) {
            delayFindAndPlayFirstListItem();
        }
        // Auto-jump is skipped for FROM_CACHE results.
        if (request.getType() != DataRequest.FROM_CACHE) {
            autoJumpChannel(list);
        }
        // Writes the merged adapter list to the cache unless this result came from it.
        saveListToCache(action, listUnitIndex, request.getType());
        // result and listUnits are the same object here.
        if (request.getResult().getDownRefreshTime() == 0) {
            noDownRefresh = true;
        } else {
            noDownRefresh = false;
        }
        // Without a tip, network down loads, and default loads without a focus header, still
        // scroll past the hidden-news offset.
        if (channelList != null && !handleRefreshCompleted && request.getType() == DataRequest.FROM_NETWORK
                && ("down".equals(action) || "default".equals(action) && focusIndex < 0)) {
            scrollToHideNews();
        }
        autoUpCount = list != null ? list.getAutoUpCount() : 0.0;
        showBottomPull();
        // The ad animation runs 2 seconds after every completed load.
        delayHandler.postDelayed(() -> {
            Logger.debug(TAG, "playAdAnim loadcomplete");
            ChannelItemRenderUtil.playAdAnim(getActivity(), channelList);
        }, 2000L);
        Logger.debug(TAG, "context.getType() ----======>" + request.getType());
        if ("default".equals(action) && request.getType() == DataRequest.FROM_NETWORK) {
            Logger.info(TAG, "channel.getName()-----=======>" + channel.getName());
            // The insert ad is shown only on default FROM_NETWORK loads, for the channel whose name equals
            // this literal, and only when the switch is on.
            if (list != null && list.getInsertAdData() != null && "\u5934\u6761".equals(channel.getName())
                    && InsertAdSwitch.INSTANCE.isEnabled()) {
                InsertAdHelper.INSTANCE.show(requireActivity(), list.getInsertAdData(), channel);
            }
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
        if (getActivity() == null) {
            return;
        }
        // The focus header is reset on failure.
        BaseChannelHeaderView header = focusView;
        if (header != null) {
            header.reset();
        }
        // Load type LOAD_CACHE comes from the handed-over result in loadCache. Its failure loads default
        // for the alert channel, and for other channels only when not opened from the channel
        // list.
        if (request.getLoadType() == DataRequest.LOAD_CACHE) {
            Channel alertChannel = ChannelUtil.getAlertChannel();
            if (alertChannel != null && TextUtils.equals(alertChannel.getId(), channel.getId())) {
                requestList("default");
            } else if (!fromChannelList) {
                // 频道列表切换频道，离线不重新拉取
                requestList("default");
            }
            return;
        }
        String action = getActionFromUrl(request.getParam().toString());
        // A failed down shows the no-refresh tip for one second and clears every task queued on
        // delayHandler. The city bar does not come back here.
        if ("down".equals(action)) {
            ((HeaderView) channelList.getHeaderView()).showTip(getString(R.string.tips_content_no_refresh));
            Logger.debug(TAG, "removeCallbacksAndMessages");
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    hideHeaderTip(false);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 1000L);
        }
        super.loadFail(request);
        if (NetworkUtil.isConnected() && getPageListener().isLoadMoreEnabled()) {
            finishLoadMore();
        } else {
            channelList.setFooterState(1);
        }
        // Down failures close the header through finishRefreshing, and others collapse it.
        if ("down".equals(action)) {
            channelList.finishRefreshing();
        } else {
            channelList.collapseHeader();
        }
        focusView.requestLayout();
        if (pendingTagHide) {
            pendingTagHide = false;
        }
    }

    @Override
    public void insertFullVideoItem(BaseChannelVideoViewHolder holder) {
        if (holder == null) {
            return;
        }
        MediaPlayerFrameLayout player = holder.playerLayout;
        if (player == null) {
            return;
        }
        VideoInfo videoInfo = player.getOriginVideoInfo();
        // Runs once until resetInsertState: the first video that allows a full insert and is not
        // yet flagged gets its tip layout grown from 0 to 58dp over 300ms.
        if (!insertFullVideoShown && videoInfo.isCanInsertFull() && player != null) {
            Logger.debug(TAG, "insertFullVideoItem " + videoInfo);
            if (!videoInfo.isInsertFlag()) {
                videoInfo.setInsertFlag(true);
                insertFullVideoShown = true;
                LinearLayout alltipLayout = (LinearLayout) holder.itemView.findViewById(R.id.alltip_layout);
                if (alltipLayout == null) {
                    return;
                }
                ValueAnimator va = ValueAnimator.ofInt(0, ScreenUtil.dip2px(getActivity(), 58.0F));
                va.setInterpolator(new DecelerateInterpolator());
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ViewGroup.LayoutParams param = alltipLayout.getLayoutParams();
                        param.height = 0;
                        alltipLayout.setLayoutParams(param);
                        alltipLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                va.addUpdateListener(animation -> {
                    int height = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams param = alltipLayout.getLayoutParams();
                    param.height = height;
                    alltipLayout.setLayoutParams(param);
                });
                va.setDuration(300L);
                va.start();
                // The row whose link URL equals the video id is flagged, and its static id is
                // added to Config.insertedFullVideoIds. The scan stops at the first match.
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (videoInfo.getId() != null && ((ChannelItemBean) adapter.getItem(i)).getLink() != null
                                && videoInfo.getId().equals(((ChannelItemBean) adapter.getItem(i)).getLink().getUrl())) {
                            ((ChannelItemBean) adapter.getItem(i)).setInsertFullVideoFlag(true);
                            Config.insertedFullVideoIds.add(((ChannelItemBean) adapter.getItem(i)).getStaticId());
                            return;
                        }
                    }
                }
            }
        }
    }

    public final void loadMyHomeHeader() {
        MyHomeHeaderLoader.load(this, channel, placeholderAdapter);
    }

    public final void resetSelection(@NonNull String action) {
        // Up loads only. A retain of -1 jumps to the top, 0 leaves the position alone, and a
        // positive value scrolls to the header count plus topItemsCount with the saved padding.
        if (!"up".equals(action)) {
            return;
        }
        int retain = upPreloadRetain;
        if (retain == -1) {
            channelList.scrollToPosition(0);
        } else if (retain != 0) {
            int headerViewsCount = channelList.getHeaderViewsCount();
            int position = Math.max(0, topItemsCount) + headerViewsCount;
            Logger.debug("resetSelection", "position = " + position + "; paddingTop = " + listPaddingTop);
            scrollToPositionWithOffset(position, listPaddingTop);
        }
    }

    public final void initMaxScrollDistance() {
        // Uses the stored screen count, or 3 when it is not positive. A 1080px screen with 150dp =
        // 450px gives (1080 - 450) × 3 = 1890.
        int count = SharedPrefs.getScreenCount();
        int column = count <= 0 ? 3 : count;
        int width = ScreenUtil.getScreenWidth(IfengNewsApp.getInstance());
        maxScrollDistance = ((width <= 0 ? DensityUtil.getScreenWidth(IfengNewsApp.getInstance()) : width)
                - DensityUtil.dp2px(150.0F)) * column;
    }

    public void resumeVideo() {
        int counter = --pauseCounter;
        if (pendingVideoResume && counter == 0) {
            pendingVideoResume = false;
            BaseVideoPlayHelper helper = this.videoPlayHelper;
            if (helper != null) {
                helper.resume();
            }
        }
    }

    @Override
    public int consumePullDownLimit() {
        int orgVal = HeadChannelFragment.pullDownLimit;
        if (orgVal > 0) {
            HeadChannelFragment.pullDownLimit = orgVal - 1;
            return orgVal;
        }
        return Math.max(orgVal, 0);
    }

    /**
     * My-home up loads skip the header reload.
     */
    public final void initSecondary(String action) {
        Logger.debug("initSecondary", "id=" + channel.getId());
        if (ChannelId.finance.toString().equals(channel.getId())) {
            loadFinanceHeader();
        } else if (ChannelId.block.toString().equals(channel.getId())) {
            loadBlockHeader();
        } else if (ChannelId.hkstocks.toString().equals(channel.getId())) {
            loadHkStocksHeader();
        } else if (ChannelUtil.isMyHomeChannel(channel)) {
            if ("up".equals(action)) {
                return;
            }
            loadMyHomeHeader();
        }
    }

    public final void recordRefreshStatistic(String action, int count) {
        // Down loads take pty and tag from the main activity's static fields and clear them, so
        // each value is reported once; with no pty the pull counts as active. Default loads report
        // auto, and up loads report pnp with ch.
        boolean isDown = "down".equals(action);
        StatisticUtil.StatisticRecordAction recordAction = null;
        String id = "";
        String tag;
        String pty;
        if (isDown) {
            if (TextUtils.isEmpty(IfengTabMainActivity.statisticPty)) {
                pty = StatisticUtil.ActionPty.active.toString();
            } else {
                pty = IfengTabMainActivity.statisticPty;
                IfengTabMainActivity.statisticPty = "";
            }
            recordAction = StatisticUtil.StatisticRecordAction.cdr;
            tag = IfengTabMainActivity.statisticTagId;
            IfengTabMainActivity.statisticTagId = "";
            onPullDown();
        } else if ("default".equals(action)) {
            pty = StatisticUtil.ActionPty.auto.toString();
            recordAction = StatisticUtil.StatisticRecordAction.cdr;
            tag = "";
        } else {
            if ("up".equals(action)) {
                recordAction = StatisticUtil.StatisticRecordAction.pnp;
                pty = StatisticUtil.ActionPty.ch.toString();
            } else {
                pty = null;
            }
            tag = "";
        }
        if (channel != null) {
            id = channel.getId();
        }
        // Search channels report "srhkey_" plus the URL-encoded name, with tag t31.
        if (channel != null && "search".equals(channel.getType()) && !TextUtils.isEmpty(channel.getName())) {
            try {
                id = URLEncoder.encode(channel.getName(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            id = "srhkey_" + id;
            tag = StatisticUtil.TagId.t31.toString();
        }
        new ActionStatistic.Builder().addType(recordAction).addId(id).addPty(pty).addTag(tag).addRfnum(count).builder()
                .runStatistics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 120 leaves full screen, 1000 goes to the login handler and 4369 to the
        // short-video handler.
        if (requestCode != 120) {
            if (requestCode != 1000) {
                if (requestCode == 4369) {
                    onShortVideoResult(requestCode, resultCode, data);
                }
            } else {
                onLoginResult(requestCode, resultCode, data);
            }
        } else {
            videoPlayHelper.setFullScreen(Boolean.FALSE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On fold screens, both focus headers reset, the list redraws and the playing video's row
        // is scrolled back into view. The local full-screen broadcast is sent on every change.
        if (ScreenUtil.isFoldScreen()) {
            BaseChannelHeaderView slide = slideView;
            if (slide != null) {
                slide.reset();
            }
            BaseChannelHeaderView focusHot = focusHotView;
            if (focusHot != null) {
                focusHot.reset();
            }
            adapter.notifyDataSetChanged();
            ChannelVideoController controller = videoController;
            if (controller != null) {
                int position = controller.getPlayingPosition();
                if (position != -1) {
                    ChannelRecyclerList list = channelList;
                    list.scrollToPosition(position + list.getHeaderViewsCount());
                }
            }
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("video_fullscreen_local_broadcast"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Channel argChannel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        channel = argChannel;
        // The retain count for default cache loads is read from preferences once, keyed by channel
        // id.
        if (argChannel != null && !TextUtils.isEmpty(argChannel.getId())) {
            defaultRetainCount = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getInt(getRetainKey("default"), 0);
        }
        args = (Args) getArguments().getParcelable("extra.com.ifeng.news.args");
        fromChannelList = getArguments().getBoolean("com.tortemex.news.channel.flag_channel_list");
        // The first page is the "default" load: the cached list first, the server when none is kept.
        useCacheFirst = true;
        initLoader();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).addKeyListener(this);
        }
        // The cacheKey lookup runs off the main thread; until it finishes, expiry checks and cache
        // reads go by URL.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> cacheKey = IfengNewsApp.getInstance().getDataStore().getListCache()
                .getCacheKey(getRequestUrl("default")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = rootView = inflater.inflate(R.layout.fragment_head_channel, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters, releases views and listeners, and clears both handlers so no delayed task
        // touches the released views; channelList is then set to null.
        IfengNewsApp.getInstance().getDataStore().unregister(this);
        IfengAdsLayout layout = this.adsLayout;
        if (layout != null) {
            layout.release();
        }
        PullRefreshRecyclerView list = channelList;
        if (list != null) {
            list.release();
            channelList.setListViewListener(null);
            channelList.removeOnItemTouchListener(itemClickListener);
            channelList.removeOnScrollListener(scrollListener);
            channelList = null;
        }
        ChannelRecyclerAdapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.release();
        }
        LoadingOrRetryView stateView = loadingView;
        if (stateView != null) {
            stateView.setOnRetryListener(null);
            loadingView.removeAllViews();
            loadingView = null;
        }
        Handler handler = this.delayHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Handler videoHandler = this.playHandler;
        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
        }
        FastMessageHeader header = fastMessageHeader;
        if (header != null) {
            header.stopScrolling();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).removeKeyListener(this);
        }
        pullAnimHelper.cancel();
        super.onDestroy();
        releaseSplashAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        Logger.debug(TAG, "onPause");
        pauseSplashAnim();
    }

    @Override
    public void onRefresh() {
        // Reached from the pull gesture. It starts the animation, notifies the observer, collapses
        // ads, tells the video controller and sends a down request, then posts a channelDown event
        // for this channel.
        if (channelList != null) {
            pullAnimHelper.start(getContext(), channel.getId(),
                    channelList.getHeaderView() != null ? channelList.getHeaderView() : channelList, channel,
                    this::showIconDownParticle);
        }
        RefreshObserver observer = refreshObserver;
        if (observer != null) {
            observer.onPullRefresh();
        }
        showRefreshState(2);
        collapseAds();
        notifyVideoRefresh();
        requestList("down");
        if (Config.debugLog) {
            Logger.debug("joim", "onRefresh() - call load online by down.");
        }
        hideBottomPull();
        if (channel != null) {
            String reqId = channel.getId();
            EventBus.post(new EventTempBean("channel_" + reqId, "channelDown"));
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        isPaused = false;
        StatisticUtil.pageType = StatisticUtil.StatisticPageType.ch.toString();
        super.onResume();
        hideImportantNews();
        Logger.debug(TAG, "onResume");
        ChannelRecyclerAdapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) {
            // Ad rows refresh once the adapter is idle.
            recyclerAdapter.runWhenIdle(() -> ChannelItemRenderUtil.refreshAdItems(adapter));
        }
        reloadMomentsIfNeeded();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRetry(View view) {
        // Retry forces a pull-down that ignores expiry.
        isRetry = true;
        getStateView().showLoading();
        refreshByPullDown(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMaxScrollDistance();
        initViews(view);
    }

    public final void loadFinanceHeader() {
        FinanceSecondaryHelper.load(this, channel.getId(), placeholderAdapter);
    }

    /**
     * 记录请求成功的保留数量，列表清理使用
     */
    public final void saveRetainCount(String action, int retainCount) {
        String key = getRetainKey(action);
        if (!TextUtils.isEmpty(key)) {
            Logger.debug("loadcomplete", key + "; reatain count = " + retainCount);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putInt(key, retainCount);
            editor.apply();
            // Only the default count is kept in memory. onCreate of later instances reads it back,
            // and postExecut uses it to trim cached default lists.
            if ("default".equals(action)) {
                defaultRetainCount = retainCount;
            }
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
        ChannelListUnits units = request.getResult();
        String action = getActionFromUrl(request.getParam().toString());
        // The FROM_NETWORK path filters, dedupes and records statistics. Any result left without a
        // "list" unit or without new rows is nulled, so nothing is shown for it.
        if (request.getType() == DataRequest.FROM_NETWORK) {
            if (units == null || units.isEmpty()) {
                request.setResult(null);
                return;
            }
            filterInvalidItems(units);
            processUnits(units);
            ChannelItemCache.markItems((ArrayList) units.getData(), channel);
            ChannelDataHelper.process(units);
            copyAdsLinks(units);
            // Image preloading for the sy channel runs only while the fragment is shown, after
            // cancelling lower-priority tasks.
            if (isAdded() && !isHidden() && !ViewUtils.isDestroyed(this) && isSyChannel()) {
                PreloadScheduler.cancelBelow(PriorityTaskInfo.Priority.LOW);
                PreloadHelper.preload(request.getResult(), PriorityTaskInfo.Priority.LOW);
            }
            int index = -1;
            int topIndex = -1;
            // The lowest-index list and top units win, as in loadComplete.
            for (int i = units.size() - 1; i >= 0; i--) {
                ChannelListUnit itemUnit = units.get(i);
                if (itemUnit != null) {
                    if ("list".equalsIgnoreCase(itemUnit.getType())) {
                        index = i;
                    } else if ("top".equalsIgnoreCase(itemUnit.getType())) {
                        topIndex = i;
                    }
                }
            }
            if (index == -1) {
                request.setResult(null);
                return;
            }
            ArrayList<ChannelItemBean> items = units.get(index).getItem();
            pullDownAd = units.get(index).getDownAdData();
            loadingInfoBean = units.get(index).getLoadingInfo();
            // The pull animation is prepared for default and down loads from the list unit's
            // particle data.
            if ("default".equals(action) || "down".equals(action)) {
                pullAnimHelper.prepare(channel, units.get(index).getIconDownParticle(), getActivity());
            }
            // A handed-over preload may have been fetched in the other direction, so a down
            // request can carry an up-preloaded result. Then upPreloadRetain is taken from it, and
            // downPreloadRetain, if still 0, falls back to Config.defaultDownRetain; a bad number
            // there is only printed.
            if (units.isPreloadData()) {
                if (units.isDownPreloadData()) {
                    downPreloadRetain = units.get(index).getSyRetainOldNew();
                } else {
                    upPreloadRetain = units.get(index).getSyRetainOldNew();
                    if ("down".equals(action) && downPreloadRetain == 0 && !TextUtils.isEmpty(Config.defaultDownRetain)) {
                        try {
                            downPreloadRetain = Integer.valueOf(Config.defaultDownRetain);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("down".equals(action)) {
                downPreloadRetain = units.get(index).getSyRetainOldNew();
            } else if ("up".equals(action)) {
                upPreloadRetain = units.get(index).getSyRetainOldNew();
            }
            // Duplicates of rows already shown are removed for up loads and for down loads that
            // keep old rows. A down retain of -1 clears the old rows anyway.
            if ("up".equals(action) || "down".equals(action) && downPreloadRetain != -1) {
                removeDuplicateItems(channel, items, getItemList());
            }
            if (items == null || items.isEmpty()) {
                request.setResult(null);
                return;
            }
            if (request.getType() != DataRequest.FROM_CACHE) {
                recordRefreshStatistic(action, items.size());
            }
            if (topIndex != -1) {
                markTopNews(units.get(topIndex).getItem());
            }
        } else {
            if (units == null || !(units instanceof ChannelListUnits)) {
                request.setResult(null);
                return;
            }
            if (units.isEmpty()) {
                request.setResult(null);
                return;
            }
            // Results other than FROM_NETWORK lose their top-news rows.
            removeTopNews((List) units.getData());
            List listItems = units.getData();
            Logger.debug("postexecute",
                    "channelId = " + channel.getId() + "; 2 action = " + action + "; unit list items size = "
                    + listItems.size() + "; totalListItems size = " + getItemList().size());
            // Cached default lists are cut to defaultRetainCount rows: 40 stored rows and a count
            // of 20 keep the first 20, and 0 keeps them all.
            if ("default".equals(action)) {
                int retainCount = defaultRetainCount;
                if (retainCount != -1) {
                    trimListItems(listItems, "default", retainCount);
                }
            }
            if (units.getData() == null || units.getData().isEmpty()) {
                request.setResult(null);
                return;
            }
        }
        super.postExecut(request);
    }

    @Override
    public boolean loadPage(int pageNo, int pageSize) {
        super.loadPage(pageNo, pageSize);
        Logger.debug("loadPage", "pageNo = " + pageNo + " ; pageSize = " + pageSize);
        // Page one of a cache-first fragment goes to loadCache and returns its answer. Any other
        // page is an up load, which posts a channelUp event and returns false.
        if (useCacheFirst && pageNo == 1) {
            RecyclerView list = channelList;
            if (list != null) {
                list.scrollToPosition(0);
            }
            return loadCache();
        }
        if (Config.debugLog) {
            Logger.debug("joim", "continue load, pageNo = " + pageNo + " ; pageSize = " + pageSize);
        }
        updateNewsTabIcon(true);
        requestList("up");
        if (channel != null) {
            String reqId = channel.getId();
            EventBus.post(new EventTempBean("channel_" + reqId, "channelUp"));
        }
        return false;
    }

    public final void initViews(@NonNull View view) {
        // The state view and the list are looked up before initList, which uses both.
        loadingView = (LoadingOrRetryView) view.findViewById(R.id.load_state_view);
        if (channel != null && ChannelId.sy.toString().equals(channel.getId())) {
            loadAdConfig();
        }
        initSecondary("default");
        channelList = (ChannelRecyclerList) view.findViewById(R.id.channel_list);
        // While pendingTagHide is true the touch listener consumes touches, so the list cannot be
        // scrolled during an important-news reload.
        channelList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pendingTagHide;
            }
        });
        initList();
        if (ChannelUtil.isSplashLinkChannel(channel)) {
            splashAnimController = new MainLinkSplashAdAnimController(rootView, this, channel, getLifecycle());
        }
        initImportantNews();
        if (isSyChannel()) {
            PreloadHelper.attach(channelList);
        }
        if (isMomentsChannel() && !ViewUtils.isDestroyed(this)) {
            channelList.setBackgroundColor(getResources().getColor(R.color.day_F7F7F7_night_17171A));
        }
    }

    public final void scrollToPositionWithOffset(int position, int offset) {
        // Positions outside 0 to itemCount - 1 are ignored; the position counts headers.
        if (isAdded()) {
            UniversalRecyclerView list = channelList;
            if (list != null && position >= 0 && position <= list.getItemCount() - 1) {
                if (channelList.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) channelList.getLayoutManager()).scrollToPositionWithOffset(position, offset);
                } else if (channelList.getLayoutManager() instanceof GridLayoutManager) {
                    ((GridLayoutManager) channelList.getLayoutManager()).scrollToPositionWithOffset(position, offset);
                }
            }
        }
    }

    public final boolean isCacheExpired() {
        // Checked against the cache expiry, by key when cacheKey is known and by the default URL
        // otherwise.
        boolean expired;
        if (TextUtils.isEmpty(cacheKey)) {
            String requestUrl = getRequestUrl("default");
            expired = IfengNewsApp.getInstance().getDataStore().getListCache()
                    .isExpired(requestUrl, getCacheExpireTime());
        } else {
            expired = IfengNewsApp.getInstance().getDataStore().getListCache()
                    .isKeyExpired(cacheKey, getCacheExpireTime());
        }
        return expired;
    }

    public final void requestLocationDialog() {
        Intent intent = new Intent();
        intent.setAction("com.tortemex.news2.show.locationrequest.dialog");
        LocalBroadcastManager.getInstance(ActivityStack.getInstance().getCurrentContext()).sendBroadcast(intent);
    }

    @Override
    public void resetInsertState() {
        // Re-arms both once-only inserts: the related video and the full-video tip.
        insertRelativeLoading = false;
        insertFullVideoShown = false;
    }

    @SuppressLint("NewApi")
    public final void addHeaderContainers() {
        // Only finance, block, my-home and hkstocks get the placeholder header; ent instead gets
        // the top-advert header.
        if (!ChannelId.finance.toString().equals(channel.getId()) && !ChannelId.block.toString().equals(channel.getId())
                && !ChannelUtil.isMyHomeChannel(channel) && !ChannelId.hkstocks.toString().equals(channel.getId())) {
            if (ChannelId.ent.toString().equals(channel.getId())) {
                topAdvertView = View.inflate(getActivity(), R.layout.list_item_top_advert, null);
                topAdvertWrapper = topAdvertView.findViewById(R.id.layout_adv_wraper);
                channelList.addHeaderView(topAdvertView);
            }
        } else {
            if (ChannelUtil.isMyHomeChannel(channel)) {
                placeholderAdapter = new AdMaterialAdapter(getActivity(), channel.getId());
                ((AdMaterialAdapter) placeholderAdapter).setMaterials(adMaterials);
            } else if (TextUtils.equals(ChannelId.finance.toString(), channel.getId())) {
                placeholderAdapter = new FinanceHeaderAdapter(getActivity(), channel.getId());
                ((FinanceHeaderAdapter) placeholderAdapter).setItems(new ArrayList<>());
            } else {
                placeholderAdapter = new StockPlaceholderAdapter(getActivity(), channel.getId());
                ((StockPlaceholderAdapter) placeholderAdapter).setStocks(stocks);
            }
            placeholderView.setAdapter(placeholderAdapter);
            // The same recorder tracks touches on the placeholder and later parses the ad URL for
            // my-home taps.
            AdClickPositionRecorder recorder = new AdClickPositionRecorder();
            recorder.recordTouchXY(placeholderView);
            placeholderView.setOnItemClick(new IfengPlaceholderView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, ViewGroup parent) {
                    // My-home taps report the ad click and let AdClickHandler2 handle the link.
                    // Otherwise the material's URL opens as a web ad page with geolocation on.
                    if (ChannelUtil.isMyHomeChannel(channel)) {
                        List<AdMaterial> adCrouseList = new ArrayList<>();
                        ItemModel itemAdapter = ((IfengPlaceholderView) parent).getAdapter();
                        if (itemAdapter instanceof AdMaterialAdapter) {
                            adCrouseList = ((AdMaterialAdapter) itemAdapter).getMaterials();
                        }
                        if (adCrouseList != null && !adCrouseList.isEmpty() && adCrouseList.size() > position) {
                            AdMaterial adMaterial = adCrouseList.get(position);
                            ChannelItemBean item = AdMaterialConverter.convert(adMaterial);
                            ChannelItemRenderUtil.reportAdClick(adMaterial.getAdAction().getAsync_click(), null,
                                    adMaterial.getAdId(), adMaterial.getPid(), null, channel.getId());
                            if (item != null && new AdClickHandler2().handle(getActivity(), item.getLink())) {
                                return;
                            }
                            Extension extension = new Extension();
                            extension.setType("web");
                            extension.getPageStatisticBean().setRef(channel.getId());
                            Bundle extras = new Bundle();
                            extras.putString("URL",
                                    recorder.parseAdUrl(adCrouseList.get(position).getAdAction().getUrl()));
                            extras.putBoolean("GEO_ENABLED", true);
                            extras.putBoolean("extra.com.ifeng.extra_url_isad", true);
                            IntentRouter.openWithExtras(getContext(), extension, 1, channel, extras);
                        }
                        return;
                    }
                    // Other channels open their entrance URL in AdDetailActivity, and block with
                    // no URL does nothing. A channel-specific statistic follows.
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("extra.com.ifeng.news2.channel", channel);
                    if (ChannelId.finance.toString().equals(channel.getId())) {
                        intent.putExtra("URL", Config.financeEntranceUrl);
                    } else if (ChannelId.hkstocks.toString().equals(channel.getId())) {
                        intent.putExtra("URL", Config.hkStocksEntranceUrl);
                    } else if (ChannelId.block.toString().equals(channel.getId())) {
                        if (TextUtils.isEmpty(Config.blockEntranceUrl)) {
                            return;
                        }
                        intent.putExtra("URL", Config.blockEntranceUrl);
                    }
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    if (ChannelId.finance.toString().equals(channel.getId())) {
                        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fnch).start();
                    } else if (ChannelId.hkstocks.toString().equals(channel.getId())) {
                        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.stocks_click)
                                .start();
                    } else if (ChannelId.block.toString().equals(channel.getId())) {
                        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fic_entrance)
                                .start();
                    }
                }
            });
            channelList.addHeaderView(placeholderView);
        }
        // Four containers are always added last, in this order. loadComplete fills the second-nav
        // and fast-message ones, and ListHeaderBinder the top and bottom ones.
        secondNavContainer = new FrameLayout(getActivity());
        channelList.addHeaderView(secondNavContainer);
        fastMessageContainer = new FrameLayout(getActivity());
        channelList.addHeaderView(fastMessageContainer);
        topContainer = new FrameLayout(getActivity());
        channelList.addHeaderView(topContainer);
        bottomContainer = new FrameLayout(getActivity());
        channelList.addHeaderView(bottomContainer);
    }

    public final boolean isMomentsChannel() {
        return channel != null && ChannelId.momentsnew.toString().equals(channel.getId());
    }

    public final void notifyVideoRefresh() {
        ChannelVideoController controller = videoController;
        if (controller != null) {
            controller.onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, channel == null ? "" : channel.getName() + "setUserVisibleHint:isVisibleToUser=" + isVisibleToUser);
        // The pull animation stops on every change. Becoming visible retries autoplay and the ad
        // animation and reloads moments if flagged. Becoming hidden pauses the splash animation
        // and the video and drops queued autoplay.
        pullAnimHelper.cancel();
        ItemModel headerAdapter = this.placeholderAdapter;
        if (headerAdapter != null && headerAdapter instanceof FinanceHeaderAdapter) {
            ((FinanceHeaderAdapter) headerAdapter).setFlipping(isVisibleToUser);
        }
        if (isVisibleToUser) {
            delayFindAndPlayFirstListItem();
            ChannelItemRenderUtil.playAdAnim(getActivity(), channelList);
            reloadMomentsIfNeeded();
        } else {
            Logger.debug(TAG, "setUserVisibleHint invisible");
            pauseSplashAnim();
            ChannelVideoController controller = videoController;
            if (controller != null) {
                controller.pause();
            }
            Handler handler = this.playHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    public final void addCheckNewsHeader() {
        checkHeaderView = View.inflate(getActivity(), R.layout.item_check_important_news_header, null);
        cityBar = checkHeaderView.findViewById(R.id.layout_region);
        switchCityView = (TextView) checkHeaderView.findViewById(R.id.switch_city);
        weatherView = (TextView) checkHeaderView.findViewById(R.id.weather);
        channelList.addHeaderView(checkHeaderView);
        switchCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                switchCity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final boolean isListEmpty() {
        return getItemList() == null || getItemList().isEmpty();
    }

    public final boolean shouldShowBottomPull() {
        boolean isSy = ChannelId.sy.toString().equals(channel.getId());
        boolean show = false;
        // Only on sy, when Config enables the hint and does not disable it, the hint has not been
        // marked as seen, and the privacy dialog was dismissed.
        if (isSy && Config.bottomPullEnabled && !Config.bottomPullDisabled
                && !SharedPrefs.getBoolean(getContext(), "has_show_bottom_pull", false)
                && SharedPrefs.getBoolean(getContext(), "has_dimiss_privacy_dialog", false)) {
            double remaining = getItemList().size() - 5;
            double upCount = autoUpCount;
            // Needs at least one auto-scroll row and autoUpCount rows beyond the first five. For
            // example, 20 rows and an autoUpCount of 3 give 15 ≥ 3, so the hint shows.
            if (remaining - upCount >= 0.0 && upCount >= 1.0) {
                show = true;
            }
        }
        return show;
    }

    /**
     * 显示下拉刷新的推荐提示
     */
    public final void updateRecommendHint() {
        // The tip comes from the first unit of type list.
        Iterator<ChannelListUnit> iterator = listUnits.iterator();
        ChannelListUnit.Tip tipInfo;
        while (true) {
            if (!iterator.hasNext()) {
                tipInfo = null;
                break;
            }
            ChannelListUnit sub = iterator.next();
            String type = sub.getType();
            if (!TextUtils.isEmpty(type) && "list".equals(type)) {
                tipInfo = sub.getTip();
                break;
            }
        }
        // Recommend channels inflate the hint header once. Its visibility changes only after
        // default loads: it shows when a tip exists, with the tip text or the drop-down message.
        if (ChannelUtil.isRecommendChannel(channel)) {
            if (recommendHintView == null) {
                recommendHintView = View.inflate(getActivity(), R.layout.text_item_recommend_hint, null);
                recommendHintContainer = recommendHintView.findViewById(R.id.ll_recom_hit_root);
                recommendHintText = (TextView) recommendHintView.findViewById(R.id.txt_recommend_hint);
                recommendIcon = (GalleryListRecyclingImageView) recommendHintView.findViewById(R.id.icon_recommend_icon);
                redEnvelopIcon = (ImageView) recommendHintView.findViewById(R.id.icon_red_envelop);
                channelList.removeHeaderView(recommendHintView);
                channelList.addHeaderView(recommendHintView);
                recommendHintContainer.setVisibility(View.GONE);
            }
            if ("default".equals(currentAction)) {
                if (tipInfo != null) {
                    recommendHintContainer.setVisibility(View.VISIBLE);
                    String zeroHint = getActivity().getResources().getString(R.string.drop_down_message);
                    recommendHintText.setText(!TextUtils.isEmpty(tipInfo.getText()) ? tipInfo.getText() : zeroHint);
                    if (!TextUtils.isEmpty(tipInfo.getIcon())) {
                        recommendIcon.setImageUrl(tipInfo.getIcon());
                    } else {
                        recommendIcon.setImageResource(R.drawable.tag_recommend_hint);
                    }
                } else {
                    recommendHintContainer.setVisibility(View.GONE);
                }
            }
        } else {
            View container = recommendHintContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isRecommendPosEnabled() {
        // Off for no-recommend, short-video and moments channels.
        return channel != null && !ChannelUtil.isNoRecommendChannel(channel)
                && !ChannelUtil.isShortVideoChannel(channel) && !isMomentsChannel();
    }

    public void showBottomPull() {
        // Marked as shown at once and faded in after one second. After 1.5s, the list
        // smooth-scrolls autoUpCount rows past the headers (one fewer with a focus header), and
        // the hint hides after autoUpCount × 950ms; 3 rows give 2850ms.
        if (shouldShowBottomPull() && isAdded()) {
            SharedPrefs.putBoolean(getContext(), "has_show_bottom_pull", Boolean.TRUE);
            animateBottomPull(1, 0, 1000L, View.VISIBLE);
            delayHandler.postDelayed(() -> {
                UniversalRecyclerView list = channelList;
                if (list != null) {
                    int headerViewCount = list.getHeaderViewsCount();
                    int upCount = (int) autoUpCount;
                    int targetCount = hasFocusHot ? upCount - 1 : upCount;
                    channelList.post(() -> channelList.smoothScrollToPosition(headerViewCount + targetCount - 1));
                    animateBottomPull(0, 1, (int) autoUpCount * 950, View.GONE);
                }
            }, 1500L);
        }
    }

    @Override
    public void scrollToNextItem(BaseChannelVideoViewHolder holder) {
        // 500ms later, the first video child below the current one is scrolled by its top minus
        // half its height and then played.
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                int indexOfChild = channelList.indexOfChild(itemView);
                Logger.debug(TAG + "--CustomMediaPlayer", "scrollToNextItem:" + indexOfChild);
                int nextIndex = indexOfChild + 1;
                playHandler.postDelayed(() -> {
                    for (int i = nextIndex; i < channelList.getChildCount(); i++) {
                        View childAt = channelList.getChildAt(i);
                        if (childAt != null) {
                            RecyclerView.ViewHolder childViewHolder = channelList.getChildViewHolder(childAt);
                            if (childViewHolder instanceof BaseChannelVideoViewHolder) {
                                BaseChannelVideoViewHolder videoHolder = (BaseChannelVideoViewHolder) childViewHolder;
                                if (videoHolder.playerLayout != null) {
                                    channelList.smoothScrollBy(0, childAt.getTop() - childAt.getHeight() / 2);
                                    ChannelVideoController controller = videoController;
                                    if (controller != null) {
                                        controller.play(videoHolder);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }, 500L);
            }
        }
    }

    /**
     * 把置顶条目合并到列表头部
     */
    public final void mergeTopItems(@NonNull String action, int listUnitIndex, int topIndex) {
        if ("up".equals(action)) {
            return;
        }
        // For default and down loads, top rows are put in front of the list unit's items; up loads
        // handle top rows in collateListItems.
        if (listUnitIndex >= 0 && topIndex >= 0) {
            ChannelListUnit topUnit = listUnits.get(topIndex);
            ChannelListUnit listUnit = listUnits.get(listUnitIndex);
            if (topUnit != null && topUnit.getItem() != null && !topUnit.getItem().isEmpty()) {
                listUnit.getItem().addAll(0, topUnit.getItem());
            }
        }
    }

    public final boolean isSyChannel() {
        return channel != null && ChannelId.sy.toString().equals(channel.getId());
    }

    public final boolean showIconDownParticle() {
        // True only when the list unit has a particle with a thumbnail and the ads layout exists.
        // loadComplete then skips the lower-right ad, and pullAnimHelper gets this method as its
        // callback.
        ChannelListUnit bottomUnit = findListUnit();
        if (bottomUnit == null) {
            return false;
        }
        ChannelItemBean displayBean = bottomUnit.getIconDownParticle();
        if (displayBean != null && !TextUtils.isEmpty(displayBean.getThumbnail())) {
            ensureAdsLayout();
            IfengAdsLayout layout = this.adsLayout;
            if (layout != null) {
                layout.showIconParticle(displayBean, channel, true);
                return true;
            }
        }
        return false;
    }

    public final void addItemsToAdapter(String action, ArrayList<ChannelItemBean> items) {
        // Up batches go to the end. Other batches go to the top and restyle the header bottom
        // line.
        if ("up".equals(action)) {
            adapter.appendItems(items);
        } else {
            adapter.insertItems(0, items);
            updateHeaderBottomLine();
        }
    }

    public final boolean isAdIntervalEnabled() {
        return insertAdInterval > 0;
    }

    public final void showImportantNews() {
        // Only on recommend channels after a down refresh, with the check-news flag set.
        if (!noDownRefresh && showCheckNews && ChannelUtil.isRecommendChannel(channel)) {
            String tag = importantNewsView.getTag() == null ? TAG_ANIMATION_STOP : (String) importantNewsView.getTag();
            if (importantNewsView.getVisibility() != View.VISIBLE && !TextUtils.equals(tag, TAG_ANIMATION_ING)
                    && importantNewsView.getVisibility() != View.VISIBLE) {
                importantNewsView.setVisibility(View.VISIBLE);
                // The editor hint's bottom margin grows from 0 to a twentieth of the list height
                // plus the tab-bar height minus 8dp, over 300ms. Reaching the end resets the tag
                // to stop.
                int maxMargin = channelList.getHeight() / 20 + getActivity().getResources()
                        .getDimensionPixelOffset(R.dimen.tab_menu_part_height)
                        - ScreenUtil.dip2px(getActivity(), 8.0F);
                ValueAnimator va = ValueAnimator.ofInt(0, maxMargin);
                va.setInterpolator(new AccelerateDecelerateInterpolator());
                va.setDuration(300L);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int temp = (Integer) animation.getAnimatedValue();
                        LinearLayout.LayoutParams tempLayoutParams = (LinearLayout.LayoutParams) findEditorView
                                .getLayoutParams();
                        tempLayoutParams.bottomMargin = temp;
                        findEditorView.setLayoutParams(tempLayoutParams);
                        if (temp == maxMargin) {
                            importantNewsView.setTag(TAG_ANIMATION_STOP);
                        }
                    }
                });
                importantNewsView.setTag(TAG_ANIMATION_ING);
                va.start();
                // The 3-second hide timer starts along with the show.
                scheduleHideCheckNews();
            }
        }
    }

    /**
     * 视频播放过半时在其后插入一条相关视频
     */
    @Override
    public void onPlayProgress(VideoInfo info, long position, long duration) {
        // Once per reset, when playback passes half the duration, the row whose link URL equals
        // the video id is found and the row after it is examined.
        if (!insertRelativeLoading && position > duration / 2L) {
            insertRelativeLoading = true;
            ChannelItemBean current = null;
            ChannelItemBean next = null;
            int insertPosition = 0;
            if (adapter != null && adapter.getItems() != null) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (info != null && info.getId() != null && ((ChannelItemBean) adapter.getItem(i)).getLink() != null
                            && info.getId().equals(((ChannelItemBean) adapter.getItem(i)).getLink().getUrl())) {
                        current = (ChannelItemBean) adapter.getItem(i);
                        int nextIndex = i + 1;
                        if (nextIndex < adapter.getItems().size()) {
                            next = (ChannelItemBean) adapter.getItem(nextIndex);
                            insertPosition = nextIndex;
                        }
                        break;
                    }
                }
            }
            // A request is sent only when this row has not had an insert yet and the next row is
            // not itself an insert. The row is marked first so later calls skip it.
            if (current != null && !current.isInserted() && (next == null || !next.isInsert())) {
                current.setInserted(true);
                String url = buildRelativeVideoUrl(Config.relativeVideoUrl, info.getId());
                int insertIndex = insertPosition;
                DataRequest relativeRequest = new DataRequest<>(url, new LoadCallback<VideoRelativeBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, VideoRelativeBean> request) {
                        Logger.debug(TAG, "downInsertRelativeVideo loadComplete");
                        if (isAdded() && request.getResult() != null) {
                            VideoRelativeBean relativeBean = request.getResult();
                            if (relativeBean != null && relativeBean.getRelativeVideoInfo() != null
                                    && relativeBean.getRelativeVideoInfo().size() > 0) {
                                ChannelItemBean insertBean = relativeBean.getRelativeVideoInfo().get(0);
                                insertBean.setInsert(true);
                                // When the playing row is last, the insert index stays 0 and
                                // addItem is used instead of inserting at a position.
                                if (insertIndex == 0) {
                                    adapter.addItem(insertBean);
                                } else {
                                    adapter.insertItem(insertBean, insertIndex);
                                }
                            }
                            if (listUnits != null && !listUnits.isEmpty()) {
                                int listIndex = -1;
                                for (int i = listUnits.size() - 1; i >= 0; i--) {
                                    ChannelListUnit unit = listUnits.get(i);
                                    if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                                        listIndex = i;
                                        break;
                                    }
                                }
                                if (listIndex >= 0) {
                                    saveListToCache("default", listIndex, -1);
                                }
                            }
                        }
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, VideoRelativeBean> request) {
                        Logger.debug(TAG, "downInsertRelativeVideo loadFail");
                        // A failed request re-arms the insert for the next progress call.
                        insertRelativeLoading = false;
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, VideoRelativeBean> request) {
                        Logger.debug(TAG, "downInsertRelativeVideo postExecut");
                    }
                }, VideoRelativeBean.class, new BeanParsers.VideoRelativeParser(), DataRequest.LOAD_NETWORK);
                IfengNewsApp.getRequestQueue().add(relativeRequest);
            }
        }
    }

    public final void autoJumpChannel(ChannelListUnit unit) {
        // Switches the news fragment to the channel id the list unit names, only while that
        // fragment is the main activity's current tab.
        if (getActivity() instanceof IfengTabMainActivity && unit != null
                && !TextUtils.isEmpty(unit.getAutoJumpChannelID())) {
            IfengTabMainActivity mainActivity = (IfengTabMainActivity) getActivity();
            if (mainActivity.getCurrentFragment() instanceof IfengNewsFragment) {
                ((IfengNewsFragment) mainActivity.getCurrentFragment()).switchToChannel(unit.getAutoJumpChannelID());
            }
        }
    }

    public final boolean isScrollOver(RecyclerView recyclerView, int scrollDistance, float maxRate) {
        if (recyclerView == null) {
            return false;
        }
        // Compares the distance with a share of the list height. With a height of 2000, 350px is
        // 0.175: over 0.15 but not over 0.2.
        return (float) Math.abs(scrollDistance) / recyclerView.getHeight() > maxRate;
    }

    public final void showLowerRightAd() {
        MainLinkSplashAdAnimController controller = splashAnimController;
        // Skipped while the splash controller blocks it. After showing, the ads layout is handed
        // to the splash controller.
        if (controller != null && controller.isLowerRightBlocked()) {
            return;
        }
        ChannelListUnit bottomItem = findListUnit();
        if (bottomItem == null) {
            return;
        }
        LowerRightAdDataBean lowRightAd = bottomItem.getLowerRightAdData();
        if (lowRightAd != null) {
            ensureAdsLayout();
            IfengAdsLayout layout = this.adsLayout;
            if (layout != null) {
                layout.showLowerRightAd(lowRightAd, channel);
                MainLinkSplashAdAnimController animController = splashAnimController;
                if (animController != null) {
                    animController.attachAdsLayout(this.adsLayout);
                }
            }
        }
    }

    public final String getRequestUrl(@NonNull String action) {
        // Also the list-cache key for the default list while cacheKey is empty. It includes
        // dailyOpenNum and lastTotalDoc, so it changes when they do.
        return buildChannelUrl(action, false, null);
    }

    public final void handleScrollDistance(RecyclerView recyclerView, int dy, int scrollOffset) {
        // Upward swipes past 15% of the list height hide the important-news button. Downward ones
        // past 20% show it while the scrolled offset is within maxScrollDistance. Both sums reset
        // when the list goes idle.
        if (dy > 0) {
            if (isScrollOver(recyclerView, scrollDistanceUp += dy, 0.15F)) {
                updateImportantNewsButton(true);
            }
        } else if (isScrollOver(recyclerView, scrollDistanceDown += dy, 0.2F) && scrollOffset <= maxScrollDistance) {
            updateImportantNewsButton(false);
        }
    }

    public final void updateRecommendHintVisibility() {
        // On recommend channels, the hint text and icon show only while a focus header is enabled;
        // hiding them also hides the red envelope icon.
        if (channel != null && ChannelUtil.isRecommendChannel(channel)) {
            BaseChannelHeaderView header = focusView;
            if (header != null && recommendHintText != null) {
                if (header.isHeaderEnabled()) {
                    recommendHintText.setVisibility(View.VISIBLE);
                    recommendIcon.setVisibility(View.VISIBLE);
                } else {
                    recommendHintText.setVisibility(View.GONE);
                    recommendIcon.setVisibility(View.GONE);
                    redEnvelopIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public final String buildRelativeVideoUrl(String url, String videoId) {
        // The URL template takes the video id through String.format. The joiner is chosen from the
        // unformatted template, then onlyVideo=true, size=1 and empty title and lastId are
        // appended.
        String formatted = String.format(url, videoId);
        StringBuilder builder = new StringBuilder(formatted);
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        return UrlUtil.buildUrl(builder.append("onlyVideo=").append(true).append("&size=").append(1)
                .append("&title=").append("").append("&lastId=").append("").toString());
    }

    public final void showRegion() {
        // Shows the city bar. On channels other than my-home, it shows the chosen city or the
        // default city text.
        if (!isAdded()) {
            return;
        }
        cityBar.setVisibility(View.VISIBLE);
        if (!ChannelUtil.isMyHomeChannel(channel)) {
            if (TextUtils.isEmpty(channel.getChoicename())) {
                switchCityView.setText(getResources().getString(R.string.city_default));
            } else {
                switchCityView.setText(channel.getChoicename());
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * 记录列表条目的高度和位置，用于计算滑动距离
     */
    public class ChildMetrics {
        /**
         * Height and top, in pixels, of the child last seen at that adapter position.
         */
        public int height = 0;
        public int top = 0;
    }

    /**
     * One deferred load step, run by releasePendingLoader when a preload ends.
     */
    public interface PendingLoad {
        void execute();
    }
}
