package unnamed;

/**
 * The common type of the caches.
 */
public interface CacheBase {
}
