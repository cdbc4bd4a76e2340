package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The folders the settings page sizes and clears as the cache: the app's cache folder and its
 * external (disc) cache folder, which is the cache folder when there is no external storage.
 */
public class CacheDirs {

    public static File getCacheDir() {
        return StorageUtil.getCacheDir();
    }

    public static File getDiscCacheDir() {
        Context app = ActivityStack.getInstance().getApplication();
        File dir = app == null ? null : app.getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }
}
