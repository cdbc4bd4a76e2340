package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The disk cache of answers: one file per key (named by the key's MD5) holding the time it was
 * written and the value, with the entries read so far kept in memory. An entry older than the
 * expire time is not given out (0 = never expires) and goes at the next trimExpired unless it is
 * pinned. Without a directory the cache lives in memory only.
 */
public class DiskStorage implements DiskCacheStore {
    public static final String TAG = "DiskStorage";

    public final File dir;
    public volatile long expireTime;
    public final Map<String, Entry> entries = new ConcurrentHashMap<>();
    public final Set<String> pinned = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public final Set<String> locked = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public final Set<String> pendingRemovals = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static class Entry {
        public final Serializable value;
        public volatile long savedAt;

        public Entry(Serializable value, long savedAt) {
            this.value = value;
            this.savedAt = savedAt;
        }
    }

    public DiskStorage(File dir) {
        this(dir, 0L);
    }

    public DiskStorage(File dir, long expireTime) {
        this.dir = dir;
        this.expireTime = expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public void initialize() {
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Logger.warn(TAG, "cannot create " + dir);
        }
    }

    // ---- values ----

    @Override
    public Serializable get(String key) {
        Entry entry = entry(key);
        if (entry == null || isExpired(entry, expireTime)) {
            return null;
        }
        return entry.value;
    }

    @Override
    public Serializable getByKey(String key) {
        return get(key);
    }

    @Override
    public void put(String key, Serializable value) {
        if (key == null || value == null) {
            return;
        }
        Entry entry = new Entry(value, System.currentTimeMillis());
        entries.put(key, entry);
        write(key, entry);
    }

    /** The answer text kept for the key (see DataRequest.cacheResponse), else a text value put under it. */
    @Override
    public String getString(String key) {
        Serializable value = get(key + DataRequest.TEXT_SUFFIX);
        if (value == null) {
            value = get(key);
        }
        return value instanceof String ? (String) value : null;
    }

    @Override
    public String getJson(String key) {
        return getString(key);
    }

    @Override
    public String getText(String key) {
        return getString(key);
    }

    // ---- age ----

    /** The entry was written no longer than maxAge ms ago. */
    @Override
    public boolean isFresh(String key, long maxAge) {
        Entry entry = entry(key);
        return entry != null && !isExpired(entry, maxAge);
    }

    /** The entry is there but older than maxAge ms. */
    @Override
    public boolean isStale(String key, long maxAge) {
        Entry entry = entry(key);
        return entry != null && isExpired(entry, maxAge);
    }

    /** No entry, or one older than maxAge ms. */
    public boolean isExpired(String key, long maxAge) {
        return !isFresh(key, maxAge);
    }

    /** The key an address's answer is kept under: the address itself. */
    public String getCacheKey(String url) {
        return url;
    }

    public boolean isKeyExpired(String key, long maxAge) {
        return isExpired(key, maxAge);
    }

    /** A fresh entry is there (within the expire time). */
    public boolean isCached(String key) {
        return get(key) != null;
    }

    /** The key was written at some time (its age is what isExpired tells). */
    public boolean hasRecord(String key) {
        return contains(key);
    }

    @Override
    public boolean contains(String key) {
        return entry(key) != null;
    }

    @Override
    public void touch(String key) {
        Entry entry = entry(key);
        if (entry != null) {
            entry.savedAt = System.currentTimeMillis();
            write(key, entry);
        }
    }

    // ---- removal ----

    @Override
    public void delete(String key) {
        entries.remove(key);
        File file = file(key);
        if (file != null && file.exists() && !file.delete()) {
            Logger.warn(TAG, "cannot delete " + file);
        }
    }

    @Override
    public void remove(String key) {
        delete(key);
    }

    /** Removed at the next flush. */
    @Override
    public void removeLater(String key) {
        pendingRemovals.add(key);
    }

    @Override
    public void flush() {
        for (String key : pendingRemovals) {
            delete(key);
            pendingRemovals.remove(key);
        }
    }

    @Override
    public void clear() {
        entries.clear();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.delete()) {
                    Logger.warn(TAG, "cannot delete " + file);
                }
            }
        }
    }

    /** Deletes every expired entry that is not pinned. */
    @Override
    public void trimExpired() {
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            if (!pinned.contains(e.getKey()) && isExpired(e.getValue(), expireTime)) {
                delete(e.getKey());
            }
        }
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null && expireTime > 0) {
            for (File file : files) {
                String key = readKey(file);
                if (key != null && !pinned.contains(key) && System.currentTimeMillis() - file.lastModified() > expireTime) {
                    delete(key);
                }
            }
        }
    }

    @Override
    public void pin(String key) {
        pinned.add(key);
    }

    @Override
    public boolean isPinned(String key) {
        return pinned.contains(key);
    }

    @Override
    public void unpin(String key) {
        pinned.remove(key);
    }

    /**
     * Whether a load of the key may go to the server: always while the device is connected, and
     * for keys locked to the network even when it is not. Loads that may not are answered from
     * the cache.
     */
    @Override
    public boolean isLocked(String key) {
        return locked.contains(key) || NetworkUtil.isNetworkAvailable();
    }

    @Override
    public void lock(String key) {
        locked.add(key);
    }

    // ---- files ----

    public static boolean isExpired(Entry entry, long maxAge) {
        return maxAge > 0 && System.currentTimeMillis() - entry.savedAt > maxAge;
    }

    public Entry entry(String key) {
        if (key == null) {
            return null;
        }
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = read(key);
            if (entry != null) {
                entries.put(key, entry);
            }
        }
        return entry;
    }

    public File file(String key) {
        if (dir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(key.hashCode()));
        }
    }

    public void write(String key, Entry entry) {
        File file = file(key);
        if (file == null) {
            return;
        }
        initialize();
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeUTF(key);
            out.writeLong(entry.savedAt);
            out.writeObject(entry.value);
        } catch (Exception e) {
            Logger.warn(TAG, "cannot write " + key + ": " + e);
            if (!file.delete()) {
                Logger.warn(TAG, "cannot delete " + file);
            }
        }
    }

    public Entry read(String key) {
        File file = file(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (!key.equals(in.readUTF())) {
                return null;
            }
            long savedAt = in.readLong();
            return new Entry((Serializable) in.readObject(), savedAt);
        } catch (Exception e) {
            Logger.warn(TAG, "cannot read " + key + ": " + e);
            return null;
        }
    }

    public static String readKey(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return in.readUTF();
        } catch (Exception e) {
            return null;
        }
    }
}
