/*
 * Shows one article: it loads the document, draws its body with a renderer chosen by the meta
 * type, and builds one recycler list under that body holding module cards, related docs, ads,
 * placeholders and comments. onCreate reads the intent, builds the views and calls loadDoc, whose
 * preloadCallback draws the body and keeps that unit in docUnit2. A failure, or handler message 3
 * after a preload, goes to loadDocWithCache, whose loadCallback binds the unit as docUnit,
 * refreshes the drawn body and, through renderDocUnit(DocUnit), appends the module rows once and
 * starts the comment load. Comment and recommend results then insert rows into moduleAdapter and
 * recompute boundaryPosition, the comment header's recycler position. The scroll listener drives
 * ad exposure, read progress, the title and bottom bars and comment paging. Static fields and the
 * static accessors at the end let the anonymous listeners, runnables and DetailUiHandler reach
 * this shared state.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.SurveyLink;
import com.tortemex.news2.bean.WeMediaTalkBean;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.comment.CommentType;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.doc_detail.docAudio.DocAudioHelper;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.fragment.ShareScreenDialogFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.reward_task.ui.RewardTimeCountHandler;
import com.tortemex.news2.reward_task.ui.RewardTimeCountManager;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.LinearLayoutWithoutFocusManager;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentConfirmCloseView;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.view.SetTextSizeView;
import com.tortemex.news2.widget.DetailTitleView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.IfengWebView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import unnamed.ActionReporter;
import unnamed.AdCacheManager;
import unnamed.AdClickTracker;
import unnamed.AdItemUtil;
import unnamed.AdRequestManager;
import unnamed.AdViewHolder;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.BindResultNotifier;
import unnamed.BottomSheetHelper;
import unnamed.ClickEventListener;
import unnamed.ClickGuard;
import unnamed.CommentActionCallback;
import unnamed.CommentActionUtil;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentLoadCallback;
import unnamed.CommentLoadView;
import unnamed.CommentPopup;
import unnamed.CommentPresenter;
import unnamed.CommentRequestListener;
import unnamed.CommentWriteParam;
import unnamed.ConfigFlagUtil;
import unnamed.ContentAdapter;
import unnamed.ContextPermissionUtils;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DetailActionListener;
import unnamed.DetailModule;
import unnamed.DetailPageCallback;
import unnamed.DetailPageView;
import unnamed.DetailStateListener;
import unnamed.DetailWebContentAdapter;
import unnamed.DeviceUtil2;
import unnamed.DialogFactory;
import unnamed.DislikeListener;
import unnamed.DocActionListener;
import unnamed.DocBodyAdapter;
import unnamed.DocCommentPresenter;
import unnamed.DocEventListener;
import unnamed.DocLoader;
import unnamed.DocPageCallback;
import unnamed.DocPageListener;
import unnamed.EmptyUtils;
import unnamed.EncodeUtil;
import unnamed.EventActionListener;
import unnamed.EventBus;
import unnamed.EventReporter;
import unnamed.ExitFlags;
import unnamed.ExtensionRouter;
import unnamed.FeedbackDialog;
import unnamed.FeedbackHelper;
import unnamed.FloatVideoController;
import unnamed.FloatingBarHelper;
import unnamed.FloatingCallback;
import unnamed.FontSizePreference;
import unnamed.HttpClient;
import unnamed.ImageLoader2;
import unnamed.IntentRouter;
import unnamed.IoUtils2;
import unnamed.ItemTypeProvider;
import unnamed.LoadCallback;
import unnamed.LoadStatRecorder;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MoreCommentListener;
import unnamed.NetworkUtil;
import unnamed.NextDataHelper;
import unnamed.NormalCommentPresenter;
import unnamed.NormalDocRenderer;
import unnamed.PageCallbacks;
import unnamed.PageEventListener;
import unnamed.PageParser;
import unnamed.PositionRecord;
import unnamed.PreferenceStore;
import unnamed.PreloadScheduler;
import unnamed.ReadRecordHolder;
import unnamed.RecommendSource;
import unnamed.RelatedDocsCallback;
import unnamed.RendererController;
import unnamed.ReportClickListener;
import unnamed.RequestCacheManager;
import unnamed.RequestQueue;
import unnamed.ScreenShareCallbacks;
import unnamed.ScreenUtil;
import unnamed.ScrollAwareAdapter;
import unnamed.ScrollOffsetHandler;
import unnamed.ScrollStateListener;
import unnamed.SearchNavigator;
import unnamed.ShareActionListener;
import unnamed.ShareClickListener;
import unnamed.ShareContentBuilder;
import unnamed.ShareDialog2;
import unnamed.ShareDialog;
import unnamed.ShareHelper;
import unnamed.ShareResultHandler;
import unnamed.SharedPrefs;
import unnamed.ShortContentController;
import unnamed.ShortDocRenderer;
import unnamed.StringEncodeUtils;
import unnamed.StringUtil2;
import unnamed.SupportManager;
import unnamed.SurveyCommentPresenter;
import unnamed.SurveyDocRenderer;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.TopClickListener;
import unnamed.UrlUtil;
import unnamed.UserDataManager;
import unnamed.UserManager;
import unnamed.Util;
import unnamed.VideoPlayerPresenter;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils2;
import unnamed.ViewUtils;
import unnamed.WebBodyAdapter;
import unnamed.WebContentController;
import unnamed.WebDetailContent;
import unnamed.WebDocContentAdapter;
import unnamed.WebDocContentView;
import unnamed.WorkThreadHelper;

/**
 * Detail screen for one document. It keeps the web or native body, comments, ads and bottom
 * toolbar in step as the list scrolls and as preload and network results arrive.
 * <p>
 * 详情页面容器Activity
 * <p>
 * 文章详情页
 * <p>
 * 支持自媒体、相关推荐
 * <p>
 * Article detail screen. Recommendations, the author card and comments share one adapter list, so
 * any insert or removal above the comment header must be followed by updateCommentPosition().
 * <p>
 * Document detail screen: share popup, comment list, house cards, and the
 * keyboard and lifecycle handling that goes with them.
 */
