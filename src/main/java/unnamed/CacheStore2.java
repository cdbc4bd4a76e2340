package unnamed;

import java.io.IOException;

/**
 * CacheStore is a key-value cache store.
 */
public interface CacheStore2 extends CacheBase {

  /**
   * Gets the cache entry specified by the key.
   */
  CacheEntry get(CacheKey key);

  /**
   * Inserts the entry into the store, returning the new entry.
   */
  CacheEntry insert(CacheKey key, CacheData dataToInsert) throws IOException;

  /**
   * Removes the entry specified by the key.
   */
  void delete(CacheKey key);
}
