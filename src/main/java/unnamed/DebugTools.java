package unnamed;

import android.os.StrictMode;

/**
 * Development aids, turned on by debug builds at start: StrictMode logs slow disk and network
 * calls on the main thread and leaked resources.
 */
public class DebugTools {

    public static void init() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyLog().build());
    }
}
