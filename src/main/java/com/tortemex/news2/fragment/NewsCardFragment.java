/*
 * Shows a swipeable stack of news cards, loads batches of them from the card endpoint and records
 * exposure, rewind and page-duration statistics. initViews sizes the stack and calls
 * setupCardStack to build the layout manager, adapter and video helper. It then calls loadCards,
 * whose callback either appends parsed items to the adapter or puts the loading view into its
 * retry state. Layout-manager callbacks share the position fields: onCardAttached reports
 * exposure, autoplays video, fetches the next batch near the end and finishes a pending unlike.
 * onCardDetached stops video and earns back credits, which rewindCard spends and onSwipeComplete
 * settles.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.CardNewsBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.CardDocHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.tortemex.news2.view.cardview.CardStackLayoutManager;
import com.tortemex.news2.view.cardview.CardStackView;
import com.tortemex.news2.view.cardview.Direction;
import com.tortemex.news2.view.cardview.Duration;
import com.tortemex.news2.view.cardview.StackFrom;
import com.tortemex.news2.view.cardview.SwipeableMethod;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseChannelPresenter;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.CardSwipeConfig;
import unnamed.CardSwipeListener;
import unnamed.ClickGuard;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.DeviceUtil;
import unnamed.EmptyUtils;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PageVisibilityListener;
import unnamed.PreloadHelper;
import unnamed.ScreenUtil;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

/**
 * 新闻闪卡
 */
