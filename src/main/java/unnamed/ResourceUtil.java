/*
 * Builds android.resource addresses from resource ids under the running app's package, with
 * several aliases of the same builder, and file addresses for assets.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Addresses of the app's own resources and assets, for the image loaders.
 */
public class ResourceUtil {

    public static String packageName() {
        Context app = ActivityStack.getInstance().getApplication();
        // When no application is known yet, a fixed package name is used.
        return app != null ? app.getPackageName() : "com.ifext.newvideo";
    }

    /** "android.resource://package/id". */
    public static Uri getResourceUri(int resId) {
        return Uri.parse("android.resource://" + packageName() + "/" + resId);
    }

    public static Uri getResource(int resId) {
        return getResourceUri(resId);
    }

    public static Uri getResUri(int resId) {
        return getResourceUri(resId);
    }

    public static Uri getDrawable(int resId) {
        return getResourceUri(resId);
    }

    public static Uri getDrawableResId(int resId) {
        return getResourceUri(resId);
    }

    /** "file:///android_asset/name". */
    public static String getAssetPath(Context context, String name) {
        return "file:///android_asset/" + name;
    }
}
