package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Offline copies of web pages: the local file a page address is kept in. A page with no copy is
 * loaded from the network.
 */
public final class OfflineResourceUtil {
    public static final OfflineResourceUtil INSTANCE = new OfflineResourceUtil();

    public final Map<String, String> localPaths = new ConcurrentHashMap<>();

    private OfflineResourceUtil() {
    }

    /** The local file of the page, null when none is kept. */
    public String getLocalPath(String url) {
        return url == null ? null : localPaths.get(url);
    }
}
