package unnamed;

/**
 * A body told how its article list scrolls.
 */
public interface ScrollAwareAdapter {
    /** The list is back at its top. */
    void onReachTop();

    /** The body view's top moved to top (negative once scrolled past). */
    void onHeaderScrolled(int top);

    /** Scrolls the body itself to y. */
    void restoreScroll(int y);
}
