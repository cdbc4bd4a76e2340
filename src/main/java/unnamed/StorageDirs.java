/*
 * Resolves data folders through the application held by ActivityStack, falling back step by step.
 * The order is the external files folder, then the internal files folder, then the system data
 * folder when no application is known.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's data folders.
 */
public class StorageDirs {

    public static Context app() {
        return ActivityStack.getInstance().getApplication();
    }

    public static File getExternalDataDir() {
        Context app = app();
        File dir = app == null ? null : app.getExternalFilesDir(null);
        return dir != null ? dir : getInternalDataDir();
    }

    public static File getInternalDataDir() {
        Context app = app();
        return app != null ? app.getFilesDir() : Environment.getDataDirectory();
    }

    /** The "ifeng" folder under the external data folder. */
    public static File getIfengDir() {
        // The subfolder is created on first use, and the File is returned whether or not creating
        // it worked.
        File dir = new File(getExternalDataDir(), "ifeng");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
