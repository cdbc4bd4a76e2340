package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import com.tortemex.news2.IfengNewsApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's data centre: the disk cache of answers (getCache() and its other names) and the
 * network stack, which init() attaches to the app's request queue before starting the
 * CacheDispatcher that answers the queue's cache loads; a background handler for database
 * writes, where loads marked persistent are kept (insert); and the in-memory caches of the
 * screens.
 */
public class DataStore {
    public static final String TAG = "DataStore";

    public final DiskStorage cache;
    public final NetworkStack networkStack;
    public final LruCache<String, Object> memoryCache = new LruCache<>(100);
    public final StateHolder stateHolder = new StateHolder();
    public final ApiCacheDao apiCacheDao = new ApiCacheDao();
    public HandlerThread thread;
    public Handler handler;
    public CacheDispatcher<Object> cacheDispatcher;
    public volatile long lastTouchUpTime;

    /** Per-screen state that lives while the app is in front; reset when it goes to the background. */
    public static class StateHolder {
        public final Map<String, Object> states = new ConcurrentHashMap<>();

        public void put(String key, Object state) {
            states.put(key, state);
        }

        public Object get(String key) {
            return states.get(key);
        }

        public void reset() {
            states.clear();
        }
    }

    public DataStore(DiskStorage cache, NetworkStack networkStack) {
        this.cache = cache;
        this.networkStack = networkStack;
    }

    public void init() {
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        RequestQueue queue = IfengNewsApp.getNetworkClient();
        long expire = queue.getConfig().getCacheExpireTime();
        if (expire > 0) {
            cache.setExpireTime(expire);
        }
        queue.attach(cache, networkStack);
        cacheDispatcher = new CacheDispatcher<>(queue.cacheQueue, queue.networkQueue, queue.getCache());
        cacheDispatcher.start();
    }

    public void close() {
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        cache.flush();
        if (thread != null) {
            thread.quitSafely();
        }
    }

    public DiskStorage getCache() {
        return cache;
    }

    public DiskStorage getCacheStore() {
        return cache;
    }

    public DiskStorage getCacheManager() {
        return cache;
    }

    /** Pages of lists kept for a request that names them by cache key. */
    public DiskStorage getListCache() {
        return cache;
    }

    /** When each address last came from the server (its cache entry's age). */
    public DiskStorage getRefreshRecorder() {
        return cache;
    }

    public LruCache<String, Object> getMemoryCache() {
        return memoryCache;
    }

    public StateHolder getStateHolder() {
        return stateHolder;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Keeps a loaded answer in the database. */
    public void insert(CacheEntity entity) {
        apiCacheDao.insertOrUpdate(entity);
    }

    /** Cancels the loads of a screen (their target) that goes away. */
    public void release(Object target) {
        IfengNewsApp.getNetworkClient().cancelAll(target);
    }

    public void unregister(Object target) {
        release(target);
    }

    public void removeListener(Object target) {
        release(target);
    }

    /** Notes the user's last touch (BaseFragmentActivity reports each finger lift). */
    public void onTouchUp() {
        lastTouchUpTime = System.currentTimeMillis();
    }
}
