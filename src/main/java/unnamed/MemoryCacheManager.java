/*
 * Evicts everything from the data store's memory cache and resets its state holder; when the app
 * has no data store, nothing happens.
 */
package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * Clears the in-memory caches of the app's data store.
 */
public class MemoryCacheManager {
    public static final MemoryCacheManager INSTANCE = new MemoryCacheManager();

    public static MemoryCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        DataStore store = IfengNewsApp.requireInstance().dataStore;
        if (store != null) {
            store.getMemoryCache().evictAll();
            store.getStateHolder().reset();
        }
    }
}
