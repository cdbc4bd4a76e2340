package unnamed;

/**
 * Takes the list's scroll offsets (see ScrollOffsetListener).
 */
public interface ScrollOffsetHandler {
    void onScrollOffsetChanged(int offset);
}
