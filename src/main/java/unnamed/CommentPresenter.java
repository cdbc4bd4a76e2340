package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads what an article page shows below the article: pages of its comments (from the article's
 * comments key, see CommentImageLoader.buildCommentUrl) and pages of recommended articles
 * (Config.DOC_RECOMMEND_URL, filled with the article id and the page), and tells the page
 * through its DetailPageCallback. The subclasses decide what the first load asks for.
 */
public abstract class CommentPresenter {
    public static final String TAG = "CommentPresenter";

    public final String articleId;
    public final String docTitle;
    public final boolean isPush;
    public final String commentUrl;
    /** The comment the page was opened to show, put first by the server; may be empty. */
    public final String commentParentId;
    /** How many comments the article wants shown per page, -1 when it did not say. */
    public int initCommentCount = -1;
    public DetailPageCallback callback;
    /** The last comment page that arrived, 0 before the first. */
    public int loadedPage;
    /** The last page of recommendations asked for. */
    public int recommendPage;
    public boolean dividerAdded;
    public boolean released;

    public CommentPresenter(String articleId, String docTitle, boolean isPush, String commentUrl, String commentParentId) {
        this.articleId = articleId;
        this.docTitle = docTitle;
        this.isPush = isPush;
        this.commentUrl = commentUrl;
        this.commentParentId = commentParentId;
    }

    public void setInitCommentCount(int count) {
        this.initCommentCount = count;
    }

    public void setCallback(DetailPageCallback callback) {
        this.callback = callback;
    }

    public int getLoadedPage() {
        return loadedPage;
    }

    public int getPage() {
        return loadedPage;
    }

    /** The first load below the article. */
    public abstract void loadComments();

    /** The hot comments are loaded again from their first page. */
    public void prepareLoadMore() {
        loadedPage = 0;
    }

    /** The page has put the comment section's dividing line in. */
    public void onDividerAdded() {
        dividerAdded = true;
    }

    /** Shows the next page of recommended articles. */
    public void expandRelated() {
        requestRecommend(recommendPage + 1);
    }

    public void release() {
        released = true;
        callback = null;
    }

    /** The address of a page of comments in the given order. */
    public String buildCommentUrl(int page, String sortType) {
        String extra = "";
        if (initCommentCount > 0) {
            extra = "pagesize=" + initCommentCount;
        }
        if (page == 1 && !TextUtils.isEmpty(commentParentId)) {
            extra = (extra.isEmpty() ? "" : extra + "&") + "comment_id=" + CommentImageLoader.encode(commentParentId);
        }
        return CommentImageLoader.buildCommentUrl(commentUrl, extra, page, sortType);
    }

    /**
     * Loads a page of comments for list position index (0 or less: the end of the list).
     *
     * @param firstPage the page starts the section (hot comments first)
     */
    public void loadComments(boolean firstPage, int index, int page, String sortType) {
        String url = buildCommentUrl(page, sortType);
        if (TextUtils.isEmpty(url)) {
            onCommentsFailed("no comments address", index, page);
            return;
        }
        DataRequest<String, LoadCallback<CommentsBean>, CommentsBean> request = new DataRequest<>(url,
                new LoadCallback<CommentsBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, CommentsBean> request) {
                        if (released || callback == null) {
                            return;
                        }
                        CommentsBean data = request.getResult();
                        if (data == null) {
                            onCommentsFailed("empty answer", index, page);
                            return;
                        }
                        loadedPage = page;
                        callback.onCommentsLoaded(url, data, index, page);
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, CommentsBean> request) {
                        onCommentsFailed("load failed", index, page);
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, CommentsBean> request) {
                    }
                }, CommentsBean.class, new BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

    /** A page of comments could not be had; a first page leaves the section to be marked. */
    public void onCommentsFailed(String errorMsg, int index, int page) {
        if (released || callback == null) {
            return;
        }
        callback.onLoadStateChanged(errorMsg, index, page == 1 ? 1 : 0);
    }

    /** Loads a page of recommended articles; the answer goes to onRecommendLoaded. */
    public void requestRecommend(int page) {
        recommendPage = page;
        String url = String.format(Config.DOC_RECOMMEND_URL, CommentImageLoader.encode(articleId == null ? "" : articleId), page);
        DataRequest<String, LoadCallback<ChannelListUnits>, ChannelListUnits> request = new DataRequest<>(url,
                new LoadCallback<ChannelListUnits>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
                        if (released || callback == null) {
                            return;
                        }
                        callback.onRequestComplete(request);
                        ChannelListUnits units = request.getResult();
                        List<ChannelItemBean> items = units == null ? null : units.getData();
                        onRecommendLoaded(items == null ? new ArrayList<>() : items, page);
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
                        if (released || callback == null) {
                            return;
                        }
                        callback.onRequestComplete(request);
                        callback.onRecommendLoadFailed(request);
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
                    }
                }, ChannelListUnits.class, BeanParsers.channelListParser(), DataRequest.LOAD_NETWORK);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

    public void onRecommendLoaded(List<ChannelItemBean> items, int page) {
        callback.onRecommendLoaded(items, page);
    }
}
