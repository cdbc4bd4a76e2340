/*
 * Shows a gallery of images in a ViewPager, one page per slide plus a final recommendation page,
 * with overlay bars for the source, page counter, description, comments, share, save, like,
 * collect and follow. Slides come from a DocUnit in the intent, from saved state, from the
 * application's list, or from a network request that ends in loadComplete. Every path appends a
 * recommend SlideItem, gives the list to pagerAdapter and calls showPage, which sets the bars, the
 * text and the page statistics. Stay time accumulates between onResume and onPause and is reported
 * from onNewIntent and onDestroy, while the adapter's drag, tap and translate callbacks fade or
 * move the overlays.
 */
package com.tortemex.news2.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.Config;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.adapter.SlideViewPagerAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.RecommendItem;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.SlideBody;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.bean.SlideUnit;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.localalbum.ui.photo_view.PhotoView;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.FingerDragHelper;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.CatchExceptionViewPager;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BindResultNotifier;
import unnamed.AdCacheManager;
import unnamed.AdClickTracker;
import unnamed.AdItemUtil;
import unnamed.BeanParsers;
import unnamed.CommentActionUtil;
import unnamed.CommentImageLoader;
import unnamed.ContextPermissionUtils;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DeviceUtil;
import unnamed.DeviceUtil2;
import unnamed.DragListener;
import unnamed.FlingGestureHelper;
import unnamed.FollowUtil;
import unnamed.ImageLoader2;
import unnamed.ImageSaver;
import unnamed.ExitFlags;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PermissionHelper;
import unnamed.RequestCacheManager;
import unnamed.ScreenUtil;
import unnamed.ShareContentBuilder;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.SharedPrefs;
import unnamed.SlideListener;
import unnamed.StringUtil2;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserDataManager;
import unnamed.UserManager;
import unnamed.WorkThreadHelper;

/**
 * The activity registers itself as the data-request callback for SlideUnit, the pager's page
 * listener, the adapter's slide and drag listener and the share dialog's screen-share listener, so
 * nearly all state below is read and written from these callbacks.
 */
