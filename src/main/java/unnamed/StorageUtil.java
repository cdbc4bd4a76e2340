/*
 * getInstance wraps the given context in a new object each call, so instances share no state. The
 * static folder lookups go through ActivityStack's application and fall back to StorageDirs.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Storage state and the cache folders.
 */
public class StorageUtil {

    public final Context context;

    public StorageUtil(Context context) {
        this.context = context;
    }

    public static StorageUtil getInstance(Context context) {
        return new StorageUtil(context);
    }

    public boolean isSdCardAvailable() {
        return ScreenUtil.isSdCardAvailable();
    }

    public static File getCacheDir() {
        Context app = ActivityStack.getInstance().getApplication();
        // With no application known, the internal data folder serves as the cache folder.
        return app != null ? app.getCacheDir() : StorageDirs.getInternalDataDir();
    }

    public static File getStorageDir() {
        return StorageDirs.getExternalDataDir();
    }
}
