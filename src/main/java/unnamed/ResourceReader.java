/*
 * Holds the application's AssetManager in one shared instance, created on first request, and looks
 * up resource ids by name and type in the app's own package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import com.meizu.cloud.pushinternal.DebugLogger;

/**
 * 资源读取工具
 *
 */
public class ResourceReader {

    public AssetManager assets;
    public static ResourceReader instance;

    /**
     * The null check is not synchronized, and after the first call the context passed in is
     * ignored.
     */
    public static ResourceReader getInstance(Context context) {
        if (instance == null) {
            return instance = new ResourceReader(context);
        }
        return instance;
    }

    public ResourceReader(Context context) {
        initAssets(context);
    }

    public final void initAssets(Context context) {
        assets = context.getAssets();
    }

    /**
     * Logs the request, then asks the resources for the id. getIdentifier returns 0 when no such
     * resource exists.
     */
    public int getResourceId(Context context, String name, String type) {
        DebugLogger.i("ResourceReader", "Get resource type " + type + " " + name);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(name, type, applicationInfo.packageName);
    }
}
