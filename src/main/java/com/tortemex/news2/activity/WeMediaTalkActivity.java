/*
 * Shows a talk page: its detail data, a header and a paged comment list, with controls to write,
 * reply to, sort and manage comments. loadTalkDetail fetches the detail through the app network
 * client. Its callback binds the header and title, copies the comment fields in readTalkData, then
 * loads the first page of hot comments. Comment pages are fetched with blocking OkHttp POSTs on
 * the AsyncTask thread pool and handed to the main thread through WeakActivityHandler: message 220
 * goes to renderComments and message 221 to appendComments. The scroll listener requests further
 * pages, and sortType is shared between the main thread and the workers. onCreate must create the
 * handler before initViews and loadTalkDetail, because the workers post to it.
 */
package com.tortemex.news2.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.LinearLayoutWithoutFocusManager;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.SetTextSizeView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.TalkDetailTitleView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentWriteParam;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DeviceUtil2;
import unnamed.DialogFactory;
import unnamed.EmptyUtils;
import unnamed.EncodeUtil;
import unnamed.HttpClient;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.SharePopupDialog;
import unnamed.TalkSubscribeHelper;
import unnamed.ThemeUtil;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

/**
 * 自媒体talk页
 */
@NBSInstrumented
public class WeMediaTalkActivity extends BaseFragmentActivity implements CommentItemCallback, CommentPopup.CommentActionListener {
    public static final String TAG = WeMediaTalkActivity.class.getSimpleName();
    public TalkDetailTitleView titleView;
    public TalkDetailBean talkDetail;
    public String cateId;
    public String talkUrl;
    public String extraUrl;
    public PageRecyclerView recyclerView;
    public ModuleRecyclerAdapter adapter;
    public TalkSubscribeHelper subscribeHelper;
    public LoadingOrRetryView loadingView;
    public String staticIdValue;
    public IfengBottomToolbar bottomToolbar;
    public TextView commentNumView;
    public RelativeLayout commentNumWrapper;
    public TextView writeCommentView;
    /**
     * Count of comment pages fetched successfully. It is reset to 0 for each first-page load and
     * raised by one on each 200 response, so after the first page it is 1 and the next scroll asks
     * for page 2.
     */
    public int pageNumber = 0;
    public String commentsUrl;
    public String documentId;
    public String title;
    public String articleType;
    public String staticId;
    public Channel channel;
    public CommentPopup actionHelper;
    /**
     * Replies the user posted here, keyed by the id of the comment replied to. Created lazily in
     * replyToComment and read by showReplyDialog.
     */
    public HashMap<String, ArrayList<CommentNewItemBean>> commentsByGroup;
    /**
     * Join count from the first comment page, raised by one for each comment the user publishes
     * here.
     */
    public int commentCount;
    //是否已经有评论
    public boolean hasComments = false;
    /**
     * Lock flag from the last first-page response. It is copied into each dividing-line header and
     * hides the comment count.
     */
    public boolean lockComment;
    /**
     * Position of the first comment in the recycler, counting header views. Set only by
     * updateCommentPosition.
     */
    public int commentPosition;
    public WeakActivityHandler handler;
    /**
     * Volatile because onSortChanged writes it on the main thread while fetchCommentPage reads it
     * on a pool thread to drop pages for an order no longer selected.
     */
    public volatile String sortType = "hot";
    /**
     * Set when the user changes the sort order and passed to removeOldComments, so renderComments
     * can clear the earlier list before adding the new one.
     */
    public boolean sortChanged;
    public View headerView;
    /**
     * Scroll threshold for the title bar. The title shows user info once the header has moved more
     * than this plus dp2px(5) above the top.
     */
    public int headerHeight = DensityUtil.dp2px(125.0F);
    /**
     * Sort control that raised the last onSortChanged. renderComments hides it when the new first
     * page arrives.
     */
    public View sortView;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Paging runs only when the list is idle at the bottom, is in state 3 and already
                // has comments. Setting state 0 before submitting stops later idle events from
                // starting a second request for the same page until appendComments sets state 3
                // again.
                if (CommentImageLoader.isSlideToBottom(recyclerView) && WeMediaTalkActivity.this.recyclerView.getState() == 3 && hasComments) {
                    WeMediaTalkActivity.this.recyclerView.setState(0);
                    // Page and sort are read here on the main thread, so the worker asks for the
                    // page under the order shown when the scroll ended. If the order changes
                    // meanwhile, fetchCommentPage drops the request.
                    int page = pageNumber + 1;
                    String sort = sortType;
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> fetchCommentPage(page, sort));
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (headerView != null) {
                // getTop is negative once the header is scrolled up. For example, if the two dp2px
                // values come to 250 and 10 pixels, a top of -300 exceeds 260 and the user info is
                // shown. A header with no parent has been detached from the list, which also
                // counts as scrolled past.
                boolean isAddTitle = -headerView.getTop() > (headerHeight + DensityUtil.dp2px(5.0F));
                if (isAddTitle || headerView.getParent() == null) {
                    titleView.showTitleUserInfo();
                } else {
                    titleView.hideTitleUserInfo();
                }
            }
        }
    };

    /**
     * Adds the dividing-line item that opens the comment section at the given adapter position. It
     * carries a fresh comment parameter bean, the has-comment flag and the current lock state.
     * renderComments inserts it after the existing items, and writeNewComment inserts it at the
     * end of the list when no comment section exists yet.
     */
    public final void insertCommentHeader(boolean hasComment, int position) {
        DocDividingLineBean headerBean = CommentImageLoader.createDividingLineBean(13,
                hasComment, false);
        headerBean.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(buildCommentParamBean(), false));
        headerBean.setLockComment(lockComment);
        headerBean.setShowTopLine(true);
        ItemData itemData = new ItemData(headerBean);
        adapter.addItem(itemData, position);
    }

    /**
     * Receives comment results from pool threads. The no-argument Handler constructor binds it to
     * the looper of the thread that creates it, which is the main thread in onCreate. Only a weak
     * reference to the activity is kept, so a message still queued after the activity is collected
     * is dropped instead of keeping it alive.
     */
    public static class WeakActivityHandler extends Handler {
        public WeakReference<WeMediaTalkActivity> reference;

        public WeakActivityHandler(WeMediaTalkActivity talkActivity) {
            reference = new WeakReference<>(talkActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() == null) {
                return;
            }
            WeMediaTalkActivity activity = reference.get();
            switch (msg.what) {
                // 第一页评论
                case 220:
                    activity.renderComments((CommentsBean) msg.obj);
                    break;
                // 后续页评论
                case 221:
                    activity.appendComments((CommentsBean) msg.obj);
                    break;
            }
        }
    }

    /**
     * Prefers the URL passed in the intent extra when URLUtil accepts it. Otherwise whatever
     * talkUrl already holds is returned.
     */
    public final String resolveTalkUrl() {
        if (URLUtil.isValidUrl(extraUrl)) {
            talkUrl = extraUrl;
        }
        return talkUrl;
    }

    public void buttonOnClick(View v) {

    }

    @Override
    public void onPageEmpty() {

    }

    @Override
    public void onMoreCommentClick(MoreCommentItemBean moreCommentBean) {
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        final CommentNewItemBean comment;
        // The clicked "more" item is matched back to its comment by id. A missing id (-1), a
        // position beyond the adapter or an item that is not a comment opens nothing.
        int position = CommentActions.findCommentPosition(moreCommentBean.getCommentId(), adapter.getDataList());
        if (position != -1 && position < adapter.getItemCount()) {
            comment = BeanUtil.asCommentNewItemBean(adapter.getItem(position));
            if (comment == null) {
                return;
            }
            showReplyDialog(comment);
        }
    }

    @Override
    public void onSortChanged(boolean byTime, View view) {
        sortChanged = true;
        sortType = byTime ? "time" : "hot";
        // The view is stored before the reload so renderComments can hide it when the first page
        // of the new order arrives.
        sortView = view;
        loadCommentsBySort(sortType);
    }

    @Override
    public void onSupportClick(View v, boolean isSupport) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        actionHelper.showSupportPrompt(v);
    }

    @Override
    public void onCommentMenuClick(View stickyView, CommentNewItemBean comment, boolean isCanReply, boolean isSelf) {
        if (comment != null) {
            actionHelper.showPopupWithFlag(stickyView, comment, true, isCanReply, isSelf);
            // The share entries in the popup are hidden whenever getShareUrl is empty.
            if (EmptyUtils.isEmpty(getShareUrl())) {
                actionHelper.hideShareViews();
            }
        }
    }

    public final void initAdapter() {
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.setCommentItemCallback(this);
    }

    /**
     * Returns null both before any reply has been cached and when this comment has no cached
     * replies.
     */
    public final ArrayList<CommentNewItemBean> getCommentsForId(String id) {
        if (commentsByGroup == null) {
            return null;
        }
        return commentsByGroup.get(id);
    }

    public final void showReplyDialog(CommentNewItemBean comment) {
        if (adapter == null || comment == null) {
            return;
        }
        //如果Activity已经销毁，直接返回
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        CommentParamBean commentParamBean = buildCommentParamBean();
        // Replies the user posted on this page are passed along with the comment, so the detail
        // sheet includes them.
        ArrayList<CommentNewItemBean> currList = getCommentsForId(comment.getComment_id());
        commentParamBean.setNewComments(currList);
        CommentDetailFragment.newInstance(null,
                commentParamBean,
                1.0f,
                comment,
                UserManager.getInstance().getString("uid"))
                .show(getSupportFragmentManager(), "comment");
    }

    @Override
    public void onReplyClick(View view, CommentNewItemBean comment, boolean isReply) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        replyToComment(isReply, comment);
    }

    /**
     * Copies the comment URL, ids, title and type used by buildCommentParamBean and the comment
     * requests. It must run before loadCommentsBySort, because getFirstCommentsPage builds its URL
     * from commentsUrl. It does nothing when the detail or its data is null.
     */
    public final void readTalkData() {
        if (null != talkDetail && null != talkDetail.getData()) {
            TalkDetailBean.DataBean dataBean = talkDetail.getData();
            commentsUrl = dataBean.getCommentsUrl();
            documentId = dataBean.getDocumentId();
            title = dataBean.getTitle();
            articleType = dataBean.getType();
            staticId = dataBean.getStaticId();
            updateStatistics();
        }
    }

    public final void initViews() {
        ViewGroup detail_wrapper = findViewById(R.id.detail_wrapper);
        actionHelper = new CommentPopup(this);
        actionHelper.setListener(this);
        titleView = findViewById(R.id.detail_title);
        titleView.setDetailTitleClickListener(new TalkDetailTitleView.DetailTitleClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onMoreClick() {
                showRightPopup();
            }
        });
        titleView.setOnSubscribeChangeListener(new TalkDetailTitleView.OnSubscribeChangeListener() {
            @Override
            public void onSubscribeChanged(boolean isSubscribe) {
                if (subscribeHelper != null) {
                    subscribeHelper.setSubscribed(isSubscribe);
                }
            }
        });
        titleView.getUserInfoContainerView();
        loadingView = findViewById(R.id.detail_list_wrap);
        // Retry reloads the whole detail rather than only the comments, since the comment URL
        // comes from the detail response.
        loadingView.setOnRetryListener(v -> {
            if (loadingView != null) {
                loadingView.showLoadingState();
            }
            loadTalkDetail();
        });
        bottomToolbar = findViewById(R.id.talk_bottom_bar);
        bottomToolbar.setBottomLikeVisibility(View.GONE);
        commentNumView = (TextView) findViewById(R.id.comment_num);
        commentNumWrapper = (RelativeLayout) findViewById(R.id.comment_num_wraper);
        commentNumWrapper.setOnClickListener(v -> writeNewComment());
        writeCommentView = (TextView) findViewById(R.id.bottom_writer_comment);
        writeCommentView.setOnClickListener(v -> writeNewComment());
        recyclerView = findViewById(R.id.talk_detail_list);
        // Prefetch is off and the cache is widened to 58 views. No item animator is set, so
        // inserts and in-place updates redraw without animation.
        LinearLayoutManager lm = new LinearLayoutWithoutFocusManager(this);
        lm.setRecycleChildrenOnDetach(true);
        lm.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerView.setItemViewCacheSize(58);
        // Only the adapter is created here. It is attached to the recycler in loadTalkDetail's
        // callback, after the header view has been added.
        initAdapter();
        subscribeHelper = new TalkSubscribeHelper(this);
    }

    /**
     * Finds the index of the first comment in the adapter data and adds the header view count to
     * turn it into a recycler position. For example, a first comment at index 4 with one header
     * gives 5.
     */
    public final void updateCommentPosition() {
        final List<ItemData> list = adapter.getDataList();
        commentPosition = CommentActions.findCommentStart(list);
        commentPosition += recyclerView.getHeaderViewsCount();
        Logger.debug(TAG, "updateCommentPosition,mCommentPosition:" + commentPosition);
    }

    @Override
    public void onCommentReport(CommentNewItemBean mCommentItemBean, boolean isRootCommentItem) {
        reportComment(mCommentItemBean);
    }

    @Override
    public void onTop(View skipView) {
        if (null != actionHelper) {
            actionHelper.dismissPopup();
        }
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        // The popup is dismissed first, and the comment it was opened for is still read from
        // actionHelper afterwards.
        CommentActions.topComment(actionHelper.getComment(), adapter, commentsUrl, 0);
    }

    @Override
    public void shareClick(View v) {
        CommentNewItemBean commentObj = actionHelper.getComment();
        if (null != actionHelper) {
            actionHelper.dismissPopup();
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle("");
        shareInfoBean.setWeburl(getShareUrl());
        CommentActions.shareComment(this, commentObj, shareInfoBean, null);
    }

    @Override
    public void copyClick(View v) {
        CommentNewItemBean comment = actionHelper.getComment();
        if (null != actionHelper) {
            actionHelper.dismissPopup();
        }
        CommentImageLoader.copyComment(this, comment);
    }

    @Override
    public void deleteClick(View v) {
        if (null != actionHelper) {
            actionHelper.dismissPopup();
        }
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        CommentActions.deleteComment(this, actionHelper.getComment(), adapter);
    }

    @Override
    public void onCommentDelete(CommentNewItemBean item) {
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        CommentActions.deleteComment(this, item, adapter);
    }

    @Override
    public void reportClick(View v) {
        reportComment(actionHelper.getComment());
    }

    /**
     * Dismisses the popup and passes the comment to CommentActions.reportComment. If the encoding
     * is unsupported, the exception is printed and the content is passed unencoded.
     */
    public final void reportComment(CommentNewItemBean commentObj) {
        if (null != actionHelper) {
            actionHelper.dismissPopup();
        }
        String commentContent = "";
        try {
            commentContent = URLEncoder.encode(commentContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentActions.reportComment(this, commentObj, commentContent, "");
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        // The intent extras are read after the base class has done its own reading. extraUrl is
        // later tried first by resolveTalkUrl.
        extraUrl = (String) getExtra("extra.com.ifeng.news2.id");
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
    }

    /**
     * Builds a new bean from the current fields on each call, so it reflects whatever readTalkData
     * and loadTalkDetail have set. The channel id is empty when no channel was passed. The
     * we-media id and name stay null and empty when the detail has no subscribe block. The
     * document id serves as both article id and article URL, and the channel id also serves as the
     * comment verify value.
     */
    public CommentParamBean buildCommentParamBean() {
        String channelId = channel != null ? channel.getId() : "";
        final String articleId = documentId;
        final String commentURL = commentsUrl;
        final String refType = intentStatisticBean.getReftype();
        final String ref = intentStatisticBean.getRef();
        String subCateId = null;
        String subCateName = "";
        if (talkDetail != null && talkDetail.getData() != null && talkDetail.getData().getSubscribe() != null) {
            subCateId = talkDetail.getData().getSubscribe().getCateid();
            subCateName = talkDetail.getData().getSubscribe().getCatename();
        }
        final String subId = subCateId;
        final String subName = subCateName;
        return CommentParamBean.newCommentParamBean().articleId(articleId)
                .articleType(TextUtils.isEmpty(articleType) ? "" : articleType)
                .articleUrl(articleId)
                .addShareUrl("")
                .title(title)
                .commentURL(commentURL).channelId(channelId).wemediaInfo(subId, subName, "")
                .commentVerify(channelId).staID(staticId).src(subId).addRefShowType("")
                .simID("").addPageRef(ref).addRefType(refType).build();
    }

    /**
     * Handles the first page (message 220). A null result means the request failed or parsed to
     * nothing, and the loading view is refreshed. A closed-comment result hides the bottom bar and
     * adds nothing. An empty result only ensures the dividing line exists and sets the count's
     * visibility from the lock. A non-empty result adds the items after the dividing line and
     * scrolls back to the top.
     */
    public final void renderComments(CommentsBean comments) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        ViewUtils.setVisibilitySafely(sortView, View.GONE);
        if (null == comments) {
            loadingView.refreshView();
            return;
        }
        CommentImageLoader.removeOldComments(sortChanged, adapter);
        loadingView.hideAllStates();
        recyclerView.setState(3);
        if (comments.isCloseComment()) {
            bottomToolbar.hideWithAnimation();
            return;
        }
        lockComment = comments.isLockComment();
        // Read after old comments are removed, so the header goes right after the remaining detail
        // items.
        int position = adapter.getItemCount();
        boolean isNoComment = comments.getComments() == null || comments.getComments().isEmpty();
        if (isNoComment) {
            if (pageNumber > 1) {
                recyclerView.setState(2);
            } else {
                // The dividing line is added only once, so reloading under another sort order
                // keeps the existing line.
                if (!CommentImageLoader.hasDividingLine(adapter)) {
                    insertCommentHeader(false, position);
                }
                //评论加锁时隐藏评论数目
                if (lockComment) {
                    //如果加锁
                    commentNumView.setVisibility(View.GONE);
                } else {
                    commentNumView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Setting hasComments lets the scroll listener start paging.
            hasComments = true;
            commentCount = comments.getJoin_count();
            // A join count of zero leaves the count text as it was.
            if (comments.getJoin_count() > 0) {
                commentNumView.setText(DeviceUtil2.formatCount(commentCount));
            }
            if (!CommentImageLoader.hasDividingLine(adapter)) {
                //添加评论页面的分隔线
                insertCommentHeader(true, position);
            }
            // The last argument is true only when this is page 1. getFirstCommentsPage leaves
            // pageNumber at 1 after a successful fetch.
            List<ItemData> newComments = CommentActions.buildCommentItems(comments, getStaticId2(),
                    StatisticUtil.StatisticPageType.talk.toString(), getSubscribeFhtId(), pageNumber == 1);
            //插入评论列表
            adapter.addItems(newComments);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                lm.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    public final String getSubscribeFhtId() {
        return talkDetail != null && talkDetail.getData() != null && talkDetail.getData().getSubscribe() != null ?
                talkDetail.getData().getSubscribe().getFhtId() : "";
    }

    /**
     * Refreshes the has-comment flag of the dividing line from the current list. It is called
     * after a user comment is inserted, so the line stops showing its no-comment state.
     */
    public final void markHasComment() {
        if (adapter == null) {
            return;
        }
        List<ItemData> list = adapter.getDataList();
        int docDividingLinePosition = CommentActions.findDividingLinePosition(list);
        adapter.updateItem(docDividingLinePosition, item -> {
            DocDividingLineBean bean = BeanUtil.asDocDividingLineBean(item);
            if (bean == null) return;
            bean.setHasComment(CommentActions.hasComments(list));
        });
    }

    public final void appendComments(CommentsBean comments) {
        // State 3 is restored before any early return so the scroll listener can ask again. When
        // an empty page arrives while pageNumber is above 1, state 2 is set instead, and the
        // listener's state-3 check then stops further requests.
        recyclerView.setState(3);
        if (null == comments) {
            return;
        }
        boolean isNoComment = comments.getComments() == null || comments.getComments().isEmpty();
        if (isNoComment) {
            if (pageNumber > 1) {
                recyclerView.setState(2);
            }
            return;
        }
        // staticId was copied by readTalkData from the same detail field that getStaticId2 reads
        // for the first page.
        List<ItemData> newComments = CommentActions.buildCommentItems(comments, staticId, StatisticUtil.StatisticPageType.talk.toString(),
                getSubscribeFhtId(), pageNumber == 1);
        adapter.addItems(newComments);
    }

    /**
     * Loads the talk detail over the network. On success, the subscribe header is added only if
     * the recycler does not already contain it, so a retry after an earlier success does not add
     * it twice. The adapter is then attached and hot comments are requested. A null result returns
     * and leaves the loading view as it is, while a failure refreshes the loading view.
     */
    public final void loadTalkDetail() {
        loadingView.showLoadingState();
        String url = UrlUtil.appendParams(resolveTalkUrl());
        DataRequest<?, ?, TalkDetailBean> request = new DataRequest<>(url, new LoadCallback<TalkDetailBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, TalkDetailBean> request) {
                if (request.getResult() == null) {
                    return;
                }
                talkDetail = request.getResult();
                subscribeHelper.bindData(talkDetail, intentStatisticBean.getRecomToken());
                if (subscribeHelper != null) {
                    headerView = subscribeHelper.getHeaderView();
                }
                if (!recyclerView.containsHeaderView(headerView)) {
                    recyclerView.addHeaderView(headerView);
                }
                titleView.bindData(talkDetail, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid());
                recyclerView.setAdapter(adapter);
                readTalkData();
                loadCommentsBySort("hot");
            }

            @Override
            public void postExecut(DataRequest<?, ?, TalkDetailBean> request) {

            }

            @Override
            public void loadFail(DataRequest<?, ?, TalkDetailBean> request) {
                loadingView.refreshView();
            }
        }, TalkDetailBean.class, BeanParsers.talkDetailParser(),
                DataRequest.LOAD_NETWORK, false);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

    /**
     * Moves the first-page fetch onto the thread pool, because getFirstCommentsPage runs a
     * blocking OkHttp call that must stay off the main thread.
     */
    public final void loadCommentsBySort(String sortType) {
        //使用线程池
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getFirstCommentsPage(sortType);
            }
        });
    }

    /**
     * 获取评论
     *
     * @param sortType time:按时间返回,hot:按热度返回
     */

    public final synchronized void getFirstCommentsPage(String sortType) {
        // Synchronized on the activity together with fetchCommentPage, so a first-page load and a
        // later page never run at once and their pageNumber updates do not interleave. pageNumber
        // goes to 0 and reaches 1 only on a 200 response. The message is posted even when comments
        // stays null, so renderComments can show the retry state.
        String commentURL = CommentImageLoader.buildCommentUrl(sortType, commentsUrl, 1);
        pageNumber = 0;
        CommentsBean comments = null;
        try {
            Response response;
            Request request = new Request.Builder().
                    post(DeviceUtil2.buildPostBody()).
                    url(commentURL).build();
            response = HttpClient.getInstance().getClient().newCall(request).execute();
            if (response.code() == 200) {
                // OkHttp's ResponseBody.string() reads the body and closes it, so only the non-200
                // branch has to close the response itself.
                comments = new Gson().fromJson(response.body().string(), CommentsBean.class);
                pageNumber++;
            } else {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.what = 220;
        msg.obj = comments;
        handler.sendMessage(msg);
    }

    /**
     * Fetches a later page for the given order and posts it as message 221. It runs on a pool
     * thread started by the scroll listener.
     */
    public final synchronized void fetchCommentPage(int page, String sortType) {
        // A page for an order that is no longer selected is dropped.
        if (!TextUtils.equals(sortType, this.sortType)) {
            return;
        }
        // Starts from null, so a non-200 response or an exception posts null. appendComments then
        // puts the list back into state 3 and the page is asked for again on the next scroll.
        CommentsBean comments = null;
        // Page values below 1 are raised to 1, so a page of 0 still requests page 1.
        String commentURL = CommentImageLoader.buildCommentUrl(sortType, commentsUrl, Math.max(page, 1));
        try {
            Response response;
            Request request = new Request.Builder().
                    post(DeviceUtil2.buildPostBody()).
                    url(commentURL).build();
            response = HttpClient.getInstance().getClient().newCall(request).execute();
            if (response.code() == 200) {
                comments = new Gson().fromJson(response.body().string(), CommentsBean.class);
                // pageNumber advances only on success, so after a failure the next scroll computes
                // the same page again.
                pageNumber++;
            } else {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson can return null, for example for an empty body. The message is still posted, so
        // appendComments restores state 3.
        Message msg = Message.obtain();
        msg.what = 221;
        msg.obj = comments;
        handler.sendMessage(msg);
    }

    /**
     * Formats Config.REPORT_URL with the ad type, the ntype and the user's uid, then opens it
     * through IntentRouter as a web page that is not flagged as an ad.
     */
    public void openWebPageUrl() {
        String ntype;
        String adType = "";
        ntype = "";
        String url = String.format(Config.REPORT_URL, adType, ntype, UserManager.getInstance().getString("uid"));
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        IntentRouter.startPage(this, extension, 1, null, bundle);
    }

    /**
     * 显示右侧弹窗
     */
    public final void showRightPopup() {
        // Without a network connection, only the network-error toast is shown and no popup opens.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(this).getNetworkErrorToast();
            return;
        }
        SharePopupDialog sharePopupDialog = new SharePopupDialog(this);
        sharePopupDialog.setPageId(StatisticUtil.SpecialPageId.right_popup.toString());
        sharePopupDialog.setNightModeListener(v -> ThemeUtil.switchNightMode(StatisticUtil.SpecialPageId.right_popup.toString()));
        // The listener set through setShareListener records a font_set action and opens the
        // font-size dialog at the current size's position. Each choice is handed to applyFontSize.
        sharePopupDialog.setShareListener(v -> {
            ActionStatistic action = ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.font_set);
            action.start();
            FontSize fontSize = VideoTypeUtil.getFontSize(WeMediaTalkActivity.this);
            fontSizeDialog = DialogFactory.showFontSizeDialog(WeMediaTalkActivity.this, new SetTextSizeView.OnTextSizeChangeListener() {
                @Override
                public void onTextSizeChange(String s) {
                    applyFontSize(s);
                }
            }, fontSize.getPosition());
        });
        sharePopupDialog.setReportListener(this::openWebPageUrl);
        sharePopupDialog.show(this);
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.SpecialPageId.right_popup.toString());
        bean.setRef("");
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    /**
     * Applies a size chosen in the font dialog. Choosing the current size does nothing and keeps
     * the dialog open. Otherwise the dialog is closed, a font_ action with the encoded size name
     * is recorded, and an available size is applied and saved. Config.fontSizeChanged is then set,
     * and onResume reads it. Any exception, including one from the size lookup, is printed and
     * ends the method.
     */
    public final void applyFontSize(String s) {
        try {
            if (TextUtils.equals(VideoTypeUtil.getFontSize(this).toString(), s)) {
                return;
            }
            if (fontSizeDialog != null) {
                fontSizeDialog.dismiss();
                fontSizeDialog = null;
            }
            String hot = StatisticUtil.StatisticRecordAction.font_ + EncodeUtil.encode(FontSize.valueOf(s).getName());
            ActionStatistic action = ActionStatistic.newActionStatistic().addType(hot);
            action.start();
            FontSize new_font = FontSize.valueOf(s);
            if (new_font == null || !new_font.isAvailable()) {
                return;
            }
            FontUtils.setFontSize(new_font.toString(), this);
            FontUtils.saveFontSize(this, s);
            Config.fontSizeChanged = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getStaticId2() {
        return talkDetail != null && talkDetail.getData() != null ? talkDetail.getData().getStaticId() : "";
    }

    public final String getShareUrl() {
        return "";
    }

    /**
     * Opens the write panel as a reply to the given comment. The panel is not opened when the
     * adapter or comment is missing, the activity is destroyed or there is no network.
     */
    public final void replyToComment(final boolean isReply, final CommentNewItemBean comment) {

        if (adapter == null || comment == null) {
            return;
        }
        //如果Activity已经销毁，直接返回
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(this).getNetworkErrorToast();
            return;
        }
        // title is overwritten with the comment's document name before buildCommentParamBean reads
        // it, so the write panel carries that name.
        title = comment.getDoc_name();
        CommentWriteParam cf = new CommentWriteParam("", buildCommentParamBean());
        cf.setTagId(StatisticUtil.TagId.t56.toString());
        cf.setReplyComment(comment);
        CommentActions.showCommentWriteFragment(cf, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onCommentPublished(final CommentNewItemBean newComment) {
                // The publish callback can arrive after the activity is gone, so the adapter and
                // destroyed state are checked again.
                if (adapter != null && !ViewUtils.isActivityDestroyed(WeMediaTalkActivity.this)) {
                    Logger.debug(TAG, "replyComment onNewCommentSendSuccess");
                    final List<ItemData> list = adapter.getDataList();
                    final int pos = CommentActions.insertReply(comment, newComment, isReply, list, "");
                    // insertReply returns the position it changed. Only a position inside the list
                    // caches the reply and refreshes that item. A negative result changes nothing.
                    if (0 <= pos && pos < list.size()) {
                        if (commentsByGroup == null) {
                            commentsByGroup = new HashMap<>();
                        }
                        CommentActions.cacheReply(commentsByGroup, comment, newComment);
                        adapter.notifyItemChanged(pos);
                    }
                }
            }

            @Override
            public void onWriteCancel() {
            }

            @Override
            public void onCommentSendFail(int code, String message) {
            }

            @Override
            public void onPanelShown() {
            }

            @Override
            public void onPanelDismissed() {
            }
        });
    }


    /**
     * Opens the write panel for a new top-level comment. It does nothing when the activity is
     * destroyed and shows a toast when there is no network.
     */
    public void writeNewComment() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        //如果没有网络
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(this).getNetworkErrorToast();
            return;
        }
        CommentWriteParam cf = new CommentWriteParam("", buildCommentParamBean());
        cf.setTagId(StatisticUtil.TagId.t54.toString());
        CommentActions.showCommentWriteFragment(cf, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onCommentPublished(CommentNewItemBean newComment) {
                if (adapter != null && !ViewUtils.isActivityDestroyed(WeMediaTalkActivity.this)) {
                    Logger.debug(TAG, "writeNewComment onNewCommentSendSuccess");
                    final List<ItemData> list = adapter.getDataList();
                    int pos = CommentActions.findCommentStart(list);
                    // With no comment section yet, a dividing line is added at the end. The index
                    // used is the list's last index, read after that insert.
                    if (pos < 0) {
                        insertCommentHeader(false, list.size());
                        pos = list.size() - 1;
                    }
                    pos = CommentActions.findInsertPosition(newComment, pos, list);
                    // findInsertPosition returning -1 leaves the adapter and counters untouched.
                    if (pos != -1) {
                        newComment.setFhtId(getSubscribeFhtId());
                        newComment.setUserWriteComment(true);
                        ItemData itemData = new ItemData(newComment);
                        adapter.addItem(itemData, pos);
                        // The pre-increment updates the field before it is formatted, so a count
                        // of 41 shows as 42.
                        commentNumView.setText(DeviceUtil2.formatCount(++commentCount));
                        commentNumView.setVisibility(View.VISIBLE);
                        markHasComment();
                        updateCommentPosition();
                        // Marking hasComments lets the scroll listener page after the user's first
                        // comment on a page that had none.
                        if (!hasComments) {
                            hasComments = true;
                        }
                    }
                }
            }

            @Override
            public void onWriteCancel() {
            }

            @Override
            public void onCommentSendFail(int code, String message) {
            }
        });
    }

    /**
     * Fills the page statistic with the static id, ref, talk page type and the subscribe category
     * id, then starts it. It is called only from readTalkData, which has already checked that the
     * detail data is non-null. cateId keeps its earlier value when the response has no subscribe
     * block.
     */
    public final void updateStatistics() {
        TalkDetailBean.DataBean dataBean = talkDetail.getData();
        staticIdValue = dataBean.getStaticId();
        pageStatisticBean.setId(TextUtils.isEmpty(staticIdValue) ? "" : staticIdValue);
        pageStatisticBean.setRef(intentStatisticBean.getRef());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.talk.toString());
        if (dataBean.getSubscribe() != null) {
            cateId = dataBean.getSubscribe().getCateid();
        }
        pageStatisticBean.setSrc(TextUtils.isEmpty(cateId) ? "" : cateId);
        PageStatistic pageStatistic = PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean);
        pageStatistic.start();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wemedia_talk_activity_layout);
        // The handler must exist before any comment fetch can post to it. initViews must run
        // before loadTalkDetail, which uses the loading view, subscribe helper, recycler and
        // adapter.
        handler = new WeakActivityHandler(this);
        initViews();
        loadTalkDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set by applyFontSize. It is cleared before the dialog is shown, so each
        // change reopens the font dialog only once.
        if (Config.fontSizeChanged) {
            Config.fontSizeChanged = false;
            FontSize fontSize = VideoTypeUtil.getFontSize(this);
            fontSizeDialog = DialogFactory.showFontSizeDialog(this, new SetTextSizeView.OnTextSizeChangeListener() {
                @Override
                public void onTextSizeChange(String s) {
                    applyFontSize(s);
                }
            }, fontSize.getPosition());
        }
    }

    /**
     * Held so applyFontSize can dismiss whichever font-size dialog is open, whether it came from
     * the popup or from onResume.
     */
    public Dialog fontSizeDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
