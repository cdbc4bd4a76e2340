/*
 * Shows a paged list of comments for one article or video and lets the user switch between a hot
 * sort and a newest sort. Views are built in onCreate, and the first page is then fetched with a
 * blocking OkHttp call on the AsyncTask thread pool. The parsed bean goes back through
 * ResultHandler, which renders it on the main thread. Scrolling to the end loads further pages the
 * same way, and a sort switch bumps loadGeneration so that stale appends are dropped. Popup and
 * item callbacks from the list route to CommentActions for copy, top, share, delete, report, reply
 * and detail views.
 */
package com.tortemex.news2.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.BeanUtil;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentUtils;
import unnamed.CommentWriteCallback;
import unnamed.CommentWriteParam;
import unnamed.DeviceUtil2;
import unnamed.EmptyUtils;
import unnamed.FirstPageRunnable;
import unnamed.HttpClient;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ToastManager;
import unnamed.UserManager;
import unnamed.ViewUtils;

/**
 * Works as the list adapter's item callback and as the popup's action listener, so it both
 * receives row events and handles the popup's button presses.
 */
@NBSInstrumented
public class UserCommentManagerDetailActivity extends BaseFragmentActivity implements CommentItemCallback, CommentPopup.CommentActionListener {

    public static final String TAG = UserCommentManagerDetailActivity.class.getSimpleName();
    public LoadingOrRetryView loadingView;
    public PageRecyclerView listView;
    public ModuleRecyclerAdapter adapter;
    public ResultHandler resultHandler;
    public String commentsUrl;
    public String videoId;
    public String videoTitle;
    public String videoStaticId;
    public String articleType;
    public String thumbnail;
    public LinearLayout emptyLayout;
    public Channel channel;
    public CommentPopup actionHelper;
    /**
     * Holds replies posted from this screen, filled by CommentActions.cacheNewComment and read by
     * getNewCommentsFor, so a detail dialog opened later can show them. It stays null until the
     * first reply succeeds.
     */
    public HashMap<String, ArrayList<CommentNewItemBean>> newCommentsMap;
    /**
     * Counts pages received in the current sort. fetchFirstPage resets it to 0 and raises it to 1
     * on an HTTP 200. Each later page adds one, so the next request is pageNum + 1: after the
     * first page that is 2, then 3.
     */
    public int pageNum = 0;
    /**
     * Changed on every sort switch, so page results requested in an earlier sort are dropped.
     */
    private volatile int loadGeneration = 0;
    /**
     * Set only when a first page arrives with at least one comment. The scroll listener will not
     * page until this is set.
     */
    public boolean commentsLoaded = false;
    /**
     * Chooses between the hot and the newest comment URL in both fetch methods. The tab listeners
     * flip it before they start a reload.
     */
    public boolean sortByHot = true;
    public TextView hotTab;
    public TextView newTab;
    /**
     * topLayout holds the sort tabs. It is hidden when the first page is empty. topBgView is the
     * highlight slid under the selected tab.
     */
    public RelativeLayout topLayout;
    public View topBgView;

