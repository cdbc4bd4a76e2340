/*
 * Shows a server-configured list page of content rows plus an optional comment section, inside a
 * PullRefreshRecyclerView backed by ModuleRecyclerAdapter. onViewCreated runs initViews and then
 * loadData, which takes root data from the arguments or has the ModuleLoader fetch it from a URL.
 * The loader answers through onRootLoaded, onRefreshSuccess/Fail, onLoadMoreSuccess/Fail and
 * onEmptyData, and these feed showData. showData sets the rows, configures pull-up and pull-down
 * from the server config, binds the bottom bar and appends comment rows. Comment actions go
 * through CommentActions and update the adapter rows, commentCount and the bottom bar, and each
 * load result is reported to ChannelListListener with pageIndex and pageTotal.
 */
package com.tortemex.news2.module_list.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.BottomController;
import unnamed.AdRequestManager;
import unnamed.BaseChannelPresenter;
import unnamed.ChannelListListener;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.CommentWriteParam;
import unnamed.DataRequest;
import unnamed.DeviceUtil2;
import unnamed.LoadCallback;
import unnamed.ListLoadCallback;
import unnamed.LoadableView;
import unnamed.LoadableViewImpl;
import unnamed.Logger;
import unnamed.ModuleDataUtil;
import unnamed.ModuleListCallback;
import unnamed.ModuleLoader;
import unnamed.ModuleLoaderImpl;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

/**
 * Acts as the single listener for view clicks, loader results, pull-to-refresh, comment row
 * events, the comment popup menu and ModuleDataUtil. The adapter is created only in onRootLoaded,
 * so many handlers return early until the first root has been shown.
 */
