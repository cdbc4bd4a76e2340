/*
 * Runs one news channel's feed list. It builds the list and its channel-specific header views,
 * requests channel pages through DataRequest, cleans and binds the returned ChannelListUnits, and
 * drives feed video autoplay and the sliding lower-right ad. Loads start from loadPage,
 * pullDownRefresh, onRefresh or loadOnline and go into the request queue. postExecut filters each
 * result, and loadComplete binds the page 1 headers, the refresh tip and, through the base class,
 * the list items. The fields listUnits, the adapter and the header views are shared by the scroll
 * listener, item feedback, video callbacks and loaders. initViews must run before any load because
 * it creates the list, adapter and headers that most later steps use, and onDestroy tears them
 * down and nulls mainHandler and recyclerList.
 */
package com.tortemex.news2.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.adapter.TwoSesAdapter;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.splash.anim.main.MainLinkSplashAdAnimController;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DateAndWeatherBean;
import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelativeBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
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
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.IfengAdsLayout;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AdClickHandler2;
import unnamed.AdConfig;
import unnamed.AdMaterialAdapter;
import unnamed.AdMaterialConverter;
import unnamed.BaseChannelPresenter;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.BlockChainLoader;
import unnamed.BottomLineUtil;
import unnamed.ChannelCacheConfig;
import unnamed.ChannelDataHelper;
import unnamed.ChannelFragmentCallback;
import unnamed.ChannelItemCache;
import unnamed.ChannelListListener;
import unnamed.ChannelScrollListener;
import unnamed.ChannelUtil;
import unnamed.DataRequest;
import unnamed.DeviceUtil2;
import unnamed.EmptyUtils;
import unnamed.EventPoster;
import unnamed.FinanceHeaderAdapter;
import unnamed.FinanceSecondaryHelper;
import unnamed.HkStocksLoader;
import unnamed.ImageLoader2;
import unnamed.ImageRequest2;
import unnamed.IntentRouter;
import unnamed.ItemMetricsHolder;
import unnamed.ItemModel;
import unnamed.ItemShowTypeHelper;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.NetworkClient;
import unnamed.NetworkUtil;
import unnamed.PageParser;
import unnamed.ResponseParser;
import unnamed.ScreenUtil;
import unnamed.StockPlaceholderAdapter;
import unnamed.TopicSecondaryHelper;
import unnamed.UrlUtil;
import unnamed.VideoTypeUtil;
import unnamed.ViewLineUtil;
import unnamed.ViewUtils;

/**
 * Serves as the pull-refresh listener, item click callback, channel scroll and video callback, ad
 * content click listener and fragment callback for its own list. initList registers most of these
 * roles on the list, and the key event role is registered on the activity in onCreate.
 */
