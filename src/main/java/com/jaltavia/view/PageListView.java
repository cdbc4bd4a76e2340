package com.jaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.ChannelListListener;

/**
 * A ListView that pages: scrolling to the end asks its page loader for the next page, and each
 * page the loader reports is handed to the adapter (a PageDataReceiver appends it, a
 * PageLoadListener is told). A footer shows loading, failure and "no more".
 */
public class PageListView extends ListView implements ChannelListListener.LoadStateListener, AbsListView.OnScrollListener {

    /** Told of each loaded page's data. */
    public interface PageLoadListener {
        void onPageLoaded(Object data);
    }

    /** Appends each loaded page to its items. */
    public interface PageDataReceiver<T> {
        void appendItems(T page);
    }

    public ChannelListListener<?> pageLoader;
    public final TextView footerView;
    public boolean noMore;
    /** A page failed: the next one is asked for once the user swipes the list ("上滑重试"), not on each layout. */
    public boolean failed;

    public PageListView(Context context) {
        this(context, null);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setVisibility(View.GONE);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    /** Starts paging with the loader: this view follows its loads and it loads the first page. */
    public void setOnPageLoadListener(ChannelListListener<?> loader) {
        this.pageLoader = loader;
        noMore = false;
        if (loader != null) {
            loader.setLoadStateListener(this);
            loader.loadNextPage();
        }
    }

    public void setPageManager(ChannelListListener<?> loader) {
        setOnPageLoadListener(loader);
    }

    public void setPageLoader(ChannelListListener<?> loader) {
        setOnPageLoadListener(loader);
    }

    public void notifyNoMoreData() {
        showNoMore();
    }

    public void showNoMore() {
        noMore = true;
        footerView.setText("没有更多了");
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadStarted(int pageCurrent, int pageSize) {
        footerView.setText("正在加载...");
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(int pageCurrent, int pageSize) {
        failed = true;
        footerView.setText("加载失败，上滑重试");
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataUpdated(int pageCurrent, int pageSum, Object data) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof PageDataReceiver) {
            ((PageDataReceiver<Object>) adapter).appendItems(data);
        } else if (adapter instanceof PageLoadListener) {
            ((PageLoadListener) adapter).onPageLoaded(data);
        }
        if (pageLoader != null && !pageLoader.hasMore()) {
            showNoMore();
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            failed = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!noMore && !failed && pageLoader != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            pageLoader.loadNextPage();
        }
    }
}
