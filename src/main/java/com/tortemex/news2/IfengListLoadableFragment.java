package com.tortemex.news2;

import android.content.Context;

import com.jaltavia.loader.ListLoadableFragment;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelRecyclerList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ChannelListListener;
import unnamed.ChannelPromptHelper;
import unnamed.ChannelVideoController;
import unnamed.NetworkUtil;
import unnamed.PageDataCallback;
import unnamed.RefreshObserver;

/**
 * The app's paged list fragment: besides the paging of ListLoadableFragment it keeps the channel
 * list, its adapter and video helper, the load and refresh state the channel pages share, and the
 * listeners told when the page becomes visible or hidden.
 */
public abstract class IfengListLoadableFragment<T> extends ListLoadableFragment<T> {

    /** Told when the page becomes visible to the user and when it stops being so. */
    public interface VisibilityListener {
        void onShown();

        void onHidden();
    }

    public final List<VisibilityListener> visibilityListeners = new ArrayList<>();

    /** Told when the user starts dragging the page's list; a host sets it. */
    public interface ScrollCallback {
        void onScrollStart();
    }

    public ScrollCallback scrollCallback;

    public ChannelRecyclerList channelList;
    public ChannelRecyclerAdapter listAdapter;
    public Channel channel;
    public ChannelVideoController videoController;
    public RefreshObserver refreshObserver;
    /** Told about pulls too, for the animation of the page's title; a host sets it. */
    public RefreshObserver titleAnimHelper;
    public final ChannelPromptHelper promptHelper = new ChannelPromptHelper(this);

    public int pageIndex;
    public int pageNo;
    public int pageTotal;
    public int totalPage;
    public int totalPages;
    public int maxPage = Integer.MAX_VALUE;
    public int pagingParam = DEFAULT_PAGE_SIZE;
    public int loadCount = DEFAULT_PAGE_SIZE;
    public int loadState;
    public int refreshState;
    public long refreshTime;
    public String currentAction = "default";
    public Object requestTag = this;
    public boolean firstLoad = true;
    public boolean forceRequest;
    public boolean isRetry;
    public boolean isSilentRefresh;
    public boolean useCacheFirst;
    public boolean reloading;
    public boolean refresh;
    public boolean requestFlag;
    /** Whether the server has more pages; a list page sets it from each answer. */
    public boolean hasMore = true;
    /** How deep the list is scrolled, in pages of five rows (1: the first five); the pages report it. */
    public int scrollPage;
    public int pageNum;

    /**
     * The expiry of a channel's cached list: the configured one on Wi-Fi, twice as long on mobile
     * data so that fewer requests go out there.
     */
    public static long getCacheExpireTime(Context context, long configured) {
        return NetworkUtil.isWifi() ? configured : configured * 2;
    }

    public static long adjustExpireTime(Context context, long configured) {
        return getCacheExpireTime(context, configured);
    }

    // ---- page loader under the names the pages use

    public ChannelListListener<T> getChannelListListener() {
        return getPageLoader();
    }

    public ChannelListListener<T> getListListener() {
        return getChannelListListener();
    }

    /** The answers go back to the loader the page hands out as its list listener (a page may keep its own). */
    @Override
    public ChannelListListener<T> resultLoader() {
        return this instanceof PageDataCallback ? super.resultLoader() : getListListener();
    }

    public ChannelListListener<T> getPageListener() {
        return getPageLoader();
    }

    public ChannelListListener<T> getPageLoadListener() {
        return getPageLoader();
    }

    public ChannelListListener<T> getPager() {
        return getPageLoader();
    }

    public ChannelListListener<T> getPageManager() {
        return getPageLoader();
    }

    public ChannelListListener<T> createListListener() {
        pageLoader = null;
        return getPageLoader();
    }

    public ChannelListListener<T> createPageLoader() {
        return createListListener();
    }

    public void initLoader() {
        getPageLoader();
    }

    public void setupLoader() {
        getPageLoader();
    }