@NBSInstrumented
public class NormalChannelFragment extends IfengListLoadableFragment<ChannelListUnits> implements
        PullRefreshRecyclerView.OnRefreshListener, RecyclerOnItemClickListener.ItemClickCallback, ChannelScrollListener,
        IfengAdsLayout.ContentClickListener, ChannelFragmentCallback {

    public static final String TAG = NormalChannelFragment.class.getSimpleName();

    /**
     * Process-wide countdown read by getPreloadDelay. The first call in the process returns 1 and
     * drops it to 0, and every later call from any instance returns 0.
     */
    public static int STATIC_INC = 1;
    /**
     * Shared by all instances, so getRequestId hands out 1, 2, 3 and so on across the whole
     * process, not per fragment.
     */
    public static int nextRequestId = 1;

    public Channel channel;
    public ChannelRecyclerList recyclerList;
    public IfengSlideView slideView;
    public ChannelRecyclerAdapter channelAdapter;
    public LoadingOrRetryView loadingView;
    public TwoSesAdapter twoSesAdapter;
    public IfengAdsLayout adsLayout;
    public IfengPlaceholderView placeholderView;
    /**
     * Down ad taken from unit 0 of a network result, kept only when it has a thumbnail.
     * loadComplete shows it in the list header on page 1 when AdConfig.headerAdEnabled is set.
     */
    public ChannelItemBean downAdItem;
    /**
     * Loading info taken from unit 0 of a network result. postExecut replaces it only when a new
     * one arrives, so an older value survives results that carry none.
     */
    public ChannelItemBean loadingInfoItem;
    public RelativeLayout twoSesHeaderLayout;
    /**
     * Adapter behind placeholderView. addHeaderViews creates it only for finance, block, hkstocks
     * and local channels, so it stays null for every other channel. It is passed to the header
     * loaders.
     */
    public ItemModel extraAdapter;
    /**
     * Header frame that holds the short news cards and the secondary navigation. addHeaderViews or
     * bindSecondNav creates it, whichever runs first, and the other reuses it.
     */
    public FrameLayout topContainer;
    public NormalHeadView normalHeadView;
    public FrameLayout fastMessageContainer;
    public FastMessageHeader fastMessageHeader;
    public View shortNewsView;
    public Args args;
    public TextView weatherView;
    public View rootView;
    /**
     * Created in initViews only for main link channels. While it animates, loadLowerRightAd does
     * nothing, and releaseSplashAnim nulls it.
     */
    public MainLinkSplashAdAnimController splashAnimController;
    public View regionView;
    public BaseVideoPlayHelper videoPlayHelper;
    /**
     * Last-total-doc marker copied from the latest 'list' unit in loadComplete.
     * buildRelatedVideoUrl appends it to related-video requests when it is non-empty.
     */
    public String lastTotalDoc;
    public RecyclerOnItemClickListener itemClickListener;

    /**
     * 是否插入了全屏视频
     */
    public boolean insertFullVideoShown;
    /**
     * Set on the first pull refresh or the first load of a page above 1. Only the flip from false
     * also sets IfengNewsFragment.pageSwitching; later loads leave both alone.
     */
    public boolean hasRefreshed = false;
    /**
     * Tracks whether the slide head is shown. loadComplete compares it with the page's
     * isHasHeadView to decide whether headers are shown, hidden or moved.
     */
    public boolean headViewAdded = false;
    /**
     * Latest parsed result. postExecut stores the request result here and loadComplete stores it
     * again; findListUnit and the ad loaders read it.
     */
    public ChannelListUnits listUnits = new ChannelListUnits();
    public List<AdMaterial> adMaterials = new ArrayList<AdMaterial>();
    public ArrayList<Stock> stocks = new ArrayList<Stock>();
    /**
     * Main-thread handler for the ad slide-back, the refresh tip reset, the delayed refresh
     * decision and ad animations. loadComplete clears every pending task on it before showing a
     * tip, which also drops a queued slide-back, and onDestroy clears it and sets it to null.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps an adapter position to ItemMetrics for whichever item was first visible on some scroll
     * callback. getScrollOffset sums these heights, so a position that was never first visible
     * adds nothing to the offset.
     */
    public SparseArray itemMetricsMap = new SparseArray<>(0);
    /**
     * Updated from the list on every onScrolled call and read by getScrollOffset.
     */
    public int firstVisiblePosition = 0;
    /**
     * Drives the header ad shown during a refresh. It is prepared from network page 1, animated on
     * refresh, and cancelled on visibility changes, in hideAds and on destroy.
     */
    public ItemMetricsHolder headerAdHelper = new ItemMetricsHolder();
    /**
     * True between onPause and onResume. The delayed autoplay checks it, so a timer that fires
     * while paused plays nothing.
     */
    public boolean isOnPause = false;
    /**
     * Set on each load from listConfig.forbidDown equal to "1". It turns off pull refresh on the
     * list and keeps pullDownRefresh from showing the refresh header, but the reload itself still
     * runs.
     */
    public boolean forbidDown = false;
    /**
     * Holds delayed autoplay and next-video scroll tasks. delayFindAndPlayFirstListItem and a
     * hidden fragment clear all of them, so only the newest delayed task can survive.
     */
    public Handler delayHandler = new Handler();
    /**
     * Handles exposure recording, autoplay on stop, the sliding lower-right ad, scroll offset
     * tracking and scroll-depth statistics. It is added in initList and removed in onDestroy.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public long lastIdleTime; // 最后一次停止滚动的时间戳
        // True while the ad sits in its normal place. It turns false on the first downward scroll
        // so the slide-out runs once, and the delayed runnable sets it back.
        public boolean adsAtRest = true;
        // Used both as the slide-back delay after scrolling stops and as the window in which a new
        // drag or fling cancels that pending slide-back.
        public int delayMillis = 1800;
        // 广告位移出后延时移回原位
        public Runnable animationRunnable = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Animates only after a slide-out has happened, so an idle without a downward
                // scroll before it does not move the ad.
                if (!adsAtRest) {
                    adsAtRest = true;
                    if (adsLayout != null && adsLayout.isAdShowing() && adsLayout.getAdsLayout() != null) {
                        int dimen = getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                        // Starts offset by half the ad width plus 6dp, the distance the slide-out
                        // moved it, and ends at 0; fillAfter keeps the final position. For
                        // example, a 120px ad with 6dp at 18px starts 78px to the right.
                        TranslateAnimation animation = new TranslateAnimation(adsLayout.getAdsWidth() / 2 + dimen, 0.0F, 0.0F, 0.0F);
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
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.d("onScrollStateChanged", "SCROLL_STATE_IDLE");
                    // Exposure is recorded at every stop, whatever the header state.
                    StatisticUtil.recordListExposure(ChannelItemBean.class, recyclerList);
                    // Autoplay and the ad animation run on stop unless the header state reads 5.
                    // stopScroll halts any leftover motion first, so the visible children are
                    // final when the video candidate is picked.
                    if (recyclerList.getHeaderState() != 5) {
                        recyclerView.stopScroll();
                        findAndPlayFirstListItem();
                        ChannelItemRenderUtil.playAdAnim(getActivity(), recyclerList);
                    }
                    lastIdleTime = System.currentTimeMillis(); // 更新停止滚动时间
                    //延时返回位置动画
                    mainHandler.postDelayed(animationRunnable, delayMillis);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (scrollCallback != null) {
                        scrollCallback.onScrollStart();
                    }
                    // 检查距离上一次停止滚动的时间是否小于阈值
                    if (System.currentTimeMillis() - lastIdleTime < delayMillis) {
                        mainHandler.removeCallbacks(animationRunnable);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // 检查距离上一次停止滚动的时间是否小于阈值
                    if (System.currentTimeMillis() - lastIdleTime < delayMillis) {
                        mainHandler.removeCallbacks(animationRunnable);
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a downward scroll (positive dy) while the ad is at rest slides it out, to the
            // right by half its width plus 6dp. Upward scrolls leave it where it is.
            if (dy > 0 && adsAtRest) {
                adsAtRest = false;
                if (adsLayout != null && adsLayout.isAdShowing() && adsLayout.getAdsLayout() != null) {
                    int dimen = getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                    TranslateAnimation animation = new TranslateAnimation(0.0F, adsLayout.getAdsWidth() / 2 + dimen, 0.0F, 0.0F);
                    animation.setDuration(400L);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setFillAfter(true);
                    adsLayout.getAdsLayout().startAnimation(animation);
                }
            }
            // The video controller is told about any vertical movement, with the list height, so
            // it can react to the playing item leaving view.
            if (dy != 0 && videoController != null) {
                videoController.onListScrolled(recyclerView.getMeasuredHeight());
            }

            // The local shadows the field, which is assigned just below so that getScrollOffset
            // can read it.
            int firstVisiblePosition = recyclerList.getFirstVisiblePosition();
            recyclerList.getVisibleItemCount();
            NormalChannelFragment.this.firstVisiblePosition = firstVisiblePosition;

            // Records the height and top of the first visible child under its adapter position.
            // SparseArray.append on an existing key replaces the stored value.
            View childAt = recyclerView.getChildAt(0);
            if (childAt != null) {
                ItemMetrics metrics = (ItemMetrics) itemMetricsMap.get(firstVisiblePosition);
                if (metrics == null) {
                    metrics = new ItemMetrics();
                }
                metrics.height = childAt.getHeight();
                metrics.top = childAt.getTop();
                itemMetricsMap.append(firstVisiblePosition, metrics);

                // Once the estimated offset reaches a quarter of the screen height, the H5 ad
                // layer is hidden. On a 1920px screen the threshold is 480px.
                if (getScrollOffset() >= (ScreenUtil.getScreenHeight(getActivity()) / 4)) {
                    hideAdsH5Layer();
                }
            }

            // Five items count as one page for depth statistics, so first visible positions 0 to 4
            // give page 1 and position 12 gives page 3.
            scrollPage = firstVisiblePosition / 5 + 1;
            if (channel != null) {
                StatisticUtil.recordScrollDepth(channel, channel.getId(), scrollPage);
            }
        }

    };
    /**
     * Set when a related-video request starts for the playing video. Only a failed request or
     * resetVideoFlags clears it, so at most one insertion runs between resets.
     */
    public boolean relatedVideoLoading = false;
    /**
     * Feedback from list items. A delete action removes the item or one child of a group item, a
     * scroll-to-position action retries autoplay, and other action ids are ignored.
     */
    public BaseChannelPresenter.FeedbackParams itemActionListener = new BaseChannelPresenter.FeedbackParams() {
        @Override
        public void onAction(int actionId, int position, Object data) {
            // Data that cannot be turned into a ChannelItemBean is ignored.
            ChannelItemBean bean = BeanUtil.toChannelItem(data);
            if (bean == null) {
                return;
            }
            if (actionId != R.id.del_click) {
                if (actionId == R.id.scroll_to_position) {
                    findAndPlayFirstListItem();
                }
                return;
            }
            List<ChannelItemBean> list = getListItems();
            if (list == null || list.isEmpty()) {
                return;
            }
            // 被删除的是整条还是组合条目中的一项
            int index = -1;
            boolean removedFromGroup = false;
            // Top-level items are matched by identity. Otherwise the item's news list is searched,
            // or its relation list when the news list is empty, and the first list that removes
            // the bean ends the search. Deleting one of two news children keeps the group and
            // refreshes the whole adapter; deleting the only remaining child removes the whole
            // group at its index.
            for (int i = 0; i < list.size(); i++) {
                ChannelItemBean item = list.get(i);
                if (bean == item) {
                    index = i;
                    break;
                }
                List<ChannelItemBean> children = null;
                if (!item.getNewsList().isEmpty()) {
                    children = item.getNewsList();
                } else if (!item.getRelation().isEmpty()) {
                    children = item.getRelation();
                }
                if (children != null && children.remove(bean)) {
                    if (children.isEmpty()) {
                        index = i;
                    } else {
                        removedFromGroup = true;
                    }
                    break;
                }
            }
            if (index == -1 && !removedFromGroup) {
                return;
            }
            // The video controller hears of the removal before the adapter changes, so a playing
            // deleted item can be handled first.
            if (videoController != null) {
                videoController.onItemRemoved(bean);
            }
            if (index != -1) {
                channelAdapter.removeItemAt(index);
            } else {
                channelAdapter.notifyDataSetChanged();
            }
            // Bottom lines are recomputed because the first item sets the header line style and
            // may have changed. The item is also dropped from the channel cache and reported as
            // deleted by its document id.
            updateBottomLines();
            ChannelItemCache.removeItem(bean, channel);
            onItemDeleted(bean.getDocumentId());
        }
    };

    public NormalChannelFragment() {
        new HashMap<>();
    }

    /**
     * Needs an item with a thumbnail and a header view; otherwise the header is unchanged. The
     * header view is cast to HeaderView, so the list's first header must be one.
     */
    public final void showHeaderAd(ChannelItemBean commonHeaderAd) {
        if (commonHeaderAd == null) {
            return;
        }
        if (TextUtils.isEmpty(commonHeaderAd.getThumbnail()))
            return;

        if (recyclerList.getHeaderView() != null) {
            HeaderView headerView = (HeaderView) recyclerList.getHeaderView();
            headerView.showAd(commonHeaderAd, channel);
        }
    }

    /**
     * Only the sy channel shows loading info. The channel id is read first, so channel must be set
     * before this is called.
     */
    public final void showLoadingInfo(ChannelItemBean loadingInfoItem) {
        if (ChannelId.sy.toString().equals(channel.getId()) && loadingInfoItem != null
                && recyclerList.getHeaderView() != null) {
            HeaderView headerView = (HeaderView) recyclerList.getHeaderView();
            headerView.showLoadingInfo(loadingInfoItem, channel);
        }
    }

    /**
     * Only big-image preview holders have a setting tip; other holder types are left as they are.
     */
    @Override
    public void hidePreviewTip(BaseChannelVideoViewHolder vh) {
        if (vh instanceof BigImgPreviewVideoViewHolder) {
            ((BigImgPreviewVideoViewHolder) vh).settingTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the two-card short news strip on each page 1 load. The old strip is removed first,
     * the last unit typed shortnews supplies the items, and only its first two items are shown.
     * With fewer than two items the strip stays removed.
     */
    public final void bindShortNews(ChannelListUnits units, Context context) {
        if (shortNewsView != null) {
            topContainer.removeView(shortNewsView);
        }
        int shortNewsIdx = -1;
        // Searched from the end, so the last shortnews unit wins when several exist.
        for (int idx = units.size() - 1; idx >= 0; idx--) {
            ChannelListUnit unit = units.get(idx);
            if (unit != null && "shortnews".equalsIgnoreCase(unit.getType())) {
                shortNewsIdx = idx;
                break;
            }
        }
        if (shortNewsIdx == -1) {
            return;
        }
        ArrayList<ChannelItemBean> list = units.get(shortNewsIdx).getItem();
        if (list == null || list.size() < 2) {
            shortNewsView = null;
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.short_news_layout, topContainer, false);
        ImageView leftImg = (ImageView) view.findViewById(R.id.short_news_left_img);
        ImageView rightImg = (ImageView) view.findViewById(R.id.short_news_right_img);
        TextView leftTopText = (TextView) view.findViewById(R.id.short_news_left_top_text);
        TextView leftBottomText = (TextView) view.findViewById(R.id.short_news_left_bottom_text);
        TextView rightTopText = (TextView) view.findViewById(R.id.short_news_right_top_text);
        TextView rightBottomText = (TextView) view.findViewById(R.id.short_news_right_bottom_text);
        RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
        RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        final ChannelItemBean leftItem = list.get(0);
        final ChannelItemBean rightItem = list.get(1);
        // A card without a thumbnail hides its image view instead of loading an empty path.
        if (TextUtils.isEmpty(leftItem.getThumbnail())) {
            leftImg.setVisibility(View.GONE);
        } else {
            ImageRequest2.Builder builder = new ImageRequest2.Builder<>(getContext(), leftItem.getThumbnail());
            builder.setImageView(leftImg);
            ImageLoader2.load(builder.build());
            leftImg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(rightItem.getThumbnail())) {
            rightImg.setVisibility(View.GONE);
        } else {
            ImageRequest2.Builder builder = new ImageRequest2.Builder<>(getContext(), rightItem.getThumbnail());
            builder.setImageView(rightImg);
            ImageLoader2.load(builder.build());
            rightImg.setVisibility(View.VISIBLE);
        }
        leftBottomText.setText(leftItem.getTitle());
        rightBottomText.setText(rightItem.getTitle());
        leftTopText.setText(leftItem.getIntro());
        rightTopText.setText(rightItem.getIntro());
        // Both cards set the same page statistics: reftype, recommend token, show type, tag t41,
        // source, and the item's page ref when it has one. Only the right card also passes the
        // is-ad extra.
        leftLayout.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            Extension link = leftItem.getLink();
            // A card without a link does nothing on click, but the instrumentation exit still
            // runs.
            if (link == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
            pageStatisticBean.setReftype(ChannelItemRenderUtil.convertReftype(leftItem.getReftype()));
            pageStatisticBean.setRecomToken(leftItem.getRecomToken());
            pageStatisticBean.setShowtype(ItemShowTypeHelper.getShowType(leftItem));
            pageStatisticBean.setTag(StatisticUtil.TagId.t41.toString());
            pageStatisticBean.setSrc(ItemShowTypeHelper.getSrc(leftItem));
            if (!TextUtils.isEmpty(leftItem.getPageRef())) {
                pageStatisticBean.setRef(leftItem.getPageRef());
            }
            IntentRouter.open(context, link, 1, channel);
            NBSActionInstrumentation.onClickEventExit();
        });
        rightLayout.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            Extension link = rightItem.getLink();
            if (link == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
            pageStatisticBean.setReftype(ChannelItemRenderUtil.convertReftype(rightItem.getReftype()));
            pageStatisticBean.setRecomToken(rightItem.getRecomToken());
            pageStatisticBean.setShowtype(ItemShowTypeHelper.getShowType(rightItem));
            pageStatisticBean.setTag(StatisticUtil.TagId.t41.toString());
            pageStatisticBean.setSrc(ItemShowTypeHelper.getSrc(rightItem));
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(rightItem.getPageRef())) {
                pageStatisticBean.setRef(rightItem.getPageRef());
            }
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", rightItem.isAd());

            IntentRouter.openWithExtras(context, link, 1, channel, bundle);
            NBSActionInstrumentation.onClickEventExit();
        });
        // The view is kept so the next call can remove it from topContainer before adding a new
        // one.
        shortNewsView = view;
        topContainer.addView(view);
        // Exposure positions "1_0" and "1_1" are the left and right cards. A card without a link
        // is reported with no page type.
        NormalExposure.newNormalExposure().addDocID(leftItem.getStaticId()).addPosition("1_0").addChannelStatistic(channel.getId()).addEditorType(leftItem.getReftype()).addRecomToken(leftItem.getRecomToken()).addSimid(leftItem.getSimId()).addSrc(ItemShowTypeHelper.getSrc(leftItem)).addShowtype(ItemShowTypeHelper.getShowType(leftItem)).addPayload(leftItem.getPayload()).addPagetype(leftItem.getLink() != null ? ItemShowTypeHelper.getPageType(leftItem.getLink().getType()) : null).start();
        NormalExposure.newNormalExposure().addDocID(rightItem.getStaticId()).addPosition("1_1").addChannelStatistic(channel.getId()).addEditorType(rightItem.getReftype()).addRecomToken(rightItem.getRecomToken()).addSimid(rightItem.getSimId()).addSrc(ItemShowTypeHelper.getSrc(rightItem)).addShowtype(ItemShowTypeHelper.getShowType(rightItem)).addPayload(rightItem.getPayload()).addPagetype(rightItem.getLink() != null ? ItemShowTypeHelper.getPageType(rightItem.getLink().getType()) : null).start();
    }

    /**
     * Works only for the twoses channel. The last unit with list id NAVTWOSES feeds the horizontal
     * header adapter made in addHeaderViews; with no such unit, the adapter keeps its earlier
     * items.
     */
    public final void bindTwoSes(ChannelListUnits units) {
        if (ChannelId.twoses.toString().equals(channel.getId())) {
            ChannelListUnit twoses = null;
            for (ChannelListUnit unit : units) {
                if (unit.getListId().equals("NAVTWOSES")) {
                    twoses = unit;
                }
            }
            if (twoses == null) return;
            twoSesAdapter.setItems(twoses.getItem());
        }
    }

    /**
     * Puts every header's bottom line back to its neutral state, so that updateBottomLines can
     * style only the header sitting just above the list.
     */
    public final void resetBottomLines() {
        if (normalHeadView != null) {
            normalHeadView.applyThinBottomLine();
        }

        if (fastMessageHeader != null) {
            fastMessageHeader.resetBottomLineStyle();
        }

        if (regionView != null) {
            View bottomDividerView = regionView.findViewById(R.id.bottom_divider_line);
            if (bottomDividerView != null) {
                bottomDividerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Needs a valid fragment, a list, and a non-null first list item, whose line style is applied.
     */
    public final void updateBottomLines() {
        if (ViewUtils.isFragmentInvalid(this) || recyclerList == null || EmptyUtils.isEmpty(getListItems()) || getListItems().get(0) == null) {
            return;
        }
        ChannelItemBean firstItem = getListItems().get(0);
        resetBottomLines();

        List<View> headers = recyclerList.getHeaderViews();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        // Walks the headers from the last added, which sits just above the first list item. The
        // fast message or top container header, when its inner view exists, gets the style and
        // ends the walk. A visible region view gets its divider styled, but the walk goes on. For
        // example, with no fast message header yet and a secondary nav present, the top container
        // gets the line.
        for (int i = headers.size() - 1; i >= 0; i--) {
            View headerView = headers.get(i);
            if (headerView == null) {
                continue;
            }
            if (headerView == fastMessageContainer && fastMessageHeader != null) {
                fastMessageHeader.setBottomLineStyle(BottomLineUtil.getLineStyle(firstItem));
                return;
            }

            if (headerView == topContainer && normalHeadView != null) {
                normalHeadView.setBottomLineStyle(BottomLineUtil.getLineStyle(firstItem));
                return;
            }

            if (headerView == regionView && regionView.getVisibility() == View.VISIBLE) {
                View divider = regionView.findViewById(R.id.bottom_divider_line);
                ChannelItemRenderUtil.updateDividerLine(getContext(), BottomLineUtil.getLineStyle(firstItem), divider);
                ViewLineUtil.applyLineStyle(divider, BottomLineUtil.getLineStyle(firstItem));
            }
        }
    }

    /**
     * Adds the channel-specific headers after the slide view. Ordinary channels get the horizontal
     * twoses header only for twoses. Finance, block, local and hkstocks channels get
     * placeholderView with a matching adapter. Both paths then append topContainer if it is not
     * made yet and a new fastMessageContainer, so those two come last among the headers added
     * here.
     */
    @SuppressLint("NewApi")
    public final void addHeaderViews() {
        if (!ChannelId.finance.toString().equals(channel.getId()) && !ChannelId.block.toString().equals(channel.getId())
                && !ChannelUtil.isLocalChannel(channel) && !ChannelId.hkstocks.toString().equals(channel.getId())) {
            if (ChannelId.twoses.toString().equals(channel.getId())) {
                twoSesHeaderLayout = (RelativeLayout) View.inflate(getContext(), R.layout.item_list_header_twoses, null);
                RecyclerView recyclerView = (RecyclerView) twoSesHeaderLayout.findViewById(R.id.horizontal_recycler_view);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                twoSesAdapter = new TwoSesAdapter(getActivity(), channel);

                twoSesAdapter.setItems(new ArrayList<ChannelItemBean>());
                recyclerView.setAdapter(twoSesAdapter);
                recyclerList.addHeaderView(twoSesHeaderLayout);
            }
        } else {
            String id = channel.getId();
            if (ChannelUtil.isLocalChannel(channel)) {
                // Local channels show ad materials from the adMaterials field.
                extraAdapter = new AdMaterialAdapter(getActivity(), id);
                ((AdMaterialAdapter) extraAdapter).setItems(adMaterials);
            } else if (TextUtils.equals(ChannelId.finance.toString(), channel.getId())) {
                extraAdapter = new FinanceHeaderAdapter(getActivity(), id);
                ((FinanceHeaderAdapter) extraAdapter).setItems(new ArrayList<>());
            } else {
                // Block and hkstocks channels both use the stock placeholder adapter backed by the
                // stocks field.
                extraAdapter = new StockPlaceholderAdapter(getActivity(), id);
                ((StockPlaceholderAdapter) extraAdapter).setStocks(stocks);
            }
            placeholderView.setAdapter(extraAdapter);

            //分割线设置
            int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, getResources().getDisplayMetrics());
            // Dividers get 12dp padding converted to pixels (36px at density 3), a light gray fill
            // and a width of 1.
            placeholderView.setDividerPadding(paddingPx);
            ColorDrawable dividerDrawable = new ColorDrawable(Color.LTGRAY);
            placeholderView.setDividerDrawable(dividerDrawable);
            placeholderView.setDividerWidth(1);
            // For local channels the tapped cell is an ad material. Its async click is reported,
            // AdClickHandler2 may handle the link itself, and otherwise the ad URL opens as a web
            // page marked as an ad with geolocation on. Taps past the item count do nothing.
            placeholderView.setOnItemClick((position, v, parentView) -> {
                if (ChannelUtil.isLocalChannel(channel)) {
                    List<AdMaterial> items = new ArrayList<>();
                    ItemModel extra = ((IfengPlaceholderView) parentView).getAdapter();
                    if (extra instanceof AdMaterialAdapter) {
                        items = ((AdMaterialAdapter) extra).getItems();
                    }
                    if (items != null && !items.isEmpty() && items.size() > position) {
                        AdMaterial item = items.get(position);
                        ChannelItemBean itemBean = AdMaterialConverter.convert(item);
                        ChannelItemRenderUtil.reportAsyncClick(item.getAdAction().getAsync_click(), null, item.getAdId(), item.getPid(), null, channel.getId());
                        if (itemBean != null && new AdClickHandler2().handle(getActivity(), itemBean.getLink())) {
                            return;
                        }
                        Extension mExtension = new Extension();
                        mExtension.setType("web");
                        mExtension.getPageStatisticBean().setRef(channel.getId());
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", items.get(position).getAdAction().getUrl());
                        bundle.putBoolean("GEO_ENABLED", true);
                        bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
                        IntentRouter.openWithExtras(getContext(), mExtension, 1, channel, bundle);
                    }
                    return;
                }
                // Other placeholder channels open AdDetailActivity with a channel-specific URL.
                // For block an empty BLOCK_URL cancels the tap before any activity or statistic.
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("extra.com.ifeng.news2.channel", channel);
                if (ChannelId.finance.toString().equals(channel.getId()))
                    intent.putExtra("URL", Config.FINANCE_URL);
                else if (ChannelId.hkstocks.toString().equals(channel.getId()))
                    intent.putExtra("URL", Config.HKSTOCKS_URL);
                if (ChannelId.block.toString().equals(channel.getId())) {
                    if (TextUtils.isEmpty(Config.BLOCK_URL)) {
                        return;
                    }
                    intent.putExtra("URL", Config.BLOCK_URL);
                }

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                // Each of the three channels records its own entrance action after the page opens.
                if (ChannelId.finance.toString().equals(channel.getId()))
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fnch).start();
                else if (ChannelId.hkstocks.toString().equals(channel.getId()))
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.stocks_click).start();
                else if (ChannelId.block.toString().equals(channel.getId()))
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fic_entrance).start();
            });
            recyclerList.addHeaderView(placeholderView);
        }
        // 新闻头条标签和大家关注标签
        if (topContainer == null) {
            topContainer = new FrameLayout(getActivity());
            recyclerList.addHeaderView(topContainer);
        }
        // A new fast message container is added on each call; bindFastMessage fills it later.
        fastMessageContainer = new FrameLayout(getActivity());
        recyclerList.addHeaderView(fastMessageContainer);
    }

    /**
     * Sends a load statistic with the number of new items as rfnum.
     */
    public final void recordLoadAction(String action, int news) {
        boolean isUp = "up".equals(action);
        StatisticUtil.StatisticRecordAction statisticRecordAction = null;
        String statisticActionPty;
        // Only the up action sets record type pnp and pty ch. Any other action sends both as null.
        if (isUp) {
            statisticRecordAction = StatisticUtil.StatisticRecordAction.pnp;
            statisticActionPty = StatisticUtil.ActionPty.ch.toString();
        } else {
            statisticActionPty = null;
        }
        String tag = "";
        String id = channel != null ? channel.getId() : "";
        // Search channels report the keyword instead of the id. The name is URL-encoded as UTF-8
        // and prefixed, so a name 'a b' becomes srhkey_a+b, with tag t31. If encoding throws, the
        // plain channel id gets the prefix.
        if (channel != null && "search".equals(channel.getType()) && !TextUtils.isEmpty(channel.getName())) {
            try {
                id = URLEncoder.encode(channel.getName(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            id = "srhkey_" + id;
            tag = StatisticUtil.TagId.t31.toString();
        }
        new ActionStatistic.Builder().addType(statisticRecordAction).addId(id).addPty(statisticActionPty).addTag(tag).addRfnum(news).builder().runStatistics();
    }

    /**
     * A pull-down flag is recorded as an automatic refresh (pty auto); any other call is recorded
     * as active.
     */
    @Override
    public void recordRefresh(boolean isOnPullDown) {
        if (isOnPullDown) {
            recordRefreshStatistic(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordRefreshStatistic(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }

    /**
     * Only inside IfengTabMainActivity, and only while the news fragment is the current one, the
     * unit's auto-jump channel id selects that channel.
     */
    public final void autoJumpChannel(ChannelListUnit listUnit) {
        if (this.getActivity() instanceof IfengTabMainActivity && listUnit != null && !TextUtils.isEmpty(listUnit.getAutoJumpChannelID())) {
            IfengTabMainActivity activity = (IfengTabMainActivity) this.getActivity();
            if (activity.getCurrentFragment() instanceof IfengNewsFragment) {
                ((IfengNewsFragment) activity.getCurrentFragment()).selectChannelById(listUnit.getAutoJumpChannelID());
            }
        }
    }

    /**
     * Asks the app, through a local broadcast on the top context, to show the location request
     * dialog.
     */
    public final void sendLocationRequestBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.tortemex.news2.show.locationrequest.dialog");
        LocalBroadcastManager.getInstance(ActivityStack.getInstance()
                .getTopContext()).sendBroadcast(intent);
    }

    /**
     * Fills the template with the video id and adds fixed related-video parameters. For a template
     * path?id=%s and id 42, the result is path?id=42&onlyVideo=true&size=1&title=&lastId=, plus
     * lastTotalDoc when set, before common params are added.
     */
    public final String buildRelatedVideoUrl(String videoPageUrl, String videoId) {
        String videoUrl = String.format(videoPageUrl, videoId);
        StringBuilder sb = new StringBuilder(videoUrl);
        // The choice between ? and & looks at the template, not at the formatted result.
        if (videoPageUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("onlyVideo=").append(true);
        sb.append("&size=").append(1);
        sb.append("&title=").append("");
        sb.append("&lastId=").append("");
        if (!TextUtils.isEmpty(lastTotalDoc)) {
            sb.append("&lastTotalDoc=").append(lastTotalDoc);
        }
        return UrlUtil.addCommonParams(sb.toString());
    }

    /**
     * Only the default channel qualifies, only while the process-wide hasAutoRefreshed flag is
     * still false, and never for request type FROM_NETWORK.
     */
    public final boolean shouldAutoRefresh(int type) {
        Channel defaultChannel = ChannelUtil.getDefaultChannel();
        return channel != null && defaultChannel != null && TextUtils.equals(defaultChannel.getId(), channel.getId())
                && !SplashActivity.hasAutoRefreshed && type != DataRequest.FROM_NETWORK;
    }

    /**
     * Cancels the refresh header ad and clears whatever the ad layout shows.
     */
    public final void hideAds() {
        headerAdHelper.cancel();
        if (adsLayout != null) {
            adsLayout.clearAds();
        }
    }

    /**
     * Returns true only when the current list unit has an emoji rain ad with a thumbnail and the
     * ad layout exists. loadComplete falls back to the lower-right ad on false, and the refresh
     * animation calls this as its callback.
     */
    public final boolean playEmojiRainAd() {
        ChannelListUnit unit = findListUnit();
        if (unit == null) {
            return false;
        }
        ChannelItemBean emojiRainAD = unit.getIconDownParticle();
        if (emojiRainAD == null || TextUtils.isEmpty(emojiRainAD.getThumbnail())) {
            return false;
        }
        initAdsLayout();
        if (adsLayout != null) {
            adsLayout.loadEmojiRainAd(emojiRainAD, channel, true);
            return true;
        }
        return false;
    }

    public final void hideAdsH5Layer() {
        if (adsLayout != null) {
            adsLayout.hideH5Layer();
        }
    }

    /**
     * Skipped while the splash ad animation runs. Otherwise the list unit's lower-right ad config
     * is loaded into the ad layout, and the layout is handed to the splash controller when one
     * exists.
     */
    public final void loadLowerRightAd() {
        if (splashAnimController != null && splashAnimController.isAnimating()) {
            return;
        }
        ChannelListUnit unit = findListUnit();
        if (unit == null) {
            return;
        }
        LowerRightAdDataBean lowerAdData = unit.getLowerRightAdData();
        if (lowerAdData != null) {
            initAdsLayout();
            if (adsLayout != null) {
                adsLayout.loadConfigAd(lowerAdData, channel);
                if (splashAnimController != null) {
                    splashAnimController.attachAdsLayout(adsLayout);
                }
            }
        }
    }

    @Override
    public LoadableView getLoadStateView() {
        return loadingView;
    }

    /**
     * Stops current playback and replaces every pending delayed task, including a queued
     * next-video scroll, with one autoplay attempt 2000 ms later. That attempt is skipped if the
     * fragment is paused by then.
     */
    public final void delayFindAndPlayFirstListItem() {
        stopListVideo();
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(() -> {
            Logger.d(TAG, " delayFindAndPlayFirstListItem isOnpause is " + isOnPause);
            if (!isOnPause) {
                findAndPlayFirstListItem();
            }
        }, 2000L);
    }

    public final void stopListVideo() {
        if (videoController != null) {
            videoController.stop();
        }
    }

    /**
     * Closing the emoji rain also cancels the header ad and clears the ad layout.
     */
    @Override
    public void onEmojiRainClosed() {
        hideAds();
    }

    /**
     * Opens the ad link only when it has a URL, with the page ref set to the channel id or to
     * empty. The action statistic, typed by the ad's static id, is sent either way.
     */
    @Override
    public void onAdClick(LowerRightAdDataBean adDataBean) {
        if (adDataBean != null) {
            String ref = "";
            if (channel != null) {
                ref = channel.getId();
            }
            if (adDataBean.getLink() != null && !TextUtils.isEmpty(adDataBean.getLink().getUrl())) {
                Extension link = adDataBean.getLink();
                if (link == null) {
                    return;
                }
                PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                pageStatisticBean.setRef(ref);
                Bundle extra = new Bundle();
                extra.putBoolean("extra.com.ifeng.extra_url_isad", true);
                IntentRouter.openWithExtras(getActivity(), link, 9, channel, extra);
            }
            ActionStatistic.newActionStatistic().addType(adDataBean.getStaticId()).addId(ref).start();
        }
    }

    /**
     * Builds a page request with the caller's flag, the current first-load state, the shared
     * request tag and a cache expiry from the channel's cache config. The sy channel resets its
     * top ad first.
     */
    public final void doLoading(int strParams, int flag) {
        if (ChannelId.sy.toString().equals(channel.getId())) {
            ChannelItemRenderUtil.resetTopAd(rootView);
        }

        String api = getParams(strParams);
        Logger.d(this, "doLoading#getParams(pageNo)=" + api + " flag=" + flag);
        DataRequest<?, ?, ChannelListUnits> request = new DataRequest<>(api, this, ChannelListUnits.class, getParser(), firstLoad, flag);
        request.setTag(requestTag);
        request.setCacheable(true);
        request.setExpireTime(IfengListLoadableFragment.getCacheExpireTime(getActivity(), ChannelCacheConfig.getInstance().getExpireTime(channel)));
        getRequestQueue().enqueue(request);
    }

    /**
     * Opens the province switch page with the switch action, current city name and channel, then
     * records a swloc action.
     */
    public final void switchCity() {
        Extension mExtension = new Extension();
        mExtension.setType("province_switch");
        mExtension.getPageStatisticBean().setRef(channel.getId());
        Bundle extra = new Bundle();
        extra.putString("extra.com.ifeng.news2.switched_city_action", ChannelUtil.getSwitchCityAction(channel));
        extra.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
        extra.putParcelable("extra.com.ifeng.news2.channel", channel);
        IntentRouter.openWithExtras(getActivity(), mExtension, 1, null, extra);
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.swloc)
                .addId(ChannelUtil.getStatisticId(channel)).builder().runStatistics();
    }

    /**
     * Removes null items and items without a thumbnail in place; a null list is ignored.
     */
    public final void removeItemsWithoutThumbnail(List<ChannelItemBean> adItems) {
        if (adItems == null) {
            return;
        }
        Iterator<ChannelItemBean> iterator = adItems.iterator();
        while (iterator.hasNext()) {
            ChannelItemBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes items in place: ads without a pid, and container styles whose children are empty
     * (bigtopic without news, hotspot and zmtlist without relations, focustopiclist without
     * topics, tv_live without live info).
     */
    public final void removeInvalidItems(List<ChannelItemBean> listNews) {
        Iterator<ChannelItemBean> iterator = listNews.iterator();
        while (iterator.hasNext()) {
            ChannelItemBean item = iterator.next();
            if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType()) && TextUtils.isEmpty(item.getPid())) {
                iterator.remove();
            }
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
        }
    }

    /**
     * Calls copyAdsLink on every non-null item of every unit; a null result is ignored.
     */
    public final void copyAdsLinks(@Nullable ChannelListUnits units) {
        if (units != null) {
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
    }

    /**
     * Converts the shown items into the generic item data list for callers outside this class.
     */
    @Override
    public List<ItemData> getItemDataList() {
        return BeanUtil.toItemDataList(getListItems());
    }

    /**
     * 尝试查找视频列表中第一个进入播放状态后播放
     */
    public final void findAndPlayFirstListItem() {
        Logger.d(TAG, "findAndPlayFirstListItem");
        FragmentActivity fragmentActivity = getActivity();
        // While the splash is showing, the attempt is retried through the 2000 ms delayed path,
        // which repeats until the splash is gone.
        if (fragmentActivity instanceof IfengTabMainActivity && ((IfengTabMainActivity) fragmentActivity).isSplashShowing()) {
            delayFindAndPlayFirstListItem();
            return;
        }

        // Needs the play helper created in initList and a visible fragment.
        if (videoPlayHelper == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }

        // Ready state is reset before each search, so a fresh candidate is chosen.
        videoPlayHelper.resetReadyState();

        // Autoplay needs Wi-Fi or the helper's auto-play setting, and nothing already playing. The
        // first qualifying child from the top wins.
        if ((NetworkUtil.isWifi() || videoPlayHelper.isAutoPlayEnabled()) && videoPlayHelper.getPlayingHolder() == null) {
            // Visibility test example: in a 1000px list, a child at top 700 with a 320px player
            // fails, since 1000 - 700 = 300 is below 318.
            for (int i = 0; i < recyclerList.getChildCount(); i++) {
                View view = recyclerList.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerList.getChildViewHolder(view);
                if (viewHolder instanceof BaseChannelVideoViewHolder) {
                    BaseChannelVideoViewHolder videoHolder = (BaseChannelVideoViewHolder) viewHolder;
                    MediaPlayerFrameLayout frameLayout = videoHolder.playerView;
                    // 视频区域需完整处于列表可见范围内（允许 2px 误差）
                    if (frameLayout != null && frameLayout.getOriginVideoInfo() != null
                            && VideoTypeUtil.isAutoPlayType(frameLayout.getOriginVideoInfo().getVideoType())
                            && !TextUtils.isEmpty(frameLayout.getOriginVideoInfo().getUrl())
                            && !VideoTypeUtil.isLiveVideo(getActivity(), frameLayout.getOriginVideoInfo().getVideoType())
                            && !VideoTypeUtil.isVerticalVideo(getActivity(), frameLayout.getOriginVideoInfo().getVideoType())
                            && view != null && view.getTop() >= -2
                            && view.getBottom() >= view.getHeight() - frameLayout.getTop() - 2
                            && recyclerList.getMeasuredHeight() - view.getTop() >= frameLayout.getHeight() - 2) {
                        // Picks the animation type. bigimgpreview applies only when preview is
                        // supported, tv live and anim ad keep their own type, and anything else
                        // plays with an empty type. A bigimgpreview video without preview support
                        // therefore gets the empty type.
                        String animType = "video_anim_ad";
                        if (frameLayout != null && frameLayout.getOriginVideoInfo() != null) {
                            String videoType = frameLayout.getOriginVideoInfo().getVideoType();
                            if ("bigimgpreview".equals(videoType) && frameLayout.getOriginVideoInfo().isSupportPreview()) {
                                animType = "bigimgpreview";
                            } else if ("video_ifeng_tv_live".equals(videoType)) {
                                animType = "video_ifeng_tv_live";
                            } else if (!"video_anim_ad".equals(videoType)) {
                                animType = "";
                            }
                        } else {
                            animType = "";
                        }
                        videoPlayHelper.play(videoHolder, animType);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Scrolls to the top if asked and starts the header ad refresh animation at once. Then, 300 ms
     * later, it chooses between a direct load and an online reload. When offline, nothing loads
     * unless forceRequest is set.
     */
    @Override
    public void pullDownRefresh(boolean smoothScroll) {
        Logger.d(this, "pullDownRefresh network=" + NetworkUtil.isConnected());
        if (getActivity() == null) {
            return;
        }

        if (smoothScroll) {
            if (recyclerList != null) {
                recyclerList.scrollToPosition(0);
            }
        }

        if (recyclerList != null) {
            headerAdHelper.startRefreshAnim(getContext(), channel.getId(),
                    recyclerList.getHeaderView() != null ? recyclerList.getHeaderView() : recyclerList, channel, this::playEmojiRainAd);
        }

        // isAdded and channel are checked again inside the delayed task because the fragment may
        // detach during the wait.
        mainHandler.postDelayed(() -> {
            if (!NetworkUtil.isConnected() && !forceRequest) {
                return;
            }
            if (isAdded() && channel != null) {
                boolean noCache = getListItems().isEmpty();
                // The page 1 URL is the key for refresh records. For a pending jump channel,
                // building it uses up the one-shot jump API.
                String url = getParams(1);
                boolean hasRecord = IfengNewsApp.requireInstance().getDataStore().getRefreshRecorder()
                        .hasRecord(url);
                boolean expired = IfengNewsApp.requireInstance().getDataStore().getRefreshRecorder()
                        .isExpired(url, Config.AUTO_REFRESH_INTERVAL);
                // With no items shown, a direct load is made, flag LOAD_NETWORK_FIRST when a refresh
                // record exists and LOAD_CACHE_FIRST otherwise. With items shown, an online reload happens only when
                // expired, when a scroll-to-top was asked for, or when a record exists. forbidDown
                // hides the pull header but still loads.
                if (noCache) {
                    doLoading(1, hasRecord ? DataRequest.LOAD_NETWORK_FIRST : DataRequest.LOAD_CACHE_FIRST);
                } else if (expired || smoothScroll || hasRecord) {
                    if (!forbidDown) {
                        recyclerList.startRefresh();
                    }
                    loadOnline();
                }
            }
        }, 300L);
    }

    /**
     * 查找类型为 list 的数据单元，找不到时返回最后一个单元
     */
    @Nullable
    public final ChannelListUnit findListUnit() {
        // Given units [header, list, ad], returns the list unit; given [header, ad], returns the
        // ad unit; an empty listUnits gives null.
        ChannelListUnit lastUnit = null;
        for (int idx = 0; idx < listUnits.size(); idx++) {
            lastUnit = listUnits.get(idx);
            if (lastUnit != null && "list".equalsIgnoreCase(lastUnit.getType())) {
                break;
            }
        }
        return lastUnit;
    }

    /**
     * Called with a y position; when it is at or below the list's bottom, the list scrolls by dy
     * so the position comes into view.
     */
    @Override
    public void scrollIfNeeded(int y, int dy) {
        if (recyclerList != null && y >= recyclerList.getBottom()) {
            recyclerList.smoothScrollBy(0, dy);
        }
    }

    /**
     * Builds the page URL from the channel API with page and daily open count, then adds common
     * params. API feed, page 2 and open count 3 give feed?page=2&dailyOpenNum=3 before common
     * params.
     */
    public final String getParams(int strParams) {
        int openNum = DeviceUtil2.getDailyOpenNum(IfengNewsApp.requireInstance());

        String api;
        // A pending jump to this channel uses Config.jumpChannelApi once, for page 1. Both statics
        // are then cleared, so later requests build their own URL. While the jump is pending, a
        // page above 1 or an empty jump API builds the URL with newShowType=1.
        if (Config.jumpChannel != null && Config.jumpChannel.getId().equals(channel.getId())) {
            if (strParams > 1 || TextUtils.isEmpty(Config.jumpChannelApi)) {
                StringBuilder builder = new StringBuilder(channel.getApi());
                if (channel.getApi().contains("?")) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                builder.append("page=").append(strParams).append("&newShowType=1").append("&dailyOpenNum=").append(openNum);
                api = UrlUtil.addCommonParams(builder.toString());
            } else {
                api = Config.jumpChannelApi;
                Config.jumpChannelApi = null;
                Config.jumpChannel = null;
            }

        } else if (ChannelUtil.isCityChannel(channel)) {
            // City channels also add the encoded choice name and choice type. If encoding throws,
            // the choicename parameter is left with no value.
            StringBuilder builder = new StringBuilder(channel.getApi());
            if (channel.getApi().contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append("page=").append(strParams).append("&dailyOpenNum=").append(openNum);
            try {
                builder.append("&choicename=")
                        .append(URLEncoder.encode(channel.getChoicename(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.append("&choicetype=").append(channel.getChoicetype());
            api = UrlUtil.addCommonParams(builder.toString());
        } else {
            StringBuilder builder = new StringBuilder(channel.getApi());
            if (channel.getApi().contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append("page=").append(strParams).append("&dailyOpenNum=").append(openNum);
            api = UrlUtil.addCommonParams(builder.toString());
        }
        Logger.d(TAG, "current channel api is " + api);
        return api;
    }

    public final ResponseParser<ChannelListUnits> getParser() {
        return BeanParsers.channelListParser();
    }

    /**
     * Sums recorded heights of positions above the first visible one and subtracts its top. With
     * heights 300 and 200 at positions 0 and 1, and position 2 first visible at top -50, the
     * offset is 500 + 50 = 550.
     */
    public final int getScrollOffset() {
        int result = 0;

        for (int idx = 0; idx < firstVisiblePosition; idx++) {
            ItemMetrics metrics = (ItemMetrics) itemMetricsMap.get(idx);
            if (metrics != null) {
                result += metrics.height;
            }
        }
        ItemMetrics current = (ItemMetrics) itemMetricsMap.get(firstVisiblePosition);
        if (current == null) {
            current = new ItemMetrics();
        }
        result -= current.top;
        return result;
    }

    /**
     * Before the adapter exists, or when it has no item list, a new empty list is returned that
     * nothing keeps.
     */
    public final List<ChannelItemBean> getListItems() {
        List realItems = channelAdapter != null ? channelAdapter.getItems() : null;
        if (realItems == null) {
            realItems = new ArrayList<ChannelItemBean>();
        }
        return realItems;
    }

    /**
     * Clears the refresh tip text if the fragment is still added; loadComplete schedules this 800
     * ms after showing a tip.
     */
    public final void updateHeaderTitle() {
        if (!isAdded()) {
            return;
        }
        HeaderView headerView = (HeaderView) recyclerList.getHeaderView();
        headerView.setTip(null);
    }

    /**
     * 获取配置的轻量级广告
     */
    public final void initAdsLayout() {
        // The ad layout is found or inflated from its view stub once; the content click listener
        // is set again on every call.
        if (adsLayout == null) {
            adsLayout = (IfengAdsLayout) ViewUtils.findOrInflateView(rootView, R.id.ifeng_ads_view_stub, R.id.layout_head_line_ads);
        }
        if (adsLayout != null) {
            adsLayout.setOnContentClickListener(this);
        }
    }

    /**
     * Fills the block channel's placeholder header through extraAdapter.
     */
    public final void loadBlockChain() {
        BlockChainLoader.loadBlockChainFromFragment(this, channel.getId(), extraAdapter);
    }

    /**
     * Only city channels get a region view and a city-switch listener on the slide view. Local
     * city channels also show a switch button and the weather text and add the region view as a
     * header.
     */
    public final void initRegionView() {
        if (ChannelUtil.isCityChannel(channel)) {
            slideView.setChangeCityListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                Extension extension = new Extension();
                extension.setType("province_switch");
                extension.getPageStatisticBean().setRef(channel.getId());
                Bundle extra = new Bundle();
                extra.putString("extra.com.ifeng.news2.switched_city_action", ChannelUtil.getSwitchCityAction(channel));
                extra.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
                extra.putParcelable("extra.com.ifeng.news2.channel", channel);
                IntentRouter.openWithExtras(getActivity(), extension, 1, null, extra);
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.swloc)
                        .addId(ChannelUtil.getStatisticId(channel)).builder().runStatistics();
                NBSActionInstrumentation.onClickEventExit();
            });
            // Inflated without a parent, so its layout params come from being added as a header.
            regionView = LayoutInflater.from(getContext()).inflate(R.layout.region_layout, null);
            if (ChannelUtil.isLocalChannel(channel)) {
                TextView chooseCity = (TextView) regionView.findViewById(R.id.switch_city);
                chooseCity.setOnClickListener(view -> {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    switchCity();
                    NBSActionInstrumentation.onClickEventExit();
                });
                weatherView = (TextView) regionView.findViewById(R.id.weather);
                recyclerList.addHeaderView(regionView);
            } else {
                // Non-local city channels keep the region view hidden and never add it as a
                // header, so updateBottomLines never meets it.
                regionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the app's cached display metrics to the list for item sizing.
     */
    public void initListDisplay() {
        recyclerList.setDisplayMetrics(getActivity(), IfengNewsApp.requireInstance().getCachedDisplayMetrics());
    }

    /**
     * Fills the hkstocks placeholder header through extraAdapter.
     */
    public final void loadHkStocks() {
        HkStocksLoader.loadHkStocksForFragment(this, channel.getId(), extraAdapter);
    }

    /**
     * Order matters here. The adapter and video helper are bound first, then headers are added,
     * and only then is the adapter attached to the list.
     */
    public final void initList() {
        setListAdapter(channelAdapter = new ChannelRecyclerAdapter(getActivity(), channel, false, getLifecycle()));
        channelAdapter.setInNewsFragment(getParentFragment() instanceof IfengNewsFragment);
        channelAdapter.setFeedbackListener(itemActionListener);

        // Starts empty; loads fill it through the base class.
        channelAdapter.setItems(new ArrayList<ChannelItemBean>());
        videoPlayHelper = new BaseVideoPlayHelper(getActivity(), channel, getLifecycle());
        videoPlayHelper.setListener(this);
        setVideoPlayHelper(videoPlayHelper);
        channelAdapter.setVideoPlayHelper(videoPlayHelper);
        bindList(recyclerList, channel);

        // slideView must exist before initRegionView, which sets its city listener. When the
        // region header is added, it therefore comes before the slide view.
        slideView = new IfengSlideView(getActivity());
        initRegionView();
        recyclerList.addHeaderView(slideView);

        // placeholderView is created before addHeaderViews uses it, and headViewAdded starts true
        // because the slide view is already a header.
        placeholderView = new IfengPlaceholderView(getActivity());
        headViewAdded = true;
        addHeaderViews();

        // The null item animator makes inserts and removals redraw without animation.
        recyclerList.setAdapter(channelAdapter);
        recyclerList.setItemAnimator(null);
        // The page loader drives loading of later pages; it is enabled before being set on the
        // list, with trigger mode 0.
        ChannelListListener listListener = createListListener();
        if (listListener != null) {
            listListener.setEnabled(true);
        }
        recyclerList.setPageLoader(listListener);
        recyclerList.setTriggerMode(0);
        recyclerList.setListViewListener(this);
        recyclerList.addOnScrollListener(scrollListener);
        itemClickListener = new RecyclerOnItemClickListener(getContext(), recyclerList, this);
        recyclerList.addOnItemTouchListener(itemClickListener);
        initListDisplay();

        loadingView.setOnRetryListener(this);
    }

    /**
     * Loads the local channel's ad-material header through extraAdapter.
     */
    public final void loadLocalHeader() {
        TopicSecondaryHelper.load(this, channel, extraAdapter);
    }

    /**
     * The back key on any action but up goes to the video controller, which decides whether it was
     * consumed. Without a controller it is not consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Logger.d(NormalChannelFragment.class.getSimpleName(), "dispatchKeyEvent");
            if (videoController != null) {
                return videoController.onBackPressed();
            }
        }
        return false;
    }

    /**
     * Finance, block and hkstocks reload their header on every page; local channels do so only on
     * page 1.
     */
    public final void loadHeaderData(int pageNo) {
        if (ChannelId.finance.toString().equals(channel.getId())) {
            loadFinance();
        } else if (ChannelId.block.toString().equals(channel.getId())) {
            loadBlockChain();
        } else if (ChannelId.hkstocks.toString().equals(channel.getId())) {
            loadHkStocks();
        } else if (ChannelUtil.isLocalChannel(channel)) {
            if (pageNo != 1) {
                return;
            }
            loadLocalHeader();
        }
    }

    /**
     * Fills the finance header through extraAdapter.
     */
    public final void loadFinance() {
        FinanceSecondaryHelper.load(this, channel.getId(), extraAdapter);
    }

    /**
     * Binds the load state view and list, picks the layout manager, then loads header data and
     * sets up the list. The splash controller is created last, for main link channels only.
     */
    public final void initViews(@NonNull View view) {
        this.loadingView = (LoadingOrRetryView) view.findViewById(R.id.load_state_view);
        this.recyclerList = (ChannelRecyclerList) view.findViewById(R.id.channel_list);
        if ("shortvideo".equals(channel.getType())) {
            // Short video channels use a two-column grid that lays out one extra screen height of
            // items ahead.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
                @Override
                public int getExtraLayoutSpace(RecyclerView.State state) {
                    return ScreenUtil.getScreenHeight(getActivity());
                }
            };
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerList.addItemDecoration(new SpacesItemDecoration());
            recyclerList.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerList.setLayoutManager(layoutManager);
        }

        // Keeps up to 58 off-screen item views before handing them to the recycled pool.
        recyclerList.setItemViewCacheSize(58);

        loadHeaderData(1);
        initList();

        if (ChannelUtil.isMainLinkChannel(channel)) {
            splashAnimController = new MainLinkSplashAdAnimController(rootView, this, channel, getLifecycle());
        }
    }

    /**
     * Each call returns the next process-wide id and advances the shared counter.
     */
    @Override
    public int getRequestId() {
        return nextRequestId++;
    }

    /**
     * Binds a delivered result. For page 1 it binds prompts, secondary headers, the slide head and
     * the refresh tip. Then the base class binds items, and the method updates paging state,
     * bottom lines, the one-time auto refresh, the auto jump and the ads. A detached fragment
     * ignores the result.
     */
    @Override
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        int pageNo;
        // A request URL whose page cannot be parsed counts as page 1.
        try {
            pageNo = PageParser.parsePage(request.getParam().toString());
        } catch (Exception e) {
            e.printStackTrace();
            pageNo = 1;
        }

        listUnits = request.getResult();
        // Pull refresh is turned off only when the config says forbidDown "1"; otherwise it is
        // turned back on, so the setting follows the latest result.
        forbidDown = listUnits != null && listUnits.getListConfig() != null
                && "1".equals(listUnits.getListConfig().forbidDown);
        ChannelListUnits units = listUnits;
        if (units != null && units.getListConfig() != null && forbidDown) {
            recyclerList.setPullRefreshEnable(false);
        } else {
            recyclerList.setPullRefreshEnable(true);
        }
        loadHeaderData(pageNo);

        Logger.d(this, "loadComplete#ChannelListUnits=" + listUnits);
        // Page 1 loads after the first one schedule a delayed autoplay attempt.
        if (pageNo == 1 && !firstLoad) {
            delayFindAndPlayFirstListItem();
        }

        // Load-more statistics compare unit 0's new items with the items already shown.
        if (pageNo > 1) {
            recordLoadMoreStatistic(channel, listUnits.get(0).getItem(), getListItems());
        }

        if (pageNo == 1) {
            // Page 1 binds the prompt, the twoses, secondary nav, fast message and short news
            // headers, then checks the units before reading isHasHeadView.
            promptHelper.showPrompt(listUnits.get(0).getPromptMsg(), channel, args);
            bindTwoSes(listUnits);
            bindSecondNav(listUnits);
            bindFastMessage(listUnits);
            bindShortNews(listUnits, getActivity());
            listUnits.checkData();
            // When a head view reappears after being hidden, the placeholder and twoses headers
            // are removed and added again, which moves them to the end of the header list.
            if (listUnits.isHasHeadView()) {
                if (!headViewAdded) {
                    slideView.setHeadVisible(true);
                    if (placeholderView != null) {
                        recyclerList.removeHeaderView(placeholderView);
                        recyclerList.addHeaderView(placeholderView);
                    }
                    if (twoSesHeaderLayout != null) {
                        recyclerList.removeHeaderView(twoSesHeaderLayout);
                        recyclerList.addHeaderView(twoSesHeaderLayout);
                    }
                }

                headViewAdded = true;
                ChannelListUnit headInfo = null;
                // Head info comes from unit 1 when it exists; a single-unit result binds the slide
                // view with null.
                if (listUnits.size() > 1) {
                    headInfo = listUnits.get(1);
                }
                slideView.bindData(headInfo, channel, false);

                // The adapter is told that one header item precedes the list items while the head
                // is shown.
                channelAdapter.setHeaderCount(1);
                loadWeather();
                // Auto-play of the slide head starts only when this is the current channel.
                if (isCurrentChannel()) {
                    slideView.startAutoPlay();
                }

                if (AdConfig.headerAdEnabled) {
                    showHeaderAd(downAdItem);
                }
                showLoadingInfo(loadingInfoItem);
            } else {
                // Without a head view the slide head is hidden only if it was shown.
                if (headViewAdded) {
                    slideView.setHeadVisible(false);
                }
                headViewAdded = false;
            }
            recyclerList.setRefreshTime(refreshTime);
            channelAdapter.clearItemsNotify();

            // Only FROM_NETWORK.
            if (request.getType() == DataRequest.FROM_NETWORK && pageNo == 1) {
                int recommendSize = listUnits.get(0).getItem().size();
                String content;
                // For request type FROM_NETWORK, the recommend channel shows the count of new items. Other
                // channels show a no-refresh text except on the first load, and an empty result
                // always shows the no-refresh tip.
                if (recommendSize > 0) {
                    if (!ChannelUtil.isRecommendChannel(channel)) {
                        if (!firstLoad) {
                            content = getString(R.string.editor_tips_content_no_refresh);
                        } else {
                            content = "";
                        }
                    } else {
                        content = String.format(getResources().getString(R.string.tips_content_first_pull_down), String.valueOf(recommendSize));
                    }
                } else {
                    content = getString(R.string.tips_content_no_refresh);
                }
                // The tip shows at once. All pending main handler tasks are cleared first so an
                // older reset cannot fire early, and the header title resets 800 ms later.
                if (!TextUtils.isEmpty(content)) {
                    HeaderView headerView = (HeaderView) recyclerList.getHeaderView();
                    headerView.showTip(content);
                    mainHandler.removeCallbacksAndMessages(null);
                    recyclerList.showRefreshTip();
                    mainHandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            updateHeaderTitle();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 800L);
                }
            } else {
                // Other page 1 results end the pull refresh animation directly.
                recyclerList.stopRefresh();
            }
            resetLoadMore();
        }
        // Base handling runs only after the page 1 headers are bound.
        super.loadComplete(request);
        // Each 'list' unit updates lastTotalDoc, and reaching its total page sets list state 2;
        // for example, a unit with a total page of 3 on page 3.
        for (int i = 0; i < listUnits.size(); i++) {
            ChannelListUnit listUnit = listUnits.get(i);
            if (TextUtils.equals("list", listUnit.getType())) {
                Logger.d(TAG, "total page=" + listUnits.get(i).getTotalPage());
                lastTotalDoc = listUnit.getLastTotalDoc();
                if (pageNo == listUnits.get(i).getTotalPage()) {
                    if (recyclerList != null) {
                        recyclerList.setState(2);
                    }
                }
            }
        }
        updateBottomLines();

        // 首次启动时当前频道为默认频道则自动下拉刷新一次
        if (!SplashActivity.hasAutoRefreshed) {
            // Same test as shouldAutoRefresh. The flag is set before pullDownRefresh, so this runs
            // once per process.
            Channel currentChannel = ChannelUtil.getDefaultChannel();
            if (currentChannel != null && TextUtils.equals(currentChannel.getId(), channel.getId()) && !SplashActivity.hasAutoRefreshed && request.getType() != DataRequest.FROM_NETWORK) {
                SplashActivity.hasAutoRefreshed = true;
                pullDownRefresh(true);
            }
        }

        // Request type FROM_CACHE never triggers the auto jump to another channel.
        if (request.getType() != DataRequest.FROM_CACHE) {
            autoJumpChannel(listUnits.get(0));
        }

        // The emoji rain ad takes precedence; the lower-right ad loads only when no emoji rain
        // plays.
        if (!playEmojiRainAd()) {
            loadLowerRightAd();
        }
        // The list ad animation runs again 2000 ms after each load.
        mainHandler.postDelayed(() -> {
            Logger.d(TAG, "playAdAnim loadcomplete");
            ChannelItemRenderUtil.playAdAnim(getActivity(), recyclerList);
        }, 2000L);
    }

    /**
     * A detached fragment ignores failures. The slide view is reset before the flag check, so both
     * paths below reset it.
     */
    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
        if (!isAdded()) {
            return;
        }
        Logger.d(this, "loadFail:" + request.getParam() + "  network=" + NetworkUtil.isConnected());
        if (slideView != null) {
            slideView.reset();
        }
        // A failed LOAD_CACHE request, the first page on first load, skips the base failure
        // handling. It only forces the next request and may start an auto refresh.
        if (request.getFlag() == DataRequest.LOAD_CACHE) {
            forceRequest = true;
            if (shouldAutoRefresh(request.getType())) {
                pullDownRefresh(true);
            }
            return;
        }
        // Other failures go through base handling, stop the pull refresh and lay the slide view
        // out again.
        super.loadFail(request);
        recyclerList.stopRefresh();
        slideView.requestLayout();
    }

    /**
     * Shows the full-video tip under a playing video once between resets. The video must allow it,
     * must not be flagged yet, and must have played at least 5000 ms. The tip then grows from 0 to
     * 56dp over 300 ms, which is 168px at density 3.
     */
    @Override
    public void insertFullVideoItem(BaseChannelVideoViewHolder vh) {
        if (vh == null) {
            return;
        }

        MediaPlayerFrameLayout mediaPlayer = vh.playerView;
        if (mediaPlayer == null) {
            return;
        }
        VideoInfo videoInfo = mediaPlayer.getOriginVideoInfo();

        if (!insertFullVideoShown && videoInfo.isCanInsertFull() && mediaPlayer != null) {
            Logger.d(TAG, "insertFullVideoItem " + videoInfo);

            long position = mediaPlayer.getCurrentPosition();
            if (videoInfo.isInsertFlag() || videoInfo.isInsertFlag() || position < 5000L) {
                return;
            }
            videoInfo.setInsertFlag(true);
            insertFullVideoShown = true;
            // The flags are set before the tip lookup, so a holder without the tip layout still
            // uses up the single showing.
            final LinearLayout alltip_layout = (LinearLayout) vh.itemView.findViewById(R.id.alltip_layout);
            if (alltip_layout == null) {
                return;
            }
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0, ScreenUtil.dip2px(getActivity(), 56.0f));
            heightAnimator.setInterpolator(new DecelerateInterpolator());
            heightAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Height is set to 0 before the view becomes visible, so the tip does not
                    // flash at full size.
                    ViewGroup.LayoutParams layoutParams = alltip_layout.getLayoutParams();
                    layoutParams.height = 0;
                    alltip_layout.setLayoutParams(layoutParams);
                    alltip_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = alltip_layout.getLayoutParams();
                    layoutParams.height = value;
                    alltip_layout.setLayoutParams(layoutParams);
                }
            });
            heightAnimator.setDuration(300L);
            heightAnimator.start();

            // Only the first adapter item whose link URL equals the video id is flagged, and its
            // static id is added to the app-wide set.
            if (channelAdapter != null && channelAdapter.getItems() != null) {
                for (int i = 0; i < channelAdapter.getItems().size(); i++) {
                    if (videoInfo.getId() != null
                            && ((ChannelItemBean) channelAdapter.getItem(i)).getLink() != null
                            && videoInfo.getId().equals(((ChannelItemBean) channelAdapter.getItem(i)).getLink().getUrl())) {
                        ((ChannelItemBean) channelAdapter.getItem(i)).setInsertFullVideoFlag(true);
                        Config.INSERTED_FULL_VIDEO_IDS.add(((ChannelItemBean) channelAdapter.getItem(i)).getStaticId());
                        break;
                    }
                }
            }
        }
    }

    /**
     * First call in the process returns 1 and later calls return 0, because STATIC_INC never rises
     * again.
     */
    @Override
    public int getPreloadDelay() {
        if (STATIC_INC > 0) {
            return STATIC_INC--;
        }
        return Math.max(STATIC_INC, 0);
    }

    /**
     * On large screens the slide view resets, the list rebinds, and the playing item scrolls back
     * into view. A playing position of 4 with 3 headers scrolls to position 7.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtil.isLargeScreen()) {
            if (slideView != null) {
                slideView.reset();
            }
            channelAdapter.notifyDataSetChanged();
            if (videoController != null) {
                int itemIndex = videoController.getPlayingPosition();
                if (itemIndex != -1) {
                    recyclerList.scrollToPosition(itemIndex + recyclerList.getHeaderViewsCount());
                }
            }
        }
        // The fullscreen broadcast is sent on every configuration change, whether the screen is
        // large or not.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("video_fullscreen_local_broadcast"));
    }

    /**
     * Reads channel and args from the arguments and sets up the loader before any view exists. The
     * key listener registered here is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (Channel) (getArguments() != null ? getArguments().get("extra.com.ifeng.news2.channel") : null);
        args = (Args) getArguments().getParcelable("extra.com.ifeng.news.args");
        setupLoader();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).addKeyEventListener(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Instrumentation brackets the inflation so view creation time is measured.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        rootView = inflater.inflate(R.layout.fragment_head_channel, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * Unregisters from the data store and detaches the list listeners. It releases the adapter,
     * ads and loading view, clears both handlers and nulls mainHandler and recyclerList, so no
     * later callback may use them. The splash controller is released after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        IfengNewsApp.requireInstance().getDataStore().unregister(this);
        if (recyclerList != null) {
            recyclerList.release();
            recyclerList.setListViewListener(null);
            recyclerList.removeOnItemTouchListener(itemClickListener);
            recyclerList.removeOnScrollListener(scrollListener);
            recyclerList = null;
        }
        if (channelAdapter != null) {
            channelAdapter.destroy();
        }
        if (adsLayout != null) {
            adsLayout.release();
        }
        if (loadingView != null) {
            loadingView.setOnRetryListener(null);
            loadingView.removeAllViews();
            loadingView = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (fastMessageHeader != null) {
            fastMessageHeader.stopScrolling();
        }
        FragmentActivity act = getActivity();
        if (act instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) act).removeKeyEventListener(this);
        }
        headerAdHelper.cancel();
        super.onDestroy();
        releaseSplashAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment paused so a pending delayed autoplay skips, and pauses the splash
        // animation.
        isOnPause = true;
        pauseSplashAnim();
    }

    /**
     * Handles a user pull. It starts the header ad animation, records an active refresh, and for
     * sy broadcasts a location request. It then reloads online unless the last refresh of this URL
     * is too recent.
     */
    @Override
    public void onRefresh() {
        headerAdHelper.startRefreshAnim(getContext(), channel.getId(),
                recyclerList.getHeaderView() != null ? recyclerList.getHeaderView() : recyclerList, channel, this::playEmojiRainAd);
        if (titleAnimHelper != null) {
            titleAnimHelper.onPullRefresh();
        }
        if (ChannelId.sy.toString().equals(channel.getId())) {
            sendLocationRequestBroadcast();
        }
        recordRefresh(false);
        setLoadState(2);
        if (adsLayout != null) {
            adsLayout.hideH5Layer();
        }
        if (!hasRefreshed) {
            hasRefreshed = true;
            IfengNewsFragment.pageSwitching = true;
        }
        String url = getParams(1);
        Logger.d(this, "onRefresh#param=" + url);
        // Within PULL_REFRESH_INTERVAL of the last refresh of this URL, no request is made. The
        // pull is cancelled and, 500 ms later, the slide view restarts for the current channel and
        // the list rebinds.
        if (!IfengNewsApp.requireInstance().getDataStore().getRefreshRecorder().isExpired(url, Config.PULL_REFRESH_INTERVAL)) {
            recyclerList.cancelRefresh();
            mainHandler.postDelayed(() -> {
                if (isCurrentChannel()) {
                    slideView.startAutoPlay();
                }
                channelAdapter.notifyDataSetChanged();
                slideView.reset();
            }, 500L);
            return;
        }
        // After an online reload starts, a channelDown event is posted for the channel.
        loadOnline();
        if (channel != null) {
            String id = channel.getId();
            EventPoster.post(new EventTempBean("channel_" + id, "channelDown"));
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        // Clears the paused mark and sets the page type before the base resume.
        isOnPause = false;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();
        super.onResume();

        if (channelAdapter != null) {
            // Exposure is refreshed once the adapter reports it is ready.
            channelAdapter.setOnReadyAction(() -> ChannelItemRenderUtil.refreshExposure(channelAdapter));
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRetry(View retryView) {
        // A retry forces the request even when offline, shows loading and goes through the delayed
        // refresh decision with a scroll to the top.
        forceRequest = true;
        getLoadStateView().showLoading();
        pullDownRefresh(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up as soon as the base class has handled view creation.
        initViews(view);
    }

    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
        int pageNo = PageParser.parsePage(request.getParam().toString());
        // Request type FROM_NETWORK is cleaned before delivery. Thumbnail-less header items are dropped
        // when a second unit exists, the down ad and loading info are picked up, and invalid list
        // items are removed. A result left with no data is delivered as null.
        if (request.getType() == DataRequest.FROM_NETWORK) {
            this.listUnits = request.getResult();
            if (listUnits == null || listUnits.isEmpty()) {
                request.setResult(null);
                return;
            }
            // Header thumbnail filtering needs page 1 and a second unit, which loadComplete uses
            // as the slide head data.
            boolean isFirstPage = pageNo == 1 && listUnits.size() >= 2;
            if (isFirstPage) {
                removeItemsWithoutThumbnail(listUnits.get(1).getItem());
            }
            if (pageNo == 1) {
                // The header ad is prepared from unit 0's icon particle on every network page 1.
                headerAdHelper.prepare(channel, listUnits.get(0).getIconDownParticle(), getActivity());
            }
            if (listUnits.get(0).getDownAdData() != null && !TextUtils.isEmpty(listUnits.get(0).getDownAdData().getThumbnail())) {
                downAdItem = listUnits.get(0).getDownAdData();
                downAdItem.copyAdsLink();
            }
            if (listUnits.get(0).getLoadingInfo() != null) {
                loadingInfoItem = listUnits.get(0).getLoadingInfo();
            }
            removeInvalidItems(listUnits.get(0).getItem());
            // Items are cached after invalid ones are removed but before ChannelDataHelper.prepare
            // and copyAdsLinks run.
            ChannelItemCache.cacheItems((ArrayList) listUnits.getData(), this.channel);
            ChannelDataHelper.prepare(listUnits);
            copyAdsLinks(listUnits);
            if (listUnits.getData().isEmpty()) {
                request.setResult(null);
                return;
            }
            // Base handling for FROM_NETWORK.
            super.postExecut(request);
        } else if (request.getResult() != null && request.getResult() instanceof ChannelListUnits) {
            // Cache and other non-network results are only checked for emptiness; an empty unit
            // list, or one with no data, is delivered as null.
            this.listUnits = request.getResult();
            if (listUnits != null && listUnits.isEmpty()) {
                request.setResult(null);
                return;
            }
            if (listUnits.getData() == null || listUnits.getData().isEmpty()) {
                request.setResult(null);
                return;
            }
        } else {
            request.setResult(null);
            return;
        }
        // Reached for every kept result: handleListUnits runs on the stored units before load
        // statistics.
        handleListUnits(this.listUnits);
        ChannelListUnits units = request.getResult();
        int index = -1;
        // The loop has no break, so index ends at the lowest-indexed 'list' unit; list units at 1
        // and 3 give index 1.
        for (int idx = units.size() - 1; idx >= 0; idx--) {
            ChannelListUnit unit = units.get(idx);
            if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                index = idx;
            }
        }
        if (index != -1) {
            ArrayList<ChannelItemBean> listNews = units.get(index).getItem();
            // Only pages above 1 with items are recorded as an up load, with the item count.
            if (pageNo > 1 && listNews != null && listNews.size() > 0) {
                recordLoadAction("up", listNews.size());
            }
        }
    }

    /**
     * Starts a page load. It forces the request, handles later-page side effects or scrolls to the
     * top for page 1, then requests the page and records the load. It always returns false.
     */
    @Override
    public boolean loadPage(int strParams, int statistic) {
        super.loadPage(strParams, statistic);
        forceRequest = true;
        Logger.d(this, "loadPage#pageNo=" + strParams);
        if (strParams > 1) {
            if (ChannelId.sy.toString().equals(channel.getId())) {
                sendLocationRequestBroadcast();
            }
            if (!hasRefreshed) {
                hasRefreshed = true;
                IfengNewsFragment.pageSwitching = true;
            }
        } else {
            if (recyclerList != null) {
                recyclerList.scrollToPosition(0);
            }
        }
        // Flag LOAD_CACHE marks page 1 on the first load and LOAD_NETWORK_FIRST every other page.
        // loadFail reads LOAD_CACHE to decide whether to retry.
        doLoading(strParams, strParams == 1 && firstLoad ? DataRequest.LOAD_CACHE : DataRequest.LOAD_NETWORK_FIRST);
        // The first page 1 load records an automatic refresh; any other load posts a channelUp
        // event.
        if (firstLoad && strParams == 1) {
            recordRefresh(true);
        } else {
            if (this.channel != null) {
                String id = this.channel.getId();
                EventPoster.post(new EventTempBean("channel_" + id, "channelUp"));
            }
        }
        return false;
    }

    /**
     * Clears both one-shot video flags, allowing another related-video insertion and another
     * full-video tip.
     */
    @Override
    public void resetVideoFlags() {
        relatedVideoLoading = false;
        insertFullVideoShown = false;
    }

    /**
     * Every visibility change cancels the header ad and turns finance header flipping on or off.
     * Becoming visible schedules autoplay and the ad animation. Becoming hidden pauses the splash
     * animation and video and drops all delayed tasks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, channel == null ? "" : channel.getName() + "setUserVisibleHint:isVisibleToUser=" + isVisibleToUser);
        headerAdHelper.cancel();
        if (extraAdapter != null && extraAdapter instanceof FinanceHeaderAdapter) {
            ((FinanceHeaderAdapter) extraAdapter).setFlipping(isVisibleToUser);
        }
        if (isVisibleToUser) {
            delayFindAndPlayFirstListItem();
            ChannelItemRenderUtil.playAdAnim(getActivity(), recyclerList);
        } else {
            Logger.d(TAG, "setUserVisibleHint invisible");
            pauseSplashAnim();
            if (videoController != null) {
                videoController.pause();
            }
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Reloads page 1 from the network. Playback stops and load-more resets first, and list state
     * is set to 3.
     */
    public void loadOnline() {
        stopListVideo();
        resetLoadMore();
        if (recyclerList != null) {
            recyclerList.setState(3);
        }

        String url = getParams(1);
        Logger.d(this, "loadOnline#getParams(1)=" + url);
        // Online reloads always ask for page 1 with flag LOAD_NETWORK and never count as the first load.
        DataRequest<?, ?, ChannelListUnits> request = new DataRequest<>(url, this, ChannelListUnits.class, getParser(), false, DataRequest.LOAD_NETWORK);
        request.setTag(requestTag);
        request.setCacheable(true);
        request.setExpireTime(IfengListLoadableFragment.getCacheExpireTime(getActivity(), ChannelCacheConfig.getInstance().getExpireTime(channel)));
        getRequestQueue().enqueue(request);
    }

    /**
     * After a video finishes, scrolls to and plays the next video holder below it among the
     * attached children. A null holder does nothing.
     */
    @Override
    public void scrollToNextItem(BaseChannelVideoViewHolder vh) {
        if (vh == null) {
            return;
        }
        int indexOfChild = recyclerList.indexOfChild(vh.itemView);
        Logger.d(TAG + "--CustomMediaPlayer", "scrollToNextItem:" + indexOfChild);
        // The search starts at the child after the finished one, by its child index at call time,
        // and runs 500 ms later.
        final int finalIndex = indexOfChild + 1;
        delayHandler.postDelayed(() -> {
            int index = finalIndex;
            while (index < recyclerList.getChildCount()) {
                View view = recyclerList.getChildAt(index);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerList.getChildViewHolder(view);
                    if (viewHolder instanceof BaseChannelVideoViewHolder) {
                        BaseChannelVideoViewHolder holder = (BaseChannelVideoViewHolder) viewHolder;
                        if (holder.playerView != null) {
                            // Scrolls by the view's top minus half its height; a top of 600 and a
                            // height of 400 scroll 400px.
                            int scrollY = view.getTop() - view.getHeight() / 2;
                            recyclerList.smoothScrollBy(0, scrollY);
                            if (videoController != null) {
                                videoController.playHolder(holder);
                            }
                            return;
                        }
                    }
                }
                index++;
            }
        }, 500L);
    }

    /**
     * Only local city channels ask for weather. The current city name is URL-encoded, and an
     * encoding failure sends the request without a city.
     */
    public final void loadWeather() {
        if (ChannelUtil.isCityChannel(channel) && ChannelUtil.isLocalChannel(channel)) {
            String currentCity = "";
            if (!TextUtils.isEmpty(channel.getChoicename())) {
                try {
                    currentCity = URLEncoder.encode(channel.getChoicename(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    currentCity = "";
                }
            }
            String weatherUrl = UrlUtil.addBaseParams(Config.WEATHER_URL);
            if (!TextUtils.isEmpty(currentCity)) {
                weatherUrl += "&currentCity=" + currentCity;
            }
            NetworkClient networkClient = IfengNewsApp.getNetworkClient();
            LoadCallback<DateAndWeatherBean> callback = new LoadCallback<DateAndWeatherBean>() {
                @Override
                public void postExecut(DataRequest<?, ?, DateAndWeatherBean> request) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void loadComplete(DataRequest<?, ?, DateAndWeatherBean> request) {
                    if (!isAdded()) {
                        return;
                    }
                    DateAndWeatherBean dateAndWeatherBean = request.getResult();
                    // A missing result or a nonzero code leaves the weather text unchanged.
                    if (dateAndWeatherBean == null || dateAndWeatherBean.getCode() != 0) {
                        return;
                    }
                    final DateAndWeatherBean.Data data = dateAndWeatherBean.getData();
                    if (data == null || data.getWeatherInfo() == null) {
                        return;
                    }
                    DateAndWeatherBean.WeatherInfo info = data.getWeatherInfo();
                    // The text is the description, a middle dot, then the temperature; both must
                    // be non-empty, and the weather statistic is sent only then.
                    if (TextUtils.isEmpty(info.getTemperature()) || TextUtils.isEmpty(info.getDesp())) {
                        return;
                    }

                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.weather).addId(channel.getId()).start();
                    weatherView.setText(info.getDesp() + " · " + info.getTemperature());
                    weatherView.setOnClickListener(view -> {
                        NBSActionInstrumentation.onClickEventEnter(view);
                        // A tap opens the weather link as a web page only when it has a URL.
                        if (data.getWeatherLink() != null && !TextUtils.isEmpty(data.getWeatherLink().getUrl())) {
                            Extension extension = new Extension();
                            extension.setType("web");
                            extension.getPageStatisticBean().setRef(channel != null ? channel.getId() : null);
                            Bundle extra = new Bundle();
                            extra.putParcelable("extra.com.ifeng.news2.channel", channel);
                            extra.putString("URL", data.getWeatherLink().getUrl());
                            IntentRouter.openWithExtras(getContext(), extension, 20, null, extra);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    });
                }

                @Override
                public void loadFail(DataRequest<?, ?, DateAndWeatherBean> request) {
                }

            };
            // Weather requests use flag LOAD_NETWORK and are cacheable.
            DataRequest<?, ?, DateAndWeatherBean> request = new DataRequest<>(weatherUrl, callback, DateAndWeatherBean.class, BeanParsers.dateAndWeatherParser(), DataRequest.LOAD_NETWORK);
            request.setCacheable(true);
            request.setTag(requestTag);
            networkClient.enqueue(request);
        }
    }

    /**
     * Pauses the splash animation when one exists; called from onPause and when the fragment
     * becomes hidden.
     */
    public final void pauseSplashAnim() {
        if (splashAnimController != null) {
            splashAnimController.pause();
        }
    }

    /**
     * 视频播放过半时在其后插入一条相关视频
     */
    @Override
    public void onVideoProgress(VideoInfo currentPlayedVideoInfo, long currentTime, long totalTime) {
        // Runs only past the halfway point, for example beyond 30000 ms of a 60000 ms video, and
        // only while no related-video request is pending. The flag is set before the item search,
        // so it stays set even when no item matches, until resetVideoFlags.
        if (relatedVideoLoading || currentTime <= totalTime / 2L) {
            return;
        }
        relatedVideoLoading = true;
        ChannelItemBean currentItem = null;
        ChannelItemBean nextItem = null;
        int insertIndex = 0;
        if (channelAdapter != null && channelAdapter.getItems() != null) {
            for (int i = 0; i < channelAdapter.getItems().size(); i++) {
                if (currentPlayedVideoInfo != null
                        && currentPlayedVideoInfo.getId() != null
                        && ((ChannelItemBean) channelAdapter.getItem(i)).getLink() != null
                        && currentPlayedVideoInfo.getId().equals(((ChannelItemBean) channelAdapter.getItem(i)).getLink().getUrl())) {
                    currentItem = (ChannelItemBean) channelAdapter.getItem(i);
                    if (i + 1 < channelAdapter.getItems().size()) {
                        nextItem = (ChannelItemBean) channelAdapter.getItem(i + 1);
                        insertIndex = i + 1;
                    }
                    break;
                }
            }
        }

        // No insertion happens when the current item already had one or the next item is itself an
        // inserted video.
        if (currentItem != null
                && !currentItem.isInserted()
                && (nextItem == null || !nextItem.isInsert())) {
            currentItem.setInserted(true);
            String url = buildRelatedVideoUrl(Config.RELATED_VIDEO_URL, currentPlayedVideoInfo.getId());
            final int index = insertIndex;
            LoadCallback<VideoRelativeBean> callback = new LoadCallback<VideoRelativeBean>() {
                @Override
                public void postExecut(DataRequest<?, ?, VideoRelativeBean> request) {
                    Logger.d(TAG, "downInsertRelativeVideo postExecut");
                }

                @Override
                public void loadComplete(DataRequest<?, ?, VideoRelativeBean> request) {
                    Logger.d(TAG, "downInsertRelativeVideo loadComplete");
                    if (!isAdded() || request.getResult() == null) {
                        return;
                    }
                    VideoRelativeBean relativeBean = request.getResult();
                    if (relativeBean == null || relativeBean.getRelativeVideoInfo() == null || relativeBean.getRelativeVideoInfo().size() <= 0) {
                        return;
                    }
                    ChannelItemBean item = relativeBean.getRelativeVideoInfo().get(0);
                    item.setInsert(true);

                    // Index 0 means the current item was last, so the related video is appended;
                    // otherwise it goes right after the current item. Current at 3 of 10 inserts
                    // at 4; current at 9 appends.
                    if (index == 0) {
                        channelAdapter.addItem(item);
                    } else {
                        channelAdapter.insertItem(item, index);
                    }
                }

                @Override
                public void loadFail(DataRequest<?, ?, VideoRelativeBean> request) {
                    Logger.d(TAG, "downInsertRelativeVideo loadFail");
                    // Only a failure clears the loading flag, so a later halfway point can try
                    // again.
                    relatedVideoLoading = false;
                }

            };
            DataRequest<?, ?, VideoRelativeBean> request = new DataRequest<>(url, callback,
                    VideoRelativeBean.class, new BeanParsers.VideoRelativeParser(), DataRequest.LOAD_NETWORK);
            IfengNewsApp.getNetworkClient().enqueue(request);
        }
    }

    /**
     * Releases and drops the splash controller so later pause calls do nothing.
     */
    public final void releaseSplashAnim() {
        if (splashAnimController != null) {
            splashAnimController.release();
            splashAnimController = null;
        }
    }

    /**
     * Binds the last fastmessage unit into the fast message header. The header is created and
     * added once; later loads rebind the existing header.
     */
    public final void bindFastMessage(ChannelListUnits listUnits) {
        for (int idx = listUnits.size() - 1; idx >= 0; idx--) {
            ChannelListUnit unit = listUnits.get(idx);
            if (unit != null && "fastmessage".equalsIgnoreCase(unit.getType())) {
                // Only the last fastmessage unit is considered; if it has no items, the header
                // keeps its earlier content.
                if (fastMessageContainer != null && unit.getItem() != null && !unit.getItem().isEmpty()) {
                    if (fastMessageHeader == null) {
                        fastMessageHeader = new FastMessageHeader(getActivity());
                        // The click reads the header's current data, so taps follow the most
                        // recently bound unit.
                        fastMessageHeader.setAutoScrollItemClickListener((view, position) -> {
                            ArrayList<ChannelItemBean> fastMessages = (ArrayList<ChannelItemBean>) this.fastMessageHeader.getData();
                            if (fastMessages == null || fastMessages.isEmpty()) {
                                return;
                            }
                            ChannelItemBean item = fastMessages.get(position);
                            Extension link = item.getLink();
                            if (link == null) {
                                return;
                            }
                            PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                            Bundle extra = new Bundle();
                            pageStatisticBean.setReftype(ChannelItemRenderUtil.convertReftype(item.getReftype()));
                            pageStatisticBean.setRecomToken(item.getRecomToken());
                            pageStatisticBean.setShowtype(ItemShowTypeHelper.getShowType(item));
                            pageStatisticBean.setSrc(ItemShowTypeHelper.getSrc(item));
                            if (!TextUtils.isEmpty(item.getPageRef())) {
                                pageStatisticBean.setRef(item.getPageRef());
                            }
                            extra.putBoolean("extra.com.ifeng.extra_url_isad", item.isAd());

                            IntentRouter.openWithExtras(getActivity(), link, 1, channel, extra);
                        });
                        fastMessageContainer.addView(fastMessageHeader);
                        fastMessageHeader.bindUnit(unit);
                    } else {
                        fastMessageHeader.bindUnit(unit);
                    }
                }
                break;
            }
        }
    }

    /**
     * Binds the last secondnav unit with items into the normal head view, creating it inside
     * topContainer the first time.
     */
    public final void bindSecondNav(ChannelListUnits listUnits) {
        for (int idx = listUnits.size() - 1; idx >= 0; idx--) {
            ChannelListUnit unit = listUnits.get(idx);
            if (unit != null && "secondnav".equalsIgnoreCase(unit.getType())) {

                if (unit.getItem() != null && !unit.getItem().isEmpty()) {
                    if (normalHeadView == null) {
                        normalHeadView = new NormalHeadView(getActivity());
                        normalHeadView.setData(channel, unit.getItem(), unit.getListTypeStyle());
                        // topContainer may not exist yet, so it is made and added as a header
                        // here.
                        if (topContainer == null) {
                            topContainer = new FrameLayout(getActivity());
                            recyclerList.addHeaderView(topContainer);
                        }
                        topContainer.addView(normalHeadView);
                    } else {
                        normalHeadView.setData(channel, unit.getItem(), unit.getListTypeStyle());
                    }
                }
                break;
            }
        }
    }

    /**
     * Plain clicks from RecyclerOnItemClickListener are ignored in this class.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * An H5 ad timeout needs no action here.
     */
    @Override
    public void onH5AdTimeout(ChannelItemBean item) {
    }

    /**
     * Long clicks are ignored as well.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onStart() {
        // Instrumentation brackets the base onStart so its duration is measured.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * 列表条目的高度与顶部位置，用于计算滚动距离
     */
    public class ItemMetrics {
        /**
         * Pixel height and top offset of the child; top is negative once the item is partly
         * scrolled above the list.
         */
        public int height = 0;
        public int top = 0;
    }
}
