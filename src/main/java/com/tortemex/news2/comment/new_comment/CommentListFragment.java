/*
 * Shows an article's comments in a dialog anchored at the bottom of the screen. It loads the
 * comments page by page and lets the user write, reply, sort, report, delete, share, copy, like
 * and put a comment on top. onCreate reads the arguments into paramBean and related fields,
 * onCreateView builds the list and requests page 1, onViewCreated sends the page statistic, and
 * onResume sizes the dialog window. Each page arrives through the callback in loadComments, which
 * adds items to the shared adapter, advances page and sets loadingMore; the scroll listener reads
 * those same fields to request the next page. Replies posted here are kept in repliesMap so the
 * detail view opened from a comment can show them.
 */
package com.tortemex.news2.comment.new_comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentWriteCallback;
import unnamed.CommentWriteParam;
import unnamed.DataRequest;
import unnamed.DeleteCallback;
import unnamed.DialogBuilder;
import unnamed.DialogUtils;
import unnamed.LoadCallback;
import unnamed.NetworkUtil;
import unnamed.PageLifecycleListener;
import unnamed.ScreenUtil;
import unnamed.ToastManager;
import unnamed.ViewUtils;

/**
 * The popup and the list adapter report user actions back through the listener methods implemented
 * here, so every per-comment action passes through this class before reaching CommentActions.
 */
@NBSInstrumented
public class CommentListFragment extends DialogFragment implements CommentPopup.CommentActionListener, View.OnClickListener, CommentItemCallback {

    /**
     * Created in initAdapter during onCreateView and released in onDestroy; callbacks that can run
     * before the view exists or after it is torn down check it for null first.
     */
    public ModuleRecyclerAdapter adapter;
    private CommentListView listView;
    private CommentDetailFragment detailFragment;
    private CommentPopup actionHelper;
    private static final String COMMENT_BEAN_KEY = "extra_comment_param_bean";
    private static final String CHANNEL_KEY = "extra_channel";
    private static final String HEIGHT_PROPORTION_KEY = "extra_height_proportion";
    private PageLifecycleListener lifecycleListener;
    private DismissListener dismissListener;
    private CommentParamBean paramBean;
    private Channel channel;

    /**
     * Despite the name, this is true when another page may be requested: it is set once a page
     * adds items, and cleared while a request is in flight or after a page comes back empty, so
     * one scroll cannot send a second request for the same page.
     */
    private boolean loadingMore = false;
    private String commentUrl;
    /**
     * Replies the user posted in this session, created lazily by the first reply;
     * showCommentDetail reads it by the top comment's id.
     */
    private HashMap<String, ArrayList<CommentNewItemBean>> repliesMap;
    /**
     * Next page number to request: it starts at 1, grows only when a loaded page actually added
     * items, and sortComments resets it to 1.
     */
    private int page = 1;
    /**
     * Share of the screen height the sheet covers; values below 1 give the half-height layout with
     * a computed top margin, and 1 gives a full-height sheet with a fixed margin.
     */
    private float heightProportion = 1f;
    private float topOffset = 0f;
    private LinearLayout topListLayout;
    private LottieAnimationView lottieView;
    private RelativeLayout rootLayout;

    private CommentSlidingLayout slidingLayout;

    /**
     * Set by sortComments and never cleared here; once true, a first page that returns changes how
     * loadComplete treats the existing header.
     */
    private boolean sortedByUser;

    /**
     * These four are filled by initStatistics; staId is later used for the sort action statistic
     * and pageType when building comment items.
     */
    private String staId;
    private String refId;
    private String refType;
    private String pageType;

    private RelativeLayout halfTopLayout;
    private TextView halfTopTitle;

    public LinearLayout emptyLayout;

    private RelativeLayout sortLayout;
    private TextView sortTimeView;
    private TextView sortTitleView;
    private TextView sortLoadingView;
    /**
     * Defaults to empty so it can be stored on new comments and passed to the detail view without
     * null checks.
     */
    private String fhtId = "";
    /**
     * Either "hot" or "time"; scroll-triggered pages are built with this order so later pages
     * match the order of page 1.
     */
    private String sortOrder = "hot";


