package unnamed;

/**
 * A key-value cache.
 */
public interface CacheStore<K, V> {
    /** The value kept for the key, or null when there is none (or it has expired). */
    V get(K key);

    void put(K key, V value);
}
