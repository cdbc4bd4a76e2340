/*
 * Loads the native libraries under a class lock. fb_jpegturbo is tried only on API 16 and below,
 * where a link error is ignored.
 */
package unnamed;

import android.os.Build;

public class NativeLibLoader {
    public static boolean loaded;

    public static synchronized void loadLibraries() {
        if (!loaded) {
            if (Build.VERSION.SDK_INT <= 16) {
                try {
                    SystemLibraryLoader.loadLibrary("fb_jpegturbo");
                } catch (UnsatisfiedLinkError e) {
                    // best effort on old platforms
                }
            }
            SystemLibraryLoader.loadLibrary("native-imagetranscoder");
            // This is set only after the required library has loaded, so a failed load is tried
            // again on the next call.
            loaded = true;
        }
    }
}
