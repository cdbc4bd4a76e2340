package unnamed;

/**
 * Told when the comment section has been laid out after a submit, so the page can mark where it
 * starts.
 */
public interface CommentActionCallback {
    /**
     * @param url      the comment address
     * @param position the list position of the comment section
     * @param type     1 when the section still needs its divider
     */
    void onCommentSubmitResult(String url, int position, int type);
}
