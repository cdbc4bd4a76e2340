package unnamed;

/**
 * An entry kept in a CacheStore2.
 */
public interface CacheEntry {
}
