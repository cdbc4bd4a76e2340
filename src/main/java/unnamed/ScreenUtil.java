package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screen metrics, unit conversion and a few device facts. Methods without a context read the
 * system resources or the application that ActivityStack holds.
 */
public class ScreenUtil {

    /** Set by checkVideoAppInstalled. */
    public static volatile boolean videoAppInstalled;

    /** Package of the separate video app whose presence checkVideoAppInstalled reports. */
    public static final String VIDEO_APP_PACKAGE = "com.ifeng.newvideo";

    /** Offset below the top bar that a list page reported through setTopOffset. */
    public static int topOffset;

    public static int statusBarHeightCache = -1;

    public static DisplayMetrics metrics(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static Configuration configuration() {
        Context app = ActivityStack.getInstance().getApplication();
        return (app != null ? app.getResources() : Resources.getSystem()).getConfiguration();
    }

    public static int toPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    /** Converts dp with the system density. */
    public static int toPixel(float dp) {
        return toPx(null, dp);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /**
     * The full display height, including system bars where the window manager reports them.
     */
    public static int getRealScreenHeight(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics real = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(real);
                if (real.heightPixels > 0) {
                    return real.heightPixels;
                }
            }
        }
        return getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return toPx(context, 24);
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** The status bar height, remembered after the first read. */
    public static int retrieveStatusBarHeight(Context context) {
        if (statusBarHeightCache < 0) {
            statusBarHeightCache = getStatusBarHeight(context);
        }
        return statusBarHeightCache;
    }

    /** Status bar plus action bar height. */
    public static int getTitleBarHeight(Context context) {
        int actionBar = 0;
        if (context != null) {
            android.util.TypedValue tv = new android.util.TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBar = android.util.TypedValue.complexToDimensionPixelSize(tv.data, metrics(context));
            }
        }
        return getStatusBarHeight(context) + actionBar;
    }

    public static boolean isStatusBarVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** A translucent status bar means content is drawn below it and needs an offset. */
    public static boolean needsStatusBarOffset(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
    }

    public static boolean isImmersive(Activity activity) {
        return needsStatusBarOffset(activity);
    }

    public static boolean isFullScreen(Activity activity) {
        return activity != null && !isStatusBarVisible(activity);
    }

    public static boolean isFullScreenMode(Activity activity) {
        return isFullScreen(activity);
    }

    public static boolean isLandscape(Context context) {
        Configuration c = context != null ? context.getResources().getConfiguration() : configuration();
        return c.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A display cutout counts as a notch (API 28 and later, once the window is attached).
     */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isNotchScreen(Activity activity) {
        return hasNotch(activity);
    }

    /** The window shows a navigation bar when the real height exceeds the usable height. */
    public static boolean hasNavBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return getRealScreenHeight(activity) - getScreenHeight(activity) > 0;
    }

    /** Tablet layouts start at a smallest width of 600dp. */
    public static boolean isLargeScreen() {
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPad() {
        return isLargeScreen();
    }

    /** A foldable's unfolded screen is nearly square. */
    public static boolean isFoldScreen() {
        DisplayMetrics m = metrics(null);
        int longSide = Math.max(m.widthPixels, m.heightPixels);
        int shortSide = Math.min(m.widthPixels, m.heightPixels);
        return shortSide > 0 && longSide / (float) shortSide < 1.5f;
    }

    /** Screens taller than 2:1. */
    public static boolean isSpecialScreen() {
        DisplayMetrics m = metrics(null);
        int longSide = Math.max(m.widthPixels, m.heightPixels);
        int shortSide = Math.min(m.widthPixels, m.heightPixels);
        return shortSide > 0 && longSide / (float) shortSide > 2.0f;
    }

    public static boolean isFullHeightMode() {
        return isSpecialScreen();
    }

    public static boolean isLowResolution(Context context) {
        return metrics(context).densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    public static boolean isLargeFontMode() {
        return configuration().fontScale > 1.15f;
    }

    /** Layout-dependent pages refresh after a configuration change only on large screens. */
    public static boolean needRefreshOnConfigurationChange() {
        return isLargeScreen();
    }

    public static boolean needRefreshOnConfigChanged() {
        return needRefreshOnConfigurationChange();
    }

    public static boolean shouldRecreate() {
        return isLargeScreen();
    }

    /** On screens taller than 2:1 the video sits at the bottom. */
    public static boolean shouldAlignBottom(Context context) {
        DisplayMetrics m = metrics(context);
        return m.widthPixels > 0 && m.heightPixels / (float) m.widthPixels > 2.0f;
    }

    public static boolean isCardMode() {
        return isLargeScreen();
    }

    public static boolean isAdaptEnabled() {
        return isLargeScreen();
    }

    public static boolean isStyleEnabled() {
        return isLargeScreen();
    }

    public static boolean shouldApplyStyle() {
        return isLargeScreen();
    }

    public static boolean shouldTrackPlayer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Shared element transitions need API 21. */
    public static boolean isTransitionUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** The user turned transition animations off in the system settings. */
    public static boolean isTransitionDisabled() {
        Context app = ActivityStack.getInstance().getApplication();
        return app != null && Settings.Global.getFloat(app.getContentResolver(),
                Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) == 0f;
    }

    public static boolean isScaleDisabled() {
        Context app = ActivityStack.getInstance().getApplication();
        return app != null && Settings.Global.getFloat(app.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    public static boolean isScreenOn() {
        Context app = ActivityStack.getInstance().getApplication();
        PowerManager pm = app != null ? (PowerManager) app.getSystemService(Context.POWER_SERVICE) : null;
        return pm == null || pm.isInteractive();
    }

    public static int getMaxBrightness() {
        return 255;
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = context != null ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    /** Whether the device is protected by a lock screen: "secure" or "none". */
    public static String getSecurityStatus() {
        Context app = ActivityStack.getInstance().getApplication();
        android.app.KeyguardManager km = app != null
                ? (android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE) : null;
        return km != null && km.isDeviceSecure() ? "secure" : "none";
    }

    /** Client id sent with ad requests: app version, model and OS version. */
    public static String getIua() {
        return "IFENGNEWS_" + DeviceUtil2.getVersionName() + "_" + Build.MODEL.replace(' ', '-')
                + "_Android" + Build.VERSION.RELEASE;
    }

    /** Forgets the cached device id, so that the next read derives it again. */
    public static void resetDeviceId() {
        DeviceUtil2.resetDeviceId();
    }

    /** Uploads the device info; DeviceInfoUtils sets it when it loads. */
    public static Runnable deviceInfoUploader;

    /** Runs the device info upload a few seconds later, once the ids have settled. */
    public static void delayReportDeviceInfo() {
        final Runnable uploader = deviceInfoUploader;
        if (uploader != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(uploader, 5000L);
        }
    }

    public static void checkVideoAppInstalled() {
        Context app = ActivityStack.getInstance().getApplication();
        boolean installed = false;
        if (app != null) {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(VIDEO_APP_PACKAGE, 0);
                installed = info != null;
            } catch (Exception e) {
                installed = false;
            }
        }
        videoAppInstalled = installed;
    }

    public static void init() {
        retrieveStatusBarHeight(ActivityStack.getInstance().getApplication());
    }

    public static void setTopOffset(Context context, int offset) {
        topOffset = offset;
    }

    /** Dialog window at full width and at the bottom. */
    public static void applyDialogStyle(Context context, Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(context);
        window.setAttributes(lp);
    }

    /** Dialog window filling the screen. */
    public static void applyDialogTheme(Context context, Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(context);
        lp.height = getScreenHeight(context);
        window.setAttributes(lp);
    }
}
