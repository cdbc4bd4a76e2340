/*
 * Renders a topic page as one flat item list. loadTopicPage requests the topic, postExecut drops
 * invalid subjects, and loadComplete rebuilds a single ModuleRecyclerAdapter from the title,
 * slide, section items and ads, then requests the first comment page, whose items go after a
 * comment-area header. While building, the code records anchor items and positions (mTopTitleData,
 * mFirstModuleTitleData, firstModulePosition, mCommentPosition); the scroll listener reads them to
 * fade the top bar, show the tab strip, pick the current tab and flip the comment icon. Writing or
 * replying opens a write dialog whose callbacks insert the new comment locally, and a
 * global-layout listener watches the visible window bottom so a reply target is scrolled above the
 * keyboard and scrolled back afterwards.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.module_list.TopicModuleTitleData;
import com.tortemex.news2.bean.module_list.TopicReviewSingleData;
import com.tortemex.news2.bean.module_list.TopicSlideData;
import com.tortemex.news2.bean.module_list.TopicTitleData;
import com.tortemex.news2.bean.module_list.TopicViewPointData;
import com.tortemex.news2.bean.module_list.TopicViewSecondNavData;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.bean.new_topic.NewTopicResult;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.bean.new_topic.NewTopicUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.CommentType;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.new_topic.tab.AutoScrollHoriRecyclerView;
import com.tortemex.news2.new_topic.tab.TopicTabRecycleAdapter;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadableViewWithFlingDetector;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AdRequestManager;
import unnamed.WorkThreadHelper;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.ClickEventListener;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentWriteCallback;
import unnamed.CommentWriteParam;
import unnamed.LoadableView;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DeviceUtil;
import unnamed.DeviceUtil2;
import unnamed.DragListener;
import unnamed.EncodeUtil;
import unnamed.ExitFlags;
import unnamed.FollowUtil;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ScreenUtil;
import unnamed.ShareDialog;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.StringUtil2;
import unnamed.SubjectFilter;
import unnamed.TabItem;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.TopListener;
import unnamed.TopicHeaderHelper;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.ViewUtils;

/**
 * Lifecycle order: onCreate inflates the layout, builds the views and starts loadTopicPage; the
 * loader then calls postExecut and after that loadComplete or loadFail, and loadComplete starts
 * the comment requests through loadCommentsPage. The class is its own listener for list refresh,
 * swipe fling, clicks, comment item callbacks and the comment popup menu, so all of that state
 * lives in the fields below, and callbacks that touch views check ViewUtils.isActivityDestroyed
 * first.
 */
