/*
 * Drives a channel's square page: a pull-to-refresh list whose headers hold a channel grid and two
 * hot-word strips, plus a search box filled with hot search words. Once the view exists, initViews
 * wires the list, adapter and headers, and then search words are fetched on their own request.
 * Page loads go through loadData, which tags the channel API URL with an action query parameter
 * and sends the request with this fragment as its callback. loadComplete reads that action back
 * from the request URL, and only a "default" load resets the adapter and refills the headers
 * before the superclass handles the result. Each time the page becomes visible it scrolls to the
 * top and, after a short delay, refreshes.
 */
package com.tortemex.news2.fragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.SquareChannelLayout;
import com.tortemex.news2.widget.SquareHotWordLayout;
import com.tortemex.news2.widget.SquareNewHotWordLayout;
import com.tortemex.news2.widget.SquareSearchLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaseChannelPresenter;
import unnamed.BeanParsers;
import unnamed.BeanUtil;
import unnamed.ChannelItemCache;
import unnamed.ChannelListListener;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.ScreenUtil;
import unnamed.UrlUtil;

/**
 * 新闻分区页.<br>
 * 1. 分区列表.<br>
 * 2. 热词<br>
 */
@NBSInstrumented
public final class NewsSquareFragment extends IfengListLoadableFragment<ChannelListUnits> implements PullRefreshRecyclerView.OnRefreshListener {
    public LoadingOrRetryView loadStateView;
    public PullRefreshRecyclerView refreshRecyclerView;
    public ChannelRecyclerAdapter adapter;

    /**
     * Read from the arguments in onCreate; initViews and buildRequestUrl dereference it with no
     * null check, so the arguments must carry a channel.
     */
    public Channel channel;
    public SquareSearchLayout searchLayout;
    public SquareChannelLayout channelLayout;
    public SquareHotWordLayout hotWordLayout;
    public SquareNewHotWordLayout newHotWordLayout;
    /**
     * Assigned only when a search-word response has a non-empty first key.
     */
    public ArrayList<SearchKeyWord> searchKeyWords;
    /**
     * Lazily cached by getChannelId.
     */
    public String channelId;

    /**
     * Called only for "default" loads, so both hot-word strips are replaced together.
     */
    public final void setHotWords(ChannelListUnits channelListUnits) {
        hotWordLayout.setHotWordContent(channelListUnits.getHotWordUnit());
        newHotWordLayout.setHotWordContent(channelListUnits.getNewHotWordUnit());
    }

    /**
     * 设置搜索关键字
     *
     * @param keywords 关键字列表
     */
    public final void setSearchContent(List<SearchKeyWord> keywords) {
        searchLayout.setSearchContent(keywords);
    }

    /**
     * A null bundle leaves channel untouched.
     */
    public final void parseArguments(Bundle arguments) {
        if (arguments != null) {
            channel = (Channel) arguments.get("extra.com.ifeng.news2.channel");
        }
    }

    /**
     * Handles delete clicks from adapter rows, where the deleted bean may be a whole row or an
     * entry nested in a row's news or relation list.
     */
    public BaseChannelPresenter.FeedbackParams itemClickListener = new BaseChannelPresenter.FeedbackParams() {
        @Override
        public void onAction(int id, int viewPos, Object viewHolder) {
            ChannelItemBean item = BeanUtil.toChannelItemBean(viewHolder);
            if (item == null) {
                return;
            }
            // Every action other than the delete button is ignored.
            if (id != R.id.del_click) {
                return;
            }
            /// 当前项删除
            boolean flag = false;
            int pos = -1;
            // Stops at the first row that either is the item itself (compared by reference) or
            // whose nested list contains it. Example: the item sits in row 3's news list of two
            // entries, so the loop removes it there, sets flag and breaks with pos still -1.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (item == adapter.getItem(i)) {
                    pos = i;
                    break;
                }
                // A row's relation list is checked only when its news list is empty, so an item
                // held in the relation list of a row with news is not found.
                final List<ChannelItemBean> list;
                if (!((ChannelItemBean) adapter.getItem(i)).getNewsList().isEmpty()) {
                    list = ((ChannelItemBean) adapter.getItem(i)).getNewsList();
                } else if (!((ChannelItemBean) adapter.getItem(i)).getRelation().isEmpty()) {
                    list = ((ChannelItemBean) adapter.getItem(i)).getRelation();
                } else {
                    list = null;
                }
                if (list != null && list.remove(item)) {
                    // Removing the last nested entry leaves an empty group, so the whole row is
                    // removed instead.
                    if (list.isEmpty()) {//没有了
                        pos = i;
                    } else {
                        flag = true;
                    }
                    break;
                }
            }

