package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.WeMediaTalkBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.CommentType;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.CommentViewPager2;
import com.tortemex.news2.widget.IfengWebView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickEventListener;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentWriteParam;
import unnamed.ContextPermissionUtils;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DetailActionListener;
import unnamed.DetailContent;
import unnamed.DetailModule;
import unnamed.DetailPageCallback;
import unnamed.DetailStateListener;
import unnamed.DeviceUtil2;
import unnamed.ExtensionRouter;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PageParser;
import unnamed.PreferenceStore;
import unnamed.ShareDialog;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.StringUtil2;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UserDataManager;
import unnamed.ViewUtils;
import unnamed.WebDetailContent;

/**
 * Article detail screen. Recommendations, the author card and comments share one adapter list, so
 * any insert or removal above the comment header must be followed by updateCommentPosition().
 */
@NBSInstrumented
@SuppressLint({"ShowToast", "JavascriptInterface"})
public class DocDetailActivity extends BaseFragmentActivity implements ShareDialog2.ScreenShareListener, View.OnClickListener
        ,DetailPageCallback, CommentItemCallback
        , CommentPopup.CommentActionListener,ClickEventListener, DetailActionListener, DetailStateListener, CommentViewPager2.CloseFloatingCommentViewListener {
    public int pageOffset;
    public Channel channel;
    public boolean isCommentWriterOpen;
    public boolean isCommentPositionHandled;
    public CommentPopup commentHelper;
    public LottieAnimationView collectionAnimView;
    public DocUnit docUnit;
    public String docUrl2;
    public String docSource;
    public String publishTime;
    public String timestamp;
    public String articleId;
    public boolean isAdLoaded;
    public String miniProgramPath;
    public WeMediaTalkBean weMediaTalk;
    public HashMap<String, ArrayList<CommentNewItemBean>> commentMap;
    public boolean showDirectly;
    public long startTime;
    public String queryString;
    public DetailContent contentAdapter;
    public int commentScrollPosition;
    public PageRecyclerView recyclerView;
    public ModuleRecyclerAdapter moduleAdapter;
    public DetailUiHandler handler = new DetailUiHandler(this);
    public boolean hasPendingLoad = false;
    public boolean isPushEntry = false;
    // Recycler position of the comment header, or -1 until it has been computed; scrollToComment
    // does nothing while it is -1.
    public int boundaryPosition = -1;
    public ChannelItemBean adItem= null;
    public boolean isFirstLoad = true;
    @SuppressLint("UseSparseArrays")
    public Map<Integer, DetailModule> moduleMap = new HashMap<>();
    public long startTime2 = 0L;
    public CommentType commentType = CommentType.COMMENT_INIT;
    public boolean hasCommentList = false;
    public int commentOffsetAdjust = 0;

    public interface StringCallback {
        void onResult(String text);
    }

    public void openWebPage() {
        String encodedTitle;
        try {
            // Form encoding turns spaces into '+'. If encoding fails, the title is left empty so
            // the URL is still built and opened.
            encodedTitle = URLEncoder.encode(docUnit.getBody().getTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedTitle = "";
        }
        final String url = String.format(Config.DOC_WEB_URL_FORMAT,
                getDocumentId2(),
                encodedTitle,
                PreferenceStore.getInstance().getString("uid"));
        Extension webExtension = new Extension();
        webExtension.setType("web");
        Bundle webExtras = new Bundle();
        webExtras.putString("URL", url);
        webExtras.putBoolean("extra.com.ifeng.extra_url_isad", false);
        ExtensionRouter.open(this, webExtension, 1, null, webExtras);
    }

    // A thumbnail always wins and yields exactly one image. Otherwise the first count body images
    // are used, or all of them when there are fewer. With count 3, five images give the first
    // three and two images give both.
    public final ArrayList<String> getShareImages(int count) {
        ArrayList<String> shareImages = new ArrayList<>();
        ArrayList<String> bodyImages = docUnit.getBody().getImages(this);
        int imageSize = bodyImages.size();

        if(!TextUtils.isEmpty(docUnit.getBody().getThumbnail())) {
            shareImages.add(docUnit.getBody().getThumbnail());
        }else if(count > imageSize) {
            // This reuses the list from getImages instead of copying into a new one.
            shareImages = bodyImages;
        }else {
            for(int i=0;i<count;i++) {
                shareImages.add(bodyImages.get(i));
            }
        }
        return shareImages;
    }

    @Override
    public void onRecommendLoadFailed(DataRequest<?, ?, ChannelListUnits> wu) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // The page number comes from the request parameters. Page 1 is the first recommendation
        // load; higher pages are load-more requests.
        int page = PageParser.parsePage(wu.getParam().toString());
        if (page > 1) {
            int position = findEndDividerIndex();
            // A result of 0 or lower means there is no end divider to remove. Removing it shifts
            // the comment header, so its position is recomputed.
            if (position > 0) {
                moduleAdapter.removeItem(position);
                updateCommentPosition();
            }
        } else {
            // Even when the first page fails, the spacer and author card are still added and hot
            // comments are still requested, so the comment section keeps loading.
            moduleAdapter.addItem(new ItemData<>(new SpaceParam(DensityUtil.dp2px(15.0F))));
            if (weMediaTalk != null) {
                weMediaTalk.setItemAdapterType(143);
                moduleAdapter.addItem(new ItemData<>(weMediaTalk));
            }
            loadMoreComments(1, "hot");
        }
    }

    @Override
    public void onRecommendLoaded(@NonNull List<ChannelItemBean> items, int page) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (page == 1) {
            // Integer.MAX_VALUE appends at the end of the list, and statistic positions start at
            // 0.
            insertChannelItems(items, Integer.MAX_VALUE, 0);
            moduleAdapter.addItem(new ItemData<>(new EmptyData(87)));
            if (weMediaTalk != null) {
                weMediaTalk.setItemAdapterType(143);
                moduleAdapter.addItem(new ItemData<>(weMediaTalk));
            }
            if (isPushEntry && docUnit != null && docUnit.getBody() != null
                    && !TextUtils.isEmpty(docUnit.getBody().getBackPicChannel())) {
                moduleAdapter.addItem(new ItemData<>(new EmptyData(84)));
            }
            // Comments are requested only after the first page and its trailing items are in
            // place, so they land below them.
            loadMoreComments(1, "hot");
        } else if (findEndDividerIndex() > 0) {
            int position = findEndDividerIndex();
            insertChannelItems(items, position, getItemStatisticPosition(position));
            updateCommentPosition();
        }
    }

    public final String getFirstImageUrl() {
        ArrayList<String> images = docUnit.getBody().getImages(this);
        if (images != null && images.size() > 0) {
            return images.get(0);
        } else {
            return "";
        }
    }

    // Returns false only when offline. Clicks on the animation are blocked until the save
    // callbacks enable them again.
    public boolean favoriteDoc(DocUnit docUnit) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return false;
        }
        collectionAnimView.setClickable(false);
        String docId = getDocumentId3(docUnit);
        if (hasPendingLoad) {
            removeFromCollection(docId);
            collectionAnimView.setProgress(0.0F);
        } else {
            collectionAnimView.y();
            FlutterItemBean obj = new FlutterItemBean();
            obj.setDocid(docId);
            obj.setThumbnail(getThumbnailUrl(docUnit));
            obj.setTitle(docUnit.getBody().getTitle());
            obj.setUrl(docUrl2);
            obj.setType(getPageType());
            // The time is stored in seconds: 1,234,567 ms becomes 1,234.
            obj.setCtime((int) (System.currentTimeMillis() / 1000));
            obj.setGuid(PreferenceStore.getInstance().getString("uid"));
            obj.setSource(docSource);
            obj.setPublish_time(publishTime);
            obj.setTimestamp(timestamp);
            obj.setSlide_count(0);
            obj.setVideo_length(0);
            obj.setQueryString(queryString);
            obj.setDocumentId(docUnit.getBody().getDocumentId());
            if (docUnit.getBody().getShareInfo() != null) {
                obj.setWeburl(docUnit.getBody().getShareInfo().getWeburl());
            }
            obj.setSharesummary(docUnit.getBody().getSharesummary());
            saveFavorite(this, obj, articleId);
        }
        return true;
    }

    public final void scrollToComment() {
        // On the first call, a reader who is below the top and can already see the comment header,
        // or has scrolled past it, is sent back to the top. The inequalities are strict, so a
        // header on the first or last visible row counts as not in view.
        if(boundaryPosition == -1)return;
        if (!isCommentPositionHandled) {
            boolean shouldScroll = boundaryPosition > recyclerView.getFirstVisiblePosition() && boundaryPosition < recyclerView.getLastVisiblePosition();
            boolean isNeedScrollTop = recyclerView.getFirstVisiblePosition() > boundaryPosition;
            if (commentType == CommentType.COMMENT_INIT && recyclerView.getFirstVisiblePosition() != 0
                    && (shouldScroll || isNeedScrollTop)) {
                // 评论区已在可见范围内或已滚过评论区时，回到顶部
                commentScrollPosition = 0;
                scrollToPosition(0, 0);
                isCommentPositionHandled = true;
                return;
            }
        }
        isCommentPositionHandled = true;
        // This is a toggle. One tap jumps to the comments and moves to COMMENT_MOVE_POSITION. The
        // next tap returns to the earlier spot and moves to COMMENT_MOVE_LAST_POSITION. From the
        // first or last of these states, a header already in view sends the reader to the top
        // instead.
        if (commentType == CommentType.COMMENT_INIT || commentType == CommentType.COMMENT_MOVE_LAST_POSITION) {
            if (recyclerView.getFirstVisiblePosition() != 0 && CommentImageLoader.isItemVisible(recyclerView, boundaryPosition + commentOffsetAdjust)) {
                commentType = CommentType.COMMENT_INIT;
                commentScrollPosition = 0;
                scrollToPosition(0, 0);
            } else {
                commentType = CommentType.COMMENT_MOVE_POSITION;
                // The negative offset leaves 5dp above the header. With no comments yet, the
                // writer opens at once.
                scrollToPosition(boundaryPosition, -DensityUtil.dp2px(5.0F));
                if (!hasCommentList) {
                    openCommentWriter();
                }
            }
        } else if (commentType == CommentType.COMMENT_MOVE_POSITION) {
            commentType = CommentType.COMMENT_MOVE_LAST_POSITION;
            if (commentScrollPosition == 0) {
                scrollToPosition(0, pageOffset);
            } else {
                scrollToPosition(commentScrollPosition, -pageOffset);
            }
        }
    }

    @Override
    public void finish() {
        // Read progress and exit are recorded before super.finish(). The transition must be set
        // after finish() for the exit animation to apply.
        StatisticUtil.recordReadProgress(articleId, intentStatisticBean.getSimid(), intentStatisticBean.getRecomToken(), getReadProgress());
        StatisticUtil.recordExit(getIntent());
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public final String getShareTitleText(){
        // Returns null when there is no document body. Otherwise the document title is the
        // fallback for the share title.
        if (docUnit == null || docUnit.getBody() == null) {
            return null;
        }
        return StringUtil2.getOrDefault(docUnit.getBody().getShareTitle(), getDocTitle());
    }

    public final void showShareDialog() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return;
        }
        if (docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        NewShareInfoBean mShareinfonew = docUnit.getBody().getShareInfo();
        if (mShareinfonew != null) {
            // The meta type is copied into the share info before the dialog receives it. At most
            // three images are offered.
            mShareinfonew.setType(docUnit.getMeta().getType());
        }

        ShareDialog2 shareDialog = new ShareDialog2(this, new ShareResultHandler(this), getShareUrl(),
                getShareTitleText(), getShareSummary(),
                getShareImages(3), docUnit.getBody().getStaticId(),
                getStatisticPageType(), BaseShareUtil.ArticleType.other, null,
                channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(),
                getSyncShareParam(), mShareinfonew, isAdLoaded,
                miniProgramPath, docUnit.getBody().getDocumentId(), WeiboContentType.doc);
        shareDialog.setShowExtraItems(true);
        shareDialog.setScreenShareListener(this);
        shareDialog.setDismissOnShare(true);
        shareDialog.show(this);
    }

    public final void updateCommentPosition() {
        // Adds the header view count to turn an adapter index into a recycler position. Index 12
        // with one header view gives 13.
        boundaryPosition = CommentActions.findCommentHeaderIndex(moduleAdapter.getDataList()) + recyclerView.getHeaderViewsCount();
        Logger.d("DocDetailActivity", "updateCommentPosition,mCommentPosition:" + boundaryPosition);
    }

    @Override
    public void onCloseFloatingComment() {
        hideCommentConfirm();
    }

    public final void releaseWebViewAction() {
        // Posted to the handler, so it runs after pending messages and reads whichever content
        // adapter is current at that time.
        handler.post(() -> {
            DetailContent contentAdapter = this.contentAdapter;
            if (contentAdapter != null && contentAdapter instanceof WebDetailContent) {
                IfengWebView webView = ((WebDetailContent) contentAdapter).getWebView();
                if (webView != null) {
                    webView.releaseAction();
                }
            }
        });
    }

    public final String getDocId() {
        return resolveDocId(docUnit);
    }

    // Builds the same share data as showShareDialog but shares straight to the given tag without
    // showing the dialog.
    public void shareWithTag(boolean refreshToken, StatisticUtil.TagId tagId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return;
        }

        if (docUnit == null || docUnit.getMeta() == null) {
            return;
        }
        NewShareInfoBean mShareinfonew = docUnit.getBody().getShareInfo();
        if (mShareinfonew != null) {
            mShareinfonew.setType(docUnit.getMeta().getType());
        }
        ShareDialog shareDialog = new ShareDialog2(this, new ShareResultHandler(this), getShareUrl(),
                getShareTitleText(), getShareSummary(),
                getShareImages(3), docUnit.getBody().getStaticId(),
                getStatisticPageType(), BaseShareUtil.ArticleType.other, tagId,
                channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(),
                getSyncShareParam(), mShareinfonew, isAdLoaded,
                miniProgramPath, docUnit.getBody().getDocumentId(), WeiboContentType.doc);
        shareDialog.shareDirect(refreshToken);
    }

    /**
     * 打开评论发布框
     */
    public void openCommentWriter() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetwork();
            return;
        }
        if (docUnit == null) {//数据为空时点击评论按钮的响应
            ToastHelper.showResourceIn(this, R.string.toast_no_funcition);
            return;
        }
        // This flag stops a second writer from opening while one is open.
        if (isCommentWriterOpen) {
            return;
        }
        isCommentWriterOpen = true;
        CommentWriteParam cf = new CommentWriteParam(articleId, buildCommentParam());
        cf.setTag(StatisticUtil.TagId.t54.toString());
        CommentActions.showCommentWriter(cf, getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onDismissed() {
                setPendingLoad(DocDetailActivity.this, false);
            }

            @Override
            public void onPublishResult(int publishStatus, String error) {
                setPendingLoad(DocDetailActivity.this, false);
            }

            @Override
            public void onPauseSpeech() {
                if (getDataLoader(DocDetailActivity.this) != null) getDataLoader(DocDetailActivity.this).pause();
            }

            @Override
            public void onStartSpeech() {
                if (getDataLoader(DocDetailActivity.this)!= null) getDataLoader(DocDetailActivity.this).resume();
            }

            @Override
            public void onCommentPublished(CommentNewItemBean commentBean) {
                if (getAdapter(DocDetailActivity.this) == null || ViewUtils.isActivityDestroyed(DocDetailActivity.this)) {
                    return;
                }
                Logger.d("DocDetailActivity", "writeNewComment onNewCommentSendSuccess");
                List<ItemData> adapterData = getAdapter(DocDetailActivity.this).getDataList(); // 总数据源
                int end = CommentActions.findCommentHeaderIndex(adapterData);
                // If no comment header exists yet, another page is requested and the new comment
                // is placed relative to the last current item.
                if (end < 0) {
                    requestPage(DocDetailActivity.this, false, adapterData.size());
                    end = adapterData.size() - 1;
                }
                int insertIndex = CommentActions.findInsertIndex(commentBean, end, adapterData);

                // -1 means there is no slot for the comment, so it is not inserted. The count
                // refresh and scroll below still run.
                if (insertIndex != -1) {
                    commentBean.setFhtId(getFhtId(DocDetailActivity.this));
                    commentBean.setUserWriteComment(true);
                    ItemData<CommentNewItemBean> item = new ItemData<>(commentBean);
                    getAdapter(DocDetailActivity.this).insertItem(item, insertIndex);
                    getFloatingTitle(DocDetailActivity.this).setText(DeviceUtil2.formatNumber(incrementPageCounter(DocDetailActivity.this)));
                    applyTitleVisibility(DocDetailActivity.this, getFloatingTitle(DocDetailActivity.this), 0);

                    updateCommentState(DocDetailActivity.this);
                    dismissOverlays(DocDetailActivity.this);
                    clearPendingUi(DocDetailActivity.this);
                    reloadContent(DocDetailActivity.this);
                    if (!isDisplayed(DocDetailActivity.this)) {
                        setDisplayed(DocDetailActivity.this, true);
                    }
                }
                ChannelItemRenderUtil.refreshCommentCount(DocDetailActivity.this, getStatisticId(DocDetailActivity.this));
                boolean inBlock = getBoundaryPosition(DocDetailActivity.this) > getRecyclerView(DocDetailActivity.this).getFirstVisiblePosition() && getBoundaryPosition(DocDetailActivity.this) < getRecyclerView(DocDetailActivity.this).getLastVisiblePosition();
                // The list scrolls only when the comment header is not strictly between the first
                // and last visible rows.
                if (!inBlock) {  //在可见区域就不滚动
                    updateLayoutRange(DocDetailActivity.this, getBoundaryPosition(DocDetailActivity.this), -DensityUtil.dp2px(5.0F));
                }
            }
        });
    }

    // Pairs with favoriteDoc, which blocked clicks. Every exit path here enables clicks again,
    // either at once or from a callback.
    public final void saveFavorite(Context context, FlutterItemBean obj, String key) {
        if (!ContextPermissionUtils.checkPermission(this, key)) {
            collectionAnimView.setClickable(true);
            return;
        }
        UserDataManager.getInstance().addFavorite(context, obj, key,
                new UserDataManager.FavoriteCallback() {
                    @Override
                    public void onFailed() {
                        setLoadedFlag(DocDetailActivity.this, false);
                        getLoadingAnimation(DocDetailActivity.this).setClickable(true);
                    }

                    @Override
                    public void onSuccess() {
                        setLoadedFlag(DocDetailActivity.this, true);
                        if (getUiHandler(DocDetailActivity.this) != null)
                            getUiHandler(DocDetailActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLoadingAnimation(DocDetailActivity.this).setProgress(hasPendingLoad(DocDetailActivity.this) ? 1.0F : 0.0F);
                                    getLoadingAnimation(DocDetailActivity.this).setClickable(true);
                                }
                            }, 1000L);
                        ToastManager.getInstanceWithContext(DocDetailActivity.this).showSuccess();
                        // The source id is empty when the unit, its body or its subscription is
                        // missing.
                        String cateId = getCurrentUnit(DocDetailActivity.this) == null || getCurrentUnit(DocDetailActivity.this).getBody() == null || getCurrentUnit(DocDetailActivity.this).getBody().getSubscribe() == null ? "" : getCurrentUnit(DocDetailActivity.this).getBody().getSubscribe().getCateid();
                        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.store)
                                .addId(getStatisticId(DocDetailActivity.this))
                                .addCh(getChannel(DocDetailActivity.this).getId())
                                .addPty(getStatisticPageType(DocDetailActivity.this).toString())
                                .addSrc(cateId)
                                .addRecomToken(getStatisticRecord(DocDetailActivity.this).getRecomToken())
                                .addSimId(getPageStatistic(DocDetailActivity.this).getSimid()).builder().runStatistics();
                    }
                });
    }

    // Order of preference: articleId when there is no body, then the static id, then the document
    // id from meta when the static id is empty.
    public final String resolveDocId(DocUnit unit) {
        if(unit == null || unit.getBody() == null)return articleId;
        String docStaticId = unit.getBody().getStaticId();
        if(TextUtils.isEmpty(docStaticId))return  unit.getDocumentIdfromMeta();
        return docStaticId;
    }
}
