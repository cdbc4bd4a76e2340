/*
 * Shows a paged list of subscription items for one tab type, optionally with a left category list
 * that selects which category's items load. setTabData supplies tab type and categories before the
 * view is built, or restoreState takes them from the saved Bundle in onCreate. onCreateView
 * selects the first category and onViewCreated wires the recycler view to the adapter and the
 * shared ChannelListListener page loader. loadData builds the URL from tabType, categoryId and
 * page and queues a network-only request, whose results pass through postExecut, then loadComplete
 * or loadFail. A broadcast receiver, registered in onCreate and unregistered in onDestroy, updates
 * the follow status of the matching list item.
 */
package com.tortemex.news2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.adapter.AddSubscriptListAdapter;
import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.tortemex.news2.bean.AddSubscriptListBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.ChannelListListener;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.PageLoadListener;
import unnamed.ReceiverUtil;
import unnamed.RequestQueue;
import unnamed.SubscriptCategoryAdapter;
import unnamed.UrlUtil;

/**
 * 栏目添加页面Fragment
 *
 */
@NBSInstrumented
public class AddSubscriptFragment extends IfengListLoadableFragment<AddSubscriptListBean> implements PageLoadListener<AddSubscriptListBean>, PullRefreshRecyclerView.OnRefreshListener {
    public static final String TAG = AddSubscriptFragment.class.getSimpleName();
    public PullRefreshRecyclerView recyclerView;
    public ListView listView;
    public LinearLayout leftLayout;
    public LoadableViewWrapper loadableWrapper;
    public ChannelListListener pageLoader;
    public AddSubscriptListAdapter adapter;
    /**
     * Backing list that initAdapter hands to the adapter.
     */
    public ArrayList<AddSubscriptListBean.DataEntity.ListEntity> items = new ArrayList<AddSubscriptListBean.DataEntity.ListEntity>();
    public String tabType, categoryId;
    /**
     * Page number of the latest loadData call.
     */
    public int loadType = 0;
    /**
     * Page number of the last queued request; loadData uses it to skip repeating a non-first page,
     * and loadFail resets it to 0 so a failed page can be requested again.
     */
    public int lastLoadType = 0;
    public View rootView;
    public List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> categoryList;
    public SubscriptCategoryAdapter categoryAdapter;
    /**
     * Lets the lambda and the anonymous click listener pass the fragment as load callback.
     */
    public AddSubscriptFragment self;