    /**
     * The fhtId key is a literal here and in onCreate, so both must change together;
     * heightProportion is read back exactly as passed.
     */
    public static CommentListFragment newInstance(Channel channel, CommentParamBean paramBean, float heightProportion, String fhtId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COMMENT_BEAN_KEY, paramBean);
        bundle.putParcelable(CHANNEL_KEY, channel);
        bundle.putFloat(HEIGHT_PROPORTION_KEY, heightProportion);
        bundle.putString("extra_comment_param_fhtId", fhtId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from super.show is printed and swallowed, so a caller showing the dialog
        // at a bad moment, such as after state was saved, does not crash.
        try {
            super.show(manager, tag);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The outside listener hears of the dismissal before the fragment's own handling runs.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Required by the popup action listener; dismissal is handled by the DialogInterface overload
     * above.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The sheet's height and top margin are computed from the screen size at creation, so it
        // is closed instead of being laid out again for the new configuration.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame is drawn, so the layout supplies the whole look of the sheet.
        setStyle(STYLE_NO_FRAME, R.style.CommentListFragment);

            if (getArguments() != null) {
                paramBean = (CommentParamBean) getArguments().getSerializable(COMMENT_BEAN_KEY);
                // An empty built bean stands in for a missing one, so later code can call
                // paramBean's getters without null checks.
                if (paramBean == null) {
                    paramBean = CommentParamBean.newCommentParamBean().build();
                }
                commentUrl = paramBean.getCommentUrl();
                refType = paramBean.getmRefType();
                channel = getArguments().getParcelable(CHANNEL_KEY);
                heightProportion = getArguments().getFloat(HEIGHT_PROPORTION_KEY);
                fhtId = getArguments().getString("extra_comment_param_fhtId", "");
            }
            // One popup helper serves every comment; its getComment returns the comment the popup
            // was last shown for, which the action handlers below use.
            actionHelper = new CommentPopup(getActivity());
            actionHelper.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        View commentListView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_fragment_content, container, true);
        initViews(commentListView);
        // The first page uses buildPageUrl with no sort order, while the scroll listener and
        // sortComments use buildCommentUrl with sortOrder.
        String url = CommentImageLoader.buildPageUrl(commentUrl, 1);
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        loadComments(url, itemCount);
        // When the caller asked for keyboard adjustment, the writer opens at once alongside the
        // list.
        if (paramBean.ismIsAdjustKeyboard()) {
            writeComment();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return commentListView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        // The dialog window can fail to attach if the host window's token is no longer valid; the
        // error is printed and startup continues.
        try {
            super.onStart();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // getDialog() is assumed non-null here because a DialogFragment shown as a dialog has one
        // by onResume.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        if (heightProportion < 1) {
            params.dimAmount = 0.0F;
        }
        // Outside full-screen mode the height excludes the status bar, so a 2340 px screen with an
        // 80 px status bar gives a 2260 px window.
        if (ScreenUtil.isFullScreenMode(getActivity())) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.getStatusBarHeight(getActivity()));
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so staId and pageType are set only after the first request has
        // been sent.
        initStatistics();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.comment_fragment_root_rlv);
        rootLayout.setOnClickListener(this);
        slidingLayout = view.findViewById(R.id.comment_list_root);
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        if (heightProportion < 1) {
            // The margin leaves the top part of the screen uncovered, minus the status bar: with a
            // 2340 px screen, proportion 0.7 and an 80 px status bar, 2340 × 0.3 − 80 = 622 px.
            topOffset = (ScreenUtil.getScreenHeight(getContext()) * (1 - heightProportion)) - ScreenUtil.getStatusBarHeight(getActivity());
            rootParams.topMargin = (int) topOffset;
        } else {
            // At full height a fixed 43 dp strip stays visible above the sheet.
            rootParams.topMargin = ScreenUtil.dp2px(getContext(), 43f);
        }
        slidingLayout.setLayoutParams(rootParams);

        FrameLayout layout = view.findViewById(R.id.listview_container);
        listView = view.findViewById(R.id.detail_list);
        topListLayout = view.findViewById(R.id.comment_lottie_top_list_lin);

        sortLayout = view.findViewById(R.id.rl_sort);
        sortTimeView = view.findViewById(R.id.txt_sort_time);
        sortTitleView = view.findViewById(R.id.txt_sort_title);
        sortLoadingView = view.findViewById(R.id.txt_sort_loading);

