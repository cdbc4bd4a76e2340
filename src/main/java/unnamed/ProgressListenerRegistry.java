package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The progress listeners of downloads by URL; a ProgressResponseBody for a URL reports to the one
 * put here.
 */
public final class ProgressListenerRegistry {
    public static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    private ProgressListenerRegistry() {
    }
}