    /**
     * The list is kept and mutated directly: onCreateView and category clicks change its selected
     * flags.
     */
    public void setTabData(String tabType, List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> list) {
        this.tabType = tabType;
        categoryList = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        self = this;
        ReceiverUtil.register(getActivity(), followReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        rootView = inflater.inflate(R.layout.fragment_add_subscription, null);
        recyclerView = rootView.findViewById(R.id.pull_refresh_recyclerview_add_subscription);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.scrollToPosition(0);
        listView = rootView.findViewById(R.id.listview_add_subscription);
        leftLayout = rootView.findViewById(R.id.linearlayout_left);
        loadableWrapper = rootView.findViewById(R.id.load_wrapper_add_subscription);
        // Retry reloads page 1 of the current category; initRecyclerView, run later from
        // onViewCreated, sets the fragment itself as retry listener.
        loadableWrapper.setOnRetryListener(v -> loadData(1, pageSize, self));
        // Only the first category starts selected and its id becomes categoryId for the first
        // request; a null or empty list hides the left column and leaves categoryId null.
        if (categoryList != null && categoryList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(0);
            categoryList.get(0).setSelected(true);
            categoryId = categoryList.get(0).getId();
            for (int i = 0; i < categoryList.size(); i++) {
                if (i != 0) {
                    categoryList.get(i).setSelected(false);
                }
            }
            categoryAdapter = new SubscriptCategoryAdapter(getActivity(), categoryList);
            listView.setAdapter(categoryAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position);
                    // Tapping the already selected category does nothing. Otherwise selection
                    // moves to the tapped row, the list is cleared and scrolled up, and the page
                    // resets to 1 with isRefresh set, so a failure is handled as a refresh in
                    // loadFail.
                    if (!categoryList.get(position).isSelected()) {
                        categoryList.get(position).setSelected(true);
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (position != i) {
                                categoryList.get(i).setSelected(false);
                            }
                        }
                        categoryAdapter.notifyDataSetChanged();
                        categoryId = categoryList.get(position).getId();
                        loadableWrapper.showLoading();
                        adapter.clearItems();
                        recyclerView.scrollToPosition(0);
                        currentPage = 1;
                        isRefresh = true;
                        loadData(1, pageSize, self);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            categoryId = null;
        }
        View returnView = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return returnView;
    }

    /**
     * Fills only what setTabData left empty, so values set before onCreate win over the Bundle;
     * runs in onCreate, before onCreateView reads categoryList.
     */
    public final void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (TextUtils.isEmpty(tabType)) {
            tabType = savedInstanceState.getString("tab_type");
        }
        if (categoryList == null || categoryList.isEmpty()) {
            List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> savedList = (List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity>) savedInstanceState.getSerializable("list_items");
            if (savedList != null && !savedList.isEmpty()) {
                categoryList = savedList;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!TextUtils.isEmpty(tabType)) {
            outState.putString("tab_type", tabType);
        }
        if (categoryList != null && !categoryList.isEmpty()) {
            // The cast needs the list implementation to be Serializable, as ArrayList is; any
            // other implementation throws ClassCastException here.
            outState.putSerializable("list_items", (Serializable) categoryList);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public ChannelListListener getChannelListListener() {
        if (pageLoader == null) {
            pageLoader = new ChannelListListener<>(this, pageSize);
        }
        return pageLoader;
    }

    @Override
    public void postExecut(DataRequest<?, ?, AddSubscriptListBean> request) {
        super.postExecut(request);
        // Every returned item is stamped with this fragment's tabType after the base class has
        // handled the request.
        AddSubscriptListBean bean = request.getResult();
        if (bean != null) {
            List<AddSubscriptListBean.DataEntity.ListEntity> list = bean.getData();
            if (list != null && list.size() > 0) {
                for (AddSubscriptListBean.DataEntity.ListEntity entity : list) {
                    entity.setTabType(tabType);
                }
            }
        }
    }

    @Override
    public RequestQueue getRequestQueue() {
        return IfengNewsApp.getNetworkClient();
    }

    @Override
    public void loadComplete(DataRequest<?, ?, AddSubscriptListBean> request) {
        boolean isFirstPage = request.isFirstPage();
        AddSubscriptListBean returnBean = request.getResult();
        // A first-page result clears the adapter before the base class handles it, so page 1
        // replaces the list rather than adding to it.
        if (isFirstPage) {
            adapter.clearItems();
        }
        super.loadComplete(request);
        // The last page is reached once currentPage is at or beyond the response's page count,
        // e.g. currentPage 3 with pageSum 3.
        if (currentPage >= returnBean.getPageSum()) {
            recyclerView.setState(2);
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, AddSubscriptListBean> request) {
        super.loadFail(request);
        // Clearing lastLoadType lets the next loadData for the same page go through instead of
        // being skipped as a repeat.
        lastLoadType = 0;
        // A failed refresh resets the loading wrapper and empties the adapter with a notify, so
        // old items from another category don't stay on screen.
        if (isRefresh) {
            loadableWrapper.resetView();
            if (adapter != null) {
                adapter.clearItemsNotify();
            }
        }
        if (!isRefresh || currentPage >= pageSum) {
            recyclerView.setState(2);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }



    @Override
    public void onRetry(View view) {
        // Retry is ignored once currentPage is past pageSum; otherwise it is marked as a refresh
        // so a second failure clears the list.
        if (currentPage > pageSum) {
            return;
        }
        isRefresh = true;
        super.onRetry(view);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean loadPage(int curPage, int pageSize) {
        // The base class is called first; without a recycler view, i.e. before onCreateView,
        // nothing loads and false is returned.
        super.loadPage(curPage, pageSize);
        if (recyclerView == null) {
            return false;
        }
        loadData(curPage, pageSize, this);
        return true;
    }

    /**
     * With tabType "column", categoryId "12", page 2 and size 20, the configured base URL is
     * followed by "sbType=column&pid=12&page=2&pagesize=20", then UrlUtil appends its parameters.
     */
    public final String buildUrl(int curPage, int pageSize) {
        StringBuilder sb = new StringBuilder();
        sb.append(Config.ADD_SUBSCRIPTION_URL);
        sb.append("sbType=");
        sb.append(tabType);
        sb.append("&pid=");
        sb.append(categoryId);
        sb.append("&page=");
        sb.append(curPage);
        sb.append("&pagesize=");
        sb.append(pageSize);
        return UrlUtil.appendParams(sb.toString());
    }

    /**
     * "weMedia" and any unmatched or null tab type give dl, "column" gives dl_set and "hotspot"
     * gives dl_hot.
     */
    public static String getStatisticPageType(String tabType) {
        String pageType = StatisticUtil.StatisticPageType.dl.toString();
        if ("weMedia".equals(tabType)) {// 媒体号
            pageType = StatisticUtil.StatisticPageType.dl.toString();
        } else if ("column".equals(tabType)) {
            pageType = StatisticUtil.StatisticPageType.dl_set.toString();
        } else if ("hotspot".equals(tabType)) {
            pageType = StatisticUtil.StatisticPageType.dl_hot.toString();
        }
        return pageType;
    }

    public final void initAdapter() {
        // The statistics page type is fixed from tabType when the adapter is built, so setTabData
        // must run before onViewCreated for it to take effect.
        adapter = new AddSubscriptListAdapter(getContext(), getStatisticPageType(tabType));
        adapter.setItems(items);
    }

    public void initRecyclerView() {
        loadableWrapper.setOnRetryListener(this);
        initAdapter();
        // getChannelListListener creates the listener once, so the page loader given to the
        // recycler view is the same instance enabled here.
        getChannelListListener().setLoadable(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.setAdapter(adapter);
        recyclerView.setPageLoader(getChannelListListener());
        recyclerView.setTriggerMode(0);
        recyclerView.setListViewListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusableInTouchMode(true);
    }

    public final void loadData(int curPage, int pageSize, LoadCallback loadCallback) {
        // loadType is recorded before the repeat check. Example: page 2 requested twice in a row
        // queues one request, while page 1 is always requested, which is what category switches
        // and retries rely on.
        loadType = curPage;
        boolean isFirstPage = (loadType == 1);
        if (loadType != 1 && loadType == lastLoadType) {
            return;
        }
        RequestQueue mRequestQueue = IfengNewsApp.getNetworkClient();
        DataRequest<String, Void, AddSubscriptListBean> request;
        int flag = DataRequest.LOAD_NETWORK;
        // The request always uses the network flag with caching off, so every load goes to the
        // server.
        request = new DataRequest(buildUrl(curPage, pageSize), loadCallback, AddSubscriptListBean.class, BeanParsers.addSubscriptListParser(), isFirstPage, flag, false);
        request.setCacheable(false);
        mRequestQueue.addRequest(request);//根据URl请求，第一个参数是url地址，第二个参数是CallBack回调方法，第三个参数是JavaBean，返回后自己主解析
        // Set only after the request is queued, so the repeat check compares against the last page
        // actually sent.
        lastLoadType = loadType;
    }

    public BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null) {
                return;
            }
            String followId = data.getStringExtra("follow_id");
            String action = data.getAction();
            if (TextUtils.equals(action, "on_follow")) {
                updateFollowButton(followId, true);
            } else if (TextUtils.equals(action, "on_cancel_follow")) {
                updateFollowButton(followId, false);
            }
        }
    };

    public final void updateFollowButton(String followId, boolean isFollowed) {
        // Does nothing when there is no adapter, the adapter is empty or the id is empty.
        if (adapter == null || adapter.getItemCount() <= 0 || TextUtils.isEmpty(followId)) {
            return;
        }
        List<AddSubscriptListBean.DataEntity.ListEntity> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            AddSubscriptListBean.DataEntity.ListEntity listEntity = list.get(i);
            if (listEntity == null) {
                continue;
            }
            // Only the first item with a matching follow id is set to "1" or "0" and redrawn with
            // notifyItemChanged, then the loop stops.
            if (TextUtils.equals(listEntity.getFollowid(), followId)) {
                listEntity.setFollow_status(isFollowed ? "1" : "0");
                adapter.notifyItemChanged(i);
                Logger.debug(TAG, "updateFollowButton,followId:" + followId + ",follow：" + isFollowed);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The recycler view is released and its listener cleared, and the receiver registered in
        // onCreate is unregistered before the base class is destroyed.
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView.setListViewListener(null);
        }
        ReceiverUtil.unregister(getContext(), followReceiver);
        super.onDestroy();
    }
}