@NBSInstrumented
public class NewsCardFragment extends BaseFragment implements CardSwipeListener, PageVisibilityListener,
        IfengTabMainActivity.TabChangeListener {
    /**
     * Log tag, the fully qualified class name.
     */
    public static final String TAG = NewsCardFragment.class.getName();

    public View rootView;
    public CardStackView cardStackView;
    public CardStackLayoutManager layoutManager;
    public ModuleRecyclerAdapter adapter;
    /**
     * Top position recorded by unlikeCard just before its programmatic swipe; -1 until the first
     * unlike.
     */
    public int unlikePosition = -1;
    /**
     * Position the stack returned to on the last completed rewind; -1 until one happens.
     */
    public int rewindPosition = -1;
    /**
     * Last position onCardAttached handled, used to drop a repeated callback for the same card; -1
     * before any card appears.
     */
    public int appearedPosition = -1;
    /**
     * Upper bound for backCount, so at most five consecutive rewinds are possible.
     */
    public static final Integer MAX_BACK_CARD_COUNT = 5;
    /**
     * Rewind credits: onCardDetached adds one per card leaving (capped at MAX_BACK_CARD_COUNT) and
     * onSwipeComplete takes one back per rewind.
     */
    public int backCount = 0;
    public View videoStatusBgView;
    public BaseVideoPlayHelper videoPlayHelper;
    public Channel channel;

    public ImageView backButton;
    public LoadingOrRetryView loadingView;
    /**
     * True from rewindCard until onSwipeComplete, so detach events caused by the rewind neither
     * earn credits nor trigger the end-of-list retry.
     */
    public boolean rewinding = false;
    public String rnum;
    /**
     * Set when the last card detaches without a rewind; loadFail shows the retry view only in that
     * state, and a successful load or the third-from-last trigger clears it.
     */
    public boolean endReached = false;
    /**
     * Set by unlikeCard so the next onCardAttached removes the card at unlikePosition.
     */
    public boolean unlikePending = false;

    /**
     * Time of the last successful load in milliseconds; 0 disables the expiry check in
     * refreshIfExpired.
     */
    public long lastLoadTime = 0L;
    /**
     * Feedback callback given to the adapter; only the unlike action on a card starts unlikeCard,
     * and every other action id is ignored.
     */
    public BaseChannelPresenter.FeedbackParams unlikeListener = (action, statisticId, newsItem) -> {
        if (action == R.id.share_news_card_unlike) {
            unlikeCard();
        }
    };

    @Override
    public void onCardReset() {
        Logger.d(TAG, "onCardCanceled:" + layoutManager.getTopPosition());
    }

    @Override
    public void onAppForeground() {
        Logger.d(TAG, "onAppOnForegroundRunning");

        // Only refreshes while the fragment is visible, so a hidden card page does not reload on
        // return to foreground.
        if (isVisible()) {// 如果在新闻闪卡 ，刷新数据
            refreshIfExpired();
        }
    }

    @Override
    public void onAppBackground() {
        Logger.d(TAG, "onAppOnBackgroundRunning");
    }

    @Override
    public void onSwipeEnd(Direction direction) {
        Logger.d(TAG, "onCardSwiped:" + layoutManager.getTopPosition());
    }

    @Override
    public void onSwipeComplete() {
        // The log labels this as a rewind because it finishes the rewind that rewindCard starts.
        Logger.d(TAG, "onCardRewound:" + layoutManager.getTopPosition());
        // The rewound-to position is kept so that reportRevoke reports that card and
        // onCardAttached skips its exposure.
        rewindPosition = layoutManager.getTopPosition();

        rewinding = false;
        // Guarded so the credit count never goes below zero.
        if (backCount > 0) {
            backCount--;
        }

        // Gray icon when no credits remain but earlier cards exist. Example: backCount 1 and top
        // position 4 become 0 after the decrement, so the icon turns gray; at position 0 the
        // normal icon shows because rewindCard answers there with the first-card tip.
        if (backCount <= 0 && layoutManager.getTopPosition() != 0) {
            backButton.setImageResource(R.drawable.news_back_gray);
        } else {
            backButton.setImageResource(R.drawable.news_back_0);
        }

        reportRevoke();
    }

    @Override
    public void onSwiping(Direction direction, float ratio) {
    }

    @Override
    public void onCheckedClick() {
        Logger.d(TAG, "onCheckedClick");
    }

    @Override
    public void onAppWakeUp(String type) {
        Logger.d(TAG, "onAppWeakUp");
    }

    @Override
    public void onCardAttached(View v, int position) {
        // Called by the layout manager each time a card becomes the top card.
        Logger.d(TAG, "onCardAppeared:" + position + ": mRewindPosition:" + rewindPosition);

        // 回退重复调用， 屏蔽掉
        if (appearedPosition == position) {
            return;
        }

        appearedPosition = position;// 当前位置

        // A card uncovered by a rewind or an unlike was already reported when first shown, so it
        // is not reported again.
        if (rewindPosition != position && unlikePosition != position) {
            // 曝光打点
            reportExposure(position);
        }

        // Uses the layout manager's top position rather than the callback argument to find the
        // card to play.
        autoPlayVideoAt(layoutManager.getTopPosition());

        // 展示到倒数第三张卡片时加载下一批数据
        if (adapter.getItemCount() > 2) {
            // Prefetch trigger at the third card from the end. Example: with 10 cards, reaching
            // position 7 starts loadCards; after the batch is appended the item count grows, so
            // the trigger moves further out.
            if (appearedPosition == adapter.getItemCount() - 3) {
                endReached = false;
                if (NetworkUtil.isNetworkAvailable()) {
                    loadCards();
                }
            }
        }

        // 不喜欢后，再展现时，删除上一个卡片
        if (unlikePending) {
            // The flag is cleared before removeItem so this removal runs once per unlike.
            unlikePending = false;
            adapter.removeItem(unlikePosition);
        }
    }

    @Override
    public void onCardDetached(View view, int position) {
        Logger.d(TAG, "onCardDisappeared" + position + "  :count:" + adapter.getItemCount());

        // Bounds check because the detached position may lie outside the adapter's range after
        // removals or a clear.
        if (position >= 0 && position <= adapter.getItemCount() - 1) {
            ItemData itemData = adapter.getItemData(position);
            if (itemData == null) {
                return;
            }
            ChannelItemBean dataModel = BeanUtil.getChannelItemBean(itemData);
            // 暂停视频
            if (dataModel != null && dataModel.getStyle() != null) {
                // Only the two card video view styles host a player, so only they need stopping.
                if ("cardvideoimg".equals(dataModel.getStyle().getView()) || "cardvideoshortimg".equals(dataModel.getStyle().getView())) {
                    if (videoPlayHelper != null && videoPlayHelper.getPlayingHolder() != null && videoPlayHelper.getPlayingHolder().mediaPlayerLayout != null) {
                        // The video info is read before stopPlay so the stop record still refers
                        // to the video that was playing.
                        VideoInfo videoInfo = videoPlayHelper.getPlayingHolder().mediaPlayerLayout.getPlayingVideoInfo();
                        videoPlayHelper.stopPlay();
                        VideoTypeUtil.recordVideoStop(videoInfo);
                    }
                }
            }
        }

        // 末尾异常处理
        if (position == adapter.getItemCount() - 1 && !endReached && !rewinding) {
            endReached = true;
            showRetryState();
        }

        // 回退次数
        if (backCount < MAX_BACK_CARD_COUNT && !rewinding) {
            backCount++;
            backButton.setImageResource(R.drawable.news_back_0);
        }
    }

    /**
     * 加载后端返回数据
     */
    public final void loadCards() {
        // Offline: shows the retry view at once and sends no request.
        if (!NetworkUtil.isNetworkAvailable()) {
            loadingView.refreshView();
            return;
        }

        String url = UrlUtil.getRequestUrl(Config.NEWS_CARD_URL);

        DataRequest request = new DataRequest(
                UrlUtil.appendParams(
                        IfengNewsApp.requireInstance(),
                        url
                ),
                new LoadCallback<CardNewsBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, CardNewsBean> request) {
                        // A missing request or result counts as a failure.
                        if (request == null || request.getResult() == null) {
                            loadFail(request);
                            return;
                        }

                        CardNewsBean bean = request.getResult();

                        // 解析失败
                        if (!TextUtils.equals(bean.getCode(), "0")) {
                            loadFail(request);
                        } else {
                            if (EmptyUtils.isNotEmpty(bean.getData())) {
                                List<ChannelItemBean> items = bean.getData().getList();
                                if (EmptyUtils.isNotEmpty(items)) {
                                    // Each server item is wrapped in ItemData, the element type
                                    // the adapter holds.
                                    ArrayList<ItemData> itemDatas = new ArrayList<>();
                                    for (ChannelItemBean item : items) {
                                        itemDatas.add(new ItemData(item));
                                    }

                                    // 重置相关状态
                                    adapter.getItemCount();
                                    // New items are appended after existing ones, so cards already
                                    // in the stack keep their positions.
                                    adapter.appendData(itemDatas);
                                    endReached = false;

                                    loadingView.hideAllStates();
                                    cardStackView.setVisibility(View.VISIBLE);
                                    // Re-enables the back button, which loadFail disables when the
                                    // stack is empty.
                                    backButton.setImageResource(R.drawable.news_back_0);
                                    backButton.setClickable(true);
                                } else {
                                    loadFail(request);
                                }
                            } else {
                                loadFail(request);
                                return;
                            }
                            // The expiry clock starts only when the code is "0" and data is present.
                            lastLoadTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, CardNewsBean> request) {
                        // With no cards at all, the retry view is shown and the back button is
                        // greyed out and disabled; with cards present, the retry view appears only
                        // if the user has already passed the last card.
                        if (adapter.getItemCount() == 0) {
                            loadingView.refreshView();
                            backButton.setImageResource(R.drawable.news_back_gray);
                            backButton.setClickable(false);
                        } else if (endReached) {
                            showRetryState();
                        }
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, CardNewsBean> request) {
                        // Same null checks as loadComplete; a valid result is handed on to
                        // preloadCards.
                        if (request == null || request.getResult() == null) {
                            loadFail(request);
                            return;
                        }
                        preloadCards(request.getResult());
                    }
                },
                CardNewsBean.class,
                BeanParsers.cardNewsParser(),
                DataRequest.LOAD_NETWORK
        );
        // The request is network-only, not persistent and not verified.
        request.setPersistent(false);
        request.setNeedVerify(false);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

    /**
     * 恢复顶部卡片的可点击状态
     *
     * @param resultCode
     * @param data
     */
    public final void resetTopCardClickable(int resultCode, Intent data) {
        // Only result code 2 restores clickability; any other code leaves the top card as it is.
        if (resultCode != 2) {
            return;
        }

        View v = layoutManager.getTopView();

        if (v == null) {
            return;
        }

        // Only a document card holder is touched; any other holder type on top is left alone.
        RecyclerView.ViewHolder vh = cardStackView.getChildViewHolder(v);

        if (vh instanceof CardDocHolder) {
            CardDocHolder holder = (CardDocHolder) vh;
            holder.itemView.setClickable(true);
        }
    }

    /**
     * 上报曝光数据
     *
     * @param position 曝光位置
     */
    public final void reportExposure(int position) {
        // Called only from onCardAttached for positions not produced by rewind or unlike.
        ItemData data = adapter.getItemData(position);

        ChannelItemBean itemBean = BeanUtil.getChannelItemBean(data);

        // Items without a style are skipped and produce no exposure record.
        if (itemBean == null || itemBean.getStyle() == null) {
            return;
        }

        // The static id is preferred; the document id is the fallback when it is empty.
        String docId = itemBean.getStaticId();
        if (TextUtils.isEmpty(docId)) {
            docId = itemBean.getDocumentId();
        }
        // Duplicate filtering is switched off here, so the guards in onCardAttached are what keep
        // a card from being reported twice.
        NormalExposure.newNormalExposure()
                //必填项：文档ID
                .addDocID(docId)
                .addPosition(String.valueOf(position))
                .needPosition(true)
                .addChannelStatistic(channel != null ? channel.getId() : "")
                .addEditorType(itemBean.getReftype())
                .addRecomToken(itemBean.getRecomToken())
                .addSimid(itemBean.getSimId())
                .addShowtype(itemBean.getViewFromStyle())
                .addPayload(itemBean.getPayload())
                .addPagetype(itemBean.getLink() != null ? itemBean.getLink().getType() : null)
                .needFilterDuplicate(false)
                .start();
    }

    /**
     * 预加载新闻闪卡
     */
    public final void preloadCards(CardNewsBean cardNewsBean) {
        // Does nothing unless preloading is enabled in Config.
        if (!Config.PRELOAD_ENABLED) {
            return;
        }
        // Preload runs at low priority on the list from the response.
        PreloadHelper.preloadList(extractItems(cardNewsBean), PriorityTaskInfo.Priority.LOW);
    }

    /**
     * Returns null for a null bean, an empty list when the bean has no data, and otherwise the
     * response's own list rather than a copy.
     */
    public final ArrayList<ChannelItemBean> extractItems(CardNewsBean cardNewsBean) {
        if (cardNewsBean == null) {
            return null;
        }
        ArrayList<ChannelItemBean> result = new ArrayList<>();

        if (cardNewsBean.getData() != null) {
            return (ArrayList<ChannelItemBean>) cardNewsBean.getData().getList();
        }
        return result;
    }

    /**
     * Must run before loadCards, because the load callback appends to the adapter created here.
     */
    public final void setupCardStack() {
        // The fragment is passed as the listener, so the card callbacks above come from this
        // layout manager.
        layoutManager = new CardStackLayoutManager(getActivity(), this);
        layoutManager.setStackFrom(StackFrom.Bottom);
        // Three cards are drawn in the stack at once, the top one plus two behind it.
        layoutManager.setVisibleCount(3);// 可见数量
        layoutManager.setScaleInterval(0.927f);
        layoutManager.setSwipeThreshold(0.08f);
        layoutManager.setMaxDegree(20.0f);
        layoutManager.setTranslationInterval(12.0f);
        layoutManager.setDirections(Direction.FREEDOM);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        layoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);

        // Animation for programmatic swipes such as the one unlikeCard starts: 400 ms, to the
        // left, at constant speed.
        CardSwipeConfig.Builder animationBuilder = new CardSwipeConfig.Builder();
        animationBuilder.setDuration(400);
        animationBuilder.setDirection(Direction.Left);
        animationBuilder.setInterpolator(new LinearInterpolator());
        CardSwipeConfig animationOptions = animationBuilder.build();
        layoutManager.setSwipeAnimationSetting(animationOptions);

        cardStackView.setLayoutManager(layoutManager);
        adapter = new ModuleRecyclerAdapter(getLifecycle());

        // The channel is built from the news-card page type and is shared by the video helper, the
        // adapter and the exposure records.
        channel = new Channel(StatisticUtil.StatisticPageType.newscard.toString());
        videoPlayHelper = new BaseVideoPlayHelper(getActivity(), channel, getLifecycle());

        adapter.init(getContext(), channel == null ? StatisticUtil.StatisticPageType.newscard.toString() : channel.getId(), true, channel);
        // The adapter receives the same helper that this fragment uses in autoPlayVideoAt and
        // onCardDetached, so both refer to one player state.
        adapter.setVideoPlayHelper(videoPlayHelper);
        adapter.setOnFeedbackListener(unlikeListener);
        registerVideoHelper(videoPlayHelper);
        cardStackView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded to resetTopCardClickable.
        if (requestCode == 1) {
            resetTopCardClickable(resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflated without attaching to the container; the fragment manager attaches it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newscard_layout, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Sizes the status placeholder to the status bar height when a placeholder is needed, and
     * hides it otherwise.
     */
    public final void updateVideoPlaceholder() {
        if (isVideoPlaceholderNeeded()) {
            videoStatusBgView.setVisibility(View.VISIBLE);
            int statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams params = videoStatusBgView.getLayoutParams();
            params.height = statusHeight;
            videoStatusBgView.setLayoutParams(params);
        } else {
            videoStatusBgView.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the back button, loading view and stack view are looked up before
     * setupCardStack and loadCards, which use them.
     */
    public final void initViews() {
        // 点赞列表
        rootView.findViewById(R.id.right_likeview).setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openLikeList();
            NBSActionInstrumentation.onClickEventExit();
        });

        backButton = rootView.findViewById(R.id.news_back);
        // The back button starts a rewind; rewindCard applies the double-click and credit checks.
        backButton.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            rewindCard();
            NBSActionInstrumentation.onClickEventExit();
        });

        loadingView = rootView.findViewById(R.id.card_try_view);

        // Retry hides the stack behind the loading state and requests a fresh batch.
        loadingView.setOnRetryListener(view -> {
            showLoadingState();
            loadCards();
        });

        cardStackView = (CardStackView) rootView.findViewById(R.id.card_stack_view);

        if (getActivity() != null) {
            int width = ScreenUtil.getScreenWidth(getActivity());
            // Card height is 1.5 times the width minus 20 dp, plus 24 dp. Example: a width of 1080
            // px at density 3 gives (1080 - 60) * 1.5 + 72 = 1602 px.
            int height = (int) ((width - DensityUtil.dp2px(20.0f)) * 1.5f) +
                    ScreenUtil.dip2px(getActivity(), 24.0f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.CENTER;
            cardStackView.setLayoutParams(lp);
        }

        // 去动画，滑动会有残影
        cardStackView.setItemAnimator(null);
        videoStatusBgView = rootView.findViewById(R.id.view_video_status_place_bg);

        // 调整占位
        updateVideoPlaceholder();

        // Hooks into the main tab activity only when hosted by it.
        setupCardStack();
        loadingView.showLoadingState();
        loadCards();

        // 页面曝光
        reportPageShow();

        // 监听Tab Change
        if (getActivity() instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) getActivity()).addTabListener(this);
        }
    }

    /**
     * In the main tab activity the activity's own check decides; elsewhere an immersive status bar
     * does; with no activity, no placeholder is needed.
     */
    public boolean isVideoPlaceholderNeeded() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).isNetworkReady();
        } else if (getActivity() != null) {
            return DeviceUtil.isImmersiveStatusBar(getActivity());
        }
        return false;
    }

    @Override
    public void onTabChanged(String currentTabName) {
        NBSActionInstrumentation.onTabChangedEnter(currentTabName);
        Logger.d(TAG, "onTabChanged");
        NBSActionInstrumentation.onTabChangedExit();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // The adapter is created together with the layout manager in setupCardStack, so the
        // adapter check also covers layoutManager; the top item is rebound and its video
        // restarted.
        if (adapter != null && BeanUtil.getChannelItemBean(adapter.getItemData(layoutManager.getTopPosition())) != null) {
            adapter.notifyItemChanged(layoutManager.getTopPosition());
            autoPlayVideoAt(layoutManager.getTopPosition());
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * Becoming visible may reload expired data and resumes top-card video; becoming invisible
     * pauses the video helper if one is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换Tab回来的时候恢复
        if (isVisibleToUser) {
            refreshIfExpired();
            autoPlayVideoAt(layoutManager.getTopPosition());
        } else if (videoHelper != null) {
            videoHelper.pausePlay();
        }
    }

    /**
     * Hidden state is mapped onto the visibility hint, and each change closes or opens a
     * page-duration session.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
        if (hidden) {
            reportPageLeave(null);
        } else {
            reportPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A local copy of the field is taken before the null check and release.
        ModuleRecyclerAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 播放指定位置的视频卡
     *
     * @param position
     */
    public final void autoPlayVideoAt(int position) {
        // Returns without playing when the fragment is invalid or not visible, or when the adapter
        // has no data or no play helper.
        List<ItemData> dataList = adapter.getDataList();
        BaseVideoPlayHelper playHelper = adapter.getVideoPlayHelper();

        if (ViewUtils.isFragmentInvalid(this)
                || dataList == null
                || playHelper == null
                || !isVisible()) {

            return;
        }

        ItemData itemData = adapter.getItemData(position);
        ChannelItemBean dataModel = BeanUtil.getChannelItemBean(itemData);
        if (dataModel == null || dataModel.getStyle() == null) {
            return;
        }
        // Only the two card video styles start playback; other styles are left alone.
        if ("cardvideoimg".equals(dataModel.getStyle().getView())
                || "cardvideoshortimg".equals(dataModel.getStyle().getView())) {
            View v = layoutManager.getTopView();
            if (v == null) {
                return;
            }
            RecyclerView.ViewHolder topCardViewHolder = cardStackView.getChildViewHolder(v);

            if (topCardViewHolder instanceof BaseChannelVideoViewHolder) {
                BaseChannelVideoViewHolder videoHolder = (BaseChannelVideoViewHolder) topCardViewHolder;
                String mTag = "";
                MediaPlayerFrameLayout playFrame = videoHolder.mediaPlayerLayout;
                if (playFrame != null && playFrame.getOriginVideoInfo() != null) {
                    // The tag is "video_card" only when the original video type is exactly that
                    // value; otherwise it stays empty.
                    mTag = "video_card".equals(playFrame.getOriginVideoInfo().getVideoType()) ? "video_card" : "";
                }
                videoPlayHelper.onHolderVisible(videoHolder, mTag);
            }
        }
    }

    /**
     * Reloads when more than three hours have passed since the last successful load. Example: a
     * load at time T triggers at T + 3 h + 1 ms. Resetting lastLoadTime to 0 stops further
     * triggers until the next success sets it again.
     */
    public final void refreshIfExpired() {
        if (lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > DateUtils.HOUR_IN_MILLIS * 3) {
            showLoadingState();
            // The adapter is cleared before reloading, so the new batch starts the stack again
            // from position 0.
            adapter.clear();
            loadCards();
            lastLoadTime = 0L;
        }
    }

    /**
     * 展示加载框，隐藏卡片列表
     */
    public final void showLoadingState() {
        loadingView.showLoadingState();
        cardStackView.setVisibility(View.GONE);
    }

    /**
     * 展示重试框，隐藏卡片列表
     */
    public final void showRetryState() {
        // The loading view's refreshView shows the retry state, and the stack is hidden behind it.
        loadingView.refreshView();
        cardStackView.setVisibility(View.GONE);
    }

    /**
     * 不喜欢当前的卡片
     */
    public final void unlikeCard() {
        // Does nothing before setupCardStack and initViews have run.
        if (cardStackView == null || layoutManager == null || adapter == null) {
            return;
        }
        // Record the position before swipe(). onCardAttached removes that item and skips its
        // exposure.
        unlikePosition = layoutManager.getTopPosition();
        unlikePending = true;
        // Starts the same swipe a user gesture would, so onCardDetached and onCardAttached run as
        // for a normal swipe.
        cardStackView.swipe();
    }

    /**
     * 回退 (可能会回退删除的)
     */
    public final void rewindCard() {
        Logger.d(TAG, "no:" + backCount + "== top position:" + layoutManager.getTopPosition());
        // Rapid repeated taps are ignored.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        // At the first card, no rewind is possible; the credits are reset and a tip appears unless
        // the stack is empty.
        if (layoutManager.getTopPosition() == 0) {
            backCount = 0;
            if (adapter.getItemCount() != 0) {
                ToastManager.getInstanceWithContext(getActivity()).showToast(getString(R.string.first_card_tips));
            }
            return;
        } else if (backCount <= 0) {
            ToastManager.getInstanceWithContext(getActivity()).showToast(getString(R.string.max_back_card_tips));
            return;
        } else if (adapter.getItemCount() != 0) {
            //当网络不可用时，这里需要进行判断
            if (loadingView.getCurrentState() != 2 && loadingView.getCurrentState() != 1) {
                loadingView.hideAllStates();
                cardStackView.setVisibility(View.VISIBLE);
            }
        }
        // Set before rewind() so detach events during the rewind are not counted as swipes;
        // onSwipeComplete clears it.
        rewinding = true;
        CardSwipeConfig.Builder settingBuilder = new CardSwipeConfig.Builder();
        settingBuilder.setDirection(Direction.Left);
        settingBuilder.setDuration(Duration.Normal.duration);
        settingBuilder.setInterpolator(new DecelerateInterpolator());
        CardSwipeConfig setting = settingBuilder.build();
        layoutManager.setRewindAnimationSetting(setting);

        cardStackView.rewind();
    }

    /**
     * Leaving without extra duration, so the time since the last resume is added before reporting.
     */
    public void reportPageLeave(String refId) {
        reportPageDuration(refId, false);
    }

    /**
     * @param refId           统计的页面id，为空时使用新闻闪卡的页面类型。
     * @param durationUpdated 停留时长是否已经累计。
     */
    public void reportPageDuration(String refId, boolean durationUpdated) {
        // Unless the caller already added it, the time since the last resume is added to the
        // running duration.
        if (!durationUpdated) {
            StatisticUtil.setDuration(StatisticUtil.getDuration() + (System.currentTimeMillis() - StatisticUtil.getResumeTime()));
        }

        // Converts milliseconds to seconds. Example: 4500 ms gives 4.5, reported as sec=4.5.
        float duration = StatisticUtil.getDuration() / 100.0f / 10f;

        // Returns before the reset below, so a stay under 3 seconds leaves the running duration
        // and resume time unchanged.
        if (duration < 3f) { // 停留不足 3 秒不予统计。
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(refId)) {
            refId = StatisticUtil.StatisticPageType.newscard.toString();
        }
        // Builds a record such as type=ch$id=<page id>$sec=4.5 using "$" as the field separator.
        sb.append("type=").append("ch")
                .append("$id=").append(refId)
                .append("$sec=").append(duration);

        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, sb.toString());
        // After a report the resume time restarts and the duration is set back to zero.
        StatisticUtil.refreshResumeTime();
        StatisticUtil.setDuration(0L);
    }

    public final void reportPageShow() {
        String pageType = null;
        // The referring page type is taken only from the main tab activity while the fragment is
        // added; otherwise it stays null.
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof IfengTabMainActivity) {
                IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
                pageType = activity.getPageType();
            }
        }

        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.StatisticPageType.newscard.toString());
        bean.setRef(pageType);
        bean.setType(StatisticUtil.StatisticPageType.cardlist.toString());
        bean.setRnum(rnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();

        // rnum goes into a single page record and is then cleared, so a later show sends an empty
        // value unless setRnum sets a new one.
        this.rnum = "";
    }

    @Override
    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    /**
     * 进入点赞列表
     */
    public final void openLikeList() {
        if (getActivity() == null) {
            return;
        }
        // Logged-in users open the like list directly; everyone else first gets the login dialog.
        if (UserManager.getInstance().isLoggedIn()) {
            Extension bean = new Extension();
            bean.setType("card_like_list_detail");
            IntentRouter.startActivity(getActivity(), bean);
        } else {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef("");
            IntentRouter.startActivityForResult(getActivity(), extension, 1, null, 1000);
        }
    }

    /**
     * 上报回退事件(动作)
     */
    public final void reportRevoke() {

        // Reports the card at rewindPosition, which onSwipeComplete sets just before calling this
        // method.
        ItemData data = adapter.getItemData(rewindPosition);

        ChannelItemBean itemBean = BeanUtil.getChannelItemBean(data);

        if (itemBean == null || itemBean.getStyle() == null) {
            return;
        }

        // Same id choice as reportExposure: static id first, document id if it is empty.
        String docId = itemBean.getStaticId();
        if (TextUtils.isEmpty(docId)) {
            docId = itemBean.getDocumentId();
        }
        ActionStatistic.newActionStatistic()
                .addId(docId)
                .addType(StatisticUtil.StatisticRecordAction.revoke.toString())
                .start();
    }

}
