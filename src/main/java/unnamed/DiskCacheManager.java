package unnamed;

/**
 * Clears the disk cache of answers (the app's request queue's cache).
 */
public class DiskCacheManager {
    public static final DiskCacheManager INSTANCE = new DiskCacheManager();

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        RequestQueue queue = RequestQueue.defaultQueue;
        if (queue != null) {
            queue.getCache().clear();
        }
    }
}
