package unnamed;

/**
 * Told the height of an article body once its page has laid it out (DetailJsInterface).
 */
public interface DocWebFinishObserver {
    void onContentHeight(int height);

    /** The body is going; the observer lets go of what it holds. */
    void destroy();
}
