package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which floating windows need.
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context) {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    /**
     * Reports at once when the permission is there; otherwise opens the system page where the
     * user grants it and reports false, as the answer only comes after the user returns.
     */
    public static void requestPermission(Context context, PermissionListener listener) {
        if (hasPermission(context)) {
            if (listener != null) {
                listener.onResult(true);
            }
            return;
        }
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
