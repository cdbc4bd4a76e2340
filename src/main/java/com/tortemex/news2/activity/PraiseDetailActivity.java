/*
 * Shows one comment together with the users who liked it, loaded page by page. onCreate reads the
 * logged-in uid, connects the PullRefreshRecyclerView to the base class's page loader and reports
 * a page statistic keyed by commentId. loadPage queues a DataRequest for buildPraiseUrl. The
 * parsed PraiseBean comes back through loadComplete, which passes it to bindPraiseData and marks
 * the list finished on the last page. bindPraiseData creates the header on its first successful
 * call and fills it with the comment's author, text, time, like count, image and parent-article
 * link. It also adds a footer for non-logged-in likes once.
 */
package com.tortemex.news2.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.adapter.PraiseDetailAdapter;
import com.tortemex.news2.bean.PraiseBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.new_comment.CommentHeadView;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.ChannelListListener;
import unnamed.CommentImageLoader;
import unnamed.DataRequest;
import unnamed.DateFormats;
import unnamed.DeviceUtil2;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.RequestQueue;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserManager;

/**
 * 评论点赞详情页
 */
@NBSInstrumented
public class PraiseDetailActivity extends ListLoadableActivity<PraiseBean> implements PullRefreshRecyclerView.OnRefreshListener {

