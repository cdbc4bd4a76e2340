package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Push state: the user's push switch, the system notification permission, and the app's own push
 * service (com.tortemex.ipush).
 */
public class DeviceStateUtil {

    /** The same switch SharedPrefs keeps for "receive all pushes". */
    public static final String KEY_PUSH_ON = "push_all_setting";
    public static final String KEY_PUSH_PAUSED = "push_paused";
    public static final String KEY_RESTRICTED_MODE = "restricted_mode";
    public static final String ORDER_START = "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START";
    /** Name of the push channel the settings page reports on. */
    public static final String PUSH_CHANNEL = "ipush";

    /** The last push that arrived while the app was in front, for the in-app banner. */
    public static volatile Bundle lastForegroundPush;

    public static Context app() {
        return ActivityStack.getInstance().getApplication();
    }

    public static boolean isNotificationEnabled() {
        Context app = app();
        return app != null && NotificationManagerCompat.from(app).areNotificationsEnabled();
    }

    public static boolean isPushOn(Context context) {
        return PreferenceStore.getInstance().getBoolean(KEY_PUSH_ON, isNotificationEnabled());
    }

    public static boolean isPushEnabled() {
        return isPushOn(app());
    }

    public static boolean isPushOpened(Context context) {
        return isPushOn(context);
    }

    public static void enablePush() {
        PreferenceStore.getInstance().putBoolean(KEY_PUSH_ON, true);
        restart();
    }

    public static void openPush() {
        enablePush();
    }

    public static void disablePush() {
        PreferenceStore.getInstance().putBoolean(KEY_PUSH_ON, false);
    }

    public static boolean isPushPaused() {
        return PreferenceStore.getInstance().getBoolean(KEY_PUSH_PAUSED, false);
    }

    /** Teen (restricted) mode keeps prompts from showing. */
    public static boolean isRestrictedMode() {
        return PreferenceStore.getInstance().getBoolean(KEY_RESTRICTED_MODE, false);
    }

    /** A push is shown when the user wants pushes and the system lets the app notify. */
    public static boolean shouldShowPush(Context context) {
        return isPushOn(context) && isNotificationEnabled();
    }

    public static String getPushManager() {
        return PUSH_CHANNEL;
    }

    public static boolean isRunning(Context context) {
        return context != null && DeviceInfo2.isPushServiceRunning(context);
    }

    public static boolean isReady(Context context) {
        return isRunning(context);
    }

    /** Starts the push service when push is on; does nothing without an application. */
    public static void restart() {
        Context app = app();
        if (app == null || !isPushOn(app)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), DeviceInfo2.PUSH_SERVICE));
        intent.putExtra("OT", ORDER_START);
        try {
            app.startService(intent);
        } catch (RuntimeException e) {
            Logger.warn("DeviceStateUtil", "push service not started: " + e);
        }
    }

    public static void prepare() {
        restart();
    }

    /** The system page of this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPushSetting(Context context) {
        openNotificationSettings(context);
    }

    /**
     * 2 when notifications are already allowed, 1 when the settings page was opened for the
     * user to allow them, 0 without an activity.
     */
    public static int requestNotificationPermission(Activity activity) {
        if (isNotificationEnabled()) {
            return 2;
        }
        if (activity == null) {
            return 0;
        }
        openNotificationSettings(activity);
        return 1;
    }

    /**
     * The intent a push notification opens: the app's start activity with the push's address,
     * type and extras.
     */
    public static Intent createIntent(Context context, String url, String type, boolean isLocal, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("extra.com.ifeng.news2.push.url", url);
        intent.putExtra("extra.com.ifeng.news2.push.type", type);
        intent.putExtra("extra.com.ifeng.news2.push.local", isLocal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Keeps a push that came while the app was in front, with its id and source. */
    public static void handleForegroundPush(String staticId, int source, boolean record, Bundle bundle) {
        Bundle copy = bundle == null ? new Bundle() : new Bundle(bundle);
        copy.putString("staticId", staticId);
        copy.putInt("pushResource", source);
        copy.putBoolean("record", record);
        lastForegroundPush = copy;
        Logger.info("DeviceStateUtil", "foreground push " + staticId + " from " + source);
    }
}