    /**
     * The page loader asks for a page. The pages name the request onLoadMore, loadNextPage, loadPageData or
     * startLoad; each answers whether it asked the server for the page.
     */
    @Override
    public boolean loadPage(int page, int pageSize) {
        super.loadPage(page, pageSize);
        return onLoadMore(page, pageSize);
    }

    public boolean onLoadMore(int page, int pageSize) {
        return loadNextPage(page, pageSize);
    }

    public boolean loadNextPage(int page, int pageSize) {
        return startLoad(page, pageSize);
    }

    public boolean startLoad(int page, int pageSize) {
        return loadPageData(page, pageSize);
    }

    /** The message pages' name for the request of a page. */
    public boolean loadPageData(int page, int pageSize) {
        return loadData(page, pageSize);
    }

    /** The square pages' name for the request of a page. */
    public boolean loadData(int page, int pageSize) {
        return true;
    }

    // ---- list, adapter and video

    public void attachList(ChannelRecyclerList list) {
        this.channelList = list;
    }

    public void bindList(ChannelRecyclerList list, Channel channel) {
        this.channelList = list;
        this.channel = channel;
    }

    public void bindChannelList(ChannelRecyclerList list, Channel channel) {
        bindList(list, channel);
    }

    public void setListAdapter(ChannelRecyclerAdapter adapter) {
        this.listAdapter = adapter;
    }

    public void bindAdapter(ChannelRecyclerAdapter adapter) {
        setListAdapter(adapter);
    }

    /** Builds the page's views; pages that build them outside onCreateView do it here. */
    public void initViews() {
    }

    public void setVideoPlayHelper(BaseVideoPlayHelper helper) {
        registerVideoHelper(helper);
    }

    /** The helper also becomes the list's video controller. */
    @Override
    public void registerVideoHelper(BaseVideoPlayHelper helper) {
        super.registerVideoHelper(helper);
        this.videoController = helper;
    }

    public void bindVideoPlayHelper(BaseVideoPlayHelper helper) {
        registerVideoHelper(helper);
    }

    public void registerVideoPlayHelper(BaseVideoPlayHelper helper) {
        registerVideoHelper(helper);
    }

    /** The video helper under the name the followed-user page uses: told of the list's scrolls. */
    public BaseVideoPlayHelper getScrollReporter() {
        return videoHelper;
    }

    /** Whether this page shows the channel that the user has selected. */
    public boolean isCurrentChannel() {
        return isVisible() && getUserVisibleHint();
    }

    // ---- load state

    public void setLoadState(int state) {
        this.loadState = state;
    }

    public void showRefreshState(int state) {
        this.refreshState = state;
    }

    public void initLoadState() {
        loadState = 0;
        refreshState = 0;
        isRetry = false;
    }

    public void resetLoadState() {
        initLoadState();
        resetPage();
    }

    public void resetLoadingState() {
        resetLoadState();
    }

    /** Told when the page becomes visible to the user or stops being so; pages override it. */
    public void onUserVisibleChanged(boolean visible) {
        onUserVisibilityChanged(visible);
    }

    /** The square page's name for onUserVisibleChanged. */
    public void onUserVisibilityChanged(boolean visible) {
    }

    /** The page is shown again; isDataNetRequest tells whether its data is to be asked for anew. */
    public void refreshOnShow(boolean isDataNetRequest) {
    }

    /** Told when the page stops being visible to the user; a host sets it. */
    public interface VisibilityCallback {
        void onInvisible();
    }

    public VisibilityCallback visibilityCallback;

    /** Whether the page's list may scroll now; it always may, unless a page says otherwise. */
    public boolean canScroll(int unlocked, int state) {
        return true;
    }

    public void resetLoadMore() {
        isLoadMore = false;
        if (pageLoader != null) {
            pageLoader.setEnable(true);
        }
    }

    public void beforeRefresh() {
        isRefresh = true;
        reloading = true;
    }

    public void prepareRefresh() {
        beforeRefresh();
        resetPage();
    }

    /** Pulling down: the pages name it refreshByPullDown, or pullDownRefresh with the action ("down"). */
    @Override
    public void pullDownRefresh(boolean ignoreExpired) {
        refreshByPullDown(ignoreExpired);
    }

