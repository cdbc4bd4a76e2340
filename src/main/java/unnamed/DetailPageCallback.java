package unnamed;

/**
 * Everything a comment presenter tells the article page: comment pages, load states, the comment
 * section's position, related and recommended articles.
 */
public interface DetailPageCallback extends CommentLoadCallback, CommentLoadView, CommentActionCallback,
        RelatedDocsCallback, DocPageCallback, CommentRequestListener {
}
