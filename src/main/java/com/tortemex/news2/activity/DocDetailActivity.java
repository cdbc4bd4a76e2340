package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.WeMediaTalkBean;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.CommentType;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.view.CommentConfirmCloseView;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.widget.DetailTitleView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdClickTracker;
import unnamed.AdViewHolder;
import unnamed.AdapterHelper;
import unnamed.BottomSheetHelper;
import unnamed.ClickEventListener;
import unnamed.CommentActionCallback;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentPresenter;
import unnamed.ContentAdapter;
import unnamed.DensityUtil;
import unnamed.DocLoader;
import unnamed.EventBus;
import unnamed.FloatingBarHelper;
import unnamed.FloatingCallback;
import unnamed.Logger;
import unnamed.PageCallbacks;
import unnamed.PreloadScheduler;
import unnamed.RecommendSource;
import unnamed.ScrollAwareAdapter;
import unnamed.ShareDialog;
import unnamed.ToastHelper;
import unnamed.Util;
import unnamed.ViewUtils;
import unnamed.WebBodyAdapter;

/**
 * Detail screen for one document. It keeps the web or native body, comments, ads and bottom
 * toolbar in step as the list scrolls and as preload and network results arrive.
 */
@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements
        ShareDialog.ScreenShareListener, View.OnClickListener, PageCallbacks,
        CommentItemCallback, CommentPopup.CommentActionListener,
        ClickEventListener, FloatingCallback, CommentActionCallback, CommentViewPager2.CloseFloatingCommentViewListener {

    // These statics are shared by every instance and outlive any single activity. lastDocId is
    // compared with docId when a page opens, to decide whether to restore the previous scroll.
    public static int globalPosition;
    public static int hotListCount;
    public static boolean sFirstLoad;
    public static String lastDocId;
    public View errorView;
    public View bottomBarContainer;
    public int contentTopPosition;
    public View bottomBarView;
    public View commentLoadingView;
    public View commentHeaderView;
    public Channel channel;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public DetailTitleView titleView;
    public String docUrl;
    public int commentCount;
    public DetailPageHelper eventListener;
    public boolean fromRelation;
    public int clickCount;
    public LinearLayout container;
    public String docTitle;
    public int joinCount;
    public CommentViewPager2 commentPager;
    public CommentConfirmCloseView commentCloseView;
    public boolean isCommentLoading;
    public DetailCommentHelper commentHelper;
    public TextView titleTextView;
    public boolean isCommentWriterOpen;
    public RecommendSource recommendSource;
    public TextView sourceTextView;
    public boolean isCommentFragmentShowing;
    public CommentPopup commentPopup;
    public ImageView collectionImageView;
    public boolean isOutsideEntry;
    public int pageIndex;
    public LottieAnimationView collectionAnimView;
    public IfengBottomToolbar bottomBar;
    public DocUnit currentUnit;
    public String cateId;
    public String docId;
    public String cateName;
    public boolean isTopLoaded;
    public String channelType;
    public String publishTime;
    public String staticId;
    public String timestamp;
    public BottomSheetHelper bottomSheetHelper;
    public boolean isAdLoaded;
    public View anchorView;
    public String queryString;
    public String adItemJson;
    public WeMediaTalkBean weMediaTalk;
    public int pageOffset;
    public boolean hasCommentList;
    public AdapterHelper adapterHelper;
    public int currentIndex;
    public CommentPresenter commentPresenter;
    public HashMap<String, ArrayList<CommentNewItemBean>> commentCache;
    public ChannelItemBean channelItem;
    public boolean functionEnabled;
    public DocSupportBean supportBean;
    public long startTime;
    public DocUnit docUnit;
    public String miniProgramPath;
    public String articleId;
    public DocLoader docLoader;
    public String articleTitle;
    public boolean autoLoadEnabled;
    public String articleType;
    public ViewGroup rootContainer;
    public String lastUrl;
    public boolean hasBodyAdapter;
    public View headerView;
    public ContentAdapter contentAdapter;
    public FloatingBarHelper floatingBarHelper;
    public Dialog dialog;
    public List<ChannelItemBean> recyclerList;
    public int commentScrollPosition;
    public PageRecyclerView downRecyclerView;
    public CommentDetailFragment commentFragment;
    public ModuleRecyclerAdapter moduleAdapter;
    public String recSource;
    public LoadingOrRetryView loadingView;
    public int lastPosition;
    public int commentPageSize = 10;
    public DetailUiHandler handler = new DetailUiHandler(this);
    public boolean isCommentLocked = false;
    public int headerScrollThreshold = DensityUtil.dp2px(125.0F);
    public int lastScrollY = 0;
    public String sortType = "hot";
    public boolean hasPendingLoad = false;
    public boolean isCollectAnimationPlay = false;
    public boolean hasSentPageView = false;
    public int src = -1;
    public boolean adExposed = false;
    public boolean isRefreshing = false;
    public boolean isFromNetEditWriter = false;
    public ChannelItemBean adItem = null;
    public boolean jumpToComment = false;
    public boolean isStatsSent = false;
    public boolean scrollToComment = false;
    public int outLinkOffsetY = 0;
    public boolean firstLoad = true;
    // The map is keyed by Integer. The scroll loop only visits keys 0 to size-1, so holders must
    // be stored under consecutive keys starting at 0.
    @SuppressLint("UseSparseArrays")
    public Map<Integer, AdViewHolder> adViewMap = new HashMap<>();
    public long resumeTime = 0L;
    public boolean hasHotComments = false;
    public int commentOffsetAdjust = 0;
    public boolean canPanelScroll = true;
    public double readProgress = 0.0;
    public boolean waiting = false;
    public boolean testCloseFloatingView = false;
    public boolean commentShown = false;
    public boolean isCommentPositionHandled = false;
    public CommentType commentType = CommentType.COMMENT_INIT;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Cached across scroll callbacks and replaced with whatever configureLayoutManager
        // returns.
        public LinearLayoutManager layoutManager;

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // Once the user has scrolled back to or above the boundary position, the
                    // comment-move mode drops back to COMMENT_INIT.
                    if (DocDetailActivity.getCommentType(DocDetailActivity.this) == CommentType.COMMENT_MOVE_POSITION) {
                        if (DocDetailActivity.getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition()
                                <= DocDetailActivity.getBoundaryPosition(DocDetailActivity.this)) {
                            DocDetailActivity.setCommentType(DocDetailActivity.this, CommentType.COMMENT_INIT);
                        } else {
                            DocDetailActivity.setCommentType(DocDetailActivity.this, CommentType.COMMENT_MOVE_POSITION);
                        }
                    }
                    DocDetailActivity.onPageReset(DocDetailActivity.this);
                    LinearLayoutManager manager = DocDetailActivity.configureLayoutManager(DocDetailActivity.this, view, layoutManager);
                    layoutManager = manager;
                    // findFirstVisibleItemPosition returns -1 on an empty list, so an empty list
                    // also counts as reaching the top.
                    if (manager != null && DocDetailActivity.this.contentAdapter instanceof ScrollAwareAdapter
                            && manager.findFirstVisibleItemPosition() <= 0) {
                        ((ScrollAwareAdapter) DocDetailActivity.this.contentAdapter).onReachTop();
                    }
                    if (view.getLayoutManager() != null) {
                        int firstVisiblePosition = DocDetailActivity.getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition();
                        // The first visible position and its top offset are remembered only while
                        // the list is above the boundary. Position 0 takes its offset from the
                        // bottom view's top.
                        if (firstVisiblePosition < DocDetailActivity.getBoundaryPosition(DocDetailActivity.this)) {
                            DocDetailActivity.setPendingCount(DocDetailActivity.this, firstVisiblePosition);
                            DocDetailActivity activity = DocDetailActivity.this;
                            DocDetailActivity.setPendingIndex(activity,
                                    firstVisiblePosition == 0 ? DocDetailActivity.getBottomView(activity).getTop()
                                    : CommentImageLoader.getTopOffset(DocDetailActivity.getRecyclerView(activity)));
                        }
                    }
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    // A new drag cancels pending callbacks, so a delayed restore cannot move the
                    // list under the user's finger.
                    DocDetailActivity.this.cancelPendingCallbacks();
                    break;
                }
                default:
                    break;
            }
            // Paging never starts before a unit has loaded.
            if (!DocDetailActivity.hasLoadedUnit(DocDetailActivity.this)) {
                return;
            }
            // at the bottom and idle while the list waits in state 3: load the next page
            if (CommentImageLoader.isSlideToBottom(view) && newState == RecyclerView.SCROLL_STATE_IDLE
                    && DocDetailActivity.getRecyclerView(DocDetailActivity.this).getState() == 3
                    && DocDetailActivity.isDisplayed(DocDetailActivity.this)) {
                // The state is set to 0 before the request. The check above needs state 3, so
                // further idle events at the bottom cannot ask for the same page again.
                DocDetailActivity.getRecyclerView(DocDetailActivity.this).setState(0);
                // Asks for the page after the current one, e.g. page 2 loaded means page 3 is
                // requested with the current sort type.
                int nextPage = DocDetailActivity.getLoadHelper(DocDetailActivity.this).getPage() + 1;
                DocDetailActivity activity = DocDetailActivity.this;
                DocDetailActivity.logAction(activity, nextPage, DocDetailActivity.getSortType(activity));
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }
            DocDetailActivity activity = DocDetailActivity.this;
            // Running total of vertical scroll. dy is negative when scrolling up, so the total can
            // shrink.
            DocDetailActivity.setLastPosition(activity, DocDetailActivity.getLastPosition(activity) + dy);
            if (DocDetailActivity.getBottomView(DocDetailActivity.this) != null) {
                // How far the list has scrolled past the bottom view's top, e.g. a top of -300
                // gives 300. Adding the viewport height and subtracting the toolbar gives the
                // visible bottom edge, e.g. 300 + 1800 - 150 = 1950.
                int contentTopPosition = -DocDetailActivity.getBottomView(DocDetailActivity.this).getTop();
                int height = view.getHeight();
                int contentBottomPosition = contentTopPosition + height
                        - DocDetailActivity.getBottomToolbar(DocDetailActivity.this).getHeight();
                layoutManager = DocDetailActivity.configureLayoutManager(DocDetailActivity.this, view, layoutManager);
                boolean loaded = DocDetailActivity.isFirstLoad(DocDetailActivity.this);
                ChannelItemBean item = DocDetailActivity.getChannelItem(DocDetailActivity.this);
                // Exposure window: the visible bottom edge must lie strictly between
                // getCommentCount and getCommentCount + height + getClickCount. E.g. 2000, 1800
                // and 400 give 2000 to 4200, both ends excluded. The firstLoad flag limits
                // reporting to once per entry into the window.
                if (!loaded && item != null
                        && contentBottomPosition > DocDetailActivity.getCommentCount(DocDetailActivity.this)
                        && contentBottomPosition < DocDetailActivity.getCommentCount(DocDetailActivity.this) + height
                        + DocDetailActivity.getClickCount(DocDetailActivity.this)) {
                    // Exposure is sent only when getClickCount is positive and a current unit
                    // exists. The flag is set either way, so a skipped report is not retried while
                    // the edge stays in the window.
                    if (DocDetailActivity.getClickCount(DocDetailActivity.this) > 0
                            && DocDetailActivity.getCurrentUnit(DocDetailActivity.this) != null) {
                        AdClickTracker.reportExposure(DocDetailActivity.getChannelItem(DocDetailActivity.this).getAdId(),
                                DocDetailActivity.getChannelItem(DocDetailActivity.this).getPid(),
                                DocDetailActivity.getChannelItem(DocDetailActivity.this).getPvurls(), null,
                                Util.getExposureExtra(DocDetailActivity.getChannelItem(DocDetailActivity.this)),
                                DocDetailActivity.getCurrentUnit(DocDetailActivity.this).getDocumentIdfromMeta());
                    }
                    DocDetailActivity.setFirstLoad(DocDetailActivity.this, true);
                } else if (DocDetailActivity.getChannelItem(DocDetailActivity.this) != null
                        && (contentBottomPosition > DocDetailActivity.getCommentCount(DocDetailActivity.this) + height
                                + DocDetailActivity.getClickCount(DocDetailActivity.this)
                        || contentBottomPosition < DocDetailActivity.getCommentCount(DocDetailActivity.this))) {
                    // Leaving the window on either side clears the flag, so entering it again
                    // reports again.
                    DocDetailActivity.setFirstLoad(DocDetailActivity.this, false);
                }
                if (!DocDetailActivity.this.adViewMap.isEmpty()) {
                    for (int i = 0; i < DocDetailActivity.this.adViewMap.size(); i++) {
                        AdViewHolder avh = DocDetailActivity.this.adViewMap.get(i);
                        if (avh != null) {
                            CardAdBean ad = avh.getAdBean();
                            boolean hasCalculated = avh.isExposed();
                            int adTop = avh.getPosition();
                            // Each ad's window runs from its position to position + viewport
                            // height + 120 dp.
                            int adBottom = adTop + height + DensityUtil.dp2px(120.0F);
                            // isExposed stops a card from being reported twice. The holder is
                            // written back under the same key after it is marked.
                            if (!hasCalculated && ad != null && contentBottomPosition > adTop && contentBottomPosition < adBottom) {
                                AdClickTracker.reportCardExposure(ad.getAdid(), ad.getAdid(), ad.getLink().getPvurl());
                                avh.setExposed(true);
                                DocDetailActivity.this.adViewMap.put(i, avh);
                            }
                        }
                    }
                }
                // articleTrueView is posted at most once, because waiting is set right after. It
                // needs the bottom view laid out with a nonzero height, its top scrolled above the
                // list top, and at least one completely visible item.
                if (!DocDetailActivity.isWaiting(DocDetailActivity.this)
                        && DocDetailActivity.getBottomView(DocDetailActivity.this).getHeight() > 0
                        && DocDetailActivity.getBottomView(DocDetailActivity.this).getTop() < 0) {
                    LinearLayoutManager manager = layoutManager;
                    if (manager != null && manager.findLastCompletelyVisibleItemPosition() > -1) {
                        EventBus.post(new EventTempBean("article", "articleTrueView"),
                                DocDetailActivity.getEventListener(DocDetailActivity.this));
                        DocDetailActivity.setWaiting(DocDetailActivity.this, true);
                    }
                }
                DocDetailActivity activity1 = DocDetailActivity.this;
                ContentAdapter adapter = activity1.contentAdapter;
                if (adapter instanceof ScrollAwareAdapter) {
                    ((ScrollAwareAdapter) adapter).onHeaderScrolled(DocDetailActivity.getBottomView(activity1).getTop());
                }
                DocDetailActivity.applyPosition(DocDetailActivity.this, contentTopPosition);
                DocDetailActivity.hideHeaderBar(DocDetailActivity.this);
            }
            // Runs on every scroll event, even when there is no bottom view.
            DocDetailActivity.checkScrollPosition(DocDetailActivity.this);
        }
    };
    public int scrollCheckCount = 0;
    public boolean hasCheckedPendingTask = false;
    public DocLoader.Callback preloadCallback = new DocLoader.Callback() {
        @Override
        public void onFailure() {
            // Callbacks can arrive after the activity is destroyed. They must touch no views then.
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }
            DocDetailActivity.resetList(DocDetailActivity.this);
        }

        @Override
        public void onSuccess(@NonNull DocUnit unit, boolean fromCache,
                      boolean needStats, String url) {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }

            // A preloaded unit that fails the visibility check is treated the same as a failed
            // preload.
            if (DocDetailActivity.checkUnitVisible(DocDetailActivity.this, unit)) {
                DocDetailActivity.showUnit(DocDetailActivity.this, unit);
                try {
                    DocDetailActivity.loadUnitWithTag(DocDetailActivity.this, unit, url, true);
                    // docUnit is stored only after loadUnitWithTag returns. If it throws, docUnit
                    // stays unset, and the network callback then binds the unit itself.
                    DocDetailActivity.setDocUnit(DocDetailActivity.this, unit);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(PreloadScheduler.TAG, "预加载加载异常：" + e.getMessage());
                    onFailure();
                }
            } else {
                onFailure();
            }
        }
    };

    public DocLoader.Callback loadCallback = new DocLoader.Callback() {
        @Override
        public void onFailure() {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }
            // If a preloaded unit already exists, a network failure keeps it on screen and shows a
            // network error toast instead of leaving the page.
            if (DocDetailActivity.getDocUnit(DocDetailActivity.this) != null) {
                DocDetailActivity.setShowingTip(DocDetailActivity.this, true);
                DocDetailActivity activity = DocDetailActivity.this;
                DocDetailActivity.setCurrentUnit(activity, DocDetailActivity.getDocUnit(activity));
                DocDetailActivity activity1 = DocDetailActivity.this;
                activity1.isTopLoaded = true;
                ToastHelper.show(activity1, activity1.getResources().getString(com.ifext.newvideo.R.string.doc_detail_network_err));
                Logger.log(PreloadScheduler.TAG, "request doc data from server fail.");
                return;
            }
            // With nothing to show, the page is closed.
            DocDetailActivity.exitPage(DocDetailActivity.this);
            DocDetailActivity.setShowingTip(DocDetailActivity.this, false);
        }

        @Override
        public void onSuccess(@NonNull DocUnit unit, boolean fromCache, boolean needStats, String url) {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }

            if (!DocDetailActivity.checkUnitVisible(DocDetailActivity.this, unit)) {
                DocDetailActivity.exitPage(DocDetailActivity.this);
                DocDetailActivity.setShowingTip(DocDetailActivity.this, false);
                return;
            }

            // Order matters: the stats flag and showUnit come before setCurrentUnit, and the
            // static id is pushed to the close view only once a current unit is set.
            DocDetailActivity.setReadyFlag(DocDetailActivity.this, needStats);
            DocDetailActivity.showUnit(DocDetailActivity.this, unit);
            DocDetailActivity.setCurrentUnit(DocDetailActivity.this, unit);

            if (DocDetailActivity.getCurrentUnit(DocDetailActivity.this) != null) {
                DocDetailActivity.getCommentCloseView(DocDetailActivity.this)
                        .setStaticId(DocDetailActivity.getStatisticId(DocDetailActivity.this));
            }
            DocBody body = unit.getBody();
            // Pages opened from a push are marked "1" on the body before it is bound.
            if (DocDetailActivity.isPushEntry(DocDetailActivity.this)) {
                body.setIsNativePush("1");
            }

            // The network result is bound here only when no preloaded unit was bound earlier, so
            // the body is not loaded twice.
            if (DocDetailActivity.getDocUnit(DocDetailActivity.this) == null) {
                DocDetailActivity.loadUnitWithTag(DocDetailActivity.this, unit, url, false);
            }

            DocDetailActivity.processUnitData(DocDetailActivity.this, unit);
            DocDetailActivity.updateUnitView(DocDetailActivity.this, unit);
            DocDetailActivity.stopLoadingState(DocDetailActivity.this);

            // When canShowUnit passes, the load state is applied and the reset and rebind below
            // are skipped.
            if (DocDetailActivity.canShowUnit(DocDetailActivity.this, unit)) {
                DocDetailActivity.applyLoadState(DocDetailActivity.this, true);
                return;
            }
            DocDetailActivity.setShowingTip(DocDetailActivity.this, true);
            ContentAdapter adapter = DocDetailActivity.this.contentAdapter;
            if (adapter instanceof WebBodyAdapter) {
                ((WebBodyAdapter) adapter).updateDocUnit(unit);
            }
            DocDetailActivity.doReset(DocDetailActivity.this);
            // Only a page first shown from a preloaded unit is rebound with the fresh unit and
            // sends its page view here.
            if (DocDetailActivity.getDocUnit(DocDetailActivity.this) != null) {
                DocDetailActivity.bindUnit(DocDetailActivity.this, unit);
                DocDetailActivity.triggerPageView(DocDetailActivity.this);
                DocDetailActivity.processUnit(DocDetailActivity.this, unit);
            }
        }
    };

    /**
     * Restores the scroll position once the page is laid out.
     */
    public Runnable scrollCheckRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public int surveyCheckNum = 0;

        @Override
        public void run() {
            // Every exit path must call sufRunMethod after this preRunMethod. Both return paths
            // below do.
            NBSRunnableInstrumentation.preRunMethod(this);
            if (!DocDetailActivity.isCommentShown(DocDetailActivity.this) && !ViewUtils.isDestroyed(DocDetailActivity.this)
                    && DocDetailActivity.getRecyclerView(DocDetailActivity.this) != null) {
                DocDetailActivity activity = DocDetailActivity.this;
                // Branches are tried in priority order: scroll to comment, jump to comment, same
                // document as last time, positive saved scroll, then zero saved scroll.
                if (activity.scrollToComment) {
                    if (DocDetailActivity.getCommentOffset(activity) != 0) {
                        DocDetailActivity activity1 = DocDetailActivity.this;
                        ContentAdapter adapter = activity1.contentAdapter;
                        if (adapter instanceof WebBodyAdapter) {
                            WebView webView = ((WebBodyAdapter) adapter).getWebView();
                            // Web content height in pixels is contentHeight times scale, e.g. 2000
                            // * 1.5 = 3000. Only when that plus the comment offset exceeds touchY
                            // can the list reach the comment position.
                            if (webView != null && (int) (webView.getContentHeight() * webView.getScale())
                                    + DocDetailActivity.getCommentOffset(DocDetailActivity.this)
                                    > DocDetailActivity.getTouchY(DocDetailActivity.this)) {
                                DocDetailActivity activity2 = DocDetailActivity.this;
                                DocDetailActivity.updateLayoutRange(activity2, 0, DocDetailActivity.getCommentOffset(activity2));
                                DocDetailActivity.setCommentShown(DocDetailActivity.this, true);
                            }
                        } else if (DocDetailActivity.getBottomView(activity1) != null
                                && DocDetailActivity.getBottomView(DocDetailActivity.this).getHeight()
                                + DocDetailActivity.getCommentOffset(DocDetailActivity.this)
                                > DocDetailActivity.getTouchY(DocDetailActivity.this)) {
                            DocDetailActivity activity2 = DocDetailActivity.this;
                            DocDetailActivity.updateLayoutRange(activity2, 0, DocDetailActivity.getCommentOffset(activity2));
                            DocDetailActivity.setCommentShown(DocDetailActivity.this, true);
                        }
                        // retry a few times until the content is tall enough
                        if (!DocDetailActivity.isCommentShown(DocDetailActivity.this)
                                && DocDetailActivity.getUiHandler(DocDetailActivity.this) != null
                                && DocDetailActivity.getTouchY(DocDetailActivity.this) > 0) {
                            // The counter belongs to this runnable and is never reset, so there
                            // are at most 4 extra attempts over its lifetime, 50 ms apart.
                            // Removing before posting keeps a single copy queued.
                            int surveyCheckNum = this.surveyCheckNum;
                            if (surveyCheckNum < 4) {
                                this.surveyCheckNum = surveyCheckNum + 1;
                                DocDetailActivity.getUiHandler(DocDetailActivity.this)
                                        .removeCallbacks(DocDetailActivity.getPendingTask(DocDetailActivity.this));
                                DocDetailActivity.getUiHandler(DocDetailActivity.this)
                                        .postDelayed(DocDetailActivity.getPendingTask(DocDetailActivity.this), 50L);
                            }
                        }
                    }
                } else if (activity.jumpToComment) {
                    // If the boundary is not known yet or the page is not ready, nothing changes
                    // and commentShown stays false, so a later run can try again.
                    if (DocDetailActivity.getBoundaryPosition(activity) > 0 && DocDetailActivity.isPageReady(DocDetailActivity.this)) {
                        DocDetailActivity.setRefreshFlag(DocDetailActivity.this, true);
                        DocDetailActivity.refreshList(DocDetailActivity.this);
                        DocDetailActivity.setCommentShown(DocDetailActivity.this, true);
                    }
                } else if (!TextUtils.isEmpty(DocDetailActivity.getLastDocId())
                        && DocDetailActivity.getLastDocId().equals(DocDetailActivity.getDocId(DocDetailActivity.this))) {
                    DocDetailActivity.updateLayoutRange(DocDetailActivity.this, 0, DocDetailActivity.getLastItemCount());
                    DocDetailActivity.setCommentShown(DocDetailActivity.this, true);
                } else if (DocDetailActivity.getScrollState(DocDetailActivity.this) > 0) {
                    DocDetailActivity.getRecyclerView(DocDetailActivity.this)
                            .scrollBy(0, DocDetailActivity.getScrollState(DocDetailActivity.this));
                    DocDetailActivity.setCommentShown(DocDetailActivity.this, true);
                } else if (DocDetailActivity.getScrollState(DocDetailActivity.this) == 0) {
                    ContentAdapter adapter = DocDetailActivity.this.contentAdapter;
                    if (adapter instanceof ScrollAwareAdapter) {
                        ((ScrollAwareAdapter) adapter).restoreScroll(0);
                    }
                }
                if (DocDetailActivity.isCommentShown(DocDetailActivity.this) && DocDetailActivity.getBottomView(DocDetailActivity.this) != null) {
                    // The 30 ms delay lets the scroll take effect before the bottom view's top is
                    // read. A top of 0 is ambiguous, so the list's own scroll offset is used
                    // instead.
                    DocDetailActivity.getRecyclerView(DocDetailActivity.this).postDelayed(() -> {
                        int pos = -DocDetailActivity.getBottomView(DocDetailActivity.this).getTop();
                        int offset = pos == 0 && DocDetailActivity.getRecyclerView(DocDetailActivity.this) != null
                                ? DocDetailActivity.getRecyclerView(DocDetailActivity.this).computeVerticalScrollOffset() : pos;
                        DocDetailActivity.applyPosition(DocDetailActivity.this, offset);
                    }, 30L);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    public boolean bodyVerified = false;
    public int commentPageOffset = 0;
}
