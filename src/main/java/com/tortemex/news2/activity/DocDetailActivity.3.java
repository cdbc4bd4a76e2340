package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SurveyLink;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.LinearLayoutWithoutFocusManager;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentConfirmCloseView;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.widget.DetailTitleView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdCacheManager;
import unnamed.BeanParsers;
import unnamed.ClickEventListener;
import unnamed.CommentActions;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentViewUtil;
import unnamed.ContentAdapter;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DetailPageView;
import unnamed.DeviceUtil2;
import unnamed.DocBodyAdapter;
import unnamed.DocLoader;
import unnamed.HttpClient;
import unnamed.LoadCallback;
import unnamed.NextDataHelper;
import unnamed.RecommendSource;
import unnamed.RequestQueue;
import unnamed.ScrollOffsetHandler;
import unnamed.ScrollStateListener;
import unnamed.ShareActionListener;
import unnamed.ShareDialog2;
import unnamed.StringEncodeUtils;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;
import unnamed.UrlUtil;
import unnamed.UserDataManager;
import unnamed.UserManager;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 详情页面容器Activity
 */
@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity
        implements ShareDialog2.ScreenShareListener, View.OnClickListener,
        DetailPageView,
        CommentItemCallback, CommentPopup.CommentActionListener, ClickEventListener, ShareActionListener,
        ScrollStateListener,  CommentViewPager2.CloseFloatingCommentViewListener {

    // Static, so the count is shared by every instance of this activity.
    public static int hotListCount;

    public ViewGroup rootContainer;
    public View commentLoadingView;
    public DetailTitleView titleView;
    public LoadingOrRetryView loadingView;
    public IfengBottomToolbar bottomToolbar;
    public TextView bodyTextView;
    public TextView commentNumView;
    public ImageView backIcon;
    public LottieAnimationView collectionAnimView;
    public View bottomBar;

    public ContentAdapter contentAdapter;
    public PageRecyclerView recyclerView;
    public Dialog dialog;
    public LinearLayout container;
    public CommentViewPager2 commentPager;
    public CommentConfirmCloseView commentCloseView;

    public ModuleRecyclerAdapter moduleAdapter;
    public CommentPopup commentHelper;
    public RecommendSource channelHelper;
    public DocLoader docLoader;
    public Channel channel;

    public boolean isPushEntry = false;
    public String docId;
    public boolean adExposed = false;
    public boolean isCommentShown;
    public int boundaryPosition = -1;

    public int lastPosition;
    public int currentIndex;
    public int contentTopPosition;

    public boolean functionEnabled = false;
    public boolean autoLoadEnabled = false;
    public int joinCount;
    public long startTime2 = 0L;
    public boolean isFirstLoad2 = true;
    public boolean bodyVerified = false;
    public boolean hasCommentList = false;
    public boolean hasHotComments2;
    public boolean commentLocked;
    public DocUnit docUnit;
    public DocUnit docUnit2;
    public DocSupportBean supportBean;
    public boolean isTopLoaded;

    public String channelType;
    public String articleId;
    public View bottomBarContainer;
    public View headerView;
    public View adContainer;

    public String sourceTag;
    public String lastUrl;
    public String commentParentId;

    /**
     * 处理详情页上报操作时长统计
     */
    public final void  reportReadTime(){
        // A report is sent only when a task URL is configured and the user is logged in.
        if(!TextUtils.isEmpty(Config.READ_TASK_URL)
                &&UserManager.getInstance().isLogin()){
            Map<String, String> params2 = new HashMap<>();
            Map<String, String> params = params2;
            params.put("task_id","task_2");
            params.put("aid",  articleId);
            // startTime2 is divided by 1000 and truncated. For example, 65432 becomes 65; a zero
            // start time sends 0.
            params.put("times", ""+ (int)(startTime2/1000));
            // 设置阅读进度
            params.put("complete_scale",  ""+(int)getReadProgress());
            params.put("guid",UserManager.getInstance().getUserInfo("uid"));
            params.put("token", UserManager.getInstance().getUserInfo("token"));
            params.put("proid", UrlUtil.getProid());
            params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.getInstance()));
            String UnionId=Config.DIGITAL_UNION_ID;
            // The union id and next-data fields are sent only when non-empty.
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
            // If encryption throws, requestParams stays null and the post below is still made with
            // it.
            try {
                requestParams =UserSecureParam.encryptParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String  remoteCallUrl = UrlUtil.buildUrl(Config.READ_TASK_URL);
            HttpClient.getInstance().post(remoteCallUrl,requestParams,null);

        }


    }




    /**
     *
     * 增量刷新 docUnit
     * @param data 新的文章数据
     */
    public final void  refreshDocUnit(DocUnit data){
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
        // bodyVerified is set only after the update time has actually changed.
        bodyVerified = true;

        if (!isDocHidden(data)) {
            if (headerView != null) headerView.setVisibility(View.GONE);
        }

        ((DocBodyAdapter) contentAdapter).updateDocUnit(data);
        // 刷新标题栏状态
        if (titleView != null) {
            titleView.refreshState(channelHelper,contentAdapter,data);
        }

        // Scroll setup runs after the adapter holds the new data.
        setupBodyScroll(contentAdapter);

        if (docLoader != null) {
            docLoader.setDocInfo(articleId, channelType);
            // The loader gets the previous unit (docUnit2) and the new data. docUnit2 itself is
            // not replaced here.
            docLoader.onDocUnitUpdated( docUnit2, data);
        }
    }




    /**
     * 初始化View
     */
    public final void initViews() {
        rootContainer = (ViewGroup) findViewById(R.id.detail_wrapper);
        commentHelper = new CommentPopup(this);
        commentHelper.setListener(this);
        // 初始化标题栏

        titleView = (DetailTitleView) findViewById(R.id.detail_title);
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
        loadingView.setOnRetryListener(v -> {
            if (loadingView != null) {
                loadingView.showLoading();
            }
            // Retrying clears the cached unit and the verified flag so the next load is treated as
            // fresh.
            docUnit2 = null;
            bodyVerified = false;
            requestComments();
        });
        bottomToolbar = (IfengBottomToolbar) findViewById(R.id.doc_bottom_bar);

        recyclerView = (PageRecyclerView) findViewById(R.id.detail_list);
        LinearLayoutWithoutFocusManager linearLayoutManager = new LinearLayoutWithoutFocusManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, inserts and removals apply without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        //去除顶部蒙版
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        recyclerView.setItemViewCacheSize(58);

        initAdapter();

        bottomBar = findViewById(R.id.bottom_share);
        adContainer = findViewById(R.id.bottom_sharewx);
        collectionAnimView = (LottieAnimationView) findViewById(R.id.bottom_collection);
        collectionAnimView.setOnClickListener(this);

        bottomToolbar.setBottomLikeVisibility(View.VISIBLE);
        bottomToolbar.setLikeClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            // A like needs the function switch on, a loaded document and the support item set up.
            // Otherwise a toast is shown.
            if (functionEnabled) {
                if (docUnit != null && isTopLoaded) {
                    // The second argument of doSupport depends on the current support state: 0
                    // when supported, 1 otherwise.
                    if (StringEncodeUtils.isSupported(docUnit)) {
                        doSupport(docUnit, 0);
                    } else {
                        doSupport(docUnit, 1);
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
        // The animation file is picked once the view is attached, using the night mode in effect
        // at that time.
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
        addKeyboardLayoutListener();
    }


    /**
     * 提交报错信息
     */
    public final void submitErrorReport(String content) {
        if (TextUtils.isEmpty(articleId)) return;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only non-empty content of at most 20 characters is submitted; longer text shows an error
        // toast instead.
        if (content.length() > 20) {
            ToastHelper.showTextIn(this, getResources().getString(R.string.wrong_string_error));
            return;
        }
        String url = UrlUtil.buildPostUrl(Config.WRONG_REPORT_URL);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("aid", articleId);
        postParams.put("errContent", content);
        RequestQueue mRequestQueue = IfengNewsApp.getRequestQueue();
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
        }, String.class, BeanParsers.textPassthroughParser(), 257);
        mRequest.setPostParams(postParams);
        mRequestQueue.addRequest(mRequest);
        // The success toast is shown right after queuing, before any response. The request
        // callbacks do nothing.
        ToastHelper.showTextIn(this, getResources().getString(R.string.wrong_string_success));
    }


    public final void addEditRecommend(DocUnit data) {
        if (null == data || null == data.getBody()) return;
        if (data.getBody() == null || data.getBody().getEditRecommend() == null || TextUtils.isEmpty(
                data.getBody().getEditRecommend().getType()))
            return;
        BaseItemAttribute editRecommend = data.getBody().getEditRecommend();
        if (null != editRecommend) {
            editRecommend.setItemAdapterType(80);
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
        if (null != dataList2 && !dataList2.isEmpty()) {
            List<ItemData> newData = new ArrayList<>();
            for (ChannelItemBean item : dataList2) {
                if (null == item) {
                    continue;
                }
                item.copyAdsLink();
                // Null items are skipped before startIndex is incremented, so the non-null items
                // get consecutive statistic positions starting at startIndex.
                item.setStatisticPosition(String.valueOf(startIndex++));
                // A short type takes precedence over a push entry; the t17 tag is used only when
                // neither applies.
                item.setStatisticTag(isShortType() ? StatisticUtil.TagId.t70.toString() :
                        isPushEntry ? StatisticUtil.TagId.t52.toString() : StatisticUtil.TagId.t17.toString());
                if (!item.getNewsList().isEmpty()) {
                    // Nested news items take the parent's position and tag, so everything inside
                    // one module is reported as that module.
                    for (ChannelItemBean channelItem : item.getNewsList()) {
                        channelItem.setStatisticPosition(item.getStatisticPosition());
                        channelItem.setStatisticTag(item.getStatisticTag());
                    }
                }
                if (null != item.getLink() && !TextUtils.isEmpty(channelHelper.getSubjectId())) {
                    item.getLink().setmSubjectId(channelHelper.getSubjectId());
                }
                newData.add(item);
            }
            // Integer.MAX_VALUE is the agreed marker for appending; any other value goes through
            // the clamped insert below.
            if (offset == Integer.MAX_VALUE) {
                moduleAdapter.addItems(newData);
            } else {
                List<ItemData> moduleItemDatas = moduleAdapter.getItems();
                if (moduleItemDatas == null || moduleItemDatas.isEmpty()) {
                    offset = 0;
                } else {
                    // Out-of-range offsets are clamped to the last existing index, so this path
                    // inserts before the final item and never appends. With 5 items, an offset of
                    // 9 becomes 4 and -3 becomes 0. With no items the offset is 0.
                    offset = Math.min(Math.max(0, offset), moduleItemDatas.size() - 1);
                }
                moduleAdapter.insertItems(offset, newData);
            }
            // True is returned for any non-empty input list, even if every element was null.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加统计
     */
    public final void recordActionStatistic( StatisticUtil.StatisticRecordAction recordAction) {
        ActionStatistic.newActionStatistic()
                .addId(getDocId())
                .addType(recordAction)
                .start();
    }


    /**
     * 支持栏和取消支持
     */
    public final void addDocSupport(DocUnit data) {
        if (null == data || null == data.getBody()) return;
        if (isSurveyType()) {
            // Survey documents get no support item, but isTopLoaded is still set, and the like
            // button checks it.
            isTopLoaded = true;
            return;
        }
        DocSupportBean docSupport = new DocSupportBean();
        this.supportBean = docSupport;
        docSupport.setDocumentId(data.getDocumentIdfromMeta());
        docSupport.setPraise(data.getBody().getPraise());
        docSupport.setPrePageStatisticBean(prePageStatisticBean);
        docSupport.setNotShowDislikeReason(data.getBody().getNotShowDislikeReason());
        docSupport.setStaticId(data.getBody().getStaticId());
        moduleAdapter.addItem(new ItemData<>(docSupport));
        isTopLoaded = true;
    }


    /**
     * 设置允许评论
     */
    public void setAllowComments(boolean isAllowComment){
        // The allow-comments flag is stored in isFirstLoad2.
        this.isFirstLoad2=isAllowComment;
    }


    /**
     * 滚动到指定位置
     * @param index 模块索引
     * @param offset 距离顶部
     */
    public final void scrollToPosition(int index, int offset) {
        if (recyclerView == null || ViewUtils.isActivityDead(this)) {
            return;
        }
        int targetIndex = index;
        // Any index outside the current items, including any index when the list is empty, falls
        // back to 0.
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
        if (contentAdapter instanceof ScrollOffsetHandler) {
            ((ScrollOffsetHandler) contentAdapter).onScrollOffsetChanged(offset);
        }
    }

    @Override
    public void onRefresh2(){
        openCommentWriter();
    }


    /**
     * 添加调查链接模块
     */
    public final void addSurveyLink(DocUnit data) {
        if (data == null) return;
        DocBody body = data.getBody();
        if (body == null) return;
        SurveyLink surveyLink = body.getSurveylink();
        if (surveyLink == null) return;
        String title = surveyLink.getTitle();
        String logo = surveyLink.getLogo();
        // A survey link is added only with a link and at least a title or a logo.
        if (surveyLink.getLink() == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(logo))) return;
        moduleAdapter.addItem(new ItemData<>(surveyLink));
    }

    public final boolean hasExtraItems() {
        return isShortType() || isSurveyType() || isDocType()
                || !TextUtils.isEmpty(commentParentId);
    }

    /**
     * 滚动到指定偏移
     */
    public final void scrollToTargetOffset(int y, int contentHeight) {
        if (y <= 0) return;
        // 110 dp is reserved at the bottom. With contentHeight 2000 px and 110 dp = 330 px,
        // visibleBottom is 1670, so y = 2000 gives adjustedY 330, and y = 1500 gives 0 and no
        // scroll.
        int visibleBottom = contentHeight - DensityUtil.dp2px(110.0F);
        int adjustedY;
        if (y > visibleBottom) {
            adjustedY = y - visibleBottom;
        } else {
            adjustedY = 0;
        }
        contentTopPosition = adjustedY;
        if (contentTopPosition <= 0) return;
        recyclerView.stopScroll();
        lastPosition = 0;
        currentIndex = 0;
        // The scroll runs in two passes, each 50 ms apart. The first scrolls the list by the
        // pending distance. The second scrolls only what is still missing.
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
                        // Remainder = pending - scrolled. For example, 330 pending and 200
                        // scrolled leaves 130, which is scrolled and stored back as the pending
                        // distance. Otherwise the pending distance is cleared to 0.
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
    public void onCommentsLoaded(String docId, @NonNull CommentsBean data, int offset, int pageSize) {
        if (ViewUtils.isActivityDead(this)) return;
        ViewUtils.setVisibility(commentLoadingView, View.GONE);
        recyclerView.setFooterState(3);
        // An offset of 0 or less means the comments are appended after the current last adapter
        // item.
        int position = offset > 0 ? offset : moduleAdapter.getItemCount();
        // A pageSize of 1 marks the first page; every first-page-only step below depends on it.
        boolean isFirstPage = pageSize == 1;
        boolean hasNewComments = data.getComments() != null && !data.getComments().isEmpty();

        // Before the hot items are removed, position is shifted by the number of hot comment items
        // counted in the adapter.
        if (isFirstPage && hasHotComments2) {
            int hotCount = CommentActions.countHotComments(moduleAdapter.getItems());
            if (hotCount > 0) {
                position += hotCount;
            }
            CommentViewUtil.removeHotComments(hasHotComments2, moduleAdapter);

        }

        // A closed comment section ends processing here. On the first page the presenter and
        // bottom bar are still updated so they leave their loading state.
        if (data.isCloseComment()) {
            bottomToolbar.closeComment();
            if (isFirstPage) {
                getCommentPresenter().onCommentsReady();
                refreshBottomState();
            }
            return;
        }
        // The lock flag is read only when comments are not closed. It hides the comment count when
        // the first page is empty.
        commentLocked = data.isLockComment();

        // The divider goes in only on a first page without hot comments. position is advanced so
        // the comments land after it.
        if (isFirstPage && !hasHotComments2) {
            addCommentDivider(hasNewComments, position);
            position++;
        }

        if (!hasNewComments) {
            // An empty later page marks the footer with state 2 and returns early. It skips the
            // bottom refresh and the scroll indicator update.
            if (pageSize > 1) {
                recyclerView.setFooterState(2);
                removeEmptyItem();
                return;
            } else {
                updateToggleVisibility(commentNumView, commentLocked ? View.GONE : View.VISIBLE);
            }
        } else {
            joinCount = data.getJoin_count();
            // The count view is updated only for a positive join count; a zero keeps whatever text
            // it already shows.
            if (data.getJoin_count() > 0) {
                commentNumView.setText(DeviceUtil2.formatNumber(joinCount));
                updateToggleVisibility(commentNumView, View.VISIBLE);
            }
            hasCommentList = true;

            ArrayList<CommentNewItemBean> originalList = CommentViewUtil.filterComments(data.getComments(), data.getComments().size());
            if (isFirstPage) {
                scheduleHotCommentsPopup(data.getComments());
                // On the first page, a filtered list of 10 or more gets a bold bottom spacer,
                // inserted at position before the comment items.
                if (originalList.size() >= 10) {
                    BaseItemAttribute eatt = new EmptyData(88);
                    eatt.setLineViewType("bottom_has_bold");
                    moduleAdapter.insertItem(new ItemData<>(eatt), position);
                }
            } else {
                // On later pages, fewer than 5 filtered comments removes the empty item.
                if (originalList.size() < 5) {
                    removeEmptyItem();
                }
            }
            List<ItemData> commentItems = CommentActions.buildCommentItems(
                    data, getDocId(), getStatisticPageType().toString(),
                    getSubscribeFhtId(), isFirstPage);
            moduleAdapter.insertItems(position, commentItems);
        }

        if (isFirstPage) {
            // With hot comments present, the presenter is not told here that comments are ready.
            if (!hasHotComments2) {
                getCommentPresenter().onCommentsReady();
            }
            updateCommentPosition();
            // Auto-scrolling is scheduled only on the first page, and only when auto-load is on
            // and the page type has extra items.
            if (autoLoadEnabled && hasExtraItems()) {
                delayScrollTask();
            }
        }
        refreshBottomState();
        updateScrollIndicator();
    }

    /**
     * 上报顶部通栏广告真实曝光
     */
    public final void reportTopBannerAd(DocUnit data) {

        ChannelItemBean topBanner = null;
        try {
            // Exceptions from the ad data getters are caught; without a banner nothing is
            // reported.
            if (data != null && data.getBody() != null && data.getBody().getAdData() != null) {
                topBanner = data.getBody().getAdData().getTopBannerAdData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topBanner == null) {
            return;
        }
        // Exposure is reported only while adExposed is false; this method does not change it.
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
        String userId ="";

        // An empty id returns false without looking up the user. Otherwise both the plain id and
        // the "sub_"-prefixed id count as subscribed.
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
        String cateid = null;
        // cateid stays null when the body has no subscribe info. The ref is always "push".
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

}
