/*
 * Declares one factory method returning a CacheStore2 for a given CacheKey.
 */
package unnamed;

public interface ItemRendererFactory {

    CacheStore2 createRenderer(CacheKey cardId);
}
