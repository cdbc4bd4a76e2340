/*
 * Shows one channel's paged news list, with two header slots above it for a column block and a
 * themes block. The channel comes from the fragment arguments. Pull-to-refresh, the delayed
 * refresh on show, retry and the base class's paging all end in requestPage, which builds the
 * channel URL with the page number and the last total-doc marker and queues a high-priority,
 * network-first request. loadComplete clears the adapter and rebinds both headers only for page 1,
 * picks a refresh tip from the size of the "list" unit, then passes the result to the base class
 * and stops the refresh header. initViews must run before any load, because it creates the list,
 * adapter and header containers that later methods use without checks.
 */
package com.tortemex.news2.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.SquareColunmLayout;
import com.tortemex.news2.widget.SquareThemesLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.LinkedList;
import java.util.List;

import unnamed.BeanUtil;
import unnamed.ChannelItemCache;
import unnamed.ChannelListListener;
import unnamed.ChannelUtil;
import unnamed.DataRequest;
import unnamed.ItemActions;
import unnamed.LoadableView;
import unnamed.PageParser;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

@NBSInstrumented
public final class SquareDetailFragment extends IfengListLoadableFragment<ChannelListUnits> implements PullRefreshRecyclerView.OnRefreshListener {

    /**
     * Used as the log tag in setUserVisibleHint.
     */
    public static final String TAG = SquareDetailFragment.class.getSimpleName();

    /**
     * Set in onCreate through readArguments and stays null if no arguments were given; buildUrl,
     * initViews and both header binders dereference it without checking.
     */
    public Channel channel;
    public LoadingOrRetryView loadStateView;
    public ChannelRecyclerList recyclerList;
    /**
     * Both are created in addHeaderContainers and registered as list header views, the column
     * container first.
     */
    public FrameLayout colunmContainer, themesContainer;
    /**
     * Created lazily from the first page-1 result that holds a matching unit, then reused and
     * refilled on later page-1 results.
     */
    public SquareThemesLayout themesLayout;
    public SquareColunmLayout colunmLayout;

    public ChannelRecyclerAdapter adapter;
    public BaseVideoPlayHelper videoPlayHelper;

    /**
     * Read from the "list" unit on each page-1 result and appended to every later request URL; if
     * several "list" units arrive, the last one wins.
     */
    public String lastTotalDoc;

    /**
     * Runs only the delayed header-tip clear on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public LoadableView getLoadStateView() {
        return loadStateView;
    }

    @Override
    public void refreshOnShow(boolean isDataNetRequest) {
        super.refreshOnShow(isDataNetRequest);
        if (getActivity() != null) {
            // After 300 ms the attachment is checked again, and the refresh is skipped if the
            // header is already refreshing, so a user pull already under way is not started twice.
            getView().postDelayed(() -> {
                if (getActivity() != null && !recyclerList.isHeaderRefreshing()) {
                    recyclerList.showRefreshingHeader();
                    if (null != recyclerList) {
                        // Same sequence as onRefresh: set the list state, prepare, then request
                        // page 1.
                        recyclerList.setState(3);
                    }
                    prepareRefresh();
                    requestPage(1);
                }
            }, 300);
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
        super.postExecut(request);
    }

    @Override
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
        if (!isAdded()) {
            return;
        }
        ChannelListUnits listUnits = request.getResult();
        // The page number is parsed back out of the request parameter, which is the URL built by
        // buildUrl.
        int pageNum = PageParser.parsePage(request.getParam().toString());
        String tipContent = null;
        if (pageNum == 1) {
            adapter.clear();
            bindThemes(listUnits);
            bindSoleColumn(listUnits);
            int pageSize = 0;
            // For example, a "list" unit holding 20 items gives pageSize 20 and stores that unit's
            // lastTotalDoc.
            for (int j = 0; j < listUnits.size(); j++) {
                if (TextUtils.equals("list", listUnits.get(j).getType())) {
                    lastTotalDoc = listUnits.get(j).getLastTotalDoc();
                    pageSize = listUnits.get(j).getItem().size();
                }
            }
            // With pageSize 20 and a channel that supports the count tip, the formatted tip
            // carries "20". An unsupported channel gets the fixed editor tip, or an empty tip on a
            // silent refresh, and no tip is then shown below. A page with no list items gets the
            // no-refresh tip.
            if (pageSize > 0) {
                if (!ChannelUtil.supportsUpdateCountTip(channel)) {
                    if (!isSilentRefresh) {
                        tipContent = getString(R.string.editor_tips_content_no_refresh);
                    } else {
                        tipContent = "";
                    }
                } else {
                    tipContent = String.format(getResources().getString(R.string.tips_content_first_pull_down), String.valueOf(pageSize));
                }
            } else {
                tipContent = getString(R.string.tips_content_no_refresh);
            }
        }
        // The clear and the header binding above run before the base class handles the result.
        super.loadComplete(request);

        if (1 == pageNum) {
            // A first page always scrolls back to the top.
            recyclerList.scrollToPosition(0);
            if (!TextUtils.isEmpty(tipContent)) {
                ((HeaderView) recyclerList.getHeaderView()).showRefreshTip(tipContent);
                // Passing null drops every pending callback, so an earlier 800 ms clear cannot
                // hide this new tip early.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this::clearHeaderTip, 800L);
                recyclerList.stopRefreshWithTip();
            }
        } else {
            recyclerList.stopRefresh();
        }
        // When the current page equals the "list" unit's total page count, for example page 3 of
        // 3, the list is set to state 2.
        for (int i = 0; i < listUnits.size(); i++) {
            if (TextUtils.equals("list", listUnits.get(i).getType())) {
                if (pageNum == listUnits.get(i).getTotalPage()) {
                    if (null != recyclerList) {
                        recyclerList.setState(2);
                    }
                }
            }
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
        super.loadFail(request);
        // The refresh header is stopped after the base class has handled the failure.
        recyclerList.stopRefresh();
    }

    /**
     * Scans the units from the end and acts only on the last "solecolumnlist" unit, breaking even
     * when the container or the column unit is missing. The content comes from
     * getSoleColumListUnit rather than from the matched unit. If the activity is gone, no layout
     * is made and the next page-1 result tries again.
     */
    public final void bindSoleColumn(ChannelListUnits result) {
        for (int i = result.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = result.get(i);
            if (unit != null && "solecolumnlist".equalsIgnoreCase(unit.getType())) {
                if(colunmContainer != null && result.getSoleColumListUnit() != null) {
                    if (colunmLayout == null) {
                        if (getActivity() != null) {
                            colunmLayout = new SquareColunmLayout(getActivity());
                            colunmLayout.setChannelId(channel.getId());
                            colunmContainer.addView(colunmLayout);
                            colunmLayout.setColumContent(result.getSoleColumListUnit());
                        }
                    } else {
                        colunmLayout.setColumContent(result.getSoleColumListUnit());
                    }
                }
                break;
            }
        }
    }
    /**
     * Works like bindSoleColumn but for the last "theme_list" unit, filling the themes container
     * from getThemeListUnit.
     */
    public final void bindThemes(ChannelListUnits result) {
        for (int i = result.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = result.get(i);
            if (unit != null && "theme_list".equalsIgnoreCase(unit.getType())) {
                if(themesContainer!=null&&result.getThemeListUnit()!=null) {
                    if (themesLayout == null) {
                        if (getActivity() != null) {
                            themesLayout = new SquareThemesLayout(getActivity());
                            themesLayout.setChannelId(channel.getId());
                            themesContainer.addView(themesLayout);
                            themesLayout.setThemesContent(result.getThemeListUnit());
                        }
                    } else {
                        themesLayout.setThemesContent(result.getThemeListUnit());
                    }
                }
                break;
            }
        }
    }

