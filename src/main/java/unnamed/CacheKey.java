package unnamed;

/**
 * The key of an entry in a CacheStore2.
 */
public interface CacheKey {
    String getKey();
}