    /**
     * Reads the intent extras before anything else uses them. commentsUrl is the base that every
     * page URL is built from, and initArticleType can replace the plain article type with one
     * taken from the link extra.
     */
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        commentsUrl = (String) getExtra("extra.com.ifeng.news2.video.comments_url");
        videoId = (String) getExtra("extra.com.ifeng.news2.video.id");
        videoTitle = (String) getExtra("extra.com.ifeng.news2.video.title");
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        videoStaticId = this.getIntent().getStringExtra("extra.com.ifeng.news2.video.static_id");
        thumbnail = this.getIntent().getStringExtra("extra.com.ifeng.news2.thumbnail");
        initArticleType();
    }

    @Override
    public void copyClick(View v) {
        CommentNewItemBean comment = actionHelper.getComment();
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        CommentUtils.copyComment(this, comment);
    }

    /**
     * Dismisses the popup first, then goes through the fast-click guard. This means a double tap
     * still closes the popup but tops the comment only once.
     */
    @Override
    public void onTop(View v) {
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        if (!ClickGuard.isFastClick() && null != adapter) {
            CommentNewItemBean comment = actionHelper.getComment();
            CommentActions.topComment(comment, adapter, commentsUrl, 0, sortByHot);
        }
    }

    @Override
    public void shareClick(View v) {
        CommentNewItemBean comment = actionHelper.getComment();
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        ShareInfoBean info = new ShareInfoBean();
        info.setTitle("");
        info.setWeburl(getShareUrl());
        CommentActions.shareComment(this, comment, info, null);
    }


    /**
     * Removal of the row from the adapter is left to CommentActions.deleteComment, which is why
     * the adapter is passed along.
     */
    @Override
    public void deleteClick(View v) {
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        if (!ClickGuard.isFastClick() && null != adapter) {
            CommentNewItemBean comment = actionHelper.getComment();
            CommentActions.deleteComment(this, comment, adapter);
        }
    }

    /**
     * Reporting from the popup and reporting from the row callback both end in reportComment,
     * which also dismisses the popup.
     */
    @Override
    public void reportClick(View v) {
        CommentNewItemBean comment = actionHelper.getComment();
        reportComment(comment);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    /**
     * The source is URL-encoded as UTF-8 before it is passed on. If the encoding fails, the
     * failure is only logged and the unencoded value is used.
     */
    public final void reportComment(CommentNewItemBean comment) {
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        String source = "";
        try {
            source = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentActions.reportComment(this, comment, source, "");
    }

    /**
     * The extra article type is the default. A non-empty rawLinkType parsed from the link extra
     * JSON overrides it. A parse exception is logged and leaves the default in place.
     */
    public final void initArticleType() {
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");

        String linkTypeStr = (String) getExtra("extra.com.ifeng.news2.link_ext");
        try {
            LinkExtraData data = JSON.parseObject(linkTypeStr, LinkExtraData.class);
            // The EmptyUtils check covers a parse that yields no object. getRawLinkType turns a
            // missing field into "", which the second check rejects, so only a real value
            // overrides.
            if (EmptyUtils.isNotEmpty(data)) {
                String extraType = data.getRawLinkType();
                if (EmptyUtils.isNotEmpty(extraType)) {
                    articleType = extraType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_comment_manager_detail);
        // The handler must exist before the background fetch starts, because fetchFirstPage posts
        // its result to it. It is created on the main thread here, so its messages are handled on
        // that thread.
        resultHandler = new ResultHandler(this);
        initViews();
        // 请求网络并显示评论列表
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                fetchFirstPage();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Wires the list, the adapter, the retry view, the sort tabs and the popup. It shows the
     * loading state until showFirstPage or a failure replaces it.
     */
    public final void initViews() {
        loadingView = findViewById(R.id.comment_manager_list_wrap);
        // Retry runs the first-page load again off the main thread through FirstPageRunnable.
        loadingView.setOnRetryListener(v -> AsyncTask.THREAD_POOL_EXECUTOR.execute(new FirstPageRunnable(UserCommentManagerDetailActivity.this)));

        listView = findViewById(R.id.comment_manager_list);
        LinearLayoutManager liner = new LinearLayoutManager(this);
        // Children are recycled when the list detaches, and item animations are turned off. Pages
        // are cleared and re-added in bulk, and an animation would play on every reload.
        liner.setRecycleChildrenOnDetach(true);
        listView.setLayoutManager(liner);
        listView.setItemAnimator(null);
        listView.setFadingEdgeLength(0);
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listView.setItemViewCacheSize(58);
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.setItemCallback(this);
        listView.addOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        loadingView.showLoading();
        emptyLayout = findViewById(R.id.comments_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        topBgView = findViewById(R.id.comment_top_bg);
        // Giving the highlight view a click listener makes it consume taps, so taps on it don't
        // reach the views beneath it.
        topBgView.setOnClickListener(v -> {
            // 点击下方蒙层不消失
            NBSActionInstrumentation.onClickEventEnter(v);
            NBSActionInstrumentation.onClickEventExit();
        });

        topLayout = findViewById(R.id.ll_top);
        hotTab = findViewById(R.id.tv_comment_hot);
        // Ignores fast repeats and taps on the tab that is already selected. Without this, a
        // reload would start with no change of sort.
        hotTab.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (ClickGuard.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (sortByHot) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            sortByHot = true;
            setTabSelected(hotTab, true);
            setTabSelected(newTab, false);
            // The reload itself starts only when the slide animation ends. See animateTopBar.
            animateSortSwitch();
            NBSActionInstrumentation.onClickEventExit();
        });
        newTab = findViewById(R.id.tv_comment_new);
        newTab.setOnClickListener((v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (ClickGuard.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!sortByHot) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            sortByHot = false;
            setTabSelected(newTab, true);
            setTabSelected(hotTab, false);
            animateSortSwitch();
            NBSActionInstrumentation.onClickEventExit();
        }));

        // One popup instance is reused for every comment. Its getComment returns whichever comment
        // it was last shown for.
        actionHelper = new CommentPopup(this);
        actionHelper.setListener(this);

    }

    /**
     * Only the text color changes. The two color resources are looked up on each call, through the
     * view's own context.
     */
    public final void setTabSelected(TextView v, boolean isSelected) {
        if (v == null) {
            return;
        }
        int selectTextColor = v.getContext().getResources().getColor(R.color.day_212223_night_CFCFD1);
        int unSelectTextColor = v.getContext().getResources().getColor(R.color.day_757575_night_84848A);
        v.setTextColor(isSelected ? selectTextColor : unSelectTextColor);

    }

    /**
     * Slides the highlight along X over 150 ms at a linear rate. When it ends, the first page is
     * fetched again for the sort that is now set.
     */
    public final void animateTopBar(float begin, float end) {
        topBgView.clearAnimation();
        final ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(topBgView, "translationX", begin, end);
        topBarAnimator.setDuration(150);
        topBarAnimator.setInterpolator(new LinearInterpolator());
        topBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The fetch is tied to the end of the animation, so the list reloads after the
            // highlight has reached its new tab.
            @Override
            public void onAnimationEnd(Animator animator) {
                // 重新请求网络，拉取新的评论列表
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        fetchFirstPage();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        topBarAnimator.start();
    }

    /**
     * Raising loadGeneration here, before the reload is scheduled, makes any page request still in
     * flight for the old sort discard its result. The width is measured at the time of the switch.
     * For a width of 200, switching to newest slides the bar from 0 to 200, and switching back
     * slides it from 200 to 0.
     */
    public final void animateSortSwitch() {
        loadGeneration++;
        int end = topBgView.getMeasuredWidth();
        if (!sortByHot) {
            animateTopBar(0, end);
        } else {
            animateTopBar(end, 0);
        }
    }

    /**
     * This is the row-level delete. It has the same guard as the popup delete but no popup to
     * dismiss.
     */
    @Override
    public void deleteClick(CommentNewItemBean bean) {
        if (!ClickGuard.isFastClick() && adapter != null) {
            CommentActions.deleteComment(this, bean, adapter);
        }
    }

    @Override
    public void reportClick(CommentNewItemBean bean, boolean hasVote) {
        reportComment(bean);
    }

    @Override
    public void onAnchorViewClick(boolean openMessageCenter, View anchorView) {

    }

    /**
     * Paging is triggered on the scroll state, not on the scroll distance. Any state change also
     * closes an open popup, so the popup never stays on screen while the list moves.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (CommentUtils.isFragmentInvalid(recyclerView)) {
                    // The list must be in state 3 before another page is requested.
                    // loadMoreComments sets 0, and appendPage sets 3 again when the result
                    // arrives, so only one page request is in flight at a time.
                    if (listView.getState() == 3 && commentsLoaded) {// 到达底部
                        loadMoreComments(pageNum + 1);
                    }
                }
            }
            if (actionHelper != null) {
                actionHelper.dismissPopup();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 加载新评论，滑到尾部自动加载下一页数据
     *
     * @param page 评论页数
     */
    public final void loadMoreComments(final int page) {
        // Switching out of state 3 here blocks further idle-scroll triggers until appendPage runs.
        listView.setState(0);
        // 请求网络
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                fetchCommentPage(page);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Loads one further page on a background thread. Like the first page, comments starts as null.
     * A non-200 response or an exception therefore sends a null bean, so loading can be retried.
     */
    public final void fetchCommentPage(int page) {
        // Captures the generation at the start of the request. The check after parsing and the
        // check in ResultHandler both compare against it.
        final int generation = loadGeneration;
        CommentsBean comments = null;
        String commentUrl;

        // Page numbers below 1 are clamped to 1 before the URL is built.
        if (sortByHot) {
            commentUrl = CommentUtils.buildHotCommentUrl(commentsUrl, Math.max(page, 1));
        } else {
            commentUrl = CommentUtils.buildNewCommentUrl(commentsUrl, Math.max(page, 1));
        }
        try {
            Request request = new Request.Builder()
                    .post(DeviceUtil2.buildPostBody())
                    .url(commentUrl)
                    .build();
            Response response = HttpClient.getInstance().getOkHttpClient().newCall(request).execute();
            // Any code other than 200 leaves comments null. appendPage then does nothing but
            // restore state 3, which allows the next scroll to the end to try again.
            if (response.code() == 200) {
                comments = new Gson().fromJson(response.body().string(), CommentsBean.class);
                // If the sort changed during the request, the method returns before pageNum is
                // counted, so the page count of the new sort is not raised by an old page.
                if (generation != loadGeneration) {
                    return;
                }
                ++pageNum;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // arg1 carries the generation, so the handler can drop a result that arrives after a sort
        // switch.
        final Message msg = Message.obtain();
        msg.what = APPEND_PAGE;
        msg.obj = comments;
        msg.arg1 = generation;
        resultHandler.sendMessage(msg);
    }

    /**
     * A plain holder that fastjson fills from the link extra JSON. Only rawLinkType is read.
     */
    public static class LinkExtraData implements Serializable {

        public static final long serialVersionUID = 1990217209832384557L;

        public String rawLinkType;

        public String getRawLinkType() {
            return rawLinkType == null ? "" : rawLinkType;
        }

        public void setRawLinkType(String rawLinkType) {
            this.rawLinkType = rawLinkType;
        }

    }

    /**
     * Runs on a background thread. It resets pageNum to 0 before the request and raises it to 1
     * only on an HTTP 200. A failed or non-200 load therefore leaves pageNum at 0, and
     * SHOW_FIRST_PAGE is sent with a null bean.
     */
    public final void fetchFirstPage() {
        // 第一页请求网络
        String commentUrl;
        if (sortByHot) {
            commentUrl = CommentUtils.buildHotCommentUrl(commentsUrl, 1);
        } else {
            commentUrl = CommentUtils.buildNewCommentUrl(commentsUrl, 1);
        }
        Logger.debug(TAG, "commentUrl=" + commentUrl);
        CommentsBean comments = null;
        pageNum = 0;
        try {
            Request request = new Request.Builder()
                    .post(DeviceUtil2.buildPostBody())
                    .url(commentUrl)
                    .build();
            Response response = HttpClient.getInstance().getOkHttpClient().newCall(request).execute();
            if (response.code() == 200) {
                comments = new Gson().fromJson(response.body().string(), CommentsBean.class);
                ++pageNum;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Message msg = Message.obtain();
        msg.what = SHOW_FIRST_PAGE;
        msg.obj = comments;
        resultHandler.sendMessage(msg);
    }

    /**
     * Runs on the main thread through ResultHandler. A null bean leaves the adapter untouched and
     * refreshes the loading view. Otherwise the list is cleared and rebuilt from this page, and
     * then scrolled back to the top.
     */
    public final void showFirstPage(CommentsBean comments) {
        if (null == adapter || listView == null) {
            return;
        }
        if (null == comments) {
            loadingView.refreshView();
            return;
        }
        // The states are reset and the data is cleared before the closed-comment check. A closed
        // thread therefore shows an empty list, with neither the empty layout nor the tabs
        // changed.
        loadingView.hideAllStates();
        listView.setState(3);
        adapter.clearData();
        if (comments.isCloseComment()) {
            return;
        }
        // The insertion index is read after clearData. Rows are added from there.
        int start = adapter.getItemCount();
        // After a successful first load pageNum is 1, so an empty first page normally takes the
        // else branch. That branch shows the empty layout and hides the sort tabs.
        if ((comments.getComments() == null) || comments.getComments().isEmpty()) {
            // 空页面
            if (pageNum > 1) {
                // 没有更多
                listView.setState(2);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
            }
        } else {
            topLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            commentsLoaded = true;
            String uid = UserManager.getInstance().getString("uid");
            // The last flag is true only while pageNum is 1, which separates the first page's rows
            // from later ones in buildItemDatas. The first page passes an empty static id here,
            // while appendPage passes videoStaticId.
            List<ItemData> datas = CommentActions.buildItemDatas(comments, "", StatisticUtil.StatisticPageType.commentManagerDetail.toString(), uid, pageNum == 1);

            adapter.addData(start, datas);
            if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Restores state 3 first, so a failed page, given as a null bean, still lets the next scroll
     * to the end retry. An empty page past the first sets state 2. Otherwise the rows are appended
     * after the existing ones.
     */
    public final void appendPage(CommentsBean comments) {
        listView.setState(3);
        if (null == comments) {
            return;
        }
        if ((comments.getComments() == null) || comments.getComments().isEmpty()) {
            if (pageNum > 1) {
                // 没有更多
                listView.setState(2);
            }
        } else {
            String uid = UserManager.getInstance().getString("uid");

            List<ItemData> datas = CommentActions.buildItemDatas(comments, videoStaticId, StatisticUtil.StatisticPageType.commentManagerDetail.toString(), uid, pageNum == 1);
            adapter.appendData(datas);
        }
    }

    /**
     * A fast second tap is ignored, so the prompt is not shown twice.
     */
    @Override
    public void showActionMenu(View v, boolean myComment) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        actionHelper.showSupportPrompt(v);
    }

    /**
     * Opens the action popup for this comment. Channels whose id contains "_hd" get the popup
     * without its share buttons.
     */
    @Override
    public void onCommentPraise(View v, CommentNewItemBean bean, boolean upvoted, boolean my) {
        if (bean != null) {
            actionHelper.showPopupWithFlag(v, bean, true, upvoted, my);
            boolean isHD = channel != null && channel.getId() != null && channel.getId().contains("_hd");
            if (isHD) {// 纯视频频道隐藏分享按钮
                actionHelper.hideShareViews();
            }
        }
    }

    /**
     * Finds the parent comment by id in the current adapter data instead of trusting a stored
     * position. The data may have changed since the row was bound, so a missing id or an index
     * past the end aborts before the item is converted.
     */
    @Override
    public void onMoreCommentClick(MoreCommentItemBean bean) {

        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        int totalSize = adapter.getItemCount();
        int commentPos = CommentActions.findCommentPosition(bean.getCommentId(), adapter.getDataList());
        //防止数据变更后点击位置不正确导致数组越界crash
        if (commentPos == -1 || commentPos >= totalSize) {
            return;
        }
        CommentNewItemBean commentItemBean = BeanUtil.toCommentItem(adapter.getItemData(commentPos));
        if (null == commentItemBean) {
            return;
        }
        showCommentDetail(commentItemBean);
    }

    @Override
    public void onReplyClick(View view, CommentNewItemBean comment, boolean hasVote) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        showReplyWriter(hasVote, comment);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The dialog's parameters are built from this screen's article data. Replies cached for this
     * comment are attached, so the detail view includes replies posted here that the server list
     * may not have yet.
     */
    public final void showCommentDetail(CommentNewItemBean item) {
        if (adapter == null || item == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        //更新二级回复评论的回复框数据
        CommentParamBean param = buildCommentParam();
        param.setNewComments(getNewCommentsFor(item.getComment_id()));

        CommentDetailFragment.newInstance(null, param, 1.0f, item, UserManager.getInstance().getString("uid"))
                .show(getSupportFragmentManager(), "comment");
    }

    /**
     * Collects the article context for the comment writer and the detail dialog. The channel id,
     * or "" when there is no channel, is used both as the channel and for comment verification.
     * The video id also serves as the article URL.
     */
    public CommentParamBean buildCommentParam() {
        String topicId = channel != null ? channel.getId() : "";

        String wid = UserManager.getInstance().getString("user_wemedia_id");
        String docUrl = videoId;
        String ref = intentStatisticBean.getRef();
        String docThumbnail = thumbnail;
        return CommentParamBean.newCommentParamBean()
                .articleId(videoId)
                .articleType(TextUtils.isEmpty(articleType) ? "" : articleType)
                .articleUrl(docUrl)
                .addShareUrl("")
                .title(videoTitle)
                .commentURL(commentsUrl)
                .channelId(topicId)
                .wemediaInfo(wid, "", "")
                .commentVerify(topicId)
                .staID(videoStaticId)
                .src("")
                .addRefShowType("")
                .simID("")
                .addPageRef(ref)
                .addDocThumbnail(docThumbnail)
                .addRefType(intentStatisticBean.getReftype())
                .build();
    }

    /**
     * Message codes for ResultHandler. A SHOW_FIRST_PAGE message may carry a null bean, which
     * means the request failed. An APPEND_PAGE message may also carry a null bean for a failed request.
     */
    private static final int SHOW_FIRST_PAGE = 220;
    private static final int APPEND_PAGE = 221;

    /**
     * Delivers page results to the main thread. It holds the activity only weakly, so a queued
     * message does not keep a finished activity in memory. Results are dropped once the activity
     * is gone.
     */
    @NBSInstrumented
    public static class ResultHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public WeakReference<UserCommentManagerDetailActivity> reference;

        public ResultHandler(UserCommentManagerDetailActivity activity) {
            super();
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            if (reference.get() == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            UserCommentManagerDetailActivity activity = reference.get();
            switch (msg.what) {
                case SHOW_FIRST_PAGE:
                    activity.showFirstPage((CommentsBean) msg.obj);
                    break;
                case APPEND_PAGE:
                    // Appends are applied only when they belong to the current generation. A page
                    // fetched under the previous sort is discarded here, even if it slipped past
                    // the check in fetchCommentPage.
                    if (msg.arg1 == activity.loadGeneration) {
                        activity.appendPage((CommentsBean) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Checks the network before the writer opens, so an offline tap shows a toast instead. The
     * comment's doc name replaces videoTitle first, so buildCommentParam carries that title into
     * the writer.
     */
    public final void showReplyWriter(final boolean isReply, final CommentNewItemBean comment) {
        if (null != adapter && comment != null
                && !ViewUtils.isActivityDestroyed(UserCommentManagerDetailActivity.this)) {
            boolean checkStatus = NetworkUtil.isNetworkAvailable();
            if (!checkStatus) {
                ToastManager.getInstanceWithContext(UserCommentManagerDetailActivity.this).showNetworkErrorToast();
                return;
            }
            this.videoTitle = comment.getDoc_name();
            CommentWriteParam param = new CommentWriteParam("", this.buildCommentParam());
            param.setStatisticTag(StatisticUtil.TagId.t56.toString());
            param.setReplyComment(comment);
            CommentActions.showCommentWriter(param, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
                @Override
                public void onPublishResult(int publicResult, String id) {
                }

                @Override
                public void onStartSpeech() {
                }

                @Override
                public void onPauseSpeech() {
                }

                // On a successful post, the reply is inserted into the adapter's live data list,
                // and only the row at the returned index is refreshed. An index outside the list
                // skips both the cache and the refresh.
                @Override
                public void onCommentPublished(CommentNewItemBean commentItemBean) {
                    if (adapter == null || ViewUtils.isActivityDestroyed(UserCommentManagerDetailActivity.this)) {
                        return;
                    }
                    Logger.debug(TAG, "replyComment onNewCommentSendSuccess");
                    List<ItemData> datas = adapter.getDataList();
                    int position = CommentActions.insertReply(comment, commentItemBean, isReply, datas, "");
                    if (!(position >= 0 && position < datas.size())) {
                        return;
                    }
                    // The map is created lazily on the first successful reply. It is then updated
                    // so that showCommentDetail can attach the reply later.
                    if (newCommentsMap == null) {
                        newCommentsMap = new HashMap<>();
                    }
                    CommentActions.cacheNewComment(newCommentsMap, comment, commentItemBean);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onKeyboardToggle(boolean show) {
                    CommentWriteCallback.onKeyboardToggle(this, show);
                }

                @Override
                public void onDismissed() {

                }
            });
        }
    }

    /**
     * The popup share builds its web URL from this value.
     */
    public final String getShareUrl() {
        return "";
    }

    /**
     * 跟评获取最新评论
     */
    public final ArrayList<CommentNewItemBean> getNewCommentsFor(String commentId) {
        // Returns null when no reply has been posted yet, or when none was posted for this
        // comment.
        if (newCommentsMap == null) {
            return null;
        }
        return newCommentsMap.get(commentId);
    }

    /**
     * Pending handler messages are removed so that queued page results are not applied after
     * destroy. The adapter is then released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onCommentEvent() {

    }

    /**
     * Key presses are reported to the instrumentation agent before normal handling. The other
     * lifecycle overrides below bracket the superclass call with begin and end hooks in the same
     * way.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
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

}
