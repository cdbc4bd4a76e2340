/*
 * Declares a cache of Serializable values keyed by String, fixing the CacheStore type parameters.
 * It covers reads in several forms, age checks against a maximum age, removal, pinning, locking,
 * flushing and trimming of expired entries.
 */
package unnamed;

import java.io.Serializable;

public interface DiskCacheStore extends CacheStore<String, Serializable> {
    public Serializable getByKey(String key);
    public String getString(String key);
    public String getJson(String key);
    public String getText(String key);
    public void clear();
    public void initialize();
    public boolean isFresh(String key, long maxAge);
    public boolean isStale(String key, long maxAge);
    public boolean contains(String key);
    public void delete(String key);
    public void remove(String key);
    public void removeLater(String key);
    public void touch(String key);
    public void pin(String key);
    public boolean isPinned(String key);
    public void unpin(String key);
    /**
     * JsonBeanNetworkDispatcher calls this with a request's log tag and sends the request to the
     * network only when it returns true.
     */
    public boolean isLocked(String key);
    public void lock(String key);
    public void flush();
    public void trimExpired();
}
