/*
 * Requests go through the app's network client as DataRequests parsed by BeanParsers, and each
 * answer is passed to the callback unless destroy has cleared it. Two counters shared across calls
 * decide the next page: morePages for list blocks and commentPages for comment blocks. setData and
 * every successful refresh put both back to their start, so the page should call setData whenever
 * it shows new data. A failed load leaves the counters alone, so trying again asks for the same
 * page.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;

/**
 * Loads a module list through the app's request queue. The first page and a refresh come from their
 * addresses; more pages of a "chlist" or "lists" block come from the pull-up address with a "page"
 * parameter, pages of a "comments" block from the comment address of its commentsDocId (by time or by
 * heat, as the block is sorted). A further page whose answer names no pull-up block of its own is the
 * last one (isUpPull).
 */
public class ModuleLoaderImpl implements ModuleLoader {

    /**
     * Null after destroy; every answer checks it first.
     */
    public ModuleListCallback callback;
    /** Pages loaded after the current page of the shown data. */
    public int morePages;
    /** Comment pages shown so far: the first comes with the page, or is loaded by the one who re-sorts. */
    public int commentPages = 1;

    public ModuleLoaderImpl(ModuleListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadRoot(String url) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onEmptyData();
            return;
        }
        if (!NetworkUtil.isConnected()) {
            if (callback != null) callback.onOffline();
            return;
        }
        // Only the first page is requested with LOAD_NETWORK_FIRST; refreshes and further pages
        // use LOAD_NETWORK.
        request(url, DataRequest.LOAD_NETWORK_FIRST, new LoadCallback<CustomListRootBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, CustomListRootBean> request) {
                if (callback == null) return;
                CustomListRootBean root = request.getResult();
                // An answer without server data counts as empty, just like a failed request.
                if (root == null || root.getServerData() == null) {
                    callback.onEmptyData();
                } else {
                    callback.onRootLoaded(root);
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, CustomListRootBean> request) {
                if (callback != null) callback.onEmptyData();
            }

            @Override
            public void postExecut(DataRequest<?, ?, CustomListRootBean> request) {
            }
        });
    }

    @Override
    public void setData(CustomListDataBean data) {
        // Only the counters change here; they restart because further pages count again from the
        // new data's current page.
        morePages = 0;
        commentPages = 1;
    }

    @Override
    public void refresh(ListConfigBean.ListConfigBaseBean.PullDownBean pullDown, int currentPage) {
        if (pullDown == null || TextUtils.isEmpty(pullDown.getUrl())) {
            if (callback != null) callback.onRefreshFail();
            return;
        }
        request(pullDown.getUrl(), DataRequest.LOAD_NETWORK, new LoadCallback<CustomListRootBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, CustomListRootBean> request) {
                if (callback == null) return;
                CustomListRootBean root = request.getResult();
                if (root == null) {
                    callback.onRefreshFail();
                    return;
                }
                // The refreshed page is a new start, so further pages count again from its current
                // page.
                morePages = 0;
                commentPages = 1;
                callback.onRefreshSuccess(root, pullDown);
            }

            @Override
            public void loadFail(DataRequest<?, ?, CustomListRootBean> request) {
                if (callback != null) callback.onRefreshFail();
            }

            @Override
            public void postExecut(DataRequest<?, ?, CustomListRootBean> request) {
            }
        });
    }

    @Override
    public void loadMore(ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, int currentPage) {
        if (pullUp == null) {
            // Passing true tells the callback there is no further page, which is different from a
            // failed load.
            if (callback != null) callback.onLoadMoreFail(true);
            return;
        }
        // Checked before the address, since comment pages are built from commentsDocId and not
        // from the block's url.
        if (TextUtils.equals(pullUp.getBlock(), "comments")) {
            loadComments(pullUp);
            return;
        }
        if (TextUtils.isEmpty(pullUp.getUrl())) {
            if (callback != null) callback.onLoadMoreFail(true);
            return;
        }
        // With currentPage 0 and morePages 0 this asks for page 2, since 0 is raised to 1. After
        // one success morePages is 1 and the next request is page 3. With currentPage 3 and
        // morePages 2 it is page 6.
        int page = Math.max(currentPage, 1) + morePages + 1;
        request(appendPage(pullUp.getUrl(), page), DataRequest.LOAD_NETWORK, new LoadCallback<CustomListRootBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, CustomListRootBean> request) {
                if (callback == null) return;
                CustomListRootBean root = request.getResult();
                if (root == null || root.getServerData() == null) {
                    // No server data is a failed load, not the end of the list, so the same page
                    // can be asked for again.
                    callback.onLoadMoreFail(false);
                    return;
                }
                morePages++;
                callback.onLoadMoreSuccess(root, pullUp, ModuleDataUtil.getPullUp(root.getServerData()) == null);
            }

            @Override
            public void loadFail(DataRequest<?, ?, CustomListRootBean> request) {
                if (callback != null) callback.onLoadMoreFail(false);
            }

            @Override
            public void postExecut(DataRequest<?, ?, CustomListRootBean> request) {
            }
        });
    }

    /**
     * The next comment page; an empty page ends the list.
     */
    public final void loadComments(ListConfigBean.ListConfigBaseBean.PullUpBean pullUp) {
        String key = pullUp.getCommentsDocId();
        // With commentPages at 1 this asks for page 2; after that page arrives commentPages is 2
        // and the next request is page 3.
        int page = commentPages + 1;
        String url = pullUp.isSortByTime ? CommentImageLoader.getTimeSortUrl(key, page) : CommentImageLoader.getHotSortUrl(key, page);
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onLoadMoreFail(true);
            return;
        }
        DataRequest<String, LoadCallback<CommentsBean>, CommentsBean> request = new DataRequest<>(url, new LoadCallback<CommentsBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, CommentsBean> request) {
                if (callback == null) return;
                CommentsBean comments = request.getResult();
                if (comments == null || comments.getComments() == null || comments.getComments().isEmpty()) {
                    // No comments passes true, so the presenter switches paging off; commentPages
                    // stays as it was.
                    callback.onLoadMoreFail(true);
                    return;
                }
                commentPages++;
                // The comments are wrapped in a root bean with no config, so they reach the
                // callback through the same onLoadMoreSuccess as list pages.
                CustomListDataBean data = new CustomListDataBean();
                data.comments = comments;
                CustomListRootBean root = new CustomListRootBean();
                root.serverData = data;
                // A page that has comments never ends the list, so this is false; only an empty
                // page ends it.
                callback.onLoadMoreSuccess(root, pullUp, false);
            }

            @Override
            public void loadFail(DataRequest<?, ?, CommentsBean> request) {
                if (callback != null) callback.onLoadMoreFail(false);
            }

            @Override
            public void postExecut(DataRequest<?, ?, CommentsBean> request) {
            }
        }, CommentsBean.class, new BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

    /** The comments start again from their first page (a new sort order). */
    public void resetComments() {
        // The next loadComments then asks for page 2 in the new order.
        commentPages = 1;
    }

    @Override
    public void destroy() {
        callback = null;
    }

    /**
     * Adds page as the first or a further query parameter: "list" and 2 give "list?page=2", and
     * "list?id=7" and 2 give "list?id=7&page=2".
     */
    public static String appendPage(String url, int page) {
        return url + (url.contains("?") ? "&" : "?") + "page=" + page;
    }

    /**
     * Shared by the first page, refresh and further list pages; all parse to CustomListRootBean
     * and differ only in address, load type and callback.
     */
    public final void request(String url, int loadType, LoadCallback<CustomListRootBean> target) {
        DataRequest<String, LoadCallback<CustomListRootBean>, CustomListRootBean> request = new DataRequest<>(url, target,
                CustomListRootBean.class, BeanParsers.customListRootParser(), loadType);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }
}
