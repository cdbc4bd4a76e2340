package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the H5 pages loaded ahead of being opened, as the settings' debug view lists them.
 */
public final class H5PreloadManager {
    public static final H5PreloadManager INSTANCE = new H5PreloadManager();

    public final Set<String> preloadIds = Collections.synchronizedSet(new LinkedHashSet<>());

    private H5PreloadManager() {
    }

    public Set<String> getPreloadIds() {
        return preloadIds;
    }
}