@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements
        ShareDialog.ScreenShareListener, View.OnClickListener, PageCallbacks, CommentItemCallback,
        CommentPopup.CommentActionListener, ClickEventListener, FloatingCallback, CommentActionCallback,
        CommentViewPager2.CloseFloatingCommentViewListener, ShareDialog2.ScreenShareListener, DetailActionListener,
        DocPageListener, PageEventListener, DetailPageView, ShareActionListener, ScrollStateListener,
        ScreenShareCallbacks.ScreenShareListener, DocPageCallback, CommentRequestListener, MoreCommentListener,
        CommentViewPager2.OnCommentPageListener, CommentLoadCallback, RelatedDocsCallback, DislikeListener,
        DetailPageCallback, DetailStateListener, CommentLoadView, DocActionListener, DocEventListener,
        ShareHelper.IShareActivity, TopClickListener, CommentPopup.ActionListener, ReportClickListener,
        ShareClickListener, CommentViewPager2.PagerListener {

    // Static, so every instance shares it: handler message 6 stores the related-recommend card's
    // content offset here, and checkScrollExposure reports that card once it comes within a screen
    // of the scroll offset, then sets it to -1 so the report is not repeated.
    public static int globalPosition;
    // Static scroll memory for the last document: saveScrollState stores the body header's top
    // here (0 once the list is past its first two rows), scrollCheckRunnable restores it when the
    // same document reopens, and onBackPressed scrolls back to it after the renderer consumes a
    // back press.
    public static int hotListCount;
    public static boolean sFirstLoad;
    // Static id of the document whose scroll saveScrollState saved; it becomes an empty string
    // when the list was not near the top, which turns off both the restore in scrollCheckRunnable
    // and the forced unfold in isSameDocLoaded.
    public static String lastDocId;
    public View errorView;
    // Author info container taken from the title bar; onCreate hands it to FloatingBarHelper
    // together with the bottom toolbar.
    public View bottomBarContainer;
    // Distance the keyboard handling still wants to scroll. scrollToTargetOffset sets it, and its
    // two posted runnables read and shrink it through getPendingScrollDistance and
    // setPendingScrollDistance.
    public int contentTopPosition;
    // Window decor view whose global layouts reveal keyboard changes; onDestroy removes
    // globalLayoutListener from its tree observer.
    public View bottomBarView;
    // Loading indicator handed in by onSortChanged; it is hidden when a comment page arrives or
    // when the comment load reports a state change.
    public View commentLoadingView;
    public View commentHeaderView;
    public Channel channel;
    // Kept in a field so onDestroy can remove the same listener instance that
    // addKeyboardLayoutListener added.
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public DetailTitleView titleView;
    public String docUrl;
    public int commentCount;
    // Created in onCreate right after loadDoc starts; the article true-view event from the scroll
    // listener and onPageResumed is sent with it, and onDestroy releases it.
    public DetailPageHelper eventListener;
    // Read from the extras and the saved state, but onCreate sets it back to false right after
    // parseIntentDocId; only onSaveInstanceState reads it afterwards.
    public boolean fromRelation;
    public int clickCount;
    public LinearLayout container;
    public String docTitle;
    public int joinCount;
    // Floating hot-comment pager; HotCommentRunnable fills it, and stopCommentPager stops its auto
    // scroll.
    public CommentViewPager2 commentPager;
    public CommentConfirmCloseView commentCloseView;
    // True while the floating hot-comment pager runs; updateBottomState stops the pager as soon as
    // the comment header is on screen.
    public boolean isCommentLoading = false;
    // Popup for one comment's actions; copy, delete, share, report and top callbacks read the
    // chosen comment back from it with getComment.
    public CommentPopup commentHelper;
    public TextView titleTextView;
    // Keeps openCommentWriter from opening a second writer; the writer's dismiss and publish
    // callbacks clear it through setStateFlag, and the reply writer sets it from its keyboard
    // toggle.
    public boolean isCommentWriterOpen;
    public RecommendSource recommendSource;
    public TextView sourceTextView;
    public boolean isCommentFragmentShowing;
    public CommentPopup commentPopup;
    public ImageView collectionImageView;
    // Set by parseEntryType for view links, the URL scheme action or an outside ref; buildDocUrl
    // then appends startfrom=outside when the id is a full URL.
    public boolean isOutsideEntry = false;
    public int pageIndex;
    public LottieAnimationView collectionAnimView;
    public View bottomBar;
    public DocUnit currentUnit;
    public String cateId;
    public String docId;
    public String cateName;
    // Set once the support row is placed, or skipped for surveys; the like button and the
    // jumpToComment branch of scrollCheckRunnable wait for it, and a failed network load with a
    // preloaded unit sets it as well.
    public boolean isTopLoaded;
    public String channelType;
    public String publishTime;
    public String staticId;
    public String timestamp;
    public BottomSheetHelper bottomSheetHelper;
    public boolean isAdLoaded;
    // Body header view supplied by the renderer and added as the recycler's header. Its top goes
    // negative as the list scrolls, so minus its top is how far the body has moved up.
    public View anchorView;
    public String queryString;
    public String adItemJson;
    public WeMediaTalkBean weMediaTalk;
    // Offset stored with commentScrollPosition while the list idles above the comments;
    // scrollToComment uses it to come back from the comments to where the reader was.
    public int pageOffset;
    // True once a comment page with rows has arrived or a comment was published. Bottom paging in
    // the scroll listener only runs while it is true, and scrollToComment opens the writer instead
    // when it is false.
    public boolean hasCommentList = false;
    // Wraps the body renderer for back presses, pause, resume, reload and stop; null until
    // prepareRenderer runs, so every use checks it first.
    public RendererController adapterHelper;
    // Scroll distance left after the list's own step in scrollToTargetOffset, read and written
    // through the remaining-distance accessors.
    public int currentIndex;
    public CommentPresenter commentPresenter;
    // Reply lists keyed by comment id, created on the first published reply; showCommentDialog
    // passes the cached list into the detail sheet so fresh replies show there too.
    public HashMap<String, ArrayList<CommentNewItemBean>> commentCache;
    // Article ad from the body's ad data, set by handleAdData; onScrolled reports its exposure
    // when the visible bottom edge enters its window.
    public ChannelItemBean channelItem;
    // Turned on when a network load succeeds or falls back to a preloaded unit. While it is false
    // the like and share buttons only toast, and collect and the right popup do nothing.
    public boolean functionEnabled = false;
    public DocSupportBean supportBean;
    // Wall time of the last onResume; onPause adds the time since then to startTime2.
    public long startTime = 0L;
    public DocUnit docUnit;
    public String miniProgramPath;
    public String articleId;
    // Created by loadDoc on first use and reused for the cache reload, the in-place refresh and
    // the offline restore.
    public DocLoader docLoader;
    public String articleTitle;
    // When true and hasExtraItems holds, comment loads queue scrollCheckRunnable, the hot comment
    // tip is not scheduled, dividers are tagged for auto load, and onPageResumed opens the writer
    // once and then clears it.
    public boolean autoLoadEnabled = false;
    public String articleType;
    public ViewGroup rootContainer;
    public String lastUrl;
    // Set by renderDocUnit(DocUnit) so the module rows are built only once per page; getBodyHeight
    // returns 0 until it is set.
    public boolean hasBodyAdapter = false;
    // Hidden by refreshDocUnit once an updated document arrives that is not offline.
    public View headerView;
    // Body renderer created by prepareRenderer; callers test it with instanceof before using a
    // feature only some renderers have, such as a web view or scroll hooks.
    public ContentAdapter contentAdapter;
    // Created in onCreate; for non-normal documents prepareRenderer adds its scroll listener, and
    // updateScrollIndicator gives it the related-docs divider position.
    public FloatingBarHelper floatingBarHelper;
    // Current font size dialog; changeFontSize dismisses and clears it before applying a new size.
    public Dialog dialog;
    public List<ChannelItemBean> recyclerList;
    // First visible row remembered when the list goes idle above the comment header; the second
    // tap of the comment button in scrollToComment returns to it.
    public int commentScrollPosition;
    public PageRecyclerView downRecyclerView;
    // Comment detail sheet; while it is added, the keyboard listener hands it the visible bottom
    // instead of scrolling the list.
    public CommentDetailFragment commentFragment;
    // The single adapter for everything under the body header: module cards, related docs, ads,
    // placeholders and comment rows.
    public ModuleRecyclerAdapter moduleAdapter;
    public String recSource;
    // Loading and retry overlay; its retry listener clears docUnit2 and bodyVerified and calls
    // loadDoc again.
    public LoadingOrRetryView loadingView;
    // Running sum of dy from onScrolled; scrollToTargetOffset resets it to 0 so it measures how
    // far one programmatic scroll really moved.
    public int lastPosition;
    // Cap handed to limitComments when counting the first page's comments into
    // commentOffsetAdjust.
    public int commentPageSize = 10;
    // Holds the page only weakly, so queued messages do not keep a closed page alive; onDestroy
    // removes every callback and message.
    public DetailUiHandler handler = new DetailUiHandler(this);
    // While true, handler message 3 is ignored.
    public boolean isCommentLocked = false;
    public int headerScrollThreshold = DensityUtil.dp2px(125.0F);
    // Bottom of the visible window frame at the previous layout; it starts at 0, so the first
    // layout counts as the frame growing.
    public int lastScrollY = 0;
    public String sortType = "hot";  // sortType 评论排序方式 hot 按热度排序
    public boolean hasPendingLoad = false;
    public boolean isCollectAnimationPlay = false;
    public boolean hasSentPageView = false;
    public int src = -1;
    // Shared exposure flag: onScrolled sets it when the article ad window is entered and clears it
    // on leaving, setAdCenterExposure writes it, and handleAdData, showBigImgAd, reportTopBannerAd
    // and reloadBody register or report ads only while it is false.
    public boolean adExposed = false;
    public boolean isRefreshing = false;
    public boolean isFromNetEditWriter = false;
    // Ad item copied into every comment parameter set by buildCommentParam.
    public ChannelItemBean adItem = null;
    // When set, scrollCheckRunnable moves to the comments as soon as the header position is known
    // and the support row is in place.
    public boolean jumpToComment = false;
    public boolean isStatsSent = false;
    // When set, scrollCheckRunnable scrolls row 0 by commentOffset once the body is tall enough to
    // reach it; the field has the same name as the scrollToComment() method.
    public boolean scrollToComment = false;
    public int outLinkOffsetY = 0;
    public boolean firstLoad = true;
    // The map is keyed by Integer. The scroll loop only visits keys 0 to size-1, so holders must
    // be stored under consecutive keys starting at 0.
    // Keys are Integer view positions in a HashMap. The lint suppression silences the SparseArray
    // suggestion.
    @SuppressLint("UseSparseArrays")
    public Map<Integer, AdViewHolder> adViewMap = new HashMap<>();
    public long resumeTime = 0L;
    // When true, the next onPageResumed opens the comment writer and clears it; onLoadStateChanged
    // adds its empty divider only while it is false.
    public boolean hasHotComments = false;
    // Size of the first page's comment list after limitComments; scrollToComment checks whether
    // the row that many past the header is visible.
    public int commentOffsetAdjust = 0;
    public boolean canPanelScroll = true;
    // Highest share of the body seen so far, 0 to 100; updateReadProgress only ever raises it.
    public double readProgress = 0.0;
    public boolean waiting = false;
    public boolean testCloseFloatingView = false;
    public boolean commentShown = false;
    // False until scrollToComment has run once; only that first call may send the list back to the
    // top instead of moving it to the comments.
    public boolean isCommentPositionHandled = false;
    // Comment jump state: INIT or MOVE_LAST_POSITION means the next button tap goes to the
    // comments, MOVE_POSITION means it goes back to the remembered row.
    public CommentType commentType = CommentType.COMMENT_INIT;
    // The reading timer of the reward tasks; null without a reading task.
    public RewardTimeCountManager rewardTimeCountManager;
    // Carries most per-scroll work: when scrolling stops it updates the comment state, read
    // progress, the remembered position and comment paging; on each scroll step it checks ad
    // exposure, the true-view event and the title and bottom bars.
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Cached on the first callback from the recycler's own layout manager through
        // getLayoutManagerOrDefault.
        public LinearLayoutManager layoutManager;

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // After a jump to the comments, coming to rest with the first visible row at
                    // or above the header resets the state, so the next tap goes to the comments
                    // again instead of back.
                    if (DocDetailActivity.getCommentType(DocDetailActivity.this) == CommentType.COMMENT_MOVE_POSITION) {
                        if (DocDetailActivity.getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition()
                                <= DocDetailActivity.getBoundaryPosition(DocDetailActivity.this)) {
                            DocDetailActivity.setCommentType(DocDetailActivity.this, CommentType.COMMENT_INIT);
                        } else {
                            DocDetailActivity.setCommentType(DocDetailActivity.this, CommentType.COMMENT_MOVE_POSITION);
                        }
                    }
                    // onPageReset runs updateReadProgress, so progress is measured every time
                    // scrolling stops.
                    DocDetailActivity.onPageReset(DocDetailActivity.this);
                    LinearLayoutManager manager = DocDetailActivity.configureLayoutManager(DocDetailActivity.this, view, layoutManager);
                    layoutManager = manager;
                    // A scroll-aware body is told when the list is back at its first row.
                    if (manager != null && DocDetailActivity.this.contentAdapter instanceof ScrollAwareAdapter
                            && manager.findFirstVisibleItemPosition() <= 0) {
                        ((ScrollAwareAdapter) DocDetailActivity.this.contentAdapter).onReachTop();
                    }
                    // While the list rests above the comment header, the first visible row and its
                    // offset are remembered: row 0 stores the body header's top, other rows the
                    // helper's top offset.
                    if (view.getLayoutManager() != null) {
                        int firstVisiblePosition = DocDetailActivity.getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition();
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
                // A drag removes a queued scrollCheckRunnable so an automatic restore does not
                // move the list under the finger; cancelPendingCallbacks only does this once.
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    DocDetailActivity.this.cancelPendingCallbacks();
                    break;
                }
                default:
                    break;
            }
            // Comment paging needs a bound document.
            if (!DocDetailActivity.hasLoadedUnit(DocDetailActivity.this)) {
                return;
            }
            // at the bottom and idle while the list waits in state 3: load the next page
            if (CommentImageLoader.isSlideToBottom(view) && newState == RecyclerView.SCROLL_STATE_IDLE
                    && DocDetailActivity.getRecyclerView(DocDetailActivity.this).getState() == 3
                    && DocDetailActivity.isDisplayed(DocDetailActivity.this)) {
                // State 0 blocks further triggers at the bottom until onCommentsLoaded sets state
                // 3 again.
                DocDetailActivity.getRecyclerView(DocDetailActivity.this).setState(0);
                // Asks for the page after the presenter's last loaded page; logAction hands the
                // current sort to loadMoreComments as its second argument.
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
            // Every step's dy is added; scrollToTargetOffset zeroes the sum to measure a single
            // scroll.
            DocDetailActivity.setLastPosition(activity, DocDetailActivity.getLastPosition(activity) + dy);
            if (DocDetailActivity.getBottomView(DocDetailActivity.this) != null) {
                // Minus the header top is how far the body has moved; adding the list height and
                // subtracting the toolbar gives the visible bottom edge in body coordinates, e.g.
                // top -300, list 1800 and toolbar 150 give 300 and 1950.
                int contentTopPosition = -DocDetailActivity.getBottomView(DocDetailActivity.this).getTop();
                int height = view.getHeight();
                int contentBottomPosition = contentTopPosition + height
                        - DocDetailActivity.getBottomToolbar(DocDetailActivity.this).getHeight();
                layoutManager = DocDetailActivity.configureLayoutManager(DocDetailActivity.this, view, layoutManager);
                boolean loaded = DocDetailActivity.isFirstLoad(DocDetailActivity.this);
                ChannelItemBean item = DocDetailActivity.getChannelItem(DocDetailActivity.this);
                // Article ad window: commentCount is the ad's top and clickCount its height. With
                // top 1500, height 200 and list height 1800 the window runs from 1500 to 3500, so
                // a visible bottom of 1950 reports the exposure once, provided the ad has a height
                // and a document is bound.
                if (!loaded && item != null
                        && contentBottomPosition > DocDetailActivity.getCommentCount(DocDetailActivity.this)
                        && contentBottomPosition < DocDetailActivity.getCommentCount(DocDetailActivity.this) + height
                        + DocDetailActivity.getClickCount(DocDetailActivity.this)) {
                    if (DocDetailActivity.getClickCount(DocDetailActivity.this) > 0
                            && DocDetailActivity.getCurrentUnit(DocDetailActivity.this) != null) {
                        AdClickTracker.reportExposure(DocDetailActivity.getChannelItem(DocDetailActivity.this).getAdId(),
                                DocDetailActivity.getChannelItem(DocDetailActivity.this).getPid(),
                                DocDetailActivity.getChannelItem(DocDetailActivity.this).getPvurls(), null,
                                Util.getExposureExtra(DocDetailActivity.getChannelItem(DocDetailActivity.this)),
                                DocDetailActivity.getCurrentUnit(DocDetailActivity.this).getDocumentIdfromMeta());
                    }
                    // The flag is set even when the height is 0, so such an ad is marked without a
                    // report rather than retried on every scroll.
                    DocDetailActivity.setFirstLoad(DocDetailActivity.this, true);
                } else if (DocDetailActivity.getChannelItem(DocDetailActivity.this) != null
                        && (contentBottomPosition > DocDetailActivity.getCommentCount(DocDetailActivity.this) + height
                                + DocDetailActivity.getClickCount(DocDetailActivity.this)
                        || contentBottomPosition < DocDetailActivity.getCommentCount(DocDetailActivity.this))) {
                    DocDetailActivity.setFirstLoad(DocDetailActivity.this, false);
                }
                // Card ads: each saved holder has its own window from its top to top plus list
                // height plus 120 dp, and is reported at most once because isExposed is set right
                // after the report.
                if (!DocDetailActivity.this.adViewMap.isEmpty()) {
                    for (int i = 0; i < DocDetailActivity.this.adViewMap.size(); i++) {
                        AdViewHolder avh = DocDetailActivity.this.adViewMap.get(i);
                        if (avh != null) {
                            CardAdBean ad = avh.getAdBean();
                            boolean hasCalculated = avh.isExposed();
                            int adTop = avh.getPosition();
                            int adBottom = adTop + height + DensityUtil.dp2px(120.0F);
                            if (!hasCalculated && ad != null && contentBottomPosition > adTop && contentBottomPosition < adBottom) {
                                AdClickTracker.reportCardExposure(ad.getAdid(), ad.getAdid(), ad.getLink().getPvurl());
                                avh.setExposed(true);
                                DocDetailActivity.this.adViewMap.put(i, avh);
                            }
                        }
                    }
                }
                // The first time the body header scrolls above the top while some row is fully
                // visible, the article true-view event is posted; isWaiting guards this and the
                // same event sent from onPageResumed.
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
                // A scroll-aware body gets the header's top on every scroll step.
                if (adapter instanceof ScrollAwareAdapter) {
                    ((ScrollAwareAdapter) adapter).onHeaderScrolled(DocDetailActivity.getBottomView(activity1).getTop());
                }
                // applyPosition shows or hides the author info in the title bar for this scroll
                // distance, and hideHeaderBar runs checkScrollExposure for the related recommend.
                DocDetailActivity.applyPosition(DocDetailActivity.this, contentTopPosition);
                DocDetailActivity.hideHeaderBar(DocDetailActivity.this);
            }
            // Runs even without a body header, so the bottom comment button and the hot comment
            // pager follow every scroll.
            DocDetailActivity.checkScrollPosition(DocDetailActivity.this);
        }
    };
    public int scrollCheckCount = 0;
    public boolean hasCheckedPendingTask = false;
    // First-load callback used by loadDoc: on success it draws the body and keeps the unit as
    // docUnit2; on failure it falls back to the cache or network load.
    public DocLoader.Callback preloadCallback = new DocLoader.Callback() {
        @Override
        public void onFailure() {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }
            // loadDocWithCache answers to loadCallback, not to this callback.
            DocDetailActivity.resetList(DocDetailActivity.this);
        }

        @Override
        public void onSuccess(@NonNull DocUnit unit, boolean fromCache,
                      boolean needStats, String url) {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }

            // isValidDoc rejects units without an id or body and normal units whose text is empty
            // or only a paragraph tag.
            if (DocDetailActivity.checkUnitVisible(DocDetailActivity.this, unit)) {
                DocDetailActivity.showUnit(DocDetailActivity.this, unit);
                try {
                    // The URL is passed on as the source name, and isResumed true makes an offline
                    // unit show its alert without restoring from cache.
                    DocDetailActivity.loadUnitWithTag(DocDetailActivity.this, unit, url, true);
                    // docUnit2 is set only after drawing, because renderDocUnit returns at once
                    // while docUnit2 is already set.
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

    // Callback of the load started by loadDocWithCache; it binds the unit as docUnit and finishes
    // the page setup.
    public DocLoader.Callback loadCallback = new DocLoader.Callback() {
        @Override
        public void onFailure() {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }
            // With a preloaded unit the page stays: that unit becomes docUnit, functions are
            // enabled and only a network error toast is shown.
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
            // With nothing drawn there is nothing to show, so the page closes.
            DocDetailActivity.exitPage(DocDetailActivity.this);
            DocDetailActivity.setShowingTip(DocDetailActivity.this, false);
        }

        @Override
        public void onSuccess(@NonNull DocUnit unit, boolean fromCache, boolean needStats, String url) {
            if (ViewUtils.isDestroyed(DocDetailActivity.this)) {
                return;
            }

            // An invalid unit closes the page.
            if (!DocDetailActivity.checkUnitVisible(DocDetailActivity.this, unit)) {
                DocDetailActivity.exitPage(DocDetailActivity.this);
                DocDetailActivity.setShowingTip(DocDetailActivity.this, false);
                return;
            }

            // isDataReady keeps the loader's needStats flag.
            DocDetailActivity.setReadyFlag(DocDetailActivity.this, needStats);
            DocDetailActivity.showUnit(DocDetailActivity.this, unit);
            DocDetailActivity.setCurrentUnit(DocDetailActivity.this, unit);

            if (DocDetailActivity.getCurrentUnit(DocDetailActivity.this) != null) {
                // The close-confirm view gets the statistic id, which getDocId takes from the
                // body's static id when one is present.
                DocDetailActivity.getCommentCloseView(DocDetailActivity.this)
                        .setStaticId(DocDetailActivity.getStatisticId(DocDetailActivity.this));
            }
            DocBody body = unit.getBody();
            // Push entries mark the body as a native push before anything reads it.
            if (DocDetailActivity.isPushEntry(DocDetailActivity.this)) {
                body.setIsNativePush("1");
            }

            // The body is drawn here only when no preload drew it; a preloaded body is refreshed
            // further down instead.
            if (DocDetailActivity.getDocUnit(DocDetailActivity.this) == null) {
                DocDetailActivity.loadUnitWithTag(DocDetailActivity.this, unit, url, false);
            }

            // bindDocUnit copies ids, subscription and ad data from the unit and sets up the
            // adapter page; updateUnitView sets the like button.
            DocDetailActivity.processUnitData(DocDetailActivity.this, unit);
            DocDetailActivity.updateUnitView(DocDetailActivity.this, unit);
            DocDetailActivity.stopLoadingState(DocDetailActivity.this);

            // canShowUnit returns isDocOffline: an offline unit shows the offline alert, restoring
            // any preloaded unit, and stops here.
            if (DocDetailActivity.canShowUnit(DocDetailActivity.this, unit)) {
                DocDetailActivity.applyLoadState(DocDetailActivity.this, true);
                return;
            }
            DocDetailActivity.setShowingTip(DocDetailActivity.this, true);
            ContentAdapter adapter = DocDetailActivity.this.contentAdapter;
            // A web body is handed the fresh unit.
            if (adapter instanceof WebBodyAdapter) {
                ((WebBodyAdapter) adapter).updateDocUnit(unit);
            }
            // doReset hides the share entries when the unit has no share URL.
            DocDetailActivity.doReset(DocDetailActivity.this);
            // Only after a preload: refresh the drawn body if its update time changed, report the
            // page view once, then add the module rows and load comments. Without a preload,
            // handler message 3 runs the module step instead.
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
        // Retry counter kept by this one runnable instance, so it keeps counting across reposts
        // and allows four retries in all.
        public int surveyCheckNum = 0;

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Skipped once commentShown is set, and each scrolling branch sets it, so a completed
            // restore is not repeated by later posts.
            if (!DocDetailActivity.isCommentShown(DocDetailActivity.this) && !ViewUtils.isDestroyed(DocDetailActivity.this)
                    && DocDetailActivity.getRecyclerView(DocDetailActivity.this) != null) {
                DocDetailActivity activity = DocDetailActivity.this;
                // Handler message 5 stored minus its arg1 as commentOffset and its arg2 as the
                // touch y. The scroll happens only when body height plus that offset passes the
                // touch y, e.g. 3000 - 2000 = 1000 > 800 scrolls row 0 to -2000.
                if (activity.scrollToComment) {
                    if (DocDetailActivity.getCommentOffset(activity) != 0) {
                        DocDetailActivity activity1 = DocDetailActivity.this;
                        ContentAdapter adapter = activity1.contentAdapter;
                        if (adapter instanceof WebBodyAdapter) {
                            WebView webView = ((WebBodyAdapter) adapter).getWebView();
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
                            // Until the body is tall enough, the check reruns 50 ms later,
                            // replacing any queued copy.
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
                // 30 ms after a restore the title bar is updated from the header top, using the
                // recycler's computed offset when that top reads 0.
                if (DocDetailActivity.isCommentShown(DocDetailActivity.this) && DocDetailActivity.getBottomView(DocDetailActivity.this) != null) {
                    DocDetailActivity.getRecyclerView(DocDetailActivity.this).postDelayed(() -> {
                        int pos = -DocDetailActivity.getBottomView(DocDetailActivity.this).getTop();
                        int offset = pos == 0 && DocDetailActivity.getRecyclerView(DocDetailActivity.this) != null
                                ? DocDetailActivity.getRecyclerView(DocDetailActivity.this).computeVerticalScrollOffset() : pos;
                        DocDetailActivity.applyPosition(DocDetailActivity.this, offset);
                    }, 30L);
                }
                // The instrumentation exit hook must pair with the entry hook on each return path,
                // hence the two calls.
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    // Set when refreshDocUnit applies a newer body; the retry listener clears it.
    public boolean bodyVerified = false;
    public int commentPageOffset = 0;

    // One-shot guard for the article true-view event, shared by the scroll listener and
    // onPageResumed.
    public boolean isWaiting = false;

    public static int lastFirstVisible;

    // Removes the disliked row from the module list: SDK ads match by pid, other ads by ad id, and
    // other items by document id or, inside a group row, by object identity.
    public FeedbackHelper.FeedbackParams deleteListener = new FeedbackHelper.FeedbackParams() {
        @Override
        public void onItemAction(int code, int errorCode, Object object) {
            final ChannelItemBean bean = BeanUtil.getChannelItemBean(object);
            if (bean == null) return;
            // Only the delete action changes the list.
            if (code != com.ifext.newvideo.R.id.del_click) return;
            final List<ItemData> modules = moduleAdapter.getItems();
            if (modules != null && !modules.isEmpty()) {
                int index = -1;
                boolean neededNotify = false;
                for (int i = 0; i < modules.size(); i++) {
                    if (modules.get(i) != null && modules.get(i).getData() instanceof ChannelItemBean) {
                        final ChannelItemBean module_bean = BeanUtil.getChannelItemBean(modules.get(i));
                        if (module_bean != null) {
                            if (bean.isSDKAd()) {
                                if (!TextUtils.isEmpty(bean.getPid()) && bean.getPid().equals(module_bean.getPid())) {
                                    index = i;
                                    break;
                                }
                            } else if (bean.isAd()) {
                                if (!TextUtils.isEmpty(bean.getAdId()) && bean.getAdId().equals(module_bean.getAdId())) {
                                    index = i;
                                    break;
                                }
                            } else {
                                // 非广告删除反馈
                                if (!TextUtils.isEmpty(bean.getDocumentId()) && bean.getDocumentId().equals(module_bean.getDocumentId())) {
                                    index = i;
                                    break;
                                }
                                // Reached only when the group's own id did not match: the item
                                // leaves the group's list, and the whole row goes only when that
                                // list is left empty, otherwise the list is just redrawn.
                                if (!module_bean.getNewsList().isEmpty()) {
                                    List newslist = module_bean.getNewsList();
                                    for (int j = 0; j < newslist.size(); j++) {
                                        // Identity, not equals: the clicked bean must be the very
                                        // object held by the group.
                                        if (newslist.get(j) == bean) {
                                            newslist.remove(bean);
                                            if (newslist.isEmpty()) {
                                                index = i;
                                            }
                                            neededNotify = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A matched row is removed; a changed group triggers a full redraw.
                if (index != -1) {
                    moduleAdapter.removeItem(index);
                } else if (neededNotify) {
                    moduleAdapter.notifyDataSetChanged();
                }
                // The id is recorded as read even when no row matched.
                saveReadDocId(bean.getDocumentId());
            }
        }
    };

    // Takes the document id from the intent: the detail action uses the id extra, a view link uses
    // its last path segment unless it came from a relation click.
    public final void parseIntentDocId() {
        Intent intent = getIntent();
        if ("ifeng.news.action.detail".equals(intent.getAction())) {
            docId = intent.getStringExtra("id");
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // View links clear the app-wide privacy flag.
            IfengNewsApp.isPrivacyAccepted = false;
            if (!intent.hasExtra("isRelationClick")) {
                Uri data = intent.getData();
                if (data != null) {
                    docId = data.getLastPathSegment();
                    // A full address in the link is taken only on the app's own host.
                    if (URLUtil.isValidUrl(docId) && !docId.startsWith(Config.HOST + "/")) {
                        docId = null;
                    }
                }
            }
        }
        // A missing id only adjusts the loading view; onCreate still calls loadDoc afterwards.
        if (docId == null) {
            showLoadingRetry();
        }
        if ("ifeng.news.action.detail".equals(intent.getAction())) {
            // The detail action's id is placed into Config.DOC_DETAIL_URL, after the null check
            // has already run.
            docId = String.format(Config.DOC_DETAIL_URL, docId);
        }
    }

    // Runs in onCreate before the views exist; the two flags it sets shape buildDocUrl, the
    // statistic tags and the back navigation.
    public final void parseEntryType() {
        if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            IfengNewsApp.isLaunchedFromPush = true;
            isPushEntry = true;
        } else if ((Intent.ACTION_VIEW.equals(getIntent().getAction()) || "com.tortemex.intent.URL_SCHEMA".equalsIgnoreCase(getIntent().getAction()) || "outside".equals(intentStatisticBean.getRef()))) {
            isOutsideEntry = true;
        }
    }

    // The page view event goes out at most once per page.
    public final void reportPageView() {
        if (!pageViewReported) {
            EventReporter.report(new EventTempBean("article", "articlePageView"), eventListener);
            pageViewReported = true;
        }
    }

    // The page's list; the body header, module rows and comments all live in it.
    public PageRecyclerView recyclerView;


    // Keeps the bottom comment button in step with the list and stops the hot-comment pager once
    // comments are on screen.
    public final void updateBottomState() {
        if (recyclerView == null) {
            return;
        }
        int firstVisibleItem = recyclerView.getFirstVisiblePosition();
        //底部按钮逻辑
        if (boundaryPosition != -1 && firstVisibleItem >= boundaryPosition) {
            // At or past the header the icon is selected and the count hidden; above it the
            // reverse. Checking the current state first avoids touching the views on every scroll
            // step.
            if (!backIcon.isSelected()) {
                backIcon.setSelected(true);
                updateToggleVisibility(commentNumView, View.GONE);
            }
        } else {
            if (backIcon.isSelected()) {
                backIcon.setSelected(false);
                updateToggleVisibility(commentNumView, View.VISIBLE);
            }

        }
        //追加评论
        int lastVisibleItem = recyclerView.getLastVisiblePosition();
        // Once the header is visible at the bottom, the floating pager is stopped.
        if (isCommentLoading && boundaryPosition != -1 && lastVisibleItem >= boundaryPosition) {
            stopCommentPager();
        }
    }

    public String fromPage;

    public int commentOffset = 0;

    public boolean isPushEntry = false;
    public IfengBottomToolbar bottomToolbar;



    // Sends the cancel-vote action with the recommend token, page type and sim id.
    public final void sendCancelVoteStatistic(String itemId) {
        ActionStatistic.newActionStatistic()
                .addId(itemId).addType(StatisticUtil.StatisticRecordAction.cacnelvote)
                .addTag(StatisticUtil.TagId.t_vote.toString()).addRecomToken(channelHelper.getRecomToken())
                .addPty(getStatisticPageType().toString())
                .addSimId(channelHelper.getSimId())
                .start();
    }

    // Recommendation context of the page (channel, ids, tokens, ref); onCreate creates it before
    // super.onCreate, and readPageStatistic writes into it.
    public RecommendSource channelHelper;

    // Routes list button events by action name; a null event or empty action does nothing.
    @Override
    public void onClickEvent(ClickEvent event) {
        if(event!=null && !TextUtils.isEmpty(event.action)){
            switch (event.action){
                case "push_doc_route_button_click":
                    if (docUnit != null && docUnit.getBody() != null) {
                        // Leaves toward the body's back channel and records the read-more action.
                        finishWithBackChannel(docUnit.getBody().getBackPicChannel());
                        sendActionStatistic(StatisticUtil.StatisticRecordAction.readmore_below.toString());
                    }
                    break;
                case "push_doc_check_more_button_click":
                    replaceEmptyWithSpace();
                    break;
                case "doc_check_more_button_click":
                    openRelatedMore();
                    break;
                case "load_more_comment_button_click":
                    // Loads the page two past the presenter's loaded page with the current sort,
                    // then records the action.
                    loadMoreComments(getCommentPresenter().getLoadedPage() + 2,sortType);
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.readmore_comment.toString()).addId(getDocId()).builder().runStatistics();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLikeStateChanged(int state) {
        // State 1 means liked; any other value shows the button unliked.
        setLikeButtonState(state == 1);
    }

    @Override
    public void onShareClick() {
        // Direct share without a token refresh, tagged t85.
        shareWithTag(false, StatisticUtil.TagId.t85);
    }
    // Comment button icon; selected means the list is at or past the comment header, and
    // updateToggleVisibility hides the count while it is.
    public ImageView backIcon;
    // -1 until the comment boundary position is known.
    // Recycler position of the comment header, or -1 until it has been computed; scrollToComment
    // does nothing while it is -1.
    public int boundaryPosition = -1;
    public DocUnit cachedDocUnit;
    public TextView commentNumView;
    // Static unfold state of the last web body, saved in onDestroy; isSameDocLoaded needs it to
    // force a reopened document open.
    public static boolean isFirstLoad;
    public boolean isFirstShow = true;
    public boolean commentRequested = false;
    public boolean pageViewReported = false;
    public boolean guideShown = false;
    public boolean pageLoaded = false;
    public int scrollDistance = 0;
    public boolean isScrolling = false;

    // Bottom write-comment entry; hidden in initViews until showBodyView runs for a unit with a
    // body.
    public TextView bodyTextView;
    // Set when scrollToPosition lands on the comment header; it keeps the author info in the title
    // bar until the reader scrolls past its threshold.
    public boolean isCommentShown;
    // Foreground milliseconds summed in onPause; reported as whole seconds by reportReadTime,
    // sendDocStatistic and onDestroy.
    public long startTime2 = 0L;
    public boolean isFirstLoad2 = true;
    public boolean hasHotComments2;
    // Lock flag of the last comment page; copied into each comment divider.
    public boolean commentLocked;
    // Also serves as a 'body drawn' marker: renderDocUnit(DocUnit, String, boolean) returns early
    // while it is set, and loadDoc and the retry listener clear it.
    public DocUnit docUnit2;
    public View adContainer;

    public String sourceTag;
    // Comment id to jump to, read from the link_ext JSON; passed to the comment presenter, a
    // non-empty value makes hasExtraItems true, and onDestroy clears it.
    public String commentParentId;

    /**
     * 处理详情页上报操作时长统计
     */
    public final void  reportReadTime(){
        // Runs only with a task URL configured and a user logged in.
        if(!TextUtils.isEmpty(Config.READ_TASK_URL)
                &&UserManager.getInstance().isLogin()){
            Map<String, String> params2 = new HashMap<>();
            Map<String, String> params = params2;
            params.put("task_id","task_2");
            params.put("aid",  articleId);
            // Seconds in the foreground, e.g. 95400 ms gives 95.
            params.put("times", ""+ (int)(startTime2/1000));
            // 设置阅读进度
            params.put("complete_scale",  ""+(int)getReadProgress());
            params.put("guid",UserManager.getInstance().getUserInfo("uid"));
            params.put("token", UserManager.getInstance().getUserInfo("token"));
            params.put("proid", UrlUtil.getProid());
            params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.getInstance()));
            String UnionId=Config.digitalUnionId;
            if(!TextUtils.isEmpty(UnionId)){
                params.put("digital_union_id",UnionId);
            }
            if (NextDataHelper.isEnabled()) {
                String nexData = NextDataHelper.getNextData();
                if(!TextUtils.isEmpty(nexData)){
                    params.put("nextdata", nexData);
                }
            }
            Map<String, String> requestParams = null;
            try {
                // The parameters are encrypted before sending.
                requestParams =UserSecureParam.encryptParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String  remoteCallUrl = UrlUtil.buildUrl(Config.READ_TASK_URL);
            // Posted without a callback, so the answer is not used.
            HttpClient.getInstance().post(remoteCallUrl,requestParams,null);

        }


    }




    /**
     *
     * 增量刷新 docUnit
     * @param data 新的文章数据
     */
    public final void  refreshDocUnit(DocUnit data){
        // Needs a previously drawn unit and a native body adapter; other bodies are not refreshed
        // in place.
        if(data==null||docUnit2==null){
            return;
        }

        if (!(contentAdapter instanceof DocBodyAdapter)) {
            return;
        }
        DocBody body = data.getBody();
        if (body == null) return;
        DocBody body2 = docUnit2.getBody();
        if(body2==null){
            return;
        }
        // 更新时间未变化时不刷新
        if (TextUtils.equals(body.getUpdateTime(), body2.getUpdateTime())) return;
        // Records that a newer body replaced the drawn one.
        bodyVerified = true;

        // An update that is not offline hides the header view.
        if (!isDocOffline(data)) {
            if (headerView != null) headerView.setVisibility(View.GONE);
        }

        ((DocBodyAdapter) contentAdapter).updateDocUnit(data);
        // 刷新标题栏状态
        if (titleView != null) {
            titleView.refreshState(channelHelper,contentAdapter,data);
        }

        // The video float is wired again for the updated body.
        setupBodyScroll(contentAdapter);

        // The loader gets the ids and both the old and the new unit.
        if (docLoader != null) {
            docLoader.setDocInfo(articleId, channelType);
            docLoader.onDocUnitUpdated( docUnit2, data);
        }
    }




    /**
     * 初始化View
     */
    public final void initViews() {
        // Root view into which showOfflineAlert inflates its stub.
        rootContainer = (ViewGroup) findViewById(R.id.detail_wrapper);
        commentHelper = new CommentPopup(this);
        commentHelper.setListener(this);
        // 初始化标题栏

        titleView = (DetailTitleView) findViewById(R.id.detail_title);
        // The right button opens the share popup only after a load has enabled functions.
        titleView.setDetailTitleClickListener(new DetailTitleView.DetailTitleClickListener() {
            @Override
            public void onBackClick() {
                DocDetailActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                if (DocDetailActivity.isShowingTip(DocDetailActivity.this)) {
                    DocDetailActivity.this.showRightPopup();
                }
            }
        });

        bottomBarContainer = titleView.getUserInfoContainerView();
        loadingView = (LoadingOrRetryView) findViewById(R.id.detail_list_wrap);
        // Retry starts over on the first-load path; clearing docUnit2 lets renderDocUnit draw
        // again.
        loadingView.setOnRetryListener(v -> {
            if (loadingView != null) {
                loadingView.showLoading();
            }
            docUnit2 = null;
            bodyVerified = false;
            loadDoc();
        });
        bottomToolbar = (IfengBottomToolbar) findViewById(R.id.doc_bottom_bar);

        recyclerView = (PageRecyclerView) findViewById(R.id.detail_list);
        // A manager without focus handling; detached children are recycled, prefetch is off and
        // there is no item animator, so inserted rows appear without animation.
        LinearLayoutWithoutFocusManager linearLayoutManager = new LinearLayoutWithoutFocusManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        // The reading reward timer follows this list; onDestroy clears its handler.
        rewardTimeCountManager = RewardTimeCountHandler.attach(this, recyclerView);
        //去除顶部蒙版
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // Keeps up to 58 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(58);

        // The module adapter must exist before any load callback adds rows to it.
        initAdapter();

        bottomBar = findViewById(R.id.bottom_share);
        adContainer = findViewById(R.id.bottom_sharewx);
        collectionAnimView = (LottieAnimationView) findViewById(R.id.bottom_collection);
        collectionAnimView.setOnClickListener(this);

        bottomToolbar.setBottomLikeVisibility(View.VISIBLE);
        // Toggles the like: a liked unit is unliked with 0 and others liked with 1. It needs
        // functions enabled, a unit and the support row in place; otherwise a toast is shown.
        bottomToolbar.setLikeClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            if (functionEnabled) {
                if (docUnit != null && isTopLoaded) {
                    if (StringEncodeUtils.isSupported(docUnit)) {
                        handleSupportChange(docUnit, 0);
                    } else {
                        handleSupportChange(docUnit, 1);
                    }
                } else {
                    showToast("此功能不可用");
                }
            } else {
                showToast("此功能不可用");
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        collectionAnimView.setImageAssetsFolder("images/");
        // The Lottie animation is set once the view is attached, using the night asset in night
        // mode.
        ViewUtils2.runWhenAttached(collectionAnimView, () -> {
            collectionAnimView.setAnimation(
                    ThemeUtil.isNightMode() ?
                            "lottie/collect_night.json" : "lottie/collect.json");
        });

        commentNumView = (TextView) findViewById(R.id.comment_num);
        backIcon = (ImageView) findViewById(R.id.iv_comment);
        View commentNumWraper = findViewById(R.id.comment_num_wraper);
        bodyTextView = (TextView) findViewById(R.id.bottom_writer_comment);
        bodyTextView.setVisibility(View.GONE);
        container = (LinearLayout) findViewById(R.id.layout_video_float_container);
        adContainer.setOnClickListener(this);
        commentPager = (CommentViewPager2) findViewById(R.id.layout_comment_float_container);
        commentPager.setCloseFloatingCommentViewListener(this);
        commentCloseView = (CommentConfirmCloseView) findViewById(R.id.layout_comment_close_confirm_container);
        bottomBar.setOnClickListener(this);
        bodyTextView.setOnClickListener(this);
        commentNumView.setOnClickListener(this);
        commentNumWraper.setOnClickListener(this);
        // Keyboard detection is registered last, after the list and bars exist.
        addKeyboardLayoutListener();
    }


    /**
     * 提交报错信息
     */
    public final void submitErrorReport(String content) {
        // Needs an article id and some text.
        if (TextUtils.isEmpty(articleId)) return;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // More than 20 characters is refused with a toast, e.g. a 21-character selection.
        if (content.length() > 20) {
            ToastHelper.showTextIn(this, getResources().getString(R.string.wrong_string_error));
            return;
        }
        String url = UrlUtil.buildPostUrl(Config.WRONG_REPORT_URL);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("aid", articleId);
        postParams.put("errContent", content);
        RequestQueue mRequestQueue = IfengNewsApp.getRequestQueue();
        // Every callback is empty, so the request's result is not used.
        DataRequest mRequest = new DataRequest<>(url, new LoadCallback<String>() {
            @Override
            public void postExecut(DataRequest<?, ?, String> request) {

            }

            @Override
            public void loadComplete(DataRequest<?, ?, String> request) {

            }

            @Override
            public void loadFail(DataRequest<?, ?, String> request) {

            }
        }, String.class, BeanParsers.textPassthroughParser(), DataRequest.LOAD_NETWORK);
        mRequest.setPostParams(postParams);
        mRequestQueue.addRequest(mRequest);
        // The success toast shows right after queueing, before any answer.
        ToastHelper.showTextIn(this, getResources().getString(R.string.wrong_string_success));
    }


    // Adds the editor's recommendation row when the body has one with a type.
    public final void addEditRecommend(DocUnit data) {
        if (null == data || null == data.getBody()) return;
        if (data.getBody() == null || data.getBody().getEditRecommend() == null || TextUtils.isEmpty(
                data.getBody().getEditRecommend().getType()))
            return;
        BaseItemAttribute editRecommend = data.getBody().getEditRecommend();
        if (null != editRecommend) {
            editRecommend.setItemAdapterType(ModuleRecyclerAdapter.TYPE_EDIT_RECOMMEND);
            moduleAdapter.addItem(new ItemData<>(editRecommend));
        }
    }

    /**
     * 约定：传Integer的最大值时，则直接调用追加方法，否则需要根据 offset进行插入
     * 插入或者追加数据，如果有数据被真正插入则返回true，否则返回false
     *
     */
    public final boolean insertChannelItems(List<ChannelItemBean> dataList2, int offset,
                                       int startIndex) {
        // Each non-null item gets its ad links copied, a statistic position, a tag and, when the
        // channel has one, the subject id; grouped items take their group's position and tag.
        if (null != dataList2 && !dataList2.isEmpty()) {
            List<ItemData> newData = new ArrayList<>();
            for (ChannelItemBean item : dataList2) {
                if (null == item) {
                    continue;
                }
                item.copyAdsLink();
                // Positions count up from startIndex: startIndex 5 with three items gives 5, 6 and
                // 7.
                item.setStatisticPosition(String.valueOf(startIndex++));
                // Tag t70 for short documents, t52 for push entries, t17 otherwise.
                item.setStatisticTag(isShortType() ? StatisticUtil.TagId.t70.toString() :
                        isPushEntry ? StatisticUtil.TagId.t52.toString() : StatisticUtil.TagId.t17.toString());
                if (!item.getNewsList().isEmpty()) {
                    for (ChannelItemBean channelItem : item.getNewsList()) {
                        channelItem.setStatisticPosition(item.getStatisticPosition());
                        channelItem.setStatisticTag(item.getStatisticTag());
                    }
                }
                if (null != item.getLink() && !TextUtils.isEmpty(channelHelper.getSubjectId())) {
                    item.getLink().setmSubjectId(channelHelper.getSubjectId());
                }
                newData.add(new ItemData<>(item));
            }
            // Integer.MAX_VALUE appends after the last row.
            if (offset == Integer.MAX_VALUE) {
                moduleAdapter.addItems(newData);
            } else {
                List<ItemData> moduleItemDatas = moduleAdapter.getItems();
                if (moduleItemDatas == null || moduleItemDatas.isEmpty()) {
                    offset = 0;
                } else {
                    // Other offsets are clamped to 0..size-1: with 10 rows, 15 inserts at 9 and -3
                    // at 0; an empty adapter inserts at 0.
                    offset = Math.min(Math.max(0, offset), moduleItemDatas.size() - 1);
                }
                moduleAdapter.insertItems(offset, newData);
            }
            // True for any non-empty list, even if every item in it was null.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加统计
     */
    public final void recordActionStatistic( StatisticUtil.StatisticRecordAction recordAction) {
        // Plain action record for the current document id.
        ActionStatistic.newActionStatistic()
                .addId(getDocId())
                .addType(recordAction)
                .start();
    }


    /**
     * 支持栏和取消支持
     */
    public final void addDocSupport(DocUnit data) {
        // Survey documents get no support row but are still marked ready through isTopLoaded.
        if (null == data || null == data.getBody()) return;
        if (isSurveyType()) {
            isTopLoaded = true;
            return;
        }
        DocSupportBean docSupport = new DocSupportBean();
        // Kept so the like count and the dislike callback can reach the row later.
        this.supportBean = docSupport;
        docSupport.setDocumentId(data.getDocumentIdfromMeta());
        docSupport.setPraise(data.getBody().getPraise());
        docSupport.setPrePageStatisticBean(intentStatisticBean);
        docSupport.setNotShowDislikeReason(data.getBody().getNotShowDislikeReason());
        docSupport.setStaticId(data.getBody().getStaticId());
        moduleAdapter.addItem(new ItemData<>(docSupport));
        isTopLoaded = true;
    }


    /**
     * 设置允许评论
     */
    public void setAllowComments(boolean isAllowComment){
        this.isFirstLoad2=isAllowComment;
    }


    /**
     * 滚动到指定位置
     * @param index 模块索引
     * @param offset 距离顶部
     */
    public final void scrollToPosition(int index, int offset) {
        // Does nothing before the list exists or after the page is dead.
        if (recyclerView == null || ViewUtils.isActivityDead(this)) {
            return;
        }
        int targetIndex = index;
        // An index outside the rows falls back to row 0.
        if (targetIndex > recyclerView.getItemCount() - 1 || targetIndex < 0) {
            targetIndex = 0;
        }
        // 滚动到评论标记
        isCommentShown = targetIndex == boundaryPosition;
        // 滚动到指定的模块位置
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(targetIndex, offset);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.scrollToPositionWithOffset(targetIndex, offset);
        }
        // A body that tracks offsets is told the offset used.
        if (contentAdapter instanceof ScrollOffsetHandler) {
            ((ScrollOffsetHandler) contentAdapter).onScrollOffsetChanged(offset);
        }
    }

    @Override
    public void onCommentWriterRequested(){
        openCommentWriter();
    }


    /**
     * 添加调查链接模块
     */
    public final void addSurveyLink(DocUnit data) {
        // Adds the survey link row only with a link and at least a title or a logo.
        if (data == null) return;
        DocBody body = data.getBody();
        if (body == null) return;
        SurveyLink surveyLink = body.getSurveylink();
        if (surveyLink == null) return;
        String title = surveyLink.getTitle();
        String logo = surveyLink.getLogo();
        if (surveyLink.getLink() == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(logo))) return;
        moduleAdapter.addItem(new ItemData<>(surveyLink));
    }

    // True for short, survey and share-to-comment doc types, or when a comment to jump to was
    // given; comment loading uses it with autoLoadEnabled to decide on the auto scroll.
    public final boolean hasExtraItems() {
        return isShortType() || isSurveyType() || isDocType()
                || !TextUtils.isEmpty(commentParentId);
    }

    /**
     * 滚动到指定偏移
     */
    public final void scrollToTargetOffset(int y, int contentHeight) {
        // y is the pending distance and contentHeight the visible frame bottom after the keyboard
        // opened.
        if (y <= 0) return;
        // Only the part of y below the frame bottom minus 110 dp is scrolled: with y 1800, bottom
        // 1400 and 110 dp = 330 px, 1800 - 1070 = 730.
        int visibleBottom = contentHeight - DensityUtil.dp2px(110.0F);
        int adjustedY;
        if (y > visibleBottom) {
            adjustedY = y - visibleBottom;
        } else {
            adjustedY = 0;
        }
        contentTopPosition = adjustedY;
        if (contentTopPosition <= 0) return;
        // Stops any fling and zeroes the counters so lastPosition measures only this scroll.
        recyclerView.stopScroll();
        lastPosition = 0;
        currentIndex = 0;
        // After 50 ms the list scrolls by the pending distance; 50 ms later any part the list
        // could not scroll (pending minus lastPosition) is scrolled on the loading view and kept
        // as pending.
        recyclerView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                DocDetailActivity.getRecyclerView(DocDetailActivity.this)
                        .scrollBy(0, DocDetailActivity.getPendingScrollDistance(DocDetailActivity.this));
                DocDetailActivity.getLoadingView(DocDetailActivity.this).postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (DocDetailActivity.getPendingScrollDistance(DocDetailActivity.this)
                                > DocDetailActivity.getScrolledDistance(DocDetailActivity.this)) {
                            DocDetailActivity activity = DocDetailActivity.this;
                            DocDetailActivity.setRemainingScrollDistance(activity,
                                    DocDetailActivity.getPendingScrollDistance(activity)
                                            - DocDetailActivity.getScrolledDistance(DocDetailActivity.this));
                            DocDetailActivity.getLoadingView(DocDetailActivity.this)
                                    .scrollBy(0, DocDetailActivity.getRemainingScrollDistance(DocDetailActivity.this));
                            DocDetailActivity activity1 = DocDetailActivity.this;
                            DocDetailActivity.setPendingScrollDistance(activity1,
                                    DocDetailActivity.getRemainingScrollDistance(activity1));
                        } else {
                            DocDetailActivity.setPendingScrollDistance(DocDetailActivity.this, 0);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 50L);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50L);
    }

    @Override
    public void onCommentsLoaded(String comment_url, @NonNull CommentsBean data, int index, int total) {
        // State 3 is set even for a destroyed page, so paging is not left blocked.
        if (ViewUtils.isActivityDestroyed(this)) {
            recyclerView.setState(3);
            ViewUtils.setVisibilitySafely(commentLoadingView, View.GONE);
            return;
        }
        recyclerView.setState(3);
        ViewUtils.setVisibilitySafely(commentLoadingView, View.GONE);
        // A missing index appends at the end; an adapter with no rows shows status 10 instead.
        if (index <= 0) {
            index = moduleAdapter.getItemCount();
        }
        if (index == 0) {
            if (loadingView != null) {
                loadingView.showStatus(10);
            }
            return;
        }
        // A first page with hot comments removes older hot comments first.
        if (total == 1 && hasHotComments2) {
            CommentImageLoader.removeHotComments(hasHotComments2, moduleAdapter);
        }
        ArrayList<CommentNewItemBean> comments = data.getComments();
        // Closed comments hide the toolbar and add no rows.
        if (data.isCloseComment()) {
            bottomToolbar.hideWithAnimation();
            return;
        }
        commentLocked = data.isLockComment();
        if (comments == null || comments.isEmpty()) {
            // An empty later page sets state 2, which stops the bottom paging.
            if (CommentImageLoader.getPageIndex(comment_url) > 1) {
                recyclerView.setState(2);
                return;
            }
            // An empty first page shows a divider without the hot flag, and hides the count when
            // comments are locked.
            if (commentLocked) {
                updateToggleVisibility(commentNumView, View.GONE);
            } else {
                updateToggleVisibility(commentNumView, View.VISIBLE);
            }
            if (!CommentImageLoader.hasDividingLine(moduleAdapter)) {
                addCommentDivider(false, index);
            }
        } else {
            // First page: schedule the hot tip, add the divider once and place the comments after
            // it.
            if (total == 1) {
                scheduleHotCommentsPopup(comments);
                if (!CommentImageLoader.hasDividingLine(moduleAdapter)) {
                    addCommentDivider(true, index);
                }
                // index moves one row on so the comments go after the divider position.
                index++;
            }
            hasCommentList = true;
            // A positive join count is shown on the bottom button.
            joinCount = data.getJoin_count();
            if (data.getJoin_count() > 0) {
                commentNumView.setText(DeviceUtil2.formatCount(joinCount));
                updateToggleVisibility(commentNumView, View.VISIBLE);
            }
            // The first page's comment count, as limited by commentPageSize, goes into
            // commentOffsetAdjust.
            ArrayList<CommentNewItemBean> readableHotComments = CommentImageLoader.limitComments(data.getComments(), commentPageSize);
            if (total == 1) {
                commentOffsetAdjust = readableHotComments.size();
            }
            // Rows are built with the first-page flag only for page 1 and inserted at index.
            List<ItemData> readableComments = CommentActions.buildCommentItems(data, getDocId(), getStatisticPageType().toString(), getSubscribeFhtId(), total == 1);
            moduleAdapter.insertItems(index, readableComments);
        }
        // delayScrollTask drops any queued run first, so both calls still give a single scroll
        // check 500 ms after the last one.
        if (total == 1 && autoLoadEnabled && hasExtraItems()) {
            delayScrollTask();
        }

        // The header position is recomputed after the inserts.
        updateCommentPosition();

        if (autoLoadEnabled && hasExtraItems()) {
            delayScrollTask();
        }
    }

    /**
     * 上报顶部通栏广告真实曝光
     */
    public final void reportTopBannerAd(DocUnit data) {

        // Reads the top banner ad; a throw while reading counts as no banner.
        ChannelItemBean topBanner = null;
        try {
            if (data != null && data.getBody() != null && data.getBody().getAdData() != null) {
                topBanner = data.getBody().getAdData().getTopBannerAdData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topBanner == null) {
            return;
        }
        // Its pid and ad id are reported only while adExposed is false.
        if (!adExposed) {
            // 上报真实曝光
            AdCacheManager.getInstance().reportPid(topBanner.getPid());
            AdCacheManager.getInstance().reportAdId(topBanner.getAdId());
        }

    }

    /**
     * 订阅状态检查
     *
     * @return 是否已订阅
     */
    @WorkerThread
    public final boolean isSubscribed(String subId){
        // Checks the current user's store for the id itself and for 'sub_' plus the id; an empty
        // id gives false.
        String userId ="";

        if(!TextUtils.isEmpty(subId)){
            userId=UserManager.getInstance().getUserInfo("uid");
           return  UserDataManager.getInstance().isSubscribed(subId, userId)||UserDataManager.getInstance().isSubscribed("sub_"+subId, userId);
        }else {
            return false;
        }
    }



    /**
     * 返回统计
     */
    public final void reportBackStatistic(){
        // Back action with ref push and the author's category id as source.
        String cateid = null;
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            cateid = docUnit.getBody().getSubscribe().getCateid();
        }
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticPageType.back_lgp.toString())
                .addId(getDocId())
                .addSrc(cateid)
                .addRef("push")
                .builder()
                .runStatistics();
    }

    public String thumbnailUrl;
    public HotCommentRunnable commentScrollTask;
    public String channelStatistic;
    public boolean commentsEnabled;
    public int authorTitleBottomYPx = DensityUtil.dip2px(125.0F);
    public boolean fromShareToComment = false;
    public boolean toCommentAndWrite = false;
    public boolean toVote = false;
    public int scrollState = 0;
    public boolean isActive = true;

    // Adds the big image ad row; its pid leaves the ad cache while adExposed is false.
    public final void showBigImgAd(final DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null || docUnit.getBody().getAdData() == null
                || docUnit.getBody().getAdData().getBigImgAdData() == null) {
            return;
        }
        ChannelItemBean ad = docUnit.getBody().getAdData().getBigImgAdData();
        if (!adExposed) {
            AdCacheManager.getInstance().removeAd(ad.getPid());
        }

        // An error ad is only tracked, not shown.
        if (ad.isErrorAd()) {
            AdClickTracker.track(ad.getPid(), this, AdItemUtil.getShowType(ad), channelHelper.getChannelId());
            return;
        }

        // bigimg ads are drawn with the doc_ad view type and packetframe ads as they are; any
        // other style is dropped.
        if (TextUtils.equals("bigimg", ad.getViewFromStyle())) {
            ad.getStyle().setViewType("doc_ad");
        } else if (!TextUtils.equals("packetframe", ad.getViewFromStyle())) {
            return;
        }

        moduleAdapter.addItem(new ItemData<>(ad));
    }

    // The doc type counts only when opened from a share-to-comment entry.
    public final boolean isDocType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        return TextUtils.equals(type, "doc") && fromShareToComment;
    }

    // Short documents only: once the card's offset minus the scroll offset is below the screen
    // height minus 50 dp, the card is reported. Offset 3000, scroll 1500 and 2200 - 150 px: 1500 <
    // 2050 reports and sets -1.
    public final void checkScrollExposure() {
        if (globalPosition > 0 && recyclerView != null && isShortType()) {
            long distance = recyclerView.computeVerticalScrollOffset();
            int barHeight = DensityUtil.dip2px(50.0F);
            int screenHeight = DensityUtil.getScreenHeight(this) - barHeight;
            if ((globalPosition - distance) < screenHeight) {
                reportRelateRecommend();
                globalPosition = -1;
            }
        }
    }

    // More related docs than the display number shows the first part with a more placeholder;
    // otherwise all are appended.
    public final void showRelatedDocs(final DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null) {
            return;
        }
        DocBody body = docUnit.getBody();

        boolean hasRelatedDocs = body.getRelatedDocs() != null && !body.getRelatedDocs().isEmpty();

        boolean hasMore = hasMoreRelatedDocs(body);

        boolean needAddRelated = hasRelatedDocs && !hasMore;

        if (hasMore) {
            splitChannelItems(body.getRelatedDocs(), body.getRelateDocsDisplayNum());
        } else if (needAddRelated) {
            insertChannelItems(body.getRelatedDocs(), Integer.MAX_VALUE, 0);
        }
    }

    // Empty or unknown meta types count as normal; only short and survey do not.
    public final boolean isNormalType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        if (TextUtils.isEmpty(type)) {
            return true;
        }

        switch (type) {
            case "short":
            case "survey":
                return false;
        }
        return true;
    }

    // Sends a normal exposure for the related recommend at position t72_0.
    public final void reportRelateRecommend() {
        if (docUnit == null || docUnit.getBody() == null) {
            return;
        }
        ChannelItemBean relateRecommend = docUnit.getBody().getRelateRecommend();
        if (relateRecommend == null) {
            return;
        }
        String linkType = relateRecommend.getLink() != null ? relateRecommend.getLink().getType() : "";
        NormalExposure.newNormalExposure().addDocID(relateRecommend.getStaticId())
                .addPosition(StatisticUtil.TagId.t72.toString() + "_0").addChannelStatistic(channelStatistic)
                .addEditorType(relateRecommend.getReftype()).addRecomToken(relateRecommend.getRecomToken())
                .addSimid(relateRecommend.getSimId()).addShowtype(AdItemUtil.getShowType(relateRecommend))
                .addPayload(relateRecommend.getPayload()).addPagetype(AdItemUtil.getPageType(linkType))
                .addUniqueTag("doc_detail").start();
    }

    // Ends the list's loading state when a recommend request completes.
    @Override
    public void onRequestComplete(DataRequest<?, ?, ChannelListUnits> request) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.finishLoading();
        }
    }

    // Status 1 reports a like, stores it and lights the button; 0 removes the like, redraws the
    // count and dims it. Other values only reach the row's callback.
    public void handleSupportChange(DocUnit unit, int supportStatus) {
        String documentId = unit.getBody().getDocumentId();
        if (supportStatus == 1) {
            SupportManager.reportSupport(documentId, "ding", channelHelper.getRefId(), channelHelper.getRefPosition(),
                    unit.getBody().getStaticId(), StatisticUtil.TagId.t_vote.toString(),
                    getStatisticPageType().toString(), "doc");
            SupportManager.addSupported(documentId);
            setLikeButtonState(true);
        } else if (supportStatus == 0) {
            SupportManager.removeSupported(documentId);
            showSupportCount(getSupportCount());
            setLikeButtonState(false);
        }
        if (supportBean != null && supportBean.getSupportCallBack() != null) {
            supportBean.getSupportCallBack().changeSupportStatus(this, supportStatus);
        }
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    // Stores the card ad's state under its index in the card list; indexes past that list are
    // ignored.
    public void saveCardPluginState(int position, boolean exposed, int index) {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getCardPluginData() != null
                && index <= docUnit.getBody().getCardPluginData().size() - 1) {
            List<CardAdBean> cardPluginData = docUnit.getBody().getCardPluginData();
            AdViewHolder state = new AdViewHolder();
            state.setExposed(exposed);
            state.setPosition(position);
            state.setCardAd(cardPluginData.get(index));
            adViewMap.put(index, state);
        }
    }

    // Handles the web view's text selection menu.
    public void onWebViewSelectedClick(String titleName, String selected, boolean isLongClick) {
        // Line breaks are removed from the selection first.
        selected = selected.replaceAll("\r|\n", "");
        Logger.debug("doWebViewSelectedClick", " title is " + titleName + " selected is " + selected);

        int type = -1;

        // Menu titles map to codes 0 to 4: 0 and 1 copy, 2 shares, 3 searches and 4 reports a
        // typo; an unknown title does nothing.
        switch (titleName) {
            case "复制":
                type = 0;
                break;
            case "全选复制":
                type = 1;
                break;
            case "分享":
                type = 2;
                break;
            case "搜索":
                type = 3;
                break;
            case "错别字":
                type = 4;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
            case 1:
                IoUtils2.copyToClipboard(this, selected);
                ToastHelper.show(this, "复制成功");
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_copy);
                // A long-press copy also releases the web view's selection action.
                if (isLongClick) {
                    releaseWebViewAction();
                }
                break;
            case 2:
                shareDocument(selected);
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_share);
                break;
            case 3:
                SearchNavigator.startSearch(this, selected, channelStatistic, 21, "search");
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_srh);
                break;
            case 4:
                submitErrorReport(selected);
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_typo);
                break;
            default:
                break;
        }
    }

    // A document is offline when its meta o field equals -1.
    public final boolean isDocOffline(DocUnit unit) {
        return unit != null && unit.getMeta() != null && "-1".equals(unit.getMeta().getO());
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    // Shows the comment popup for a tapped comment.
    @Override
    public void onCommentItemAction(View view, CommentNewItemBean info, boolean fromList, boolean isAuthorItem) {
        if (info != null) {
            commentHelper.showPopupWithFlag(view, info, true, fromList, isAuthorItem);
        }
    }

    // Only sets the loading view's space height to 10.
    public final void showLoadingRetry() {
        if (loadingView != null) {
            loadingView.setSpaceHeight(10);
        }
    }

    public final boolean isShortType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        return TextUtils.equals(type, "short");
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    // 0 until the module rows are built and a body renderer exists.
    public final int getBodyHeight() {
        if (hasBodyAdapter && recyclerView != null && contentAdapter != null) {
            return contentAdapter.getHeight();
        }
        return 0;
    }

    public final boolean isSurveyType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        return TextUtils.equals(type, "survey");
    }

    public void setAuthorTitleBottomY(int bottomY) {
        authorTitleBottomYPx = bottomY;
        Logger.debug("DocDetailActivity", "authorTitleBottomYPx:" + bottomY);
    }

    public final String getDocTitle() {
        return docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getTitle() : null;
    }

    // True when reopening the document saved last while its web body was unfolded.
    public final boolean isSameDocLoaded() {
        return !TextUtils.isEmpty(lastDocId) && lastDocId.equals(docId) && isFirstLoad;
    }

    // The view stays hidden while the comment icon is selected; otherwise it gets the given
    // visibility.
    public final void updateToggleVisibility(TextView relationTabView, int dividerVisibility) {
        boolean isNightMode = backIcon.isSelected();
        relationTabView.setVisibility(isNightMode ? View.GONE : dividerVisibility);
    }

    // The body's back link, or null.
    public final Extension getBackUrl() {
        if (docUnit == null) {
            return null;
        }
        DocBody body = docUnit.getBody();
        if (body == null) {
            return null;
        }
        return body.getBackurl();
    }

    // Needs a non-blank meta id and a body; normal documents also need text other than blank or a
    // bare paragraph tag, so text ' <p> ' is rejected.
    public final boolean isValidDoc(DocUnit unit) {
        if (unit != null && !TextUtils.isEmpty(unit.getDocumentIdfromMeta().trim()) && unit.getBody() != null) {
            if (!isShortType() && !isSurveyType()) {
                // 正文为空或只有 <p> 时视为无效
                String text = unit.getBody().getText();
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
                String trimmedText = text.trim();
                if (TextUtils.isEmpty(trimmedText) || TextUtils.equals("<p>", trimmedText)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Non-normal documents tell the floating bar where the related docs divider is.
    public final void updateScrollIndicator() {
        if (floatingBarHelper != null && !isNormalType()) {
            int position = findRelationDividerIndex();
            if (position >= 0) {
                floatingBarHelper.setRelationPosition(position);
            }
        }
    }

    // Hides the comment loading view; an error of type 1 without hot comments adds an empty
    // divider at the given position, which becomes the header position.
    @Override
    public void onLoadStateChanged(String errorMsg, int page, int errorType) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        ViewUtils.setVisibilitySafely(commentLoadingView, View.GONE);
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        if (errorType == 1 && !hasHotComments) {
            addCommentDivider(false, page);
        }
        boundaryPosition = page;
    }

    // Reads the intent extras into fields and channelHelper; toCommentAndWrite implies
    // fromShareToComment, and a link_ext JSON may name a comment to jump to.
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        channelHelper.setChannel(channel);
        docId = (String) getExtra("extra.com.ifeng.news2.id");
        fromShareToComment = (Boolean) getExtra("extra.com.ifeng.news2.from_share_to_comment", Boolean.FALSE);

        toCommentAndWrite = (Boolean) getExtra("extra.com.ifeng.news2.to_comment_and_write", Boolean.FALSE);
        if (toCommentAndWrite) {
            fromShareToComment = true;
        }
        toVote = (Boolean) getExtra("extra.com.ifeng.news2.to_vote", Boolean.FALSE);
        fromRelation = (Boolean) getExtra("isRelationClick", Boolean.FALSE);
        thumbnailUrl = (String) getExtra("extra.com.ifeng.news2.thumbnail");
        channelHelper.setThumbnail(thumbnailUrl);
        String introduction = (String) getExtra("extra.com.ifeng.news2.introduction");
        channelHelper.setIntroduction(introduction);
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        channelHelper.setSimId(intentStatisticBean.getSimid());
        channelHelper.setRecomToken(intentStatisticBean.getRecomToken());
        channelHelper.setRnum(intentStatisticBean.getRnum());

        // Read straight from the intent, defaulting to 0.
        outLinkOffsetY = getIntent().getIntExtra("extra.com.ifeng.news2.out_link_offsety", 0);
        String topicId = getIntent().getStringExtra("extra.com.ifeng.news2.topic_id");
        channelHelper.setTopicId(topicId);
        channelType = (String) getExtra("extra.com.ifeng.news.link.type");

        String extraString = (String) getExtra("extra.com.ifeng.news2.link_ext");
        if (!TextUtils.isEmpty(extraString)) {
            parseJumpComment(extraString);
        }
    }

    // Meta id of the unit, or an empty string for null.
    public final String getDocumentId(DocUnit unit) {
        return unit != null ? unit.getDocumentIdfromMeta() : "";
    }

    // Hooks the body's video presenter into the floating video container; without the statistics
    // bean, container, header or list it returns quietly.
    public final void setupBodyScroll(ContentAdapter adapter) {
        if (adapter == null || intentStatisticBean == null || container == null || anchorView == null || recyclerView == null) {
            return;
        }
        VideoPlayerPresenter playerPresenter = adapter.getVideoPresenter();
        if (playerPresenter == null) {
            return;
        }
        playerPresenter.setRefType(intentStatisticBean.getReftype());
        playerPresenter.initController(container, anchorView, new FloatVideoController.FloatListener() {
            @Override
            public void onTitleClick(int anchorY) {
                if (DocDetailActivity.getRecyclerView(DocDetailActivity.this) == null
                        || DocDetailActivity.getBottomView(DocDetailActivity.this) == null) {
                    return;
                }
                DocDetailActivity.getRecyclerView(DocDetailActivity.this).stopScroll();
                int firstVisiblePosition = DocDetailActivity.getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition();
                // Past row 1 the header is off screen, so the list first jumps to row 1 at offset
                // 0.
                boolean isFirstTabVisible = firstVisiblePosition > 1;
                if (isFirstTabVisible) {
                    DocDetailActivity.updateLayoutRange(DocDetailActivity.this, 1, 0);
                }
                DocDetailActivity.getRecyclerView(DocDetailActivity.this).postDelayed(() -> {
                    int offset = DensityUtil.dip2px(140.0F);
                    View bottomView = DocDetailActivity.getBottomView(DocDetailActivity.this);
                    // 100 ms later the list scrolls so the title anchor sits 140 dp below the top:
                    // near the top, anchorY 900, header top -300 and 420 px give 900 - 300 - 420 =
                    // 180.
                    int targetScrollY = isFirstTabVisible
                            ? -(bottomView.getHeight() - anchorY + offset)
                            : anchorY - Math.abs(bottomView.getTop()) - offset;
                    DocDetailActivity.getRecyclerView(DocDetailActivity.this).smoothScrollBy(0, targetScrollY);
                }, 100L);

            }

            @Override
            public void onSlideProgress(int progress, int progressAnchorY, boolean visible) {
                // Slide progress refreshes the bottom bar and the related-recommend exposure
                // check.
                DocDetailActivity.refreshStatus(DocDetailActivity.this);
                DocDetailActivity.refreshView(DocDetailActivity.this);
            }

            @Override
            public void onSlide(int top, int bottom, boolean initText) {
            }
        });
        // The player's own scroll listener is added to the list.
        recyclerView.addOnScrollListener(playerPresenter.getScrollListener());
    }

    @Override
    public void onMoreCommentClick(MoreCommentItemBean mMoreCommentItemBean) {
        // Ignores fast repeat taps.
        if (ClickGuard.isFastClick() || moduleAdapter == null) {
            return;
        }
        // Finds the comment row by id and opens its detail sheet.
        int position = CommentActions.findPosition(mMoreCommentItemBean.getCommentId(), moduleAdapter.getDataList());
        if (position == -1 || position >= moduleAdapter.getItemCount()) {
            return;
        }
        CommentNewItemBean info = BeanUtil.toCommentBean(moduleAdapter.getItemData(position));
        if (info == null) {
            return;
        }
        showCommentDialog(info);
    }

    @Override
    public void onScreenShareClick() {
        // Short documents capture their content view as a bitmap with action buttons hidden, then
        // show those buttons again.
        if (isShortType() && contentAdapter instanceof ShortContentController) {
            ShortContentController shortHolder = (ShortContentController) contentAdapter;
            shortHolder.setActionViewsVisible(false);
            View itemView = shortHolder.getContentView();
            Bitmap bitmap = DeviceUtil2.captureView(itemView, true);
            if (bitmap != null) {
                ShareScreenDialogFragment dialogFragment = new ShareScreenDialogFragment(bitmap, docUnit, channel, joinCount, DeviceUtil2.getViewHeight(itemView));
                dialogFragment.show(getSupportFragmentManager(), "");
            }
            shortHolder.setActionViewsVisible(true);
        } else {
            // Other types open the share-screen page with a card built from the subscription,
            // share texts and first image; surveys use the share title as the description.
            ShareScreenCardBean card = new ShareScreenCardBean();
            card.logo = getSubscribeLogo();
            card.honorImg = getSubscribeHonorImg();
            card.honorNightImg = getSubscribeHonorImgNight();
            card.catename = getSubscribeCateName();
            card.shareUrl = getShareUrl();
            if (isSurveyType()) {
                card.shareDesc = docUnit.getBody().getShareTitle();
            } else {
                card.shareTitle = docUnit.getBody().getShareTitle();
                card.shareDesc = docUnit.getBody().getSharesummary();
            }
            card.documentId = docUnit.getBody().getDocumentId();
            card.shareImageUrl = getFirstImageUrl();
            card.currentType = 1;
            card.isWeMedia = isSelfMediaSubscribe();
            card.mChannel = channel;
            card.wbContentId = docUnit.getBody().getDocumentId();
            if (docUnit.getBody().getSubscribe() != null) {
                card.src = docUnit.getBody().getSubscribe().getCateid();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tortemex.news2.activity.card_share_info", card);
            bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", ShareContentBuilder.getInstance().build(docUnit));
            bundle.putSerializable("com.tortemex.news2.activity.share_param_info", docUnit.getBody().getShareInfo());

            Extension ext = new Extension();
            ext.setType("typeShareScreenNewActivity");
            IntentRouter.start(this, ext, 0, channel, bundle);
        }

    }

    // The intent's thumbnail wins over the body's; a throw or null gives an empty string.
    public final String getThumbnail(DocUnit unit) {
        String thumbnail;
        try {
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnail = unit.getBody().getThumbnail();
            } else {
                thumbnail = thumbnailUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            thumbnail = "";
        }
        return thumbnail != null ? thumbnail : "";
    }

    public final void changeFontSize(final String size) {
        try {
            // The size already saved is ignored.
            if (TextUtils.equals(FontSizePreference.getFontSize(this).toString(), size)) {
                return;
            }

            // The font size dialog closes before the change.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            String action = StatisticUtil.StatisticRecordAction.font_ + EncodeUtil.encode(FontSize.valueOf(size).getName());
            ActionStatistic.newActionStatistic().addType(action).start();

            FontSize valueOf = FontSize.valueOf(size);
            IfengWebView webView = null;
            if (contentAdapter instanceof WebContentController) {
                WebContentController holder = (WebContentController) contentAdapter;
                webView = holder.getWebView();
            }
            // A web body changes its font in place; other bodies apply the size app-wide. Both
            // save the size and set Config.fontSizeChanged.
            if (webView != null && valueOf != null && valueOf.isAvailable()) {
                webView.changeWebFont(valueOf);
                FontUtils.saveFontSize(this, size);
                Config.fontSizeChanged = true;
            } else if (valueOf != null && valueOf.isAvailable()) {
                FontUtils.applyFontSize(valueOf.toString(), this);
                FontUtils.saveFontSize(this, size);
                Config.fontSizeChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Offline alert, inflated from its stub the first time showOfflineAlert runs.
    public View offlineAlertView;
    public String loaderTag;
    // Request URL built by buildDocUrl; history, favorites and comment parameters use it.
    public String docUrl2;
    public String referrer;
    public String sourceName;
    // Touch y from handler message 5, compared with the body height in scrollCheckRunnable.
    public int scrollY;
    public String articleExtra;
    public boolean onlineMode = false;
    public boolean isFirstEnter = true;
    @SuppressLint("UseSparseArrays")
    public Map<Integer, PositionRecord> positionRecords = new HashMap<>();
    public boolean hasScrolled = false;
    // Makes cancelPendingCallbacks one-shot: only the first drag removes a queued scroll check.
    public boolean callbacksCancelled = false;
    // Ensures the load start is recorded once per page.
    public boolean loadStatRecorded = false;
    // While set, onPageResumed does not open the writer for the auto-load case.
    public boolean isCommentListVisible = false;

    // Receives the tip text after a dislike is submitted.
    public interface FeedbackCallback {
        void onResult(String dislikeResultTips);
    }

    // The reply writer gets the item's screen bottom from its visible rectangle.
    @Override
    public void onCommentItemClick(View itemView, CommentNewItemBean comment, boolean isReplyAreaClick) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Rect rect = new Rect();
        itemView.getGlobalVisibleRect(rect);
        replyComment(isReplyAreaClick, comment, rect.bottom);
    }

    // Page type string stored with favorites: survey, short or doc.
    public final String getPageType() {
        if (isSurveyType()) {
            return "survey";
        } else if (isShortType()) {
            return "short";
        }
        return "doc";
    }

    // Sets commentsEnabled; onActivityResult clears it.
    public void setPendingReload(boolean needsReload) {
        this.commentsEnabled = needsReload;
    }

    public final int getItemStatisticPosition(int index) {
        List<ItemData> itemDataList = moduleAdapter.getDataList();
        int bgPosition = 0;
        // Returns 0 for a null or empty list, for an index below 1 or past the end, and for a
        // non-numeric statistic position.
        if (itemDataList == null || itemDataList.isEmpty() || index <= 0 || index >= itemDataList.size()) {
            return bgPosition;
        }
        // Numbering continues from the row above: a row at 4 makes this one 5.
        ItemData aboveItemData = BeanUtil.findStatisticItem(itemDataList.get(index - 1));
        if (aboveItemData != null) {
            try {
                bgPosition = Integer.parseInt(aboveItemData.getStatisticPosition()) + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bgPosition;
    }

    // No-op before the toolbar exists.
    public final void setLikeButtonState(boolean state) {
        if (bottomToolbar == null) {
            return;
        }
        bottomToolbar.setLikeButtonImageSource(state);
    }

    // Built once and cached, so title, comment URL and count are fixed at the first call; before
    // docUnit exists that gives a normal presenter with a null URL and count -1.
    @NonNull
    public final CommentPresenter getCommentPresenter() {
        if (commentPresenter == null) {
            int init_comments_size = -1;
            String commentUrl = null;
            String docTitle = null;
            if (docUnit != null && docUnit.getBody() != null) {
                DocBody body = docUnit.getBody();
                docTitle = body.getTitle();
                commentUrl = body.getCommentsUrl();
                init_comments_size = body.getShowCommentNumber();
            }
            // Normal documents, surveys and the rest (short) each get their own presenter.
            if (isNormalType()) {
                commentPresenter = new NormalCommentPresenter(articleId, docTitle, isPushEntry, commentUrl, commentParentId);
            } else if (isSurveyType()) {
                commentPresenter = new SurveyCommentPresenter(articleId, docTitle, isPushEntry, commentUrl, commentParentId);
            } else {
                commentPresenter = new DocCommentPresenter(articleId, docTitle, isPushEntry, commentUrl, commentParentId);
            }
            commentPresenter.setInitCommentCount(init_comments_size);
            commentPresenter.setCallback(this);
        }
        return commentPresenter;
    }

    // Shares a text selection as a card of type 5 on the share-screen page.
    public final void shareDocument(String desc) {
        ShareScreenCardBean bean = new ShareScreenCardBean();
        bean.documentId = articleId;
        bean.shareTitle = getDocTitle();
        bean.catename = getSubscribeCateName();
        bean.honorImg = getSubscribeHonorImg();
        bean.honorNightImg = getSubscribeHonorImgNight();
        bean.shareDesc = desc;
        bean.currentType = 5;
        bean.mChannel = channel;
        bean.ref = articleId;
        bean.shareUrl = getShareUrl();
        bean.wbContentId = bean.documentId;
        bean.showTopImage = false;

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", bean);
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", docUnit.getBody().getShareInfo());

        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        IntentRouter.openPage(this, extension, 0, channel, bundle);
    }

    // Builds the sync share data from the unit and the intent's id extra.
    public final SyncShareParamBean getSyncShareParam() {
        String id = (String) getExtra("extra.com.ifeng.news2.id");
        return ShareContentBuilder.getInstance().build(docUnit, id);
    }

    /**
     * 更新作者和命名条显示状态
     */
    public final void updateTitleVisibility(int scrollY) {
        // Needs the header and the title bar.
        if (anchorView == null || titleView == null) {
            return;
        }
        // Author info shows past the author title bottom plus 5 dp, e.g. 375 + 15 px needs scrollY
        // over 390; scrolling past also clears isCommentShown.
        boolean isShow = scrollY > (authorTitleBottomYPx + DensityUtil.dp2px(5.f));
        if (isShow || isCommentShown || anchorView.getParent() == null) {
            titleView.showAuthorInfo();
            if (isShow) {
                isCommentShown = false;
            }
        } else {
            titleView.hideAuthorInfo();
        }
    }

    // Meta id when a body exists, otherwise empty.
    public final String getCurrentDocumentId() {
        if (docUnit != null && docUnit.getBody() != null) {
            return docUnit.getDocumentIdfromMeta();
        }
        return "";
    }

    public final void updateLikeButton(DocUnit unit) {
        if (unit == null) {
            return;
        }
        DocBody body = unit.getBody();
        if (body == null) {
            return;
        }
        // Forbid status 1 hides the like button; otherwise it shows the stored like state.
        if (!TextUtils.equals(body.getForbidPraiseStatus(), "1")) {
            bottomToolbar.setBottomLikeVisibility(View.VISIBLE);
            setLikeButtonState(StringEncodeUtils.isLiked(unit));
        } else {
            bottomToolbar.setBottomLikeVisibility(View.GONE);
        }
    }

    public final boolean isSelfMediaSubscribe() {
        DocUnit unit = docUnit;
        if (unit == null || unit.getBody() == null || unit.getBody().getSubscribe() == null) {
            return false;
        }
        String type = docUnit.getBody().getSubscribe().getType();
        // Self media types are zmt, weMedia and vampire.
        return TextUtils.equals("zmt", type) || TextUtils.equals("weMedia", type) || TextUtils.equals("vampire", type);
    }

    /**
     * 相关文章数量是否超过展示数量
     */
    public final boolean hasMoreRelatedDocs(@NonNull DocBody docBody) {
        // True only when both counts are positive and there are more docs than shown, e.g. 8 docs
        // with 5 shown.
        int count = 0;
        if (docBody.getRelatedDocs() != null && !docBody.getRelatedDocs().isEmpty()) {
            count = docBody.getRelatedDocs().size();
        }
        int limit = docBody.getRelateDocsDisplayNum();
        return count > 0 && limit > 0 && count > limit;
    }

    // Falls back to the recycler's manager, which is cast to LinearLayoutManager.
    public final LinearLayoutManager getLayoutManagerOrDefault(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        return layoutManager;
    }

    // Hides the close confirmation, except while the floating video container is visible.
    public final void hideCommentConfirm() {
        if (commentCloseView == null) {
            return;
        }

        if (container != null && container.getVisibility() == View.VISIBLE) {
            return;
        }
        commentCloseView.hide();
    }

    // After a submit, type 1 adds an empty divider at b and tells the presenter; b becomes the
    // header position and the empty placeholder is removed.
    @Override
    public void onCommentSubmitResult(String s, int b, int type) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (type == 1) {
            addCommentDivider(false, b);
            getCommentPresenter().onDividerAdded();
        }

        boundaryPosition = b;
        removeEmptyItem();
    }

    // Normal documents append comments at the end; others insert at the placeholder of type 88, or
    // -1 when there is none.
    public final int findEmptyDataIndex() {
        if (isNormalType()) {

            return moduleAdapter.getItemCount();
        } else {
            List<ItemData> itemDataList = moduleAdapter.getDataList();
            if (itemDataList == null || itemDataList.isEmpty()) {
                return -1;
            }

            for (int i = 0; i < itemDataList.size(); i++) {
                ItemData itemData = itemDataList.get(i);
                if (itemData != null && itemData.getData() != null) {
                    ItemTypeProvider itemTypeProvider = itemData.getData();
                    if (itemTypeProvider.getItemAdapterType() == 88 && itemTypeProvider instanceof EmptyData) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    // The first argument is the page number, where 1 is the first page.
    public final void loadMoreComments(int type, String commentParentId) {
        int index = findEmptyDataIndex();
        if (index == -1) {
            index = moduleAdapter.getItemCount();
        }
        // A first page with hot comments goes after the last comment row, or after the last row
        // when no comment exists.
        if (type == 1 && hasHotComments2) {
            int newIndex = CommentActions.findLastCommentIndex(moduleAdapter.getDataList());
            if (newIndex < 0) {
                newIndex = moduleAdapter.getDataList().size() - 1;
            }
            index = newIndex + 1;
            getCommentPresenter().prepareLoadMore();
        }
        getCommentPresenter().loadComments(type == 1, index, type, commentParentId);
    }

    // Posts the hot comment tip once the loaded comments contain hot ones
    public final void scheduleHotCommentsPopup(ArrayList<CommentNewItemBean> comments) {
        // Collects the page's hot comments.
        ArrayList<CommentNewItemBean> hotComments = new ArrayList<>();
        for (CommentNewItemBean comment : comments) {
            if (comment.isHot()) {
                hotComments.add(comment);
            }
        }
        // The tip needs hot comments, a positive delay, a show count below the maximum, no auto
        // load and the tip switch on; a newer tip replaces a queued one.
        if (!EmptyUtils.isEmpty(hotComments) && Config.hotCommentTipDelay > 0
                && Config.hotCommentTipShowCount < Config.hotCommentTipMaxCount
                && !autoLoadEnabled && SharedPrefs.isHotCommentTipEnabled()) {
            handler.removeCallbacks(commentScrollTask);
            commentScrollTask = new HotCommentRunnable(hotComments, getDocId(), DetailPageHelper.getReftype());
            handler.postDelayed(commentScrollTask, Config.hotCommentTipDelay);
        }
    }

    // article by default; short and survey types get their own page type.
    @NonNull
    public final StatisticUtil.StatisticPageType getStatisticPageType() {
        String type = null;
        Meta meta;
        if (docUnit != null && (meta = docUnit.getMeta()) != null) {
            type = meta.getType();
        }
        StatisticUtil.StatisticPageType pageType = StatisticUtil.StatisticPageType.article;
        if (TextUtils.isEmpty(type)) {
            return pageType;
        }
        if ("short".equals(type)) {
            pageType = StatisticUtil.StatisticPageType.shortdoc;
        } else if ("survey".equals(type)) {
            pageType = StatisticUtil.StatisticPageType.survey;
        }
        return pageType;
    }

    // With no URL and no drawn body only the retry view is set; the loader is told whether a body
    // is already drawn.
    public final void loadDocWithCache() {
        String url = buildDocUrl();
        if (TextUtils.isEmpty(url) && docUnit2 == null) {
            showLoadingRetry();
            return;
        }
        String requestUrl = UrlUtil.appendParams(this, url);
        docLoader.loadWithCache(requestUrl, docUnit2 != null, loadCallback);
    }

    // Shows the offline alert, inflating its stub on first use, and leaves online mode.
    public final void showOfflineAlert(boolean restoreCache) {
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.hideAuthorInfo();
            titleView.resetAuthorInfo();
        }
        boolean alertNotShown = false;
        onlineMode = false;
        if (offlineAlertView == null) {
            offlineAlertView = ViewUtils.inflateStub(rootContainer, com.ifext.newvideo.R.id.vs_offline_alert_view,
                    com.ifext.newvideo.R.id.offline_alert_view);
            alertNotShown = true;
        } else if (offlineAlertView.getVisibility() != View.VISIBLE) {
            alertNotShown = true;
        }
        // The drawn unit is restored from cache only when asked and only when the alert was not
        // already visible.
        if (restoreCache && docUnit2 != null && alertNotShown) {
            DocLoader loader = docLoader;
            if (loader != null) {
                loader.setArticleInfo(articleId, articleExtra);
                docLoader.restoreCachedUnit(docUnit2, docUnit);
            }
        }
    }

    // Index of the recommend placeholder (type 87); the last index when there is none, and 0 for
    // an empty list.
    public final int findCommentEmptyIndex() {
        List<ItemData> itemDataList = moduleAdapter.getDataList();
        if (itemDataList == null || itemDataList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < itemDataList.size(); i++) {
            ItemData itemData = itemDataList.get(i);
            if (itemData != null && itemData.getData() != null) {
                ItemTypeProvider itemTypeProvider = itemData.getData();
                if (itemTypeProvider.getItemAdapterType() == 87 && itemTypeProvider instanceof EmptyData) {
                    return i;
                }
            }
        }
        return itemDataList.size() - 1;
    }

    // First-load entry: clears docUnit2 so the body can be drawn, then loads through
    // preloadCallback.
    public void loadDoc() {
        loadingView.showLoading();
        docUnit2 = null;
        // The load start is recorded once.
        if (!loadStatRecorded) {
            LoadStatRecorder.recordDocLoadStart();
            loadStatRecorded = true;
        }
        String url = buildDocUrl();
        if (TextUtils.isEmpty(url)) {
            showLoadingRetry();
            return;
        }
        String requestUrl = UrlUtil.appendParams(this, url);
        if (docLoader == null) {
            docLoader = new DocLoader(loaderTag, articleExtra);
        }
        docLoader.load(requestUrl, preloadCallback);
    }

    // Passes an event image to a web body's script interface.
    public void showEventImage(String eventId, String imageUrl, String clickUrl, int showType, String extra) {
        if (!ViewUtils.isActivityDestroyed(this)) {
            ContentAdapter contentView = this.contentAdapter;
            if (contentView instanceof WebDocContentView) {
                DetailJsInterface jsInterface = ((WebDocContentView) contentView).getJsInterface();
                if (jsInterface != null) {
                    jsInterface.showEventImg(eventId, imageUrl, clickUrl, showType, extra);
                }
            }
        }
    }

    // Position of the divider tagged relationDocsTopDivider for non-normal documents, else -1.
    public final int findRelationDividerIndex() {
        if (isNormalType()) {
            return -1;
        }
        List<ItemData> itemDataList = moduleAdapter.getDataList();
        if (itemDataList == null || itemDataList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < itemDataList.size(); i++) {
            ItemData itemData = itemDataList.get(i);
            if (itemData != null && itemData.getData() != null) {
                BaseItemAttribute attribute = itemData.getData();
                if (attribute instanceof EmptyData
                        && TextUtils.equals(((EmptyData) attribute).getTag(), "relationDocsTopDivider")) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Adds the id to the shared read set and writes the whole set into the data cache under a
    // fixed key.
    public final void saveReadDocId(String docId) {
        if (!TextUtils.isEmpty(docId)) {
            ReadRecordHolder.readIds.add(docId);
            IfengNewsApp.getInstance().getDataCenter().getCache()
                    .put("https://api.iclient.tortemex.com/ClientNews?id=hehe", ReadRecordHolder.readIds);
        }
    }

    // Without a share URL the share entries are hidden and the toolbar's pending hide message is
    // removed.
    public final void hideShareGuide() {
        String shareUrl = getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            adContainer.clearAnimation();
            bottomToolbar.removeHideMessage();
            adContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    // null before any reply was cached.
    public final ArrayList<CommentNewItemBean> getCachedComments(String key) {
        if (commentCache == null) {
            return null;
        }
        return commentCache.get(key);
    }

    /**
     * 保存阅读历史
     */
    public final void saveReadingHistory(DocUnit docUnit) {
        // Stores a history row on a background coroutine; id, URL, device and user are read on
        // this thread first.
        if (docUnit == null) {
            return;
        }
        String uid = null;
        if (UserManager.getInstance().isLogin()) {
            uid = UserManager.getInstance().getUserInfo("uid");
        }
        final String deviceId = DeviceUtil2.getDeviceId(this);
        final String id = docUnit.getDocumentIdfromMeta();
        final String url = docUrl2;
        final String uid2 = uid;
        WorkThreadHelper.INSTANCE.runInBackground((coroutineScope, continuation) -> ReadingHistoryDBManagerKt
                .dbHolder.getManager().saveHistory(id, url, docUnit.getBody().getTitle(),
                        "doc", new Date(), deviceId, uid2, "", getThumbnail(docUnit),
                        referrer, "0", "0", queryString));

        // A reopened document may then be forced open.
        forceUnfoldDetail(docUnit);
    }

    // Sends an item statistic for this document when a page id is given.
    public final void reportStatistic(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            ChannelItemBean item = new ChannelItemBean();
            item.setAd(false);
            item.setDocumentId(docUnit.getBody().getDocumentId());
            item.setStaticId(docUnit.getBody().getStaticId());
            item.setRecomToken(intentStatisticBean.getRecomToken());
            item.setSimId(intentStatisticBean.getSimid());
            item.setTitle(getShareTitleText());
            StatisticUtil.sendItemStatistic(item, pageId);
        }
    }

    // Copies the chosen comment and closes the popup.
    @Override
    public void copyClick(View view) {
        CommentNewItemBean itemBean = commentHelper.getComment();
        if (commentHelper != null) {
            commentHelper.dismissPopup();
        }
        CommentImageLoader.copyComment(this, itemBean);
    }

    public final double getReadProgress() {
        // Computed on demand while still 0.
        if (readProgress == 0.0) {
            updateReadProgress();
        }
        return readProgress;
    }

    // Runs for the bottom comment button: stop the list, jump to or back from the comments, send
    // the true-view event once, and open the writer when asked.
    public final void onPageResumed() {
        recyclerView.stopScroll();
        scrollToComment();
        if (!isWaiting) {
            EventReporter.send(new EventTempBean("article", "articleTrueView"), eventListener);
            isWaiting = true;
        }
        if (hasHotComments) {
            openCommentWriter();
            hasHotComments = false;
        } else if (autoLoadEnabled && hasExtraItems() && !isCommentListVisible) {
            openCommentWriter();
            autoLoadEnabled = false;
        }
    }

    // Only the first drag removes a queued scroll check; later posts are left to run.
    public void cancelPendingCallbacks() {
        if (!callbacksCancelled && handler != null && scrollCheckRunnable != null) {
            callbacksCancelled = true;
            handler.removeCallbacks(scrollCheckRunnable);
        }
    }

    // Deletes the chosen comment row; fast repeats are ignored.
    @Override
    public void deleteClick(View view) {
        if (commentHelper != null) {
            commentHelper.dismissPopup();
        }
        if (ClickGuard.isFastClick() || moduleAdapter == null) {
            return;
        }
        CommentNewItemBean itemBean = commentHelper.getComment();
        if (commentHelper != null) {
            commentHelper.dismissPopup();
        }

        CommentActions.deleteComment(this, itemBean, moduleAdapter);
    }

    // Back key down, first event only, runs onBackPressed and is consumed with repeats; back key
    // up goes on, so onKeyUp still sees it.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRelatedDocsLoaded(@NonNull List<ChannelItemBean> relatedDocs, int relationCount) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // A divider of type 89 tagged for updateScrollIndicator precedes the related docs.
        EmptyData emptyData = new EmptyData(89);
        emptyData.setTag("relationDocsTopDivider");
        moduleAdapter.addData(new ItemData<>(emptyData));
        // Numbered after the row above the new divider.
        insertChannelItems(relatedDocs, Integer.MAX_VALUE, getItemStatisticPosition(moduleAdapter.getItemCount() - 1));
        // Push entries with a back channel get a back row of type 84.
        if (isPushEntry && docUnit != null && docUnit.getBody() != null && !TextUtils.isEmpty(docUnit.getBody().getBackPicChannel())) {
            moduleAdapter.addData(new ItemData<>(new EmptyData(84)));
        }
        updateScrollIndicator();
        // Queues the scroll check after the list grew.
        delayScrollTask();
    }

    @Override
    public void onDislikeClick(int x, int y, int type) {
        LogUtil.debug("DocDetailActivity", " top is :" + y);
        // The dialog gets the body's feedback reasons and this page id; push entries use their own
        // id.
        ArrayList<FeedBackReason> reasons = docUnit.getBody().getFeedbackreason();

        String pageId = StatisticUtil.SpecialPageId.negative_1.toString();
        if (isPushEntry) {
            pageId = StatisticUtil.SpecialPageId.negative_push.toString();
        }

        new FeedbackDialog(this, reasons, x, y, type, docUnit.getBody().getDocumentId(),
                pageId, null, new FeedbackCallback() {
            @Override
            public void onResult(String dislikeResultTips) {
                // Shows the tip and marks the document uninterested through the support row's
                // callback.
                DocDetailActivity.updateTitleText(DocDetailActivity.this, dislikeResultTips);
                if (DocDetailActivity.getSupportBean(DocDetailActivity.this) != null
                        && DocDetailActivity.getSupportBean(DocDetailActivity.this).getSupportCallBack() != null) {
                    StringEncodeUtils.markUninterested(
                            DocDetailActivity.getCurrentUnit(DocDetailActivity.this).getBody().getDocumentId());
                    DocDetailActivity.getSupportBean(DocDetailActivity.this).getSupportCallBack()
                            .changeUninterestedStatus(true);
                }
            }
        }).show();

        ActionStatistic.newActionStatistic().addId(getDocId()).addType(StatisticUtil.StatisticRecordAction.dislike)
                .addRecomToken(channelHelper.getRecomToken()).addPty(getStatisticPageType().toString())
                .addSimId(channelHelper.getSimId()).start();
    }

    // Share summary cut to 40 characters plus '...', so 50 characters become 43; an empty one
    // falls back to a default string.
    public final String getShareSummary() {
        String summary = "";
        if (docUnit != null && docUnit.getBody() != null) {
            summary = docUnit.getBody().getSharesummary();
        }
        if (!TextUtils.isEmpty(summary)) {
            return summary.length() > 40 ? (summary.substring(0, 40) + "...") : summary;
        }

        return getResources().getString(com.ifext.newvideo.R.string.share_text_from_default);
    }

    public String docSource;
    public HashMap<String, ArrayList<CommentNewItemBean>> commentMap;
    public boolean showDirectly;
    @SuppressLint("UseSparseArrays")
    public Map<Integer, DetailModule> moduleMap = new HashMap<>();

    public interface StringCallback {
        void onResult(String text);
    }

    // Opens the report web page for this document with the URL-encoded title and the user id.
    public void openWebPage() {
        String encodedTitle;
        try {
            encodedTitle = URLEncoder.encode(docUnit.getBody().getTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedTitle = "";
        }
        final String url = String.format(Config.DOC_WEB_URL_FORMAT,
                getCurrentDocumentId(),
                encodedTitle,
                PreferenceStore.getInstance().getString("uid"));
        Extension webExtension = new Extension();
        webExtension.setType("web");
        Bundle webExtras = new Bundle();
        webExtras.putString("URL", url);
        webExtras.putBoolean("extra.com.ifeng.extra_url_isad", false);
        ExtensionRouter.open(this, webExtension, 1, null, webExtras);
    }

    // The body thumbnail alone when there is one; else every image when count exceeds them,
    // otherwise the first count, e.g. 3 of 5.
    public final ArrayList<String> getShareImages(int count) {
        ArrayList<String> shareImages = new ArrayList<>();
        ArrayList<String> bodyImages = docUnit.getBody().getImages(this);
        int imageSize = bodyImages.size();

        if(!TextUtils.isEmpty(docUnit.getBody().getThumbnail())) {
            shareImages.add(docUnit.getBody().getThumbnail());
        }else if(count > imageSize) {
            shareImages = bodyImages;
        }else {
            for(int i=0;i<count;i++) {
                shareImages.add(bodyImages.get(i));
            }
        }
        return shareImages;
    }

    @Override
    public void onRecommendLoadFailed(DataRequest<?, ?, ChannelListUnits> request) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // The page number comes from the request's parameters.
        int page = PageParser.parsePage(request.getParam().toString());
        // A later page failed: remove the recommend placeholder and recompute the header position.
        if (page > 1) {
            int position = findCommentEmptyIndex();
            if (position > 0) {
                moduleAdapter.removeItem(position);
                updateCommentPosition();
            }
        } else {
            // The first page failed: add a 15 dp space and the talk row, then load the first
            // comment page.
            moduleAdapter.addItem(new ItemData<>(new SpaceParam(DensityUtil.dp2px(15.0F))));
            if (weMediaTalk != null) {
                weMediaTalk.setItemAdapterType(143);
                moduleAdapter.addItem(new ItemData<>(weMediaTalk));
            }
            loadMoreComments(1, "hot");
        }
    }

    @Override
    public void onRecommendLoaded(@NonNull List<ChannelItemBean> items, int page) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // First page: append, add the placeholder (type 87), the talk row and the back row for
        // push entries, then load comments.
        if (page == 1) {
            insertChannelItems(items, Integer.MAX_VALUE, 0);
            moduleAdapter.addItem(new ItemData<>(new EmptyData(87)));
            if (weMediaTalk != null) {
                weMediaTalk.setItemAdapterType(143);
                moduleAdapter.addItem(new ItemData<>(weMediaTalk));
            }
            if (isPushEntry && docUnit != null && docUnit.getBody() != null
                    && !TextUtils.isEmpty(docUnit.getBody().getBackPicChannel())) {
                moduleAdapter.addItem(new ItemData<>(new EmptyData(84)));
            }
            loadMoreComments(1, "hot");
        } else if (findCommentEmptyIndex() > 0) {
            int position = findCommentEmptyIndex();
            insertChannelItems(items, position, getItemStatisticPosition(position));
            updateCommentPosition();
        }
    }

    // First body image, or an empty string.
    public final String getFirstImageUrl() {
        ArrayList<String> images = docUnit.getBody().getImages(this);
        if (images != null && images.size() > 0) {
            return images.get(0);
        } else {
            return "";
        }
    }

    // Toggles the collection; the button stays unclickable until a callback answers. Returns false
    // only without network.
    public boolean favoriteDoc(DocUnit docUnit) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return false;
        }
        collectionAnimView.setClickable(false);
        String docId = getDocumentId(docUnit);
        // subscribed holds the collection state.
        if (subscribed) {
            removeFromCollection(docId);
            collectionAnimView.setProgress(0.0F);
        } else {
            collectionAnimView.playAnimation();
            // A new collection record with ids, URLs, times and the user id.
            FlutterItemBean obj = new FlutterItemBean();
            obj.setDocid(docId);
            obj.setThumbnail(getThumbnail(docUnit));
            obj.setTitle(docUnit.getBody().getTitle());
            obj.setUrl(docUrl2);
            obj.setType(getPageType());
            obj.setCtime((int) (System.currentTimeMillis() / 1000));
            obj.setGuid(PreferenceStore.getInstance().getString("uid"));
            obj.setSource(docSource);
            obj.setPublish_time(publishTime);
            obj.setTimestamp(timestamp);
            obj.setSlide_count(0);
            obj.setVideo_length(0);
            obj.setQueryString(queryString);
            obj.setDocumentId(docUnit.getBody().getDocumentId());
            if (docUnit.getBody().getShareInfo() != null) {
                obj.setWeburl(docUnit.getBody().getShareInfo().getWeburl());
            }
            obj.setSharesummary(docUnit.getBody().getSharesummary());
            saveFavorite(this, obj, articleId);
        }
        return true;
    }

    // State machine behind the comment button; nothing happens before the header position is
    // known.
    public final void scrollToComment() {
        if(boundaryPosition == -1)return;
        // Only on the first call: when not at the top and the header is on screen or already
        // above, go back to the top.
        if (!isCommentPositionHandled) {
            boolean shouldScroll = boundaryPosition > recyclerView.getFirstVisiblePosition() && boundaryPosition < recyclerView.getLastVisiblePosition();
            boolean isNeedScrollTop = recyclerView.getFirstVisiblePosition() > boundaryPosition;
            if (commentType == CommentType.COMMENT_INIT && recyclerView.getFirstVisiblePosition() != 0
                    && (shouldScroll || isNeedScrollTop)) {
                // 评论区已在可见范围内或已滚过评论区时，回到顶部
                commentScrollPosition = 0;
                scrollToPosition(0, 0);
                isCommentPositionHandled = true;
                return;
            }
        }
        isCommentPositionHandled = true;
        // If a comment row is on screen and the list is not at the top, go to the top; otherwise
        // jump to the header 5 dp higher and open the writer when there are no comments.
        if (commentType == CommentType.COMMENT_INIT || commentType == CommentType.COMMENT_MOVE_LAST_POSITION) {
            if (recyclerView.getFirstVisiblePosition() != 0 && CommentImageLoader.isItemVisible(recyclerView, boundaryPosition + commentOffsetAdjust)) {
                commentType = CommentType.COMMENT_INIT;
                commentScrollPosition = 0;
                scrollToPosition(0, 0);
            } else {
                commentType = CommentType.COMMENT_MOVE_POSITION;
                scrollToPosition(boundaryPosition, -DensityUtil.dp2px(5.0F));
                if (!hasCommentList) {
                    openCommentWriter();
                }
            }
        } else if (commentType == CommentType.COMMENT_MOVE_POSITION) {
            commentType = CommentType.COMMENT_MOVE_LAST_POSITION;
            if (commentScrollPosition == 0) {
                scrollToPosition(0, pageOffset);
            } else {
                scrollToPosition(commentScrollPosition, -pageOffset);
            }
        }
    }

    @Override
    public void finish() {
        // Read progress and exit are recorded before finishing.
        StatisticUtil.recordReadProgress(articleId, intentStatisticBean.getSimid(), intentStatisticBean.getRecomToken(), getReadProgress());
        StatisticUtil.recordExit(getIntent());
        // The page the user goes back to may offer the double reading reward (shouldRequestReadDoubleData).
        Config.backFromDocDetail = true;
        super.finish();
        // Slides back toward the left.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // Share title, else the article title; null without a body.
    public final String getShareTitleText(){
        if (docUnit == null || docUnit.getBody() == null) {
            return null;
        }
        return StringUtil2.getOrDefault(docUnit.getBody().getShareTitle(), getDocTitle());
    }

    // Opens the share dialog with extra items; needs network and a unit with meta.
    public final void showShareDialog() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return;
        }
        if (docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        NewShareInfoBean mShareinfonew = docUnit.getBody().getShareInfo();
        if (mShareinfonew != null) {
            mShareinfonew.setType(docUnit.getMeta().getType());
        }

        ShareDialog2 shareDialog = new ShareDialog2(this, new ShareResultHandler(this), getShareUrl(),
                getShareTitleText(), getShareSummary(),
                getShareImages(3), docUnit.getBody().getStaticId(),
                getStatisticPageType(), BaseShareUtil.ArticleType.other, null,
                channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(),
                getSyncShareParam(), mShareinfonew, isAdLoaded,
                miniProgramPath, docUnit.getBody().getDocumentId(), WeiboContentType.doc);
        shareDialog.setShowExtraItems(true);
        shareDialog.setScreenShareListener(this);
        shareDialog.setDismissOnShare(true);
        shareDialog.show(this);
    }

    // Header index in the data plus the recycler's header count, e.g. data index 6 with the body
    // header gives 7.
    public final void updateCommentPosition() {
        boundaryPosition = CommentActions.findCommentHeaderIndex(moduleAdapter.getDataList()) + recyclerView.getHeaderViewsCount();
        Logger.d("DocDetailActivity", "updateCommentPosition,mCommentPosition:" + boundaryPosition);
    }

    @Override
    public void onCloseFloatingComment() {
        hideCommentConfirm();
    }

    // Posted to the handler, so the web view action is released after the current event.
    public final void releaseWebViewAction() {
        handler.post(() -> {
            ContentAdapter contentAdapter = this.contentAdapter;
            if (contentAdapter != null && contentAdapter instanceof WebDetailContent) {
                IfengWebView webView = ((WebDetailContent) contentAdapter).getWebView();
                if (webView != null) {
                    webView.releaseAction();
                }
            }
        });
    }

    // Static id when present, else meta id, else articleId.
    public final String getDocId() {
        return resolveDocId(docUnit);
    }

    // Builds the same share data as showShareDialog but calls shareDirect instead of show.
    public void shareWithTag(boolean refreshToken, StatisticUtil.TagId tagId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return;
        }

        if (docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        NewShareInfoBean mShareinfonew = docUnit.getBody().getShareInfo();
        if (mShareinfonew != null) {
            mShareinfonew.setType(docUnit.getMeta().getType());
        }
        ShareDialog shareDialog = new ShareDialog2(this, new ShareResultHandler(this), getShareUrl(),
                getShareTitleText(), getShareSummary(),
                getShareImages(3), docUnit.getBody().getStaticId(),
                getStatisticPageType(), BaseShareUtil.ArticleType.other, tagId,
                channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(),
                getSyncShareParam(), mShareinfonew, isAdLoaded,
                miniProgramPath, docUnit.getBody().getDocumentId(), WeiboContentType.doc);
        shareDialog.shareDirect(refreshToken);
    }

    /** A share target (ShareActionListener's codes) was picked: the article goes straight to it. */
    @Override
    public void onShareAction(int action) {
        if (docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        new ShareDialog2(this, new ShareResultHandler(this), getShareUrl(), getShareTitleText(), getShareSummary(),
                getShareImages(3), docUnit.getBody().getStaticId(), getStatisticPageType(), BaseShareUtil.ArticleType.other,
                null, channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(), getSyncShareParam(),
                docUnit.getBody().getShareInfo(), isAdLoaded, miniProgramPath, docUnit.getBody().getDocumentId(),
                WeiboContentType.doc).onShareAction(action);
    }

    /**
     * 打开评论发布框
     */
    public void openCommentWriter() {
        // Needs a live page, network, a unit and no writer already open.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return;
        }
        if (docUnit == null) {//数据为空时点击评论按钮的响应
            ToastHelper.showResourceIn(this, R.string.toast_no_funcition);
            return;
        }
        if (isCommentWriterOpen) {
            return;
        }
        isCommentWriterOpen = true;
        // The writer is tagged t54.
        CommentWriteParam cf = new CommentWriteParam(articleId, buildCommentParam());
        cf.setTag(StatisticUtil.TagId.t54.toString());
        CommentActions.showCommentWriter(cf, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onDismissed() {
                // Closing or publishing clears the open flag.
                setStateFlag(DocDetailActivity.this, false);
            }

            @Override
            public void onPublishResult(int publishStatus, String error) {
                setStateFlag(DocDetailActivity.this, false);
            }

            @Override
            public void onPauseSpeech() {
                // Article audio pauses while speech input runs and resumes after.
                if (getDataLoader(DocDetailActivity.this) != null) getDataLoader(DocDetailActivity.this).pause();
            }

            @Override
            public void onStartSpeech() {
                if (getDataLoader(DocDetailActivity.this)!= null) getDataLoader(DocDetailActivity.this).resume();
            }

            @Override
            public void onCommentPublished(CommentNewItemBean commentBean) {
                if (getAdapter(DocDetailActivity.this) == null || ViewUtils.isActivityDestroyed(DocDetailActivity.this)) {
                    return;
                }
                Logger.d("DocDetailActivity", "writeNewComment onNewCommentSendSuccess");
                // Finds the comment header; without one a divider is added at the end first.
                List<ItemData> adapterData = getAdapter(DocDetailActivity.this).getDataList(); // 总数据源
                int end = CommentActions.findCommentHeaderIndex(adapterData);
                if (end < 0) {
                    requestPage(DocDetailActivity.this, false, adapterData.size());
                    end = adapterData.size() - 1;
                }
                // CommentActions picks the insert position after the header.
                int insertIndex = CommentActions.findInsertIndex(commentBean, end, adapterData);

                if (insertIndex != -1) {
                    // Marks the comment as the user's own and bumps the join count on the button.
                    commentBean.setFhtId(getFhtId(DocDetailActivity.this));
                    commentBean.setUserWriteComment(true);
                    ItemData<CommentNewItemBean> item = new ItemData<>(commentBean);
                    getAdapter(DocDetailActivity.this).insertItem(item, insertIndex);
                    getFloatingTitle(DocDetailActivity.this).setText(DeviceUtil2.formatNumber(incrementPageCounter(DocDetailActivity.this)));
                    applyTitleVisibility(DocDetailActivity.this, getFloatingTitle(DocDetailActivity.this), 0);

                    // Dividers, the close view, the placeholder and spacing are then updated, and
                    // comments count as shown.
                    updateCommentState(DocDetailActivity.this);
                    dismissOverlays(DocDetailActivity.this);
                    clearPendingUi(DocDetailActivity.this);
                    reloadContent(DocDetailActivity.this);
                    if (!isDisplayed(DocDetailActivity.this)) {
                        setDisplayed(DocDetailActivity.this, true);
                    }
                }
                // Channel lists refresh their comment count.
                ChannelItemRenderUtil.refreshCommentCount(DocDetailActivity.this, getStatisticId(DocDetailActivity.this));
                // Scrolls to the header only when it is not already strictly between the visible
                // rows.
                boolean inBlock = getBoundaryPosition(DocDetailActivity.this) > getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition() && getBoundaryPosition(DocDetailActivity.this) < getRecyclerView(DocDetailActivity.this).getLastVisiblePosition();
                if (!inBlock) {  //在可见区域就不滚动
                    updateLayoutRange(DocDetailActivity.this, getBoundaryPosition(DocDetailActivity.this), -DensityUtil.dp2px(5.0F));
                }
            }
        });
    }

    // Checks permission with the key first; a refusal makes the button clickable again.
    public final void saveFavorite(Context context, FlutterItemBean obj, String key) {
        if (!ContextPermissionUtils.checkPermission(this, key)) {
            collectionAnimView.setClickable(true);
            return;
        }
        UserDataManager.getInstance().addFavorite(context, obj, key,
                new UserDataManager.FavoriteCallback() {
                    @Override
                    public void onFailed() {
                        setLoadedFlag(DocDetailActivity.this, false);
                        getLoadingAnimation(DocDetailActivity.this).setClickable(true);
                    }

                    @Override
                    public void onSuccess() {
                        // After success the animation is set to the collected state 1 s later.
                        setLoadedFlag(DocDetailActivity.this, true);
                        if (getUiHandler(DocDetailActivity.this) != null)
                            getUiHandler(DocDetailActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLoadingAnimation(DocDetailActivity.this).setProgress(hasPendingLoad(DocDetailActivity.this) ? 1.0F : 0.0F);
                                    getLoadingAnimation(DocDetailActivity.this).setClickable(true);
                                }
                            }, 1000L);
                        ToastManager.getInstanceWithContext(DocDetailActivity.this).showSuccess();
                        // The store action carries the author's category id.
                        String cateId = getCurrentUnit(DocDetailActivity.this) == null || getCurrentUnit(DocDetailActivity.this).getBody() == null || getCurrentUnit(DocDetailActivity.this).getBody().getSubscribe() == null ? "" : getCurrentUnit(DocDetailActivity.this).getBody().getSubscribe().getCateid();
                        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.store)
                                .addId(getStatisticId(DocDetailActivity.this))
                                .addCh(getChannel(DocDetailActivity.this).getId())
                                .addPty(getStatisticPageType(DocDetailActivity.this).toString())
                                .addSrc(cateId)
                                .addRecomToken(getStatisticRecord(DocDetailActivity.this).getRecomToken())
                                .addSimId(getPageStatistic(DocDetailActivity.this).getSimid()).builder().runStatistics();
                    }
                });
    }

    public final String resolveDocId(DocUnit unit) {
        if(unit == null || unit.getBody() == null)return articleId;
        String docStaticId = unit.getBody().getStaticId();
        if(TextUtils.isEmpty(docStaticId))return  unit.getDocumentIdfromMeta();
        return docStaticId;
    }

    // Saved-state keys shared by onCreate and onSaveInstanceState.
    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_DOC_ID = "aid";
    private static final String EXTRA_IS_RELATION_CLICK = "isRelationClick";
    private static final String PARAM_JUMP_COMMENT = "jumpComment";
    private static final String PARAM_OPEN_TYPE = "opentype";
    private static final String OPEN_TYPE_OUT = "out";
    private static final String SPACE_TAG = "commentSpaceTag";

    public View bottomBarContainer1;


    /**
     * 右上角弹窗
     */
    public void showRightPopup() {
        // Needs network; the popup offers font size and theme, but no collect or dislike.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
            return;
        }
        // Document id only when meta is present.
        String docId = (docUnit != null && docUnit.getMeta() != null) ? docUnit.getBody().getDocumentId() : "";
        NewShareInfoBean shareInfoBean = docUnit.getBody().getShareInfo();
        if (shareInfoBean != null) {
            shareInfoBean.setType(docUnit.getMeta().getType());
        }
        ShareDialog2 shareDialog2 = new ShareDialog2(this, new ShareResultHandler(this), getShareUrl(), getShareTitleText(), getShareSummary(), getShareImages(3), docId, getStatisticPageType(), BaseShareUtil.ArticleType.other, null, channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(), getSyncShareParam(), shareInfoBean, isAdLoaded, miniProgramPath, docId, WeiboContentType.doc);
        shareDialog2.setPageId(StatisticUtil.SpecialPageId.right_popup.toString());
        shareDialog2.setFontSizeEnabled(true);
        shareDialog2.setThemeEnabled(true);
        shareDialog2.setCollectEnabled(false);
        shareDialog2.setDislikeEnabled(false);
        shareDialog2.setThemeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                ThemeUtil.onThemeSwitch(StatisticUtil.SpecialPageId.right_popup.toString());
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        shareDialog2.setFontSizeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.font_set).start();
                int currentPosition = VideoTypeUtil.getFontSize(DocDetailActivity.this).getPosition();
                // The font dialog is kept in dialog so changeFontSize can close it; its listener
                // runs changeFontSize.
                DocDetailActivity.setDialog(DocDetailActivity.this, DialogFactory.showFontSizeDialog(DocDetailActivity.this, new SetTextSizeView.OnTextSizeChangeListener() {

                    @Override
                    public void onTextSizeChange(String text) {
                        DocDetailActivity.showTip(DocDetailActivity.this, text);
                    }
                }, currentPosition));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The report entry opens openWebPage.
        shareDialog2.setReportListener(this::openWebPage);
        shareDialog2.setScreenShareListener(this);
        shareDialog2.show(this);

        // Logs the popup as its own page.
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.SpecialPageId.right_popup.toString());
        bean.setRef(docId);
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    // Inserts the comment divider (type 13) at position, with comment parameters, lock state and
    // whether a talk row exists.
    public final void addCommentDivider(boolean hasHotComments, int position) {
        DocDividingLineBean bean = CommentImageLoader.createDividingLineBean(13, hasHotComments, false);
        CommentParamBean paramBean = CommentParamBean.addTagForCommentParamBean(buildCommentParam(), this.autoLoadEnabled && hasExtraItems());
        bean.setCommentParamBean(paramBean);
        bean.setLockComment(commentLocked);
        bean.setCanMoveToComment(hasExtraItems());
        bean.setLineViewType("both_have_no_line");
        bean.setHasTopContent(weMediaTalk != null);
        ItemData<BaseItemAttribute> data = new ItemData<>(bean);
        moduleAdapter.insertItem(data, position);
    }

    public final String getSubscribeFhtId() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getFhtId();
        }
        return "";
    }

    // Builds the module rows once, in the append order below; then comments load, the bottom sheet
    // updates and a scroll check is queued.
    public final void renderDocUnit(DocUnit docUnit) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!hasBodyAdapter && docUnit != null) {
            hasBodyAdapter = true;
            // 编辑推荐
            addEditRecommend(docUnit);
            // 赞
            addDocSupport(docUnit);
            // 问卷链接
            addSurveyLink(docUnit);
            // 大屏广告
            showBigImgAd(docUnit);
            // 小区卡片
            addHouseCard(docUnit);
            // 相关推荐
            showRelatedDocs(docUnit);
            this.getCommentPresenter().loadComments();
            this.reloadBody();
            this.delayScrollTask();
        }
    }

    public final String getSubscribeCateName() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getCatename();
        }
        return "";
    }

    public final void addKeyboardLayoutListener() {
        bottomBarView = getWindow().getDecorView();
        // Compares the visible frame bottom with the last one: a drop (keyboard up) scrolls the
        // pending content into view, a rise hides the loading view. 2200 to 1400 is -800 and
        // scrolls.
        globalLayoutListener = () -> {
            final Rect rect = new Rect();
            bottomBarView.getWindowVisibleDisplayFrame(rect);
            int scrollY = rect.bottom;
            if (lastScrollY != scrollY) {
                // With the comment sheet shown, the sheet handles the change itself.
                if (commentFragment != null && commentFragment.isAdded()) {
                    commentFragment.onScrollPosition(scrollY);
                } else {
                    int diff = scrollY - lastScrollY;
                    if (diff <= 0) {
                        // contentTopPosition is the distance to keep in view.
                        scrollToTargetOffset(contentTopPosition, scrollY);
                    } else {
                        hideLoading();
                    }
                }
            }
            // Updated after every layout.
            lastScrollY = scrollY;
        };
        bottomBarView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    // opentype=out opens the link outside with a ref bean; anything else opens the in-app web
    // page.
    public final void openUrl(String url) {
        String open_type = null;

        try {
            Uri uri = Uri.parse(url);
            open_type = uri.getQueryParameter(PARAM_OPEN_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (OPEN_TYPE_OUT.equals(open_type)) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
                intent.putExtra("from_ifeng_news", true);
            }
            PageStatisticBean bean = new PageStatisticBean();
            bean.setRef(articleId);
            intent.putExtra("action.com.ifeng.new2.page.statistic.bean", bean);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else {
            Extension extension = new Extension();
            extension.setType("web");
            Bundle bundle = new Bundle();

            if (!TextUtils.isEmpty(url)) {
                // A trailing sale_flag (9 characters) is cut, so '...?a=1sale_flag' becomes
                // '...?a=1', and the article title is added.
                if (url.endsWith("sale_flag")) {
                    //去掉末尾的sale_flag
                    url = url.substring(0, url.length() - 9);
                    bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
                    bundle.putString("URL", url);
                    bundle.putString("title", getDocTitle());


                } else {
                    bundle.putString("URL", url);
                }
            }
            IntentRouter.open(this, extension, 1, null, bundle);
        }
    }


    // Adds the house list card when its list has items.
    public final void addGoodHouseCard(DocUnit docUnit) {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getHouseCard() != null && docUnit.getBody().getHouseCard().getGoodHouselist() != null && docUnit.getBody().getHouseCard().getGoodHouselist().size() > 0) {
            moduleAdapter.addItem(new ItemData<BaseItemAttribute>(docUnit.getBody().getHouseCard()));
        }
    }


    public final String getSubscribeHonorImg() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getHonorImg();
        }
        return "";
    }

    // Reads the jumpComment key; a parse error or missing key leaves commentParentId unchanged.
    public final void parseJumpComment(String url) {
        try {
            final JSONObject document = new JSONObject(url);
            commentParentId = document.getString(PARAM_JUMP_COMMENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareRequested() {
        shareWithTag(true, StatisticUtil.TagId.t85);
    }

    // Shows the support prompt popup for the view.
    @Override
    public void onShowCommentPopup(View view, boolean flag) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        commentHelper.showSupportPrompt(view);
    }


    // Survey card first, then the house list card.
    public final void addHouseCard(DocUnit docUnit) {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getHouseCard() != null) {
            if (docUnit.getBody().getHouseCard().getSurvey() != null) {
                addSurveyCard(docUnit);
            }
            if (docUnit.getBody().getHouseCard().getGoodHouselist() != null && docUnit.getBody().getHouseCard().getGoodHouselist().size() > 0) {
                addGoodHouseCard(docUnit);
            }
        }
    }


    public final String getSubscribeHonorImgNight() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getHonorImgNight();
        }
        return "";
    }

    // Preloads the survey logo image.
    public final void loadSurveyLogo(DocBody data) {
        if (data != null && data.getSurveylink() != null) {
            ImageLoader2.preload(data.getSurveylink().getLogo());
        }
    }

    public final void addSurveyCard(DocUnit  docUnit) {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getHouseCard() != null && docUnit.getBody().getHouseCard().getSurvey() != null) {
            moduleAdapter.addItem(new ItemData<BaseItemAttribute>(docUnit.getBody().getHouseCard().getSurvey()));
        }
    }


    public final String getSubscribeLogo() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getLogo();
        }
        return "";
    }

    public final boolean hasDocUnit() {
        return docUnit != null;
    }


    // Non-normal documents get a 17 dp spacer after the last comment row, unless the next row is
    // the placeholder (88) or such a spacer.
    public final void addCommentSpaceIfNeeded() {
        if (isNormalType()) {
            return;
        }
        List<ItemData> list = moduleAdapter.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size() - 1;
        // Walks from the end, so the first comment row found is the last one.
        for (int i = size; i >= 0; i--) {
            ItemData itemData = list.get(i);
            if (itemData == null || !(itemData.getData() instanceof CommentNewItemBean)) {
                continue;
            }
            int nextIndex = i + 1;
            if (nextIndex <= size) {
                ItemData nextItem = list.get(nextIndex);
                if (nextItem == null) {
                    continue;
                }
                BaseItemAttribute attribute = nextItem.getData();
                int type = attribute.getItemAdapterType();
                if (type == 88) {
                    return;
                }
                if (type == 85 && TextUtils.equals(((SpaceParam) attribute).tag, SPACE_TAG)) {
                    return;
                }
            }
            SpaceParam param = new SpaceParam(DensityUtil.dp2px(17.0F));
            param.tag = SPACE_TAG;
            moduleAdapter.insertItem(new ItemData<BaseItemAttribute>(param), nextIndex);
            break;
        }
    }

    public final String getShareUrl() {
        return docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getShareurl() : null;
    }

    // Recreates the activity.
    public final void restartActivity() {
        recreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result clears commentsEnabled.
        commentsEnabled = false;
        // Request 101 answered with 101, or request 0 answered with RESULT_OK, makes web
        // content reload. Other results do nothing further.
        if (requestCode == 101 && resultCode == 101) {
            if (contentAdapter instanceof WebDocContentAdapter) {
                ((WebDocContentAdapter) contentAdapter).refresh();
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (contentAdapter instanceof WebDocContentAdapter) {
                ((WebDocContentAdapter) contentAdapter).refresh();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The renderer may consume back; otherwise the page leaves through goBack.
        if (adapterHelper == null || !adapterHelper.onBackPressed()) {
            goBack();
            return;
        }
        // After a consumed back press the list returns to the saved header offset, when one
        // exists.
        if (hotListCount != 0) {
            scrollToPosition(0, hotListCount);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Clicks are ignored until a document is bound; both paths close the instrumentation hook.
        if (!hasDocUnit()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.comment_num:
            case R.id.comment_num_wraper:
                // Comment count: stop the pager and jump through onPageResumed.
                stopCommentPager();
                onPageResumed();
                break;
            case R.id.bottom_collection:
                if (functionEnabled && docUnit != null) {
                    // Collect only when the animation is not running.
                    if (collectionAnimView != null && !collectionAnimView.isAnimating()) {
                        favoriteDoc(docUnit);
                    }
                }
                break;
            case R.id.bottom_share:
                if (functionEnabled) {
                    showShareDialog();
                } else {
                    showToast("\u6b64\u529f\u80fd\u4e0d\u53ef\u7528");
                }
                break;
            // The second share entry opens the dialog and is swapped for the normal share button.
            case R.id.bottom_sharewx:
                if (functionEnabled) {
                    showShareDialog();
                    adContainer.clearAnimation();
                    adContainer.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    showToast("\u6b64\u529f\u80fd\u4e0d\u53ef\u7528");
                }
                break;
            case R.id.bottom_writer_comment:
                openCommentWriter();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreates the page when the screen utility asks for it.
        if (ScreenUtil.shouldRecreate()) {
            restartActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Created before super.onCreate; readPageStatistic writes into it.
        channelHelper = new RecommendSource();
        super.onCreate(savedInstanceState);
        // Restores channel, id and relation flag from the saved state.
        if (savedInstanceState != null) {
            channel = savedInstanceState.getParcelable(EXTRA_CHANNEL);
            channelHelper.setChannel(channel);
            docId = savedInstanceState.getString(EXTRA_DOC_ID);
            fromRelation = savedInstanceState.getBoolean(EXTRA_IS_RELATION_CLICK);
        }
        this.setContentView(R.layout.detail);
        // Entry type first, then views, then the id, since showLoadingRetry uses the loading view.
        parseEntryType();
        initViews();
        parseIntentDocId();
        // The relation flag is reset to false here.
        fromRelation = false;
        // A missing channel is replaced by an empty one.
        if (channel == null) {
            channel = new Channel();
        }
        channelHelper.setChannel(channel);
        bottomSheetHelper = new BottomSheetHelper(rootContainer);
        // loadDoc starts before eventListener and floatingBarHelper exist; they are set right
        // after.
        loadDoc();
        eventListener = new DetailPageHelper(this);
        floatingBarHelper = new FloatingBarHelper(bottomBarContainer, bottomToolbar);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // Clears the jump target.
        commentParentId = "";
        if (rewardTimeCountManager != null) {
            rewardTimeCountManager.getHandler().removeCallbacksAndMessages(null);
        }
        if (collectionAnimView != null) {
            collectionAnimView.cancelAnimation();
        }
        IfengNewsApp.requireInstance().getDataStore().unregister(this);
        // The web body's unfold state goes into the static flag before the body is destroyed.
        if (contentAdapter instanceof WebDocContentAdapter) {
            DetailJsInterface jsInterface = ((WebDocContentAdapter) contentAdapter).getJsInterface();
            if (jsInterface != null) {
                isFirstLoad = jsInterface.isUnFold();
            }
        }
        Logger.debug(this, "onDestroy#SCROLLERY=" + hotListCount + " LASTDOCID=" + lastDocId);
        // Statistics and read time go out before the body and lists are released.
        sendDocStatistic();
        reportReadTime();
        if (contentAdapter != null) {
            contentAdapter.destroy();
        }
        StatisticUtil.reportReadDuration(null, articleId, startTime2, this.intentStatisticBean.getRecomToken(), this.intentStatisticBean.getSimid());
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingView != null) {
            loadingView.setOnRetryListener(null);
        }
        // Scroll memory is saved before the list is released.
        if (recyclerView != null) {
            saveScrollState();
            recyclerView.clearOnScrollListeners();
            recyclerView.release();
        }
        if (moduleAdapter != null) {
            moduleAdapter.release();
        }

        eventListener.release();
        getCommentPresenter().release();
        super.onDestroy();

        if (floatingBarHelper != null) {
            floatingBarHelper.release();
        }
        if (bottomSheetHelper != null) {
            bottomSheetHelper.release();
        }
        // Removes the keyboard listener.
        bottomBarView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        // Drops the callbacks; they also check for destruction themselves.
        loadCallback = null;
        preloadCallback = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds this foreground span to startTime2.
        startTime2 += System.currentTimeMillis() - startTime;
        sendDocStatistic();
        // Remembers whether the renderer was active so onResume reloads it.
        if (adapterHelper != null) {
            isStatsSent = adapterHelper.isActive();
            adapterHelper.pause();
            adapterHelper.setActive(false);
        } else {
            isStatsSent = false;
        }
    }

    public boolean hasMiniProgram;
    // Comment URL from bindDocUnit; saved with the instance state.
    public String commentUrl;
    // Makes recordPageStatistic send once.
    public boolean isPageStatisticSent;
    public boolean isCommentSortChanged;
    public List<ChannelItemBean> recommendList;
    public int itemIndex;
    // Collection state of the document; drives the collect animation's end frame.
    public boolean subscribed = false;
    public boolean isFromPush = false;
    public boolean isRelatedRead = false;
    public boolean isDataReady = false;
    // True until the first sendDocStatistic; while true, renderDocUnit clears the body's extend
    // flag and handler message 5 is handled.
    public boolean isExtended = true;

    public interface ResultCallback {
        void onResult(String result);
    }

    // Also restores the saved unit into docUnit before the base restore.
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            channel = savedInstanceState.getParcelable("channel");
            channelHelper.setChannel(channel);
            docId = savedInstanceState.getString("aid");
            fromRelation = savedInstanceState.getBoolean("isRelationClick");
            docUnit = (DocUnit) savedInstanceState.getSerializable("unit");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        // Start of this foreground span.
        startTime = System.currentTimeMillis();
        // Publishes the current doc id and page type globally.
        StatisticUtil.currentDocId = articleId;
        StatisticUtil.currentPageType = getStatisticPageType().toString();
        super.onResume();
        isActive = false;
        // Reloads the renderer if it was active at pause.
        if (isStatsSent && adapterHelper != null) {
            adapterHelper.reload();
        }
        if (adapterHelper != null) {
            adapterHelper.setResumed(true);
        }
        if (docUnit != null) {
            // Checks the collection on a background thread tied to the lifecycle and sets the
            // animation frame.
            WorkThreadHelper.INSTANCE.<Boolean>runInBackgroundBound(
                    (emitter, worker) -> emitter.onResult(isSubscribed(docUnit.getBody().getDocumentId())),
                    result -> {
                        subscribed = result;
                        if (result) {
                            collectionAnimView.setProgress(1.0f);
                        } else {
                            collectionAnimView.setProgress(0.0f);
                        }
                    }, getLifecycle());
            // Like state from the stored likes.
            setLikeButtonState(CommentActionUtil.isLiked(docUnit));
        }
        titleView.refreshState();
        if (moduleAdapter != null) {
            // Rebinds every row on return.
            moduleAdapter.notifyDataSetChanged();
        }
        // A pending font size request shows the dialog once.
        if (Config.showFontSizeDialog) {
            Config.showFontSizeDialog = false;
            dialog = DialogFactory.showFontSizeDialog(this, new SetTextSizeView.OnSizeSelectedListener() {
                @Override
                public void onSizeSelected(String toastText) {
                    DocDetailActivity.showToast(DocDetailActivity.this, toastText);
                }
            }, VideoTypeUtil.getFontSize(this).getPosition());
        }

        if (contentAdapter instanceof DetailWebContentAdapter) {
            ((DetailWebContentAdapter) contentAdapter).resume();
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate and onRestoreInstanceState.
        outState.putString("documentId", articleId);
        outState.putString("commentsUrl", commentUrl);
        outState.putParcelable("channel", channel);
        outState.putString("aid", docId);
        outState.putBoolean("isRelationClick", fromRelation);
        outState.putSerializable("unit", docUnit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        if (adapterHelper != null) {
            adapterHelper.onPageStop();
        }
    }

    @Override
    public void onTop(View view) {
        if (commentHelper != null) {
            commentHelper.dismissPopup();
        }
        if (!ClickGuard.isFastClick() && moduleAdapter != null) {
            // Pins the chosen comment; fast repeats are ignored.
            CommentActions.topComment(commentHelper.getComment(), moduleAdapter, commentUrl, commentScrollPosition);
        }
    }

    public final void sendDocStatistic() {
        // The first call sends append, later ones replace.
        String type = isExtended ? "append" : "replace";
        isExtended = false;
        // Channel id, or sy when empty; time in seconds.
        String referId = TextUtils.isEmpty(channelHelper.getChannelId()) ? "sy" : channelHelper.getChannelId();
        String pv = docUnit != null && docUnit.getBody() != null && !TextUtils.isEmpty(docUnit.getBody().getServerTime()) ? docUnit.getBody().getServerTime() : "";

        RequestCacheManager.getInstance().reportRead(intentStatisticBean.getSimid(), articleId, "doc", String.valueOf(startTime2 / 1000L), null, referId, type, pv);
    }

    // Opens the comment detail sheet with cached replies.
    public final void showCommentDialog(CommentNewItemBean comment) {
        if (moduleAdapter == null || comment == null || ViewUtils.isActivityInvalid(this)) {
            return;
        }
        CommentParamBean build = buildCommentParam();
        build.setNewComments(getCachedComments(comment.getComment_id()));
        commentFragment =
                CommentDetailFragment.newInstance(null, build, 1.0f, comment, getSubscribeFhtId(), true);
        commentFragment.show(getSupportFragmentManager(), "comment");
    }

    // Forces a web body open when the same document is reopened.
    public final void forceUnfoldDetail(@NonNull DocUnit unit) {
        if (isSameDocLoaded() && contentAdapter instanceof DetailWebContentAdapter) {
          DetailJsInterface jsInterface = ((DetailWebContentAdapter) contentAdapter).getJsInterface();
          if (jsInterface != null) jsInterface.forceUnfold();
        }
    }

    // The first count items are shown with a placeholder (86) and the rest wait in recommendList;
    // 8 items with count 5 show 5 and keep 3.
    public final boolean splitChannelItems(@NonNull List<ChannelItemBean> items, int count) {
        recommendList=new ArrayList<>();
        List<ChannelItemBean> firstList = new ArrayList<>(count);
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (i < count) {
                firstList.add(items.get(i));
            } else {
                recommendList.add(items.get(i));
            }
        }
        insertChannelItems(firstList, Integer.MAX_VALUE, 0);
        EmptyData emptyData=new EmptyData(86);
        moduleAdapter.addItem(new ItemData<>(emptyData));
        return true;
    }

    // Shows the write-comment entry for a unit with a body.
    public final void showBodyView(DocUnit unit) {
        if (unit.getBody() == null) return;
        if (bodyTextView != null) bodyTextView.setVisibility(View.VISIBLE);
    }

    public final void updateReadProgress() {
        // Needs a positive body height.
        final int cardCount = getBodyHeight();
        if (cardCount <= 0) return;
        // Visible body: when the header is the child read, its top distance plus list height,
        // capped; else the header height, capped. Body 4000, top -1000, list 1800 gives 2800, 70%.
        View child = recyclerView.getChildAt(recyclerView.getLastVisiblePosition());
        // Visible height of the body, capped at the body height
        int current = child == anchorView ? Math.min(cardCount, Math.abs(anchorView.getTop()) + recyclerView.getHeight()) : Math.min(anchorView.getHeight(), cardCount);
        int progress = current * 100 / cardCount;
        readProgress = Math.max(progress, readProgress);
    }

    // Queues scrollCheckRunnable 500 ms later, replacing any queued one.
    public final void delayScrollTask() {
        Handler uiHandler = handler;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(scrollCheckRunnable);
            handler.postDelayed(scrollCheckRunnable, 500L);
        }
    }

    // Hides the close view when visible.
    public final void hideCommentCloseView() {
        RelativeLayout layout = commentCloseView;
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            commentCloseView.hide();
        }
    }

    // Near the top (first visible row at most 1) the doc id and header top are saved; otherwise
    // both are cleared.
    public void saveScrollState() {
        if (recyclerView == null) return;
        boolean firstPage = recyclerView.getFirstVisiblePosition() <= 1;
        lastDocId = firstPage ? docId : "";
        if (anchorView != null) {
            hotListCount = firstPage ? anchorView.getTop() : 0;
        }
    }

    // Shares the chosen comment.
    @Override
    public void reportClick(View view) {
        if (commentHelper == null) return;
        shareDoc(commentHelper.getComment());
    }

    @Override
    public void onCommentClick(CommentNewItemBean itemBean) {
        if (ClickGuard.isFastClick() || moduleAdapter == null) return;
        CommentActions.handleCommentClick(this, itemBean, moduleAdapter);
    }

    // Releases web selection; a back link is opened and this page finished, otherwise
    // finishWithBackChannel runs.
    public final void goBack() {
        releaseWebViewAction();
        Extension extension = getBackUrl();
        if (extension != null) {
            if (isFromPush) reportBackStatistic();
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            PageStatisticBean extensionStatisticBean = extension.getPageStatisticBean();
            extensionStatisticBean.setRef(getDocId());
            extensionStatisticBean.setTag(StatisticUtil.TagId.t87.toString());
            IntentRouter.startExtension(this, extension, bundle);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return;
        }
        finishWithBackChannel(getIntent().getStringExtra("backChannel"));
    }

    // Stops the pager and any queued hot tip.
    public final void stopCommentPager() {
        if (commentPager == null) return;
        isCommentLoading = false;
        handler.removeCallbacks(commentScrollTask);
        commentPager.stopAutoScroll();
    }

    // Updates the first divider's has-comment flag.
    public final void updateCommentDividers() {
        if (moduleAdapter == null) return;
        List<ItemData> itemDataList = moduleAdapter.getItems();
        final int firstEmtpyDividerIndex = CommentActions.findDividerIndex(itemDataList);
        moduleAdapter.updateItem(firstEmtpyDividerIndex, itemData -> {
            DocDividingLineBean bean = BeanUtil.toDividingLine(itemData);
            if (bean == null) return;
            bean.setHasComment(CommentActions.hasComment(itemDataList));
        });
    }

    // Shares the chosen comment with the article's title, URL and share info.
    @Override
    public void shareClick(View view) {
        CommentNewItemBean itemBean = commentHelper.getComment();
        if (commentHelper != null) commentHelper.dismissPopup();
        ShareInfoBean infoBean = new ShareInfoBean();
        infoBean.setTitle(getShareTitleText());
        infoBean.setWeburl(getShareUrl());
        infoBean.setNewShareInfoBean(docUnit.getBody().getShareInfo());
        CommentActions.shareComment(this, itemBean, infoBean, channel);
    }

    // Returns to the channel only for a local push or redirect entry, not the quick scheme, and
    // with ref push.
    public final void finishWithBackChannel(String backChannel) {
        releaseWebViewAction();
        if (isFromPush) { reportBackStatistic(); }
        if (!TextUtils.isEmpty(backChannel)) {
            String ref = intentStatisticBean.getRef();
            boolean isFromLocalPush = ExitFlags.isPushAction(getIntent().getAction());
            boolean backHome = getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false);
            boolean fromQuick = "comifengnews3app".equals(getIntent().getScheme());
            if ((isFromLocalPush || backHome) && !fromQuick && TextUtils.equals("push", ref)) {
                IntentRouter.backToChannel(this, getIntent(), backChannel);
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticPageType.push_back.toString()).addId(backChannel).builder().runStatistics();
            }
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // Creates the module adapter and wires the page as its listener.
    public final void initAdapter() {
        moduleAdapter = new ModuleRecyclerAdapter(getLifecycle());
        moduleAdapter.setDeleteListener(deleteListener);
        moduleAdapter.setOnCommentListener(this);
        moduleAdapter.setOnItemClickListener(this);
        moduleAdapter.setOnShareListener(this);
        moduleAdapter.setOnReportListener(this);
    }

    // Replaces the last more placeholder (86) with a spacer and inserts the held-back related docs
    // after it.
    public final void replaceEmptyWithSpace() {
        if (docUnit == null || docUnit.getBody() == null)return;
        List<ItemData> items = moduleAdapter.getItems();
        if (items == null || items.isEmpty()) return;
        int emptyIndex = -1;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            ItemData item = items.get(i);
            if (item == null || item.getData() == null) continue;
            ItemTypeProvider data = item.getData();
            if (data instanceof EmptyData && data.getItemAdapterType() == 86) {
                emptyIndex = i;
            }
        }
        // A placeholder at index 0 or none found does nothing.
        if (emptyIndex <= 0 || emptyIndex >= size) return;
        int position = getItemStatisticPosition(emptyIndex);
        moduleAdapter.removeItem(emptyIndex);
        SpaceParam spaceParam=new SpaceParam(getResources().getDimensionPixelSize(R.dimen.doc_relative_bottom_height));
        moduleAdapter.insertItem(new ItemData<>(spaceParam), emptyIndex);
        insertChannelItems(recommendList, emptyIndex + 1, position);
        updateCommentPosition();

    }
    // A long click shares the comment.
    @Override
    public void onCommentLongClick(CommentNewItemBean comment, boolean isLongClick) {
        shareDoc(comment);
    }
    // ref is push for push entries.
    public final void sendActionStatistic(String type) {
        final String ref = isFromPush ? "push" : pageStatisticBean.getRef();
        String src = (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) ? docUnit.getBody().getSubscribe().getCateid() : null;
        ActionStatistic.newActionStatistic().addType(type).addId(getDocId()).addSrc(src).addRef(ref).builder().runStatistics();
    }

    // Copies the unit's ids and subscription into fields, checks the collection state, handles ads
    // and sets up the adapter page with the doc id.
    public final void bindDocUnit(@NonNull DocUnit unit) {

        articleId = unit.getDocumentIdfromMeta();
        commentUrl = unit.getBody().getCommentsUrl();
        articleTitle = unit.getBody().getTitle();
        hasMiniProgram = "1".equals(unit.getBody().getMiniProgramStatus());
        miniProgramPath = unit.getBody().getMiniProgramPath();
        DocBody.Subscribe subscribe = unit.getBody().getSubscribe();
        if (subscribe != null) {
            cateId = subscribe.getCateid();
            sourceName = cateName = subscribe.getCatename();
            lastUrl = subscribe.getType();
        }
        // Source falls back to the body's source.
        if (TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(unit.getBody().getSource())) {
            sourceName = unit.getBody().getSource();
        }
        publishTime = unit.getBody().getUpdateTime();
        timestamp = unit.getBody().getTimestamp();
        // Checked on the calling thread.
        subscribed = isSubscribed(getDocumentId(unit));
        collectionAnimView.setProgress(subscribed ? 1.0f : 0.0f);
        // The unit's disclaimer is copied into the body.
        if (!TextUtils.isEmpty(unit.getDisclaimer()) && unit.getBody() != null) {
            unit.getBody().setDisclaimer(unit.getDisclaimer());
        }
        handleAdData(unit);
        reportTopBannerAd(unit);
        applyTopBanner(unit);
        if (unit.getBody().getWemediaDiscuss() != null) {
            weMediaTalk = unit.getBody().getWemediaDiscuss();
        }
        moduleAdapter.initPage(this,resolveDocId(unit), true, null);
        bindPageSource(moduleAdapter.getPageSource());
        channelHelper.setDocId(resolveDocId(unit));

    }

    // Expands the related docs through the presenter and logs it.
    public final void openRelatedMore() {
        getCommentPresenter().expandRelated();
        ActionStatistic.newActionStatistic().addId(getDocId())
                .addType(StatisticUtil.StatisticRecordAction.related_more.toString())
                .addRecomToken(channelHelper.getRecomToken()).addPty(getStatisticPageType().toString())
                .addSimId(channelHelper.getSimId()).start();
    }

    // Switching the sort reloads page 1 with the new sort.
    @Override
    public void onSortChanged(boolean isSortByTime, View loading) {
        isCommentSortChanged = true;
        commentLoadingView = loading;
        String type = isSortByTime ? "time" : "hot";
        sortType = type;
        loadMoreComments(1, type);
    }

    public final void replaceTopBannerAd(DocUnit unit) {
        if (unit == null || unit.getBody() == null || unit.getBody().getAdData() == null) return;
        if (unit.getBody().getAdData().getTopBannerAdData() == null) {
            return;
        }
        // A closed banner stays replaced for the day: a stored day of year at or after today swaps
        // in an error placeholder with the same pid. Closed on day 120, today 120 replaces; today
        // 121 keeps it.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int closedDay = SharedPrefs.getInt(this, "key_detail_banner_advert_close", 0);
        if(closedDay >= currentDay){
            String pid = unit.getBody().getAdData().getTopBannerAdData().getPid();
            ChannelItemBean topBanneritem = new ChannelItemBean();
            topBanneritem.setType(StatisticUtil.ArticleType.ADVERT.getAbbreviation());
            topBanneritem.setPid(pid);
            topBanneritem.setAdError("1");
            topBanneritem.setAd(true);
            topBanneritem.copyAdsLink();
            unit.getBody().getAdData().setTopBannerAdData(topBanneritem);
        }

    }

    // Registers ad ids and pids in the cache; exposure entries only while adExposed is false.
    public final void handleAdData(@NonNull DocUnit unit) {
        if (unit.getBody() == null) return;
        if (unit.getBody().getAdData() != null) {
            channelItem = unit.getBody().getAdData().getArticleAdData();
            replaceTopBannerAd(unit);
            channelHelper.setArticleAd(channelItem);
            unit.getBody().getAdData().copyAdsLink();
            if (channelItem != null && !adExposed) {
                AdCacheManager.getInstance().registerPid(channelItem.getPid());
                AdCacheManager.getInstance().addExposureAd(channelItem.getAdId());
            }
        }
        if (unit.getBody().getCardPluginData() != null) {
            for (CardAdBean cardAdBean : unit.getBody().getCardPluginData()) {
                if (cardAdBean != null) {
                    AdCacheManager.getInstance().registerAdId(cardAdBean.getAdid());
                    if (!adExposed) {
                        AdCacheManager.getInstance().addExposureAd(cardAdBean.getAdid());
                    }
                }
            }
        }
    }

    // Removes the comment placeholder (88) for non-normal documents.
    public final void removeEmptyItem() {
        int index = findEmptyDataIndex();
        if (isNormalType() || index == -1) {
            return;
        }
        moduleAdapter.removeItem(index);
    }

    public final void recordPageStatistic(DocUnit unit) {
        // Sent once per page, and only with an article id and a unit.
        if (isPageStatisticSent || TextUtils.isEmpty(articleId) || unit == null) return;
        String src = unit.getBody() != null && unit.getBody().getSubscribe() != null ? unit.getBody().getSubscribe().getCateid() : null;
        String tag = intentStatisticBean.getTag();
        String rnum = intentStatisticBean.getRnum();
        String sw = intentStatisticBean.getSw();
        String ref;
        // handle Intent
        Intent intent = getIntent();
        if (intent == null) return;
        ref = intentStatisticBean.getRef();
        // ref defaults to sy.
        if (TextUtils.isEmpty(ref)) ref = "sy";
        if (ConfigFlagUtil.isEnabled(Config.readRecordSwitch)) {
            IfengNewsApp.getInstance().getReadRecorder().markRead(articleId);
        }
        final String action = intent.getAction() != null ? intent.getAction() : "";
        // In-app opens use the channel id as ref, and sub channels drop sw; no channel id and no
        // ref gives push.
        if (TextUtils.equals("action.com.ifeng.news2.from_app", action)) {
            if (channel != null) {
                final String channelId = channel.getId();
                if (!TextUtils.isEmpty(channelId)) {
                    sw = TextUtils.equals(StatisticUtil.StatisticPageType.sub.toString(), channel.getName()) ?
                            "" : intentStatisticBean.getSw();
                    ref = channelId;
                } else if (TextUtils.isEmpty(intentStatisticBean.getRef())) {
                    ref = "push";
                }
            }
        } else if (TextUtils.equals("android.intent.action.VIEW", action)) {
            if (intent.hasExtra("from_ifeng_news") || intent.hasExtra("extra.com.ifeng.news2.channel")) {
                ref = intentStatisticBean.getRef();
            } else {
                ref = "outside";
            }

        }
        // Related reads add tag t45.
        if (isRelatedRead && hasExtraItems()) {
            if (TextUtils.isEmpty(tag)) {
                tag = StatisticUtil.TagId.t45.toString();
            } else {
                tag = tag + "|" + StatisticUtil.TagId.t45.toString();
            }
        }
        if (!TextUtils.isEmpty(tag)){
            tag = EncodeUtil.encode(tag);
        }
        // rnum gets the encoded tag as prefix, e.g. tag t17 and rnum 3 give t17_3.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(rnum)) {
            rnum = tag + "_" + rnum;
        }
        pageStatisticBean.setId(getDocId());
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setType(getStatisticPageType().toString());
        pageStatisticBean.setTag(tag);
        pageStatisticBean.setSrc(src);
        pageStatisticBean.setRnum(rnum);
        pageStatisticBean.setSw(sw);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        channelHelper.setRef(pageStatisticBean.getRef());
        isPageStatisticSent = true;
    }

    public String shareText;
    public boolean isFirstPageLoaded;
    public int replyPosition;
    public int loadingRequestId;
    public boolean keepLoadingView;

    // Releases the loading request unless kept.
    public final void releaseLoadingView() {
        if (keepLoadingView) {
            return;
        }
        CommentImageLoader.release(loadingRequestId, loadingView);
        loadingRequestId = 0;
    }

    public final void renderDocUnit(DocUnit unitToLoad, String sourceName, boolean isResumed) {
        // Draws the body once.
        if (docUnit2 != null) {
            return;
        }
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // The renderer is prepared before the checks, so the title bar binds even for a retry.
        prepareRenderer(unitToLoad);
        if (unitToLoad == null || unitToLoad.getBody() == null || recyclerView == null) {
            showLoadingRetry();
            return;
        }
        // Offline units show the alert; isResumed true skips the cache restore.
        if (isDocOffline(unitToLoad)) {
            showOfflineAlert(!isResumed);
            return;
        }

        IfengNewsApp.requireInstance().getReportManager().reportDocLoaded(unitToLoad.getDocumentIdfromMeta());
        DocBody body = unitToLoad.getBody();
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.resetTitle();
        }
        // While isExtended is true the body's extend flag is cleared.
        if (isExtended) {
            body.setIsExtend(null);
        }

        AdRequestManager.getInstance().setChannelId(channelHelper.getChannel().getId());

        recordPageStatistic(unitToLoad);
        channelHelper.setSource(sourceName);

        if (contentAdapter instanceof NormalDocRenderer) {
            ((NormalDocRenderer) contentAdapter).setResumed(isResumed);
        }
        // Attaches the body header as the list header once.
        if (contentAdapter != null && anchorView != null) {
            contentAdapter.prepareHeader();
            if (!recyclerView.hasHeaderView(anchorView)) {
                recyclerView.addHeaderView(anchorView);
            }
        }
        // The module adapter is set after the header.
        recyclerView.setAdapter(moduleAdapter);

        saveReadingHistory(unitToLoad);

        // Bind results: 31 for content origin, 3 for other non-push entries.
        String fromChannel = getIntent().getStringExtra("fromOriginChannel");
        if (!TextUtils.isEmpty(fromChannel) && fromChannel.equals(StatisticUtil.StatisticPageType.contents.toString())) {
            BindResultNotifier.report(context, 31, articleId);
        } else if (!isPushEntry) {
            BindResultNotifier.report(context, 3, articleId);
        }

        loadSurveyLogo(unitToLoad.getBody());
    }

    // Collects the comment parameters; it reads docUnit's body share info, so a unit must be
    // bound.
    public CommentParamBean buildCommentParam() {
        String channelId = (channel != null) ? channel.getId() : "";
        String commentsExt = null;
        String src = null;
        String thumbnail = null;
        if (docUnit != null && docUnit.getBody() != null) {
            if (docUnit.getBody().getSubscribe() != null) {
                src = docUnit.getBody().getSubscribe().getCateid();
            }
            commentsExt = docUnit.getBody().getCommentsExt();
            thumbnail = docUnit.getBody().getThumbnail();
        }
        return CommentParamBean.newCommentParamBean()
                .articleId(articleId)
                .articleType(!TextUtils.isEmpty(articleType)
                        ? articleType
                        : StatisticUtil.ArticleType.NORMAL_ARTICLE.getAbbreviation())
                .articleUrl(docUrl2)
                .addShareUrl(getShareUrl())
                .addNewShareInfoBean(docUnit.getBody().getShareInfo())
                .title(articleTitle)
                .commentURL(commentUrl)
                .ext(commentsExt)
                .channelId(channelId)
                .wemediaInfo(cateId, cateName, lastUrl)
                .commentVerify(channelId)
                .staID(channelHelper.getStaticId())
                .recomToken(intentStatisticBean.getRecomToken())
                .simID(intentStatisticBean.getSimid())
                .src(src)
                .addRefType(intentStatisticBean.getReftype())
                .addPageType(getStatisticPageType().toString())
                .addPageRef(channelHelper.getPageRef())
                .addRefShowType(intentStatisticBean.getShowtype())
                .addAdItem(adItem)
                .addDocThumbnail(thumbnail)
                .build();
    }

    // Handler of the page's UI messages; holds the page weakly and drops messages once it is gone.
    @NBSInstrumented
    public static class DetailUiHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler;
        public final WeakReference<DocDetailActivity> mActivityReference;

        public DetailUiHandler(DocDetailActivity activity) {
            nbsHandler = new NBSRunnableInspect();
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            DocDetailActivity activity = mActivityReference.get();
            if (activity == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            switch (msg.what) {
                // 1 ends the title bar loading.
                case 1:
                    if (getLoadingView(activity) != null) {
                        getTitleView(activity).onLoadingFinished();
                    }
                    break;
                // 2 applies a sort from obj and reloads page 1.
                case 2:
                    if (msg.obj instanceof String) {
                        applySort(activity, (String) msg.obj);
                    }
                    break;
                // 3 finishes the first load: build the module rows when no body was preloaded,
                // otherwise reload through the cache.
                case 3:
                    if (isLocked(activity)) {
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    getLoadingView(activity).hideLoading();
                    if (getDocUnit(activity) == null) {
                        processUnit(activity, getCurrentUnit(activity));
                        triggerPageView(activity);
                    } else {
                        resetList(activity);
                    }
                    break;
                case 4:
                    activity.finish();
                    break;
                // 5 stores the comment offset and touch y, then reruns the scroll check at once.
                case 5:
                    if (activity.isExtended) {
                        setCommentOffset(activity, -msg.arg1);
                        setTouchY(activity, msg.arg2);
                        removeCallbacks(getPendingTask(activity));
                        post(getPendingTask(activity));
                    }
                    break;
                // 6 stores the recommend offset and checks its exposure.
                case 6:
                    if (!hasMoreData(activity)) {
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }

                    setGlobalPosition(msg.arg1);
                    handleGlobalScroll(activity);
                    break;
                // 7 closes the page.
                case 7:
                    exitPage(activity);
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    // Passes the body and whether ads are still unexposed to the bottom sheet.
    public final void reloadBody() {
        if (bottomSheetHelper != null && docUnit != null) {
            bottomSheetHelper.updateBody(docUnit.getBody(), !adExposed, docUnit.getDocumentIdfromMeta());
        }
    }

    @Override
    public void onDismiss() {
    }

    // Removes from the collection; a failure keeps the collected state.
    public void removeFromCollection(String docId) {
        UserDataManager.getInstance().deleteCollection(docId, new UserDataManager.DeleteCallback() {
            @Override
            public void onFailure(DeleteCollectionResultBean bean) {
                setPendingLoad(DocDetailActivity.this, true);
                getLoadingAnimation(DocDetailActivity.this).setClickable(true);
            }

            @Override
            public void onSuccess(DeleteCollectionResultBean bean) {
                ToastManager.getInstance(DocDetailActivity.this).showCollectionCancelToast();
                setPendingLoad(DocDetailActivity.this, false);
                final LottieAnimationView animationView = getLoadingAnimation(DocDetailActivity.this);
                float progress = hasPendingLoad(DocDetailActivity.this)
                        ? 1f
                        : 0f;
                animationView.setProgress(progress);
                getLoadingAnimation(DocDetailActivity.this).setClickable(true);
            }
        });
    }

    // Forwards page events to the reporter while the page is alive, holding it weakly.
    public static class CommentPageHelper implements EventActionListener {

        public WeakReference<DocDetailActivity> activityRef;

        public CommentPageHelper(DocDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAction(String actionName, @Nullable String pageRef, @Nullable String actionId, int order, String type) {
            if (activityRef == null) return;
            DocDetailActivity activity = activityRef.get();
            if (ViewUtils.isActivityDestroyed(activity)) return;
            ActionReporter.reportAction(actionName, pageRef, actionId, order, type);
        }

        @Override
        public void onDetailAction(String actionName, String pageRef, String actionId, String tag, @Nullable String staticId, @Nullable String refType, int cTag, String weMedia) {
            if (activityRef == null) return;
            DocDetailActivity activity = activityRef.get();
            if (ViewUtils.isActivityDestroyed(activity)) return;
            ActionReporter.reportDetailAction(actionName, pageRef, actionId, tag, staticId, refType, cTag, weMedia);
        }

        @Override
        public void onShowEventImage(String link, String form, String appForm, int type, String channel) {
            if (activityRef == null) return;
            DocDetailActivity activity = activityRef.get();
            if (ViewUtils.isActivityDestroyed(activity)) return;
            activity.showEventImage(link, form, appForm, type, channel);
        }

        /**
         * Drops the reference.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }

        }
    }

    // Opens the reply writer; needs an adapter, a target, a connection and a unit.
    public final void replyComment(boolean isNested, CommentNewItemBean targetComment, int position) {
        if (moduleAdapter == null || targetComment == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstance(this).showNetworkErrorToast();
            return;
        }
        if (docUnit == null) {
            ToastHelper.showToast(this, com.ifext.newvideo.R.string.toast_no_funcition);
            return;
        }
        // Screen bottom of the tapped item.
        replyPosition = position;
        CommentWriteParam writeParam = new CommentWriteParam(articleId, buildCommentParam());
        writeParam.setReplyComment(targetComment);
        CommentActions.showWriteDialog(writeParam, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onKeyboardToggle(boolean shown) {
                setStateFlag(DocDetailActivity.this, shown);
            }

            @Override
            public void onDismissed() {
                setStateFlag(DocDetailActivity.this, false);
                refreshAll(DocDetailActivity.this);
            }

            @Override
            public void onPublishResult(int code, String msg) {
                setStateFlag(DocDetailActivity.this, false);
                refreshAll(DocDetailActivity.this);
            }

            @Override
            public void onPauseSpeech() {
                if (getDataLoader(DocDetailActivity.this) != null) {
                    getDataLoader(DocDetailActivity.this).pauseSpeech();
                }
            }

            @Override
            public void onStartSpeech() {
                if (getDataLoader(DocDetailActivity.this) != null) {
                    getDataLoader(DocDetailActivity.this).startSpeech();
                }
            }

            @Override
            public void onCommentPublished(CommentNewItemBean bean) {
                if (getAdapter(DocDetailActivity.this) == null) {
                    return;
                }

                if (ViewUtils.isActivityDestroyed(DocDetailActivity.this)) {
                    return;
                }

                Logger.d("DocDetailActivity", "replyComment onNewCommentSendSuccess");
                List<ItemData> mDataList = getAdapter(DocDetailActivity.this).getDataList();
                // Inserts the reply into its parent's row; an index outside the list stops here.
                int index = CommentActions.insertReply(targetComment, bean, isNested, mDataList,
                        getCommentArticleId(DocDetailActivity.this));

                if (index < 0 || index >= mDataList.size()) {
                    return;
                }

                // The cache is created on the first reply.
                if (getCommentCache(DocDetailActivity.this) == null) {
                    setCommentCache(DocDetailActivity.this, new HashMap<>());
                }
                CommentActions.cacheReply(getCommentCache(DocDetailActivity.this), targetComment, bean);
                getAdapter(DocDetailActivity.this).notifyItemChanged(index);
                getFloatingTitle(DocDetailActivity.this)
                        .setText(DeviceUtil2.formatCount(incrementPageCounter(DocDetailActivity.this)));
                applyTitleVisibility(DocDetailActivity.this, getFloatingTitle(DocDetailActivity.this), View.VISIBLE);
                dismissOverlays(DocDetailActivity.this);
                clearPendingUi(DocDetailActivity.this);
                reloadContent(DocDetailActivity.this);
                setStateFlag(DocDetailActivity.this, false);
                refreshAll(DocDetailActivity.this);
            }
        });
    }

    // Shows the floating hot-comment pager; skipped while the video float container is visible.
    @NBSInstrumented
    public class HotCommentRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public ArrayList<CommentNewItemBean> hotCommentNewList;
        public String staticId;
        public String reftype;

        public HotCommentRunnable(ArrayList<CommentNewItemBean> hotCommentList, String staticId, String reftype) {
            this.hotCommentNewList = hotCommentList;
            this.staticId = staticId;
            this.reftype = reftype;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (getCommentPager(DocDetailActivity.this) == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            if (getContainer(DocDetailActivity.this) != null && getContainer(DocDetailActivity.this).getVisibility() == View.VISIBLE) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            // Marks the pager as running so updateBottomState can stop it.
            setShouldLoadMore(DocDetailActivity.this, true);
            getCommentPager(DocDetailActivity.this).setData(staticId, hotCommentNewList, view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                refreshStatus(DocDetailActivity.this);
                // A tap marks the divider's ref tag t84, then jumps to the comments.
                int groupIndex = CommentActions.findCommentDividerIndex(getAdapter(DocDetailActivity.this).getDataList());
                if (groupIndex > 0) {
                    ItemData groupItem = getAdapter(DocDetailActivity.this).getItem(groupIndex);
                    if (groupItem.getData() instanceof DocDividingLineBean) {
                        DocDividingLineBean dividingLineBean = (DocDividingLineBean) groupItem.getData();
                        if (dividingLineBean != null) {
                            dividingLineBean.getCommentParamBean().setRefTag(StatisticUtil.TagId.t84.toString());
                        }
                    }
                }
                refreshList(DocDetailActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            });
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    // Shares a comment with the URL-encoded title.
    public final void shareDoc(CommentNewItemBean bean) {
        if (commentHelper != null) {
            commentHelper.dismissPopup();
        }
        String title = "";
        try {
            title = URLEncoder.encode(getDocTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentActions.shareComment(this, bean, title, channelHelper.getStaticId());
    }

    // A URL id is used as is, plus startfrom=outside for outside entries; else the id goes into
    // Config.DOC_URL_FORMAT, plus startfrom=push for push. Any query string is appended.
    public final String buildDocUrl() {
        if (URLUtil.isValidUrl(docId)) {
            docUrl2 = docId;
            if (isOutsideEntry) {
                docUrl2 = docUrl2 + "&startfrom=outside";
            }
        } else {
            docUrl2 = String.format(Config.DOC_URL_FORMAT, docId);
            if (isPushEntry) {
                docUrl2 = docUrl2 + "&startfrom=push";
            }
        }
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");
        if (!TextUtils.isEmpty(queryString)) {
            docUrl2 = docUrl2 + "&" + queryString;
        }
        return docUrl2;
    }

    // Creates the body renderer once, after setting width and font sizes on the body.
    public final void prepareRenderer(DocUnit unit) {
        if (contentAdapter != null) {
            return;
        }
        if (unit != null && unit.getBody() != null) {
            unit.getBody().setArticleWidth(Config.ARTICLE_WIDTH);
            unit.getBody().setFontSize(VideoTypeUtil.getFontSize(this).toString(), FontUtils.getTitleFontSize(this),
                    FontUtils.getContentFontSize(this), FontUtils.getSummaryFontSize(this),
                    FontUtils.getCommentFontSize(this), FontUtils.getCaptionFontSize(this));
        }
        contentAdapter = createBodyRenderer(unit);
        // The controller wraps the new renderer.
        adapterHelper = new RendererController(contentAdapter);
        if (contentAdapter != null) {
            anchorView = contentAdapter.getHeaderView();
            setupBodyScroll(contentAdapter);
        }
        titleView.bindDoc(channelHelper, contentAdapter, unit);

        // Non-normal documents follow the floating bar.
        if (!isNormalType() && floatingBarHelper != null) {
            recyclerView.addOnScrollListener(floatingBarHelper.getScrollListener());

        }
    }

    // Picks the renderer by the document's meta type
    public final ContentAdapter createBodyRenderer(DocUnit unit) {
        Meta meta = unit != null ? unit.getMeta() : null;
        String type = null;
        if (meta != null) {
            type = meta.getType();
        }

        // A missing type uses the normal renderer.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        switch (type) {
            case "survey":
                return new SurveyDocRenderer(unit, handler, recyclerView, channelHelper);
            case "short":
                return new ShortDocRenderer(unit, this, recyclerView, handler, channelHelper);
            default:
                return new NormalDocRenderer(unit, this, recyclerView, handler, channelHelper);
        }
    }

    public final void applyTopBanner(DocUnit newDocUnit) {
        if (newDocUnit != null && newDocUnit.getBody() != null && newDocUnit.getBody().getTopbanner() != null) {
            channelHelper.setTopBanner(newDocUnit.getBody().getTopbanner());
        }

    }

    @Override
    public boolean isDefaultEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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

    // The like count of the support row, 0 when it has none.
    public final int getSupportCount() {
        try {
            return supportBean == null ? 0 : Integer.parseInt(supportBean.getPraise());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Writes the like count into the support row and redraws the row.
    public final void showSupportCount(int count) {
        if (supportBean == null || moduleAdapter == null || moduleAdapter.getItems() == null) {
            return;
        }
        supportBean.setPraise(String.valueOf(count));
        List<ItemData> items = moduleAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Matched by identity.
            if (items.get(i) != null && items.get(i).getData() == supportBean) {
                moduleAdapter.notifyItemChanged(i);
            }
        }
    }

    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    // Set once a tap in the body opened another page; onResume clears it.
    public boolean isHasTap() {
        return isActive;
    }

    public void setHasTap(boolean hasTap) {
        isActive = hasTap;
    }

    // The article ad in the middle of the body: its top in the content (commentCount), its height
    // (clickCount) and whether its exposure was counted (adExposed). The scroll listener reports
    // the exposure once the visible bottom edge enters that window.
    public void setAdCenterPosition(int top) {
        commentCount = top;
    }

    public void setAdCenterHeight(int height) {
        clickCount = height;
    }

    public void setAdCenterExposure(boolean exposed) {
        adExposed = exposed;
    }

    // ---- Accessors for the listeners, runnables and the handler above, which name the page's
    // fields and steps by what they do for them.
    static PageRecyclerView getRecyclerView(DocDetailActivity a) { return a.recyclerView; }
    static View getBottomView(DocDetailActivity a) { return a.anchorView; }
    static IfengBottomToolbar getBottomToolbar(DocDetailActivity a) { return a.bottomToolbar; }
    static int getBoundaryPosition(DocDetailActivity a) { return a.boundaryPosition; }
    static ChannelItemBean getChannelItem(DocDetailActivity a) { return a.channelItem; }
    static int getClickCount(DocDetailActivity a) { return a.clickCount; }
    static int getCommentCount(DocDetailActivity a) { return a.commentCount; }
    static CommentConfirmCloseView getCommentCloseView(DocDetailActivity a) { return a.commentCloseView; }
    static int getCommentOffset(DocDetailActivity a) { return a.commentOffset; }
    static void setCommentOffset(DocDetailActivity a, int offset) { a.commentOffset = offset; }
    static CommentType getCommentType(DocDetailActivity a) { return a.commentType; }
    static void setCommentType(DocDetailActivity a, CommentType type) { a.commentType = type; }
    // docUnit is the article the page works with; docUnit2 the one its body was first drawn
    // from (a preloaded copy, or the network answer when there was none).
    static DocUnit getCurrentUnit(DocDetailActivity a) { return a.docUnit; }
    static void setCurrentUnit(DocDetailActivity a, DocUnit unit) { a.docUnit = unit; }
    static DocUnit getDocUnit(DocDetailActivity a) { return a.docUnit2; }
    static void setDocUnit(DocDetailActivity a, DocUnit unit) { a.docUnit2 = unit; }
    static String getDocId(DocDetailActivity a) { return a.docId; }
    static String getStatisticId(DocDetailActivity a) { return a.getDocId(); }
    static String getCommentArticleId(DocDetailActivity a) { return a.articleId; }
    static String getFhtId(DocDetailActivity a) { return a.getSubscribeFhtId(); }
    static DetailPageHelper getEventListener(DocDetailActivity a) { return a.eventListener; }
    static String getLastDocId() { return lastDocId; }
    static int getLastItemCount() { return hotListCount; }
    static int getLastPosition(DocDetailActivity a) { return a.lastPosition; }
    static void setLastPosition(DocDetailActivity a, int position) { a.lastPosition = position; }
    static int getScrolledDistance(DocDetailActivity a) { return a.lastPosition; }
    static int getPendingScrollDistance(DocDetailActivity a) { return a.contentTopPosition; }
    static void setPendingScrollDistance(DocDetailActivity a, int distance) { a.contentTopPosition = distance; }
    static int getRemainingScrollDistance(DocDetailActivity a) { return a.currentIndex; }
    static void setRemainingScrollDistance(DocDetailActivity a, int distance) { a.currentIndex = distance; }
    static void setPendingCount(DocDetailActivity a, int position) { a.commentScrollPosition = position; }
    static void setPendingIndex(DocDetailActivity a, int offset) { a.pageOffset = offset; }
    static CommentPresenter getLoadHelper(DocDetailActivity a) { return a.getCommentPresenter(); }
    static LoadingOrRetryView getLoadingView(DocDetailActivity a) { return a.loadingView; }
    static DetailTitleView getTitleView(DocDetailActivity a) { return a.titleView; }
    static Runnable getPendingTask(DocDetailActivity a) { return a.scrollCheckRunnable; }
    static int getScrollState(DocDetailActivity a) { return a.scrollState; }
    static String getSortType(DocDetailActivity a) { return a.sortType; }
    static DocSupportBean getSupportBean(DocDetailActivity a) { return a.supportBean; }
    static int getTouchY(DocDetailActivity a) { return a.scrollY; }
    static void setTouchY(DocDetailActivity a, int y) { a.scrollY = y; }
    static DetailUiHandler getUiHandler(DocDetailActivity a) { return a.handler; }
    static ModuleRecyclerAdapter getAdapter(DocDetailActivity a) { return a.moduleAdapter; }
    static TextView getFloatingTitle(DocDetailActivity a) { return a.commentNumView; }
    static LottieAnimationView getLoadingAnimation(DocDetailActivity a) { return a.collectionAnimView; }
    static CommentViewPager2 getCommentPager(DocDetailActivity a) { return a.commentPager; }
    static LinearLayout getContainer(DocDetailActivity a) { return a.container; }
    static Channel getChannel(DocDetailActivity a) { return a.channel; }
    static StatisticUtil.StatisticPageType getStatisticPageType(DocDetailActivity a) { return a.getStatisticPageType(); }
    static PageStatisticBean getStatisticRecord(DocDetailActivity a) { return a.intentStatisticBean; }
    static PageStatisticBean getPageStatistic(DocDetailActivity a) { return a.intentStatisticBean; }
    static HashMap<String, ArrayList<CommentNewItemBean>> getCommentCache(DocDetailActivity a) { return a.commentCache; }
    static void setCommentCache(DocDetailActivity a, HashMap<String, ArrayList<CommentNewItemBean>> cache) { a.commentCache = cache; }
    static boolean isCommentShown(DocDetailActivity a) { return a.commentShown; }
    static void setCommentShown(DocDetailActivity a, boolean shown) { a.commentShown = shown; }
    static boolean isDisplayed(DocDetailActivity a) { return a.hasCommentList; }
    static void setDisplayed(DocDetailActivity a, boolean displayed) { a.hasCommentList = displayed; }
    // isFirstLoad and setFirstLoad read and write adExposed.
    static boolean isFirstLoad(DocDetailActivity a) { return a.adExposed; }
    static void setFirstLoad(DocDetailActivity a, boolean exposed) { a.adExposed = exposed; }
    static boolean isPageReady(DocDetailActivity a) { return a.isTopLoaded; }
    static boolean isPushEntry(DocDetailActivity a) { return a.isPushEntry; }
    static boolean isShowingTip(DocDetailActivity a) { return a.functionEnabled; }
    static void setShowingTip(DocDetailActivity a, boolean enabled) { a.functionEnabled = enabled; }
    static boolean isWaiting(DocDetailActivity a) { return a.isWaiting; }
    static void setWaiting(DocDetailActivity a, boolean waiting) { a.isWaiting = waiting; }
    static boolean isLocked(DocDetailActivity a) { return a.isCommentLocked; }
    static boolean hasLoadedUnit(DocDetailActivity a) { return a.hasDocUnit(); }
    static boolean hasMoreData(DocDetailActivity a) { return a.hasDocUnit(); }
    // These three all use subscribed, the collection state.
    static boolean hasPendingLoad(DocDetailActivity a) { return a.subscribed; }
    static void setPendingLoad(DocDetailActivity a, boolean collected) { a.subscribed = collected; }
    static void setLoadedFlag(DocDetailActivity a, boolean collected) { a.subscribed = collected; }
    static void setStateFlag(DocDetailActivity a, boolean writerOpen) { a.isCommentWriterOpen = writerOpen; }
    static void setShouldLoadMore(DocDetailActivity a, boolean loading) { a.isCommentLoading = loading; }
    static void setReadyFlag(DocDetailActivity a, boolean ready) { a.isDataReady = ready; }
    static void setRefreshFlag(DocDetailActivity a, boolean handled) { a.isCommentPositionHandled = handled; }
    static void setDialog(DocDetailActivity a, Dialog dialog) { a.dialog = dialog; }
    static void setGlobalPosition(int position) { globalPosition = position; }
    static int incrementPageCounter(DocDetailActivity a) { return ++a.joinCount; }
    static LinearLayoutManager configureLayoutManager(DocDetailActivity a, RecyclerView view, LinearLayoutManager manager) { return a.getLayoutManagerOrDefault(view, manager); }
    static boolean checkUnitVisible(DocDetailActivity a, DocUnit unit) { return a.isValidDoc(unit); }
    static boolean canShowUnit(DocDetailActivity a, DocUnit unit) { return a.isDocOffline(unit); }
    static void applyLoadState(DocDetailActivity a, boolean restoreCache) { a.showOfflineAlert(restoreCache); }
    static void applyPosition(DocDetailActivity a, int scrollY) { a.updateTitleVisibility(scrollY); }
    static void applyTitleVisibility(DocDetailActivity a, TextView view, int visibility) { a.updateToggleVisibility(view, visibility); }
    static void showUnit(DocDetailActivity a, DocUnit unit) { a.showBodyView(unit); }
    static void loadUnitWithTag(DocDetailActivity a, DocUnit unit, String url, boolean resumed) { a.renderDocUnit(unit, url, resumed); }
    static void processUnit(DocDetailActivity a, DocUnit unit) { a.renderDocUnit(unit); }
    static void processUnitData(DocDetailActivity a, DocUnit unit) { a.bindDocUnit(unit); }
    static void updateUnitView(DocDetailActivity a, DocUnit unit) { a.updateLikeButton(unit); }
    static void bindUnit(DocDetailActivity a, DocUnit unit) { a.refreshDocUnit(unit); }
    static void stopLoadingState(DocDetailActivity a) { a.releaseLoadingView(); }
    static void doReset(DocDetailActivity a) { a.hideShareGuide(); }
    static void resetList(DocDetailActivity a) { a.loadDocWithCache(); }
    static void triggerPageView(DocDetailActivity a) { a.reportPageView(); }
    static void exitPage(DocDetailActivity a) { a.finish(); }
    static void onPageReset(DocDetailActivity a) { a.updateReadProgress(); }
    // Three names for the same checkScrollExposure call.
    static void hideHeaderBar(DocDetailActivity a) { a.checkScrollExposure(); }
    static void handleGlobalScroll(DocDetailActivity a) { a.checkScrollExposure(); }
    static void refreshView(DocDetailActivity a) { a.checkScrollExposure(); }
    // Three names for the same updateBottomState call.
    static void checkScrollPosition(DocDetailActivity a) { a.updateBottomState(); }
    static void refreshStatus(DocDetailActivity a) { a.updateBottomState(); }
    static void refreshAll(DocDetailActivity a) { a.updateBottomState(); }
    static void refreshList(DocDetailActivity a) { a.scrollToComment(); }
    static void updateLayoutRange(DocDetailActivity a, int index, int offset) { a.scrollToPosition(index, offset); }
    static void logAction(DocDetailActivity a, int page, String sortType) { a.loadMoreComments(page, sortType); }
    // Sets the sort, then loads page 1.
    static void applySort(DocDetailActivity a, String sortType) { a.sortType = sortType; a.loadMoreComments(1, sortType); }
    static void requestPage(DocDetailActivity a, boolean hasHotComments, int position) { a.addCommentDivider(hasHotComments, position); }
    static void updateCommentState(DocDetailActivity a) { a.updateCommentDividers(); }
    static void dismissOverlays(DocDetailActivity a) { a.hideCommentCloseView(); }
    static void clearPendingUi(DocDetailActivity a) { a.removeEmptyItem(); }
    static void reloadContent(DocDetailActivity a) { a.addCommentSpaceIfNeeded(); }
    // Both call changeFontSize with the given text.
    static void showTip(DocDetailActivity a, String size) { a.changeFontSize(size); }
    static void showToast(DocDetailActivity a, String size) { a.changeFontSize(size); }
    static void updateTitleText(DocDetailActivity a, String tips) { if (!TextUtils.isEmpty(tips)) ToastHelper.show(a, tips); }
    // The article audio of a web body, paused while the comment writer listens to speech.
    static DocAudioHelper getDataLoader(DocDetailActivity a) {
        return a.contentAdapter instanceof WebBodyAdapter && ((WebBodyAdapter) a.contentAdapter).getWebView() != null
                ? ((WebBodyAdapter) a.contentAdapter).getWebView().getDocAudioHelper() : null;
    }
}