    public void refreshByPullDown(boolean ignoreExpired) {
        pullDownRefresh("down", ignoreExpired);
    }

    public void pullDownRefresh(String action, boolean ignoreExpired) {
        super.pullDownRefresh(ignoreExpired);
    }

    /** Records how the list was refreshed: true for a pull-down, false for the other refreshes. */
    public void recordRefresh(boolean isOnPullDown) {
    }

    /** The refresh statistic (cdr) of the channel: how it was refreshed and the kind of channel. */
    public void recordRefreshStatistic(Channel channel, StatisticUtil.ActionPty pty, StatisticUtil.ActionChty chty) {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.cdr)
                .addId(channel == null ? "" : channel.getId()).addPty(pty == null ? null : pty.toString())
                .add("chty", chty == null ? null : chty.toString()).builder().runStatistics();
    }

    /** The next-page statistic (pnp) of the channel, with the number of rows the page brought. */
    public void recordLoadMoreStatistic(Channel channel, ArrayList<ChannelItemBean> items, List<ChannelItemBean> current) {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.pnp)
                .addId(channel == null ? "" : channel.getId()).addPty(StatisticUtil.ActionPty.ch.toString())
                .addRfnum(items == null ? 0 : items.size()).builder().runStatistics();
    }

    /** Whether the focus header of the page turns its pictures by itself. */
    public boolean isFocusAutoPlay() {
        return true;
    }

    /**
     * A number for the page's next request: the pages count them from 1 in a static field, so the
     * numbers are unique across the instances of a page class.
     */
    public int nextSequenceId() {
        return getRequestId();
    }

    public int getRequestId() {
        return getNextPage();
    }

    public int getNextPage() {
        return currentPage + 1;
    }

    /** 1 the first time a page of a class asks, 0 after: the pages keep it in a static field. */
    public int getPreloadDelay() {
        return consumePullDownLimit();
    }

    public int consumePullDownLimit() {
        return consumePendingPage();
    }

    public int consumePendingPage() {
        return 0;
    }

    public void onPullDown() {
        currentAction = "down";
        refreshTime = System.currentTimeMillis();
    }

    public void onDataRefreshed() {
        reloading = false;
        isRefresh = false;
        refreshTime = System.currentTimeMillis();
    }

    public void finishLoading() {
        loading = false;
        reloading = false;
    }

    // ---- list units

    /** Keeps the channel's list data; the page renders it. */
    public void handleListUnits(ChannelListUnits units) {
        processUnits(units);
    }

    public void processUnits(ChannelListUnits units) {
        firstLoad = false;
    }

    /** Drops from items those whose document is already in the list. */
    public void removeDuplicateItems(Channel channel, ArrayList<ChannelItemBean> items, List<ChannelItemBean> current) {
        if (items == null || current == null || current.isEmpty()) {
            return;
        }
        Set<String> ids = new HashSet<>();
        for (ChannelItemBean bean : current) {
            if (bean != null && bean.getDocumentId() != null) {
                ids.add(bean.getDocumentId());
            }
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            ChannelItemBean bean = items.get(i);
            if (bean != null && bean.getDocumentId() != null && ids.contains(bean.getDocumentId())) {
                items.remove(i);
            }
        }
    }

    /** A document was deleted from the page's list. */
    public void onItemDeleted(String documentId) {
        onDocDeleted(documentId);
    }

    public void notifyDocumentRemoved(String documentId) {
        onItemDeleted(documentId);
    }

    public void removeDocumentById(String documentId) {
        onItemDeleted(documentId);
    }

    /** Removes the rows of a deleted document from the adapter. */
    public void onDocDeleted(String documentId) {
        if (listAdapter == null || documentId == null) {
            return;
        }
        List items = listAdapter.getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            Object row = items.get(i);
            if (row instanceof ChannelItemBean && documentId.equals(((ChannelItemBean) row).getDocumentId())) {
                listAdapter.removeItem(i);
            }
        }
    }

    // ---- visibility

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (VisibilityListener l : new ArrayList<>(visibilityListeners)) {
            if (hidden) {
                l.onHidden();
            } else {
                l.onShown();
            }
        }
    }
}
