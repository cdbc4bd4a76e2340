package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.WeMediaTalkBean;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.view.SetTextSizeView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.WebDocContentAdapter;
import unnamed.DetailStateHelper;
import unnamed.NetworkUtil;
import unnamed.CommentItemCallback;
import unnamed.ShareResultHandler;
import unnamed.ClickGuard;
import unnamed.ClickEventListener;
import unnamed.DocContentAdapter;
import unnamed.DocEventListener;
import unnamed.CommentImageLoader;
import unnamed.FloatingBarHelper;
import unnamed.DocActionListener;
import unnamed.DialogFactory;
import unnamed.ShareDialog2;
import unnamed.Logger;
import unnamed.ViewUtils;
import unnamed.ThemeUtil;
import unnamed.CommentPopup;
import unnamed.DensityUtil;
import unnamed.DeviceUtil2;
import unnamed.ScreenUtil;
import unnamed.DocLoader;
import unnamed.VideoTypeUtil;
import unnamed.ImageLoader2;
import unnamed.RecommendSource;
import unnamed.CommentLoadView;
import unnamed.IntentRouter;
import unnamed.CommentActions;
import unnamed.BottomSheetHelper;
import unnamed.ToastManager;

/**
 * Document detail screen: share popup, comment list, house cards, and the
 * keyboard and lifecycle handling that goes with them.
 */
