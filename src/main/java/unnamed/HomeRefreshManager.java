package unnamed;

/**
 * Counts the refreshes of the headline channel since its last default load, with the time of the
 * last one.
 */
public final class HomeRefreshManager {
    private static final HomeRefreshManager INSTANCE = new HomeRefreshManager();

    private int refreshCount;
    private long lastRefreshTime;

    private HomeRefreshManager() {
    }

    public static HomeRefreshManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        refreshCount = 0;
        lastRefreshTime = 0L;
    }

    public synchronized void startRefresh() {
        refreshCount++;
        lastRefreshTime = System.currentTimeMillis();
    }
}