            // The item was not found anywhere, so no cache update or notification is sent.
            if (pos == -1 && !flag) {
                return;/// 不需要删除，直接返回
            }

            if (pos != -1) {/// 删除某个Item
                adapter.removeItem(pos);
            } else {
                // The row stays but its nested list shrank, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
            }
            // The cache update and the document-removed notice run for both row removal and nested
            // removal.
            ChannelItemCache.onItemRemoved(item, channel);

            notifyDocumentRemoved(item.getDocumentId());
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The performance-monitoring session calls bracket only the layout inflation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View contentView = inflater.inflate(R.layout.fragment_news_square, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Runs after initViews because the callback writes into searchLayout.
        loadSearchWords();
    }

    /**
     * 加载搜索关键词
     */
    public final void loadSearchWords() {
        String url = UrlUtil.formatUrl(Config.searchHotWordsUrl);
        // postExecut drops entries with an empty search key and marks the rest with search form 1;
        // if nothing remains the result becomes null, which fails the check in loadComplete.
        LoadCallback loadCallback = new LoadCallback<List<SearchKeyWord>>() {
            @Override
            public void loadComplete(DataRequest<?, ?, List<SearchKeyWord>> request) {
                // The response can arrive after the fragment is detached; updating views then is
                // skipped.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (request.getResult() != null && request.getResult().size() > 0 && request.getResult().get(0) != null && !TextUtils.isEmpty(request.getResult().get(0).getSearchKey())) {
                    searchKeyWords = (ArrayList) request.getResult();
                    setSearchContent(searchKeyWords);
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, List<SearchKeyWord>> request) {
                List<SearchKeyWord> results = request.getResult();
                if (results != null && !results.isEmpty()) {
                    Iterator<SearchKeyWord> iterator = results.iterator();
                    while (iterator.hasNext()) {
                        SearchKeyWord sk = iterator.next();
                        if (TextUtils.isEmpty(sk.getSearchKey())) {
                            iterator.remove();
                            continue;
                        }
                        sk.setSearchForm(1);
                    }
                }

                if (results == null || results.isEmpty()) {
                    request.setResult(null);
                }
            }

            // Failures are ignored, so the search box keeps its earlier words.
            @Override
            public void loadFail(DataRequest<?, ?, List<SearchKeyWord>> request) {

            }
        };
        // Sent through the app-wide network client, unlike page loads, which use this fragment's
        // request queue.
        DataRequest request = new DataRequest<>(url, loadCallback, List.class, BeanParsers.searchKeyWordListParser(), false, DataRequest.LOAD_NETWORK_FIRST, true);
        IfengNewsApp.getNetworkClient().execute(request);
    }

    @Override
    public LoadableView getStateView() {
        return loadStateView;
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
        // Scrolls to the top at once, then after 300 ms starts a refresh unless the activity is
        // gone or a header refresh is already running.
        if (isVisibleToUser && getActivity() != null) {
            refreshRecyclerView.scrollToPosition(0);
            getView().postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (getActivity() != null && !refreshRecyclerView.isHeaderRefreshing()) {
                        refreshRecyclerView.startRefreshing();
                        loadData("default");
                        loadSearchWords();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 300);
        }
    }

    @Override
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
        ChannelListUnits data = request.getResult();
        // The action is taken from the request URL, e.g. ".../list?id=5&action=default" gives
        // "default".
        String action = parseAction(request.getParam().toString());
        // "up" results skip the reset and header refill and go straight to the superclass.
        if ("default".equals(action)) {
            adapter.reset();

            setChannelContent(data);
            setHotWords(data);
        }
        super.loadComplete(request);