        lottieView = view.findViewById(R.id.comment_lottie_top_list);
        // Progress 1.0 puts the animation on its last frame before any sliding starts.
        lottieView.setProgress(1.0F);
        topListLayout.setOnClickListener(this);
        sortTimeView.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // When the list detaches from the window, its children are recycled into the pool instead
        // of being kept.
        manager.setRecycleChildrenOnDetach(true);
        listView.setLayoutManager(manager);
        // The sliding layout drives the animation from the list's scroll and closes the dialog
        // through onClose below when the user drags it away.
        slidingLayout.bindLottieView(listView, lottieView);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onClose() {
                try {
                    // Dismissal can run after state was saved, so the state-loss variant is used
                    // and any exception is printed rather than thrown.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With no animator, inserted rows and rows redrawn by notifyItemChanged appear at once.
        listView.setItemAnimator(null);
        listView.addOnScrollListener(scrollListener);
        listView.setFadingEdgeLength(0);
        // Rows may not take focus, so the list does not jump to a focused child.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The adapter must exist before it is set on the list and before loadComments adds items
        // to it.
        initAdapter();
        listView.setAdapter(adapter);
        view.findViewById(R.id.bottom_writer_comment).setOnClickListener(this);

        halfTopLayout = view.findViewById(R.id.half_comment_top);
        halfTopLayout.setVisibility(View.VISIBLE);
        halfTopTitle = view.findViewById(R.id.half_comment_top_title);
        emptyLayout = view.findViewById(R.id.comments_empty_layout);
        // Tapping the empty-state area opens the same writer as the bottom bar.
        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                writeComment();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void initAdapter() {
        adapter = new ModuleRecyclerAdapter(getLifecycle());
        adapter.init(getContext(), paramBean.getDocumentID(), false, null);
        // This fragment is the item callback, so reply, like, more and delete taps on rows come
        // back here.
        adapter.setCallback(this);
    }

    private void loadComments(String url, int itemCount) {
        // An empty URL sends nothing, leaving loadingMore and the list state as the caller set
        // them.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final DataRequest<?, ?, CommentsBean> request = new DataRequest<>(url, new LoadCallback<CommentsBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, CommentsBean> request) {
                // The sort loading label is hidden on every completion, including the early
                // returns below.
                ViewUtils.setVisibilitySafely(sortLoadingView, View.GONE);
                // Results that arrive while the fragment is hidden, or with no data, are dropped
                // without changing page or loadingMore.
                if (request.getData() == null || isHidden()) {
                    return;
                }
                if (TextUtils.isEmpty(request.getUrl().toString())) {
                    return;
                }
                ArrayList<CommentNewItemBean> newItemBeans = request.getData().getComments();
                boolean hasItems = (newItemBeans != null && !newItemBeans.isEmpty());
                // The branch follows the page number in the URL this request used, not the page
                // field, which may already have moved on.
                int pageNumber = CommentImageLoader.parsePageNumber(request.getUrl().toString());
                // After a user re-sort, page 1 replaces the list, so
                // CommentImageLoader.clearSortHeader gets the adapter before new items arrive.
                if (pageNumber == 1 && sortedByUser) {
                    CommentImageLoader.clearSortHeader(sortedByUser, adapter);
                }
                if (hasItems) {
                    if (pageNumber == 1) {
                        // A first page with items shows the sort bar and adds a header only if
                        // none is there yet, so repeated first pages do not stack headers.
                        updateSortBarVisibility(true);
                        if (!CommentImageLoader.hasHeader(adapter)) {
                            addHeaderItem(true, hasItems);
                        }
                        listView.scrollToPositionWithOffset(0, 0);
                    }
                    // The last flag tells the item builder whether this is the first page.
                    List<ItemData> addData = CommentActions.buildCommentItems(request.getData(), paramBean.getStaID(), pageType, fhtId, pageNumber == 1);
                    // page and loadingMore advance only when items were actually added; state 3 is
                    // the only state from which the scroll listener will request the next page.
                    if (!addData.isEmpty()) {
                        adapter.addItems(addData);
                        loadingMore = true;
                        listView.setState(3);
                        page++;
                    }
                } else {
                    // An empty response stops further paging because loadingMore stays false.
                    loadingMore = false;
                    if (pageNumber == 1) {
                        // An empty first page sizes the sort bar from what the adapter already
                        // holds; a header with the empty layout is added only if the user has not
                        // re-sorted.
                        refreshSortBarByCount();
                        listView.setState(3);
                        if (!sortedByUser) {
                            addHeaderItem(false, hasItems);
                        }
                        return;
                    }
                    // An empty later page leaves page unchanged and sets state 2, so no further
                    // request is sent.
                    listView.setState(2);
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, CommentsBean> request) {
                String str = request.getUrl().toString();
                ViewUtils.setVisibilitySafely(sortLoadingView, View.GONE);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                int pageNumber = CommentImageLoader.parsePageNumber(request.getUrl().toString());
                // Only a failed first page adds the empty header and sets state 1; a failed later
                // page leaves loadingMore false and the state the scroll listener set, so paging
                // stops.
                if (pageNumber == 1) {
                    addHeaderItem(false, false);
                    loadingMore = true;
                    listView.setState(1);
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, CommentsBean> request) {
            }
        }, CommentsBean.class, new BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK_FIRST);
        // The request is sent with the network-first load policy given above, and its callbacks
        // arrive later.
        IfengNewsApp.getNetworkClient().send(request);
    }

    /**
     * Builds the dividing-line header and inserts it at position 0; it does not check for an
     * existing header itself, so callers decide whether one is needed.
     */
    private void addHeaderItem(boolean canPublish, boolean hasComments) {
        DocDividingLineBean lineBean = CommentImageLoader.createDividingLine(16, hasComments, false);
        lineBean.setShowTopLine(false);
        lineBean.setCanReport(false);

        // The header gets its own tagged copy of the param bean rather than the shared one.
        CommentParamBean headerParamBean = CommentParamBean.addTagForCommentParamBean(paramBean, false);
        lineBean.setCommentParamBean(headerParamBean);
        lineBean.setLockComment(false);

        ItemData<DocDividingLineBean> headerData = new ItemData(lineBean);
        adapter.insertItem((ItemData) headerData, 0);
        // The empty-state area is shown only when the header says there are no comments;
        // publishing a comment hides it again.
        if(!hasComments){
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the writer to reply to targetComment; isTopComment is passed through to
     * findReplyPosition when the reply is published.
     */
    private void writeReply(final boolean isTopComment, final CommentNewItemBean targetComment) {
        if (adapter == null || targetComment == null || ViewUtils.isFragmentInvalid(this)) {
            return;
        }
        if (paramBean == null) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(getContext()).showNetworkErrorToast();
            return;
        }
        // The statistic id falls back to the document id when empty; this local shadows the staId
        // field.
        String staId = paramBean.getStaID();
        if (TextUtils.isEmpty(staId)) {
            staId = paramBean.getDocumentID();
        }
        CommentWriteParam writeParam = new CommentWriteParam(staId, paramBean);
        writeParam.setComment(targetComment);
        CommentActions.openWriteFragment(writeParam, getActivity().getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {

            @Override
            public void onPauseSpeech() {
                if (lifecycleListener != null) {
                    lifecycleListener.onResume();
                }
            }

            @Override
            public void onStartSpeech() {
                if (lifecycleListener != null) {
                    lifecycleListener.onPause();
                }
            }

            @Override
            public void onCommentPublished(CommentNewItemBean newComment) {
                if (adapter == null || ViewUtils.isFragmentInvalid(CommentListFragment.this)) {
                    return;
                }
                List<ItemData> existingItems = adapter.getItems();
                // The row to refresh is located from the target, the new reply and fhtId; an
                // out-of-range index means the row is gone, so nothing changes.
                int targetIndex = CommentActions.findReplyPosition(targetComment, newComment, isTopComment, existingItems, fhtId);
                if (targetIndex < 0 || targetIndex >= existingItems.size()) {
                    return;
                }
                emptyLayout.setVisibility(View.GONE);

                if (repliesMap == null) {
                    repliesMap = new HashMap<>();
                }
                // The reply is stored in repliesMap and only the target row is redrawn; the detail
                // view later reads the same map.
                CommentActions.addReplyToMap(repliesMap, targetComment, newComment);
                adapter.notifyItemChanged(targetIndex);
            }

            @Override
            public void onKeyboardToggle(boolean show) {
                // Keyboard show and hide are forwarded through CommentWriteCallback.
                CommentWriteCallback.notifyKeyboardToggle(this, show);
            }

            @Override
            public void onPublishResult(int resultCode, String errorMsg) {

            }

            @Override
            public void onDismissed() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Taps on the background and on the top animation area both close the sheet, the bottom
        // bar opens the writer, and the sort label toggles the order.
        switch (v.getId()) {
            case R.id.bottom_writer_comment:
                writeComment();
                break;
            case R.id.comment_fragment_root_rlv:
                dismissAllowingStateLoss();
                break;
            case R.id.comment_lottie_top_list_lin:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_sort_time:
                // 按热度
                boolean sortByTime = "按热度".equals(sortTimeView.getText().toString());
                String main = sortByTime ? "最新评论" : "热门评论";
                String btn = sortByTime ? "按时间" : "按热度";
                // The loading label stays visible until loadComplete or loadFail hides it.
                sortLoadingView.setVisibility(View.VISIBLE);
                sortTitleView.setText(main);
                sortTimeView.setText(btn);
                sortComments(sortByTime, sortLoadingView);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void reportClick(View view) {
        if (actionHelper == null) {
            return;
        }
        actionHelper.dismissPopup();
        // The popup holds the comment it was opened for, which is reported after it closes.
        reportComment(actionHelper.getComment());
    }

    private void reportComment(CommentNewItemBean comment) {
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        String title = "";
        // The title goes into a URL, so it is UTF-8 encoded; if encoding throws, an empty title is
        // sent.
        try {
            title = URLEncoder.encode(paramBean.getTitleStr(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentActions.reportCommentAction(getActivity(), comment, title, paramBean.getDocumentID());
    }

    @Override
    public void deleteClick(View view) {
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        // Fast repeated taps are ignored so one delete does not open two confirmation dialogs.
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        CommentNewItemBean targetComment = actionHelper.getComment();
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        showDeleteConfirm(targetComment);
    }

    private void showDeleteConfirm(final CommentNewItemBean commentToDelete) {
        DialogBuilder.Builder builder = DialogBuilder.newBuilder(getActivity());
        builder.setLayoutRes(R.layout.confirm_cancel_dialog_comment_layout);
        // Deletion runs only on the positive button; it uses the adapter's items at that moment
        // and a DeleteCallback tied to this fragment.
        builder.setPositiveListener((dialog, which) -> CommentActions.deleteComment(commentToDelete, adapter.getItems(), new DeleteCallback(this)));
        DialogUtils.showDialogSafely(builder.build());

    }

    @Override
    public void shareClick(View v) {
        // The comment is read from the popup before the popup is dismissed.
        CommentNewItemBean item = actionHelper.getComment();
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        // The share data comes from the article's param bean, while the comment itself is passed
        // separately to shareComment.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle(paramBean.getTitleStr());
        shareInfoBean.setWeburl(paramBean.getShareUrl());
        shareInfoBean.setNewShareInfoBean(paramBean.getNewShareInfoBean());

        CommentActions.shareComment(getContext(), item, shareInfoBean, channel);
    }

    @Override
    public void copyClick(View v) {
        // The popup's comment is read first, then the popup is closed and the comment copied.
        CommentNewItemBean commentBean = actionHelper.getComment();
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        CommentImageLoader.copyComment(getContext(), commentBean);

    }

    /**
     * Pages are requested from the scroll state change, not from onScrolled, so a request is sent
     * at most once each time the list settles at its end.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (CommentImageLoader.canLoadMore(view)) {  //判断是否滚动到最底部
                if (loadingMore) {
                    // All of these must hold: the list has stopped, an adapter exists, the last
                    // page added items and the list is in state 3; the flag and state are reset
                    // before sending so a second idle event does not repeat the request.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && listView.getState() == 3) {
                        loadingMore = false;
                        listView.setState(0);
                        // The same sortOrder as page 1 is used, with the page number the last
                        // successful load advanced to.
                        String url = CommentImageLoader.buildCommentUrl(sortOrder, commentUrl, page);
                        loadComments(url, adapter.getItemCount());
                    }
                }
            }

        }
    };

    @Override
    public void onWriteCommentClick() {
        writeComment();
    }

    @Override
    public void onCommentItemAction(View view, CommentNewItemBean comment, boolean publishBtnClick, boolean isComment) {
        // The popup opens only for a non-null comment, and remembers it for the report, delete,
        // share, copy and top handlers.
        if (comment != null) {
            actionHelper.showPopupWithFlag(view, comment, true, publishBtnClick, isComment);
        }
    }

    @Override
    public void onCommentReplyClick(View commentView, CommentNewItemBean comment, boolean isTopComment) {
        // Fast repeated taps are ignored so only one writer opens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        writeReply(isTopComment, comment);
    }

    @Override
    public void onTop(View v) {
        if (actionHelper != null) {
            actionHelper.dismissPopup();
        }
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        CommentNewItemBean item = actionHelper.getComment();
        // The comment is moved to the top through CommentActions with the comment URL and a 0
        // argument.
        CommentActions.setTopComment(item, adapter, commentUrl, 0);
    }

    @Override
    public void onReportComment(CommentNewItemBean comment, boolean isTopComment) {
        reportComment(comment);
    }

    @Override
    public void onPraiseClick(View view, boolean isTopComment) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Liking only shows the support prompt from the popup at the tapped view.
        actionHelper.showSupportPrompt(view);
    }

    @Override
    public void onDeleteComment(CommentNewItemBean deletedComment) {
        if (ClickGuard.isFastClick() || adapter == null) {
            return;
        }
        showDeleteConfirm(deletedComment);
    }

    @Override
    public void onMoreCommentClick(MoreCommentItemBean moreContainer) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<ItemData> dataList = adapter.getItems();
        // The comment that owns the more item is found by id in the adapter; a miss or an index
        // past the item count ends the tap silently.
        int index = CommentActions.findCommentIndex(moreContainer.getCommentId(), dataList);
        if (index == -1 || index >= adapter.getItemCount()) {
            return;
        }
        // The row may not convert to a comment bean, in which case no detail view opens.
        CommentNewItemBean comment = BeanUtil.toCommentBean(adapter.getItem(index));
        if (comment == null) {
            return;
        }
        showCommentDetail(comment);
    }

    /**
     * Returns null both before any reply is posted and for comments that have none.
     */
    private ArrayList<CommentNewItemBean> getRepliesFor(String commentId) {
        if (repliesMap == null) {
            return null;
        }
        return repliesMap.get(commentId);
    }

    private void showCommentDetail(CommentNewItemBean topComment) {
        if (adapter == null || topComment == null || ViewUtils.isFragmentInvalid(this)) {
            return;
        }
        ArrayList<CommentNewItemBean> replies = getRepliesFor(topComment.getComment_id());
        // The shared paramBean carries the session's replies, or null when there are none, into
        // the detail view, overwriting whatever the previous call set.
        paramBean.setNewComments(replies);
        // The detail view is full height, and an empty fhtId is passed as "".
        detailFragment = CommentDetailFragment.newInstance(null, paramBean, 1.0f, topComment, TextUtils.isEmpty(fhtId) ? "" : fhtId);
        detailFragment.show(getActivity().getSupportFragmentManager(), "comment");
    }

    @Override
    public void sortComments(boolean sortByTime, View loadingView) {
        // The statistic type records which order was chosen, using staId from initStatistics.
        ActionStatistic.newActionStatistic().addType(sortByTime ? StatisticUtil.StatisticRecordAction.tmrank : StatisticUtil.StatisticRecordAction.htrank).addId(staId).start();
        // The next load is treated as page 1 of a new list: the flag makes loadComplete clear the
        // sort header, page restarts at 1 and sortOrder is kept for later pages.
        sortedByUser = true;
        page = 1;
        sortOrder = sortByTime ? "time" : "hot";
        String url = CommentImageLoader.buildCommentUrl(sortOrder, commentUrl, 1);
        loadComments(url, adapter == null ? 0 : adapter.getItemCount());
    }

    public void setLifecycleListener(PageLifecycleListener listener) {
        lifecycleListener = listener;
    }

    /**
     * Lets the host learn when the sheet closes; it is called from onDismiss.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Public so the host can open the writer; it does nothing when the fragment is no longer
     * usable, when paramBean is missing, or when offline, where it shows a network error toast.
     */
    public void writeComment() {
        if (ViewUtils.isFragmentInvalid(this)) {
            return;
        }
        if (paramBean == null) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(getContext()).showNetworkErrorToast();
            return;
        }
        String staId = paramBean.getStaID();
        if (TextUtils.isEmpty(staId)) {
            staId = paramBean.getDocumentID();
        }
        CommentWriteParam writeParam = new CommentWriteParam(staId, paramBean);
        CommentActions.openWriteFragment(writeParam, getActivity().getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {

            @Override
            public void onPauseSpeech() {
                if (lifecycleListener != null) {
                    lifecycleListener.onResume();
                }
            }

            @Override
            public void onStartSpeech() {
                if (lifecycleListener != null) {
                    lifecycleListener.onPause();
                }
            }

            @Override
            public void onCommentPublished(CommentNewItemBean newComment) {
                if (adapter == null || ViewUtils.isFragmentInvalid(CommentListFragment.this)) {
                    return;
                }
                List<ItemData> items = adapter.getItems();
                // The new comment goes near the top comment when there is one; with none, topIndex
                // becomes -1, paging is stopped and findInsertPosition picks a slot from the start
                // of the list.
                int topIndex = CommentActions.findTopCommentIndex(items);
                if (topIndex < 0) {
                    loadingMore = false;
                    topIndex = -1;
                }
                int index = CommentActions.findInsertPosition(newComment, topIndex, items);
                if (index != -1) {
                    emptyLayout.setVisibility(View.GONE);
                    // The local comment gets this sheet's fhtId and is marked as written by the
                    // user before it is inserted.
                    newComment.setFhtId(fhtId);

                    // 插入本地评论时，需要标记为用户自己发表的评论
                    newComment.setUserWriteComment(true);

                    ItemData newItem = new ItemData(newComment);
                    adapter.insertItem(newItem, index);
                    // With no top comment, the list is scrolled to the very top so the new comment
                    // is visible.
                    if (topIndex == -1) {
                        listView.scrollToPositionWithOffset(0, 0);
                    }
                }
                listView.scrollToPosition(0);
                // The sort bar is sized again from the new count, so the first published comment
                // shows it.
                refreshSortBarByCount();
            }

            @Override
            public void onKeyboardToggle(boolean show) {
                CommentWriteCallback.notifyKeyboardToggle(this, show);
            }

            @Override
            public void onPublishResult(int resultCode, String errorMsg) {

            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * The sort bar is shown only when the adapter holds at least one comment, as counted by
     * CommentActions.
     */
    public void refreshSortBarByCount() {
        if (adapter == null) {
            return;
        }
        int total = CommentActions.countComments(adapter.getItems());
        updateSortBarVisibility(total > 0);
    }

    /**
     * The top area is 78 dp with the sort row and 55 dp without, so the 23 dp difference is the
     * sort row's space.
     */
    private void updateSortBarVisibility(boolean withSort) {
        Context context = getContext();
        // No context means the fragment is detached, so the layout is left as it is.
        if (context == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) halfTopLayout.getLayoutParams();
        if (withSort) {
            params.height = ScreenUtil.dp2px(context, 78f);
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            params.height = ScreenUtil.dp2px(context, 55f);
            sortLayout.setVisibility(View.GONE);
        }
        halfTopLayout.setLayoutParams(params);
    }

    // 统计相关
    private void initStatistics() {
        // staId falls back to the document id, the same rule the writers use.
        staId = paramBean.getStaID();
        if (TextUtils.isEmpty(staId)) {
            staId = paramBean.getDocumentID();
        }
        if (getActivity() instanceof SlideActivity) {
            // In a slide activity the reference joins document id and slide position with an
            // underscore, so document "a" at position 3 gives "a_3".
            refId = paramBean.getDocumentID() + "_" + paramBean.getmSlidePosition();
        } else {
            refId = staId;
        }

        // Short video and slide activities record the plain comment page type; any other host
        // records the inner comment page type.
        if (getActivity() instanceof ShortVideoDetailActivity || getActivity() instanceof SlideActivity) {
            pageType = StatisticUtil.StatisticPageType.comment.toString();
        } else {
            pageType = StatisticUtil.StatisticPageType.comment_inner.toString();
        }

        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(staId);
        bean.setRef(refId);
        bean.setReftype(refType);
        bean.setType(pageType);
        bean.setRecomToken(paramBean.getRecomToken());
        bean.setSimid(paramBean.getSimId());
        bean.setSrc(paramBean.getSrc());
        bean.setShowtype(paramBean.getmRefShowType());
        bean.setTag(paramBean.getRefTag());
        // One page statistic is sent each time the view is created, built from the fields computed
        // above and the param bean.
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

}