    /**
     * Appends with "&" when the channel API already has a query and with "?" otherwise. For page 2
     * and an API without a query the result ends in "?page=2", followed by "&lastTotalDoc=" and
     * its value when one is known, before the common parameters are added.
     */
    public final String buildUrl(int page) {
        String api = channel.getApi();
        StringBuilder builder = new StringBuilder(api);
        if (api.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("page=");
        builder.append(page);
        if (!TextUtils.isEmpty(lastTotalDoc)) {
            builder.append("&lastTotalDoc=");
            builder.append(lastTotalDoc);
        }
        return UrlUtil.withCommonParams(builder.toString());
    }

    public final void clearHeaderTip() {
        // The clear runs 800 ms after loadComplete, by which time the fragment may already be
        // detached.
        if (!isAdded()) {
            return;
        }
        ((HeaderView) recyclerList.getHeaderView()).hideRefreshTip(null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The whole adapter is rebound on a configuration change only on large screens.
        if (ScreenUtil.isLargeScreen()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the channel here ensures it is set before onViewCreated calls initViews.
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflated without attaching, since the returned view is attached by the fragment host.
        View inflate = inflater.inflate(R.layout.fragment_news_square_detail, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Clears the callbacks that the views and adapter hold back to this fragment, and releases
        // the list, before the base teardown.
        if (null != loadStateView) {
            loadStateView.setOnRetryListener(null);
        }
        if (null != recyclerList) {
            recyclerList.release();
            recyclerList.setListViewListener(null);
        }
        if (null != adapter) {
            adapter.setOnItemActionListener(null);
            adapter.setVideoPlayHelper(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (null != recyclerList) {
            // Pull-to-refresh entry point: marks the list as loading and reloads from page 1.
            recyclerList.setState(3);
        }
        prepareRefresh();
        requestPage(1);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (adapter != null) {
            // The adapter is null until initViews has run.
            adapter.resume();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRetry(View v) {
        // Retry from the load-state view reloads page 1 through loadData, which also issues
        // requestPage.
        loadData(1,loadCount);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Here the position argument carries a clicked view id, and only the delete click is handled.
     */
    public ItemActions.FeedbackParams deleteListener = new ItemActions.FeedbackParams() {
        @Override
        public void onItemAction(int position, int childPosition, Object obj) {
            ChannelItemBean clickItem = BeanUtil.asChannelItemBean(obj);
            if (clickItem == null) {
                return;
            }
            switch (position) {
                case R.id.del_click:
                    boolean isFound = false;
                    int foundPosition = -1;
                    // A top-level match is found by reference and removed directly. Otherwise each
                    // card's newsList, or its relation list when newsList is empty, is searched,
                    // and the loop stops at the first nested removal.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        // clickItem 在列表中找到，直接删除
                        if (clickItem == adapter.getItem(i)) {
                            adapter.removeItem(i);
                            isFound = true;
                            break;
                        }

                        // clickItem不在列表中，继续遍历adapter的列表中是否有存在相同合辑的youmaylike列表中找到，然后删除
                        List<ChannelItemBean> youMayLikeList = null;
                        if (!((ChannelItemBean) adapter.getItem(i)).getNewsList().isEmpty()) {
                            youMayLikeList = ((ChannelItemBean) adapter.getItem(i)).getNewsList();
                        } else if (!((ChannelItemBean) adapter.getItem(i)).getRelation().isEmpty()) {
                            youMayLikeList = ((ChannelItemBean) adapter.getItem(i)).getRelation();
                        }
                        if (youMayLikeList != null) {
                            // 从youmaylike列表中删除clickItem
                            if (youMayLikeList.remove(clickItem)) {
                                // 如果列表为空，直接删除合辑卡片
                                if (youMayLikeList.isEmpty()) {
                                    // The nested list is now empty, so the whole card at i is
                                    // removed below instead of refreshing it.
                                    foundPosition = i;
                                } else {
                                    isFound = true;
                                }
                                break;
                            }
                        }
                    }
                    // Nothing matched, so nothing is marked deleted.
                    if(!isFound&&foundPosition==-1){
                        return;
                    }
                    if(foundPosition!=-1){
                        adapter.removeItem(foundPosition);
                    }else{
                        // Either the item was removed from the top level or a nested list was
                        // changed in place, so a full refresh is done.
                        adapter.notifyDataSetChanged();
                    }
                    // Recorded as deleted for this channel, and its document id is removed through
                    // the base class.
                    ChannelItemCache.markDeleted(clickItem, channel);
                    removeDocumentById(clickItem.getDocumentId());
                    break;
            }
        }
    };

    /**
     * The header containers are added before the adapter is attached, and the adapter starts with
     * an empty linked list.
     */
    public final void initViews(@NonNull View view) {
        loadStateView = view.findViewById(R.id.load_state_view);
        loadStateView.setOnRetryListener(this);

        recyclerList = view.findViewById(R.id.refresh_recycler_view);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerList.setListViewListener(this);
        // The channel list listener is enabled before it is attached to the list.
        ChannelListListener listener = getChannelListListener();
        listener.setEnabled(true);
        recyclerList.addListListener(listener);
        recyclerList.setTriggerMode(0);
        recyclerList.setItemAnimator(null);

        addHeaderContainers();

        adapter = new ChannelRecyclerAdapter(getContext(), channel, true, getLifecycle());
        bindAdapter(adapter);
        adapter.setChannelId(channel.getId());
        adapter.setOnItemActionListener(deleteListener);
        adapter.setData(new LinkedList<>());

        // The video helper shares the channel and the fragment lifecycle, and the adapter is
        // handed it before being set on the list.
        videoPlayHelper = new BaseVideoPlayHelper(getActivity(), channel, getLifecycle());
        bindVideoPlayHelper(videoPlayHelper);
        adapter.setVideoPlayHelper(videoPlayHelper);

        recyclerList.setAdapter(adapter);
    }

    public final void addHeaderContainers() {
        // The column container is registered before the themes container.
        colunmContainer = new FrameLayout(getActivity());
        recyclerList.addHeaderView(colunmContainer);
        themesContainer = new FrameLayout(getActivity());
        recyclerList.addHeaderView(themesContainer);
    }

    public final void readArguments(Bundle arguments) {
        if (arguments != null) {
            // If the key is missing, channel stays null.
            channel = (Channel) arguments.get("extra.com.ifeng.news2.channel");
        }
    }

    public final void requestPage(int page) {
        // Network-first, parsed into ChannelListUnits, with this fragment as the callback that
        // receives loadComplete or loadFail.
        DataRequest request = new DataRequest(buildUrl(page), this, ChannelListUnits.class, BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST, false);
        request.setPriority(Request.Priority.HIGH);
        getRequestQueue().startLoading(request);
    }

    @Override
    public boolean loadData(int pageNum, int count) {
        // The request is queued before the base class records the page.
        requestPage(pageNum);
        return super.loadData(pageNum, count);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs an empty message when no channel is set.
        Logger.log(TAG, channel == null ? "" : (channel.getName() + "setUserVisibleHint:isVisibleToUser=" + isVisibleToUser));
        if (!isVisibleToUser) {
            // The visibility callback is told only when the fragment becomes invisible.
            if (null != this.visibilityCallback) {
                this.visibilityCallback.onInvisible();
            }
        }
    }

    @Override
    public void onStart() {
        // The session markers bracket super.onStart, as they do in onResume and onCreateView.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
