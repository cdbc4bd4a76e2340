/*
 * Holds shared cache settings in one lazily created instance. Its directories come from
 * StorageUtil when it is built, and its public fields and setters let callers change any setting
 * later.
 */
package unnamed;

import java.io.File;

public class CacheConfig {
    public static CacheConfig instance;
    /**
     * Builds the instance on the first call and returns that same object on every later call, so
     * all callers share one set of settings.
     */
    public static CacheConfig getInstance() {

        if (null == instance) {
            instance = new CacheConfig();
        }
        return instance;
    }
    public File storageDir;
    public File cacheDir;

    public int maxWidth = 480;

    /**
     * 5 * 60 * 1000 evaluates to 300000.
     */
    public long timeout = 5 * 60 * 1000;

    public String tag;

    public File getStorageDir() {
        return storageDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getTag() {
        return tag;
    }

    public void setStorageDir(File storageDir) {
        this.storageDir = storageDir;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CacheConfig() {
        this.cacheDir = StorageUtil.getCacheDir();
        this.storageDir = StorageUtil.getStorageDir();
    }

}