@NBSInstrumented
public class ModuleListFragment extends IfengListLoadableFragment implements View.OnClickListener, ModuleListCallback,
        ListLoadCallback, PullRefreshRecyclerView.OnRefreshListener,
        CommentItemCallback, CommentPopup.CommentActionListener, ModuleDataUtil.Listener {
    /**
     * True while the parent's app bar reports COLLAPSED; the recycler touch listener reads it on
     * finger release to decide whether to restore the header.
     */
    public AtomicBoolean collapsed = new AtomicBoolean(false);
    /**
     * Guards bindAppBarListener so the offset listener and touch listener are installed at most
     * once per fragment instance.
     */
    private boolean appBarListenerAdded;

    public String url;//该页面url，可能url为空，如引文传入channel，channel中的api作用于url
    /**
     * The statistic fields from here to simId are copied from the PageStatisticBean in loadData
     * and later passed into comment parameters, sharing, like and store statistics.
     */
    public String pageRef;
    public String refShowType;
    public String src;// 数据源
    public String refType;
    public String recomToken;
    public String simId;


    /**
     * 统计页面上报的参数
     */
    public String channelId;
    /**
     * Read from the arguments in loadData and sent as the article type in buildCommentParam.
     */
    public String linkType;

    /**
     * 下拉刷新相关参数
     */
    public int currentPage = 1;
    /**
     * Read only when getChannelListener first builds the pagination helper, so changing it later
     * does not affect the existing helper.
     */
    public int pageSize = 20;
    /**
     * Created lazily by getLoader with this fragment as its callback; use getLoader rather than
     * the field so the instance exists.
     */
    public ModuleLoader loader;
    public LoadableView emptyHelper;
    public PullRefreshRecyclerView recyclerView;
    public LoadingOrRetryView loadingView;
    public View rootView;
    public ChannelListListener pageHelper;
    public CommentPopup commentMenu;

    /**
     * Built once, on the first onRootLoaded; later roots and refreshes reuse it and replace its
     * rows through setData.
     */
    public ModuleRecyclerAdapter adapter;
    /**
     * Assigned only in onRootLoaded; a refresh passes a new root to onRefreshSuccess but does not
     * store it here, so article title, ids and comment URLs keep coming from the first root.
     */
    public CustomListRootBean rootBean;
    /**
     * pullUp and pullDown are reassigned by initPullConfig each time showData runs, and may become
     * null when the new data has no such config.
     */
    public ListConfigBean.ListConfigBaseBean.PullUpBean pullUp;
    public ListConfigBean.ListConfigBaseBean.PullDownBean pullDown;
    /**
     * Set by onRefreshStart and cleared by onRefreshEnd; onRefresh ignores pulls while it is true,
     * so only one refresh request is outstanding.
     */
    public AtomicBoolean refreshing = new AtomicBoolean();

    /**
     * 评论相关参数
     */
    public BottomController bottomController;
    public BottombarBean bottombar;
    /**
     * Held so openCommentWriter can refuse to open a second writer while this one is still added.
     */
    public NormalCommentWriteFragment writeFragment;
    /**
     * hasComments is false while the last comment list given to bindComments was empty. scrollToComment
     * relies on it to decide whether to open the writer.
     */
    public boolean lockComment, hasComments = true;
    /**
     * Set from the join count in bindComments, even when comments are closed, and pre-incremented
     * each time a new comment or reply is published so the bottom bar shows the new total.
     */
    public int commentCount;
    /**
     * Replies published in this session, keyed by the id of the root comment they answer;
     * showCommentDetail passes the list for a comment so the detail view can include them.
     */
    public HashMap<String, ArrayList<CommentNewItemBean>> newComments;
    /**
     * Set when the user changes comment sort; the first page of the re-sorted comments then
     * removes the existing comment rows before binding the new ones.
     */
    public boolean commentLoading;
    public Channel channel;
    /**
     * Set by showListEnd; onRefreshSuccess re-applies the list end when it is true, and a comment
     * sort change clears it.
     */
    public boolean commentsShown = false;
    /**
     * From the toComment argument; onRootLoaded scrolls to the comment section once and then
     * clears it so later roots do not scroll again.
     */
    public boolean toComment;
    public View offlineAlertView;
    /**
     * The last position passed to onLoadMore; comment rows are built with a flag that is true only
     * when it equals 1.
     */
    public int scrollPage;
    public final String TAG = ModuleListFragment.class.getSimpleName();
    /**
     * Feedback callback given to the adapter; only the del_click view leads to a row deletion, any
     * other view id is ignored.
     */
    public BaseChannelPresenter.FeedbackParams deleteListener = (viewId, position, data) -> {
        switch (viewId) {
            case R.id.del_click:
                deleteItem(data);
                break;
        }
    };

    /**
     * 频道列表删除操作，成功后从集合中移除Bean并刷新Item完成
     *
     * @param data 点击条目构造
     */
    public final void deleteItem(Object data) {
        if (adapter == null || data == null) return;
        List<ItemData> mBeanList = adapter.getData();
        if (mBeanList == null || mBeanList.isEmpty() || !(data instanceof ItemData)) return;

        // item1 is the channel bean inside the clicked data; data that does not carry a channel
        // bean cannot be deleted.
        ChannelItemBean item1 = BeanUtil.getChannelItem(data);
        if (item1 == null) return;

        int deletePositionIndex = -1;
        ItemData itemData = (ItemData) data;
        for (int i1 = 0; i1 < mBeanList.size(); i1++) {
            ItemData mBean1 = mBeanList.get(i1);
            ChannelItemBean item2 = BeanUtil.getChannelItem(mBean1);
            if (item2 == null) {
                continue;
            }

            // Ad rows are compared only by ad id, so a non-ad click never matches an ad row unless
            // both ad ids are equal.
            if (item2.isAd()) {
                if (TextUtils.equals(item2.getAdId(), item1.getAdId())) {
                    deletePositionIndex = i1;
                    break;
                }
            } else {

                if (TextUtils.equals(item2.getDocumentId(), item1.getDocumentId())) {
                    deletePositionIndex = i1;
                    break;
                }

                List<ChannelItemBean> deleteItemNewsList = null;
                // newsList takes priority; relation is searched only when newsList is empty, so a
                // bean in relation is not found while newsList has entries.
                if (!item2.getNewsList().isEmpty()) {
                    deleteItemNewsList = item2.getNewsList();
                } else if (!item2.getRelation().isEmpty()) {
                    deleteItemNewsList = item2.getRelation();
                }
                if (deleteItemNewsList != null) {
                    boolean deleteFlag = false;
                    Iterator<ChannelItemBean> itr = deleteItemNewsList.iterator();
                    while (itr.hasNext()) {
                        ChannelItemBean deleteItemBean = itr.next();
                        if (deleteItemBean != null && TextUtils.equals(deleteItemBean.getDocumentId(), item1.getDocumentId())) {
                            itr.remove();
                            deleteFlag = true;
                            break;
                        }
                    }

                    // A nested removal ends the search: an emptied list makes the whole row the
                    // deletion target, otherwise the index is reset to -1 so no row is removed and
                    // the full list is rebound to show the shorter nested list.
                    if (deleteFlag) {
                        if (deleteItemNewsList.isEmpty()) {
                            deletePositionIndex = i1;
                        } else {
                            deletePositionIndex = -1;
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }

                }
            }
        }


        // The module id and header flag come from the clicked data, not from the row found at
        // deletePositionIndex.
        if (deletePositionIndex != -1) {
            boolean isHeaderItem = itemData.isModuleHeader();
            long moduleId = itemData.getModuleId();
            // A module id of zero or less means the row is not part of a module and is removed
            // alone.
            if (moduleId <= 0) {
                adapter.removeItem(deletePositionIndex);
            } else {
                if (isHeaderItem) {
                    // For a header, rows are removed from the found index while they belong to the
                    // same module; i-- keeps the scan on the same index after each removal so the
                    // following row is checked next, and the first row of another module or a null
                    // row stops it.
                    for (int i = deletePositionIndex; i < mBeanList.size(); i++) {
                        ItemData itemDataNext = adapter.getItem(i);
                        if (itemDataNext != null && moduleId == itemDataNext.getModuleId()) {
                            adapter.removeItem(i);
                            i--;
                        } else {
                            break;
                        }
                    }
                } else {
                    deleteModuleItem(deletePositionIndex, mBeanList, moduleId);
                }
            }
            // The video controller is told which bean left the list so it can react if that row's
            // video is involved.
            if (this.videoController != null) {
                this.videoController.onItemRemoved(item1);
            }
        }
        onDocDeleted(item1.getDocumentId());
    }

    /**
     * 删除模块中的条目，必要时连同模块头部和尾部一起删除
     */
    public final void deleteModuleItem(int deletePositionIndex, @NonNull List<ItemData> mBeanList, long moduleId) {
        // True when no earlier content row of the same module precedes the row, that is, the row
        // is the first content row of its module.
        boolean isEndModuleItemAndHeaderItem;
        int deletePositionStart = deletePositionIndex;
        int itemCount = 1;
        ItemData itemDataPre = null;
        if (deletePositionIndex - 1 >= 0) {
            itemDataPre = mBeanList.get(deletePositionIndex - 1);
        }

        // No previous row, or a previous row from another module, means the row opens the module
        // with no header before it; start and count stay at the row itself.
        if (itemDataPre == null || moduleId != itemDataPre.getModuleId()) {
            isEndModuleItemAndHeaderItem = true;
        } else {
            // A header of the same module directly before the row is included, so start moves back
            // by one and one more row is counted.
            if (itemDataPre.isModuleHeader() && moduleId == itemDataPre.getModuleId()) {
                isEndModuleItemAndHeaderItem = true;
                deletePositionStart--;
                itemCount++;
            } else {
                isEndModuleItemAndHeaderItem = false;
            }
        }

        boolean isLastModuleItem = isEndModuleItemAndHeaderItem;
        // The forward scan is skipped when an earlier content row of the module remains, so only
        // the row is removed, or when the row is first in its module and is also the last row in
        // the list; isLastModuleItem then stays true and the row with any header is removed.
        if (isEndModuleItemAndHeaderItem && deletePositionIndex + 1 < mBeanList.size()) {
            boolean hasFooter = false;
            int i = deletePositionIndex + 1;
            for (; i < mBeanList.size(); i++) {
                ItemData itemDataNext = mBeanList.get(i);
                // A null row or a row from another module ends the scan without changing
                // isLastModuleItem.
                if (itemDataNext == null || moduleId != itemDataNext.getModuleId()) {
                    break;
                }
                // Footers of the module directly after the row are counted so they are removed
                // with it.
                if (itemDataNext.isModuleFooter() && moduleId == itemDataNext.getModuleId()) {
                    itemCount++;
                    hasFooter = true;
                } else {
                    // Another content row of the module follows, so the module survives;
                    // isLastModuleItem becomes hasFooter, which is false unless a footer came
                    // before this content row.
                    isLastModuleItem = hasFooter;
                    break;
                }
            }
            // Running off the end means every following row was a footer of this module, so
            // hasFooter is true here.
            if (i >= mBeanList.size()) {
                isLastModuleItem = hasFooter;
            }
        }

        // Either the whole span from the header or the row through its trailing footers is removed
        // in one call, or just the single row.
        if (isLastModuleItem) {
            adapter.removeItems(deletePositionStart, itemCount);
        } else {
            adapter.removeItem(deletePositionIndex);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindAppBarListener() {
        Fragment moduleFragment = getParentFragment();
        // The app bar hooks are installed only when the parent is a CollapsingToolbarFragment.
        // initPullConfig calls this again each time data is shown with a pull-down URL; only the
        // first call adds the offset listener.
        if (moduleFragment instanceof CollapsingToolbarFragment && !appBarListenerAdded) {
            appBarListenerAdded = true;
            ((CollapsingToolbarFragment) moduleFragment).addOffsetListener(new AppBarStateChangeListener() {

                @Override
                public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                    if (state == null)
                        return;
                    // A collapsed app bar disables pull-to-refresh so a downward drag scrolls the
                    // layout instead; any other state re-enables it and flags the coordinator's
                    // first move for the recycler.
                    switch (state) {
                        case COLLAPSED:
                            collapsed.set(true);
                            recyclerView.setPullRefreshEnable(false);
                            break;
                        default:
                            collapsed.set(false);
                            recyclerView.setmCoordinatorLayoutFirstMove(true);
                            recyclerView.setPullRefreshEnable(true);
                            break;
                    }
                }
            });
            // Returning false leaves normal touch handling to the RecyclerView; the listener only
            // restores the header on release or cancel while collapsed. setOnTouchListener
            // replaces any touch listener set earlier on the recycler.
            recyclerView.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                if ((action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL)
                        && collapsed.get())
                    recyclerView.restoreHeader();
                return false;
            });
        }

    }

    /**
     * Comment row callbacks open the writer with isHotMark false, while the bottom bar write
     * button passes true; the flag only selects which comment URL getCommentUrl returns.
     */
    @Override
    public void onWriteCommentClick() {
        openCommentWriter(false);
    }

    /**
     * 找出加载更多后，真实的数据
     *
     * @param bean         服务端返回的对象
     * @param startWithPos adapter加载头部Item的个数
     * @return List<ItemData>
     */
    public final List<ItemData> getChlistItems(CustomListDataBean bean, int startWithPos) {
        if (bean == null) {
            return null;
        }
        ModuleListBean chlist = bean.getChlist();
        if (chlist == null) {
            return null;
        }
        List<ItemData> news = BeanUtil.fromChlist(chlist, startWithPos);

        return news;
    }

    /**
     * 第一个非模块头部条目的位置
     *
     * @return 位置，没有时为-1
     */
    public final int findFirstItemPosition() {
        List<ItemData> dataBeen = adapter.getData();
        if (dataBeen == null) {
            return -1;
        }
        for (int i = 0; i < dataBeen.size(); i++) {
            ItemData itemBean = dataBeen.get(i);
            if (itemBean == null || itemBean.isModuleHeader()) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Converts the lists block into rows, or returns null when the bean is null or lists is null
     * or empty; showData tries this block before chlist.
     */
    public final List<ItemData> getListsItems(CustomListDataBean bean, int startPos) {
        if (bean == null) {
            return null;
        }
        List<ModuleListBean> lists = bean.getLists();
        if (lists == null || lists.isEmpty()) {
            return null;
        }
        List<ItemData> news = BeanUtil.fromLists(lists, startPos);

        return news;
    }


    public final ModuleLoader getLoader() {
        if (loader == null) {
            loader = new ModuleLoaderImpl(this);
        }
        return loader;
    }


    /**
     * Null until a reply has been published in this session, and null for a root comment that has
     * no cached replies.
     */
    public final ArrayList<CommentNewItemBean> getNewComments(String rootCommentId) {
        if (newComments == null) return null;
        return newComments.get(rootCommentId);
    }

    /**
     * Uses the comment's own document URL when it has one, otherwise the root comment URL from
     * rootBean, and attaches the replies cached for that comment before showing the detail
     * fragment with the tag "comment".
     */
    public final void showCommentDetail(CommentNewItemBean bean) {
        FragmentActivity activity = getActivity();
        if (adapter == null
                || bean == null
                || ViewUtils.isActivityInvalid(activity)) {
            return;
        }
        String docUrl = bean.getDoc_url();

        CommentParamBean commentParamBean = buildCommentParam(TextUtils.isEmpty(docUrl) ? ModuleDataUtil.getCommentUrl(rootBean, false) : docUrl);
        commentParamBean.setNewComments(getNewComments(bean.getComment_id()));
        CommentDetailFragment detailFragment = CommentDetailFragment.newInstance(null, commentParamBean, 1.0F, bean, "");
        detailFragment.show(activity.getSupportFragmentManager(), "comment");
    }

    /**
     * Builds the article context for comment screens: title, article id, page type and thumbnail
     * come from rootBean, the rest from this fragment's statistic fields, with channelId used as
     * channel, verify and statistic id. Used by the detail view, reply and new-comment writers and
     * the comment divider row.
     */
    public CommentParamBean buildCommentParam(String commentUrl) {
        ShareInfoBean shareInfo = ModuleDataUtil.getShareInfo(rootBean);
        return CommentParamBean.newCommentParamBean()
                .articleId(ModuleDataUtil.getArticleId(rootBean))
                .articleType(linkType)
                .articleUrl(url)
                .addShareUrl(shareInfo == null ? null : shareInfo.getWeburl())
                .title(ModuleDataUtil.getTitle(rootBean))
                .commentURL(commentUrl)
                .channelId(channelId)
                .commentVerify(channelId)
                .staID(channelId)
                .recomToken(recomToken)
                .simID(simId)
                .src(src)
                .addRefType(refType)
                .addPageType(ModuleDataUtil.getPageType(rootBean))
                .addPageRef(pageRef)
                .addRefShowType(refShowType)
                .addDocThumbnail(ModuleDataUtil.getThumbnail(rootBean))
                .build();
    }

    @Override
    public void onCommentLongClick(View anchor, CommentNewItemBean bean, boolean isMayLiked, boolean isRecomment) {
        if (bean != null) {
            commentMenu.showPopup(anchor, bean, true, isMayLiked);
        }
    }

    @Override
    public LoadableView getLoadableView() {
        if (emptyHelper == null) {
            emptyHelper = new LoadableViewImpl();
        }
        return emptyHelper;
    }

    public final void hideOfflineAlert() {
        if (offlineAlertView != null) {
            offlineAlertView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads page arguments in order and stops at the first way to get data. No arguments shows
     * retry. Root data embedded in the arguments is rendered directly through onRootLoaded with no
     * network load. Otherwise the URL argument is used, or the channel's API when that is empty;
     * if both are empty retry is shown, else the loader fetches the root.
     */
    public final void loadData() {

        Bundle arguments = getArguments();
        if (arguments == null) {
            showRetry();
            return;
        }
        toComment = getArguments().getBoolean("toComment");
        channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        // The second key is read with getSerializable inside try because the stored value may not
        // be a Channel; a failed cast is logged and channel stays null.
        if (null == channel) {
            try {
                channel = (Channel) arguments.getSerializable("extra.com.ifeng.news2.channelId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A default Channel keeps later code, such as the id back-fill in onRootLoaded, from
        // handling a null channel.
        if (null == channel) {
            channel = new Channel();
        }
        linkType = arguments.getString("extra.com.ifeng.news.link.type");
        url = arguments.getString("extra.com.ifeng.news2.url");
        PageStatisticBean statisticBean = (PageStatisticBean) arguments.getSerializable("action.com.ifeng.new2.page.statistic.bean");
        if (statisticBean != null) {
            pageRef = statisticBean.getRef();
            refShowType = statisticBean.getShowtype();
            src = statisticBean.getSrc();
            refType = statisticBean.getReftype();
            statisticBean.getRnum();
            recomToken = statisticBean.getRecomToken();
            simId = statisticBean.getSimid();
            statisticBean.getTag();
        }

        CustomListRootBean rootBean = (CustomListRootBean) arguments.getSerializable("module_list_root_data");
        if (rootBean != null) {
            onRootLoaded(rootBean);
            return;
        }
        if (TextUtils.isEmpty(url) && channel != null) {
            url = channel.getApi();
        }
        // Without a URL there is nothing to fetch, so the retry view is the only outcome.
        if (TextUtils.isEmpty(url)) {
            showRetry();
            Logger.e(TAG, "originUrl is null");
            return;
        }
        getLoader().loadRoot(UrlUtil.buildUrl(url));
    }

    /**
     * Needs a context and the recyclerView found by initViews. The pagination helper is enabled
     * and used as the page loader, and the same state value 3 that onRefreshStart, initPullConfig
     * and onCommentSortChanged set is applied here; showListEnd sets state 2.
     */
    public final void initRecyclerView() {
        Context context = getContext();
        if (context == null) return;
        ChannelListListener pageHelper = getChannelListener();
        pageHelper.setEnable(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(58);
        recyclerView.setListViewListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setState(3);
        recyclerView.setPageLoader(pageHelper);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Must run before loadData, since loading, retry and list setup all use loadingView,
     * recyclerView and commentMenu found here.
     */
    public final void initViews(@NonNull View rootView) {
        this.rootView = rootView;
        loadingView = rootView.findViewById(R.id.load_state_view);
        recyclerView = rootView.findViewById(R.id.page_recycler_view);
        commentMenu = new CommentPopup(rootView.getContext());
        commentMenu.setListener(this);
        initRecyclerView();
    }

    /**
     * Finds the row of the clicked "more" entry by comment id, checks the index against the
     * adapter size, and opens the detail view only when that row holds a comment bean.
     */
    @Override
    public void onMoreCommentClick(MoreCommentItemBean bean) {
        if (ClickGuard.isFastClick() || adapter == null) return;
        int index = CommentActions.findCommentIndex(bean.getCommentId(), adapter.getData());
        if (index != -1 && index < adapter.getItemCount()) {
            CommentNewItemBean commentNewItemBean = BeanUtil.getCommentItem(adapter.getItem(index));
            if (null == commentNewItemBean) {
                return;
            }
            showCommentDetail(commentNewItemBean);
        }
    }

    @Override
    public void onOffline() {
        showOfflineAlert();
    }

    @Override
    public void onReplyClick(View anchor, CommentNewItemBean mayLikeBean, boolean isRecomment) {
        if (ClickGuard.isFastClick()) return;
        replyComment(isRecomment, mayLikeBean);
    }

    /**
     * Marks that the list end was reached and sets recycler state 2. The state view is hidden only
     * when isAnimation is true, and every call in this class passes false.
     */
    public final void showListEnd(boolean isAnimation) {
        commentsShown = true;
        recyclerView.setState(2);
        if (isAnimation) recyclerView.hideStateView();
    }

    /**
     * Forwards refreshed data to the parent header when the parent is a CollapsingToolbarFragment;
     * with any other parent the data is not shown in a header.
     */
    public void bindHeaderData(CustomListDataBean data) {
        if (getParentFragment() != null && getParentFragment() instanceof CollapsingToolbarFragment) {
            ((CollapsingToolbarFragment) getParentFragment()).bindData(data);
        }
    }

    /**
     * Clearing refreshing here is what lets the next pull start a new refresh.
     */
    public final void onRefreshEnd() {
        Logger.d(TAG, "onRefresh end");
        refreshing.set(false);
        recyclerView.collapseHeader();
        finishLoading();
    }

    @Override
    public void onRefreshFail() {
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
        loadingView.setOnRetryListener(v -> {
            showLoading();
            onRefresh();
        });
        Logger.d(TAG, "onRefreshFail");
        onRefreshEnd();
        showRetry();
        // Failure paths report RESULT_FAIL with pageIndex unchanged. Success paths report
        // RESULT_SUCCESS after incrementing pageIndex.
        getChannelListener().onLoadResult(ChannelListListener.RESULT_FAIL, pageIndex, pageTotal, null);
    }

    @Override
    public void onRefreshSuccess(@NonNull CustomListRootBean rootBean, @NonNull ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean) {
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
        CustomListDataBean data = rootBean.getServerData();
        if (data == null) {
            onRefreshFail();
            return;
        }
        getChannelListener().onLoadResult(ChannelListListener.RESULT_SUCCESS, ++pageIndex, pageTotal, rootBean);

        if (commentsShown) {
            showListEnd(false);
        }
        Logger.d(TAG, "onRefreshSuccess");
        showContent();
        finishLoading();
        showData(data);

        onRefreshEnd();

        bindHeaderData(data);
    }

    /**
     * Shares using the page URL, the statistic fields and the article data in rootBean.
     */
    public void shareArticle() {
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
        ModuleDataUtil.share(getContext(), url, channelId, ModuleDataUtil.getPageType(rootBean), pageRef, recomToken,
               simId, rootBean);
    }

    /**
     * 获取分页帮助类
     *
     * @return ChannelListListener
     */
    @Override
    public ChannelListListener getChannelListener() {
        if (pageHelper == null) {
            pageHelper = new ChannelListListener<>(this, pageSize);
        }
        return pageHelper;
    }

    /**
     * Puts the recycler into state 3 and marks a refresh in flight so further pulls are ignored
     * until onRefreshEnd.
     */
    public final void onRefreshStart() {
        Logger.d(TAG, "onRefresh start");
        recyclerView.setState(3);
        refreshing.set(true);
    }


    /**
     * 列表首个条目视频自动播放
     */
    public final void autoPlayVideo() {
        List<ItemData> data = adapter.getData();
        BaseVideoPlayHelper helper = adapter.getVideoPlayHelper();
        if (ViewUtils.isFragmentInvalid(this) || data == null || helper == null) {
            return;
        }
        if (!NetworkUtil.isWifi()) {
            return;
        }
        int videoItemPosition = findFirstItemPosition();
        if (videoItemPosition < 0 || videoItemPosition >= data.size()) {
            return;
        }

        ChannelItemBean channelItemBean = BeanUtil.getChannelItem(data.get(videoItemPosition));
        if (channelItemBean == null) {
            return;
        }
        int firstItemDataHigh = videoItemPosition + recyclerView.getHeaderViewsCount();
        if (firstItemDataHigh >= recyclerView.getChildCount()) {
            return;
        }
        View childView = recyclerView.getChildAt(firstItemDataHigh);
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
        if (viewHolder instanceof BaseChannelVideoViewHolder) {
            helper.playHolderVideo((BaseChannelVideoViewHolder) viewHolder, VideoTypeUtil.getVideoType(channelItemBean));
        }
    }

    /**
     * Finds the comment divider row and updates its hasComment flag from whether any comment rows
     * now exist, so the divider reflects a newly inserted comment.
     */
    public final void updateDividingLine() {
        if (adapter == null) return;
        List<ItemData> dataList = adapter.getData();
        int lastCommentIndex = CommentActions.findDividingLine(dataList);
        adapter.updateItem(lastCommentIndex, mBean -> {
            DocDividingLineBean item = BeanUtil.getDividingLine(mBean);
            if (item == null) {
                return;
            }
            item.setHasComment(CommentActions.hasComment(dataList));
        });
    }

    /**
     * reset runs before the null bottombar check, so data without a bottom bar still clears what
     * an earlier bind left; only then are click handling and the new bar bound.
     */
    public final void initBottomBar(BottombarBean bottombar) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ModuleListActivity) {
            bottomController = ((ModuleListActivity) activity).getContentLayout();
        }
        if (bottomController == null) return;
        bottomController.reset();
        if (bottombar == null) return;
        bottomController.setClickListener(this);
        bottomController.bind(bottombar, rootBean);
    }

    /**
     * 配置评论数据
     */
    public final void bindComments(CommentsBean commentsBean) {
        if (commentsBean == null || bottombar == null) return;
        List<String> tools = bottombar.getTools();
        if (tools == null || !tools.contains("comment")) return;


        commentCount = commentsBean.getJoin_count();
        if (commentsBean.isCloseComment()) {
            if (bottomController != null) {
                bottomController.closeComment();
            }
            return;
        }
        // lockComment is set before addCommentDivider runs below, so the divider created in this
        // call carries the current lock state.
        lockComment = commentsBean.isLockComment();
        if (lockComment) {
            if (bottomController != null) {
                bottomController.setItemState(8, null);
            }
        }
        ArrayList<CommentNewItemBean> comments = commentsBean.getComments();
        if (comments == null || comments.isEmpty()) {
            hasComments = false;
            if (bottomController != null) {
                bottomController.setItemState(0, ModuleDataUtil.getCommentHint(bottombar));
            }
        } else {
            hasComments = true;
            // A zero count keeps whatever text the bar had rather than showing 0.
            if (commentCount > 0 && bottomController != null) {
                bottomController.setItemState(0, DeviceUtil2.formatCount(commentCount));
            }
        }
        if (!hasComments) {
            showListEnd(false);
            if (lockComment) return;
        }

        // The divider is inserted at the current row count, that is at the end, with isHot true
        // only when comments exist.
        if (!CommentImageLoader.hasDividingLine(adapter)) {
            addCommentDivider(hasComments, adapter.getItemCount());
        }
        List<ItemData> comments1 = CommentActions.buildComments(commentsBean, channelId, ModuleDataUtil.getPageType(rootBean), scrollPage == 1);
        adapter.addData(comments1);
    }

    @Override
    public void copyClick(View view) {
        CommentNewItemBean comment = commentMenu.getComment();
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        CommentImageLoader.copyComment(getContext(), comment);
    }

    @Override
    public void onLoadMoreFail(boolean isUpPull) {
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
        if (isUpPull) {
            showListEnd(false);
        } else {
            getChannelListener().onLoadResult(ChannelListListener.RESULT_FAIL, pageIndex, pageTotal, null);
        }
        Logger.d(TAG, "onLoadMoreFail");
    }

    /**
     * The pull-up block name selects how the response becomes rows: "chlist" and "lists" are
     * appended with the current row count as start, "comments" goes to appendComments. An unknown
     * block or an empty result returns false, which onLoadMoreSuccess treats as a failure.
     */
    public final boolean appendLoadMoreData(@NonNull CustomListDataBean data, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUp) {
        int startPos = adapter.getItemCount();
        String block = pullUp.getBlock();
        if (TextUtils.equals(block, "chlist")) {
            List<ItemData> items = getChlistItems(data, startPos);
            if (items != null && !items.isEmpty()) {
                adapter.addData(items);
                return true;
            }
        } else if (TextUtils.equals(block, "lists")) {
            List<ItemData> items = getListsItems(data, startPos);
            if (items != null && !items.isEmpty()) {
                adapter.addData(items);
                return true;
            }
        } else if (TextUtils.equals(block, "comments")) {
            return appendComments(data);
        }
        return false;
    }

    @Override
    public void deleteClick(View view) {
        if (ClickGuard.isFastClick()) return;
        if (adapter == null) return;
        CommentNewItemBean comment = commentMenu.getComment();
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        CommentActions.deleteComment(getActivity(), comment, adapter);
    }

    @Override
    public void onRootLoaded(@NonNull CustomListRootBean rootBean) {
        this.rootBean = rootBean;

        currentPage = ModuleDataUtil.getCurrentPage(rootBean.getServerData());
        CustomListDataBean data = rootBean.getServerData();
        if (data == null) {
            onEmptyData();
            return;
        }
        showContent();
        getChannelListener().onLoadResult(ChannelListListener.RESULT_SUCCESS, ++pageIndex, pageTotal, rootBean);

        ListConfigBean config = data.getConfig();
        if (config != null) {
            channelId = config.getStaticId();
            // Only a channel without an id is updated, so an id passed in the arguments is kept.
            if (channel != null && TextUtils.isEmpty(channel.getId())) {
                channel.setId(channelId);
            }
        }

        IfengNewsApp.requireInstance()
                .getReportManager()
                .setCurrentChannel(channelId);

        AdRequestManager.getInstance().setChannelId(channelId);

        // Because the adapter is built only once, it keeps the channelId from the first root even
        // if a later root has a different static id.
        if (adapter == null) {
            adapter = new ModuleRecyclerAdapter(getLifecycle());
            adapter.init(getContext(), channelId, true, null);
            setVideoPlayHelper(adapter.getVideoPlayHelper());
            adapter.setData(new ArrayList<>());
            adapter.setInNewsTab(getParentFragment() instanceof IfengNewsFragment);
            adapter.setFeedbackListener(deleteListener);
            adapter.setCommentCallback(this);
            recyclerView.setAdapter(adapter);
        }
        getLoader().setData(data);

        // showData runs after loader.setData so the loader already holds the data it will page
        // from when pull config is applied.
        showData(data);

        if (toComment) {
            scrollToComment();
            toComment = false;
        }
    }

    /**
     * 展示列表数据，并配置上拉/下拉、底部栏和评论
     *
     * @param rootCustomItem root
     */
    public final void showData(CustomListDataBean rootCustomItem) {
        if (adapter == null || rootCustomItem == null) return;
        List<ItemData> items = getListsItems(rootCustomItem, 0);
        if (items != null && !items.isEmpty()) {
            adapter.setData(items);
        } else {
            List<ItemData> item = getChlistItems(rootCustomItem, 0);
            if (item != null && !item.isEmpty()) {
                adapter.setData(item);
            }
        }


        initPullConfig(rootCustomItem);
        bottombar = ModuleDataUtil.getBottombar(rootCustomItem.getConfig());
        initBottomBar(bottombar);
        bindComments(rootCustomItem.getComments());
        if (ModuleDataUtil.isAutoPlay(rootCustomItem))
            recyclerView.postDelayed(this::autoPlayVideo, 500);

    }

    /**
     * Checks the adapter, the target comment, the activity, network and rootBean, showing a toast
     * for network or missing root. On publish the reply is inserted into the row list; an
     * out-of-range position stops before caching, counting or rebinding. Otherwise the reply is
     * cached under its root comment, the counter is pre-incremented on the bar and the changed row
     * is rebound.
     */
    public final void replyComment(boolean isRecomment, CommentNewItemBean toCommentBean) {
        FragmentActivity activity = getActivity();
        if (adapter == null
                || toCommentBean == null
                || ViewUtils.isActivityInvalid(activity)) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(activity).showNetworkErrorToast();
            return;
        }
        if (rootBean == null) {
            ToastHelper.showResourceIn(activity, R.string.toast_no_funcition);
            return;
        }
        String docUrl = toCommentBean.getDoc_url();
        // A comment with its own document URL is answered on that document, otherwise on the
        // page's root comment URL.
        String articleUrl = TextUtils.isEmpty(docUrl) ? ModuleDataUtil.getCommentUrl(rootBean, false) : docUrl;
        CommentWriteParam param = new CommentWriteParam(channelId, buildCommentParam(articleUrl));
        param.setReplyComment(toCommentBean);
        CommentActions.showCommentWriter(param, activity.getSupportFragmentManager(), new NormalCommentWriteFragment.CommentListener() {
            @Override
            public void onCommentPublished(CommentNewItemBean bean) {
                if (adapter == null) return;
                if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
                Logger.d(TAG, "replyComment onNewCommentSendSuccess");
                onCommentSent();
                List<ItemData> items = adapter.getData();
                int positionStart = CommentActions.insertReply(toCommentBean, bean, isRecomment, items);
                if (positionStart < 0 || positionStart >= items.size())
                    return;
                if (newComments == null) {
                    newComments = new HashMap<>();
                }
                CommentActions.cacheReply(newComments, toCommentBean, bean);
                if (bottomController != null) {
                    bottomController.setItemState(0, DeviceUtil2.formatCount(++commentCount));
                }
                adapter.notifyItemChanged(positionStart);
            }

            @Override
            public void onWriteCancel() {
            }

            @Override
            public void onCommentSendFail(int code, String message) {
            }
        });
    }

    @Override
    public void onLoadMoreSuccess(@NonNull CustomListRootBean rootBean, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, boolean isUpPull) {
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
        CustomListDataBean data = rootBean.getServerData();
        if (data == null) {
            onLoadMoreFail(false);
            return;
        }
        if (!appendLoadMoreData(data, pullUp)) {
            onLoadMoreFail(false);
            return;
        }
        getChannelListener().onLoadResult(ChannelListListener.RESULT_SUCCESS, ++pageIndex, pageTotal, data);
        if (isUpPull) {
            showListEnd(false);
        }
        Logger.d(TAG, "onLoadMoreSuccess");
    }

    /**
     * Reports the comment with the article title and id taken from rootBean.
     */
    public final void reportComment(CommentNewItemBean comment) {
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        CommentActions.reportComment(getActivity(), comment, ModuleDataUtil.getTitle(rootBean), ModuleDataUtil.getArticleId(rootBean));
    }

    /**
     * Pull-down is enabled only when its URL is non-empty, and then the app bar hooks are bound.
     * Pull-up without a block shows the list end. For the "chlist" and "lists" blocks, a current
     * page of 1 also shows the list end while any other value sets state 3 so more can load; the
     * "comments" block always sets state 3.
     */
    public final void initPullConfig(CustomListDataBean bean) {
        pullDown = ModuleDataUtil.getPullDown(bean);
        if (pullDown != null && !TextUtils.isEmpty(pullDown.getUrl())) {
            recyclerView.setPullRefreshEnable(true);
            bindAppBarListener();
        } else {
            recyclerView.setPullRefreshEnable(false);
        }

        pullUp = ModuleDataUtil.getPullUp(bean);
        if (pullUp == null || TextUtils.isEmpty(pullUp.getBlock())) {
            showListEnd(false);
            return;
        }
        if ((TextUtils.equals(pullUp.getBlock(), "chlist")
                || TextUtils.equals(pullUp.getBlock(), "lists"))
                && ModuleDataUtil.getCurrentPage(bean) == 1) {
            showListEnd(false);
        } else {
            recyclerView.setState(3);
        }
    }

    /**
     * Does nothing when there is no comment section. The negative offset of one bold divider
     * height places the section slightly above the top edge; when the last comment response was
     * empty the writer also opens so the user can post the first comment.
     */
    public void scrollToComment() {
        Context context = getContext();
        if (adapter == null || context == null) return;
        int index = CommentActions.findCommentModule(adapter.getData());
        if (index >= 0) {
            scrollToPositionWithOffset(index, -(int) context.getResources().getDimension(R.dimen.divider_line_height_bold));
            if (!hasComments) {
                openCommentWriter(false);
            }
        }
    }

    /**
     * The target position includes the recycler's header views. When it falls past the last item,
     * the list goes to 0 instead and the parent app bar is left as it is; for example position 10
     * with 1 header and 8 items gives 11 > 7, so 0. In range, a CollapsingToolbarFragment parent
     * is collapsed first.
     */
    public final void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView == null || ViewUtils.isFragmentInvalid(this)) return;
        int finalPosition = position + recyclerView.getHeaderViewsCount();
        if (finalPosition > recyclerView.getItemCount() - 1)
            finalPosition = 0;
        else {
            Fragment moduleFragment = getParentFragment();
            if (moduleFragment instanceof CollapsingToolbarFragment) {
                ((CollapsingToolbarFragment) moduleFragment).setExpanded(false);
            }
        }
        // GridLayoutManager extends LinearLayoutManager, so the first branch also handles grids.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(finalPosition, offset);
        else if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(finalPosition, offset);
    }

    public void scrollToTop() {
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    @Override
    public void onEmptyData() {
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
        loadingView.setOnRetryListener(v -> {
            showLoading();
            loadData();
        });
        showRetry();
        getChannelListener().onLoadResult(ChannelListListener.RESULT_FAIL, pageIndex, pageTotal, null);
    }

    /**
     * The offline alert is hidden whenever the loading, content or retry state is shown, so it
     * only stays visible until one of them replaces it.
     */
    public final void showLoading() {
        loadingView.showLoadingState();
        hideOfflineAlert();
    }

    @Override
    public void onSupportClick(View view, boolean isDown) {
        if (ClickGuard.isFastClick()) return;
        commentMenu.showSupportPrompt(view);
    }

    public final void showContent() {
        loadingView.hideAllStates();
        hideOfflineAlert();
    }

    /**
     * The stub is inflated on the first call and the same view is made visible on later calls; its
     * back image sends clicks to this fragment's onClick.
     */
    public final void showOfflineAlert() {
        loadingView.hideAllStates();
        if (offlineAlertView == null) {
            offlineAlertView = ViewUtils.inflateViewStub(rootView, R.id.vs_offline_alert_view, R.id.offline_alert_view);
        } else {
            offlineAlertView.setVisibility(View.VISIBLE);
        }

        if (offlineAlertView != null) {
            offlineAlertView.findViewById(R.id.offline_image_back).setOnClickListener(this);
        }
    }

    public final void showRetry() {
        loadingView.refreshView();
        hideOfflineAlert();
    }

    public void onBackPressed() {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.bottom_share:
                shareArticle();
                break;
            case R.id.bottom_like:
                ModuleDataUtil.like((IfengLikeView) v, rootBean, recomToken, simId, null);
                break;
            // The bottom bar write button passes isHotMark true, while comment row actions pass
            // false.
            case R.id.bottom_writer_comment:
                openCommentWriter(true);
                break;
            case R.id.comment_num:
            case R.id.comment_num_wraper:
                scrollToComment();
                break;
            case R.id.bottom_collection:
                ModuleDataUtil.collect(getContext(), (LottieAnimationView) v, url, rootBean, this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtil.isLargeScreen()) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_module_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
        if (adapter != null) adapter.release();
        getLoader().destroy();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh() {
        if (refreshing.get() || ViewUtils.isFragmentInvalid(this)) return;
        onRefreshStart();
        getLoader().refresh(pullDown, currentPage);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (adapter != null) adapter.notifyDataSetChanged();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    /**
     * Tells a ModuleListActivity host that a comment was sent; other hosts are not notified.
     */
    public final void onCommentSent() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ModuleListActivity) {
            ((ModuleListActivity) activity).openChannelItemRender();
        }
    }

    @Override
    public boolean onLoadMore(int pos, int state) {
        scrollPage = pos;
        if (pos <= 1) {
            return false;
        }
        if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) {
            return false;
        }
        getLoader().loadMore(pullUp, currentPage);
        return false;
    }

    /**
     * Calls with no vertical movement are ignored; otherwise the video controller gets the list's
     * measured height on each vertical scroll.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy == 0) {
                return;
            }
            if (videoController == null) return;
            videoController.onListScrolled(recyclerView.getMeasuredHeight());
        }
    };
    /**
     * Handles a new top-level comment: when no comment section exists a divider is appended and
     * its index becomes the section start. findInsertPosition chooses where the comment goes; -1
     * inserts nothing. An inserted comment is marked as the user's own, the counter is
     * pre-incremented on the bar and the divider's hasComment flag refreshed. The list then
     * scrolls to the comment section whether or not a row was inserted.
     */
    private NormalCommentWriteFragment.CommentListener commentListener = new NormalCommentWriteFragment.CommentListener() {
        @Override
        public void onCommentPublished(CommentNewItemBean bean) {
            if (adapter == null) return;
            if (ViewUtils.isFragmentInvalid(ModuleListFragment.this)) return;
            Logger.d(TAG, "writeNewComment onNewCommentSendSuccess");
            onCommentSent();
            List<ItemData> datas = adapter.getData();
            int commentModulePos = CommentActions.findCommentModule(datas);
            if (commentModulePos < 0) {
                addCommentDivider(false, datas.size());
                commentModulePos = datas.size() - 1;
            }
            int position = CommentActions.findInsertPosition(bean, commentModulePos, datas);
            if (position != -1) {
                bean.setUserWriteComment(true);
                ItemData mainData = new ItemData(bean);
                adapter.insertItem(mainData, position);
                if (bottomController != null) {
                    bottomController.setItemState(0, DeviceUtil2.formatCount(++commentCount));
                }
                updateDividingLine();
            }

            scrollToComment();
        }

        @Override
        public void onWriteCancel() {
        }

        @Override
        public void onCommentSendFail(int code, String message) {
        }
    };

    /**
     * Builds the extra comment rows from a load-more response and returns false when there are
     * none, which counts as a load failure. When the list is empty or already has a comment
     * section the rows are appended directly; otherwise a divider with isHot true is appended
     * first so the comments start under it.
     */
    public final boolean appendComments(@NonNull CustomListDataBean data) {
        List<ItemData> comments = CommentActions.buildMoreComments(data.getComments(), channelId, ModuleDataUtil.getPageType(rootBean), "", scrollPage == 1);
        if (comments.isEmpty()) {
            return false;
        }
        List<ItemData> datas = adapter.getData();
        if (datas == null
                || datas.isEmpty()
                || CommentActions.findCommentModule(datas) >= 0) {
            adapter.addData(comments);
            return true;
        }
        addCommentDivider(true, datas.size());
        adapter.addData(comments);
        return true;
    }

    /**
     * Checks the adapter, activity, network and rootBean before opening, showing a toast for
     * network or missing root, and returns if a writer fragment is still added, so repeated taps
     * do not stack writers. isHotMark selects which comment URL of the root is used.
     */
    public void openCommentWriter(boolean isHotMark) {
        FragmentActivity activity = getActivity();
        if (adapter == null || ViewUtils.isActivityInvalid(activity)) return;
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(activity).showNetworkErrorToast();
            return;
        }
        if (rootBean == null) {
            ToastHelper.showResourceIn(activity, R.string.toast_no_funcition);
            return;
        }
        if (writeFragment != null && writeFragment.isAdded()) return;
        String articleUrl = ModuleDataUtil.getCommentUrl(rootBean, isHotMark);
        CommentWriteParam param = new CommentWriteParam(channelId, buildCommentParam(articleUrl));
        writeFragment = CommentActions.showCommentWriter(param, activity.getSupportFragmentManager(), commentListener);
    }

    @Override
    public void reportClick(View view) {
        reportComment(commentMenu.getComment());
    }

    @Override
    public void sendStoreStatistic() {
        ActionStatistic.Builder builder = new ActionStatistic.Builder();
        builder
                .addType(StatisticUtil.StatisticRecordAction.store)
                .addId(channelId)
                .addCh(ModuleDataUtil.getArticleId(rootBean))
                .addPty(ModuleDataUtil.getPageType(rootBean))
                .addSrc(src)
                .addRecomToken(recomToken)
                .addSimId(simId)
                .builder()
                .runStatistics();
    }

    @Override
    public void onCommentDelete(CommentNewItemBean delComment) {
        if (ClickGuard.isFastClick() || adapter == null) return;
        CommentActions.deleteComment(getActivity(), delComment, adapter);
    }

    @Override
    public void shareClick(View view) {
        // The popup's current comment is captured before dismissing, then shared with the page's
        // share info and channel.
        CommentNewItemBean comment = commentMenu.getComment();
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        CommentActions.shareComment(getContext(), comment, ModuleDataUtil.getShareInfo(rootBean), channel);
    }

    @Override
    public void onCommentReport(CommentNewItemBean deepBean, boolean isMayLike) {
        reportComment(deepBean);
    }

    @Override
    public void onCommentSortChanged(boolean isDefaultSort, View loadingView) {
        commentLoading = true;
        if (pullUp == null) return;
        pullUp.setIsSortByTime(isDefaultSort);
        resetLoadState();
        if (commentsShown) commentsShown = false;
        ((ModuleLoaderImpl) loader).resetComments();
        recyclerView.setState(3);
        String urlHead = pullUp.getCommentsDocId();
        String string = isDefaultSort ? CommentImageLoader.getTimeSortUrl(urlHead, 1) : CommentImageLoader.getHotSortUrl(urlHead, 1);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DataRequest request = new DataRequest(string,
                        new LoadCallback<CommentsBean>() {
                            @Override
                            public void loadComplete(DataRequest<?, ?, CommentsBean> request) {
                                ViewUtils.setVisibility(loadingView, View.GONE);
                                // A null result or a hidden fragment discards the response after
                                // the loading view is hidden.
                                if (request.getResult() == null || isHidden()) return;
                                if (TextUtils.isEmpty(request.getUrl().toString())) return;
                                // Only a page-1 response after a sort change removes the old
                                // comment rows, so the new first page replaces them instead of
                                // being appended.
                                if (CommentImageLoader.getPageIndex(request.getUrl().toString()) == 1) {
                                    if (commentLoading)
                                        CommentImageLoader.removeComments(commentLoading, adapter);
                                }
                                // bindComments may append a divider and the new rows; the result
                                // is then reported with pageIndex pre-incremented so later pages
                                // continue from here.
                                bindComments(request.getResult());
                                getChannelListener().onLoadResult(ChannelListListener.RESULT_SUCCESS, ++pageIndex, pageTotal, request.getResult());
                            }

                            @Override
                            public void postExecut(DataRequest<?, ?, CommentsBean> request) {

                            }

                            @Override
                            public void loadFail(DataRequest<?, ?, CommentsBean> request) {
                                ViewUtils.setVisibility(loadingView, View.GONE);
                            }
                        }, CommentsBean.class,
                        new BeanParsers.CommentsParser(),
                        DataRequest.LOAD_NETWORK_FIRST);
                IfengNewsApp.getNetworkClient().addRequest(request);
            }
        });
    }

    /**
     * Creates a divider row that carries comment parameters built from the root comment URL, the
     * current lockComment value and a visible top line, and inserts it at positionStart; callers
     * pass the current row count, so it lands at the end of the list.
     */
    public final void addCommentDivider(boolean isHot, int positionStart) {
        DocDividingLineBean splitBean = CommentImageLoader.createDividingLine(13, isHot, false);
        CommentParamBean articleInfoBean = buildCommentParam(ModuleDataUtil.getCommentUrl(rootBean, false));
        splitBean.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(articleInfoBean, false));
        splitBean.setLockComment(lockComment);
        splitBean.setShowTopLine(true);
        ItemData mainData = new ItemData(splitBean);
        adapter.insertItem(mainData, positionStart);
    }
}
