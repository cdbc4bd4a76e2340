package unnamed;

/**
 * Below a survey article: as below a short article (DocCommentPresenter).
 */
public class SurveyCommentPresenter extends DocCommentPresenter {

    public SurveyCommentPresenter(String articleId, String docTitle, boolean isPush, String commentUrl,
                                  String commentParentId) {
        super(articleId, docTitle, isPush, commentUrl, commentParentId);
    }
}