@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements ShareDialog2.ScreenShareListener, View.OnClickListener, CommentLoadView, CommentItemCallback, CommentPopup.CommentActionListener, ClickEventListener, DocActionListener, DocEventListener, CommentViewPager2.CloseFloatingCommentViewListener {

    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_DOC_ID = "aid";
    private static final String EXTRA_IS_RELATION_CLICK = "isRelationClick";
    private static final String PARAM_JUMP_COMMENT = "jumpComment";
    private static final String PARAM_OPEN_TYPE = "opentype";
    private static final String OPEN_TYPE_OUT = "out";
    private static final String SPACE_TAG = "commentSpaceTag";

    public static int hotListCount;
    public static boolean isFirstLoad;
    public static String lastDocId;


    public Channel channel;
    public TextView commentNumView;
    public LottieAnimationView collectionAnimView;
    public View bottomBarContainer;
    public IfengBottomToolbar bottomToolbar;
    public FloatingBarHelper floatingBarHelper;
    public BottomSheetHelper bottomSheetHelper;

    public LoadingOrRetryView loadingView;
    public PageRecyclerView recyclerView;
    public ViewGroup rootContainer;

    public CommentDetailFragment commentFragment;
    public CommentPopup commentHelper;
    public ModuleRecyclerAdapter moduleAdapter;
    public DetailPageHelper eventListener;

    public View bottomBar;
    public View adContainer;

    public View bottomBarContainer1;

    public View commentLoadingView;

    public DocUnit docUnit;
    public WeMediaTalkBean weMediaTalk;
    public DocContentAdapter contentAdapter;
    public String articleId;
    public String docId;

    public String miniProgramPath;
    public DetailUiHandler handler = new DetailUiHandler(this);
    public boolean isPushEntry = false;
    public boolean hasBodyAdapter = false;
    public int joinCount;

    public boolean hasCommentList = false;
    public boolean isCommentLoading = false;
    public boolean isAdLoaded;
    public boolean functionEnabled = false;
    public String commentParentId;
    public long startTime;
    public boolean isStatsSent = false;
    public boolean fromRelation;

    public DetailStateHelper adapterHelper;
    public boolean isFirstLoad2 = true;
    public long startTime2 = 0L;
    public DocLoader docLoader;
    public int commentPageSize = 10;
    public RecommendSource channelHelper;
    public boolean commentsEnabled;
    public int commentOffsetAdjust = 0;
    public boolean hasHotComments2;
    public boolean commentLocked;
    public boolean autoLoadEnabled = false;


    /**
     * 右上角弹窗
     */
    public void showRightPopup() {
        // The network check comes first, so nothing is built or reported when offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
            return;
        }
        // Falls back to an empty id when the document or its meta is absent; the id is passed to
        // the share dialog and used as the page statistic's ref.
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
                int currentPosition = VideoTypeUtil.getInstance(DocDetailActivity.this).getPosition();
                DocDetailActivity.setDialog(DocDetailActivity.this, DialogFactory.showFontSizeDialog(DocDetailActivity.this, new SetTextSizeView.OnTextSizeChangeListener() {

                    @Override
                    public void onTextSizeChanged(String text) {
                        DocDetailActivity.showTip(DocDetailActivity.this, text);
                    }
                }, currentPosition));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        shareDialog2.setReportListener(this::openWebPage);
        shareDialog2.setScreenShareListener(this);

        // The page statistic is sent each time the popup opens, with the document id as its ref.
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.SpecialPageId.right_popup.toString());
        bean.setRef(docId);
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    // Inserts the divider that heads the comment section at the given adapter position. Its lock
    // state comes from the last comment response, so call it only after commentLocked has been
    // updated.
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

    // Returns "" rather than null when there is no subscribe data; the other getSubscribe* getters
    // follow the same rule.
    public final String getSubscribeFhtId() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getFhtId();
        }
        return "";
    }

    // Runs its body only once per activity: hasBodyAdapter is set before anything is added, so a
    // second document callback adds no duplicate rows. The cards are appended in this order, which
    // becomes their order on screen, and comments are requested only after them.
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

    // The footer state and the loading view are reset in both branches, so a response that arrives
    // after destroy still stops the spinner.
    @Override
    public void onCommentsLoaded(String comment_url, @NonNull CommentsBean data, int index, int total) {
        if (ViewUtils.isActivityDestroyed(this)) {
            recyclerView.setState(3);
            ViewUtils.setVisibilitySafely(commentLoadingView, View.GONE);
            return;
        }
        recyclerView.setState(3);
        ViewUtils.setVisibilitySafely(commentLoadingView, View.GONE);
        // A non-positive index means "append", so the current item count is used. If the adapter
        // is still empty, there is nothing to anchor comments to, so the retry view is shown
        // instead.
        if (index <= 0) {
            index = moduleAdapter.getItemCount();
        }
        if (index == 0) {
            if (loadingView != null) {
                loadingView.showStatus(10);
            }
            return;
        }
        // When total is 1, any hot comments inserted earlier are removed before the new list is
        // inserted.
        if (total == 1 && hasHotComments2) {
            CommentImageLoader.removeHotComments(hasHotComments2, moduleAdapter);
        }
        ArrayList<CommentNewItemBean> comments = data.getComments();
        // A comment-closed response hides the toolbar and leaves the list untouched, including the
        // lock state.
        if (data.isCloseComment()) {
            bottomToolbar.hideWithAnimation();
            return;
        }
        commentLocked = data.isLockComment();
        if (comments == null || comments.isEmpty()) {
            // An empty page after the first one means the end of the list, so only the footer
            // changes. An empty first page still gets the divider, so the section shows.
            if (CommentImageLoader.getPageIndex(comment_url) > 1) {
                recyclerView.setState(2);
                return;
            }
            if (commentLocked) {
                updateToggleVisibility(commentNumView, View.GONE);
            } else {
                updateToggleVisibility(commentNumView, View.VISIBLE);
            }
            if (!CommentImageLoader.hasDividingLine(moduleAdapter)) {
                addCommentDivider(false, index);
            }
        } else {
            // When total is 1, the divider goes at index and the comments start one row below it,
            // which is why index is then incremented.
            if (total == 1) {
                scheduleHotCommentsPopup(comments);
                if (!CommentImageLoader.hasDividingLine(moduleAdapter)) {
                    addCommentDivider(true, index);
                }
                index++;
            }
            hasCommentList = true;
            joinCount = data.getJoin_count();
            if (data.getJoin_count() > 0) {
                commentNumView.setText(DeviceUtil2.formatCount(joinCount));
                updateToggleVisibility(commentNumView, View.VISIBLE);
            }
            // The count of comments kept by limitComments (at most commentPageSize, 10 by default)
            // is stored when total is 1, so later offsets can skip them.
            ArrayList<CommentNewItemBean> readableHotComments = CommentImageLoader.limitComments(data.getComments(), commentPageSize);
            if (total == 1) {
                commentOffsetAdjust = readableHotComments.size();
            }
            List<ItemData> readableComments = CommentActions.buildCommentItems(data, getDocId(), getStatisticPageType().toString(), getSubscribeFhtId(), total == 1);
            moduleAdapter.insertItems(index, readableComments);
        }
        if (total == 1 && autoLoadEnabled && hasExtraItems()) {
            delayScrollTask();
        }

        updateCommentPosition();

        if (autoLoadEnabled && hasExtraItems()) {
            delayScrollTask();
        }
    }

    public final String getSubscribeCateName() {
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            return docUnit.getBody().getSubscribe().getCatename();
        }
        return "";
    }

    public View bottomBarView;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public int lastScrollY;
    public int contentTopPosition;

    // Watches the window's visible frame to detect the soft keyboard. A shrinking bottom (diff <
    // 0) scrolls content to contentTopPosition, while a growing one hides the loading view. While
    // the comment fragment is attached, it gets the new bottom instead. lastScrollY starts at 0,
    // so the first layout counts as growth. onDestroy removes this listener.
    public final void addKeyboardLayoutListener() {
        bottomBarView = getWindow().getDecorView();
        globalLayoutListener = () -> {
            final Rect rect = new Rect();
            bottomBarView.getWindowVisibleDisplayFrame(rect);
            int scrollY = rect.bottom;
            if (lastScrollY != scrollY) {
                if (commentFragment != null && commentFragment.isAdded()) {
                    commentFragment.onScrollPosition(scrollY);
                } else {
                    int diff = scrollY - lastScrollY;
                    if (diff <= 0) {
                        scrollToTargetOffset(contentTopPosition, scrollY);
                    } else {
                        hideLoading();
                    }
                }
            }
            lastScrollY = scrollY;
        };
        bottomBarView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    // A URL whose opentype query parameter is "out" goes to an external ACTION_VIEW handler. Every
    // other URL, including one that fails to parse (open_type stays null), opens in the in-app web
    // page via IntentRouter.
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
            // Only when this screen was opened from a push is the external intent tagged as coming
            // from this app.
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

            // With an empty URL the bundle carries no "URL" key, and the router is still called.
            if (!TextUtils.isEmpty(url)) {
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


    // Repeats the non-empty list check from addHouseCard, so this is also harmless when called on
    // its own.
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

    // Parses the argument as a JSON object, not as a URI. If parsing fails or the key is missing,
    // commentParentId keeps its previous value.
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

    @Override
    public void onShowCommentPopup(View view, boolean flag) {
        // Rapid repeat taps are dropped so the popup is not opened twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        commentHelper.show(view);
    }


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


    // Only for non-normal document types, this finds the last comment row and makes sure a tagged
    // 17dp spacer follows it. Nothing is added if the next row is type 88 or already this spacer,
    // so repeated calls do not stack spacers. For example, with 5 rows and the last comment at
    // index 2, the spacer goes in at index 3. If the comment is the final row, the spacer is
    // appended at the end.
    public final void addCommentSpaceIfNeeded() {
        if (isNormalType()) {
            return;
        }
        List<ItemData> list = moduleAdapter.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size() - 1;
        for (int i = size; i >= 0; i--) {
            ItemData itemData = list.get(i);
            if (itemData == null || !(itemData.getData() instanceof CommentNewItemBean)) {
                continue;
            }
            int nextIndex = i + 1;
            if (nextIndex <= size) {
                ItemData nextItem = list.get(nextIndex);
                // A null following row makes the search continue with earlier rows.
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

    // Unlike the subscribe getters, this returns null, not "", when there is no body.
    public final String getShareUrl() {
        return docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getShareurl() : null;
    }

    public final void restartActivity() {
        recreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result turns commentsEnabled off, whatever the request code.
        commentsEnabled = false;
        // Request 101 answered with 101, or request 0 answered with RESULT_OK (-1), makes web
        // content reload. Other results do nothing further.
        if (requestCode == 101 && resultCode == 101) {
            if (contentAdapter instanceof WebDocContentAdapter) {
                ((WebDocContentAdapter) contentAdapter).refresh();
            }
        } else if (requestCode == 0 && resultCode == -1) {
            if (contentAdapter instanceof WebDocContentAdapter) {
                ((WebDocContentAdapter) contentAdapter).refresh();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // If the helper is missing or does not consume back, the screen closes. Otherwise the list
        // is scrolled back by hotListCount when that count is non-zero.
        if (adapterHelper == null || !adapterHelper.onBackPressed()) {
            goBack();
            return;
        }
        if (hotListCount != 0) {
            scrollToPosition(0, hotListCount);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // No toolbar action works before the document has loaded. The exit call keeps the
        // instrumentation enter/exit pair balanced on this early return.
        if (!hasDocUnit()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.comment_num:
            case R.id.comment_num_wraper:
                stopCommentPager();
                onPageResumed();
                break;
            case R.id.bottom_collection:
                // Favoriting also requires functionEnabled; otherwise the tap is ignored silently,
                // while the share buttons show a toast.
                if (functionEnabled && docUnit != null) {
                    if (collectionAnimView != null && !collectionAnimView.s()) {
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
            case R.id.bottom_sharewx:
                if (functionEnabled) {
                    showShareDialog();
                    // Sharing from this button also replaces the ad container with the normal
                    // bottom bar.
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
        // The activity is recreated only when ScreenUtil reports that it should be; otherwise the
        // change is absorbed here.
        if (ScreenUtil.shouldRecreate()) {
            restartActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        channelHelper = new RecommendSource();
        super.onCreate(savedInstanceState);
        // Restored values are read before the intent is parsed, so intent arguments parsed
        // afterwards take precedence.
        if (savedInstanceState != null) {
            channel = savedInstanceState.getParcelable(EXTRA_CHANNEL);
            channelHelper.setChannel(channel);
            docId = savedInstanceState.getString(EXTRA_DOC_ID);
            fromRelation = savedInstanceState.getBoolean(EXTRA_IS_RELATION_CLICK);
        }
        this.setContentView(R.layout.detail);
        parsePushIntent();
        initViews();
        parseIntentArgs();
        fromRelation = false;
        // Channel is never null after this point, so channelHelper and later callers can use it
        // without a null check.
        if (channel == null) {
            channel = new Channel();
        }
        channelHelper.setChannel(channel);
        // The helpers below need the views from initViews, so they must stay after setContentView
        // and initViews.
        bottomSheetHelper = new BottomSheetHelper(rootContainer);
        loadDocument();
        eventListener = new DetailPageHelper(this);
        floatingBarHelper = new FloatingBarHelper(bottomBarContainer, bottomToolbar);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        commentParentId = "";
        if (collectionAnimView != null) {
            collectionAnimView.l();
        }
        IfengNewsApp.requireInstance().getDataStore().unregister(this);
        if (contentAdapter instanceof WebDocContentAdapter) {
            DetailJsInterface jsInterface = ((WebDocContentAdapter) contentAdapter).getJsInterface();
            if (jsInterface != null) {
                // The static isFirstLoad carries the fold state of this page's web content over to
                // the next detail activity.
                isFirstLoad = jsInterface.isUnFold();
            }
        }
        Logger.debug(this, "onDestroy#SCROLLERY=" + hotListCount + " LASTDOCID=" + lastDocId);
        onLeavePage();
        // The read time is reported before the content adapter is destroyed, and accumulated time
        // is reported with the recommendation token and simid.
        reportReadTime();
        if (contentAdapter != null) {
            contentAdapter.destroy();
        }
        StatisticUtil.reportReadDuration(null, articleId, startTime2, this.intentStatisticBean.getRecomToken(), this.intentStatisticBean.getSimid());
        if (handler != null) {
            // Pending handler messages are dropped so no UI work runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingView != null) {
            loadingView.setOnRetryListener(null);
        }
        if (recyclerView != null) {
            // The scroll state is saved before listeners are cleared and the list is released.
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
        bottomBarView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        loadCallback = null;
        preloadCallback = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, back first returns to portrait instead of leaving the screen.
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
        // Adds this foreground span to the running total; onDestroy reports the total as read
        // duration. For example, resumed at startTime 1000 ms and paused at 4000 ms adds 3000 ms.
        startTime2 += System.currentTimeMillis() - startTime;
        onLeavePage();
        if (adapterHelper != null) {
            // Records whether the helper was active just before pausing, then deactivates it.
            // Without a helper the flag is false.
            isStatsSent = adapterHelper.isActive();
            adapterHelper.pause();
            adapterHelper.setActive(false);
        } else {
            isStatsSent = false;
        }
    }
}
