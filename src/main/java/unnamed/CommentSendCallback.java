package unnamed;

/**
 * Told how sending a comment ended (CommentSubmitter).
 */
public interface CommentSendCallback {
    /** The server took the comment. */
    void sendComment();

    void onSendFailed(int errorCode, String errorMsg);
}
