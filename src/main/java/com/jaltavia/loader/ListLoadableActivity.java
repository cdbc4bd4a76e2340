package com.jaltavia.loader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.form.PageDataEntity;
import com.jaltavia.form.PageEntity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;

import java.util.Collection;

import unnamed.ActivityHelper;
import unnamed.ChannelListListener;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.PageLoadListener;
import unnamed.RequestQueue;
import unnamed.RetryListener;

/**
 * An activity whose content comes in pages, like ListLoadableFragment: its page loader asks
 * loadPage for each page, and the answers go back to the loader and the state view.
 */
public abstract class ListLoadableActivity<T> extends BaseFragmentActivity implements LoadCallback<T>, PageLoadListener<T>,
        RetryListener {

    public static final int DEFAULT_PAGE_SIZE = 20;

    public int pageSize = DEFAULT_PAGE_SIZE;
    public int currentPage;
    public int pageNo;
    public int pageSum = Integer.MAX_VALUE;
    public int loadMode;
    public ChannelListListener<T> pageLoader;
    public PageStatisticBean pageRefParams = new PageStatisticBean();
    public ActivityHelper activityManager;
    public BaseVideoPlayHelper playerHelper;
    /** Whether the list is being reloaded from its first page. */
    public boolean refreshing;
    /** True until a page has loaded. */
    public boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
    }

    /** Reads the screen's start values from its intent; runs in onCreate, before the screen builds its views. */
    public void initIntentData() {
    }

    public LoadableView getStateView() {
        return getEmptyHolder();
    }

    /** The name some pages give the view of their load states; null when the page has none. */
    public LoadableView getEmptyHolder() {
        return getListLoader();
    }

    public LoadableView getListLoader() {
        return getLoadableView();
    }

    /** The end of the names (getStateView, getEmptyHolder, getListLoader): a page may name its state view here. */
    public LoadableView getLoadableView() {
        return null;
    }

    public Object getIntentExtra(String key) {
        Intent intent = getIntent();
        return intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
    }

    public Object getIntentExtra(String key, Object fallback) {
        return getIntentExtraOrDefault(key, fallback);
    }

    /** The statistic this page sends on (pageStatisticBean). */
    public PageStatisticBean getStatisticBean() {
        return pageStatisticBean;
    }

    /** The statistic the page was opened with (intentStatisticBean). */
    public PageStatisticBean getSourceBean() {
        return intentStatisticBean;
    }

    public Object getIntentExtraOrDefault(String key, Object fallback) {
        Object value = getIntentExtra(key);
        return value == null ? fallback : value;
    }

    public RequestQueue getLoader() {
        return IfengNewsApp.getNetworkClient();
    }

    public RequestQueue getResourceLoader() {
        return getLoader();
    }

    public ChannelListListener<T> getPageLoader() {
        if (pageLoader == null) {
            pageLoader = new ChannelListListener<>(this, pageSize);
        }
        return pageLoader;
    }

    public ChannelListListener<T> getPageManager() {
        return getPageLoader();
    }

    public ChannelListListener<T> getPager() {
        return getPageLoader();
    }

    public ChannelListListener<T> getChannelListListener() {
        return getPageLoader();
    }

    /** The page's video helper, which also takes the back key first. */
    public void initPlayerHelper(BaseVideoPlayHelper helper) {
        this.playerHelper = helper;
        this.activityManager = helper;
        registerVideoHelper(helper);
        setPageListener(helper);
    }

    public void setChannelAdapter(BaseVideoPlayHelper helper) {
        initPlayerHelper(helper);
    }

    public void resetPage() {
        currentPage = 0;
        pageSum = Integer.MAX_VALUE;
        if (pageLoader != null) {
            pageLoader.pageCurrent = 0;
            pageLoader.pageSum = Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean loadPage(int page, int size) {
        currentPage = page;
        pageNo = page;
        return true;
    }

    public void onRetry(View view) {
        LoadableView state = getStateView();
        if (state != null) {
            state.showLoading();
        }
        resetPage();
        getPageLoader().loadNextPage();
    }

    @Override
    public void loadComplete(DataRequest<?, ?, T> request) {
        T result = request == null ? null : request.getResult();
        if (result != null) {
            firstLoad = false;
        }
        if (result instanceof PageEntity) {
            pageSum = ((PageEntity) result).getPageSum();
        } else if (result instanceof PageDataEntity) {
            pageSum = ((PageDataEntity) result).getPageSum();
        }
        Object rows = result instanceof PageEntity ? ((PageEntity) result).getData()
                : result instanceof PageDataEntity ? ((PageDataEntity) result).getPageData() : result;
        if (pageLoader != null) {
            pageLoader.onLoadResult(ChannelListListener.RESULT_SUCCESS, currentPage, pageSum, rows);
        }
        LoadableView state = getStateView();
        // A page without rows keeps the state its screen chose for it (an empty first page shows its empty state).
        if (state != null && !(rows instanceof Collection && ((Collection<?>) rows).isEmpty())) {
            state.hideAllStates();
        }
    }

    /** The retry state only while nothing has loaded: a later page that fails keeps the list shown. */
    @Override
    public void loadFail(DataRequest<?, ?, T> request) {
        if (pageLoader != null) {
            pageLoader.onLoadResult(ChannelListListener.RESULT_FAIL, currentPage, pageSum, null);
        }
        LoadableView state = getStateView();
        if (state != null && firstLoad) {
            state.showRetry();
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, T> request) {
    }
}