@NBSInstrumented
public class TopicDetailActivity extends ListLoadableActivity<NewTopicResult>
        implements DragListener, PullRefreshRecyclerView.OnRefreshListener,
        LoadCallback<NewTopicResult>, View.OnClickListener, CommentItemCallback,
        CommentPopup.OnMenuClickListener, ClickEventListener {

    /**
     * Pixel distances from DensityUtil. In updateTopBarAlpha the three close spaces are the scroll
     * span over which the top bar fades in: the default span, the span when the topic meta has
     * video, and the span for the simple header, which wins over both. TOP_TITLE_THRESHOLD is the
     * item top below which a title counts as scrolled under the bar.
     */
    private static final String TAG = "TopicDetailActivity";
    public static final int DEFAULT_CLOSE_SPACE = DensityUtil.dpToPx(71.0F);
    public static final int HEADER_CLOSE_SPACE = DensityUtil.dpToPx(18.0F);
    public static final int TOP_TITLE_THRESHOLD = DensityUtil.dpToPx(64.0F);
    public static final int VIDEO_CLOSE_SPACE = DensityUtil.dpToPx(432.0F);

    /**
     * One Channel object is shared by the header binding, the share dialog, the comment share and
     * the module adapter; loadModuleList sets its id and name on each load.
     */
    public Channel mChannel = new Channel();
    public String mThumbnail = null;
    /**
     * Topic address from the URL extra, or the decoded last path segment for VIEW intents;
     * loadTopicPage builds the request from it and buildCommentParam passes it as the article URL.
     */
    public String mTopicId = "";
    /**
     * Query text from the queryString extra; loadTopicPage appends it to the request URL and the
     * reading history stores it.
     */
    public String mSubjectTitle;
    public String mArticleType;

    public ModuleRecyclerAdapter mAdapter;

    public PullRefreshRecyclerView mRecyclerView;

    public View mLoadingView;
    public LoadableViewWithFlingDetector mLoadStateView;
    public TopicHeaderHelper mTopicHeader;
    public IfengBottomToolbar mBottomToolbar;
    public ImageView mBackButton, mFollowButton, mCommentIcon;
    public ImageView mCollectionButton;
    public TextView mWriteCommentView;
    public TextView mCommentNumView;
    public View mCommentNumWrapper;
    public View mShareView;
    public View mDecorView;
    public View mTopPlaceHolder;
    public View mBackKeyPlaceHolder;
    public View mBottomLine;
    public LinearLayout mMenuLayout;
    /**
     * Set by the reply dialog callbacks; while it is true scrollPendingOffset does nothing, so the
     * list is not scrolled back while the keyboard still covers it.
     */
    public boolean mKeyboardVisible;
    /**
     * Title of the subject whose type is "comment". When it is non-empty, jumps to the comment
     * area target the item before mCommentPosition with a 41dp offset, and the tab click handler
     * does not save a return position for that tab.
     */
    public String mCommentModuleTitle;

    /**
     * Null until the first loadComplete; the string getters below return "" while it or its meta
     * is null, and writeComment, replyToComment and share refuse to run without it.
     */
    public NewTopicUnit mTopicUnit;
    /**
     * Anchor items whose getItemTop values drive the top bar: mTopTitleData drives the fade and
     * shadow, mFirstModuleTitleData drives the tab strip. mFirstModuleTitleData is cleared on
     * every load and then set by the first addModuleTitle call.
     */
    public TopicTitleData mTopTitleData;
    public TopicModuleTitleData mFirstModuleTitleData;
    /**
     * All rows of the most recent TopicReviewSingleData section; when that section is folded, only
     * the first four reach the adapter until expandReviewList inserts the rest.
     */
    public List<TopicReviewSingleData> mReviewList = new ArrayList<>();
    /**
     * Sub-topics cut short by a load-more item, keyed by sub-topic title; a later sub-topic with
     * the same title overwrites the earlier entry.
     */
    public HashMap<String, NewTopicData> mPendingSubjects = new HashMap<>();

    public CommentDetailFragment mCommentDetailFragment;

    /**
     * Three-state toggle read by scrollToComment: INIT and MOVE_LAST_POSITION mean the next tap
     * jumps to the comments, MOVE_POSITION means the next tap jumps back to mSavedFirstPosition.
     */
    public CommentType mCommentType = CommentType.COMMENT_INIT;
    /**
     * Adapter position of the comment area including the list's header views, recomputed by
     * updateCommentPosition after items are added; -1 until the first computation.
     */
    public int mCommentPosition = -1;
    /**
     * Only ever set to true in this class, so the direct branch at the start of scrollToComment
     * can run only on its first call.
     */
    public boolean mCommentPositionLocked;
    public int mLoadedCommentCount;
    /**
     * Sort key sent with every comment request: "hot" by default, switched to "time" or back by
     * onSortTypeChanged.
     */
    public String mSortType = "hot";
    /**
     * Page value read back from the URL of the last successful comment response; 1 means the first
     * page, which gets the comment header and the bottom banner.
     */
    public int mCommentSortType;
    /**
     * Lock flag from the last comment response; copied onto every comment header made by
     * setLoadedCommentCount, and hides the count while the total is zero.
     */
    public boolean mLockComment;
    public boolean sortChanged;

    /**
     * Turns false when a comment page comes back with no comments; scrollToComment then also opens
     * the writer. A successful post from writeComment turns it true again.
     */
    public boolean mCanCommentDirect = true;
    /**
     * From the share-to-comment extra; the first successful comment load scrolls to the comments
     * once and then clears it.
     */
    public boolean mFromShare = false;

    /**
     * Replies posted in this session, grouped by parent comment id; created on the first reply and
     * handed to the comment detail fragment through getCommentsById.
     */
    public HashMap<String, ArrayList<CommentNewItemBean>> mCache;

    public CommentPopup mCommentPopup;

    /**
     * mScrollOffsetTotal adds up every dy seen by onScrolled; scrollToKeyboardPosition resets it
     * to zero so it measures how far the list really moved, and mScrollDelta holds the part the
     * outer view had to scroll.
     */
    public int mScrollDelta;
    public int mScrollOffsetTotal;
    /**
     * Set to false by a tab click so that the onScrolled caused by the jump does not pick a tab
     * from the scroll position; each onScrolled sets it back to true at its end.
     */
    public boolean mTabSelected = false;
    /**
     * Keeps reportPageStatistic to a single report per activity, even when pull-to-refresh calls
     * loadComplete again.
     */
    public boolean mStatisticReported = false;
    /**
     * Lets a tab click scroll the list. It is cleared before the strip is changed from code
     * (selectNavigationTab, updateNavigationTabs), so an onTabClick arriving in that state only
     * moves the strip; the end of onTabClick and each idle scroll set it back to true.
     */
    public boolean mScrollByTabClick = false;

    /**
     * mTopMax is the top of the title item the first time updateTopBarAlpha runs, the baseline for
     * the fade; mTopInitFlag marks that it was taken. Both are saved in onSaveInstanceState and
     * restored in onCreate.
     */
    public float mTopMax = 0.0F;
    public boolean mTopInitFlag = false;

    public int mCommentTotalCount;

    public AutoScrollHoriRecyclerView mRecyclerViewTab;
    public TopicTabRecycleAdapter mTabAdapter;

    /**
     * Adapter index of the first module title, set by addModuleTitle; it holds 5 until a title is
     * added.
     */
    public int firstModulePosition = 5;
    /**
     * 1-based count of module titles added during the current build; addModuleTitle resets it when
     * the adapter is empty, and loadComplete resets it before rebuilding.
     */
    public int moduleIndex = 0;
    /**
     * Whether updateTopBarStyle last ran with the background shown; it keeps show/hide of the bar
     * background idempotent during scrolling.
     */
    public boolean topBarShown = false;
    /**
     * True when the last load added a slide item; it shifts the statistic positions of column
     * items by one and adds a spacer before a second-nav item.
     */
    public boolean hasSlideModule;

    /**
     * Ads picked from meta by their style view in collectAdChannels; pendingBottomAdMeta keeps the
     * meta whose bottom banner goes in after the first comment page.
     */
    public ChannelItemBean bannerAd;
    public ChannelItemBean bigImageAd;
    public ChannelItemBean slideImageAd;
    public NewTopicMeta pendingBottomAdMeta;

    /**
     * Screen y of the bottom of the reply button that was tapped; scrollToKeyboardPosition reads
     * it once and sets it back to zero.
     */
    public int mReplyAnchorY;
    /**
     * Return point for the comment toggle: the first visible position and its pixel offset, taken
     * while the list is above the comment area or by a tab jump.
     */
    public int mSavedFirstPosition;
    public int commentMoveOffset;

    /**
     * How far the screen was moved to keep a reply target above the keyboard; scrollPendingOffset
     * scrolls it back and zeroes it.
     */
    public int pendingScrollDistance;
    /**
     * Global layout listener added in setupKeyboardListener; it is kept in a field so onDestroy
     * can remove the same instance.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Bottom of the visible window frame at the last layout pass; a change means the keyboard
     * opened or closed.
     */
    public int lastWindowBottom;

    /**
     * Tab strip click handler. It scrolls the strip to the tab and selects it, and when tab clicks
     * may scroll the list it searches the adapter from the start for the module title with the
     * same text and jumps there. Only the first match is used, so duplicate titles always lead to
     * the earlier module.
     */
    public TopicTabRecycleAdapter.OnTabClickListener mTabSelectListener = new TopicTabRecycleAdapter.OnTabClickListener() {
        @Override
        public void onTabClick(String str, int position) {
            if (!TextUtils.isEmpty(str) && mTabAdapter != null) {
                //设置选中
                mTabSelected = false;
                // The strip is moved before selection so that the selected tab is scrolled into
                // view.
                if (mRecyclerViewTab != null) {
                    mRecyclerViewTab.scrollToTab(position);
                }
                mTabAdapter.setSelectedPosition(position);
                //滚动，定位功能
                if (mScrollByTabClick && !TextUtils.isEmpty(str)) {
                    // Linear search over the adapter items; a title with no matching module item
                    // leaves the list where it is.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        ItemData<?> tmpData = mAdapter.getItem(i);
                        if (tmpData != null) {
                            BaseItemAttribute itemData = tmpData.getData();
                            if (itemData instanceof TopicModuleTitleData && TextUtils.equals(str, ((TopicModuleTitleData) itemData).getTitle())) {
                                //如果你找到了所选择的Item，赶紧通知滚动。
                                mRecyclerView.stopScroll();
                                // For any tab except the comment module, the spot is saved as the
                                // return point and the state set so that the next comment-icon tap
                                // jumps to the comments.
                                if (!TextUtils.equals(str, mCommentModuleTitle)) {
                                    mSavedFirstPosition = i;
                                    mCommentType = CommentType.COMMENT_MOVE_LAST_POSITION;
                                }
                                // Adapter indices exclude the list's header views, so the header
                                // count is added; the 41dp offset keeps the module title below the
                                // tab bar.
                                scrollToPositionWithOffset(i + mRecyclerView.getHeaderViewsCount(), ScreenUtil.dpToPx(IfengNewsApp.getInstance(), 41.0F));
                                break;
                            }
                        }
                    }
                }
                // Set after the search, so only clicks made after this one may scroll the list.
                mScrollByTabClick = true;
            }
        }
    };

    /**
     * Drives the top bar, the tab selection and the comment icon from scrolling, and keeps the
     * return point used by the comment toggle up to date.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // After the list settles in the "jumped to comments" state, scrolling back to or
                // above the comment position resets the toggle, so the next tap jumps to the
                // comments again instead of returning.
                if (mCommentType == CommentType.COMMENT_MOVE_POSITION) {
                    if (mRecyclerView.getFirstVisiblePosition() <= mCommentPosition) {
                        mCommentType = CommentType.COMMENT_INIT;
                    } else {
                        mCommentType = CommentType.COMMENT_MOVE_POSITION;
                    }
                }
                mScrollByTabClick = true;
                refreshTopBar();
                // While the first visible item is still above the comment area, its position and
                // pixel offset are saved; scrollToComment later returns there with
                // scrollToPositionWithOffset.
                if (view.getLayoutManager() != null && mRecyclerView.getFirstVisiblePosition() < mCommentPosition) {
                    mSavedFirstPosition = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                    commentMoveOffset = CommentImageLoader.getFirstItemOffset(mRecyclerView);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // Running sum of vertical scroll; scrollToKeyboardPosition zeroes it and then reads
            // how far the list moved.
            mScrollOffsetTotal = mScrollOffsetTotal + dy;
            refreshTopBar();
            if (mRecyclerViewTab != null && topBarShown && mTabSelected) {
                // Walks back from the item before the first visible one to the nearest module
                // title with text and selects its tab; this runs only when the bar background is
                // shown and the scroll was not started by a tab click.
                for (int i = mRecyclerView.getFirstVisiblePosition() - 1; i >= 0; i--) {
                    ItemData<?> tmpData = mAdapter.getItem(i);
                    if (tmpData != null) {
                        BaseItemAttribute itemData = tmpData.getData();
                        if (itemData instanceof TopicModuleTitleData) {
                            String title = ((TopicModuleTitleData) itemData).getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                selectNavigationTab(mTabAdapter.getPositionByTitle(title));
                                break;
                            }
                        }
                    }
                }
            }
            mTabSelected = true;
            updateCommentIconState();
        }
    };

    /**
     * 顶部渐变
     */
    public final void updateTopBarAlpha() {
        // Alpha rule, worked with 1px per dp: default span 71, mTopMax 200, so the close line is
        // 129. A title top of 164 gives offset 35 and alpha 1 - 35/71 = about 0.51; a top of 129
        // or less gives alpha 1; a top of 200 gives 0, and a larger top gives a negative alpha
        // that is replaced by 0.
        if (mTopTitleData == null) {
            setTopBarAlpha(0.0F);
            return;
        }
        float top = mTopTitleData.getItemTop();
        // The first measured top becomes the baseline; after a restore the saved baseline is
        // reused instead.
        if (!mTopInitFlag) {
            mTopInitFlag = true;
            mTopMax = top;
        }
        // A baseline of zero leaves the bar fully transparent, whatever the scroll.
        if (mTopMax == 0.0F) {
            setTopBarAlpha(0.0F);
            return;
        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        // The title is item 1, so while item 0 is the first one shown the bar stays clear, and
        // once the list has passed item 1 it is fully opaque.
        if (firstVisibleItem == 0) {
            setTopBarAlpha(0.0F);
        } else if (firstVisibleItem == 1) {
            // The video span replaces the default, and the simple-header span replaces both, so
            // the simple header always wins.
            float targetHeight = DEFAULT_CLOSE_SPACE;
            if (ViewUtils.hasVideo(mTopicUnit.getMeta())) {
                targetHeight = VIDEO_CLOSE_SPACE;
            }
            if (mTopicHeader.isSimpleHeader()) {
                targetHeight = HEADER_CLOSE_SPACE;
            }
            float closeLine = mTopMax - targetHeight;
            float offset = top - closeLine;
            if (offset >= 0.0F) {
                float alpha = 1.0F - offset * 1.0F / targetHeight;
                //设置渐变透明度在0.0——1.0之间
                Logger.info(TAG, " top is " + top + " topMax is " + closeLine + " closeSpace is " + targetHeight + " closeSpacing is " + offset + " alpha is " + alpha);
                // Alphas outside 0..1, which come from tops above the baseline, leave the bar
                // transparent.
                if (alpha >= 0.0F && alpha <= 1.0F) {
                    setTopBarAlpha(alpha);
                } else {
                    setTopBarAlpha(0.0F);
                }
            } else {
                setTopBarAlpha(1.0F);
            }
        } else if (firstVisibleItem > 1) {
            setTopBarAlpha(1.0F);
        }
    }

    /**
     * The alpha goes to the four top-bar views together; each is null-checked because this can run
     * before or without those views.
     */
    public final void setTopBarAlpha(float alpha) {
        if (mMenuLayout != null) {
            mMenuLayout.setAlpha(alpha);
        }
        if (mBottomLine != null) {
            mBottomLine.setAlpha(alpha);
        }
        if (mBackKeyPlaceHolder != null) {
            mBackKeyPlaceHolder.setAlpha(alpha);
        }
        if (mTopPlaceHolder != null) {
            mTopPlaceHolder.setAlpha(alpha);
        }
    }

    /**
     * Returns null both before any reply has been cached and for a comment with no cached replies.
     */
    public final ArrayList<CommentNewItemBean> getCommentsById(final String id) {
        if (mCache == null) {
            return null;
        }
        return mCache.get(id);
    }

    /**
     * Opens the write dialog for a new top-level comment. The network and the loaded topic are
     * checked first because the comment parameters come from the topic meta.
     */
    public void writeComment() {
        if (ViewUtils.isActivityDestroyed(this)) return;
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
            return;
        }
        if (mTopicUnit == null) {
            ToastHelper.showResourceIn(this, R.string.toast_no_funcition);
            return;
        }

        // Dialog callbacks; only publishing changes the list, the others only forward speech and
        // keyboard events.
        final NormalCommentWriteFragment.CommentListener commentListener = new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onKeyboardToggle(boolean show) {
                CommentWriteCallback.notifyKeyboardToggle(this, show);
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onPublishResult(int result, String commentId) {

            }

            @Override
            public void onCommentPublished(CommentNewItemBean commentNewItemBean) {
                // On success the new comment goes in locally. If there is no comment area yet, a
                // comment header is added at the end first; CommentActions.getInsertPosition then
                // picks the index, and -1 means it is not inserted and the count is left alone.
                if (mAdapter != null) {
                    if (ViewUtils.isActivityDestroyed(TopicDetailActivity.this)) {
                        return;
                    }
                    Logger.info(TAG, "writeNewComment onNewCommentSendSuccess");
                    ChannelItemRenderUtil.markCommented(TopicDetailActivity.this, getTopicId());
                    List<ItemData> datas = mAdapter.getItems();
                    // A negative result means the list has no comment area yet.
                    int firstCount = CommentActions.getCommentPosition(datas);
                    if (firstCount < 0) {
                        setLoadedCommentCount(false, datas.size());
                        firstCount = datas.size() - 1;
                    }
                    int index = CommentActions.getInsertPosition(commentNewItemBean, firstCount, datas);
                    if (index != -1) {
                        commentNewItemBean.setUserWriteComment(true);
                        ItemData<CommentNewItemBean> item = new ItemData<>(commentNewItemBean);
                        mAdapter.insertItem(item, index);
                        // Pre-increment, so the shown total already includes the new comment.
                        mCommentNumView.setText(DeviceUtil2.formatCount(++mCommentTotalCount));
                        applyViewVisibility(mCommentNumView, View.VISIBLE);
                        updateCommentDividers();
                        // There is now at least one comment, so later taps on the comment icon
                        // only scroll instead of opening the writer.
                        if (!mCanCommentDirect) {
                            mCanCommentDirect = true;
                        }
                    }
                    // Strict bounds: a comment header sitting exactly at the first or last visible
                    // position counts as out of view and causes a scroll.
                    boolean withinRange = mCommentPosition
                            > mRecyclerView.getFirstVisiblePosition()
                            && mCommentPosition < mRecyclerView
                            .getLastVisiblePosition();
                    if (!withinRange) {
                        // With a titled comment module the jump targets the item before the
                        // comment position, 41dp down, so the tab bar does not cover it; without
                        // one it targets the position itself, 10dp up.
                        if (!TextUtils.isEmpty(mCommentModuleTitle)) {
                            //滑动要根据TabBar现实与否，所有减去一个TabBar
                            int index2 = mCommentPosition - 1;
                            scrollToPositionWithOffset(index2, DensityUtil.dpToPx(41.0F));
                        } else {
                            scrollToPositionWithOffset(mCommentPosition, -DensityUtil.dpToPx(10.0F));
                        }
                    }
                }
            }

            @Override
            public void onPauseSpeech() {
                CommentWriteCallback.notifyPauseSpeech(this);
            }

            @Override
            public void onStartSpeech() {
                CommentWriteCallback.notifyStartSpeech(this);
            }
        };
        // The dialog gets the topic id and the same comment parameters that the other comment
        // screens use.
        CommentActions.showWriteDialog(new CommentWriteParam(getTopicId(), buildCommentParam()), getSupportFragmentManager(), commentListener);
    }

    /**
     * Introductions longer than 40 characters are cut: 50 characters become the first 40 plus
     * "..."; 40 or fewer are kept; with no meta or an empty introduction the default share text
     * resource is used.
     */
    public final String getShareText() {
        String shareText = "";
        if (isTopicMetaPresent() && !TextUtils.isEmpty(mTopicUnit.getMeta().getIntroduction())) {
            shareText = mTopicUnit.getMeta().getIntroduction();
            shareText = shareText.length() > 40 ? shareText.substring(0, 40) + "..." : shareText;
        } else {
            shareText = this.getResources().getString(R
                    .string.share_text_from_default);
        }
        return shareText;
    }

    /**
     * The list has either one element, the thumbnail, or none when no thumbnail is known.
     */
    public final ArrayList<String> getShareImageUrls() {
        ArrayList<String> shareImgUrls = new ArrayList<String>();
        String forShre = this.getThumbnailUrl();
        if (!TextUtils.isEmpty(forShre)) {
            shareImgUrls.add(forShre);
        }
        return shareImgUrls;
    }

    /**
     * Before the topic loads the title passed in is "", and the value is then run through
     * StringUtil2.defaultIfEmpty with "" as the fallback.
     */
    public final String getShareTitle() {
        String shareTitle = "";
        if (isTopicMetaPresent()) {
            shareTitle = mTopicUnit.getMeta().getShareTitle();
        }
        return StringUtil2.defaultIfEmpty(shareTitle, "");
    }

    public final String getShareUrl() {
        String shareUrl = "";
        if (isTopicMetaPresent()) {
            shareUrl = mTopicUnit.getMeta().getShareUrl();
        }
        return shareUrl;
    }

    @Override
    public void onWriteCommentClick() {
        this.writeComment();
    }

    /**
     * The meta static id, or "" before load; it serves as the follow id key, the statistics id,
     * the comment staID and the module channel id.
     */
    public final String getTopicId() {
        String topicId = "";
        if (isTopicMetaPresent()) {
            topicId = mTopicUnit.getMeta().getStaticId();
        }
        return topicId;
    }

    /**
     * The meta thumbnail set in loadComplete if one exists, otherwise the intent extra, otherwise
     * "".
     */
    public final String getThumbnailUrl() {
        if (!TextUtils.isEmpty(this.mThumbnail)) {
            return this.mThumbnail;
        } else {
            return "";
        }
    }

    public final String getTopicTitle() {
        String topicTitle = "";
        if (isTopicMetaPresent()) {
            topicTitle = mTopicUnit.getMeta().getTitle();
        }
        return topicTitle;
    }

    /**
     * Opens the reply thread of one comment. The parameters carry the replies cached in this
     * session for that comment id, null if there are none, and the fragment is kept in a field so
     * the keyboard listener can forward window changes to it while it is added.
     */
    public final void showCommentDetail(CommentNewItemBean commentHeadData) {
        if (mAdapter == null || commentHeadData == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        CommentParamBean paramBean = buildCommentParam();
        ArrayList<CommentNewItemBean> tmpComments = getCommentsById(commentHeadData.getComment_id());
        paramBean.setNewComments(tmpComments);
        mCommentDetailFragment = CommentDetailFragment.newInstance(null, paramBean, 1.0F, commentHeadData, "");
        mCommentDetailFragment.show(getSupportFragmentManager(), "comment");
    }

    /**
     * A null subject, null data or empty data counts as empty, and so does a missing adapter, so
     * every section builder adds nothing in those cases.
     */
    public final boolean isSubjectsEmpty(NewTopicSubjects topicSubjects) {
        if (topicSubjects == null || this.mAdapter == null) {
            return true;
        }
        List<NewTopicData> items = topicSubjects.getData();
        return items == null || items.isEmpty();
    }

    /**
     * Idempotent: it does nothing unless the background is currently shown.
     */
    public final void hideTopBarBackground() {
        if (!topBarShown) return;
        updateTopBarStyle(false);
        topBarShown = false;
    }

    /**
     * Must run before setAdapter in initViews; the adapter gets this activity as its comment and
     * click callbacks.
     */
    public final void initRecyclerView() {
        mAdapter = new ModuleRecyclerAdapter(getLifecycle());
        mAdapter.setCommentItemCallback(this);
        mAdapter.setClickEventListener(this);
    }

    /**
     * Opens the comment popup for a long-pressed comment; the position flag is ignored and null
     * items are ignored.
     */
    @Override
    public void onCommentLongClick(View anchor, CommentNewItemBean itemBean, boolean parent, boolean position) {
        if (itemBean == null) {
            return;
        }
        mCommentPopup.show(anchor, itemBean, true, parent);
    }

    /**
     * Only direction code 2 from the fling detector is handled, as a back press.
     */
    @Override
    public void onFling(int direction) {
        if (direction == 2) {
            onBackPressed();
        }
    }

    /**
     * Rebuilds the whole list from a loaded topic. Ads are collected before the header and the
     * sections are built because both read them. The adapter is cleared and the counters reset so
     * that a pull-to-refresh does not duplicate items. The title item is always index 0, which the
     * top bar checks depend on, and comments are requested only at the end, once the comment
     * module and header positions exist.
     */
    @Override
    public void loadComplete(DataRequest<?, ?, NewTopicResult> request) {

        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        this.mTopicUnit = request.getResult().getTopicUnit();

        // meta is used without a null check; postExecut replaces results without meta with null.
        final NewTopicMeta meta = this.mTopicUnit.getMeta();
        if (!TextUtils.isEmpty(meta.getThumbnail())) {
            this.mThumbnail = meta.getThumbnail();
        }

        final ArrayList<NewTopicSubjects> topicSubjectses = this.mTopicUnit.getBody();
        // Any online value other than "1" shows the offline alert and continues as a failure, with
        // no list built.
        if (!TextUtils.equals("1", meta.getOnline())) {
            showOfflineAlert();
            loadFail(request);
            return;
        }
        if (meta.isCloseComment()) {
            this.mBottomToolbar.closeComment();
        }
        // Reported only once per activity, see mStatisticReported.
        reportPageStatistic();

        recordReadingHistory(mTopicId, mTopicUnit.getMeta().getTitle());

        // Cleared so that addModuleTitle records the first title of this build, not one from a
        // previous load.
        mFirstModuleTitleData = null;
        collectAdChannels(meta);
        loadModuleList();
        IfengNewsApp.getInstance().getReadManager().markRead(getTopicId());
        AdRequestManager.getInstance().onTopicLoaded(this.getTopicId());
        mLoadStateView.showContent();
        moduleIndex = 0;
        // Cleared after loadModuleList and before any item is added, so the list holds only this
        // load's items.
        mAdapter.clear();
        mRecyclerView.stopRefresh();
        initTopicHeader(meta);

        if (mTopicHeader != null) {
            // 7dp gap under the top bar; the simple header also needs the status bar height on top
            // of it.
            int offset = DensityUtil.dpToPx(7.0F);
            // 简单头部时标题需要额外让出状态栏高度
            int titleTop = mTopicHeader.isSimpleHeader() ? offset + ScreenUtil.getStatusBarHeight(this) : offset;
            mTopTitleData = new TopicTitleData(meta, titleTop);
            mAdapter.addItem(new ItemData<>(mTopTitleData));
        }
        updateTopBarStyle(false);

        // The slide module is skipped for topics with video.
        if (!ViewUtils.hasVideo(meta)) {
            addSlideModule(meta);
        }

        // Load-more entries from an earlier load are dropped so that their items cannot be
        // expanded into the new list.
        mPendingSubjects.clear();
        for (int i = 0; i < topicSubjectses.size(); i++) {
            NewTopicSubjects item = topicSubjectses.get(i);
            // The big-image ad goes right before the third subject, once, unless that subject is
            // the comment module; with fewer than three subjects it is never added.
            if (bigImageAd != null && (i == 2 && !TextUtils.equals("comment", topicSubjectses.get(2).getType()))) {
                bigImageAd.copyAdsLink();
                bigImageAd.setLineViewType("top_bold_bottom_thin");
                mAdapter.addItem(new ItemData<>(bigImageAd));
            }

            // Types not listed here add nothing.
            switch (item.getType()) {
                case "column":
                    addSubjectSections(item);
                    break;
                case "point":
                    addViewPointSection(item);
                    break;
                case "review":
                    addReviewSection(item);
                    break;
                case "secondnav":
                    addSecondNavSection(item);
                    break;
                case "comment":
                    // The slide ad sits directly above the comment module title. An empty comment
                    // subject gets an extra 10dp offset on its title.
                    addSlideAd();
                    List<NewTopicData> tmpData = item.getData();
                    int dpEmpY = ((tmpData == null || tmpData.isEmpty()) ? DensityUtil
                            .dpToPx(10.0F) : 0);
                    mCommentModuleTitle = item.getTitle();
                    addModuleTitle(mCommentModuleTitle, dpEmpY, item
                            .getShoulderAd());
                    break;
                default:
                    break;
            }
        }
        //缓存底部广告数据
        cacheBottomBannerMeta(meta);
        // The write entry is hidden in initViews and by the offline alert, and shown only after a
        // successful build.
        mWriteCommentView.setVisibility(View.VISIBLE);

        //处理导航栏最后的数据初始化
        updateNavigationTabs();

        // Removing first keeps repeated loads from stacking the same listener.
        this.mRecyclerView.removeOnScrollListener(scrollListener);
        this.mRecyclerView.addOnScrollListener(scrollListener);
        // The first comment page always uses the current sort.
        this.requestComments(1, mSortType);
    }

    /**
     * A 10dp spacer separates the second-nav block from a slide module when one was added; unlike
     * the other sections it gets no module title.
     */
    public final void addSecondNavSection(NewTopicSubjects item) {
        if (isSubjectsEmpty(item)) {
            return;
        }
        if (item.getData() != null) {
            if (hasSlideModule) {
                mAdapter.addItem(new ItemData<>(new SpaceParam(DensityUtil.dpToPx(10.0F))));
            }
            mAdapter.addItem(new ItemData<>(new TopicViewSecondNavData(item)));
        }
    }

    /**
     * Stops the pull-refresh animation and shows the retry state; the bar style switches to the
     * background version so the back button stays visible over the empty page.
     */
    @Override
    public void loadFail(DataRequest<?, ?, NewTopicResult> request) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        this.mRecyclerView.stopRefresh();
        this.mLoadStateView.showRetry();
        updateTopBarStyle(true);
    }

    /**
     * The header helper and its list decoration are made once per activity; later loads only bind
     * the new meta, the banner ad and the channel.
     */
    public final void initTopicHeader(NewTopicMeta meta) {
        if (mTopicHeader == null) {
            mTopicHeader = new TopicHeaderHelper(this);
            mRecyclerView.addDecoration(mTopicHeader.getDecoration());
        }
        mTopicHeader.bind(meta, bannerAd, mChannel);
    }

    /**
     * Only metas that carry a bottom banner are cached; otherwise an earlier cached meta is kept.
     */
    public final void cacheBottomBannerMeta(NewTopicMeta meta) {

        if (meta != null && meta.getAdData() != null && meta.getAdData().getBottomBannerAd() != null) {
            pendingBottomAdMeta = meta;
        }
    }

    /**
     * Called after the first comment page so that the banner lands below the comments. The meta is
     * null or a cached one that has ad data, so getAdData is not null-checked here.
     */
    public final void addBottomBannerAd(NewTopicMeta meta) {

        if (meta == null) return;

        final ChannelItemBean bottomBannerAd = meta.getAdData().getBottomBannerAd();

        if (bottomBannerAd != null) {
            bottomBannerAd.copyAdsLink();
            // The ad is forced into the "banner" view style whatever style it arrived with.
            bottomBannerAd.getStyle().setView("banner");
            bottomBannerAd.setLineViewType("top_has_bold");
            mAdapter.addItem(new ItemData<>(bottomBannerAd));
        }
    }

    /**
     * Builds the page statistic once. The ref depends on the intent action: VIEW links use
     * "outside" when no ref came in, push opens are also recorded as visits, and other opens use
     * the channel extra's id when one is present.
     */
    public final void reportPageStatistic() {
        if (mStatisticReported) {
            return;
        }
        mStatisticReported = true;

        Intent intent = getIntent();
        String intentAction = intent.getAction() != null ? intent.getAction()
                : "";
        String id = this.getTopicId();
        String tag = intentStatisticBean.getTag();
        String rNum = intentStatisticBean.getRnum();
        String ref = intentStatisticBean.getRef();
        switch (intentAction) {
            case "android.intent.action.VIEW":// 外链
                ref = TextUtils.isEmpty(ref) ? "outside" : ref;
                break;
            case "action.com.ifeng.news2.push":// push
                IfengNewsApp.getInstance().getVisitRecorder().record(id);
                break;
            default:
                Channel channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
                ref = (channel == null) ? ref : channel.getId();
                break;
        }

        // Example: tag "a" and rnum "3" give "a_3"; if either is empty the rnum is sent as it is.
        // A non-empty tag is encoded before it is sent.
        String rNumWithTag = TextUtils.isEmpty(rNum) || TextUtils.isEmpty(tag) ? rNum
                : tag + "_" + rNum;
        String tagEncode = TextUtils.isEmpty(tag) ? tag : EncodeUtil
                .encode(tag);
        pageStatisticBean.setId(id);
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.topic.toString());
        pageStatisticBean.setTag(tagEncode);
        pageStatisticBean.setRnum(rNumWithTag);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * All three slots are cleared first, so ads from an earlier load do not remain. Ads with no
     * style or an empty view are skipped, and a later ad with the same view replaces an earlier
     * one.
     */
    public final void collectAdChannels(NewTopicMeta meta) {
        bannerAd = null;
        bigImageAd = null;
        slideImageAd = null;
        if (meta == null || meta.getAd() == null) return;
        List<ChannelItemBean> ads = meta.getAd();
        for (int i = 0; i < ads.size(); i++) {
            ChannelItemBean item = ads.get(i);
            if (item != null && item.getStyle() != null && !TextUtils.isEmpty(item.getStyle().getView())) {
                final String view = item.getStyle().getView();
                if (TextUtils.equals(view, "slideimg")) {
                    slideImageAd = item;
                } else if (TextUtils.equals(view, "bannerimg")) {
                    bannerAd = item;
                } else if (TextUtils.equals(view, "bigimg")) {
                    bigImageAd = item;
                }
            }
        }

    }

    /**
     * Builds the views once, from onCreate. The adapter is created before setAdapter, and the
     * keyboard listener is installed last, after the views it scrolls exist.
     */
    public final void initViews() {
        mCommentPopup = new CommentPopup(this);
        mCommentPopup.setOnMenuClickListener(this);

        // The layout manager recycles its children when the list is detached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);

        initRecyclerView();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        // No item animator is set, so inserts and removals show without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setListViewListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mLoadStateView = findViewById(R.id.load_state_view);
        // Retry reloads the whole topic with the same request as onCreate.
        mLoadStateView.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry(View v) {
                TopicDetailActivity.this.loadTopicPage();
            }
        });
        mLoadStateView.setOnFlingListener(this);

        // The layout's comment module view stays hidden; comments are rendered as items inside the
        // list instead.
        findViewById(R.id.detail_comment_module).setVisibility(View.GONE);

        mBackButton = (ImageView) findViewById(R.id.topic_back);
        mBottomToolbar = findViewById(R.id.detail_tabbar);
        mCollectionButton = mBottomToolbar.findViewById(R.id.bottom_collection);
        mCollectionButton.setVisibility(View.GONE);
        mFollowButton = (ImageView) findViewById(R.id.iv_topic_follow);
        mCommentNumView = mBottomToolbar.findViewById(R.id.comment_num);
        mCommentIcon = mBottomToolbar.findViewById(R.id.iv_comment);
        mCommentNumWrapper = findViewById(R.id.comment_num_wraper);
        mTopPlaceHolder = findViewById(R.id.top_place_holder);
        mBackKeyPlaceHolder = findViewById(R.id.backKeyPlaceHolder);
        mCommentNumView.setOnClickListener(this);
        mCommentNumWrapper.setOnClickListener(this);
        mBottomLine = findViewById(R.id.bottom_line);
        mMenuLayout = findViewById(R.id.menu_layout);

        // The tab strip spaces its tabs 26dp apart; mTabSelectListener handles its clicks.
        mRecyclerViewTab = findViewById(R.id.auto_scroll_recyclerview);
        mRecyclerViewTab.setItemSpace(DensityUtil.dpToPx(26.0F));
        mRecyclerViewTab.setScrollSpeed(0.8f);
        mRecyclerViewTab.setInterpolator(2);

        mTabAdapter = new TopicTabRecycleAdapter();
        mTabAdapter.setOnTabClickListener(mTabSelectListener);
        mRecyclerViewTab.setAdapter(mTabAdapter);

        // Starts in the transparent style (white back icon) until scrolling or a failure changes
        // it.
        updateTopBarStyle(false);
        mBackButton.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);

        // The top placeholder is sized to the status bar height.
        ViewGroup.LayoutParams layoutParams = mTopPlaceHolder.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(TopicDetailActivity.this);
        mTopPlaceHolder.setLayoutParams(layoutParams);

        // Hidden until loadComplete succeeds.
        mWriteCommentView = (TextView) findViewById(R.id.bottom_writer_comment);
        mWriteCommentView.setVisibility(View.GONE);
        mWriteCommentView.setOnClickListener(this);

        mShareView = mBottomToolbar.findViewById(R.id.bottom_share);
        mShareView.setOnClickListener(this);

        setupKeyboardListener();
    }

    /**
     * Adds the module title, then one TopicViewPointData item carrying the document id; empty
     * sections add nothing.
     */
    public final void addViewPointSection(NewTopicSubjects item) {
        if (isSubjectsEmpty(item)) {

            return;
        }

        this.addModuleTitle(item.getTitle(), 0, item
                .getShoulderAd());
        final TopicViewPointData viewPointdata = new TopicViewPointData(getDocumentId(), item);
        mAdapter.addItem(new ItemData<>(viewPointdata));
    }

    /**
     * pageNo is reset before the base class parses its part of the intent.
     */
    @Override
    public void parseIntent() {
        pageNo = 0;
        super.parseIntent();
        mThumbnail = (String) getExtra("extra.com.ifeng.news2.thumbnail");
        mTopicId = (String) getExtra("extra.com.ifeng.news2.url");
        mArticleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        mFromShare = (boolean) getExtra("extra.com.ifeng.news2.from_share_to_comment", false);
        mSubjectTitle = (String) getExtra("extra.com.ifeng.news2.queryString");
        String action = this.getIntent().getAction();
        // For VIEW intents the topic address is the URL-decoded last path segment. Any exception,
        // including a missing URI, keeps the extra value, or "" if that was null. Such a launch
        // also clears the app's normal-launch flag.
        if ("android.intent.action.VIEW".equals(action)) {
            Uri uri = this.getIntent().getData();
            try {
                this.mTopicId = URLDecoder.decode(uri.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
                if (this.mTopicId == null) {
                    this.mTopicId = "";
                }
            }
            IfengNewsApp.isLaunchedNormally = false;
        }
        // Push opens set the app-wide launched-from-push flag.
        if ("action.com.ifeng.news2.push".equals(action)) {
            IfengNewsApp.isLaunchedFromPush = true;
        }
        // Topic items built on this channel do not offer negative feedback.
        mChannel.setShowNegativeFeedback(false);
    }

    /**
     * Repeated fast taps are ignored; otherwise the popup is shown at the menu view.
     */
    @Override
    public void onCommentMenuClick(View view, boolean onClick) {
        if (ClickGuard.isFastClick()) return;
        mCommentPopup.showAt(view);
    }

    /**
     * Guards all the meta getters below.
     */
    public final boolean isTopicMetaPresent() {
        return mTopicUnit != null && mTopicUnit.getMeta() != null;
    }

    /**
     * An activity helper may consume the press. Otherwise, when the intent was a redirect action
     * or carried the redirect-home extra and the ref is "push", the home screen is opened before
     * this page finishes.
     */
    @Override
    public void onBackPressed() {
        ActivityHelper helper = activityManager;
        if (helper != null && helper.handleBackPressed()) return;
        boolean flag = false;
        String referType = intentStatisticBean.getRef();
        Intent intent = getIntent();
        if (ExitFlags.isRedirectAction(intent.getAction())
                || intent.getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)) {
            flag = true;
        }
        if (flag && TextUtils.equals("push", referType)) {
            IntentRouter.backToHome(this, intent, null);
        }
        finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Pull-to-refresh reloads the topic; loadComplete clears and rebuilds the list.
     */
    @Override
    public void onRefresh() {
        loadTopicPage();
    }

    /**
     * Example: id "a?b=1" with query "t=2" gives "a?b=1&t=2"; id "a" gives "a?t=2"; with no query
     * the id is used alone. The URL goes through UrlUtil.buildUrl and is loaded network-first,
     * with this activity as the callback.
     */
    public final void loadTopicPage() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        StringBuilder sb = new StringBuilder(mTopicId);
        if (!TextUtils.isEmpty(mSubjectTitle)) {
            if (mTopicId.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append(mSubjectTitle);
        }
        final DataRequest req = new DataRequest<>(
                UrlUtil.buildUrl(sb.toString()), this,
                NewTopicResult.class, BeanParsers.newTopicResultParser(), DataRequest.LOAD_NETWORK_FIRST);
        IfengNewsApp.getRequestQueue().addRequest(req);
    }

    /**
     * When the adapter is empty the module counter starts again, so the first title is module 1.
     * The first title of a build records its own index: with the title at 0 and a slide at 1, the
     * first module title is index 2.
     */
    public final void addModuleTitle(String title, int offSet, ChannelItemBean shoulderAd) {
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getItemCount() == 0) {

            moduleIndex = 0;
        }
        moduleIndex++;
        // The shoulder ad's links are prepared before the title item that shows it.
        if (shoulderAd != null) {
            shoulderAd.copyAdsLink();
        }

        TopicModuleTitleData moduleTitle = new TopicModuleTitleData(title, moduleIndex, offSet, shoulderAd);
        if (mFirstModuleTitleData == null) {
            mFirstModuleTitleData = moduleTitle;
            firstModulePosition = mAdapter.getItemCount();
        }
        mAdapter.addItem(new ItemData<>(moduleTitle));
    }

    public final void addSlideModule(NewTopicMeta meta) {
        // A missing or empty slide list clears hasSlideModule, so later sections do not shift
        // positions or add spacers.
        if (meta == null || meta.getSlide() == null || meta.getSlide().isEmpty()) {
            hasSlideModule = false;
            return;
        }
        List topicSlideItems = meta.getSlide();
        TopicSlideData topicSlideData = new TopicSlideData(topicSlideItems, "0");
        mAdapter.addItem(new ItemData<>(topicSlideData));
        hasSlideModule = true;
    }

    /**
     * Builds the TopicReviewSingleData rows with first/last flags. When the section is folded and
     * has more than four rows, only rows 0-3 go in, row 3 shows the fold control, and an
     * EmptyData(79) item marks the cut. Example: six rows put rows 0-3 and the marker in;
     * expansion later adds rows 4 and 5.
     */
    public final void addReviewSection(NewTopicSubjects item) {
        if (isSubjectsEmpty(item)) {
            return;
        }
        this.addModuleTitle(item.getTitle(), DensityUtil.dpToPx(18.0F), item.getShoulderAd());
        List<NewTopicData> data = item.getData();
        final boolean fold = item.getIsFold();
        if (data != null) {
            int size = data.size();
            // Cleared for each such section, so only the last one built can be expanded.
            this.mReviewList.clear();
            for (int i = 0; i < size; i++) {
                NewTopicData singleData = data.get(i);
                TopicReviewSingleData topicReviewSingleData = new TopicReviewSingleData(getTopicId(), singleData, i == 0, i == size - 1);
                this.mReviewList.add(topicReviewSingleData);
            }

            if (fold) {
                if (this.mReviewList.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        TopicReviewSingleData topicReviewSingleData = this.mReviewList.get(i);
                        if (i == 3) {
                            topicReviewSingleData.setFold(true);
                            this.mAdapter.addItem(new ItemData<>(topicReviewSingleData));
                        } else {
                            this.mAdapter.addItem(new ItemData<>(topicReviewSingleData));
                        }
                    }
                    this.mAdapter.addItem(new ItemData<>(new EmptyData(79)));
                } else {
                    this.addReviewItems();
                }
            } else {
                this.addReviewItems();
            }
        }
    }

    /**
     * Adds every held row in order; used when no fold applies.
     */
    public final void addReviewItems() {
        if (this.mReviewList.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.mReviewList.size(); i++) {
            this.mAdapter.addItem(new ItemData<>(this.mReviewList.get(i)));
        }
    }

    /**
     * Each child becomes a module title plus its items. The first child's title carries the
     * subject's shoulder ad, and a child with showNum items shown out of more gets a load-more
     * item after them.
     */
    public final void addSubjectSections(NewTopicSubjects subject) {
        if (isSubjectsEmpty(subject)) {
            return;
        }

        List<NewTopicData> subjectChildren = subject.getData();

        if (subjectChildren != null) {
            for (int i = 0; i < subjectChildren.size(); i++) {
                NewTopicData data = subjectChildren.get(i);
                if (data == null) {
                    continue;
                }

                // Children without items are not checked for; items must be non-null here.
                int showNum = data.getShowNum();
                String title = data.getTitle();
                List<ChannelItemBean> items = data.getItems();

                // Computed before addModuleTitle increments moduleIndex, plus one when a slide
                // exists. Example: moduleIndex 2 and no slide give "2_0", "2_1" and so on, then
                // this title becomes module 3.
                setStatisticPositions(items, hasSlideModule ? moduleIndex + 1 : moduleIndex);

                if (i == 0) {
                    this.addModuleTitle(data.getTitle(), 0, subject.getShoulderAd());
                } else {
                    this.addModuleTitle(data.getTitle(), 0, null);
                }

                for (int j = 0; j < items.size(); j++) {
                    ChannelItemBean item = items.get(j);

                    item.copyAdsLink();

                    if (item.getLink() != null && !TextUtils.isEmpty(getDocumentId())) {
                        item.getLink().setmSubjectId(getDocumentId());
                    }

                    // Only the first item of a child changes from "both_has_bold" to
                    // "bottom_has_bold".
                    if (j == 0 && TextUtils.equals(item.getLineViewType(), "both_has_bold")) {
                        item.setLineViewType("bottom_has_bold");
                    }
                    mAdapter.addItem(new ItemData<>(item));
                    // Example: showNum 3 with 5 items adds items 0-2, then a "topicloadmore" item
                    // titled with the child title, records the child in mPendingSubjects, and
                    // stops. A showNum of 0, or one of at least the item count, adds all items.
                    if (showNum > 0 && j == (showNum - 1) && showNum < items.size()) {
                        this.mPendingSubjects.put(title, data);
                        ChannelItemBean more = new ChannelItemBean();
                        more.setTitle(title);
                        ChannelStyle style = new ChannelStyle();
                        style.setView("topicloadmore");
                        more.setStyle(style);
                        if (more.getLink() != null && !TextUtils.isEmpty(getDocumentId())) {
                            more.getLink().setmSubjectId(getDocumentId());
                        }
                        mAdapter.addItem(new ItemData<>(more));

                        break;
                    }
                }
            }
        }
    }

    /**
     * Ignores null events and events without a type. After either expansion the comment position
     * is recomputed, because rows were inserted above it.
     */
    @Override
    public void onClickEvent(final ClickEventListener.ClickEvent event) {
        if (event == null || TextUtils.isEmpty(event.type)) return;
        switch (event.type) {
            case "topic_review_check_more_button_click":
                expandReviewList();
                //展开更多回顾，评论的位置要往下顺延
                updateCommentPosition();
                break;
            case "load_more_comment_button_click":
                // Next page: after page 1 the next request is page 3, after page 3 it is page 4,
                // each one more than the last page loaded.
                int commentSort = mCommentSortType == 1 ? mCommentSortType + 2 : mCommentSortType + 1;
                requestComments(commentSort, mSortType);
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.readmore_comment.toString())
                        .addId(getTopicId()).builder().runStatistics();
                break;
            case "topic_news_check_more_button_click":
                expandSubjectItems(event.position, event.data);
                //点击展开更多子专题，评论往下顺延
                updateCommentPosition();
                break;
            default:
                break;
        }
    }

    /**
     * Unfolds the folded section. The marker's index must be positive and more than four rows must
     * be held. Row 3 loses its fold flag and is refreshed at marker-1; the marker is removed and
     * rows 4 onward go in at its old index in order. Example: a marker at 20 puts rows 4 and 5 at
     * 20 and 21.
     */
    public final void expandReviewList() {
        final int position = findReviewMorePosition();
        if (position <= 0 || mReviewList.size() <= 4) return;
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.huigu)
                .addId(getTopicId())
                .addPty(StatisticUtil.StatisticPageType.topic.toString())
                .start();
        int tmp = position;
        TopicReviewSingleData singleData = this.mReviewList.get(3);
        singleData.setFold(false);
        this.mAdapter.notifyItemChanged(tmp - 1);
        this.mAdapter.removeItem(tmp);
        for (int i = 4; i < this.mReviewList.size(); i++) {
            ItemData<TopicReviewSingleData> item = new ItemData<>(this.mReviewList.get(i));
            this.mAdapter.insertItem(item, tmp);
            tmp++;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the EmptyData(79) marker. 0 means not found, which the caller treats like index 0,
     * since index 0 is always the title item.
     */
    public final int findReviewMorePosition() {
        List<ItemData> list = mAdapter.getItems();
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            ItemData item = list.get(i);
            if (item != null && item.getItemAdapterType() == 79 && item.getData() instanceof EmptyData) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Replaces the load-more item at pos with the rest of its child's items, from index showNum
     * on. The entry is removed from mPendingSubjects first, so a second tap finds nothing and adds
     * no duplicates. Null items are skipped.
     */
    public final void expandSubjectItems(int pos, ItemData itemData) {
        ChannelItemBean item = BeanUtil.asChannelItem(itemData);
        if (pos >= mAdapter.getItemCount() || item == null) {
            return;
        }
        final String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        NewTopicData data = this.mPendingSubjects.get(title);
        if (data == null) {
            return;
        }

        this.mPendingSubjects.remove(title);
        List<ChannelItemBean> items = data.getItems();
        int showNum = data.getShowNum();

        // The load-more item is removed before the new items go in at its index, so they follow
        // the already shown ones.
        this.mAdapter.removeItems(pos, 1);

        List<ItemData> datas = new ArrayList<>();
        for (int i = showNum; i < items.size(); i++) {
            ChannelItemBean itemBean = items.get(i);
            if (itemBean != null) {

                itemBean.copyAdsLink();

                if (itemBean.getLink() != null && !TextUtils.isEmpty(getDocumentId())) {
                    itemBean.getLink().setmSubjectId(getDocumentId());
                }
                datas.add(new ItemData<>(itemBean));
            }
        }
        if (!datas.isEmpty()) {
            mAdapter.insertItems(pos, datas);
        }
    }

    /**
     * Called on every scroll step and on idle: bar background, tab strip visibility and fade alpha
     * are all recomputed from the current positions.
     */
    public final void refreshTopBar() {
        //标题和导航栏出现阴影
        if (isTopTitleVisible()) {
            showTopBarBackground();
        } else {
            hideTopBarBackground();
        }

        // The strip only switches between VISIBLE and INVISIBLE, so it keeps its space; if it was
        // set GONE it is not touched.
        if (isModuleTitleVisible()) {
            if (mRecyclerViewTab != null && mRecyclerViewTab.getVisibility() == View.INVISIBLE) {
                mRecyclerViewTab.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRecyclerViewTab != null && mRecyclerViewTab.getVisibility() == View.VISIBLE) {
                mRecyclerViewTab.setVisibility(View.INVISIBLE);
            }
        }

        updateTopBarAlpha();
    }

    /**
     * True once the first visible item is past the first module title; at or before it, true only
     * when the title's measured top is non-zero and under TOP_TITLE_THRESHOLD. A top of exactly 0
     * counts as not visible.
     */
    public final boolean isModuleTitleVisible() {
        if (mFirstModuleTitleData == null) return false;
        if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > firstModulePosition) {
            return true;
        } else {
            final float top = mFirstModuleTitleData != null ? mFirstModuleTitleData
                    .getItemTop() : 0;
            return top != 0 && top < TOP_TITLE_THRESHOLD;
        }
    }

    /**
     * Same rule as isModuleTitleVisible, with the title at adapter index 1 as the fixed cutoff.
     */
    public final boolean isTopTitleVisible() {
        if (mTopTitleData == null) {
            return false;
        } else if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 1) {
            return true;
        } else {
            final float top = mTopTitleData != null ? mTopTitleData
                    .getItemTop() : 0;
            return top != 0 && top < TOP_TITLE_THRESHOLD;
        }
    }

    /**
     * Idempotent counterpart of hideTopBarBackground.
     */
    public final void showTopBarBackground() {
        if (topBarShown)
            return;
        updateTopBarStyle(true);
        topBarShown = true;
    }

    /**
     * The base loader uses this view for its loading, content and retry states.
     */
    @Override
    public LoadableView getStateView() {
        return mLoadStateView;
    }

    /**
     * If the strip already shows this tab, it only re-enables scroll-based selection. Otherwise
     * tab clicks are kept from scrolling the list while the strip is moved and the tab selected.
     */
    public final void selectNavigationTab(int position) {
        if (mRecyclerViewTab.getCurrentTab() == position) {
            mTabSelected = true;
        } else {
            mScrollByTabClick = false;
            mRecyclerViewTab.scrollToTab(position);
            mTabAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Builds one type-6 tab per module title with text, in list order, including the comment
     * module title. It runs after all sections are built and before comments load. With no titles
     * at all, the whole menu layout and its bottom line are hidden.
     */
    public final void updateNavigationTabs() {
        if (mAdapter == null) {
            return;
        }
        mScrollByTabClick = false;
        List<TabItem> tabs = new ArrayList<>();
        int itemCount = mAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ItemData<?> tmpData = mAdapter.getItem(i);
            if (tmpData != null) {
                BaseItemAttribute itemData = tmpData.getData();
                if (itemData instanceof TopicModuleTitleData) {
                    String title = ((TopicModuleTitleData) itemData).getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        TabItem.Builder builder = new TabItem.Builder();
                        builder.setTitle(title);
                        builder.setType(6);
                        tabs.add(builder.build());
                    }
                }
            }
        }
        if (!tabs.isEmpty()) {
            mTabAdapter.setTabs(tabs);
        } else {
            mMenuLayout.setVisibility(View.GONE);
            mBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is added when no ad with the "slideimg" view was found.
     */
    public final void addSlideAd() {
        if (slideImageAd == null) {
            return;
        }
        slideImageAd.copyAdsLink();
        slideImageAd.setLineViewType("top_bold_bottom_thin");
        mAdapter.addItem(new ItemData<>(slideImageAd));
    }

    /**
     * Inserts the comment-area header, a dividing-line item, at position. Its style code is 14
     * with a titled comment module and 12 without; it carries tagged comment parameters and the
     * current lock flag.
     */
    public final void setLoadedCommentCount(boolean showComment, int position) {
        DocDividingLineBean bean = CommentImageLoader.createDividingLine(TextUtils.isEmpty(mCommentModuleTitle) ? 12 : 14, showComment, false);
        bean.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(buildCommentParam(), false));
        bean.setLockComment(mLockComment);
        bean.setShowTopLine(true);
        ItemData<DocDividingLineBean> item = new ItemData<>(bean);
        mAdapter.insertItem(item, position);
    }

    /**
     * Writes the history row on a worker thread; the uid is sent only for logged-in users. The
     * meta is read again inside the task.
     */
    public final void recordReadingHistory(String url, String title) {
        if (mTopicUnit == null) {
            return;
        }
        WorkThreadHelper.INSTANCE.runInBackground((scope, task) -> {
            String uid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo("uid") : null;
            String deviceId = DeviceUtil2.getDeviceId(this);
            String documentId = mTopicUnit.getMeta().getDocumentId();
            ReadingHistoryDBManagerKt.Companion.getInstance()
                    .addHistory(documentId, url, title, "topic3", new Date(), deviceId, uid, intentStatisticBean.getSrc(),
                            mTopicUnit.getMeta().getThumbnail(), "", "0", "0", mSubjectTitle);
        });
    }

    /**
     * Clamps the target into the adapter range: with 10 items, 15 becomes 9 and -3 becomes 0. The
     * position is then handed to the layout manager along with the pixel offset.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (position < 0) {
            position = 0;
        }
        int lastPosition = mAdapter.getItemCount() - 1;
        if (position > lastPosition) {
            position = lastPosition;
        }
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Leaving for the user-center flow sets the pending-back statistic flag; any other exit sets
     * the plain back flag.
     */
    @Override
    public void finish() {
        if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
            StatisticUtil.backStatisticPending = true;
        } else {
            StatisticUtil.isBack = true;
        }
        super.finish();
    }

    /**
     * The instrumentation enter and exit calls bracket the click handling.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        switch (view.getId()) {
            case R.id.bottom_share:
                share();
                break;
            case R.id.bottom_writer_comment:
                writeComment();
                break;
            case R.id.comment_num:
            case R.id.comment_num_wraper:
                scrollToComment();
                break;
            case R.id.iv_topic_follow: {
                TopicHeaderHelper header = this.mTopicHeader;
                // The follow toggle gets the button in a different argument slot for the simple
                // header than for the full one, matching the slots used by updateTopBarStyle.
                if (header != null && header.isSimpleHeader()) {
                    FollowUtil.toggleFollow(this, getTopicId(), getFollowId(), "topic3",
                            StatisticUtil.StatisticPageType.topic.toString(), mFollowButton, null, true);
                    break;
                }
                FollowUtil.toggleFollow(this, getTopicId(), getFollowId(), "topic3",
                        StatisticUtil.StatisticPageType.topic.toString(), null, mFollowButton, true);
                break;
            }
            case R.id.topic_back:
                onBackPressed();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The fade baseline is restored before the views are built, so a recreated activity keeps the
     * baseline from before. The visit is recorded with the intent's topic id before the load
     * starts.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        if (bundle != null) {
            mTopInitFlag = bundle.getBoolean("topic_module_first_scroll");
            mTopMax = bundle.getFloat("topic_module_top");
        }
        setContentView(R.layout.activity_topic_detail);
        initViews();
        IfengNewsApp.getInstance().getVisitRecorder().record(mTopicId);
        loadTopicPage();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The current page type and id are set before the base onResume runs; the full rebind redraws
     * items, for example follow or read states changed elsewhere.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.topic.toString();
        StatisticUtil.currentPageId = getTopicId();
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Saves the fade baseline so that onCreate can restore it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putBoolean("topic_module_first_scroll", mTopInitFlag);
        bundle.putFloat("topic_module_top", mTopMax);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * The channel gets the topic id and the name "topic" before the adapter is bound to it; the
     * adapter's channel adapter is then handed to the base loader.
     */
    public final void loadModuleList() {
        String id = getTopicId();
        mChannel.setId(id);
        mChannel.setName("topic");
        mAdapter.initChannel(this, id, true, mChannel);
        setChannelAdapter(mAdapter.getChannelAdapter());
    }

    /**
     * Checks a finished request before loadComplete: code 0, a topic unit with meta, and a
     * non-empty body. Subjects that fail SubjectFilter are removed in place, and the result
     * becomes null when nothing valid is left.
     */
    @Override
    public void postExecut(DataRequest<?, ?, NewTopicResult> request) {
        final NewTopicResult result = request.getResult();
        if (result != null && result.getCode() == 0 && result.getTopicUnit() != null && result
                .getTopicUnit().getMeta() != null && result.getTopicUnit().getBody() != null && !result.getTopicUnit().getBody().isEmpty()) {
            final ArrayList<NewTopicSubjects> subjects = result.getTopicUnit().getBody();
            filterSubjects(subjects);
            if (subjects.isEmpty()) {
                request.setResult(null);
            }
        } else {
            request.setResult(null);
        }
    }

    /**
     * Removal goes through the iterator, as changing a list while iterating it otherwise throws
     * ConcurrentModificationException.
     */
    public void filterSubjects(@NonNull List<NewTopicSubjects> subjects) {
        for (Iterator<NewTopicSubjects> it = subjects.iterator(); it.hasNext(); ) {
            if (!SubjectFilter.isValid(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * 设置统计位置，格式为 position_index
     */
    public final void setStatisticPositions(List<ChannelItemBean> items, int position) {
        // Example: position 3 with three items sets "3_0", "3_1", "3_2"; null items are skipped
        // but still use up an index.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ChannelItemBean item = items.get(i);
            if (item != null) {
                item.setStatisticPosition(position + "_" + i);
            }
        }
    }

    /**
     * Swipe-back is always on for this page.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Loads one comment page. The first page adds the comment header, the comments, either a
     * load-more marker or a finished footer, and the bottom banner. Later pages go in before the
     * marker, and short pages remove it. Both outcomes hide a sort-change spinner if one is set.
     */
    public final void loadCommentsPage(String url) {
        DataRequest request = new DataRequest<>(url, new LoadCallback<CommentsBean>() {

            @Override
            public void loadComplete(DataRequest<?, ?, CommentsBean> req) {
                // mLoadingView is null unless a sort change set it; the spinner is hidden whether
                // or not data came back.
                ViewUtils.setVisibility(mLoadingView, View.GONE);

                CommentsBean data = req.getResult();
                if (data == null || isFinishing()) {
                    return;
                }
                // The page is read back from the request URL, so a sort change or a load-more both
                // land here with their own page.
                final String url = req.getParam().toString();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                mCommentSortType = CommentImageLoader.getPageNum(url);

                // Closed comments turn off the comment entry. On the first page the footer goes to
                // state 3, and nothing is inserted.
                if (data.isCloseComment()) {
                    mBottomToolbar.closeComment();

                    if (mCommentSortType == 1) {
                        mRecyclerView.setFooterState(3);
                    }
                    return;
                }

                mLockComment = data.isLockComment();
                mCommentTotalCount = data.getJoin_count();
                // The count text is only updated for positive totals; a total of zero leaves the
                // earlier text.
                if (mCommentTotalCount > 0) {
                    mCommentNumView.setText(DeviceUtil2.formatCount(mCommentTotalCount));
                }
                // A locked thread with no comments hides the count; otherwise it is shown, unless
                // the selected comment icon forces it hidden.
                if (mLockComment && mCommentTotalCount == 0) {
                    applyViewVisibility(mCommentNumView, View.GONE);
                } else {
                    applyViewVisibility(mCommentNumView, View.VISIBLE);
                }
                final ArrayList<CommentNewItemBean> comments = data.getComments();
                // An empty page turns off direct commenting; only a successful post turns it back
                // on.
                if (comments == null || comments.isEmpty()) {
                    mCanCommentDirect = false;
                }

                // For the first page, comments go after the last current item.
                int commentPosition = mAdapter.getItemCount();
                // 第一页评论需要先处理评论头部
                final boolean commentFold = mCommentSortType == 1;
                // The first page resets earlier comment items (sortChanged is passed along) and
                // adds the header only if the list has none; the insert index then moves past the
                // header.
                if (commentFold) {
                    CommentImageLoader.resetComments(sortChanged, mAdapter);

                    if (!CommentImageLoader.hasCommentHeader(mAdapter)) {
                        setLoadedCommentCount(mCanCommentDirect,
                                commentPosition);
                        commentPosition += 1;
                    }
                }
                if (mCanCommentDirect) {
                    // Only the size of this copy is used, to decide whether more pages may exist.
                    List<CommentNewItemBean> hots = CommentImageLoader.copyComments(data.getComments(), data.getComments().size());
                    mRecyclerView.setFooterState(3);
                    if (commentFold) {
                        List<ItemData> items = CommentActions.buildCommentItems(data, getTopicId(), StatisticUtil.StatisticPageType.topic.toString(), "", commentFold);

                        mLoadedCommentCount = items.size();
                        mAdapter.insertItems(commentPosition, items);

                        // A full first page of 10 or more adds an EmptyData(88) item at the end
                        // for loading more; a shorter one puts the footer in state 2.
                        if (hots.size() >= 10) {
                            mAdapter.insertItem(new ItemData<>(new EmptyData(88)), mAdapter.getItems().size());
                        } else {
                            mRecyclerView.setFooterState(2);
                        }
                        // The cached bottom banner goes in after the first-page comments.
                        addBottomBannerAd(pendingBottomAdMeta);
                    } else {
                        List<ItemData> items = CommentActions.buildCommentItems(data, getTopicId(), StatisticUtil.StatisticPageType.topic.toString(), "", commentFold);
                        // Later pages go in just before the EmptyData(88) item; fewer than 5
                        // comments remove that item and set footer state 2.
                        mAdapter.insertItems(findCommentFooterPosition(), items);
                        if (hots.size() < 5) {
                            removeCommentFooter();
                            mRecyclerView.setFooterState(2);
                        }
                    }
                } else {
                    // With no comments, the first page sets footer state 3; later pages remove the
                    // load-more item and set state 2.
                    if (mCommentSortType == 1) {
                        mRecyclerView.setFooterState(3);
                    } else {
                        removeCommentFooter();
                        mRecyclerView.setFooterState(2);
                    }
                }
                // Inserted items move the comment area, so its position is recomputed before any
                // jump to it.
                updateCommentPosition();
                // A share-to-comment launch jumps to the comments once, after the first successful
                // load.
                if (mFromShare) {
                    scrollToComment();
                    mFromShare = false;
                }
            }

            // A failed first page still inserts a header without comments at the end, with footer
            // state 1; failed later pages change nothing.
            @Override
            public void loadFail(DataRequest<?, ?, CommentsBean> req) {
                ViewUtils.setVisibility(mLoadingView, View.GONE);
                final String url = req.getParam().toString();
                final int sortId = CommentImageLoader.getPageNum(url);
                if (sortId == 1) {
                    setLoadedCommentCount(false, mAdapter.getItemCount());
                    mRecyclerView.setFooterState(1);
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, CommentsBean> dataRequest) {
            }

        }, CommentsBean.class, new BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK_FIRST);

        IfengNewsApp.getRequestQueue().addRequest(request);
    }

    /**
     * Adds the header view count so that the value can be compared with the list's first and last
     * visible positions.
     */
    public final void updateCommentPosition() {
        mCommentPosition = CommentActions.getCommentPosition(mAdapter.getItems()) + mRecyclerView
                .getHeaderViewsCount();
        Logger.info(TAG, "updateCommentPosition,mCommentPosition:" + mCommentPosition);
    }

    /**
     * Removes the last EmptyData(88) item, if any.
     */
    public final void removeCommentFooter() {
        int position = findCommentFooterPosition();
        if (position == -1) {
            return;
        }
        mAdapter.removeItem(position);
    }

    /**
     * Searches from the end and returns the last EmptyData(88) item's index, or -1 when there is
     * none or the list is empty.
     */
    public final int findCommentFooterPosition() {
        List<ItemData> list = mAdapter.getItems();
        if (list == null || list.isEmpty()) {
            return -1;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            ItemData item = list.get(i);
            if (item != null && item.getItemAdapterType() == 88 && item.getData() instanceof EmptyData) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The follow id from meta, or "" before load; passed to every follow toggle.
     */
    public final String getFollowId() {
        String followId = "";
        if (isTopicMetaPresent()) {
            followId = mTopicUnit.getMeta().getFollowid();
        }
        return followId;
    }

    public final String getDocumentId() {
        String documentId = "";
        if (isTopicMetaPresent()) {
            documentId = mTopicUnit.getMeta().getDocumentId();
        }
        return documentId;
    }

    public final String getCommentsUrl() {
        String commentsUrl = "";
        if (isTopicMetaPresent()) {
            commentsUrl = mTopicUnit.getMeta().getCommentsUrl();
        }
        return commentsUrl;
    }

    /**
     * The icon is selected once the first visible position reaches one before the comment
     * position: with mCommentPosition 12 that is from 11 on. The order matters: selecting happens
     * before hiding the count, and unselecting before showing it, because applyViewVisibility
     * forces GONE while the icon is selected.
     */
    public final void updateCommentIconState() {
        if (mRecyclerView != null) {
            int firstVisiblePosition = mRecyclerView.getFirstVisiblePosition();
            int commentPosition = mCommentPosition;
            if (commentPosition != -1 && firstVisiblePosition >= commentPosition - 1) {
                if (!mCommentIcon.isSelected()) {
                    mCommentIcon.setSelected(true);
                    applyViewVisibility(mCommentNumView, View.GONE);
                }
            } else if (mCommentIcon.isSelected()) {
                mCommentIcon.setSelected(false);
                applyViewVisibility(mCommentNumView, View.VISIBLE);
            }
        }
    }

    /**
     * While the comment icon is selected the view is always GONE, whatever visibility was asked
     * for.
     */
    public final void applyViewVisibility(View view, int visibility) {
        view.setVisibility(mCommentIcon.isSelected() ? View.GONE : visibility);
    }

    /**
     * Goes through shareComment, which closes the popup and calls CommentActions.reportComment.
     */
    @Override
    public void onCommentReport(final CommentNewItemBean bean, boolean floor) {
        shareComment(bean);
    }

    /**
     * The popup's current comment goes through the same path as onCommentReport.
     */
    @Override
    public void reportClick(View v) {
        shareComment(mCommentPopup.getComment());
    }

    /**
     * The comment is read before the popup is dismissed, then copied through
     * CommentImageLoader.copyComment.
     */
    @Override
    public void copyClick(View v) {
        CommentNewItemBean item = mCommentPopup.getComment();
        final CommentPopup menu = mCommentPopup;
        if (menu != null) {
            menu.dismiss();
        }
        CommentImageLoader.copyComment(this, item);
    }

    /**
     * The popup is dismissed even when a fast repeat tap or a missing adapter then stops the
     * delete.
     */
    @Override
    public void deleteClick(View v) {
        final CommentPopup menu = mCommentPopup;
        if (menu != null) {
            menu.dismiss();
        }
        if (ClickGuard.isFastClick() || this.mAdapter == null) {
            return;
        }
        final CommentNewItemBean comment = mCommentPopup.getComment();
        final CommentPopup itemMenu = mCommentPopup;
        if (itemMenu != null) {
            itemMenu.dismiss();
        }
        CommentActions.deleteComment(this, comment, mAdapter);
    }

    /**
     * Deletes from the list through CommentActions; repeated fast taps and a missing adapter are
     * ignored.
     */
    @Override
    public void onCommentDelete(CommentNewItemBean bean) {
        if (!ClickGuard.isFastClick() && mAdapter != null) {
            CommentActions.deleteComment(this, bean, mAdapter);
        }
    }

    /**
     * Without a comment in the popup a toast is shown; otherwise the comment is shared with the
     * topic's share title and URL.
     */
    @Override
    public void shareClick(View view) {
        CommentNewItemBean bean = mCommentPopup.getComment();
        if (bean == null) {
            showToast(this.getResources().getString(R.string.toast_no_funcition));
            return;
        }
        final CommentPopup menu = mCommentPopup;
        if (menu != null) {
            menu.dismiss();
        }
        ShareInfoBean shareInfo = new ShareInfoBean();
        shareInfo.setTitle(getShareTitle());
        shareInfo.setWeburl(getShareUrl());
        CommentActions.shareComment(this, bean, shareInfo, mChannel);
    }

    /**
     * The topic title is URL-encoded as UTF-8 for the report; UTF-8 is always available, so the
     * empty fallback is not expected to be used.
     */
    public final void shareComment(CommentNewItemBean item) {
        if (mCommentPopup != null) {
            mCommentPopup.dismiss();
        }
        String title = "";
        try {
            title = URLEncoder.encode(this.getTopicTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentActions.reportComment(this, item, title,
                getDocumentId());
    }

    /**
     * Finds the parent comment's item by id and opens its reply thread; a missing or non-comment
     * item does nothing.
     */
    @Override
    public void onMoreReplyClick(MoreCommentItemBean data) {
        if (ClickGuard.isFastClick() || mAdapter == null) return;
        int position = CommentActions.findCommentPosition(data.getCommentId(), mAdapter.getItems());
        if (position != -1 && position < mAdapter.getItemCount()) {
            CommentNewItemBean headerData = BeanUtil.asCommentItem(mAdapter.getItem(position));
            if (headerData == null) {
                return;
            }
            showCommentDetail(headerData);
        }
    }

    /**
     * The bottom of the reply view on screen is the y used to keep the reply target above the
     * keyboard.
     */
    @Override
    public void onReplyClick(View view, final CommentNewItemBean headerData, boolean parentReply) {
        if (ClickGuard.isFastClick()) return;
        Rect location = new Rect();
        view.getGlobalVisibleRect(location);
        replyToComment(parentReply, headerData, location.bottom);
    }

    /**
     * Opens the writer as a reply to headerData and saves the anchor y before the dialog opens, so
     * that the layout change from the keyboard can use it.
     */
    public final void replyToComment(boolean parentReply, final CommentNewItemBean headerData, final int y) {
        if (mAdapter == null || headerData == null || ViewUtils.isActivityDestroyed(this)) return;

        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
            return;
        }
        if (this.mTopicUnit == null) {
            ToastHelper.showResourceIn(this, R.string.toast_no_funcition);
            return;
        }

        mReplyAnchorY = y;

        final NormalCommentWriteFragment.CommentListener commentListener = new NormalCommentWriteFragment.CommentListener() {

            @Override
            public void onCommentPublished(CommentNewItemBean commentNewItemBean) {
                if (mAdapter != null) {
                    if (ViewUtils.isActivityDestroyed(TopicDetailActivity.this)) {
                        return;
                    }
                    Logger.info(TAG, "replyComment onNewCommentSendSuccess");
                    final List<ItemData> datas = mAdapter.getItems();
                    // 找到headerData，然后插入到其后边
                    final int replyPosition = CommentActions.insertReply(headerData, commentNewItemBean, parentReply, datas, "");
                    if (replyPosition >= 0 && replyPosition < datas.size()) {
                        if (mCache == null) {
                            mCache = new HashMap<>();
                        }
                        // Caches the reply under its parent so that a later detail view from
                        // showCommentDetail includes it.
                        CommentActions.cacheReply(mCache, headerData, commentNewItemBean);
                        mAdapter.notifyItemChanged(replyPosition);
                        mCommentNumView.setText(DeviceUtil2.formatCount(++mCommentTotalCount));

                        applyViewVisibility(mCommentNumView, View.VISIBLE);
                    }
                    // After publishing the keyboard counts as closed, so any screen shift made for
                    // it is scrolled back.
                    mKeyboardVisible = false;
                    scrollPendingOffset();
                }
            }

            // Keyboard state comes from the dialog and is what lets scrollPendingOffset run or
            // wait.
            @Override
            public void onKeyboardToggle(boolean isShown) {
                mKeyboardVisible = isShown;
            }

            @Override
            public void onDismissed() {
                mKeyboardVisible = false;
                scrollPendingOffset();
            }

            @Override
            public void onPublishResult(int result, String commentId) {
                mKeyboardVisible = false;
                scrollPendingOffset();
            }

            @Override
            public void onPauseSpeech() {
                CommentWriteCallback.notifyPauseSpeech(this);
            }

            @Override
            public void onStartSpeech() {
                CommentWriteCallback.notifyStartSpeech(this);
            }
        };

        // Same parameters as a new comment, plus the comment being replied to.
        CommentWriteParam param = new CommentWriteParam(getTopicId(), buildCommentParam());
        param.setReplyTo(headerData);
        CommentActions.showWriteDialog(param, getSupportFragmentManager(), commentListener);
    }

    /**
     * Jumps between the reading spot and the comment area. Only on its first call, in the INIT
     * state, when the comment position is inside the view (not at its top) or already scrolled
     * past, it scrolls to the top instead. After that each call flips between jumping to the
     * comments and returning to the saved spot.
     */
    public final void scrollToComment() {
        // A running fling is stopped so that it cannot move the list after the jump.
        mRecyclerView.stopScroll();
        if (!mCommentPositionLocked) {
            final boolean visibleBelowComment = mCommentPosition > mRecyclerView.getFirstVisiblePosition()
                    && mCommentPosition <= mRecyclerView.getLastVisiblePosition();
            final boolean visibleAboveComment =
                    mRecyclerView.getFirstVisiblePosition() > mCommentPosition;
            final boolean directLoad = (visibleBelowComment || visibleAboveComment)
                    && (mCommentType == CommentType.COMMENT_INIT);
            if (directLoad) {
                mSavedFirstPosition = 0;
                scrollToPositionWithOffset(0, 0);
                mCommentPositionLocked = true;
                return;
            }
        }

        mCommentPositionLocked = true;

        switch (mCommentType) {
            case COMMENT_INIT:
            case COMMENT_MOVE_LAST_POSITION:
                // Jumping to the comments switches the state so that the next tap returns; when no
                // comments exist the writer also opens.
                mCommentType = CommentType.COMMENT_MOVE_POSITION;
                if (!TextUtils.isEmpty(mCommentModuleTitle)) {
                    //滑动要根据TabBar现实与否，所有减去一个TabBar
                    int index2 = mCommentPosition - 1;
                    scrollToPositionWithOffset(index2, DensityUtil.dpToPx(41.0F));
                } else {
                    scrollToPositionWithOffset(mCommentPosition, -DensityUtil.dpToPx(10.0F));
                }
                if (!mCanCommentDirect) {
                    this.writeComment();
                }
                break;
            case COMMENT_MOVE_POSITION:
                mCommentType = CommentType.COMMENT_MOVE_LAST_POSITION;
                // Returns to the saved first position, at the pixel offset it had when saved.
                scrollToPositionWithOffset(mSavedFirstPosition, -commentMoveOffset);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the comment header's has-comment flag from whether any comment items remain in the
     * list.
     */
    public final void updateCommentDividers() {
        if (mAdapter == null) {
            return;
        }
        List datas = mAdapter.getItems();
        int commentStart = CommentActions.findDividingLinePosition(datas);
        mAdapter.updateItem(commentStart, itemData -> {
            DocDividingLineBean bean = BeanUtil.asDividingLine(itemData);
            if (bean == null) return;
            bean.setHasComment(CommentActions.hasComment(datas));
        });
    }

    /**
     * Article type falls back to the NEW_TOPIC abbreviation when the intent gave none; ids, title,
     * share and comment URLs all come from the loaded meta.
     */
    public CommentParamBean buildCommentParam() {
        return CommentParamBean.newCommentParamBean().articleId(getDocumentId()).staID(getTopicId()).articleType(!TextUtils.isEmpty(mArticleType) ? mArticleType : StatisticUtil.ArticleType.NEW_TOPIC.getAbbreviation())
                .articleUrl(mTopicId)
                .addShareUrl(getShareUrl())
                .title(getTopicTitle())
                .commentURL(getCommentsUrl())
                .channelId(getTopicId()).addRefType(intentStatisticBean.getReftype()).addDocThumbnail(getThumbnailUrl()).addPageRef(intentStatisticBean.getRef()).addRefShowType(intentStatisticBean.getShowtype()).build();
    }

    /**
     * Page and sort go into the comment URL, and the response handler reads the page back from
     * that URL.
     */
    public final void requestComments(int page, String sortType) {
        this.loadCommentsPage(CommentImageLoader.buildCommentUrl(getCommentsUrl(), "", page, sortType));
    }

    /**
     * Rebinds all items only on tablets.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtil.isPad() && mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Instrumentation sees each touch before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keyboard tracking. Each layout pass compares the visible frame bottom with the last one. If
     * the comment detail fragment is showing, it gets the new bottom. Otherwise a larger bottom
     * means the keyboard closed, so the shift is undone, and a smaller one means it opened, so the
     * reply target is moved above it. Example: a bottom going from 2000 to 1200 calls
     * scrollToKeyboardPosition with 1200.
     */
    public final void setupKeyboardListener() {
        mDecorView = getWindow().getDecorView();
        keyboardLayoutListener = () -> {
            final Rect rect = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(rect);
            final int bottom = rect.bottom;
            if (lastWindowBottom != bottom) {
                final boolean fromDetail = mCommentDetailFragment != null && mCommentDetailFragment.isAdded();
                if (fromDetail) {
                    mCommentDetailFragment.onScrollPosition(bottom);
                } else {
                    final boolean hidingKeyboard = bottom - lastWindowBottom > 0;
                    if (hidingKeyboard) {
                        scrollPendingOffset();
                    } else {
                        scrollToKeyboardPosition(mReplyAnchorY, bottom);
                    }
                }
            }
            // Updated on every pass, changed or not, so the next pass compares against the latest
            // frame.
            lastWindowBottom = bottom;
        };
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Example at 3px per dp: bottom 1200 and 110dp = 330 give a limit of 870; an anchor of 1000
     * gives a distance of 130. After 50ms the list scrolls 130; after another 50ms, if the list
     * moved only 80, the outer view scrolls the missing 50 and the pending distance becomes 50. An
     * anchor of 0 or less does nothing, and the anchor is cleared after use.
     */
    public final void scrollToKeyboardPosition(int itemTop, final int bottom) {
        if (itemTop <= 0) {
            return;
        }
        final int mBoundary = bottom - DensityUtil.dpToPx(110.0F);
        if (itemTop > mBoundary) {
            pendingScrollDistance = itemTop - mBoundary;
        } else {
            pendingScrollDistance = 0;
        }
        // Zeroed so that onScrolled counts only the movement caused by the scrollBy below.
        mScrollOffsetTotal = 0;
        mRecyclerView.stopScroll();
        mRecyclerView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                mRecyclerView.scrollBy(0, pendingScrollDistance);
                mLoadStateView.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // 列表未滚够的距离由外层视图补齐
                        if (pendingScrollDistance > mScrollOffsetTotal) {
                            mScrollDelta = pendingScrollDistance - mScrollOffsetTotal;
                            mLoadStateView.scrollBy(0, mScrollDelta);
                            // Only the outer view's part stays pending, and scrollPendingOffset
                            // later scrolls that part back; if the list covered it all, nothing
                            // stays pending.
                            pendingScrollDistance = mScrollDelta;
                        } else {
                            pendingScrollDistance = 0;
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 50L);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50L);
        mReplyAnchorY = 0;
    }

    /**
     * Waits while the keyboard is shown, then hands the pending distance to
     * CommentImageLoader.scrollBack with the outer view and clears it.
     */
    public final void scrollPendingOffset() {
        if (mKeyboardVisible) return;
        CommentImageLoader.scrollBack(pendingScrollDistance, mLoadStateView);
        pendingScrollDistance = 0;
    }

    /**
     * Shows the offline notice, hides writing, collecting and sharing, and switches the bar to the
     * background style.
     */
    public final void showOfflineAlert() {
        findViewById(R.id.offline_alert_view).setVisibility(View.VISIBLE);

        if (mWriteCommentView != null) {
            mWriteCommentView.setVisibility(View.GONE);
        }
        if (mCollectionButton != null) {
            mCollectionButton.setVisibility(View.GONE);
        }
        if (mShareView != null) {
            mShareView.setVisibility(View.GONE);
        }
        updateTopBarStyle(true);
    }

    /**
     * The dark back icon is used when the background is shown or the header is the simple one; the
     * follow state then binds to the first button slot and the status bar mode follows night mode.
     * Otherwise it uses the white icon, the second slot and a fixed status bar mode.
     */
    public final void updateTopBarStyle(boolean backgroundShown) {
        if (backgroundShown || (mTopicHeader != null && mTopicHeader.isSimpleHeader())) {
            mBackButton.setImageResource(R.drawable.gray_back);
            mFollowButton.setVisibility(View.VISIBLE);
            FollowUtil.updateFollowState(getTopicId(), mFollowButton, null);
            DeviceUtil.setStatusBarMode(this, 1, !ThemeUtil.isNightMode());
        } else {
            mBackButton.setImageResource(R.drawable.white_back);
            mFollowButton.setVisibility(View.VISIBLE);
            FollowUtil
                    .updateFollowState(getTopicId(), null, mFollowButton);
            DeviceUtil.setStatusBarMode(this, 1, false);
        }
    }

    /**
     * Sharing needs the loaded topic; the dialog gets the share URL, title, text, images and ids
     * from the meta getters and is shown full screen.
     */
    public void share() {
        if (this.mTopicUnit == null) return;

        ShareDialog dialog = new ShareDialog2(context, new ShareResultHandler(this)
            , getShareUrl(), getShareTitle(), getShareText(), getShareImageUrls(), getTopicId()
            , StatisticUtil.StatisticPageType.topic, BaseShareUtil.ArticleType.topic, null
            , mChannel, null, null, null, null
            , false, null, getDocumentId(), WeiboContentType.topic);

        dialog.setFullScreen(true);
        dialog.show(context);
    }

    /**
     * Detaches the listeners set in initViews, releases the adapter and the list, and removes the
     * exact keyboard listener instance before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        IfengNewsApp.getInstance().getActivityTracker().remove(this);
        if (mLoadStateView != null) {
            mLoadStateView.setOnRetryListener(null);
            mLoadStateView.setOnFlingListener(null);
        }
        if (mTabAdapter != null) {
            mTabAdapter.setOnTabClickListener(null);
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setListViewListener(null);
            mRecyclerView.destroy();
        }
        mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        super.onDestroy();
    }

    /**
     * Any sort change reloads from page 1 with the new sort. The passed view serves as the spinner
     * that the response hides, and sortChanged tells the first-page reset to clear the old comment
     * items.
     */
    @Override
    public void onSortTypeChanged(boolean ordered, View view) {
        sortChanged = true;
        mSortType = ordered ? "time" : "hot";
        mLoadingView = view;
        requestComments(1, mSortType);
    }

    /**
     * Nothing to do when the popup closes.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Handled by TopListener.onTop for this activity and view.
     */
    @Override
    public void onTop(View view) {
        TopListener.onTop(this, view);
    }

    /**
     * Key presses are reported to instrumentation, then handled by the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart is bracketed by instrumentation calls, like onCreate and onStart.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
