package unnamed;

/**
 * Told about the share buttons of an article's support row (DocSupportAdapter).
 */
public interface DocEventListener {
    /** Shares the article straight away, with the share sheet's defaults. */
    void onShareClick();

    /** Shares the article with a refreshed share token. */
    void onShareRequested();

    default void onShareWechat() {
        onShareClick();
    }

    default void onShareMoments() {
        onShareRequested();
    }
}
