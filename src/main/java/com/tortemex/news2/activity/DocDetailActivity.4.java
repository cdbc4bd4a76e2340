package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.fragment.ShareScreenDialogFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.IfengWebView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdCacheManager;
import unnamed.AdClickTracker;
import unnamed.AdItemUtil;
import unnamed.BeanUtil;
import unnamed.CardPluginState;
import unnamed.ClickEventListener;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentRequestListener;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DeviceUtil2;
import unnamed.DocContentController;
import unnamed.DocPageCallback;
import unnamed.EncodeUtil;
import unnamed.FloatVideoController;
import unnamed.FloatingBarHelper;
import unnamed.FontSizePreference;
import unnamed.IntentRouter;
import unnamed.IoUtils2;
import unnamed.Logger;
import unnamed.MoreCommentListener;
import unnamed.RecommendSource;
import unnamed.ScreenShareCallbacks;
import unnamed.SearchNavigator;
import unnamed.ShareContentBuilder;
import unnamed.ShortContentController;
import unnamed.SupportManager;
import unnamed.ToastHelper;
import unnamed.VideoPlayerPresenter;
import unnamed.ViewUtils;
import unnamed.WebContentController;

/**
 * 文章详情页
 * <p>
 * 支持自媒体、相关推荐
 */
@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements ScreenShareCallbacks.ScreenShareListener,
        View.OnClickListener, DocPageCallback, CommentItemCallback, CommentPopup.CommentActionListener,
        ClickEventListener, CommentRequestListener, MoreCommentListener, CommentViewPager2.OnCommentPageListener {
    // These static fields are shared by every instance of this activity, so a new page sees the
    // values the previous one left.
    public static int globalPosition;
    public static boolean isFirstLoad;
    public static String lastDocId;
    public View anchorView;
    public View bottomBar;
    public View adContainer;
    public Channel channel;
    public String docId;
    public boolean fromRelation;
    public LinearLayout container;
    public String thumbnailUrl;
    public CommentViewPager2 commentPager;
    public HotCommentRunnable commentScrollTask;
    public CommentPopup commentHelper;
    public ImageView backIcon;
    public int joinCount;
    public IfengBottomToolbar bottomToolbar;
    public DocUnit docUnit;
    public String docUrl;
    public String articleType;
    public String channelStatistic;
    public FloatingBarHelper floatingBarHelper;
    public boolean commentsEnabled;
    public int pageIndex;
    public DocSupportBean supportBean;
    public String channelType;
    public String cateName;
    public String lastUrl;
    public boolean hasHotComments;
    public View commentLoadingView;
    public DocContentController contentAdapter;
    public RecommendSource channelHelper;
    public Dialog dialog;
    public PageRecyclerView recyclerView;
    public ModuleRecyclerAdapter moduleAdapter;
    public LoadingOrRetryView loadingView;
    public boolean hasPendingLoad = false;
    // This is the default of 125dp until setAuthorTitleBottomY supplies a measured value.
    public int authorTitleBottomYPx = DensityUtil.dip2px(125.0F);
    public boolean adExposed = false;
    // This stays -1 until a load error records the failing page.
    public int boundaryPosition = -1;
    public boolean hasBodyAdapter = false;
    public boolean fromShareToComment = false;
    public boolean toCommentAndWrite = false;
    public boolean toVote = false;
    public int scrollState = 0;
    public boolean isFirstShow = true;
    @SuppressLint("UseSparseArrays")
    public Map<Integer, CardPluginState> adViewMap = new HashMap<>();
    public long startTime = 0L;
    public int outLinkOffsetY = 0;
    public boolean isActive = true;

    public final void showBigImgAd(final DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null || docUnit.getBody().getAdData() == null
                || docUnit.getBody().getAdData().getBigImgAdData() == null) {
            return;
        }
        ChannelItemBean ad = docUnit.getBody().getAdData().getBigImgAdData();
        if (!adExposed) {
            // The ad is removed from the cache by pid only while no ad exposure has been recorded
            // on this page.
            AdCacheManager.getInstance().removeAd(ad.getPid());
        }

        // Error ads are only tracked, never added to the list.
        if (ad.isErrorAd()) {
            AdClickTracker.track(ad.getPid(), this, AdItemUtil.getShowType(ad), channelHelper.getChannelId());
            return;
        }

        // A "bigimg" ad gets the "doc_ad" view type. A "packetframe" ad is added unchanged. Any
        // other style is dropped.
        if (TextUtils.equals("bigimg", ad.getViewFromStyle())) {
            ad.getStyle().setViewType("doc_ad");
        } else if (!TextUtils.equals("packetframe", ad.getViewFromStyle())) {
            return;
        }

        moduleAdapter.addItem(new ItemData<>(ad));
    }

    public final boolean isDocType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        // True only for type "doc" reached with fromShareToComment set.
        return TextUtils.equals(type, "doc") && fromShareToComment;
    }

    public final void checkScrollExposure() {
        if (globalPosition > 0 && recyclerView != null && isShortType()) {
            long distance = recyclerView.computeVerticalScrollOffset();
            int barHeight = DensityUtil.dip2px(50.0F);
            int screenHeight = DensityUtil.getScreenHeight(this) - barHeight;
            // globalPosition is an item's pixel position. It is reported once its top, less the
            // scroll offset, falls within the screen height minus a 50dp bar. At density 3 on a
            // 2000 px screen the limit is 1850, so position 3000 with offset 1200 gives 1800 and
            // is reported.
            if ((globalPosition - distance) < screenHeight) {
                reportRelateRecommend();
                // Setting -1 fails the globalPosition > 0 check, so the exposure is sent only once
                // until the field is set again.
                globalPosition = -1;
            }
        }
    }

    public final void showRelatedDocs(final DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null) {
            return;
        }
        DocBody body = docUnit.getBody();

        boolean hasRelatedDocs = body.getRelatedDocs() != null && !body.getRelatedDocs().isEmpty();

        boolean hasMore = hasMoreRelatedDocs(body);

        boolean needAddRelated = hasRelatedDocs && !hasMore;

        // The two branches never both run. With more docs the list is split by the display count.
        // Otherwise all related docs are inserted, with Integer.MAX_VALUE and 0 as the limits.
        if (hasMore) {
            splitChannelItems(body.getRelatedDocs(), body.getRelateDocsDisplayNum());
        } else if (needAddRelated) {
            insertChannelItems(body.getRelatedDocs(), Integer.MAX_VALUE, 0);
        }
    }

    // A missing or empty type counts as normal. Only "short" and "survey" are not.
    public final boolean isNormalType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        if (TextUtils.isEmpty(type)) {
            return true;
        }

        switch (type) {
            case "short":
            case "survey":
                return false;
        }
        return true;
    }

    public final void reportRelateRecommend() {
        if (docUnit == null || docUnit.getBody() == null) {
            return;
        }
        ChannelItemBean relateRecommend = docUnit.getBody().getRelateRecommend();
        if (relateRecommend == null) {
            return;
        }
        // A recommendation without a link reports an empty link type.
        String linkType = relateRecommend.getLink() != null ? relateRecommend.getLink().getType() : "";
        NormalExposure.newNormalExposure().addDocID(relateRecommend.getStaticId())
                .addPosition(StatisticUtil.TagId.t72.toString() + "_0").addChannelStatistic(channelStatistic)
                .addEditorType(relateRecommend.getReftype()).addRecomToken(relateRecommend.getRecomToken())
                .addSimid(relateRecommend.getSimId()).addShowtype(AdItemUtil.getShowType(relateRecommend))
                .addPayload(relateRecommend.getPayload()).addPagetype(AdItemUtil.getPageType(linkType))
                .addUniqueTag("doc_detail").start();
    }

    @Override
    public void onRequestComplete(DataRequest<?, ?, ChannelListUnits> request) {
        // Callbacks arriving after the activity is destroyed are ignored.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.finishLoading();
        }
    }

    public void handleSupportChange(DocUnit unit, int supportStatus) {
        String documentId = unit.getBody().getDocumentId();
        // Status 1 reports and records the support, and status 0 removes it and refreshes the
        // shown count. Any other value only reaches the callback below. unit.getBody() must not be
        // null.
        if (supportStatus == 1) {
            SupportManager.reportSupport(documentId, "ding", channelHelper.getRefId(), channelHelper.getRefPosition(),
                    unit.getBody().getStaticId(), StatisticUtil.TagId.t_vote.toString(),
                    getStatisticPageType().toString(), "doc");
            SupportManager.addSupported(documentId);
            setLikeButtonState(true);
        } else if (supportStatus == 0) {
            SupportManager.removeSupported(documentId);
            showSupportCount(getSupportCount());
            setLikeButtonState(false);
        }
        if (supportBean != null && supportBean.getSupportCallBack() != null) {
            supportBean.getSupportCallBack().changeSupportStatus(this, supportStatus);
        }
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public void saveCardPluginState(int position, boolean exposed, int index) {
        // Indexes past the end of the card plugin list are ignored. States are keyed by index, so
        // a repeat call replaces the earlier state.
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getCardPluginData() != null
                && index <= docUnit.getBody().getCardPluginData().size() - 1) {
            List<CardAdBean> cardPluginData = docUnit.getBody().getCardPluginData();
            CardPluginState state = new CardPluginState();
            state.setExposed(exposed);
            state.setPosition(position);
            state.setCardAd(cardPluginData.get(index));
            adViewMap.put(index, state);
        }
    }

    public void onWebViewSelectedClick(String titleName, String selected, boolean isLongClick) {
        // Line breaks are stripped before the text is copied, shared, searched or reported.
        // selected must not be null.
        selected = selected.replaceAll("\r|\n", "");
        Logger.debug("doWebViewSelectedClick", " title is " + titleName + " selected is " + selected);

        int type = -1;

        // Menu titles not listed here leave type at -1, and the click does nothing.
        switch (titleName) {
            case "复制":
                type = 0;
                break;
            case "全选复制":
                type = 1;
                break;
            case "分享":
                type = 2;
                break;
            case "搜索":
                type = 3;
                break;
            case "错别字":
                type = 4;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
            case 1:
                IoUtils2.copyToClipboard(this, selected);
                ToastHelper.show(this, "复制成功");
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_copy);
                // Only a copy that came from a long click releases the web view action.
                if (isLongClick) {
                    releaseWebViewAction();
                }
                break;
            case 2:
                shareDocument(selected);
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_share);
                break;
            case 3:
                SearchNavigator.startSearch(this, selected, channelStatistic, 21, "search");
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_srh);
                break;
            case 4:
                submitErrorReport(selected);
                recordActionStatistic(StatisticUtil.StatisticRecordAction.act_typo);
                break;
            default:
                break;
        }
    }

    public final boolean isDocOffline(DocUnit unit) {
        // A meta value o of "-1" marks the doc as offline.
        return unit != null && unit.getMeta() != null && "-1".equals(unit.getMeta().getO());
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    @Override
    public void onCommentItemAction(View view, CommentNewItemBean info, boolean fromList, boolean isAuthorItem) {
        if (info != null) {
            commentHelper.showOperateMenu(view, info, true, fromList, isAuthorItem);
        }
    }

    public final void showLoadingRetry() {
        if (loadingView != null) {
            loadingView.setSpaceHeight(10);
        }
    }

    public final boolean isShortType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        return TextUtils.equals(type, "short");
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getBodyHeight() {
        // The height is 0 until a body adapter has been attached.
        if (hasBodyAdapter && recyclerView != null && contentAdapter != null) {
            return contentAdapter.getHeight();
        }
        return 0;
    }

    public final boolean isSurveyType() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        return TextUtils.equals(type, "survey");
    }

    public void setAuthorTitleBottomY(int bottomY) {
        authorTitleBottomYPx = bottomY;
        Logger.debug("DocDetailActivity", "authorTitleBottomYPx:" + bottomY);
    }

    public final String getDocTitle() {
        return docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getTitle() : null;
    }

    public final boolean isSameDocLoaded() {
        // True only when the id matches the previous page's static lastDocId and isFirstLoad is
        // set.
        return !TextUtils.isEmpty(lastDocId) && lastDocId.equals(docId) && isFirstLoad;
    }

    public final void updateToggleVisibility(TextView relationTabView, int dividerVisibility) {
        boolean isNightMode = backIcon.isSelected();
        // While backIcon is selected the tab stays hidden, whatever dividerVisibility is passed.
        relationTabView.setVisibility(isNightMode ? View.GONE : dividerVisibility);
    }

    public final Extension getBackUrl() {
        if (docUnit == null) {
            return null;
        }
        DocBody body = docUnit.getBody();
        if (body == null) {
            return null;
        }
        return body.getBackurl();
    }

    // The type checks below read the current docUnit field, not the unit argument. Short and
    // survey pages are accepted without a body text check.
    public final boolean isValidDoc(DocUnit unit) {
        // The id from meta must not be blank after trimming, and a body must exist, or the doc is
        // invalid.
        if (unit != null && !TextUtils.isEmpty(unit.getDocumentIdfromMeta().trim()) && unit.getBody() != null) {
            if (!isShortType() && !isSurveyType()) {
                // 正文为空或只有 <p> 时视为无效
                String text = unit.getBody().getText();
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
                String trimmedText = text.trim();
                // Text that is only whitespace, or only "<p>", counts as an empty body.
                if (TextUtils.isEmpty(trimmedText) || TextUtils.equals("<p>", trimmedText)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void updateScrollIndicator() {
        // The relation position is only set for short and survey pages. A negative divider index
        // leaves it unchanged.
        if (floatingBarHelper != null && !isNormalType()) {
            int position = findRelationDividerIndex();
            if (position >= 0) {
                floatingBarHelper.setRelationPosition(position);
            }
        }
    }

    @Override
    public void onLoadStateChanged(String errorMsg, int page, int errorType) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        ViewUtils.setVisibilitySafely(commentLoadingView, View.GONE);
        // The loading view is hidden whatever the outcome. An empty errorMsg ends here, leaving
        // boundaryPosition unchanged.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // A comment divider is added only for error type 1, and only when there are no hot
        // comments.
        if (errorType == 1 && !hasHotComments) {
            addCommentDivider(false, page);
        }
        boundaryPosition = page;
    }

    @Override
    public void readPageStatistic() {
        // The superclass runs first. channelHelper must already exist, because it is filled here.
        super.readPageStatistic();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        channelHelper.setChannel(channel);
        docId = (String) getExtra("extra.com.ifeng.news2.id");
        fromShareToComment = (Boolean) getExtraWithDefault("extra.com.ifeng.news2.from_share_to_comment", Boolean.FALSE);

        toCommentAndWrite = (Boolean) getExtraWithDefault("extra.com.ifeng.news2.to_comment_and_write", Boolean.FALSE);
        // Writing a comment implies arriving to comment, so this forces fromShareToComment on even
        // when its own extra is false.
        if (toCommentAndWrite) {
            fromShareToComment = true;
        }
        toVote = (Boolean) getExtraWithDefault("extra.com.ifeng.news2.to_vote", Boolean.FALSE);
        fromRelation = (Boolean) getExtraWithDefault("isRelationClick", Boolean.FALSE);
        thumbnailUrl = (String) getExtra("extra.com.ifeng.news2.thumbnail");
        channelHelper.setThumbnail(thumbnailUrl);
        String introduction = (String) getExtra("extra.com.ifeng.news2.introduction");
        channelHelper.setIntroduction(introduction);
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        channelHelper.setSimId(intentStatisticBean.getSimid());
        channelHelper.setRecomToken(intentStatisticBean.getRecomToken());
        channelHelper.setRnum(intentStatisticBean.getRnum());

        outLinkOffsetY = getIntent().getIntExtra("extra.com.ifeng.news2.out_link_offsety", 0);
        String topicId = getIntent().getStringExtra("extra.com.ifeng.news2.topic_id");
        channelHelper.setTopicId(topicId);
        channelType = (String) getExtra("extra.com.ifeng.news.link.type");

        String extraString = (String) getExtra("extra.com.ifeng.news2.link_ext");
        if (!TextUtils.isEmpty(extraString)) {
            parseJumpComment(extraString);
        }
    }

    public final String getDocumentId(DocUnit unit) {
        return unit != null ? unit.getDocumentIdfromMeta() : "";
    }

    public final void setupBodyScroll(DocContentController adapter) {
        // Nothing is wired unless the adapter, statistics bean, container, anchor and list all
        // exist and the adapter has a video presenter.
        if (adapter == null || intentStatisticBean == null || container == null || anchorView == null || recyclerView == null) {
            return;
        }
        VideoPlayerPresenter playerPresenter = adapter.getVideoPresenter();
        if (playerPresenter == null) {
            return;
        }
        playerPresenter.setRefType(intentStatisticBean.getReftype());
        playerPresenter.initController(container, anchorView, new FloatVideoController.FloatListener() {
            @Override
            public void onTitleClick(int anchorY) {
                if (DocDetailActivity.getRecyclerView(DocDetailActivity.this) == null
                        || DocDetailActivity.getBottomView(DocDetailActivity.this) == null) {
                    return;
                }
                // Stops any fling first, so the position read next and the smooth scroll are not
                // moved by momentum.
                DocDetailActivity.getRecyclerView(DocDetailActivity.this).stopScroll();
                int firstVisiblePosition = DocDetailActivity.getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition();
                boolean isFirstTabVisible = firstVisiblePosition > 1;
                if (isFirstTabVisible) {
                    DocDetailActivity.updateLayoutRange(DocDetailActivity.this, 1, 0);
                }
                // The 100 ms delay runs the scroll after the layout range change above, so
                // bottomView is measured afterwards.
                DocDetailActivity.getRecyclerView(DocDetailActivity.this).postDelayed(() -> {
                    int offset = DensityUtil.dip2px(140.0F);
                    View bottomView = DocDetailActivity.getBottomView(DocDetailActivity.this);
                    // Worked example at density 3, so the offset is 420 px. With anchorY 900 and
                    // bottomView top -300, the second branch gives 900 - 300 - 420 = 180, a scroll
                    // down. The first branch, with height 1200, gives -(1200 - 900 + 420) = -720,
                    // a scroll up.
                    int targetScrollY = isFirstTabVisible
                            ? -(bottomView.getHeight() - anchorY + offset)
                            : anchorY - Math.abs(bottomView.getTop()) - offset;
                    DocDetailActivity.getRecyclerView(DocDetailActivity.this).smoothScrollBy(0, targetScrollY);
                }, 100L);

            }

            @Override
            public void onSlideProgress(int progress, int progressAnchorY, boolean visible) {
                DocDetailActivity.refreshStatus(DocDetailActivity.this);
                DocDetailActivity.refreshView(DocDetailActivity.this);
            }

            @Override
            public void onSlide(int top, int bottom, boolean initText) {
            }
        });
        // Each call adds another scroll listener to recyclerView.
        recyclerView.addOnScrollListener(playerPresenter.getScrollListener());
    }

    @Override
    public void onMoreCommentClick(MoreCommentItemBean mMoreCommentItemBean) {
        // Fast repeat clicks are dropped. A comment id not found in the list, or a position past
        // the item count, ends here.
        if (ClickGuard.isFastClick() || moduleAdapter == null) {
            return;
        }
        int position = CommentActions.findPosition(mMoreCommentItemBean.getCommentId(), moduleAdapter.getDataList());
        if (position == -1 || position >= moduleAdapter.getItemCount()) {
            return;
        }
        CommentNewItemBean info = BeanUtil.toCommentBean(moduleAdapter.getItemData(position));
        if (info == null) {
            return;
        }
        showCommentDialog(info);
    }

    @Override
    public void onScreenShareClick() {
        // The short path captures the content view with its action views hidden, so they are not
        // in the bitmap.
        if (isShortType() && contentAdapter instanceof ShortContentController) {
            ShortContentController shortHolder = (ShortContentController) contentAdapter;
            shortHolder.setActionViewsVisible(false);
            View itemView = shortHolder.getContentView();
            Bitmap bitmap = DeviceUtil2.captureView(itemView, true);
            if (bitmap != null) {
                ShareScreenDialogFragment dialogFragment = new ShareScreenDialogFragment(bitmap, docUnit, channel, joinCount, DeviceUtil2.getViewHeight(itemView));
                dialogFragment.show(getSupportFragmentManager(), "");
                shortHolder.setActionViewsVisible(true);
            }
        } else {
            ShareScreenCardBean card = new ShareScreenCardBean();
            card.logo = getSubscribeLogo();
            card.honorImg = getSubscribeHonorImg();
            card.honorNightImg = getSubscribeHonorImgNight();
            card.catename = getSubscribeCateName();
            card.shareUrl = getShareUrl();
            // Survey pages put the share title into shareDesc and leave shareTitle unset. This
            // path needs docUnit and its body to be non-null.
            if (isSurveyType()) {
                card.shareDesc = docUnit.getBody().getShareTitle();
            } else {
                card.shareTitle = docUnit.getBody().getShareTitle();
                card.shareDesc = docUnit.getBody().getSharesummary();
            }
            card.documentId = docUnit.getBody().getDocumentId();
            card.shareImageUrl = getFirstImageUrl();
            card.currentType = 1;
            card.isWeMedia = isSelfMediaSubscribe();
            card.mChannel = channel;
            card.wbContentId = docUnit.getBody().getDocumentId();
            if (docUnit.getBody().getSubscribe() != null) {
                card.src = docUnit.getBody().getSubscribe().getCateid();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tortemex.news2.activity.card_share_info", card);
            bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", ShareContentBuilder.getInstance().build(docUnit));
            bundle.putSerializable("com.tortemex.news2.activity.share_param_info", docUnit.getBody().getShareInfo());

            Extension ext = new Extension();
            ext.setType("typeShareScreenNewActivity");
            IntentRouter.start(this, ext, 0, channel, bundle);
        }

    }

    public final String getThumbnail(DocUnit unit) {
        String thumbnail;
        // A thumbnail from the intent wins over the body's own. A null unit or body lands in the
        // catch, so the result is never null, only "".
        try {
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnail = unit.getBody().getThumbnail();
            } else {
                thumbnail = thumbnailUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            thumbnail = "";
        }
        return thumbnail != null ? thumbnail : "";
    }

    public final void changeFontSize(final String size) {
        // Any exception below is printed and swallowed, and the steps after the throw are skipped.
        try {
            // Picking the current size returns before the dialog is dismissed or anything is
            // recorded.
            if (TextUtils.equals(FontSizePreference.getFontSize(this).toString(), size)) {
                return;
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // The font action is recorded before the size is checked as available.
            String action = StatisticUtil.StatisticRecordAction.font_ + EncodeUtil.encode(FontSize.valueOf(size).getName());
            ActionStatistic.newActionStatistic().addType(action).start();

            FontSize valueOf = FontSize.valueOf(size);
            IfengWebView webView = null;
            if (contentAdapter instanceof WebContentController) {
                WebContentController holder = (WebContentController) contentAdapter;
                webView = holder.getWebView();
            }
            // With a web view only the page font changes. Otherwise FontUtils applies the size.
            // Both paths save it and set Config.fontSizeChanged.
            if (webView != null && valueOf != null && valueOf.isAvailable()) {
                webView.changeWebFont(valueOf);
                FontUtils.saveFontSize(this, size);
                Config.fontSizeChanged = true;
            } else if (valueOf != null && valueOf.isAvailable()) {
                FontUtils.applyFontSize(valueOf.toString(), this);
                FontUtils.saveFontSize(this, size);
                Config.fontSizeChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
