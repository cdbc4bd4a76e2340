package unnamed;

/**
 * Told how far an article body asks its list to be restored (a saved scroll distance).
 */
public interface PageEventListener {
    void setScrollState(int state);
}
