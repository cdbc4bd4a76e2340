/*
 * Configures how an activity's window draws under the status bar by editing the decor view's
 * system UI flags and the window flags, and reads those flags back to tell whether content sits
 * beneath the bar. setStatusBarMode does all the writing, and the other setters with the same
 * signature forward to it unchanged. The immersive queries forward to isImmersive, which checks
 * the same LAYOUT_FULLSCREEN bit the writer sets. The class also answers a few device questions:
 * tablet by smallest width, connection type, and notch and device id through ScreenUtil and
 * DeviceUtil2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar setup for activities and a few device facts.
 * <p>Status modes: 1 draws the page below a transparent status bar (immersive), 0 keeps the
 * system status bar. With lightStatusBar the status bar icons are dark, for light pages.
 */
public class DeviceUtil {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_IMMERSIVE = 1;

    public static void setStatusBarMode(Activity activity, int mode, boolean lightStatusBar) {
        // A null activity or window makes the call a silent no-op.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the current flags so bits set elsewhere survive; only the layout and
        // light-bar bits handled here change.
        int flags = decor.getSystemUiVisibility();
        if (mode == MODE_IMMERSIVE) {
            // A translucent status flag would draw its own scrim over the color set below, so it
            // is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS is added to let the transparent color
            // show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN puts content under the bar; LAYOUT_STABLE keeps the reported
            // insets fixed while bars change.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Only the layout bits are cleared; the window flags and the transparent color from an
            // earlier immersive call stay as they are.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The light status bar flag exists from API 23; on older devices lightStatusBar has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Written back once, so the layout and icon changes apply together.
        decor.setSystemUiVisibility(flags);
    }

    public static void initStatusBar(Activity activity, int mode, boolean lightStatusBar) {
        setStatusBarMode(activity, mode, lightStatusBar);
    }

    public static void applyStatusBar(Activity activity, int mode, boolean lightStatusBar) {
        setStatusBarMode(activity, mode, lightStatusBar);
    }

    public static void setStatusBar(Activity activity, int mode, boolean lightStatusBar) {
        setStatusBarMode(activity, mode, lightStatusBar);
    }

    public static void setStatusBarStyle(Activity activity, int mode, boolean lightStatusBar) {
        setStatusBarMode(activity, mode, lightStatusBar);
    }

    public static void setStatusMode(Activity activity, int mode, boolean lightStatusBar) {
        setStatusBarMode(activity, mode, lightStatusBar);
    }

    public static void setupStatusBar(Activity activity, int mode, boolean lightStatusBar) {
        setStatusBarMode(activity, mode, lightStatusBar);
    }

    /** Whether the page is drawn below the status bar. */
    public static boolean isImmersive(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // True if either the layout bit set by setStatusBarMode or a translucent status window
        // flag is present.
        return (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                || (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static boolean isImmersiveMode(Activity activity) {
        return isImmersive(activity);
    }

    public static boolean isImmersiveStatusBar(Activity activity) {
        return isImmersive(activity);
    }

    public static boolean isStatusBarImmersive(Activity activity) {
        return isImmersive(activity);
    }

    public static boolean isTranslucentStatusBar(Activity activity) {
        return isImmersive(activity);
    }

    /** A page drawn below the status bar needs a placeholder of the status bar's height. */
    public static boolean needsStatusBarPadding(Activity activity) {
        return isImmersive(activity);
    }

    /** Transparent status bars need API 21. */
    public static boolean supportsImmersiveStatusBar(Activity activity) {
        // A null activity gives false even on API 21 and up.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsTranslucentStatusBar(Activity activity) {
        return supportsImmersiveStatusBar(activity);
    }

    public static boolean hasNotch(Activity activity) {
        return ScreenUtil.hasNotch(activity);
    }

    /** A smallest width of 600dp or more. */
    public static boolean isTablet(Context context) {
        // A smallest width of 600dp gives true and 599dp gives false; a null context gives false.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetType(Context context) {
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, Ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil2.getDeviceId(context);
    }
}
