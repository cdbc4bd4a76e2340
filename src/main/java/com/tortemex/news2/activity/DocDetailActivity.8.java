package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.WeMediaTalkBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentConfirmCloseView;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.view.SetTextSizeView;
import com.tortemex.news2.widget.DetailTitleView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AdCacheManager;
import unnamed.BeanUtil;
import unnamed.ClickEventListener;
import unnamed.ClickGuard;
import unnamed.CommentActionUtil;
import unnamed.CommentActions;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.ConfigFlagUtil;
import unnamed.ContentAdapter;
import unnamed.DetailAdapterHelper;
import unnamed.DetailWebContentAdapter;
import unnamed.DialogFactory;
import unnamed.EncodeUtil;
import unnamed.ExitFlags;
import unnamed.IntentRouter;
import unnamed.ItemTypeProvider;
import unnamed.RecommendSource;
import unnamed.ReportClickListener;
import unnamed.RequestCacheManager;
import unnamed.ShareClickListener;
import unnamed.ShareHelper;
import unnamed.SharedPrefs;
import unnamed.TopClickListener;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;
import unnamed.WorkThreadHelper;

@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements ShareHelper.IShareActivity,
        View.OnClickListener, TopClickListener, CommentItemCallback, CommentPopup.ActionListener,
        ClickEventListener, ReportClickListener, ShareClickListener, CommentViewPager2.PagerListener {
    public static int hotListCount;
    public static String lastDocId;
    public View anchorView;
    public Channel channel;
    public DetailTitleView titleView;
    public String docId;
    public boolean fromRelation;
    public CommentViewPager2 commentPager;
    public CommentConfirmCloseView commentCloseView;
    public CommentScrollRunnable commentScrollTask;
    public TextView bodyTextView;
    public CommentPopup commentHelper;
    public LottieAnimationView collectionAnimView;
    public DocUnit docUnit;
    public String sourceName;
    public String publishTime;
    public String articleTitle;
    public String timestamp;
    public String articleId;
    public boolean hasMiniProgram;
    public String miniProgramPath;
    public String commentUrl;
    public WeMediaTalkBean weMediaTalk;
    public boolean isActive;
    public DetailAdapterHelper adapterHelper;
    public ChannelItemBean channelItem;
    public long startTime;
    public String cateId;
    public String cateName;
    public boolean isPageStatisticSent;
    public String lastUrl;
    public boolean isCommentSortChanged;
    public View commentLoadingView;
    public ContentAdapter contentAdapter;
    public RecommendSource channelHelper;
    public Dialog dialog;
    public List<ChannelItemBean> recommendList;
    public int itemIndex;
    public PageRecyclerView recyclerView;
    public CommentDetailFragment commentFragment;
    public ModuleRecyclerAdapter moduleAdapter;
    public DetailUiHandler handler = new DetailUiHandler(this);
    public boolean subscribed = false;
    public String sortType = "hot";
    public boolean isFromPush = false;
    public boolean adExposed = false;
    public int commentScrollPosition = -1;
    public boolean isCommentLoading = false;
    public boolean isRelatedRead = false;
    public boolean isDataReady = false;
    public long startTime2 = 0L;
    public boolean isStatsSent = false;
    public boolean isExtended = true;
    public double readProgress = 0.0;

    public interface ResultCallback {
        void onResult(String result);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores fields before super, using the same keys onSaveInstanceState writes; the
        // channel is also pushed into channelHelper.
        if (null != savedInstanceState) {
            channel = savedInstanceState.getParcelable("channel");
            channelHelper.setChannel(channel);
            docId = savedInstanceState.getString("aid");
            fromRelation = savedInstanceState.getBoolean("isRelationClick");
            docUnit = (DocUnit) savedInstanceState.getSerializable("unit");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        // Reset on every resume, so it measures time since the latest resume.
        startTime = System.currentTimeMillis();
        StatisticUtil.currentDocId = articleId;
        StatisticUtil.currentPageType = getStatisticPageType().toString();
        super.onResume();
        isActive = false;
        if (isStatsSent && adapterHelper != null) {
            adapterHelper.reload();
        }
        if (adapterHelper != null) {
            adapterHelper.setResumed(true);
        }
        if (docUnit != null) {
            // The subscription lookup runs off the main thread with the activity lifecycle passed
            // along, and only the callback touches the view.
            WorkThreadHelper.INSTANCE.runInBackgroundBound(
                    (emitter, worker) -> emitter.onResult(isSubscribed(docUnit.getBody().getDocumentId())),
                    result -> {
                        subscribed = result;
                        if (result) {
                            // 1.0 shows the collected end frame and 0.0 the start frame.
                            collectionAnimView.setProgress(1.0f);
                        } else {
                            collectionAnimView.setProgress(0.0f);
                        }
                    }, getLifecycle());
            setLikeButtonState(CommentActionUtil.isLiked(docUnit));
        }
        titleView.refreshState();
        if (moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
        if (Config.showFontSizeDialog) {
            // Cleared before showing, so one request of the flag shows the dialog only once.
            Config.showFontSizeDialog = false;
            dialog = DialogFactory.showFontSizeDialog(this, new SetTextSizeView.OnSizeSelectedListener() {
                @Override
                public void onSizeSelected(String toastText) {
                    DocDetailActivity.showToast(DocDetailActivity.this, toastText);
                }
            }, VideoTypeUtil.getFontSize(this).getPosition());
        }

        if (contentAdapter instanceof DetailWebContentAdapter) {
            ((DetailWebContentAdapter) contentAdapter).resume();
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys written here must stay in step with the keys read in onRestoreInstanceState.
        outState.putString("documentId", articleId);
        outState.putString("commentsUrl", commentUrl);
        outState.putParcelable("channel", channel);
        outState.putString("aid", docId);
        outState.putBoolean("isRelationClick", fromRelation);
        outState.putSerializable("unit", docUnit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        if (adapterHelper != null) {
            adapterHelper.onPageStop();
        }
    }

    @Override
    public void onTop(View view) {
        if (commentHelper != null) {
            commentHelper.dismiss();
        }
        if (!ClickGuard.isFastClick() && moduleAdapter != null) {
            CommentActions.topComment(commentHelper.getComment(), moduleAdapter, commentUrl, commentScrollPosition);
        }
    }

    public final void sendDocStatistic() {
        // The first call reports "append" and every later call reports "replace", because the flag
        // is cleared here.
        String type = isExtended ? "append" : "replace";
        isExtended = false;
        String referId = TextUtils.isEmpty(channelHelper.getChannelId()) ? "sy" : channelHelper.getChannelId();
        // Empty unless the body carries a non-empty server time.
        String pv = docUnit != null && docUnit.getBody() != null && !TextUtils.isEmpty(docUnit.getBody().getServerTime()) ? docUnit.getBody().getServerTime() : "";

        // startTime2 is in milliseconds and is sent as whole seconds: 12345678 ms becomes "12345".
        RequestCacheManager.getInstance().reportRead(intentStatisticBean.getSimid(), articleId, "doc", String.valueOf(startTime2 / 1000L), null, referId, type, pv);
    }

    public final void showCommentDialog(CommentNewItemBean comment) {
        // No dialog is shown without an adapter, without a comment, or once the activity is
        // invalid.
        if (moduleAdapter == null || comment == null || ViewUtils.isActivityInvalid(this)) {
            return;
        }
        CommentParamBean build = buildCommentParam();
        // Preloads cached replies for this comment id into the dialog parameters.
        build.setNewComments(getCachedComments(comment.getComment_id()));
        commentFragment =
                CommentDetailFragment.newInstance(null, build, 1.0f, comment, getSubscribeFhtId(), true);
        commentFragment.show(getSupportFragmentManager(), "comment");
    }

    public final void forceUnfoldDetail(@NonNull DocUnit unit) {
        // Unfolds only when the same document is loaded in the web adapter.
        if (isSameDocLoaded() && contentAdapter instanceof DetailWebContentAdapter) {
          DetailJsInterface jsInterface = ((DetailWebContentAdapter) contentAdapter).getJsInterface();
          if (jsInterface != null) jsInterface.forceUnfold();
        }
    }

    // Splits the list at count: the first count items go in now and the rest wait in
    // recommendList. With 5 items and count 2, two are inserted and three are held; a count at or
    // above the size holds nothing back. recommendList is replaced on every call, and the method
    // always returns true.
    public final boolean splitChannelItems(@NonNull List<ChannelItemBean> items, int count) {
        recommendList=new ArrayList<>();
        List<ChannelItemBean> firstList = new ArrayList<>(count);
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (i < count) {
                firstList.add(items.get(i));
            } else {
                recommendList.add(items.get(i));
            }
        }
        insertChannelItems(firstList, Integer.MAX_VALUE, 0);
        // This type-86 EmptyData is the marker that replaceEmptyWithSpace looks for later, so the
        // held recommendList can be inserted right after it.
        EmptyData emptyData=new EmptyData(86);
        moduleAdapter.addItem(new ItemData<>(emptyData));
        return true;
    }

    public final void showBodyView(DocUnit unit) {
        if (unit.getBody() == null) return;
        if (bodyTextView != null) bodyTextView.setVisibility(View.VISIBLE);
    }

    public final void updateReadProgress() {
        final int cardCount = getVisibleCardCount();
        // Also prevents a division by zero below.
        if (cardCount <= 0) return;
        View child = recyclerView.getChildAt(recyclerView.getLastVisiblePosition());
        // Visible height of the body, capped at the body height
        int current = child == anchorView ? Math.min(cardCount, Math.abs(anchorView.getTop()) + recyclerView.getHeight()) : Math.min(anchorView.getHeight(), cardCount);
        // Integer division truncates: a current of 500 against a cardCount of 2000 gives 25.
        int progress = current * 100 / cardCount;
        // Keeps the highest value seen, so scrolling back up never lowers the recorded progress.
        readProgress = Math.max(progress, readProgress);
    }

    public final void delayScrollTask() {
        Handler uiHandler = handler;
        if (uiHandler != null) {
            // Removing before posting means repeated calls produce a single check, 500 ms after
            // the last call.
            uiHandler.removeCallbacks(scrollCheckRunnable);
            handler.postDelayed(scrollCheckRunnable, 500L);
        }
    }

    public final void hideCommentCloseView() {
        RelativeLayout layout = commentCloseView;
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            commentCloseView.hide();
        }
    }

    public void saveScrollState() {
        if (recyclerView == null) return;
        // The first two positions count as the first page. These fields are static, so they
        // outlive this instance; off the first page they reset to "" and 0.
        boolean firstPage = recyclerView.getFirstVisiblePosition() <= 1;
        lastDocId = firstPage ? docId : "";
        // Without an anchor view, hotListCount keeps its previous value.
        if (anchorView != null) {
            hotListCount = firstPage ? anchorView.getTop() : 0;
        }
    }

    @Override
    public void reportClick(View view) {
        if (commentHelper == null) return;
        shareDoc(commentHelper.getComment());
    }

    @Override
    public void onCommentClick(CommentNewItemBean itemBean) {
        // Fast repeated clicks are ignored.
        if (ClickGuard.isFastClick() || moduleAdapter == null) return;
        CommentActions.handleCommentClick(this, itemBean, moduleAdapter);
    }

    // A back extension takes precedence over the backChannel path. The transition override follows
    // finish so it applies to this exit.
    public final void goBack() {
        releaseWebViewAction();
        Extension extension = getBackUrl();
        if (extension != null) {
            if (isFromPush) reportBackStatistic();
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            PageStatisticBean extensionStatisticBean = extension.getPageStatisticBean();
            extensionStatisticBean.setRef(getDocId());
            extensionStatisticBean.setTag(StatisticUtil.TagId.t87.toString());
            IntentRouter.startExtension(this, extension, bundle);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return;
        }
        finishWithBackChannel(getIntent().getStringExtra("backChannel"));
    }

    public final void stopCommentPager() {
        if (commentPager == null) return;
        isCommentLoading = false;
        // Drops any pending scroll task before auto-scroll is stopped.
        handler.removeCallbacks(commentScrollTask);
        commentPager.stopAutoScroll();
    }

    public final void updateCommentDividers() {
        if (moduleAdapter == null) return;
        List<ItemData> itemDataList = moduleAdapter.getItems();
        final int firstEmtpyDividerIndex = CommentActions.findDividerIndex(itemDataList);
        moduleAdapter.updateItem(firstEmtpyDividerIndex, itemData -> {
            DocDividingLineBean bean = BeanUtil.toDividingLine(itemData);
            if (bean == null) return;
            bean.setHasComment(CommentActions.hasComment(itemDataList));
        });
    }

    @Override
    public void shareClick(View view) {
        CommentNewItemBean itemBean = commentHelper.getComment();
        if (commentHelper != null) commentHelper.dismiss();
        ShareInfoBean infoBean = new ShareInfoBean();
        infoBean.setTitle(getShareTitleText());
        infoBean.setWeburl(getShareUrl());
        infoBean.setNewShareInfoBean(docUnit.getBody().getShareInfo());
        CommentActions.shareComment(this, itemBean, infoBean, channel);
    }

    public final void finishWithBackChannel(String backChannel) {
        releaseWebViewAction();
        if (isFromPush) { reportBackStatistic(); }
        if (!TextUtils.isEmpty(backChannel)) {
            String ref = intentStatisticBean.getRef();
            boolean isFromLocalPush = ExitFlags.isPushAction(getIntent().getAction());
            boolean backHome = getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false);
            boolean fromQuick = "comifengnews3app".equals(getIntent().getScheme());
            // Only a push launch or redirect-home request, not via the comifengnews3app scheme and
            // with ref "push", returns to the channel. Every path still finishes below.
            if ((isFromLocalPush || backHome) && !fromQuick && TextUtils.equals("push", ref)) {
                IntentRouter.backToChannel(this, getIntent(), backChannel);
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticPageType.push_back.toString()).addId(backChannel).builder().runStatistics();
            }
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public final void initAdapter() {
        moduleAdapter = new ModuleRecyclerAdapter(getLifecycle());
        moduleAdapter.setDeleteListener(deleteListener);
        moduleAdapter.setOnCommentListener(this);
        moduleAdapter.setOnItemClickListener(this);
        moduleAdapter.setOnShareListener(this);
        moduleAdapter.setOnReportListener(this);
    }

    // Swaps the type-86 placeholder for a spacer and inserts the held recommendations after it.
    // Returns early without a body, with no items, or when no placeholder exists.
    public final void replaceEmptyWithSpace() {
        if (docUnit == null || docUnit.getBody() == null)return;
        List<ItemData> items = moduleAdapter.getItems();
        if (items == null || items.isEmpty()) return;
        int emptyIndex = -1;
        final int size = items.size();
        // The loop does not break, so when several placeholders exist the last one wins.
        for (int i = 0; i < size; i++) {
            ItemData item = items.get(i);
            if (item == null || item.getData() == null) continue;
            ItemTypeProvider data = item.getData();
            if (data instanceof EmptyData && data.getItemAdapterType() == 86) {
                emptyIndex = i;
            }
        }
        // A placeholder at index 0 is left in place, just as a missing one is.
        if (emptyIndex <= 0 || emptyIndex >= size) return;
        // The statistic position is taken before removing and inserting, so it reflects the list
        // as it was.
        int position = getItemStatisticPosition(emptyIndex);
        moduleAdapter.removeItem(emptyIndex);
        SpaceParam spaceParam=new SpaceParam(getResources().getDimensionPixelSize(R.dimen.doc_relative_bottom_height));
        moduleAdapter.insertItem(new ItemData<>(spaceParam), emptyIndex);
        insertChannelItems(recommendList, emptyIndex + 1, position);
        // Runs after the insertions, because they shift the positions of the items below them.
        updateCommentPosition();

    }
    @Override
    public void onCommentLongClick(CommentNewItemBean comment, boolean isLongClick) {
        shareDoc(comment);
    }
    public final void sendActionStatistic(String type) {
        // Push launches always report ref "push", whatever the page bean holds.
        final String ref = isFromPush ? "push" : pageStatisticBean.getRef();
        String src = (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) ? docUnit.getBody().getSubscribe().getCateid() : null;
        ActionStatistic.newActionStatistic().addType(type).addId(getDocId()).addSrc(src).addRef(ref).builder().runStatistics();
    }

    public final void bindDocUnit(@NonNull DocUnit unit) {

        articleId = unit.getDocumentIdfromMeta();
        commentUrl = unit.getBody().getCommentsUrl();
        articleTitle = unit.getBody().getTitle();
        // Only the exact string "1" enables the mini program.
        hasMiniProgram = "1".equals(unit.getBody().getMiniProgramStatus());
        miniProgramPath = unit.getBody().getMiniProgramPath();
        DocBody.Subscribe subscribe = unit.getBody().getSubscribe();
        if (subscribe != null) {
            cateId = subscribe.getCateid();
            // sourceName starts as the category name and falls back to the body source only when
            // that is empty.
            sourceName = cateName = subscribe.getCatename();
            lastUrl = subscribe.getType();
        }
        if (TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(unit.getBody().getSource())) {
            sourceName = unit.getBody().getSource();
        }
        publishTime = unit.getBody().getUpdateTime();
        timestamp = unit.getBody().getTimestamp();
        // Computed synchronously here; onResume recomputes it in the background.
        subscribed = isSubscribed(getDocumentId3(unit));
        collectionAnimView.setProgress(subscribed ? 1.0f : 0.0f);
        if (!TextUtils.isEmpty(unit.getDisclaimer()) && unit.getBody() != null) {
            unit.getBody().setDisclaimer(unit.getDisclaimer());
        }
        // handleAdData may replace the top banner with a placeholder before it is reported and
        // applied, so this order matters.
        handleAdData(unit);
        reportTopBannerAd(unit);
        applyTopBanner(unit);
        if (unit.getBody().getWemediaDiscuss() != null) {
            weMediaTalk = unit.getBody().getWemediaDiscuss();
        }
        moduleAdapter.initPage(this,resolveDocId(unit), true, null);
        bindPageSource(moduleAdapter.getPageSource());
        channelHelper.setDocId(resolveDocId(unit));

    }

    public final void openRelatedMore() {
        getCommentPresenter().expandRelated();
        ActionStatistic.newActionStatistic().addId(getDocId())
                .addType(StatisticUtil.StatisticRecordAction.related_more.toString())
                .addRecomToken(channelHelper.getRecomToken()).addPty(getStatisticPageType().toString())
                .addSimId(channelHelper.getSimId()).start();
    }

    @Override
    public void onSortChanged(boolean isSortByTime, View loading) {
        isCommentSortChanged = true;
        commentLoadingView = loading;
        String type = isSortByTime ? "time" : "hot";
        sortType = type;
        loadMoreComments(1, type);
    }

    public final void replaceTopBannerAd(DocUnit unit) {
        if (unit == null || unit.getBody() == null || unit.getBody().getAdData() == null) return;
        if (unit.getBody().getAdData().getTopBannerAdData() == null) {
            return;
        }
        // Default 0 means the banner was never closed. The banner is replaced while the stored
        // close day is at or after today's day of year.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int closedDay = SharedPrefs.getInt(this, "key_detail_banner_advert_close", 0);
        if(closedDay >= currentDay){
            String pid = unit.getBody().getAdData().getTopBannerAdData().getPid();
            ChannelItemBean topBanneritem = new ChannelItemBean();
            topBanneritem.setType(StatisticUtil.ArticleType.ADVERT.getAbbreviation());
            topBanneritem.setPid(pid);
            // The replacement keeps the original pid but is flagged as an error ad.
            topBanneritem.setAdError("1");
            topBanneritem.setAd(true);
            topBanneritem.copyAdsLink();
            unit.getBody().getAdData().setTopBannerAdData(topBanneritem);
        }

    }

    public final void handleAdData(@NonNull DocUnit unit) {
        if (unit.getBody() == null) return;
        if (unit.getBody().getAdData() != null) {
            channelItem = unit.getBody().getAdData().getArticleAdData();
            replaceTopBannerAd(unit);
            channelHelper.setArticleAd(channelItem);
            unit.getBody().getAdData().copyAdsLink();
            // Exposure is recorded only while adExposed is false. Card ad ids are registered every
            // time, and only their exposure is gated.
            if (channelItem != null && !adExposed) {
                AdCacheManager.getInstance().registerPid(channelItem.getPid());
                AdCacheManager.getInstance().addExposureAd(channelItem.getAdId());
            }
        }
        if (unit.getBody().getCardPluginData() != null) {
            for (CardAdBean cardAdBean : unit.getBody().getCardPluginData()) {
                if (cardAdBean != null) {
                    AdCacheManager.getInstance().registerAdId(cardAdBean.getAdid());
                    if (!adExposed) {
                        AdCacheManager.getInstance().addExposureAd(cardAdBean.getAdid());
                    }
                }
            }
        }
    }

    public final void removeEmptyItem() {
        int index = findEmptyDataIndex();
        // Nothing is removed for the normal type or when no empty item exists.
        if (isNormalType() || index == -1) {
            return;
        }
        moduleAdapter.removeItem(index);
    }

    public final void recordPageStatistic(DocUnit unit) {
        // Sent at most once per page and only once articleId is known.
        if (isPageStatisticSent || TextUtils.isEmpty(articleId) || unit == null) return;
        String src = unit.getBody() != null && unit.getBody().getSubscribe() != null ? unit.getBody().getSubscribe().getCateid() : null;
        String tag = intentStatisticBean.getTag();
        String rnum = intentStatisticBean.getRnum();
        String sw = intentStatisticBean.getSw();
        String ref;
        // handle Intent
        Intent intent = getIntent();
        if (intent == null) return;
        ref = intentStatisticBean.getRef();
        // An empty ref falls back to "sy", the same default sendDocStatistic uses.
        if (TextUtils.isEmpty(ref)) ref = "sy";
        if (ConfigFlagUtil.isEnabled(Config.readRecordSwitch)) {
            IfengNewsApp.getInstance().getReadRecorder().markRead(articleId);
        }
        final String action = intent.getAction() != null ? intent.getAction() : "";
        // In-app launches use the channel id as ref, and the sub channel clears sw. Without a
        // channel id and without an intent ref, the ref becomes "push".
        if (TextUtils.equals("action.com.ifeng.news2.from_app", action)) {
            if (channel != null) {
                final String channelId = channel.getId();
                if (!TextUtils.isEmpty(channelId)) {
                    sw = TextUtils.equals(StatisticUtil.StatisticPageType.sub.toString(), channel.getName()) ?
                            "" : intentStatisticBean.getSw();
                    ref = channelId;
                } else if (TextUtils.isEmpty(intentStatisticBean.getRef())) {
                    ref = "push";
                }
            }
        } else if (TextUtils.equals("android.intent.action.VIEW", action)) {
            // VIEW intents lacking the app's own extras are counted as "outside".
            if (intent.hasExtra("from_ifeng_news") || intent.hasExtra("extra.com.ifeng.news2.channel")) {
                ref = intentStatisticBean.getRef();
            } else {
                ref = "outside";
            }

        }
        if (isRelatedRead && hasExtraItems()) {
            if (TextUtils.isEmpty(tag)) {
                tag = StatisticUtil.TagId.t45.toString();
            } else {
                // Multiple tags are joined with "|".
                tag = tag + "|" + StatisticUtil.TagId.t45.toString();
            }
        }
        if (!TextUtils.isEmpty(tag)){
            // Encoding happens before rnum is built, so rnum carries the encoded tag.
            tag = EncodeUtil.encode(tag);
        }
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(rnum)) {
            // Prefixed only when both are present: rnum "3" becomes "<encoded tag>_3".
            rnum = tag + "_" + rnum;
        }
        pageStatisticBean.setId(getDocId());
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setType(getStatisticPageType().toString());
        pageStatisticBean.setTag(tag);
        pageStatisticBean.setSrc(src);
        pageStatisticBean.setRnum(rnum);
        pageStatisticBean.setSw(sw);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        // channelHelper receives the final ref decided above.
        channelHelper.setRef(pageStatisticBean.getRef());
        isPageStatisticSent = true;
    }
}
