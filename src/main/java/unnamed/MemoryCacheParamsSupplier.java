package unnamed;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * The size of Fresco's decoded-image memory cache: an eighth of the heap the VM allows, at most
 * 32 MB, with at most 128 entries.
 */
public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public static final int MAX_CACHE_SIZE = 32 * 1024 * 1024;
    public static final int MAX_CACHE_ENTRIES = 128;

    @Override
    public MemoryCacheParams get() {
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, MAX_CACHE_SIZE);
        return new MemoryCacheParams(maxSize, MAX_CACHE_ENTRIES, maxSize / 4, MAX_CACHE_ENTRIES / 4, maxSize / 8);
    }
}
