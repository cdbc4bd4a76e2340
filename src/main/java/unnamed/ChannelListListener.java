package unnamed;

import android.view.View;

/**
 * Pages a list: asks its loader for the next page, keeps which page was loaded last and how many
 * there are, and tells the list view (LoadStateListener) when a load starts, ends or fails.
 */
public class ChannelListListener<T> {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 16;
    public static final int RESULT_SUCCESS = 256;
    public static final int RESULT_FAIL = 4096;

    /**
     * What a paged list view shows of the loads.
     */
    public interface LoadStateListener {
        void onLoadStarted(int pageCurrent, int pageSize);

        void onLoadFailed(int pageCurrent, int pageSize);

        void onDataUpdated(int pageCurrent, int pageSum, Object data);
    }

    public final PageLoadListener<T> loader;
    public final int pageSize;
    public int pageCurrent;
    public int pageSum = Integer.MAX_VALUE;
    public int status = STATUS_IDLE;
    public boolean enable = true;
    public boolean loadOnStart;
    public boolean autoLoadMore = true;
    public LoadStateListener loadStateListener;
    public View loadFailView;

    public ChannelListListener(PageLoadListener<T> loader, int pageSize) {
        this.loader = loader;
        this.pageSize = pageSize;
    }

    public int getStatus() {
        return status;
    }

    /** Whether the last page loaded is the first (or none is loaded yet). */
    public boolean isFirstPage() {
        return pageCurrent <= 1;
    }

    public boolean hasMore() {
        return pageCurrent < pageSum;
    }

    /** Whether the last page loaded is the last one the server has. */
    public boolean isLastPage() {
        return !hasMore();
    }

    /**
     * Asks the loader for the page after the last loaded one; false when no load started
     * (disabled, already loading, no more pages, or the loader declined).
     */
    public boolean loadNextPage() {
        if (!enable || loader == null || status == STATUS_LOADING || !hasMore()) {
            return false;
        }
        status = STATUS_LOADING;
        if (loadStateListener != null) {
            loadStateListener.onLoadStarted(pageCurrent + 1, pageSize);
        }
        if (!loader.loadPage(pageCurrent + 1, pageSize)) {
            status = STATUS_IDLE;
            return false;
        }
        return true;
    }

    /**
     * The loader's answer: RESULT_SUCCESS with the page now loaded and the page count, or
     * RESULT_FAIL.
     */
    public void onLoadResult(int result, int page, int pageSum, Object data) {
        status = STATUS_IDLE;
        if (result == RESULT_SUCCESS) {
            this.pageCurrent = page;
            this.pageSum = pageSum;
            if (loadStateListener != null) {
                loadStateListener.onDataUpdated(page, pageSum, data);
            }
        } else if (loadStateListener != null) {
            loadStateListener.onLoadFailed(page, pageSize);
        }
    }

    public void notifyLoadState(int result, int page, int pageSum, Object data) {
        onLoadResult(result, page, pageSum, data);
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    public void setLoadFailView(View loadFailView) {
        this.loadFailView = loadFailView;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Whether the list asks for its first page itself once the loader is set; the page that sets it loads it otherwise. */
    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    public void setEnabled(boolean enabled) {
        setEnable(enabled);
    }

    public void setLoadable(boolean loadable) {
        setEnable(loadable);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setActive(boolean active) {
        setEnable(active);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        setEnable(pagingEnabled);
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING;
    }

    public boolean isLoadMoreEnabled() {
        return autoLoadMore;
    }

    /** The last page loaded. */
    public int getPageNum() {
        return pageCurrent;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        setAutoLoadMore(loadMoreEnabled);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        setAutoLoadMore(loadMoreEnable);
    }
}
