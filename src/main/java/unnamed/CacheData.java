package unnamed;

/**
 * The data given to a CacheStore2 to insert.
 */
public interface CacheData {
}
