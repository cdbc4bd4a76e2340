package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the app knows of the ads it has been given, by ad id and by slot (pid): which are
 * registered for the page on screen, which were exposed, and how often each was shown. An ad
 * or slot that is removed, or whose slot is cleared, starts again from nothing.
 */
public class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final Set<String> registered = new HashSet<>();
    private final Set<String> exposed = new HashSet<>();
    private final Map<String, Integer> showCounts = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    // ---- registering the ads of a page

    public synchronized void registerPid(String pid) {
        add(registered, pid);
    }

    public synchronized void registerAdId(String adId) {
        add(registered, adId);
    }

    public void monitorCache(String pid) {
        registerPid(pid);
    }

    public void prefetch(String adId) {
        registerAdId(adId);
    }

    public void prefetchSlot(String pid) {
        registerPid(pid);
    }

    public void recordLoaded(String adId) {
        registerAdId(adId);
    }

    // ---- exposure and showing

    public synchronized void markExposed(String id) {
        add(exposed, id);
    }

    public void addExposureAd(String adId) {
        markExposed(adId);
    }

    public void reportExposure(String adId) {
        markExposed(adId);
    }

    public void recordExposure(String adId) {
        markExposed(adId);
    }

    public void reportAdId(String adId) {
        markExposed(adId);
    }

    public void reportPid(String pid) {
        markExposed(pid);
    }

    public void markShown(String id) {
        markExposed(id);
    }

    public void markShownById(String adId) {
        markExposed(adId);
    }

    public void markShownByPid(String pid) {
        markExposed(pid);
    }

    public void markUsed(String adId) {
        markExposed(adId);
    }

    public synchronized void increaseShowCountById(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            Integer count = showCounts.get(adId);
            showCounts.put(adId, count == null ? 1 : count + 1);
        }
    }

    public void increaseShowCountByPid(String pid) {
        increaseShowCountById(pid);
    }

    // ---- forgetting

    public synchronized void remove(String id) {
        if (id != null) {
            registered.remove(id);
            exposed.remove(id);
            showCounts.remove(id);
        }
    }

    public void removeAd(String id) {
        remove(id);
    }

    public void removeSlot(String pid) {
        remove(pid);
    }

    public void clearSlot(String pid) {
        remove(pid);
    }

    public void clearCache(String pid) {
        remove(pid);
    }

    private static void add(Set<String> set, String id) {
        if (!TextUtils.isEmpty(id)) {
            set.add(id);
        }
    }
}