    /**
     * Intent extra key for the comment id. readPageStatistic reads it into commentId.
     */
    public static String commentIdExtra = "extra.com.ifeng.news2.id";
    /**
     * The uid read from UserManager in onCreate. It is used in every list URL and is passed to
     * openUserMain when the avatar is tapped.
     */
    public String userId;
    public String commentId;
    public IfengTop topBar;
    public PullRefreshRecyclerView praiseListView;
    /**
     * Backing list handed to PraiseDetailAdapter in initViews.
     */
    public List<PraiseBean.DataBean.VotersBean> praiseList = new ArrayList<>();
    public CommenRecyclerAdapter praiseAdapter;
    public GalleryListRecyclingImageView userHeadView;
    public CommentHeadView headView;
    public CollapsibleTextView contentView;
    public TextView timeView;
    public TextView countView;
    public Space placeholderSpace;
    public LinearLayout parentDocLayout;
    public GalleryListRecyclingImageView commentImage;
    public GalleryListRecyclingImageView parentDocImage;
    public TextView parentDocTitle;

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        commentId = getIntent().getStringExtra(commentIdExtra);
    }

    public final void addHeadView() {
        // Inflated against the list so it gets layout params, but not attached. It is then added
        // as a list header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_praise_detail_head_layout, praiseListView, false);
        userHeadView = headerView.findViewById(R.id.user_head);
        headView = headerView.findViewById(R.id.praise_nike_name);
        // The head view shows only the name here. The like count, like button and reply option are
        // hidden, while clicks stay enabled.
        headView.setLikeNumShow(false);
        headView.setShouldShowLike(false);
        headView.setReplayOtherShow(false);
        headView.setCanClick(true);
        contentView = headerView.findViewById(R.id.praise_detail_content_tv);
        timeView = headerView.findViewById(R.id.praise_detail_time_tv);
        countView = headerView.findViewById(R.id.praise_detail_count);
        placeholderSpace = headerView.findViewById(R.id.placeholder);
        praiseListView.addHeaderView(headerView);
        // Tapping the avatar opens the user page for userId, the uid read in onCreate.
        userHeadView.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            UserMainActivity.openUserMain(PraiseDetailActivity.this, userId, "");
            NBSActionInstrumentation.onClickEventExit();
        });
        parentDocLayout = (LinearLayout) headerView.findViewById(R.id.ll_parent_doc_link_layout);
        parentDocImage = (GalleryListRecyclingImageView) headerView.findViewById(R.id.giv_comment_parent_doc_image);
        parentDocTitle = (TextView) headerView.findViewById(R.id.tv_comment_parent_doc_title);
        commentImage = headerView.findViewById(R.id.comment_image);
    }

    public final void addFooterView(List<PraiseBean.DataBean.VotersBean> votes, int nonLoginNum) {
        // isLovelyGirl is true when there are no logged-in voters. It selects the non-login
        // wording and hides the load-more hint. For example, an empty votes list with nonLoginNum
        // 5 shows praise_like_nologin_num formatted with 5.
        boolean isLovelyGirl = votes == null || votes.size() <= 0;
        View footView = LayoutInflater.from(this).inflate(R.layout.activity_praise_detail_list_footer_view, praiseListView, false);
        TextView tv = footView.findViewById(R.id.praise_detail_list_footer_tv);
        if (tv != null) {
            tv.setText(isLovelyGirl ? getString(R.string.praise_like_nologin_num, nonLoginNum) : getString(R.string.praise_like_num, nonLoginNum));
        }

        // The footer goes into the list's no-more-data view, at index 0 so it sits above that
        // container's existing children. When that view is absent, no footer is added.
        View view = praiseListView.getStateLoadWithoutDataView();
        if (view != null) {
            LinearLayout ll = view.findViewById(R.id.ll_footer_container);
            ll.addView(footView, 0);
            TextView tvHint = (TextView) view.findViewById(R.id.text_hint_load_more);
            tvHint.setVisibility(isLovelyGirl ? View.GONE : View.VISIBLE);
        }

    }


    @Override
    public boolean loadPage(int page, int size) {
        // super.loadPage runs before the request is queued. The method always returns true.
        super.loadPage(page, size);
        requestPraiseList(page, size);
        return true;
    }

    @Override
    public void postExecut(DataRequest<?, ?, PraiseBean> request) {
        super.postExecut(request);
    }

    @Override
    public void onRefresh() {

    }

    public final void reportPageStatistic() {
        // The id is the updetail_ prefix plus commentId. bindPraiseData uses the same string as
        // the ref of the parent-article link.
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.updetail_ + commentId);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final CommentNewItemBean buildCommentItem(PraiseBean.DataBean data) {
        // Copies only what the image loader is given here: the text, the author, the article name,
        // the share URL as the doc URL, the page type when a link exists, and the pictures.
        CommentNewItemBean item = new CommentNewItemBean();
        item.setComment_contents(data.getComment_contents());
        item.setUname(data.getUname());
        item.setDoc_name(data.getDoc_name());
        item.setDoc_url(data.getShareurl());
        if (data.getLink() != null) {
            item.setPageType(data.getLink().getType());
        }
        item.setPics(data.getComment_pics());
        return item;
    }

    public final void requestPraiseList(int page, int pageSize) {
        // Only page 1 is flagged to DataRequest as a refresh.
        boolean isRefresh = (page == 1);
        RequestQueue requestQueue = IfengNewsApp.getNetworkClient();

        // The activity is passed as the listener, the praise parser turns the response into a
        // PraiseBean, and the load mode is network.
        DataRequest request = new DataRequest<>(buildPraiseUrl(page),
                PraiseDetailActivity.this, PraiseBean.class, BeanParsers.praiseParser(), isRefresh, DataRequest.LOAD_NETWORK, false);
        // Caching is off, so every page is requested again.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public final String buildPraiseUrl(int page) {
        // Config.PRAISE_DETAIL_URL is filled with userId, commentId and the page number in that
        // order. UrlUtil then appends the common parameters.
        return UrlUtil.addCommonParams(String.format(Config.PRAISE_DETAIL_URL, userId, commentId, page));
    }

    public final void bindPraiseData(boolean isSuccess, PraiseBean praiseBean) {
        // A failed or null result leaves the header as it was.
        if (!isSuccess || praiseBean == null) {
            return;
        }
        // headView is null only until the first successful bind, so the header and the footer
        // below are each created once, however many pages load.
        boolean firstBind = headView == null;
        if (firstBind) {
            // The header is added before the DataBean check, so it exists even when a response has
            // no data.
            addHeadView();
        }
        PraiseBean.DataBean data = praiseBean.getDataBean();
        if (data == null) {
            return;
        }
        ChannelItemRenderUtil.loadUserHead(this, data.getFaceurl(), userHeadView);
        CommentNewItemBean commentItemBean = new CommentNewItemBean();
        commentItemBean.setUname(data.getUname());
        commentItemBean.setUser_id(userId);
        headView.setData(commentItemBean);
        String content = data.getComment_contents();
        if (!TextUtils.isEmpty(content)) {
            ChannelItemRenderUtil.setCommentText(this, content, "", contentView, 17, true);
        }
        long createTime = 0;
        try {
            // create_time is treated as seconds, so 90 becomes 90000 ms below. A missing or
            // malformed value leaves 0, and the formatted time is then the epoch itself.
            createTime = Long.parseLong(data.getCreate_time());
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeView.setText(DateFormats.TIME_FORMAT.format(new Date(createTime * 1000)));

        // The count shows only when voters exist, as the formatted total followed by 人点赞.
        // Otherwise the placeholder Space is shown in its place.
        if (data.getVoters() != null && data.getVoters().size() > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(DeviceUtil2.formatCount(data.getTotal_likes()) + "人点赞");
            placeholderSpace.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.GONE);
            placeholderSpace.setVisibility(View.VISIBLE);
        }
        CommentImageLoader.loadCommentImage(this, commentImage, buildCommentItem(data));
        Extension link = data.getLink();
        // With a link, the parent-article row is bound and its statistic ref is set to this page's
        // id. Without a link the row is hidden.
        if (link != null) {
            parentDocLayout.setVisibility(View.VISIBLE);
            link.getPageStatisticBean().setRef(StatisticUtil.SpecialPageId.updetail_ + commentId);
            ChannelItemRenderUtil.bindParentDocLink(this, parentDocLayout, parentDocImage, parentDocTitle, data.getDoc_name(), data.getArtical_thumbnail(), link);
        } else {
            parentDocLayout.setVisibility(View.GONE);
        }

        // The footer is added only on the first bind and only when some likes came from users who
        // were not logged in.
        if (firstBind && data.getNonlogin_likes() > 0) {
            addFooterView(data.getVoters(), data.getNonlogin_likes());
        }
    }

    @Override
    public LoadableView getLoadableView() {
        return null;
    }

    @Override
    public void loadComplete(DataRequest<?, ?, PraiseBean> request) {
        // Binding runs before super.loadComplete and uses the same result that the base class then
        // handles.
        PraiseBean data = request.getResult();
        bindPraiseData(request.isSuccess(), data);
        super.loadComplete(request);
        // 已到最后一页时不再加载更多
        if (data != null && currentPage >= data.getPageSum()) {
            praiseListView.setState(2);
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, PraiseBean> request) {
        super.loadFail(request);
        // The toast appears only when there is no connection. Other failures show only what the
        // base class shows.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
        }
    }

    public final void setupListView() {
        // Auto load more is switched on for the base page loader, which the list then uses for
        // paging.
        ChannelListListener requestCallback = getPageLoader();
        requestCallback.setAutoLoadMore(true);
        praiseListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        praiseListView.setPageLoader(requestCallback);
        praiseListView.setTriggerMode(0);
        praiseListView.setListViewListener(this);
        praiseListView.setLayoutManager(new LinearLayoutManager(this));
        praiseListView.setItemAnimator(null);
        praiseListView.setFocusableInTouchMode(true);
        // With pull-to-refresh disabled, only the page loader fetches pages.
        praiseListView.setPullRefreshEnable(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.paraise_detail_topbar);
        // Makes the top bar's title text bold.
        TextView tvTitle = (TextView) topBar.findViewById(androidx.room.R.id.text);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        praiseListView = (PullRefreshRecyclerView) findViewById(R.id.detail_praise_list);
        // The list is configured before the adapter is attached, and the adapter reads praiseList.
        setupListView();
        praiseAdapter = new PraiseDetailAdapter(this, "");
        praiseAdapter.setItems(praiseList);
        praiseListView.setAdapter(praiseAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_detail);
        // userId is read before initViews, because buildPraiseUrl and the avatar click both use
        // it.
        userId = UserManager.getInstance().getValue("uid");
        initViews();
        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events go to NBS instrumentation before normal dispatch.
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
        // Lifecycle overrides wrap the super call between NBS begin and end hooks. onStop only
        // signals the stop.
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
