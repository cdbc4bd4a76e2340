package unnamed;

import android.view.View;

/**
 * A paged list screen that loads its pages itself: the views and queue it loads with, and each
 * page asked for by its pager (getPageHelper).
 */
public interface PageDataCallback<T> extends LoadCallback<T> {

    LoadableView getLoadableView();

    ChannelListListener getPageHelper();

    RequestQueue getNetworkQueue();

    /**
     * Loads the page; false when no load started.
     */
    boolean onLoadMore(int page, int pageSize);

    void onRetry(View view);
}
