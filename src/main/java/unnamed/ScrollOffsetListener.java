package unnamed;

/**
 * Told how far the list scrolled since the last report, in pixels (positive: towards the end).
 */
public interface ScrollOffsetListener {
    void onScrollOffsetChanged(int scrollOffset);
}
