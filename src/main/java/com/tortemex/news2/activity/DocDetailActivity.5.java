package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.SyncShareParamBean;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BeanUtil;
import unnamed.ClickEventListener;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentLoadCallback;
import unnamed.CommentPopup;
import unnamed.CommentPresenter;
import unnamed.DensityUtil;
import unnamed.DeviceUtil2;
import unnamed.DislikeListener;
import unnamed.DocCommentPresenter;
import unnamed.DocContentView;
import unnamed.DocLoader;
import unnamed.EmptyUtils;
import unnamed.EventReporter;
import unnamed.FeedbackDialog;
import unnamed.IntentRouter;
import unnamed.ItemTypeProvider;
import unnamed.LoadStatRecorder;
import unnamed.LogUtil;
import unnamed.NormalCommentPresenter;
import unnamed.PositionRecord;
import unnamed.ReadRecordHolder;
import unnamed.RecommendSource;
import unnamed.RelatedDocsCallback;
import unnamed.ShareContentBuilder;
import unnamed.ShareDialog2;
import unnamed.SharedPrefs;
import unnamed.StringEncodeUtils;
import unnamed.SurveyCommentPresenter;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.ViewUtils;
import unnamed.WebDocContentView;
import unnamed.WorkThreadHelper;

@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity
        implements ShareDialog2.ScreenShareListener,
        View.OnClickListener,
        CommentLoadCallback,
        CommentItemCallback,
        CommentPopup.CommentActionListener,
        ClickEventListener,
        RelatedDocsCallback, DislikeListener,
        CommentViewPager2.CloseFloatingCommentViewListener {

    public View offlineAlertView;
    public View anchorView;
    public View bottomBar;
    public View adContainer;
    public Channel channel;
    public DetailTitleView titleView;
    public String loaderTag;
    public DetailPageHelper eventListener;
    public LinearLayout container;
    public CommentConfirmCloseView commentCloseView;
    public boolean isCommentShown;
    public HotCommentRunnable commentScrollTask;
    public CommentPresenter commentPresenter;
    public CommentPopup commentHelper;
    public IfengBottomToolbar bottomToolbar;
    public DocUnit docUnit;
    public String docUrl2;
    public String referrer;
    public String sourceName;
    public String articleId;
    public int scrollY;
    public boolean commentsEnabled;
    public HashMap<String, ArrayList<CommentNewItemBean>> commentCache;
    public DocUnit docUnit2;
    public String articleExtra;
    public DocLoader docLoader;
    public ViewGroup rootContainer;
    public String queryString;
    public boolean hasHotComments2;
    public DocContentView contentAdapter;
    public RecommendSource channelHelper;
    public PageRecyclerView recyclerView;
    public ModuleRecyclerAdapter moduleAdapter;
    public String commentParentId;
    public LoadingOrRetryView loadingView;
    public DetailUiHandler handler = new DetailUiHandler(this);
    public int authorTitleBottomYPx = DensityUtil.dp2px(125.0F);
    public boolean isPushEntry = false;
    // Stays -1 until the first comment submit result arrives.
    public int boundaryPosition = -1;
    public boolean onlineMode = false;
    public boolean autoLoadEnabled = false;
    public boolean hasHotComments = false;
    public boolean isFirstEnter = true;
    @SuppressLint("UseSparseArrays")
    public Map<Integer, PositionRecord> positionRecords = new HashMap<>();
    public long startTime = 0L;
    public double readProgress = 0.0;
    public boolean isWaiting = false;
    public boolean hasScrolled = false;
    public boolean callbacksCancelled = false;
    public boolean loadStatRecorded = false;
    public boolean isCommentListVisible = false;

    public interface FeedbackCallback {
        void onResult(String dislikeResultTips);
    }

    @Override
    public void onCommentItemClick(View itemView, CommentNewItemBean comment, boolean isReplyAreaClick) {
        // Rapid repeat taps are dropped before any dialog opens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Rect rect = new Rect();
        itemView.getGlobalVisibleRect(rect);
        // The dialog gets the screen bottom of the item's visible area, from getGlobalVisibleRect.
        showCommentWriteDialog(isReplyAreaClick, comment, rect.bottom);
    }

    public final String getPageType() {
        // Survey is checked before short. Anything else counts as "doc".
        if (isSurveyType()) {
            return "survey";
        } else if (isShortType()) {
            return "short";
        }
        return "doc";
    }

    public void setPendingReload(boolean needsReload) {
        this.commentsEnabled = needsReload;
    }

    public final int getItemStatisticPosition(int index) {
        List<ItemData> itemDataList = moduleAdapter.getDataList();
        int bgPosition = 0;
        // Returns 0 for a null or empty list, for an index past the end, and for a non-numeric
        // statistic position.
        if (itemDataList == null || itemDataList.isEmpty() || index >= itemDataList.size()) {
            return bgPosition;
        }
        // Reads the item just before index, so callers pass an index of at least 1. If that item's
        // statistic position is "4", the result is 5.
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

    public final void setLikeButtonState(boolean state) {
        if (bottomToolbar == null) {
            return;
        }
        bottomToolbar.setLikeButtonImageSource(state);
    }

    @NonNull
    public final CommentPresenter getCommentPresenter() {
        // Built once, from whatever docUnit holds on the first call. Later docUnit changes do not
        // rebuild it.
        if (commentPresenter == null) {
            // Stays -1 when the body is not loaded yet, so the presenter gets no initial comment
            // count.
            int init_comments_size = -1;
            String commentUrl = null;
            String docTitle = null;
            if (docUnit != null && docUnit.getBody() != null) {
                DocBody body = docUnit.getBody();
                docTitle = body.getTitle();
                commentUrl = body.getCommentsUrl();
                init_comments_size = body.getShowCommentNumber();
            }
            // Normal type is checked before survey. Every other type falls back to
            // DocCommentPresenter.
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
        // The content id mirrors documentId, which is articleId.
        bean.wbContentId = bean.documentId;
        bean.showTopImage = false;

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", bean);
        // Needs a loaded docUnit body, because its share info is read here.
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", docUnit.getBody().getShareInfo());

        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        IntentRouter.openPage(this, extension, 0, channel, bundle);
    }

    public final SyncShareParamBean getSyncShareParam() {
        String id = (String) getExtra("extra.com.ifeng.news2.id");
        return ShareContentBuilder.getInstance().build(docUnit, id);
    }

    /**
     * 更新作者和命名条显示状态
     */
    public final void updateTitleVisibility(int scrollY) {
        if (anchorView == null || titleView == null) {
            return;
        }
        // The author bar appears 5dp past authorTitleBottomYPx (125dp). At density 2 that is 250 +
        // 10 = 260px, so it shows from scrollY 261.
        boolean isShow = scrollY > (authorTitleBottomYPx + DensityUtil.dp2px(5.f));
        // A detached anchor, or isCommentShown, also keeps the author info visible. The flag is
        // cleared once past the threshold, so scrolling back above it hides the bar again.
        if (isShow || isCommentShown || anchorView.getParent() == null) {
            titleView.showAuthorInfo();
            if (isShow) {
                isCommentShown = false;
            }
        } else {
            titleView.hideAuthorInfo();
        }
    }

    public final String getDocumentId2() {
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
        // Likes are hidden only when the status is exactly "1". Null or any other value shows the
        // like button.
        if (!TextUtils.equals(body.getForbidPraiseStatus(), "1")) {
            bottomToolbar.setBottomLikeVisibility(View.VISIBLE);
            setLikeButtonState(StringEncodeUtils.isLiked(unit));
        } else {
            bottomToolbar.setBottomLikeVisibility(View.GONE);
        }
    }

    public final boolean isSelfMediaSubscribe() {
        DocUnit unit = docUnit;
        // Any missing level (unit, body or subscribe) counts as not self-media.
        if (unit == null || unit.getBody() == null || unit.getBody().getSubscribe() == null) {
            return false;
        }
        String type = docUnit.getBody().getSubscribe().getType();
        return TextUtils.equals("zmt", type) || TextUtils.equals("weMedia", type) || TextUtils.equals("vampire", type);
    }

    /**
     * 相关文章数量是否超过展示数量
     */
    public final boolean hasMoreRelatedDocs(@NonNull DocBody docBody) {
        // With 8 related docs and a display limit of 5, this returns true. A limit of 0 or less,
        // or no docs, returns false.
        int count = 0;
        if (docBody.getRelatedDocs() != null && !docBody.getRelatedDocs().isEmpty()) {
            count = docBody.getRelatedDocs().size();
        }
        int limit = docBody.getRelateDocsDisplayNum();
        return count > 0 && limit > 0 && count > limit;
    }

    public final LinearLayoutManager getLayoutManagerOrDefault(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            // Falls back to the RecyclerView's own manager. The cast fails if that manager is not
            // a LinearLayoutManager.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        return layoutManager;
    }

    public final void hideCommentConfirm() {
        if (commentCloseView == null) {
            return;
        }

        // The confirm view stays up while the container is visible.
        if (container != null && container.getVisibility() == View.VISIBLE) {
            return;
        }
        commentCloseView.hide();
    }

    @Override
    public void onCommentSubmitResult(String s, int b, int type) {
        // Results can arrive after the activity is gone, so nothing touches the adapter then.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // The divider is added, and the presenter told, only for type 1. boundaryPosition and
        // empty-item removal apply to every type.
        if (type == 1) {
            addCommentDivider(false, b);
            getCommentPresenter().onDividerAdded();
        }

        boundaryPosition = b;
        removeEmptyItem();
    }

    public final int findEmptyDataIndex() {
        if (isNormalType()) {

            // Normal-type pages always append at the end. Other types use the index of the first
            // adapter type 88 placeholder, or -1 when there is none.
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

    // By default, comments go where the type 88 placeholder sits, or at the end of the list.
    public final void loadMoreComments(int type, String commentParentId) {
        int index = findEmptyDataIndex();
        if (index == -1) {
            index = moduleAdapter.getItemCount();
        }
        // For type 1 with hot comments present, insertion moves to just after the last comment. If
        // no comment is found, it goes after the last item.
        if (type == 1 && hasHotComments2) {
            int newIndex = CommentActions.findLastCommentIndex(moduleAdapter.getDataList());
            if (newIndex < 0) {
                newIndex = moduleAdapter.getDataList().size() - 1;
            }
            index = newIndex + 1;
            // prepareLoadMore runs before loadComments, and only on this hot-comment path.
            getCommentPresenter().prepareLoadMore();
        }
        getCommentPresenter().loadComments(type == 1, index, type, commentParentId);
    }

    // Posts the hot comment tip once the loaded comments contain hot ones
    public final void scheduleHotCommentsPopup(ArrayList<CommentNewItemBean> comments) {
        // Only hot comments are passed to the popup task. An empty input list schedules nothing.
        ArrayList<CommentNewItemBean> hotComments = new ArrayList<>();
        for (CommentNewItemBean comment : comments) {
            if (comment.isHot()) {
                hotComments.add(comment);
            }
        }
        // The tip needs all of these: at least one hot comment, a positive delay, the shown count
        // below the maximum, auto load off, and the preference enabled.
        if (!EmptyUtils.isEmpty(hotComments) && Config.hotCommentTipDelay > 0
                && Config.hotCommentTipShowCount < Config.hotCommentTipMaxCount
                && !autoLoadEnabled && SharedPrefs.isHotCommentTipEnabled()) {
            commentScrollTask = new HotCommentRunnable(hotComments, getDocId(), DetailPageHelper.getReftype());
            handler.removeCallbacks(commentScrollTask);
            handler.postDelayed(commentScrollTask, Config.hotCommentTipDelay);
        }
    }

    @NonNull
    public final StatisticUtil.StatisticPageType getStatisticPageType() {
        String type = null;
        Meta meta;
        if (docUnit != null && (meta = docUnit.getMeta()) != null) {
            type = meta.getType();
        }
        // Defaults to article for a missing meta, an empty type, or any type other than short or
        // survey.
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

    public final void loadDocWithCache() {
        String url = buildDocUrl();
        // An empty URL is still loaded when a cached docUnit2 exists. The second argument tells
        // the loader whether that cache is present.
        if (TextUtils.isEmpty(url) && docUnit2 == null) {
            showLoadingRetry();
            return;
        }
        String requestUrl = UrlUtil.appendParams(this, url);
        docLoader.loadWithCache(requestUrl, docUnit2 != null, loadCallback);
    }

    public final void showOfflineAlert(boolean restoreCache) {
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.hideAuthorInfo();
            titleView.resetAuthorInfo();
        }
        // True when the alert was just inflated or is currently hidden. This keeps the cache
        // restore to once per offline transition, not once per call.
        boolean alertNotShown = false;
        onlineMode = false;
        if (offlineAlertView == null) {
            offlineAlertView = ViewUtils.inflateStub(rootContainer, com.ifext.newvideo.R.id.vs_offline_alert_view,
                    com.ifext.newvideo.R.id.offline_alert_view);
            alertNotShown = true;
        } else if (offlineAlertView.getVisibility() != View.VISIBLE) {
            alertNotShown = true;
        }
        // Restoring needs a cached docUnit2 and a loader. Article info is set before the restore.
        if (restoreCache && docUnit2 != null && alertNotShown) {
            DocLoader loader = docLoader;
            if (loader != null) {
                loader.setArticleInfo(articleId, articleExtra);
                docLoader.restoreCachedUnit(docUnit2, docUnit);
            }
        }
    }

    // Finds the adapter type 87 placeholder. Falls back to the last index, and to 0 for an empty
    // list.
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

    public void loadDoc() {
        loadingView.showLoading();
        // Clears the cached unit, so a later loadDocWithCache with an empty URL shows retry.
        docUnit2 = null;
        // The load start is recorded only once per activity instance, even across retries.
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
        // The loader is created lazily and reused for later loads.
        if (docLoader == null) {
            docLoader = new DocLoader(loaderTag, articleExtra);
        }
        docLoader.load(requestUrl, preloadCallback);
    }

    public void showEventImage(String eventId, String imageUrl, String clickUrl, int showType, String extra) {
        if (!ViewUtils.isActivityDestroyed(this)) {
            DocContentView contentView = this.contentAdapter;
            if (contentView instanceof WebDocContentView) {
                DetailJsInterface jsInterface = ((WebDocContentView) contentView).getJsInterface();
                if (jsInterface != null) {
                    jsInterface.showEventImg(eventId, imageUrl, clickUrl, showType, extra);
                }
            }
        }
    }

    public final int findRelationDividerIndex() {
        // Normal-type pages have no related-docs divider here, so -1 is returned without scanning.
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

    public final void saveReadDocId(String docId) {
        if (!TextUtils.isEmpty(docId)) {
            // The id is added to the shared read set, and the whole set is written back to the
            // cache under a fixed key. Empty ids are ignored.
            ReadRecordHolder.readIds.add(docId);
            IfengNewsApp.getInstance().getDataCenter().getCache()
                    .put("https://api.iclient.tortemex.com/ClientNews?id=hehe", ReadRecordHolder.readIds);
        }
    }

    public final void hideShareGuide() {
        String shareUrl = getShareUrl();
        // The share guide and bottom bar are hidden only when there is no share URL.
        if (TextUtils.isEmpty(shareUrl)) {
            adContainer.clearAnimation();
            bottomToolbar.removeHideMessage();
            adContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    public final ArrayList<CommentNewItemBean> getCachedComments(String key) {
        // Returns null both when no cache exists and when the key has no entry.
        if (commentCache == null) {
            return null;
        }
        return commentCache.get(key);
    }

    /**
     * 保存阅读历史
     */
    public final void saveReadingHistory(DocUnit docUnit) {
        if (docUnit == null) {
            return;
        }
        String uid = null;
        // uid stays null for logged-out users.
        if (UserManager.getInstance().isLogin()) {
            uid = UserManager.getInstance().getUserInfo("uid");
        }
        // Values are copied into finals before the lambda, because the history write runs on a
        // background thread.
        final String deviceId = DeviceUtil2.getDeviceId(this);
        final String id = docUnit.getDocumentIdfromMeta();
        final String url = docUrl2;
        final String uid2 = uid;
        WorkThreadHelper.INSTANCE.runInBackground((coroutineScope, continuation) -> ReadingHistoryDBManagerKt
                .dbHolder.getManager().saveHistory(id, url, docUnit.getBody().getTitle(),
                        "doc", new Date(), deviceId, uid2, "", getThumbnailUrl(docUnit),
                        referrer, "0", "0", queryString));

        // Runs right after the write is queued, without waiting for it to finish.
        forceUnfoldDetail(docUnit);
    }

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

    @Override
    public void copyClick(View view) {
        CommentNewItemBean itemBean = commentHelper.getComment();
        if (commentHelper != null) {
            commentHelper.dismissPopup();
        }
        CommentImageLoader.copyComment(this, itemBean);
    }

    public final double getReadProgress() {
        // 0.0 means "not computed", so a real zero progress is recomputed on every call.
        if (readProgress == 0.0) {
            updateReadProgress();
        }
        return readProgress;
    }

    public final void onPageResumed() {
        recyclerView.stopScroll();
        scrollToComment();
        // articleTrueView is sent at most once, guarded by isWaiting.
        if (!isWaiting) {
            EventReporter.send(new EventTempBean("article", "articleTrueView"), eventListener);
            isWaiting = true;
        }
        // Opening the comment writer for hot comments takes precedence. Each trigger flag is
        // consumed after one use.
        if (hasHotComments) {
            openCommentWriter();
            hasHotComments = false;
        } else if (autoLoadEnabled && hasExtraItems() && !isCommentListVisible) {
            openCommentWriter();
            autoLoadEnabled = false;
        }
    }

    public void cancelPendingCallbacks() {
        // The scroll check is removed at most once, and only if the handler and runnable exist.
        if (!callbacksCancelled && handler != null && scrollCheckRunnable != null) {
            callbacksCancelled = true;
            handler.removeCallbacks(scrollCheckRunnable);
        }
    }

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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on when pressed, not on release. The press is never passed to super, so
        // only the release reaches the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            this.onBackPressed();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRelatedDocsLoaded(@NonNull List<ChannelItemBean> relatedDocs, int relationCount) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // This tagged divider is what findRelationDividerIndex looks for. Changing the tag breaks
        // that lookup.
        EmptyData emptyData = new EmptyData(89);
        emptyData.setTag("relationDocsTopDivider");
        moduleAdapter.addData(new ItemData<>(emptyData));
        // The divider was just appended, so itemCount - 1 is its index. The numbering therefore
        // continues from the item above the divider.
        insertChannelItems(relatedDocs, Integer.MAX_VALUE, getItemStatisticPosition(moduleAdapter.getItemCount() - 1));
        // The extra adapter type 84 item is appended only for push entries whose body has a
        // non-empty back-pic channel.
        if (isPushEntry && docUnit != null && docUnit.getBody() != null && !TextUtils.isEmpty(docUnit.getBody().getBackPicChannel())) {
            moduleAdapter.addData(new ItemData<>(new EmptyData(84)));
        }
        updateScrollIndicator();
        delayScrollTask();
    }

    @Override
    public void onDislikeClick(int x, int y, int type) {
        LogUtil.debug("DocDetailActivity", " top is :" + y);
        ArrayList<FeedBackReason> reasons = docUnit.getBody().getFeedbackreason();

        String pageId = StatisticUtil.SpecialPageId.negative_1.toString();
        // Push entries report dislikes under their own page id.
        if (isPushEntry) {
            pageId = StatisticUtil.SpecialPageId.negative_push.toString();
        }

        new FeedbackDialog(this, reasons, x, y, type, docUnit.getBody().getDocumentId(),
                pageId, null, new FeedbackCallback() {
            @Override
            public void onResult(String dislikeResultTips) {
                DocDetailActivity.updateTitleText(DocDetailActivity.this, dislikeResultTips);
                // The uninterested mark is applied only when a support bean with a callback
                // exists.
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

    public final String getShareSummary() {
        String summary = "";
        if (docUnit != null && docUnit.getBody() != null) {
            summary = docUnit.getBody().getSharesummary();
        }
        if (!TextUtils.isEmpty(summary)) {
            // Summaries over 40 chars are cut to 40 plus "...". A 50-char summary becomes 43
            // chars.
            return summary.length() > 40 ? (summary.substring(0, 40) + "...") : summary;
        }

        // A null or empty summary falls back to the default share text.
        return getResources().getString(com.ifext.newvideo.R.string.share_text_from_default);
    }
}
