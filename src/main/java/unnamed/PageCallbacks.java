package unnamed;

/**
 * Told when the page is asked to open its comment writer.
 */
public interface PageCallbacks {
    void onCommentWriterRequested();
}
