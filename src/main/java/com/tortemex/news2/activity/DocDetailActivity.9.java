package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import androidx.annotation.Nullable;
import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.widget.DetailTitleView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionReporter;
import unnamed.AdRequestManager;
import unnamed.AdViewController;
import unnamed.BindResultNotifier;
import unnamed.BottomSheetHelper;
import unnamed.ClickEventListener;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentWriteParam;
import unnamed.DetailActionListener;
import unnamed.DetailPageCallback;
import unnamed.DetailStateListener;
import unnamed.DeviceUtil2;
import unnamed.DocPageHelper;
import unnamed.DocRenderer;
import unnamed.EventActionListener;
import unnamed.FloatingBarHelper;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.NormalDocRenderer;
import unnamed.RendererController;
import unnamed.ShareDialog2;
import unnamed.ShortDocRenderer;
import unnamed.SurveyDocRenderer;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UserDataManager;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements ShareDialog2.ScreenShareListener, View.OnClickListener,
        DetailPageCallback, CommentItemCallback, CommentPopup.CommentActionListener, ClickEventListener, DetailActionListener,
        DetailStateListener, CommentViewPager2.CloseFloatingCommentViewListener {
    public Channel channel;
    public ModuleRecyclerAdapter moduleAdapter;
    public DocUnit docUnit;
    public LoadingOrRetryView loadingView;
    public PageRecyclerView recyclerView;
    public String shareText;
    public CommentPopup commentHelper;
    public String docUrl2;
    public boolean isFirstPageLoaded;
    public String lastUrl;
    public String queryString;
    public String cateId;
    public String cateName;
    public DocPageHelper channelHelper;
    public BottomSheetHelper bottomSheetHelper;
    public FloatingBarHelper floatingBarHelper;

    // Created with the activity, so messages can be posted from field initialisation onward.
    public DetailUiHandler handler = new DetailUiHandler(this);
    public int replyPosition;
    public int contentTopPosition;
    public int loadingRequestId;
    public boolean keepLoadingView;

    public Dialog dialog;

    public boolean isPushEntry = false;
    public boolean isOutsideEntry = false;

    public boolean adExposed = false;
    public ChannelItemBean adItem = null;

    public RendererController adapterHelper;

    public String docId;
    public String articleType;
    public String articleId;
    public String articleTitle;
    public String commentUrl;

    public boolean hasHotComments = false;
    public boolean isExtended = false;
    public DetailTitleView titleView;

    public DocUnit docUnit2;
    public boolean isFirstLoad2 = true;
    public View bottomBar;

    public long startTime2 = 0L;
    public long startTime;

    // Keys are Integer view positions in a HashMap. The lint suppression silences the SparseArray
    // suggestion.
    @SuppressLint("UseSparseArrays")
    public Map<Integer, AdViewController> adViewMap = new HashMap<>();

    public View anchorView;

    public DocRenderer contentAdapter;

    public boolean callbacksCancelled = false;

    // Does nothing while keepLoadingView is set. Otherwise the request is released and its id
    // reset to 0.
    public final void releaseLoadingView() {
        if (keepLoadingView) {
            return;
        }
        CommentImageLoader.release(loadingRequestId, loadingView);
        loadingRequestId = 0;
    }

    // Renders only while docUnit2 is still null and the activity is alive. A later call after
    // docUnit2 is set is ignored.
    public final void renderDocUnit(DocUnit unitToLoad, String sourceName, boolean isResumed) {
        if (docUnit2 != null) {
            return;
        }
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // Runs before the null checks so a renderer and title binding exist even when the retry
        // view is shown. createBodyRenderer accepts a null unit.
        prepareRenderer(unitToLoad);
        if (unitToLoad == null || unitToLoad.getBody() == null || recyclerView == null) {
            showLoadingRetry();
            return;
        }
        if (isDocHidden(unitToLoad)) {
            // The alert flag is the inverse of isResumed.
            showOfflineAlert(!isResumed);
            return;
        }

        IfengNewsApp.requireInstance().getReportManager().reportDocLoaded(unitToLoad.getDocumentIdfromMeta());
        DocBody body = unitToLoad.getBody();
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.resetTitle();
        }
        if (isExtended) {
            body.setIsExtend(null);
        }

        AdRequestManager.getInstance().setChannelId(channelHelper.getChannel().getId());

        recordPageStatistic(unitToLoad);
        channelHelper.setSource(sourceName);

        if (contentAdapter instanceof NormalDocRenderer) {
            ((NormalDocRenderer) contentAdapter).setResumed(isResumed);
        }
        // The header is added only if absent, so a repeated render does not stack a second copy of
        // anchorView.
        if (contentAdapter != null && anchorView != null) {
            contentAdapter.prepareHeader();
            if (!recyclerView.hasHeaderView(anchorView)) {
                recyclerView.addHeaderView(anchorView);
            }
        }
        recyclerView.setAdapter(moduleAdapter);

        saveReadingHistory(unitToLoad);

        // Origin "contents" reports code 31 even for push entries. Other origins report 3 unless
        // the page was opened from push.
        String fromChannel = getIntent().getStringExtra("fromOriginChannel");
        if (!TextUtils.isEmpty(fromChannel) && fromChannel.equals(StatisticUtil.StatisticPageType.contents.toString())) {
            BindResultNotifier.report(context, 31, articleId);
        } else if (!isPushEntry) {
            BindResultNotifier.report(context, 3, articleId);
        }

        loadSurveyLogo(unitToLoad.getBody());
    }

    // channelId falls back to "" when there is no channel. src, ext and thumbnail stay null when
    // the doc has no body.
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

    // Holds the activity only through a WeakReference, so queued messages don't keep a finished
    // activity alive. Every exit path must call sufRunMethod once to match the preRunMethod at the
    // top, including the early returns inside the switch.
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
                case 1:
                    if (getLoadingView(activity) != null) {
                        getTitleView(activity).onLoadingFinished();
                    }
                    break;
                case 2:
                    if (msg.obj instanceof String) {
                        applySort(activity, (String) msg.obj);
                    }
                    break;
                case 3:
                    // Code 3 does nothing while locked, not even hiding the loading view.
                    if (isLocked(activity)) {
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    getLoadingView(activity).hideLoading();
                    // With no doc unit yet the current unit is processed and a page view is
                    // triggered. Otherwise only the list is reset.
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
                case 5:
                    if (activity.isExtended) {
                        // arg1 is sent as a positive distance and stored negated; arg1 = 120 gives
                        // an offset of -120. arg2 carries the touch Y as is.
                        setCommentOffset(activity, -msg.arg1);
                        setTouchY(activity, msg.arg2);
                        // Removing before posting keeps at most one copy of the pending task
                        // queued, however many code-5 messages arrive in a burst.
                        removeCallbacks(getPendingTask(activity));
                        post(getPendingTask(activity));
                    }
                    break;
                case 6:
                    // Code 6 is dropped entirely when there is no more data, so the global
                    // position is not updated in that case.
                    if (!hasMoreData(activity)) {
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }

                    setGlobalPosition(msg.arg1);
                    handleGlobalScroll(activity);
                    break;
                case 7:
                    exitPage(activity);
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    public final void reloadBody() {
        // Needs both the helper and the doc. The second flag is true only until an ad has been
        // exposed.
        if (bottomSheetHelper != null && docUnit != null) {
            bottomSheetHelper.updateBody(docUnit.getBody(), !adExposed, docUnit.getDocumentIdfromMeta());
        }
    }

    @Override
    public void onDismiss() {
    }

    // Clickability of the animation view is restored on both success and failure.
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
                // Progress is read back after the pending flag was just set false above.
                float progress = hasPendingLoad(DocDetailActivity.this)
                        ? 1f
                        : 0f;
                animationView.setProgress(progress);
                getLoadingAnimation(DocDetailActivity.this).setClickable(true);
            }
        });
    }

    // Forwards events only while the weak reference is set and the activity is not destroyed.
    // After release() every callback returns at once.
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
         * Clears the reference and nulls the field, so repeated calls are harmless.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }

        }
    }

    // Checks run in order: missing adapter or comment or a destroyed activity returns silently, no
    // network shows a toast, and a missing doc shows the unsupported toast. replyPosition is
    // recorded only after all of them pass.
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
        replyPosition = position;
        CommentWriteParam writeParam = new CommentWriteParam(articleId, buildCommentParam());
        writeParam.setReplyComment(targetComment);
        CommentActions.showWriteDialog(writeParam, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            // Every way the dialog can end resets the state flag to false. The keyboard toggle
            // sets it to the shown state.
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
                int index = CommentActions.insertReply(targetComment, bean, isNested, mDataList,
                        getCommentArticleId(DocDetailActivity.this));

                // The insert index is range-checked before it is used for the cache and
                // notifyItemChanged. A negative index means nothing was inserted.
                if (index < 0 || index >= mDataList.size()) {
                    return;
                }

                // The reply cache map is created lazily on the first published reply.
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
            // Hot comments are not shown while the container is already visible.
            if (getContainer(DocDetailActivity.this) != null && getContainer(DocDetailActivity.this).getVisibility() == View.VISIBLE) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            setShouldLoadMore(DocDetailActivity.this, true);
            getCommentPager(DocDetailActivity.this).showHotComments(staticId, hotCommentNewList, view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                refreshStatus(DocDetailActivity.this);
                int groupIndex = CommentActions.findCommentDividerIndex(getAdapter(DocDetailActivity.this).getDataList());
                // Index 0 is treated like "not found": only a divider after the first item gets
                // the ref tag.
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

    // The comment popup is closed before sharing starts. The title stays "" if encoding fails.
    // UTF-8 is always available on the Java platform, so in practice the encoded title is used.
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

    public interface FeedbackCallback {
        void onResult(String result);
    }

    // A docId that is already a valid URL is used as is, and only then can the outside flag apply.
    // Otherwise docId is formatted into the doc URL and only the push flag can apply.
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
        // Extra parameters are joined with "&", so the URL built above is expected to already
        // carry a query part. For example, queryString "a=1" is appended as "&a=1".
        if (!TextUtils.isEmpty(queryString)) {
            docUrl2 = docUrl2 + "&" + queryString;
        }
        return docUrl2;
    }

    // Builds the renderer once. Later calls return at once because contentAdapter is already set.
    public final void prepareRenderer(DocUnit unit) {
        if (contentAdapter != null) {
            return;
        }
        // Width and font sizes are written into the body before the renderer is created, so the
        // renderer starts with them.
        if (unit != null && unit.getBody() != null) {
            unit.getBody().setArticleWidth(Config.ARTICLE_WIDTH);
            unit.getBody().setFontSize(VideoTypeUtil.getFontSize(this).toString(), FontUtils.getTitleFontSize(this),
                    FontUtils.getContentFontSize(this), FontUtils.getSummaryFontSize(this),
                    FontUtils.getCommentFontSize(this), FontUtils.getCaptionFontSize(this));
        }
        contentAdapter = createBodyRenderer(unit);
        adapterHelper = new RendererController(contentAdapter);
        if (contentAdapter != null) {
            anchorView = contentAdapter.getHeaderView();
            setupBodyScroll(contentAdapter);
        }
        titleView.bindDoc(channelHelper, contentAdapter, unit);

        // Only non-normal page types get the floating bar scroll listener.
        if (!isNormalType() && floatingBarHelper != null) {
            recyclerView.addOnScrollListener(floatingBarHelper.getScrollListener());

        }
    }

    // Picks the renderer by the document's meta type
    public final DocRenderer createBodyRenderer(DocUnit unit) {
        Meta meta = unit != null ? unit.getMeta() : null;
        String type = null;
        if (meta != null) {
            type = meta.getType();
        }

        // A missing meta, a null type and an empty type all fall through to the normal renderer,
        // as does any unrecognised type.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        switch (type) {
            case "survey":
                // This renderer is built without the activity reference, unlike the other two.
                return new SurveyDocRenderer(unit, handler, recyclerView, channelHelper);
            case "short":
                return new ShortDocRenderer(unit, this, recyclerView, handler, channelHelper);
            default:
                return new NormalDocRenderer(unit, this, recyclerView, handler, channelHelper);
        }
    }

    // Only a present top banner is applied. A null one leaves the helper's current banner in
    // place.
    public final void applyTopBanner(DocUnit newDocUnit) {
        if (newDocUnit != null && newDocUnit.getBody() != null && newDocUnit.getBody().getTopbanner() != null) {
            channelHelper.setTopBanner(newDocUnit.getBody().getTopbanner());
        }

    }

    @Override
    public boolean isDefaultEnabled() {
        return true;
    }

    // The touch is recorded for instrumentation before normal dispatch, and dispatch is unchanged.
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

    // Each lifecycle override brackets the super call with begin and end instrumentation calls.
    // The end call must stay after super.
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
}