@NBSInstrumented
public class SlideActivity extends BaseFragmentActivity implements View.OnClickListener, LoadCallback<SlideUnit>,
        ImageSaver.SaveCallback, ShareDialog2.ScreenShareListener, DragListener, FingerDragHelper.OnDragListener,
        ViewPager.OnPageChangeListener, SlideListener {

    /**
     * Holds the bundle from the last restore so retryClickListener can run loadSlides again with
     * the same input after a failed load.
     */
    public Bundle savedState = null;
    /**
     * A new adapter is built on every initViews call; onNewIntent nulls this first and then
     * rebuilds it through initViews.
     */
    public SlideViewPagerAdapter pagerAdapter;
    /**
     * Consulted only from dispatchTouchEvent, and only while the first slide is shown and the
     * finger has moved right.
     */
    public FlingGestureHelper gestureDetector;

    /**
     * View references are looked up in initViews; because onNewIntent calls initViews again, each
     * of these is bound afresh for every new intent.
     */
    public ImageView downloadButton;
    public ImageView bottomBackButton;
    public View shareButton;
    public UserHeadLayout userHeadLayout;
    public TextView sourceText;
    public TextView writerCommentView;
    public ImageView collectButton;
    public ImageView followButton;
    public TextView commentNumView;
    public View commentNumWrapper;
    public View sourceWrap;
    public ImageView sharePointButton;
    public View sourceGroup;
    public ImageView backButton;
    public CatchExceptionViewPager viewPager;
    public IfengBottomToolbar bottomToolbar;
    public View bottomBarSecond;
    public TextView pageNum;
    public TextView pageSize;
    public TextView pageTipsNum;
    public TextView pageTipsSize;
    public LinearLayout pageNumberLayout;
    public ImageView imgBg;
    public ImageView imgShadow;
    public RelativeLayout tipPart;
    public TextView featuredAlbumTitle;
    public View guideView;
    public View descLayout;
    public View descContainer, descContent;
    public ScrollView descScroll;
    public AutoSplitTextView titleView;
    public AutoSplitTextView descriptionView;
    public View rootView;

    /**
     * Milliseconds summed from each onResume to the following onPause; it is divided by 1000 for
     * the request-cache record and reset to zero when a new intent arrives.
     */
    public long stayDuration = 0L;
    /**
     * Index into slideItems; several paths clamp it to 0 when it is not below the list size, and
     * showPage updates it for image pages only.
     */
    public int currentPosition = 0;
    /**
     * Flipped by toggleBars on each tap; when true the source and tip overlays are hidden and
     * bottomBarSecond is shown instead.
     */
    public boolean descHidden = false;

    /**
     * Set from the slide body's mini program status being "1" and passed, with miniProgramPath, to
     * the share dialog.
     */
    public boolean miniProgramEnabled = false;
    public String miniProgramPath = "";

    /**
     * Normally set through setUrl so a bare id becomes a full URL; restore from state and
     * requestSlideData's query-string append assign it directly.
     */
    public String url, queryString;
    public String channelId;
    /**
     * Image slides followed by one recommend item with showRecommend set; showPage treats the last
     * index as the recommendation page.
     */
    public ArrayList<SlideItem> slideItems;
    public String articleType;
    public Channel channel;
    /**
     * Chosen in requestSlideData from cache age; loadComplete reads it to decide whether advert
     * exposure is reported.
     */
    public int requestType;
    public SlideBody slideBody;
    public String followId;
    public SlideItem currentItem;
    /**
     * Document id last seen while the overlays were hidden; showPage compares against it to toast
     * the title only on a change of document.
     */
    public String lastDocId = null;
    public String staticId;
    public DocBody.Subscribe detailSubscribe;
    /**
     * Set in postExecut; returnToBackChannel does nothing unless it is true.
     */
    public boolean fromNetwork = false;
    /**
     * Gates the collect and like clicks and the follow button; it becomes true only after slides
     * are in place, either from the intent's DocUnit or from loadComplete.
     */
    public boolean dataLoaded = false;
    /**
     * True once the first comment page arrived; setBottomBarState shows the count view only then,
     * so it never appears before loadComments has filled it.
     */
    public boolean commentLoaded = false;
    /**
     * Last value passed to setBottomBarState; refreshViews reapplies it after the views are bound
     * again.
     */
    public boolean toolbarVisible = false;
    public String redirectTab;
    public String subscribeType;
    /**
     * When set from the intent, the next statisticPage call clears it and returns without
     * recording a page view.
     */
    public boolean fromDetailRecommend = false;
    /**
     * Ref computed by the last statisticPage call; statisticNoid and the stay-time records reuse
     * it.
     */
    public String lastRef;
    public ArrayList<RecommendItem> recommendItems;
    public boolean isXfhs;
    /**
     * jumpAllowed and followAllowed become false when the subscription's forbid flags equal "1";
     * navBarShown is refreshed on every onResume.
     */
    public boolean jumpAllowed = true, followAllowed = true, navBarShown = false;
    public DocBody.Subscribe subscribeInfo;
    public String catename;
    public String logo;
    public String cateId;
    public String honorImg;
    public String honorImgNight;
    /**
     * True only when the intent's DocUnit supplied slides whose start position is in range;
     * loadSlides then shows them without a network request.
     */
    public boolean hasSlideData = false;
    /**
     * Number of image slides before the recommend item is appended; it is stored in reading
     * history and collection items.
     */
    public int slideCount;
    public String articleUrl;
    /**
     * When true, statisticPage adds a t45 tag and the first successful comment load opens the
     * comment dialog once.
     */
    public boolean fromShareToComment = false;

    /**
     * Horizontal distance in pixels from the last ACTION_DOWN to the latest move; the initial 0.1
     * is already positive, so before any move the first-slide check in dispatchTouchEvent passes.
     */
    public float dragOffset = 0.1F;
    public int touchDownX = 0;
    /**
     * Shared with the pager adapter and used to hide the guide after a delay; onDestroy drops its
     * pending messages and nulls it, after which showPage posts nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new SlideProgressHandler(this);
    /**
     * Timestamp taken in onResume; onPause adds the elapsed time to stayDuration.
     */
    public long resumeTime;

    /**
     * Installed on the loading-failure image by loadFail; it repeats loadSlides with the saved
     * bundle, which is null unless state was restored.
     */
    public View.OnClickListener retryClickListener = v -> {
        NBSActionInstrumentation.onClickEventEnter(v);
        loadSlides(savedState);
        NBSActionInstrumentation.onClickEventExit();
    };
    /**
     * Last known collection state, written by refreshCollectState and by the add and cancel
     * callbacks; toggleCollect uses it to choose between adding and cancelling.
     */
    public boolean collected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide);
        readIntentData();
        gestureDetector = FlingGestureHelper.create(this);
        initViews();
        setupAndLoad();
        loadSlides(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads position, url, channel and flags from the intent and, when a DocUnit is present,
     * copies its body into the activity so loadSlides can show it at once.
     */
    public void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A later extra named currentPosition replaces this value when the intent also carries
            // a DocUnit.
            currentPosition = intent.getIntExtra("extra.com.ifeng.news.current_position", 0);
        }
        // setUrl keeps a valid URL as is and formats any other non-empty value with
        // Config.urlTemplate.
        url = (String) getExtra("extra.com.ifeng.news2.url");
        setUrl(url);
        fromShareToComment = (Boolean) getExtra("extra.com.ifeng.news2.from_share_to_comment", Boolean.FALSE);
        articleType = getIntent().getStringExtra("extra.com.ifeng.news2.article_type");
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        channelId = channel != null ? channel.getId() : "";
        // The slide id extra is used only when no url was found above.
        readSlideIdExtra();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("slideData")) {//使用docBody初始化时
            // This path fills slideBody, subscription fields and slide items straight from the
            // intent, so no request is made for them.
            DocUnit docUnit = (DocUnit) getExtra("slideData");
            DocBody body = docUnit.getBody();
            fillSlideBody(body);
            staticId = body.getStaticId();
            slideItems = body.getSlides();
            detailSubscribe = body.getSubscribe();
            if (detailSubscribe != null) {
                followId = detailSubscribe.getFollowId();
                subscribeType = detailSubscribe.getType();
                catename = detailSubscribe.getCatename();
                cateId = detailSubscribe.getCateid();
                logo = detailSubscribe.getLogo();
                honorImg = detailSubscribe.getHonorImg();
                honorImgNight = detailSubscribe.getHonorImgNight();
                // Follow stays allowed when forbidFollow is null or any value other than "1".
                followAllowed = detailSubscribe.getForbidFollow() == null || !TextUtils.equals(detailSubscribe.getForbidFollow(), "1");
            } else {
                // Without subscription data the plain source string is used both as name and as
                // id, and no logo is shown.
                catename = body.getSource();
                cateId = body.getSource();
                logo = null;
            }
            recommendItems = convertRecommendItems(body.getRelatedDocs());
            currentPosition = getIntent().getIntExtra("currentPosition", 0);
            // An out-of-range start position returns here, before currentItem, hasSlideData,
            // dataLoaded and the slide labels are set, and it also skips the fromDetailRecommend
            // read and the report below.
            if (currentPosition >= slideItems.size()) {
                return;
            }
            currentItem = slideItems.get(currentPosition);
            hasSlideData = true;
            dataLoaded = true;
            // Labels every slide with the shared document fields and an i/n position before the
            // recommend item exists.
            fillSlideItems(body.getDocumentId(), body.getShareurl(), body.getCommentsUrl(), body.getShareInfo());
        }

        fromDetailRecommend = getIntent().getBooleanExtra("fromDetailRecommand", false);

        String originChannel = getIntent().getStringExtra("fromOriginChannel");
        // The origin channel only selects which numeric code is reported.
        if (!TextUtils.isEmpty(originChannel) && originChannel.equals(StatisticUtil.StatisticPageType.contents.toString())) {
            BindResultNotifier.report(activity, 31, "");
        } else {
            BindResultNotifier.report(activity, 3, "");
        }
    }

    /**
     * Turns a position label such as "3/10" into the zero-based index "2"; a label without "/"
     * yields "0", and a null or non-numeric prefix is caught and also yields "0".
     */
    public final String getPositionIndex(String position) {

        int index = 0;
        try {
            if (position.contains("/")) {
                index = Integer.parseInt(position.substring(0, position.indexOf("/"))) - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(index);
    }

    /**
     * Requires currentItem; for a 50-character description it returns the first 40 characters plus
     * "...", and an empty description falls back to the default share text resource.
     */
    public final String getShareDescription() {
        String docDescription = currentItem.getDescription();
        if (!TextUtils.isEmpty(docDescription)) {
            return docDescription.length() > 40 ? docDescription.substring(0, 40) + "..." : docDescription;
        } else {
            return getResources().getString(R.string.share_text_from_default);
        }
    }

    /**
     * Passes the share title and then the plain title to StringUtil2.firstNonEmpty.
     */
    public final String getShareTitle() {
        return StringUtil2.firstNonEmpty(currentItem.getShareTitle(), currentItem.getTitle());
    }

    /**
     * subscribeInfo is only assigned in loadComplete, so galleries opened from an intent DocUnit
     * always return an empty string here.
     */
    public final String getSubscribeFhtId() {
        return subscribeInfo != null ? subscribeInfo.getFhtId() : "";
    }

    /**
     * Chooses the slide source: a restored bundle, a network request when there are no slides, or
     * slides already in memory, which get the recommend item appended and are shown in the pager.
     */
    public final void loadSlides(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            // These keys match the ones written in onSaveInstanceState.
            slideItems = (ArrayList<SlideItem>) savedState.getSerializable("extra.com.ifeng.news.slides");
            recommendItems = (ArrayList<RecommendItem>) savedState.getSerializable("extra.com.ifeng.news.recomment.slides");
            currentPosition = savedState.getInt("extra.com.ifeng.news.current_position");
            url = savedState.getString("SLIDEURL");
            if (slideItems != null && slideItems.size() > 0) {
                // The restored position is used unchecked here, so it must be below the saved list
                // size.
                currentItem = slideItems.get(currentPosition);
                // A saved list that ends with the recommend item drops it; it is appended again below.
                if (slideItems.get(slideItems.size() - 1).isShowRecommend()) {
                    slideItems.remove(slideItems.size() - 1);
                }
            }
        }
        readSlideIdExtra();
        if (slideItems == null || slideItems.size() == 0) {
            String action = getIntent().getAction();
            // For a view or URL-scheme intent the link's last path segment becomes the url, unless
            // the intent carries the relation-click marker.
            if (Intent.ACTION_VIEW.equals(action) || "com.tortemex.intent.URL_SCHEMA".equalsIgnoreCase(action)) {
                IfengNewsApp.isPrivacyAccepted = false;
                if (!getIntent().hasExtra("isRelationClick")) {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        setUrl(data.getLastPathSegment());
                    }
                }
            }
            // With no url there is nothing to request, and the pager is left without an adapter.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // requestSlideData replaces slideItems with an empty list; the pager is filled later
            // in loadComplete.
            requestSlideData();
        } else {
            if (hasSlideData) {
                int size = slideItems.size();
                // Falls back to the first slide when the stored position is past the end.
                currentItem = slideItems.get(currentPosition < size ? currentPosition : 0);
                if (slideBody != null) {
                    refreshCollectState(slideBody.getDocumentId());
                }
                // setupFollow reads slideBody's document id; on this path fillSlideBody created
                // slideBody from the intent's DocUnit.
                setupFollow();
            } else {
                String action = getIntent().getAction();
                if ("action.com.ifeng.news2.from_app".equals(action)) {
                    // Takes the slide list held by the application and clamps the position into
                    // its range.
                    slideItems = ((IfengNewsApp) getApplication()).getSlideItems();
                    int size = slideItems.size();
                    currentPosition = currentPosition < size ? currentPosition : 0;
                }
            }
            // The recommend item must be last, because showPage treats index size - 1 as the
            // recommendation page and every smaller index as an image.
            SlideItem m = new SlideItem();
            m.setShowRecommend(true);
            m.setRecommendItems(recommendItems);
            slideItems.add(m);

            pagerAdapter.setData(slideItems);
            if (slideBody != null) {
                pagerAdapter.setDocumentId(slideBody.getDocumentId());
            }
            // The adapter is attached before showPage so the counter and description match a pager
            // that already has pages.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            showPage(currentPosition);
        }
    }

    /**
     * true gives the recommendation-page layout (featured title, back button, all actions hidden);
     * false gives the image layout, where descHidden, commentLoaded, dataLoaded and followAllowed
     * decide what is visible.
     */
    public final void setBottomBarState(boolean show) {
        bottomBackButton.setVisibility((show && navBarShown) ? View.GONE : View.VISIBLE);
        bottomBackButton.setVisibility(View.GONE);
        if (show) {
            sourceWrap.setVisibility(View.VISIBLE);
            sourceGroup.setVisibility(View.GONE);
            featuredAlbumTitle.setVisibility(View.VISIBLE);
            sourceWrap.setBackgroundColor(getResources().getColor(R.color.color_111111));
            followButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            tipPart.setVisibility(View.VISIBLE);
            pageNumberLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            writerCommentView.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            bottomToolbar.setBottomLikeVisibility(View.GONE);
            commentNumWrapper.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        } else {
            pageNumberLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            writerCommentView.setVisibility(View.VISIBLE);
            commentNumWrapper.setVisibility(View.VISIBLE);

            collectButton.setVisibility(View.VISIBLE);
            bottomToolbar.setBottomLikeVisibility(View.VISIBLE);
            // The count view appears only after loadComments succeeded, so an empty count never
            // flashes.
            if (commentLoaded) {
                commentNumView.setVisibility(View.VISIBLE);
            }

            // While the overlays are hidden by a tap, tip and source stay hidden even when the
            // page changes.
            if (descHidden) {
                tipPart.setVisibility(View.GONE);
                sourceWrap.setVisibility(View.GONE);
            } else {
                sourceWrap.setBackground(getResources().getDrawable(R.drawable.slide_top_bg_shape));
                sourceWrap.setVisibility(View.VISIBLE);
                sourceGroup.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                // The follow button only appears after slides are loaded and follow is not
                // forbidden.
                if (dataLoaded && followAllowed) {
                    followButton.setVisibility(View.VISIBLE);
                }
                featuredAlbumTitle.setVisibility(View.GONE);
            }
        }
        this.toolbarVisible = show;

        // Each switch to the recommendation layout records a page view with the noid id.
        if (show) {
            statisticNoid();
        }
    }

    /**
     * Uses the slide id extra only when url is still empty, so an explicit url always wins.
     */
    public final void readSlideIdExtra() {
        if (TextUtils.isEmpty(url)) {
            if (getExtra("slide_id") != null) {
                setUrl((String) getExtra("slide_id"));
            }
        }
    }

    /**
     * Re-applies the last bar state after views or data were replaced; the adapter is notified
     * only when it exists.
     */
    public final void refreshViews() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        setBottomBarState(toolbarVisible);
    }

    /**
     * Stamps each slide with the document id, share and comment urls and share info, plus a label
     * "i/n"; for 5 slides the labels run "1/5" to "5/5". It runs before the recommend item is
     * appended, so n counts images only, and showPage and getPositionIndex later parse these
     * labels.
     */
    public final void fillSlideItems(String documentId, String shareurl,
                                     String commentsUrl, NewShareInfoBean shareInfo) {

        for (int i = 0; i < slideItems.size(); i++) {
            SlideItem item = slideItems.get(i);
            item.setDocumentId(documentId);
            item.setPosition((i + 1) + "/" + slideItems.size());
            item.setShareurl(shareurl);
            item.setCommentsUrl(commentsUrl);
            item.setShareInfo(shareInfo);
        }
    }

    /**
     * When jumps are allowed the head shows the logo, or catename when there is no logo, and
     * clicking the source group opens the media page; otherwise the head is hidden, the source is
     * plain text with no margin and the click is removed.
     */
    public final void setSourceInfo(String dummyLogo, final String source) {
        if (jumpAllowed) {
            if (!TextUtils.isEmpty(dummyLogo)) {
                userHeadLayout.setHeadData(dummyLogo, honorImg, honorImgNight);
            }
            if (!TextUtils.isEmpty(source)) {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(source);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // leftMargin is in pixels, leaving a gap between the head image and the text.
                lp.leftMargin = 7;
                sourceText.setLayoutParams(lp);
                if (TextUtils.isEmpty(dummyLogo)) {
                    userHeadLayout.setHeadData(catename, honorImg, honorImgNight);
                }
                sourceGroup.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // The click does nothing until detailSubscribe has a type; the page opens with
                    // the noid ref and the source string as both name and id.
                    if (detailSubscribe != null && !TextUtils.isEmpty(detailSubscribe.getType())) {
                        Extension extension = new Extension();
                        extension.setType(detailSubscribe.getType());
                        extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.noid.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("ifeng.we.media.name", source);
                        bundle.putString("ifeng.we.media.cid", source);
                        bundle.putString("ifeng.we.media.type", detailSubscribe.getType());

                        IntentRouter.openPage(this, extension, 1, null, bundle);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        } else {
            userHeadLayout.setVisibility(View.GONE);
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(source);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            sourceText.setLayoutParams(lp);
            sourceGroup.setOnClickListener(null);
        }
    }

    /**
     * Only in immersive mode is the placeholder height set to the status bar height, so the top
     * bar content starts below the status bar.
     */
    public final void adjustTopPlaceholder() {
        View topPlaceHolder = findViewById(R.id.top_place_holder);

        if (DeviceUtil.isImmersiveMode(this)) {
            ViewGroup.LayoutParams lp = topPlaceHolder.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight(this);
            topPlaceHolder.setLayoutParams(lp);
        }
    }

    /**
     * Must follow initViews because it binds listeners and source data to the views found there;
     * logo and catename come from readIntentData.
     */
    public final void setupAndLoad() {
        bindListeners();
        setSourceInfo(logo, catename);

        updateFollowButton();
    }

    /**
     * Saves at once only when requestPermissions returns true; otherwise saving continues in
     * onRequestPermissionsResult under the same request code 124.
     */
    public final void checkStoragePermission() {
        boolean shouldSave = getPageHelper().requestPermissions(124, true, 2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        if (shouldSave) {
            saveImage();
        }
    }

    /**
     * Defaults to true until markAtlasGuideShown writes false, so the guide appears on the first
     * slide only until that write.
     */
    public final boolean isFirstOpenAtlas() {
        return SharedPrefs.getBooleanPref(this, "first_open_atlas", true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        if (slideBody != null) {
            RequestCacheManager.getInstance().record(intentStatisticBean.getSimid(), slideBody.getDocumentId(),
                    "doc", String.valueOf(stayDuration / 1000L), null, lastRef);
            StatisticUtil.reportPageStay(StatisticUtil.StatisticPageType.pic.toString(), slideBody.getDocumentId(), stayDuration,
                    intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid());
        }
        readIntentData();
        pagerAdapter = null;
        stayDuration = 0L;
        slideItems = null;
        // This runs after readIntentData, so a follow permission read there is overridden;
        // loadComplete sets it again from the response.
        followAllowed = false;
        initViews();
        setupAndLoad();
        loadSlides(null);
    }

    @Override
    public void onBackPressed() {
        String ref = intentStatisticBean.getRef();
        if (getIntent() != null && (getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)
                || ExitFlags.isRedirectAction(getIntent().getAction()))) {
            if (TextUtils.equals("push", ref)) {
                IntentRouter.backTo(this, getIntent(), null);
            } else if (!TextUtils.isEmpty(ref) && "outside".equals(ref)) {
                returnToBackChannel();
            }
        } else {
            returnToBackChannel();
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 124) {
            PermissionHelper helper = getPageHelper();
            helper.storeGrantResults(permissions, grantResults);
            boolean shouldSave = helper.isWriteStorageGranted() && helper.isReadStorageGranted();
            if (shouldSave) {
                saveImage();
            } else {
                showToast("No permission!");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only direction 2 is handled, and it behaves like the back button.
     */
    @Override
    public void onSwipe(int direction) {
        if (direction == 2) {
            onBackPressed();
        }
    }

    /**
     * Save results are not handled here.
     */
    @Override
    public void onSaveSuccess(String path) {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onTranslate(float translationY) {
        rootView.setBackgroundColor(Color.BLACK);
        if (descHidden) {
            bottomBarSecond.setAlpha(1.0f);
            bottomBarSecond.setTranslationY(translationY);
        } else {
            if (tipPart.getVisibility() == View.VISIBLE) {
                tipPart.setAlpha(1.0f);
                tipPart.setTranslationY(translationY);
            }
            if (sourceWrap.getVisibility() == View.VISIBLE) {
                sourceWrap.setAlpha(1.0f);
                sourceWrap.setTranslationY(translationY);
            }
            imgBg.setAlpha(1.0f);
            imgShadow.setAlpha(1.0f);
        }
    }

    @Override
    public void onDrag(View v, float dx, float alpha) {
        if (alpha >= 0 && alpha <= 1) {
            rootView.setBackgroundColor(Color.argb((int) (255 * (1 - (alpha / 2))), 0, 0, 0));
            sourceWrap.setAlpha(alpha <= 0.5 ? 1 - 2 * alpha : 0);
            imgBg.setAlpha(alpha <= 0.5 ? 1 - 2 * alpha : 0);
            imgShadow.setAlpha(alpha <= 0.5 ? 1 - 2 * alpha : 0);
            if (descHidden) {
                bottomBarSecond.setAlpha(alpha <= 0.5 ? 1 - 2 * alpha : 0);
            } else {
                tipPart.setAlpha(alpha <= 0.5 ? 1 - 2 * alpha : 0);
            }
        } else {
            rootView.setBackgroundColor(Color.argb(127, 0, 0, 0));
        }
    }

    @Override
    public void onViewTap(View v, float x, float y) {
        toggleBars();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewPager.getChildAt(i);
            if (child != null) {
                PhotoView photoView = (PhotoView) child.findViewById(R.id.slide_image);
                if (photoView != null) {
                    photoView.resetScale();
                }
            }
        }
        showPage(position);
    }


    /**
     * Builds one page-view record for the current slide: the id is documentId_index, the ref is
     * taken from the intent and adjusted by action, the tag and rnum are combined and URL-encoded,
     * src falls back to the subscription cateid, and the final ref is kept in lastRef.
     */
    public final void statisticPage() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Skips exactly one call after arriving from a detail recommendation and clears the flag.
        if (this.fromDetailRecommend) {
            fromDetailRecommend = false;
            return;
        }
        // For document "abc" at label "3/10" the id is "abc_2".
        String docID = currentItem.getDocumentId() + "_" + (getPositionIndex((currentItem.getPosition())));
        String rnum = intentStatisticBean.getRnum();

        String ref = intentStatisticBean.getRef();

        String tag = intentStatisticBean.getTag();
        String sw = intentStatisticBean.getSw();

        String reftype = intentStatisticBean.getReftype();
        String action = intent.getAction() != null ? intent.getAction() : "";

        String src = intentStatisticBean.getSrc();
        switch (action) {
            case "action.com.ifeng.news2.push": {
                IfengNewsApp.requireInstance().getServiceManager().recordDocument(currentItem.getDocumentId());
                break;
            }
            case "action.com.ifeng.news.from_webview": {
                Parcelable channelExtra = intent.getParcelableExtra("extra.com.ifeng.news2.channel");
                String galleryName = intent.getStringExtra("extra.com.ifeng.news2.galagery");
                if (!TextUtils.isEmpty(galleryName)) {
                    // A gallery name overrides any ref as "topic_" plus that name; otherwise an
                    // empty ref takes the passed channel's id.
                    ref = "topic_" + intent.getStringExtra("extra.com.ifeng.news2.galagery");
                } else if (TextUtils.isEmpty(ref)) {
                    if (channelExtra instanceof Channel) {
                        ref = ((Channel) channelExtra).getId();
                    }
                }
                break;
            }
            case Intent.ACTION_VIEW: {
                // A marker extra forces "push"; otherwise a passed ref is kept, then a channel
                // extra's id is used, and the last resort is "outside".
                if (intent.hasExtra("from_ifeng_news")) {
                    ref = "push";
                } else if (!TextUtils.isEmpty(ref)) {
                    // keep the ref passed in
                } else if (intent.hasExtra("extra.com.ifeng.news2.channel")) {
                    Channel channel = intent.getParcelableExtra("extra.com.ifeng.news2.channel");
                    ref = channel.getId();
                } else {
                    ref = "outside";
                }
                break;
            }
            case "com.tortemex.intent.URL_SCHEMA":
                if (ref == null) {
                    ref = "outside";
                }
                break;
            default:
                break;
        }

        // Any action that still leaves the ref empty falls back to "photo".
        if (TextUtils.isEmpty(ref)) {
            ref = "photo";
        }

        // rnum gets the tag as prefix unless the tag is t41; tag "t3" with rnum "5" gives "t3_5".
        if (!TextUtils.isEmpty(rnum) && !TextUtils.isEmpty(tag) && !TextUtils.equals(tag, StatisticUtil.TagId.t41.toString())) {
            rnum = tag + "_" + rnum;
        }

        // The share-to-comment marker becomes the tag, or is appended after "|" when a tag already
        // exists.
        if (fromShareToComment) {
            if (TextUtils.isEmpty(tag)) {
                tag = StatisticUtil.TagId.t45.toString();
            } else {
                tag = tag + "|" + StatisticUtil.TagId.t45.toString();
            }
        }

        // Encoding happens after all parts are joined, so the "|" separator is encoded too.
        if (!TextUtils.isEmpty(tag)) {
            try {
                tag = URLEncoder.encode(tag, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // subscribeInfo is only present after a network load, so intent-supplied galleries keep an
        // empty src.
        if (TextUtils.isEmpty(src)) {
            if (this.subscribeInfo != null) {
                src = subscribeInfo.getCateid();
            }
        }

        pageStatisticBean.setId(docID);
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.pic.toString());
        pageStatisticBean.setTag(tag);
        pageStatisticBean.setSw(sw);
        pageStatisticBean.setSrc(src);
        pageStatisticBean.setReftype(reftype);
        pageStatisticBean.setRnum(rnum);

        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start();

        lastRef = ref;
    }


    /**
     * Records the recommendation layout as a page with id noid, tag t14 and the ref of the last
     * real page view.
     */
    public final void statisticNoid() {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.StatisticPageType.noid.toString());
        bean.setRef(lastRef);
        bean.setType(StatisticUtil.StatisticPageType.pic.toString());
        bean.setTag(StatisticUtil.TagId.t14.toString());

        PageStatistic.newPageStatistic()
                .addPageStatisticBean(bean)
                .start();
    }

    /**
     * Marks the document read, then reports exposure for at most the first 6 recommend items:
     * adverts with an ad id are tracked through their pv urls, and other items send a normal
     * exposure positioned by index. showPage calls this each time the recommendation page is
     * selected.
     */
    public final void reportRecommendExposure() {
        IfengNewsApp.requireInstance().getReportManager().markRead(currentItem.getDocumentId());
        if (recommendItems == null || recommendItems.isEmpty()) {
            return;
        }

        for (int i = 0; i < recommendItems.size() && i < 6; i++) {
            RecommendItem item = recommendItems.get(i);
            // An empty string is used as reference id when slideBody is not loaded.
            String refId = slideBody == null ? "" : slideBody.getDocumentId();
            if ("advert".equals(item.getType())) {
                String adId = item.getAdId();
                String pid = item.getPid();
                ArrayList<String> pvUrl = item.getPvurls();
                if (!TextUtils.isEmpty(adId)) {
                    AdClickTracker.trackPv(adId, pid, pvUrl, null, "", refId);
                }
            } else {
                String position = ChannelItemRenderUtil.getPositionTag(i);
                //上报曝光
                NormalExposure.newNormalExposure()
                        .addDocID(item.getStaticId())
                        .addPosition(StatisticUtil.TagId.t12.toString() + "_" + position)
                        .addChannelStatistic(refId)
                        .addEditorType(item.getReftype())
                        .addRecomToken(item.getRecomToken())
                        .addSimid(item.getSimid())
                        .addPayload(item.getPayload())
                        .addPagetype(AdItemUtil.getPageType(item.getType()))
                        .start();
            }
        }
    }

    /**
     * Copies title, id, type, thumbnail, link url and simid from each related doc; a null list
     * yields an empty list, and each bean must have a link.
     */
    public final ArrayList<RecommendItem> convertRecommendItems(List<ChannelItemBean> relatedDocs) {
        ArrayList<RecommendItem> items = new ArrayList<>();
        if (relatedDocs != null) {
            for (ChannelItemBean bean : relatedDocs) {
                RecommendItem item = new RecommendItem();
                item.setTitle(bean.getTitle());
                item.setId(bean.getId());
                item.setType(bean.getType());
                item.setThumbnail(bean.getThumbnail());
                item.setLinks(bean.getLink().getUrl());
                item.setSimid(bean.getSimId());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * With slides [a, b, c, recommend], positions 0 to 2 show images while 3, and also -1 or 4,
     * switch to the recommendation layout; only 3 reports recommend exposure.
     */
    public void showPage(int position) {
        if (position < 0 || position >= slideItems.size() - 1) {
            setBottomBarState(true);
            pageTipsNum.setText("");
            pageTipsSize.setText("");
            descLayout.setVisibility(View.GONE);
            if (position == slideItems.size() - 1) {
                //显示推荐页
                reportRecommendExposure();
            }
            return;
        }
        // The guide appears only on the first slide at first open, and the pref is written right
        // away; the handler hides it after 3000 ms.
        if (position == 0 && isFirstOpenAtlas()) {
            guideView.setVisibility(View.VISIBLE);
            markAtlasGuideShown();
            if (handler != null) {
                handler.postDelayed(() -> {
                    if (guideView != null) {
                        guideView.setVisibility(View.GONE);
                    }
                }, 3000L);
            }
        } else {
            guideView.setVisibility(View.GONE);
        }
        setBottomBarState(false);
        currentItem = slideItems.get(position);
        currentPosition = position;
        descLayout.setVisibility(View.VISIBLE);
        String currentPos = currentItem.getPosition();
        if (!TextUtils.isEmpty(currentPos)) {
            // A label such as "3/10" shows "3" and "/10" in both counters; labels without exactly
            // one "/" leave the counters unchanged.
            String[] strings = currentPos.split("/");
            if (strings.length == 2) {
                pageTipsNum.setText(strings[0]);
                pageTipsSize.setText("/" + strings[1]);
                pageNum.setText(strings[0]);
                pageSize.setText("/" + strings[1]);
            }
        }

        pageTipsNum.invalidate();
        String index = currentItem.getPosition();
        // The number before "/" selects the layout: slide "1" shows the title with a 130dp top
        // padding, later slides hide it and use 173dp.
        index = !TextUtils.isEmpty(index) ? index.substring(0, index.indexOf("/")) : "";
        if ("1".equals(index)) {
            descContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_130dp), 0, 0);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(currentItem.getTitle());
        } else {
            descContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_173dp), 0, 0);
            titleView.setVisibility(View.GONE);
        }
        descriptionView.setText(currentItem.getDescription());
        // No title and no description hides the content block; title without description hides the
        // description and drops the title's bottom padding; otherwise both show with 19dp under
        // the title.
        if (titleView.getVisibility() == View.GONE && TextUtils.isEmpty(currentItem.getDescription())) {
            descContent.setVisibility(View.GONE);
        } else if (titleView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(currentItem.getDescription())) {
            titleView.setPadding(0, 0, 0, 0);
            descContent.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);
        } else {
            descContent.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            titleView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_19dp));
        }
        // Posted so the scroll resets to the top after the new text has been laid out.
        descScroll.post(() -> descScroll.fullScroll(View.FOCUS_UP));

        if (descHidden) {
            // fillSlideItems gives all slides of one gallery the same document id, so paging
            // inside a gallery never toasts; only a different document's slide does.
            if (currentItem.getDocumentId() != null && !currentItem.getDocumentId().equals(lastDocId)) {
                showToast(currentItem.getTitle());
            }
            lastDocId = currentItem.getDocumentId();
        }
        if (position >= 0 && position < slideItems.size()) {
            currentItem = slideItems.get(position);
            if (currentItem != null) {
                statisticPage();
            }
        }
    }

    @Override
    public void finish() {
        if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
            StatisticUtil.backStatisticPending = true;
        } else if ("ifeng.news.action.ifenghot".equals(getIntent().getAction())) {
            StatisticUtil.ifengHotBack = true;
        } else {
            StatisticUtil.isBack = true;
        }
        super.finish();
    }

    @Override
    public void onPause() {
        // Adds the time since onResume to stayDuration.
        super.onPause();
        stayDuration += System.currentTimeMillis() - resumeTime;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        resumeTime = System.currentTimeMillis();
        if (currentItem != null) {
            StatisticUtil.currentPageId = currentItem.getDocumentId() + "_" + (getPositionIndex((currentItem.getPosition())));
        }
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.pic.toString();

        super.onResume();
        navBarShown = ScreenUtil.hasNavBar(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        if (slideBody != null) {
            RequestCacheManager.getInstance().record(intentStatisticBean.getSimid(), slideBody.getDocumentId(),
                    "doc",
                    String.valueOf(stayDuration / 1000L), null, lastRef);
            StatisticUtil.reportPageStay(StatisticUtil.StatisticPageType.pic.toString(), slideBody.getDocumentId(), stayDuration,
                    intentStatisticBean.getRecomToken(),
                    intentStatisticBean.getSimid());
        }

        super.onDestroy();

        if (!"action.com.ifeng.news2.from_app".equals(getIntent().getAction())) {
            if (currentItem != null) {
                slideItems.clear();
            }
        }
        pagerAdapter.release();
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        ImageLoader2.clearCache();
    }

    @Override
    public void onFinish() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0f);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setDuration(300L);
        alpha.start();
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                onBackPressed();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("extra.com.ifeng.news.slides", slideItems);
        outState.putInt("extra.com.ifeng.news.current_position", currentPosition);
        outState.putString("SLIDEURL", url);
        outState.putSerializable("extra.com.ifeng.news.recomment.slides", recommendItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.savedState = savedInstanceState;
            slideItems = (ArrayList<SlideItem>) savedState.getSerializable("extra.com.ifeng.news.slides");
            recommendItems = (ArrayList<RecommendItem>) savedState.getSerializable("extra.com.ifeng.news.recomment.slides");
            currentPosition = savedState.getInt("extra.com.ifeng.news.current_position");
            url = savedState.getString("SLIDEURL");
            if (slideItems != null && slideItems.size() > 0) {
                currentItem = slideItems.get(currentPosition);
            } else {
                requestSlideData();
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.slide_image_back:
                onBackPressed();
                break;
            case R.id.slide_bottom_download:
                if (NetworkUtil.isNetworkAvailable()) {
                    // From Android M storage access goes through the runtime permission request;
                    // older versions save directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkStoragePermission();
                    } else {
                        saveImage();
                    }
                } else {
                    ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
                }
                break;
            // The top share button opens the dialog variant without screen share; the bottom share
            // button further down opens the one with it.
            case R.id.slide_share_point_btn:
                if (NetworkUtil.isNetworkAvailable()) {
                    share(false);
                } else {
                    ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
                }
                break;
            // Both the comment box and the emoji icon open the writer; the emoji icon asks it to
            // open on the emoji panel.
            case R.id.slide_bottom_writer_comment://写评论
            case R.id.slide_emoji_icon:
                showWriteComment(v.getId() == R.id.slide_emoji_icon);
                break;
            case R.id.slide_bottom_share:
                if (NetworkUtil.isNetworkAvailable()) {
                    share(true);
                } else {
                    ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
                }
                break;
            case R.id.slide_comment_num:
            case R.id.slide_comment_num_wraper:
                showCommentDialog();
                break;
            case R.id.slide_bottom_collection:
                if (dataLoaded) {
                    toggleCollect();
                } else {
                    showToast("此功能不可用");
                }
                break;
            case R.id.slide_guide:
                guideView.setVisibility(View.GONE);
                break;
            case R.id.slide_top_back:
                onBackPressed();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void markAtlasGuideShown() {
        SharedPrefs.putBooleanPref(this, "first_open_atlas", Boolean.FALSE);
    }

    /**
     * Picks the filled or outline collection icon.
     */
    public final void updateCollectIcon(boolean collected) {
        if (collected) {
            collectButton.setImageResource(R.drawable.slide_bottom_collected_icon);
        } else {
            collectButton.setImageResource(R.drawable.slide_bottom_collection_icon);
        }
    }

    /**
     * An empty value is ignored and keeps the previous url; a valid URL is stored as given,
     * anything else is treated as an id and formatted into Config.urlTemplate.
     */
    public final void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (URLUtil.isValidUrl(url)) {
            this.url = url;
        } else {
            this.url = String.format(Config.urlTemplate, url);
        }
    }

    /**
     * Binds every view and builds a fresh adapter with the shared handler, this activity as
     * listener and the current channel, then reapplies the saved bar state.
     */
    public void initViews() {
        rootView = findViewById(R.id.root);
        viewPager = findViewById(R.id.slide_view_pager);
        // Removing first keeps the listener from being registered twice, since bindListeners adds
        // it again after each initViews.
        viewPager.removeOnPageChangeListener(this);
        bottomToolbar = findViewById(R.id.bottombar);
        bottomToolbar.findViewById(R.id.slide_emoji_icon);
        bottomBarSecond = findViewById(R.id.bottombar2);
        downloadButton = findViewById(R.id.slide_bottom_download);
        downloadButton.setOnClickListener(this);
        bottomBackButton = findViewById(R.id.slide_bottom_back);
        shareButton = findViewById(R.id.slide_bottom_share);
        writerCommentView = findViewById(R.id.slide_bottom_writer_comment);
        collectButton = findViewById(R.id.slide_bottom_collection);
        commentNumWrapper = findViewById(R.id.slide_comment_num_wraper);
        commentNumView = findViewById(R.id.slide_comment_num);
        commentNumView.setVisibility(View.GONE);
        pageNumberLayout = findViewById(R.id.slide_bottom_page_number_layout);
        pageNum = findViewById(R.id.page);
        pageSize = findViewById(R.id.page_size);
        pageTipsNum = findViewById(R.id.page_tips_nun);
        pageTipsSize = findViewById(R.id.page_tips_size);
        descLayout = findViewById(R.id.desc_layout);
        descContainer = findViewById(R.id.rl_desc_container);
        descContent = findViewById(R.id.ll_desc_content);
        descScroll = findViewById(R.id.sv_desc);
        titleView = findViewById(androidx.room.R.id.title);
        descriptionView = findViewById(R.id.description);
        tipPart = findViewById(R.id.slide_tip_part);
        userHeadLayout = findViewById(R.id.user_head_layout);
        sourceText = findViewById(R.id.source_text);
        sourceWrap = findViewById(R.id.source_wrap);
        guideView = findViewById(R.id.slide_guide);
        sourceGroup = findViewById(R.id.slide_top_source_group);
        featuredAlbumTitle = findViewById(R.id.featured_album_title);
        backButton = findViewById(R.id.slide_top_back);
        imgBg = findViewById(R.id.img_bg);
        imgShadow = findViewById(R.id.img_shadow);
        followButton = findViewById(R.id.img_slide_sub_button);
        sharePointButton = findViewById(R.id.slide_share_point_btn);
        pagerAdapter = new SlideViewPagerAdapter(this, handler);
        pagerAdapter.setSlideListener(this);
        pagerAdapter.setDragListener(this);
        pagerAdapter.setChannel(channel);
        adjustTopPlaceholder();
        refreshViews();
    }

    /**
     * Registers this activity for the overlay buttons (the download button is registered in
     * initViews) and wires the like button to toggle the vote.
     */
    public void bindListeners() {
        commentNumWrapper.setOnClickListener(this);
        commentNumView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        guideView.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        writerCommentView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sharePointButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomToolbar.setLikeClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (dataLoaded) {
                if (slideBody != null) {
                    // The stored like state decides the direction: a liked document is unvoted,
                    // any other is voted.
                    if (isDocLiked(slideBody)) {
                        voteDoc(slideBody, 0);
                    } else {
                        voteDoc(slideBody, 1);
                    }
                } else {
                    showToast("此功能不可用");
                }
            } else {
                showToast("此功能不可用");
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Creates slideBody on first use and copies the listed fields; a null body is ignored, and
     * fields such as subscription, thumbnail and share info are not copied.
     */
    public final void fillSlideBody(DocBody body) {
        if (body == null) {
            return;
        }
        if (this.slideBody == null) {
            this.slideBody = new SlideBody();
        }
        slideBody.setTitle(body.getTitle());
        slideBody.setDocumentId(body.getDocumentId());
        slideBody.setCommentsUrl(body.getCommentsUrl());
        slideBody.setShareurl(body.getShareurl());
        slideBody.setSlides(body.getSlides());
        slideBody.setSource(body.getSource());
        slideBody.setWwwurl(body.getWwwurl());
    }

    /**
     * Liked only when the stored like state for a non-empty document id equals "1".
     */
    public boolean isDocLiked(SlideBody body) {
        boolean isLiked = false;
        if (body != null && !TextUtils.isEmpty(body.getDocumentId())) {
            isLiked = TextUtils.equals(CommentActionUtil.getLikeState(body.getDocumentId()), "1");
        }
        return isLiked;
    }

    public final void updateFollowButton() {
        if (followAllowed) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * 1 sends the vote and stores the like, 0 clears it and records a cancel action; the icon
     * changes at once, and any other value does nothing.
     */
    public void voteDoc(SlideBody body, int vote) {
        String id = body.getDocumentId();
        if (vote == 1) {
            CommentActionUtil.sendVote(id, "ding",
                    intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(), id,
                    StatisticUtil.TagId.t_vote.toString(), StatisticUtil.StatisticPageType.pic.toString(),
                    "doc");
            CommentActionUtil.saveLike(id);
            updateLikeButton(true);
        } else if (vote == 0) {
            CommentActionUtil.cancelLike(id);
            statisticCancelVote(id);
            updateLikeButton(false);
        }
    }

    /**
     * Returns early when the toolbar is not bound.
     */
    public final void updateLikeButton(boolean featured) {
        if (bottomToolbar == null) {
            return;
        }
        bottomToolbar.setLikeButtonImageSource(featured);
    }

    public final void statisticCancelVote(String docId) {
        ActionStatistic.newActionStatistic().addId(docId)
                .addType(StatisticUtil.StatisticRecordAction.cacnelvote)
                .addTag(StatisticUtil.TagId.t_vote.toString())
                .addRecomToken(intentStatisticBean.getRecomToken())
                .addPty(StatisticUtil.StatisticPageType.pic.toString())
                .addSimId(intentStatisticBean.getSimid())
                .start();
    }

    /**
     * Clears both lists and requests the slide document. realUrl is built before the query string
     * is appended, so the request omits it while url, later stored in reading history and
     * collection items, includes it.
     */
    public void requestSlideData() {
        slideItems = new ArrayList<>();
        recommendItems = new ArrayList<>();

        String realUrl = UrlUtil.buildUrl(url);
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");
        if (!TextUtils.isEmpty(queryString)) {
            url = url + "&" + queryString;
        }
        Logger.d("loadSlide", "param : " + realUrl);

        // A cache entry older than 120000 ms (2 minutes) selects LOAD_NETWORK_FIRST, otherwise LOAD_CACHE_FIRST.
        // loadComplete reports advert exposure only for LOAD_NETWORK_FIRST.
        if (IfengNewsApp.requireInstance().getDataStore().getCache().isExpired(realUrl, 120000L)) {
            requestType = DataRequest.LOAD_NETWORK_FIRST;
        } else {
            requestType = DataRequest.LOAD_CACHE_FIRST;
        }
        // This activity receives the result through loadComplete, loadFail and postExecut.
        DataRequest<?, ?, SlideUnit> request = new DataRequest<>(realUrl, this,
                SlideUnit.class, BeanParsers.slideUnitParser(), requestType);

        IfengNewsApp.getNetworkClient().request(request);
    }

    @Override
    public void loadComplete(DataRequest<?, ?, SlideUnit> r) {
        if (isFinishing()) {
            return;
        }

        // This local shadows the view field; the view is reached through this.sourceText.
        String sourceText = r.getData().getBody().getSource();
        subscribeInfo = r.getData().getBody().getSubscribe();
        // Captured by the click handler below, so a later response does not change the type an
        // earlier click uses.
        String mediaType = subscribeInfo != null ? subscribeInfo.getType() : null;
        if (subscribeInfo != null && subscribeInfo.getCatename() != null) {
            this.sourceText.setText(subscribeInfo.getCatename());
            if (!TextUtils.isEmpty(subscribeInfo.getLogo())) {
                userHeadLayout.setHeadData(subscribeInfo.getLogo(), subscribeInfo.getHonorImg(), subscribeInfo.getHonorImgNight());
            } else {
                userHeadLayout.setHeadData(subscribeInfo.getCatename(), subscribeInfo.getHonorImg(), subscribeInfo.getHonorImgNight());
            }
            catename = subscribeInfo.getCatename();
            cateId = subscribeInfo.getCateid();
            redirectTab = subscribeInfo.getRedirectTab();
        } else {
            if (!TextUtils.isEmpty(sourceText)) {
                this.sourceText.setText(sourceText);
                userHeadLayout.setHeadData(sourceText, honorImg, honorImgNight);
                catename = sourceText;
            }
        }
        if (subscribeInfo != null) {
            // A null forbid flag or any value other than "1" allows jumping and following.
            jumpAllowed = subscribeInfo.getForbidJump() == null || !TextUtils.equals(subscribeInfo.getForbidJump(), "1");
            followAllowed = subscribeInfo.getForbidFollow() == null || !TextUtils.equals(subscribeInfo.getForbidFollow(), "1");
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (jumpAllowed) {
            userHeadLayout.setVisibility(View.VISIBLE);
            lp.leftMargin = DensityUtil.dp2px(6.0F);
            sourceGroup.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                // The click opens the media page only when both cateId and the media type are
                // non-empty; the ref is read at click time.
                if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(mediaType)) {
                    Extension extension = new Extension();
                    extension.setType(mediaType);
                    extension.getPageStatisticBean().setRef(staticId);
                    Bundle bundle = new Bundle();
                    bundle.putString("ifeng.we.media.name", catename);
                    bundle.putString("ifeng.we.media.cid", cateId);
                    bundle.putString("ifeng.we.media.type", mediaType);
                    bundle.putString("ifeng.we.media.page_from", redirectTab);

                    IntentRouter.openPage(this, extension, 1, null, bundle);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
        } else {
            userHeadLayout.setVisibility(View.GONE);
            lp.leftMargin = 0;
            sourceGroup.setOnClickListener(null);
        }
        this.sourceText.setLayoutParams(lp);

        Meta meta = r.getData().getMeta();

        // An o value of "-1" switches to the offline layout: alert visible, actions hidden, only
        // the back image clickable, and the pager is never filled, so dataLoaded stays false.
        if (meta != null && "-1".equals(meta.getO())) {
            findViewById(R.id.offline_alert_view).setVisibility(View.VISIBLE);
            findViewById(R.id.slide_bottom_writer_comment).setVisibility(View.GONE);
            findViewById(R.id.slide_bottom_collection).setVisibility(View.GONE);
            findViewById(R.id.slide_bottom_share).setVisibility(View.GONE);
            findViewById(R.id.slide_comment_num).setVisibility(View.GONE);
            findViewById(R.id.slide_bottom_module).setBackgroundResource(R.drawable.bg_bottom_tool_tabbar);
            findViewById(R.id.slide_image_back).setOnClickListener(this);
            return;
        }

        this.slideBody = r.getData().getBody();
        this.staticId = slideBody.getStaticId();
        if (slideBody == null) {
            return;
        }

        // Reading history is saved before the slide list is checked, so it is written even when
        // loading then fails with a toast.
        saveReadingHistory(url, slideBody);

        this.slideItems = slideBody.getSlides();
        // Counted before the recommend item is appended.
        slideCount = slideItems != null ? slideItems.size() : 0;
        this.recommendItems = slideBody.getRecommend();
        miniProgramEnabled = "1".equals(slideBody.getMiniProgramStatus());
        miniProgramPath = slideBody.getMiniProgramPath();

        String commentUrl = slideBody.getCommentsUrl();
        String shareUrl = slideBody.getShareurl();
        String documentId = slideBody.getDocumentId();
        isXfhs = slideBody.isXfhs();

        if (slideBody.getSubscribe() != null) {
            followId = slideBody.getSubscribe().getFollowId();
            subscribeType = slideBody.getSubscribe().getType();
        }
        if (slideItems != null && !slideItems.isEmpty()) {
            if (meta != null) {
                articleUrl = meta.getId();
            }
            fillSlideItems(documentId, shareUrl, commentUrl, slideBody.getShareInfo());
            // The comment count request runs alongside the rest of this setup and fills the count
            // view on its own callback.
            loadComments(commentUrl);
            if (requestType == DataRequest.LOAD_NETWORK_FIRST) {
                reportAdvertExposure();
            }
            // A stored position beyond the new list falls back to the first slide.
            currentPosition = currentPosition < slideItems.size() ? currentPosition : 0;
            SlideItem m = new SlideItem();
            m.setShowRecommend(true);
            m.setRecommendItems(this.recommendItems);
            slideItems.add(m);
            pagerAdapter.setData(slideItems);
            pagerAdapter.setDocumentId(slideBody.getDocumentId());
            viewPager.setAdapter(pagerAdapter);
            // showPage is called directly rather than relying on a page-selected callback, so the
            // bars and statistics for the start position are always set.
            viewPager.setCurrentItem(currentPosition);
            showPage(currentPosition);
            // dataLoaded turns true only after this first showPage, so that call does not show the
            // follow button; setupFollow then hands the button to FollowUtil.
            dataLoaded = true;
            refreshCollectState(documentId);
            updateLikeButton(isDocLiked(slideBody));
            setupFollow();
        } else {
            showToast("加载失败");
        }
    }

    /**
     * Packs the follow parameters, including the button and its two icons, for FollowUtil;
     * slideBody must be non-null here.
     */
    public final void setupFollow() {
        SubParamsBean paramsBean = new SubParamsBean();
        paramsBean.setContext(this);
        paramsBean.setCanFollow(followAllowed);
        paramsBean.setSourceName(catename);
        paramsBean.setId(cateId);
        paramsBean.setFollowId(followId);
        paramsBean.setType(subscribeType);
        paramsBean.setStatisticId(slideBody.getDocumentId());
        paramsBean.setpType(StatisticUtil.StatisticPageType.pic.toString());
        paramsBean.setImageView(followButton);
        paramsBean.setFollowedImgId(R.drawable.iv_followed_bottom);
        paramsBean.setFollowImgId(R.drawable.iv_follow_bottom);
        FollowUtil.setup(paramsBean);
    }

    /**
     * Unlike reportRecommendExposure there is no limit of 6: every advert in the list reports by
     * ad id.
     */
    public final void reportAdvertExposure() {
        if (recommendItems == null || recommendItems.isEmpty()) {
            return;
        }
        for (RecommendItem item : recommendItems) {
            if ("advert".equals(item.getType())) {
                AdCacheManager.getInstance().reportExposure(item.getAdId());
            }
        }
    }

    /**
     * Requests page 1 of the comments network-first; the callback fills the count view, hides the
     * toolbar when comments are closed and may open the comment list.
     */
    public final void loadComments(String commentUrl) {
        String pageUrl = CommentImageLoader.withPage(commentUrl, 1);
        DataRequest<?, ?, CommentsBean> request = new DataRequest(pageUrl,
                new LoadCallback<CommentsBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, CommentsBean> request) {
                        CommentsBean commentsBean = request.getData();
                        if (commentsBean == null) {
                            return;
                        }
                        if (commentsBean.isCloseComment()) {
                            bottomToolbar.hideWithAnimation();
                            return;
                        }
                        commentLoaded = true;
                        if (commentsBean.getCount() > 0) {
                            // A positive count shows the formatted join count; zero or less shows
                            // the placeholder resource string.
                            commentNumView.setText(DeviceUtil2.formatCount(commentsBean.getJoin_count()));
                        } else {
                            // showCommentDialog compares the visible text against this same string
                            // to decide whether the keyboard should open.
                            commentNumView.setText(R.string.qiang_sha_fa);
                        }
                        commentNumView.setVisibility(View.VISIBLE);
                        // Locked comments keep commentLoaded true but hide the count view.
                        if (commentsBean.isLockComment()) {
                            commentNumView.setVisibility(View.GONE);
                        }
                        if (fromShareToComment) {
                            showCommentDialog();
                            // Cleared so the dialog opens only on the first successful load.
                            fromShareToComment = false;
                        }
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, CommentsBean> request) {
                        commentLoaded = false;
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, CommentsBean> request) {

                    }
                }, CommentsBean.class, new BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK_FIRST);
        IfengNewsApp.getNetworkClient().request(request);
    }

    @Override
    public void loadFail(DataRequest<?, ?, SlideUnit> r) {
        dataLoaded = false;
        ImageView v = findViewById(R.id.loading);
        v.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.GONE);
        try {
            if (!NetworkUtil.isNetworkAvailable()) {
                v.setImageResource(R.drawable.loading_failure_nonet);
                v.setOnClickListener(retryClickListener);
            } else {
                v.setImageResource(R.drawable.loading_failure_err);
                v.setOnClickListener(retryClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, SlideUnit> r) {
        if (!(r.getData() instanceof SlideUnit)) {
            r.setResult(null);
        }
        // FROM_NETWORK marks the result as fetched from the network. returnToBackChannel acts
        // only in that case.
        fromNetwork = r.getType() == DataRequest.FROM_NETWORK;
    }

    /**
     * Returns to the body's back channel only for network results; a null slideBody or router
     * failure is caught and printed.
     */
    public final void returnToBackChannel() {
        if (fromNetwork) {
            try {
                IntentRouter.backToChannel(this, slideBody.getBackChannel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享 图集
     */
    public void share(boolean fromBottom) {
        if (currentItem != null) {
            showShareDialog(fromBottom);
        }
    }

    /**
     * Formats Config.shareWebUrl with the document id, the UTF-8 encoded title and the user id,
     * then opens it as a non-ad web page.
     */
    public void shareToWeb() {
        String urlShare = Config.shareWebUrl;
        String title;
        try {
            title = URLEncoder.encode(currentItem.getTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            title = "";
        }
        String uid = UserManager.getInstance().getValue("uid");
        urlShare = String.format(urlShare, currentItem.getDocumentId(), title,
                uid);
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", urlShare);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        IntentRouter.openPage(this, extension, 1, null, bundle);
    }

    /**
     * The bottom variant enables screen share with this activity as listener; the top variant
     * turns off copy-link and SMS, adds a report action that runs shareToWeb, and records a
     * right_popup page view with the document id as ref.
     */
    public final void showShareDialog(boolean fromBottom) {
        String shareUrl = currentItem.getShareurl();
        String shareId = currentItem.getDocumentId();
        ArrayList<String> imageUrls = new ArrayList<>();
        currentItem.getImage();
        imageUrls.add(currentItem.getImage());

        ShareDialog2 dialog = new ShareDialog2(this,
                new ShareResultHandler(this), shareUrl,
                getShareTitle(),
                getShareDescription(),
                imageUrls, shareId, StatisticUtil.StatisticPageType.pic,
                BaseShareUtil.ArticleType.other, null, channel, intentStatisticBean.getRecomToken(), intentStatisticBean.getSimid(),
                ShareContentBuilder.getInstance().buildParam(slideBody), currentItem.getShareInfo(), miniProgramEnabled, miniProgramPath,
                shareId, WeiboContentType.doc);
        if (fromBottom) {
            dialog.setScreenShareEnabled(true);
            dialog.setScreenShareListener(this);
            dialog.setCancelable(true);
        } else {
            dialog.setCopyLinkEnabled(false);
            dialog.setSmsEnabled(false);
            dialog.setReportListener(this::shareToWeb);
            dialog.setSpecialPageId(StatisticUtil.SpecialPageId.right_popup.toString());
            PageStatisticBean bean = new PageStatisticBean();
            bean.setId(StatisticUtil.SpecialPageId.right_popup.toString());
            bean.setRef(shareId);
            bean.setType(StatisticUtil.StatisticPageType.other.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(bean)
                    .start();
        }
        dialog.show(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ImageSaver reports back through onSaveSuccess and onFail on this activity; without a current
     * slide a save-failure toast is shown.
     */
    public void saveImage() {
        SlideItem item = this.currentItem;
        if (item != null) {
            ImageSaver.save(item.getImage(), this);
        } else {
            ToastManager.getInstanceWithContext(this).showSaveFailToast(getResources().getString(R.string.save_fail));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Opens the comment list for the current slide and asks it to adjust the keyboard when the
     * count view shows the no-comments placeholder.
     */
    public final void showCommentDialog() {
        if (currentItem == null) {
            return;
        }
        CommentParamBean bundle = buildCommentParam();

        bundle.setReplyingComment(null);
        if (commentNumView.getVisibility() == View.VISIBLE && commentNumView.getText()
                .equals(getResources().getString(R.string.qiang_sha_fa))) {
            bundle.setmIsAdjustKeyboard(true);
        }
        CommentListFragment.newInstance(channel, bundle, 1.0f, getSubscribeFhtId())
                .show(getSupportFragmentManager(), "comment");
    }

    /**
     * Needs a network and a current slide; the writer gets the comment parameters and the emoji
     * flag, and its callbacks do nothing here.
     */
    public final void showWriteComment(boolean toEmoji) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
            return;
        }
        if (currentItem != null) {
            NormalCommentWriteFragment fragment = new NormalCommentWriteFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("comment_param_bean", buildCommentParam());
            bundle.putBoolean("to_emoji", toEmoji);
            fragment.setCommentWriteListener(new NormalCommentWriteFragment.CommentWriteListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onSendFail(int code, String message) {
                }

                @Override
                public void onSendSuccess(CommentNewItemBean bean) {
                }
            });
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "comment");
        } else {
            showToast("此功能不可用");
        }
    }

    /**
     * Without a current slide an empty parameter set is returned. Media fields come only from
     * slideBody's subscription, with type "source" kept and any other type sent as "weMedia";
     * article type defaults to the normal abbreviation, and comment verification is "xfhs" for
     * such documents, otherwise the channel id.
     */
    public CommentParamBean buildCommentParam() {
        if (currentItem == null) {
            return CommentParamBean.newCommentParamBean().build();
        }
        String cateId = "", catename = "", mediaType = "", thumbnail = "";
        if (slideBody != null && slideBody.getSubscribe() != null) {
            DocBody.Subscribe subscribe = slideBody.getSubscribe();
            cateId = subscribe.getCateid();
            catename = subscribe.getCatename();
            mediaType = TextUtils.equals("source", subscribe.getType()) ? "source" : "weMedia";
            thumbnail = slideBody.getThumbnail();
        }
        return CommentParamBean.newCommentParamBean()
                .articleId(currentItem.getDocumentId())
                .staID(currentItem.getDocumentId())
                .articleType(!TextUtils.isEmpty(articleType) ? articleType
                        : StatisticUtil.ArticleType.NORMAL_ARTICLE.getAbbreviation())
                .title(currentItem.getTitle())
                .commentURL(currentItem.getCommentsUrl())
                .channelId(channelId)
                .src(cateId)
                .addShareUrl(currentItem.getShareurl())
                .addNewShareInfoBean(currentItem.getShareInfo())
                .simID(intentStatisticBean.getSimid())
                .recomToken(intentStatisticBean.getRecomToken())
                .addRefShowType(intentStatisticBean.getShowtype())
                .wemediaInfo(cateId, catename, mediaType)
                .commentVerify(isXfhs ? "xfhs" : channelId)
                .addDocThumbnail(thumbnail)
                .articleUrl(articleUrl)
                .build();
    }

    @Override
    public void onScreenShareClick() {
        if (subscribeInfo == null || currentItem == null) {
            return;
        }
        // The types "zmt", "weMedia" and "vampire" all mark the card as we-media.
        boolean isWeMedia = TextUtils.equals("zmt", subscribeInfo.getType())
                || TextUtils.equals("weMedia", subscribeInfo.getType())
                || TextUtils.equals("vampire", subscribeInfo.getType());

        ShareScreenCardBean cardInfo = new ShareScreenCardBean();
        cardInfo.logo = subscribeInfo.getLogo();
        cardInfo.honorImg = subscribeInfo.getHonorImg();
        cardInfo.honorNightImg = subscribeInfo.getHonorImgNight();
        cardInfo.catename = subscribeInfo.getCatename();
        cardInfo.shareUrl = currentItem.getShareurl();
        cardInfo.shareTitle = currentItem.getTitle();
        cardInfo.shareDesc = currentItem.getDescription();
        cardInfo.documentId = currentItem.getDocumentId();
        cardInfo.shareImageUrl = currentItem.getImage();
        cardInfo.currentType = 2;
        cardInfo.isWeMedia = isWeMedia;
        cardInfo.mChannel = channel;
        cardInfo.wbContentId = currentItem.getDocumentId();
        if (subscribeInfo != null) {
            cardInfo.src = subscribeInfo.getCateid();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", cardInfo);
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", ShareContentBuilder.getInstance().buildParam(slideBody));
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", slideBody.getShareInfo());
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        IntentRouter.openPage(this, extension, 0, channel, bundle);
    }

    /**
     * Flips descHidden and cross-fades bottomBarSecond against tipPart and sourceWrap; showing
     * again also restores the source group, hides the featured title and shows follow when
     * allowed.
     */
    public void toggleBars() {
        descHidden = !descHidden;
        Animation animY1 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        Animation animY2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        if (descHidden) {
            // Recording the current document means showPage toasts only for later changes of
            // document while hidden.
            lastDocId = currentItem.getDocumentId();
            bottomBarSecond.startAnimation(animY2);
            bottomBarSecond.setVisibility(View.VISIBLE);
            tipPart.startAnimation(animY1);
            tipPart.setVisibility(View.GONE);
            sourceWrap.startAnimation(animY1);
            sourceWrap.setVisibility(View.GONE);
        } else {
            bottomBarSecond.startAnimation(animY1);
            bottomBarSecond.setVisibility(View.GONE);
            tipPart.startAnimation(animY2);
            tipPart.setVisibility(View.VISIBLE);
            if (featuredAlbumTitle.getVisibility() == View.VISIBLE) {
                featuredAlbumTitle.setVisibility(View.GONE);
            }
            if (sourceGroup.getVisibility() == View.GONE) {
                sourceGroup.setVisibility(View.VISIBLE);
            }
            if (followButton.getVisibility() == View.GONE && followAllowed) {
                followButton.setVisibility(View.VISIBLE);
            }
            sourceWrap.startAnimation(animY2);
            sourceWrap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The int difference is stored into the float field; it is not reset on release,
                // so it keeps the last gesture's value until the next move.
                dragOffset = (int) event.getX() - touchDownX;
                break;
        }
        if (currentPosition == 0 && dragOffset > 0) {
            return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Writes the record on a background thread with type "slide"; the user id is included only
     * when logged in, and catename and slideCount are read when the task runs.
     */
    public final void saveReadingHistory(final String url, final SlideBody body) {
        if (body == null) {
            return;
        }
        WorkThreadHelper.INSTANCE.runInBackground((emitter, areYouExecuted) -> {
            String uid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getValue("uid") : null;
            String deviceId = DeviceUtil2.getDeviceId(SlideActivity.this);
            String docId = body.getDocumentId();
            ReadingHistoryDBManagerKt.Companion.getInstance().saveRecord(docId, url, body.getTitle(), "slide", new Date(), deviceId, uid
                    , intentStatisticBean.getSrc(), body.getThumbnail(), catename, "", String.valueOf(slideCount), queryString);
        });
    }

    @Override
    public boolean checkLoginState() {
        return false;
    }

    /**
     * Looks up whether the document is collected for the current user off the main thread, with an
     * empty id counting as not collected, then stores the result in collected and updates the
     * icon, bound to this activity's lifecycle.
     */
    @MainThread
    public final void refreshCollectState(String documentId) {
        WorkThreadHelper.INSTANCE.<Boolean>runInBackgroundBound((emitter, areYouExecuted) -> {
            boolean isCollected = false;
            if (!TextUtils.isEmpty(documentId)) {
                String uid = UserManager.getInstance().getValue("uid");
                isCollected = UserDataManager.getInstance().hasCollected(documentId, uid);
            }
            emitter.onResult(isCollected);
        }, result -> updateCollectIcon(collected = result), getLifecycle());
    }

    /**
     * Needs a network; the button is disabled until the add or cancel callback re-enables it.
     * Collected documents are cancelled; otherwise a failed permission check re-enables the button
     * and returns false, and success builds the collection item.
     */
    public boolean toggleCollect() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
            return false;
        }
        collectButton.setClickable(false);

        if (slideBody != null) {
            if (collected) {
                cancelCollect(slideBody.getDocumentId());
            } else {
                if (!ContextPermissionUtils.checkPermission(this,
                        slideBody == null ? "" : slideBody.getDocumentId())) {
                    collectButton.setClickable(true);
                    return false;
                }

                String thumbnail = slideBody.getThumbnail();
                // For document "abc" at label "3/10" this gives "abc_2".
                String docUrl = currentItem.getDocumentId() + "_" + (getPositionIndex((currentItem.getPosition())));
                //添加收藏item
                FlutterItemBean collectionItem = new FlutterItemBean();
                collectionItem.setDocid(slideBody.getDocumentId());
                collectionItem.setThumbnail(thumbnail);
                collectionItem.setTitle(slideBody.getTitle());
                collectionItem.setUrl(this.url);
                collectionItem.setType("slide");
                // Creation time is stored in whole seconds as an int.
                collectionItem.setCtime((int) (System.currentTimeMillis() / 1000));
                collectionItem.setGuid(UserManager.getInstance().getValue("uid"));
                collectionItem.setSource(catename);
                collectionItem.setPublish_time(slideBody.getUpdateTime());
                collectionItem.setTimestamp(slideBody.getTimestamp());
                collectionItem.setVideo_length(0);
                collectionItem.setSlide_count(slideCount);
                collectionItem.setQueryString(this.queryString);
                addCollection(this, collectionItem, docUrl);
            }

        }
        return true;
    }

    /**
     * On success the state and icon become uncollected; on failure the state stays collected and
     * the icon is left as it was, and either way the button is re-enabled.
     */
    public void cancelCollect(String docUrl) {
        UserDataManager.getInstance().cancel(docUrl, new UserDataManager.DeleteCallback() {
            @Override
            public void onSuccess(DeleteCollectionResultBean data) {
                ToastManager.getInstanceWithContext(SlideActivity.this).showCollectionCancelToast();
                collected = false;
                updateCollectIcon(collected);
                collectButton.setClickable(true);
            }

            @Override
            public void onFail(DeleteCollectionResultBean data) {
                collected = true;
                collectButton.setClickable(true);
            }
        });
    }

    /**
     * On success the state becomes collected, the icon and a store statistic for the current slide
     * follow; on failure the state is uncollected, and either way the button is re-enabled.
     */
    public final void addCollection(Context context, FlutterItemBean item, String docUrl) {
        UserDataManager.getInstance().add(context, item, docUrl, new UserDataManager.AddCallback() {
            @Override
            public void onSuccess() {
                ToastManager.getInstanceWithContext(SlideActivity.this)
                        .showStoreSuccessToast();
                collected = true;
                updateCollectIcon(collected);
                ActionStatistic build = new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.store)
                        .addId(currentItem.getDocumentId())
                        .addCh(channelId)
                        .addSimId(intentStatisticBean.getSimid())
                        .addRecomToken(intentStatisticBean.getRecomToken())
                        .addPty(StatisticUtil.StatisticPageType.pic.toString())
                        .addSrc(cateId).builder();
                build.runStatistics();
                collectButton.setClickable(true);
            }

            @Override
            public void onFail() {
                collected = false;
                collectButton.setClickable(true);
            }
        });
    }
}
