package unnamed;

/**
 * Below an ordinary article: a first page of recommended articles, then (asked for by the page
 * once they are in) the hot comments.
 */
public class NormalCommentPresenter extends CommentPresenter {

    public NormalCommentPresenter(String articleId, String docTitle, boolean isPush, String commentUrl,
                                  String commentParentId) {
        super(articleId, docTitle, isPush, commentUrl, commentParentId);
    }

    @Override
    public void loadComments() {
        requestRecommend(1);
    }
}
