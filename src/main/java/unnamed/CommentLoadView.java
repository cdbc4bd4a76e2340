package unnamed;

/**
 * Told when loading a page of comments ended without comments to show.
 */
public interface CommentLoadView {
    /**
     * @param errorMsg  why, empty when nothing went wrong
     * @param position  the list position the comment section starts at
     * @param errorType 1 when the first page failed
     */
    void onLoadStateChanged(String errorMsg, int position, int errorType);
}