        // The header is collapsed on both success and failure.
        refreshRecyclerView.collapseHeader();
    }

    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
        super.loadFail(request);
        refreshRecyclerView.collapseHeader();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on large screens: the search box is resized to screen width minus 26 dp and the
        // list is redrawn for the new size.
        if (ScreenUtil.isLargeScreen()) {
            if (getActivity() != null && searchLayout != null) {
                int searchWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(26.0F);
                ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
                layoutParams.width = searchWidth;
                searchLayout.setLayoutParams(layoutParams);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        // Listeners are detached so the views no longer hold this fragment.
        if(loadStateView!=null){
            loadStateView.setOnRetryListener(null);
        }

        if(refreshRecyclerView!=null){
            refreshRecyclerView.release();
            refreshRecyclerView.setListViewListener(null);
        }
        // Paired with start in onResume; onPause stops it as well.
        searchLayout.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        searchLayout.stop();
    }

    @Override
    public void onRefresh() {
        loadData("default");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // When the search box launched the search activity, returning clears that flag and
        // refreshes the search box with an empty string for this channel.
        if (searchLayout != null && searchLayout.isSearchActivityStarted()) {
            searchLayout.setSearchActivityStarted(false);
            searchLayout.refreshSearch(false, "", getChannelId());
        }
        searchLayout.start();
        if(adapter!=null){
            adapter.onHostResume();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRetry(View retryView) {
        // Retrying reloads page 1, which maps to the "default" action.
        loadPage(1, pageSize);
    }

    @Override
    public boolean loadPage(int pageNo, int count) {
        // The request is issued here first; the superclass then does its own page bookkeeping and
        // supplies the return value.
        loadData(getActionForPage(pageNo));
        return super.loadPage(pageNo, count);
    }

    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
        super.postExecut(request);
    }

    /**
     * 构建请求路径
     *
     * @param action 请求类型
     * @return 请求路径
     */
    public final String buildRequestUrl(@NonNull String action) {
        String url = channel.getApi();
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        return UrlUtil.formatUrl(sb.append("action=").append(action).toString());
    }

    public final String parseAction(String url) {
        return Uri.parse(url).getQueryParameter("action");
    }

    /**
     * An empty cached id is looked up again on every call; with no channel the result is "", which
     * stays uncached.
     */
    public String getChannelId() {
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        } else {
            channelId = channel != null ? channel.getId() : "";
            return channelId;
        }
    }

    /**
     * 添加头部布局:分区,热点
     */
    public final void addSubLayouts() {
        // Header views appear in the order they are added: channel grid, hot words, then new hot
        // words.
        channelLayout = new SquareChannelLayout(getContext());
        channelLayout.setChannelId(getChannelId());
        refreshRecyclerView.addHeaderView(channelLayout);

        hotWordLayout = new SquareHotWordLayout(getContext());
        hotWordLayout.setChannelId(getChannelId());
        refreshRecyclerView.addHeaderView(hotWordLayout);

        newHotWordLayout = new SquareNewHotWordLayout(getContext());
        newHotWordLayout.setChannelId(getChannelId());
        refreshRecyclerView.addHeaderView(newHotWordLayout);
    }

    /**
     * 初始化分区视图
     *
     * @param view 主视图
     */
    public final void initViews(@NonNull View view) {
        // The retry view calls back into onRetry on this fragment.
        loadStateView = (LoadingOrRetryView) view.findViewById(R.id.load_state_view);
        loadStateView.setOnRetryListener(this);

        searchLayout = (SquareSearchLayout) view.findViewById(R.id.square_search_layout);
        searchLayout.setChannelId(getChannelId());

        refreshRecyclerView = (PullRefreshRecyclerView) view.findViewById(R.id.refresh_recycler_view);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh calls onRefresh, which reloads the "default" action.
        refreshRecyclerView.setListViewListener(this);

        ChannelListListener listener = getListListener();
        listener.setActive(true);
        refreshRecyclerView.addListListener(listener);

        refreshRecyclerView.setTriggerMode(0);
        // With no item animator, row removals and full redraws apply without animation.
        refreshRecyclerView.setItemAnimator(null);

        // The adapter starts with an empty list; the "default" load resets it before each refill.
        adapter = new ChannelRecyclerAdapter(getContext(), channel, getLifecycle());
        // Reads the id straight from channel, not through getChannelId.
        adapter.setChannelId(channel.getId());
        adapter.setOnFeedbackListener(itemClickListener);
        adapter.setItems(new LinkedList<>());

        refreshRecyclerView.setAdapter(adapter);

        // Headers are added after the adapter is attached to the list.
        addSubLayouts();
    }

    /**
     * 加载分区首页
     */
    public final void loadData(@NonNull String action) {
        String url = buildRequestUrl(action);/// 构建路径

        // This fragment is the callback, so loadComplete, loadFail and postExecut above receive
        // the result; high priority places it ahead of ordinary requests in the queue.
        DataRequest<?, ?, ChannelListUnits> request = new DataRequest<>(url, this, ChannelListUnits.class, BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST, false);
        request.setPriority(Request.Priority.HIGH);
        getRequestQueue().execute(request);
    }

    public final String getActionForPage(int pageNo){
        // Page numbers of 1 or less map to "default"; every later page maps to "up".
        if(pageNo<=1){
            return "default";
        }else {
            return "up";
        }
    }

    /**
     * 设置分区
     *
     * @param listUnits 分区列表
     */
    public final void setChannelContent(ChannelListUnits listUnits) {
        // A response without a channel unit passes null to the channel grid.
        ChannelListUnit unit = listUnits.getChannelUnit();
        List<ChannelItemBean> data = null;
        if (unit != null)
            data = unit.getItem();

        channelLayout.setChannelContent(data);
    }

    @Override
    public void onStart() {
        // The monitoring calls only bracket the superclass start.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
