package com.jaltavia.loader;

import com.jaltavia.form.PageEntity;

import unnamed.ChannelListListener;
import unnamed.DataRequest;
import unnamed.PageDataCallback;
import unnamed.PageLoadListener;

/**
 * A loadable fragment whose content comes in pages. Its page loader asks loadPage for each page;
 * the answers are handed back to the loader, which tells the list view.
 */
public abstract class ListLoadableFragment<T> extends LoadableFragment<T> implements PageLoadListener<T> {

    public static final int DEFAULT_PAGE_SIZE = 20;

    public int pageSize = DEFAULT_PAGE_SIZE;
    public int currentPage;
    public int pageSum = Integer.MAX_VALUE;
    /** The second argument of a page request the page starts itself (retry); as in ListLoadableActivity. */
    public int loadMode;
    public boolean isRefresh;
    public boolean isLoadMore;
    public ChannelListListener<T> pageLoader;

    /** The page loader of this fragment, made on first use. */
    public ChannelListListener<T> getPageLoader() {
        if (pageLoader == null) {
            pageLoader = new ChannelListListener<>(this, pageSize);
        }
        return pageLoader;
    }

    /** The loader the answers go back to: the pager that a PageDataCallback page made itself, else this one's. */
    @SuppressWarnings("unchecked")
    public ChannelListListener<T> resultLoader() {
        return this instanceof PageDataCallback ? ((PageDataCallback<T>) this).getPageHelper() : pageLoader;
    }

    /** Records the page asked for; subclasses send the request. */
    @Override
    public boolean loadPage(int page, int pageSize) {
        currentPage = page;
        isRefresh = page <= 1;
        isLoadMore = page > 1;
        return true;
    }

    /** Whether the page asked for last comes after the first one. */
    public boolean isLoadingMore() {
        return isLoadMore;
    }

    /** Whether the page asked for last is the first one (firstPage in the message pages). */
    public boolean getFirstPage() {
        return currentPage <= 1;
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
    public void loadComplete(DataRequest<?, ?, T> request) {
        T result = request == null ? null : request.getResult();
        if (result instanceof PageEntity) {
            pageSum = ((PageEntity) result).getPageSum();
        }
        ChannelListListener<T> pageLoader = resultLoader();
        if (pageLoader != null) {
            pageLoader.onLoadResult(ChannelListListener.RESULT_SUCCESS, currentPage, pageSum,
                    result instanceof PageEntity ? ((PageEntity) result).getData() : result);
        }
        super.loadComplete(request);
    }

    @Override
    public void loadFail(DataRequest<?, ?, T> request) {
        ChannelListListener<T> pageLoader = resultLoader();
        if (pageLoader != null) {
            pageLoader.onLoadResult(ChannelListListener.RESULT_FAIL, currentPage, pageSum, null);
        }
        // a later page's failure shows in the list's footer; the pages shown stay, as in ListLoadableActivity
        if (currentPage > 1) {
            loading = false;
        } else {
            super.loadFail(request);
        }
    }

    /** Pulling down loads the first page again. */
    @Override
    public void pullDownRefresh(boolean ignoreExpired) {
        resetPage();
        getPageLoader().loadNextPage();
    }
}
