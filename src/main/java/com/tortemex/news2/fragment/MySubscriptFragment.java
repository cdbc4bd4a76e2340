/*
 * Shows a paged list of subscription items for one tab type in a pull-to-refresh RecyclerView,
 * inside a wrapper view that switches between the list, an empty state and a failure state.
 * requestPage builds the URL from page, page size, stored uid and tabType, then queues a
 * non-cached network DataRequest with this fragment as its callback. postExecut tags results with
 * tabType and hands the more-bean to the host activity, then loadComplete or loadFail update the
 * list and footer. Pull-down refresh, retry, load-more and follow broadcasts all go through
 * requestPage, sharing currentPage and lastRequestedPage to drop repeated load-more requests.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.MyRecSubscriptionActivity;
import com.tortemex.news2.adapter.SubscriptionNewAdapter;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.MySubscripWrapper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelListListener;
import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.FollowChangeListener;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.PageDataCallback;
import unnamed.RequestQueue;
import unnamed.ReceiverUtil;
import unnamed.UrlUtil;
import unnamed.UserManager;

/**
 * Acts as its own page callback and refresh listener, so each request it issues reports back into
 * postExecut, loadComplete and loadFail here.
 */
@NBSInstrumented
public class MySubscriptFragment extends IfengListLoadableFragment<MyHomePageSubscriptionBean>
        implements PageDataCallback<MyHomePageSubscriptionBean>, PullRefreshRecyclerView.OnRefreshListener{
    public static final String TAG = MySubscriptFragment.class.getSimpleName();

    public CommenRecyclerAdapter adapter;
    public PullRefreshRecyclerView listView;
    public ChannelListListener pageHelper;
    /**
     * Copied into the adapter by initAdapter; nothing in this class adds to it, so loaded pages
     * live only in the adapter.
     */
    public ArrayList<MyHomePageSubscriptionBean.ListBean.DataBean> dataList = new ArrayList<>();
    public MySubscripWrapper subscripWrapper;
    /**
     * Latest more-section info from a non-null result; kept across failures so the empty state and
     * the add-subscription click can still use it, and null until then.
     */
    public MyHomePageSubscriptionBean.ListBean.MoreBean moreBean;
    public String tabType;
    /**
     * Set by every requestPage call, including ones dropped as repeats; onRetry re-sends this
     * page.
     */
    public int currentPage = 0;
    public int lastRequestedPage = 0;//上一次发出请求的页码，用于过滤重复的加载更多请求。
    /**
     * Page size of the last requestPage call, reused by onRetry.
     */
    private int lastPageSize;

    @Override
    public LoadableView getLoadableView() {
        return subscripWrapper;
    }

    @Override
    public ChannelListListener getPageHelper() {
        // Created on first use with pagingParam and then reused, so both calls in initListView get
        // the same helper.
        if(pageHelper == null){
            pageHelper = new ChannelListListener(this, pagingParam);
        }
        return pageHelper;
    }

    @Override
    public RequestQueue getNetworkQueue() {
        return IfengNewsApp.getNetworkClient();
    }
    @Override
    public void loadComplete(DataRequest<?, ?, MyHomePageSubscriptionBean> request) {
        // The pull header is collapsed before any other check, so it closes whatever the outcome
        // below.
        if (listView.isHeaderRefreshing()) {
            listView.collapseHeader();
        }
        boolean isRefresh = request.isRefresh();
        MyHomePageSubscriptionBean data = request.getResult();
        // With no host or no parsed result, only a refresh shows the empty state, using the
        // previous moreBean; a load-more result is dropped.
        if(getActivity()==null || getActivity().isFinishing()|| getContext()==null|| data==null ){
            if(isRefresh){
                subscripWrapper.showEmptyState(moreBean);
            }
            return;
        }
        moreBean = data.getMoreBean();
        subscripWrapper.setmSubscriptionTitle(moreBean != null ? moreBean.getTitle() : "");
        // An empty first page shows the empty state; the items already in the adapter are not
        // cleared on this path.
        if (isRefresh && (data.getData() == null || data.getData().isEmpty())){
            subscripWrapper.showEmptyState(moreBean);
        } else {
            if (isRefresh) {
                // A refresh replaces the list, so old items are cleared before the base class
                // appends the new page.
                adapter.clearItems();
            }
            super.loadComplete(request);
            // Example: with pageSum 3, after page 3 loads pageIndex is 3, so the footer goes to
            // state 2, the same state loadFail uses once maxPage is reached.
            if (pageIndex >= data.getPageSum()) {
                listView.setState(2);
            }
        }
    }


    @Override
    public void loadFail(DataRequest<?, ?, MyHomePageSubscriptionBean> request) {
        super.loadFail(request);
        // Reset so a failed page can be asked for again; otherwise the repeat check in requestPage
        // would drop the retry.
        lastRequestedPage = 0;
        if(listView.isHeaderRefreshing()){
            listView.collapseHeader();
        }
        // Only a failed refresh or retry shows the failure view and drops the items; a failed
        // load-more keeps what is already shown (the base shows its retry state on any failure).
        if (reloading) {
            subscripWrapper.showLoadFailure();
            if(adapter != null) {
                adapter.clearItemsNotify();
            }
        } else {
            subscripWrapper.hideAllStates();
        }
        // A failed load-more, or any failure once pageIndex reaches maxPage, puts the footer in
        // state 2.
        if(!reloading || pageIndex >= maxPage){
            listView.setState(2);
        }
    }
    public final void requestPage(int page,int pageSize, LoadCallback loadCallback) {
        currentPage = page;
        // Both values are recorded before the repeat check, so even a dropped request changes what
        // onRetry will re-send.
        lastPageSize = pageSize;
        boolean isFirstPage = page == 1;
        // 非首页且与上一次请求的页码相同时不再重复请求
        if (currentPage != 1 && currentPage == lastRequestedPage) {
            return ;
        }
        RequestQueue networkQueue = IfengNewsApp.getNetworkClient();
        DataRequest dataRequest = new DataRequest<>(buildRequestUrl(page, pageSize),
                loadCallback, MyHomePageSubscriptionBean.class, BeanParsers.myHomePageSubscriptionParser(), isFirstPage,
                DataRequest.LOAD_NETWORK, false);
        // Caching is off and the load mode is network-only, so each page comes from the server.
        dataRequest.setCacheable(false);
        networkQueue.addRequest(dataRequest);
        // Recorded only after the request is queued; loadFail sets it back to 0.
        lastRequestedPage = currentPage;
    }
    public final String buildRequestUrl(int page,int pageSize) {
        // If building throws, the trace is printed and this empty string is logged and returned,
        // and requestPage still queues a request with it.
        String getUrl = "";
        try {
            StringBuilder url =new StringBuilder();
            // Config.pageUrlFormat receives page then page size; guid and tabtype are appended
            // only when non-empty.
            url.append(String.format(Config.pageUrlFormat,page,pageSize));
            String uid=UserManager.getInstance().getString("uid");
            if(!TextUtils.isEmpty(uid)) {
                url.append("&guid=").append(uid);
            }
            if(!TextUtils.isEmpty(tabType)){
                url.append("&tabtype=").append(tabType);
            }
            getUrl = UrlUtil.buildUrl(url.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "getUrl is " + getUrl);
        return getUrl;
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty tab type is saved, under the tab_type key that restoreTabType reads.
        if (!TextUtils.isEmpty(tabType)) {
            outState.putString("tab_type",tabType);
        }
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the view is built, since initListView and the adapter both read tabType.
        restoreTabType(savedInstanceState);
        // Paired with the unregister in onDestroy, so follow broadcasts reach this fragment for
        // its whole lifetime, not just while its view exists.
        ReceiverUtil.register(getActivity(), followReceiver);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The list and wrapper are built in code each time; the wrapper is both the root view and
        // the LoadableView returned by getLoadableView.
        listView = new PullRefreshRecyclerView(getContext());
        subscripWrapper =new MySubscripWrapper(getContext(),listView);
        subscripWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return subscripWrapper;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(listView != null) {
            listView.release();
            // The listener is cleared so the released list no longer calls back into this
            // fragment.
            listView.setListViewListener(null);
        }
        ReceiverUtil.unregister(getContext(), followReceiver);
        super.onDestroy();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    @Override
    public void onRetry(View refreshView) {
        // Nothing is re-requested once pageIndex has passed maxPage.
        if(pageIndex > maxPage){
            return;
        }
        // With reloading set, a failure of this retry shows the failure view and clears the items
        // in loadFail.
        reloading = true;
        requestPage(currentPage, lastPageSize, this);
        super.onRetry(refreshView);
    }

    public final void initAdapter() {
        // The statistic page type is taken from tabType once here, so a later setTabType does not
        // reach this adapter.
        adapter = new SubscriptionNewAdapter(getContext(),getStatisticPageType(tabType),new FollowChangeListener() {
            @Override
            public void onFollowChange(String urlShare, String followId) {
                List datas = adapter.getItems();
                if (datas !=null && datas.size() > 0){
                    for (int i = 0; i < datas.size(); i ++){
                        if(TextUtils.equals(followId, ((MyHomePageSubscriptionBean.ListBean.DataBean)datas.get(i)).getId())){
                            adapter.removeItem(i);
                            return;
                        }
                    }
                }
            }
        });
        adapter.addItems(dataList);
    }

    @Override
    public void postExecut(DataRequest<?, ?, MyHomePageSubscriptionBean> request) {
        super.postExecut(request);
        MyHomePageSubscriptionBean bean = request.getResult();
        if (bean != null) {
            // Items get tabType only when getDatas().getList() is non-null; setTableTypeForData
            // then also checks getData().
            if (bean.getDatas() != null && bean.getDatas().getList() != null) {
                setTableTypeForData(bean);
            }
            FragmentActivity activity = getActivity();
            // Only a MyRecSubscriptionActivity host receives the more-bean, keyed by tabType;
            // other hosts get nothing.
            if (activity instanceof MyRecSubscriptionActivity) {
                MyRecSubscriptionActivity myRec = (MyRecSubscriptionActivity) activity;
                myRec.putMoreBean(tabType, bean.getMoreBean());
            }
        }
    }

    /**
     * 上拉加载更多。
     */
    @Override
    public boolean onLoadMore(int currentPage, int pageSize) {
        // While the header is refreshing no page is requested and false is returned; the base
        // bookkeeping still runs first.
        super.onLoadMore(currentPage,pageSize);
        if(listView!= null&&!listView.isHeaderRefreshing()){
            requestPage(currentPage,pageSize,this );
            return true;
        }
        return false;
    }
    @Override
    public void onRefresh() {
        beforeRefresh();
        if(listView!=null){
            // Footer goes to state 3, then page 1 with size 20 is requested; being page 1 it
            // always passes the repeat filter.
            listView.setState(3);
        }
        reloading = true;
        requestPage(1,20,MySubscriptFragment.this);
    }
    public final void setTableTypeForData(MyHomePageSubscriptionBean bean) {
        if (bean != null && bean.getData() != null) {
            for (MyHomePageSubscriptionBean.ListBean.DataBean dataBean : bean.getData()) {
                // Each item is tagged with this fragment's tabType.
                dataBean.setTableType(tabType);
            }
        }
    }
    public void initListView(){
        subscripWrapper.setmTable(tabType);
        subscripWrapper.setOnRetryListener(this);
        subscripWrapper.setAddSubscriptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Clicks do nothing until a load has supplied a moreBean whose link is set.
                if(moreBean != null && moreBean.linkIsNotNull()) {
                    Extension extension=new Extension();
                    extension.setUrl( moreBean.getLink().getUrl());
                    extension.setType(moreBean.getLink().getType());
                    extension.getPageStatisticBean().setRef(getStatisticPageType(tabType));
                    IntentRouter.startActivity(getContext(), extension, 1,null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initAdapter();
        // Paging is switched on for the same helper that becomes the list's page loader below.
        getPageHelper().setPagingEnabled(true);
        listView.setBackgroundColor(getResources().getColor(com.ifext.newvideo.R.color.transparent));
        listView.setAdapter(adapter);
        listView.setPageLoader(getPageHelper());
        listView.setTriggerMode(0);
        listView.setListViewListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setItemAnimator(null);
        listView.setFocusableInTouchMode(true);
    }

    public final void restoreTabType(@Nullable Bundle savedInstanceState){
        // Without saved state nothing changes, and a tabType already set through setTabType wins
        // over the saved one.
        if(savedInstanceState == null) return;
        if (TextUtils.isEmpty(tabType)){
            tabType = savedInstanceState.getString("tab_type");
        }
    }
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
    public static String getStatisticPageType(String type){
        // Null or unknown types, like author, get msub. Example: column gives msub_set, hotspot
        // gives msub_hot, topic gives msub_topic.
        String pageType = StatisticUtil.StatisticPageType.msub.toString();
        if ("author".equals(type)) {
            pageType = StatisticUtil.StatisticPageType.msub.toString();
        } else if("column".equals(type)){
            pageType = StatisticUtil.StatisticPageType.msub_set.toString();
        } else if("hotspot".equals(type)){
            pageType = StatisticUtil.StatisticPageType.msub_hot.toString();
        } else if("topic".equals(type)){
            pageType = StatisticUtil.StatisticPageType.msub_topic.toString();
        }
        return pageType;
    }
    public BroadcastReceiver followReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String follow_id = intent.getStringExtra("follow_id");
            String action = intent.getAction();
            // on_follow reloads from page 1; on_cancel_follow removes the matching row without a
            // request; other actions are ignored.
            if (TextUtils.equals(action,"on_follow")){
                onRefresh();
            }else if(TextUtils.equals(action,"on_cancel_follow")){
                removeFollowItem(follow_id);
            }
        }
    };

    public final void removeFollowItem(String followId){
        // Removes the first match straight from the list returned by getItems and notifies that
        // one position; no match leaves the list unchanged.
        List datas = adapter.getItems();
        if (datas !=null && datas.size() > 0){
            for (int i = 0; i < datas.size(); i ++){
                if(TextUtils.equals(followId, ((MyHomePageSubscriptionBean.ListBean.DataBean)datas.get(i)).getFollowid())){
                    datas.remove(i);
                    adapter.notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Begin and end monitoring calls bracket super.onResume.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        // Begin and end monitoring calls bracket super.onStart.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
