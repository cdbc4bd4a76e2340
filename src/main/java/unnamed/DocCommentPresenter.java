package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Below a short article: the first page of recommendations is shown as the article's related
 * articles, and the comment section follows them with no further recommendations. A first
 * comment page that fails leaves the page to mark where the comment section starts.
 */
public class DocCommentPresenter extends CommentPresenter {

    public DocCommentPresenter(String articleId, String docTitle, boolean isPush, String commentUrl,
                               String commentParentId) {
        super(articleId, docTitle, isPush, commentUrl, commentParentId);
    }

    @Override
    public void loadComments() {
        requestRecommend(1);
    }

    @Override
    public void onRecommendLoaded(@NonNull List<ChannelItemBean> items, int page) {
        if (page == 1) {
            callback.onRelatedDocsLoaded(items, items.size());
            callback.onRecommendLoaded(new ArrayList<>(), 1);
        } else {
            super.onRecommendLoaded(items, page);
        }
    }

    @Override
    public void onCommentsFailed(String errorMsg, int index, int page) {
        if (released || callback == null) {
            return;
        }
        if (page == 1) {
            callback.onCommentSubmitResult(commentUrl, index, dividerAdded ? 0 : 1);
        } else {
            super.onCommentsFailed(errorMsg, index, page);
        }
    }
}
