package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.CommentType;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentConfirmCloseView;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.widget.DetailTitleView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.BeanUtil;
import unnamed.ClickEventListener;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.DataLoader;
import unnamed.DetailActionListener;
import unnamed.DocPageListener;
import unnamed.EventReporter;
import unnamed.FeedbackHelper;
import unnamed.PageEventListener;
import unnamed.RecommendSource;
import unnamed.ShareDialog2;

@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements ShareDialog2.ScreenShareListener, View.OnClickListener, DetailActionListener, CommentItemCallback, CommentPopup.CommentActionListener, ClickEventListener, DocPageListener, PageEventListener, CommentViewPager2.CloseFloatingCommentViewListener {

    public Channel channel;

    public DetailUiHandler handler = new DetailUiHandler(this);
    public int outLinkOffsetY = 0;

    public boolean isWaiting = false;

    public boolean isCommentLoading = false;
    public boolean bodyVerified = false;

    public CommentType commentType = CommentType.COMMENT_INIT;

    public DataLoader adapterHelper;

    // Static, so these values are shared by every instance of this activity.
    public static int lastPosition;

    public static int lastFirstVisible;

    public boolean hasCommentList;

    // Handles the "delete" feedback on a list item by removing the matching row, or the matching
    // entry inside a grouped row, from the adapter.
    public FeedbackHelper.FeedbackParams deleteListener = new FeedbackHelper.FeedbackParams() {
        @Override
        public void onItemAction(int code, int errorCode, Object object) {
            final ChannelItemBean bean = BeanUtil.getChannelItemBean(object);
            if (bean == null) return;
            // Only the delete action is handled; any other code leaves the list untouched.
            if (code != com.ifext.newvideo.R.id.del_click) return;
            final List<ItemData> modules = moduleAdapter.getItems();
            if (modules != null && !modules.isEmpty()) {
                int index = -1;
                boolean neededNotify = false;
                for (int i = 0; i < modules.size(); i++) {
                    if (modules.get(i) != null && modules.get(i).getData() instanceof ChannelItemBean) {
                        final ChannelItemBean module_bean = BeanUtil.getChannelItemBean(modules.get(i));
                        if (module_bean != null) {
                            // Match order matters: SDK ads are matched by pid, other ads by ad id,
                            // and only non-ads by document id or by nested news entry.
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
                                // A grouped row holds several news items; the deleted one is
                                // matched by reference, not by equals, so only that exact object
                                // is removed.
                                if (!module_bean.getNewsList().isEmpty()) {
                                    List newslist = module_bean.getNewsList();
                                    for (int j = 0; j < newslist.size(); j++) {
                                        if (newslist.get(j) == bean) {
                                            // Removing while iterating is only sound because the
                                            // loop breaks right after.
                                            newslist.remove(bean);
                                            // If the grouped row has no entries left, the whole
                                            // row is dropped instead of left empty.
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
                // A whole-row removal goes through removeItem; a change inside a row that stays
                // only needs a full refresh.
                if (index != -1) {
                    moduleAdapter.removeItem(index);
                } else if (neededNotify) {
                    moduleAdapter.notifyDataSetChanged();
                }
                // Runs even when no row matched, as long as the list is non-empty.
                cacheVisitedId(bean.getDocumentId());
            }
        }
    };

    // The id comes from the "id" extra for the detail action, or from the last URI path segment
    // for VIEW intents unless the intent carries "isRelationClick".
    public final void parseIntentDocId() {
        Intent intent = getIntent();
        if ("ifeng.news.action.detail".equals(intent.getAction())) {
            docId = intent.getStringExtra("id");
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            IfengNewsApp.isPrivacyAccepted = false;
            if (!intent.hasExtra("isRelationClick")) {
                Uri data = intent.getData();
                if (data != null) {
                    docId = data.getLastPathSegment();
                }
            }
        }
        // This check sees the raw id, before any URL formatting below.
        if (docId == null) {
            showLoadingRetry();
        }
        // For the detail action the raw id is turned into the full detail URL, so docId holds a
        // URL from here on.
        if ("ifeng.news.action.detail".equals(intent.getAction())) {
            docId = String.format(Config.DOC_DETAIL_URL, docId);
        }
    }

    // Push is checked first, so a push intent is never also marked as an outside entry.
    public final void parseEntryType() {
        if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            IfengNewsApp.isLaunchedFromPush = true;
            isPushEntry = true;
        } else if ((Intent.ACTION_VIEW.equals(getIntent().getAction()) || "com.tortemex.intent.URL_SCHEMA".equalsIgnoreCase(getIntent().getAction()) || "outside".equals(intentStatisticBean.getRef()))) {
            isOutsideEntry = true;
        }
    }

    // The flag limits the page-view event to once per activity instance.
    public final void reportPageView() {
        if (!pageViewReported) {
            EventReporter.report(new EventTempBean("article", "articlePageView"), eventListener);
            pageViewReported = true;
        }
    }

    public PageRecyclerView recyclerView;

    public ModuleRecyclerAdapter moduleAdapter;



    public boolean hasPendingLoad = false;


    // Keeps the back icon and comment counter in step with whether the list has scrolled past the
    // comment boundary.
    public final void updateBottomState() {
        if (recyclerView == null) {
            return;
        }
        int firstVisibleItem = recyclerView.getFirstVisiblePosition();
        //底部按钮逻辑
        if (boundaryPosition != -1 && firstVisibleItem >= boundaryPosition) {
            // Views are touched only when the state actually flips, not on every scroll callback.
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
        // Once the comment area is on screen, the floating comment pager is no longer needed.
        if (isCommentLoading && boundaryPosition != -1 && lastVisibleItem >= boundaryPosition) {
            stopCommentPager();
        }
    }




    public LoadingOrRetryView loadingView;

    public int pageIndex;

    public String fromPage;

    public static String lastDocId;



    public int pageOffset;

    public int commentPageSize = 10;

    public int commentOffset = 0;


    public String sortType = "hot";  // sortType 评论排序方式 hot 按热度排序

    public boolean isPushEntry = false;
    public boolean isOutsideEntry = false;

    public int hotListCount = 0;
    public IfengBottomToolbar bottomToolbar;



    public final void sendCancelVoteStatistic(String itemId) {
        ActionStatistic.newActionStatistic()
                .addId(itemId).addType(StatisticUtil.StatisticRecordAction.cacnelvote)
                .addTag(StatisticUtil.TagId.t_vote.toString()).addRecomToken(channelHelper.getRecomToken())
                .addPty(getStatisticPageType().toString())
                .addSimId(channelHelper.getSimId())
                .start();
    }

    public RecommendSource channelHelper;
    public ChannelItemBean channelItem;

    @Override
    public void onClickEvent(ClickEvent event) {
        if(event!=null && !TextUtils.isEmpty(event.action)){
            switch (event.action){
                case "push_doc_route_button_click":
                    if (docUnit != null && docUnit.getBody() != null) {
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
                    // Requests the page two past the last loaded one, e.g. loaded page 1 asks for
                    // page 3.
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
        // Only state 1 counts as liked; any other value shows the button as not liked.
        setLikeButtonState(state == 1);
    }

    @Override
    public void onShareClick() {
        shareWithTag(false, StatisticUtil.TagId.t85);
    }

    public Dialog dialog;

    public boolean adExposed;
    public ImageView backIcon;

    public View headerView;
    public View anchorView;
    public LinearLayout container;
    public DocPageHelper eventListener;
    // -1 until the comment boundary position is known.
    public int boundaryPosition = -1;
    public DocUnit docUnit;
    public DocUnit cachedDocUnit;
    public DocSupportBean supportBean;
    public DetailTitleView titleView;
    public LottieAnimationView collectionAnimView;
    public int commentCount;
    public TextView commentNumView;
    public boolean functionEnabled;
    public String docId;
    public int clickCount;
    public CommentViewPager2 commentPager;
    public CommentConfirmCloseView commentCloseView;
    public HashMap<String, ArrayList<CommentNewItemBean>> commentCache;
    public int currentIndex;
    public int commentScrollPosition;
    public boolean isFirstLoad = true;
    public long startTime = 0L;
    public int joinCount;
    public boolean isFirstShow = true;
    public boolean commentRequested = false;
    public boolean pageViewReported = false;
    public boolean guideShown = false;
    public boolean pageLoaded = false;
    public int scrollDistance = 0;
    public boolean isScrolling = false;
}
