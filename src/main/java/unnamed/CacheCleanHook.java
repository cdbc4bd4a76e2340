package unnamed;

/**
 * What clearing the cache in the settings does besides deleting the cache folders: the disk cache of
 * answers goes too (DiskCacheManager).
 */
public class CacheCleanHook {

    public static void onClearCache() {
        DiskCacheManager.getInstance().clear();
    }
}
