package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Compliance state: whether the user has agreed to the privacy policy, and what the app may do
 * before and after that. Until the agreement, nothing that reads device data, starts third party
 * SDKs or asks the server for configuration runs.
 */
public class CompatUtil {

    public static final String KEY_AGREED = "privacy_agreed";
    public static final String KEY_SHOW_TIME = "privacy_show_time";
    public static final String KEY_VERSION = "privacy_version";
    /** Raised when the policy text changes, so that it is shown again. */
    public static final int PRIVACY_VERSION = 1;

    /** The user refused in the dialog of this run. */
    public static volatile boolean privacyDenied;

    public static PreferenceStore store() {
        return PreferenceStore.getInstance();
    }

    /** When the privacy dialog was first finished with, 0 before. */
    public static long getPrivacyShowTime() {
        return store().getLong(KEY_SHOW_TIME, 0L);
    }

    /** Records the first time the dialog was finished with. */
    public static void updatePrivacyState() {
        if (getPrivacyShowTime() == 0L) {
            store().putLong(KEY_SHOW_TIME, System.currentTimeMillis());
        }
    }

    public static boolean isPrivacyAgreed() {
        return store().getBoolean(KEY_AGREED, false);
    }

    public static boolean hasAgreedPrivacy() {
        return isPrivacyAgreed();
    }

    /** Agreed once, so the dialog is not needed again unless the policy changed. */
    public static boolean isPrivacyShown() {
        return isPrivacyAgreed();
    }

    public static boolean needReshowPrivacy() {
        return store().getInt(KEY_VERSION, 0) < PRIVACY_VERSION;
    }

    public static boolean isPrivacyDenied() {
        return privacyDenied;
    }

    public static void agreePrivacy() {
        privacyDenied = false;
        store().putBoolean(KEY_AGREED, true);
        store().putInt(KEY_VERSION, PRIVACY_VERSION);
    }

    /** Withdraws the agreement; the dialog comes again at the next start. */
    public static void revokePrivacyAgreement() {
        store().putBoolean(KEY_AGREED, false);
        store().putInt(KEY_VERSION, 0);
    }

    public static boolean canRevokePrivacyAgreement() {
        return isPrivacyAgreed();
    }

    /**
     * The policy dialog: agreeing stores the agreement, refusing marks this run as denied. Either
     * choice dismisses it.
     */
    public static Dialog createPrivacyDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> agreePrivacy())
                .setNegativeButton("不同意", (d, w) -> privacyDenied = true)
                .create();
    }

    /** Shown once the policy dialog was agreed to (SplashActivity): confirm the agreement, or leave. */
    public static Dialog createConfirmDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("您已阅读《用户协议》和《隐私政策》，确认同意后开始使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> agreePrivacy())
                .setNegativeButton("退出", (d, w) -> {
                    privacyDenied = true;
                    activity.finish();
                })
                .create();
    }

    public static boolean isSupported() {
        return isPrivacyAgreed();
    }

    public static boolean isAvailable() {
        return isPrivacyAgreed();
    }

    public static boolean isSupportAccountLogin() {
        return isPrivacyAgreed();
    }

    public static boolean isConfigRequestEnabled() {
        return isPrivacyAgreed();
    }

    public static boolean canUploadDeviceInfo() {
        return isPrivacyAgreed();
    }

    public static boolean isShuMengEnabled() {
        return isPrivacyAgreed();
    }

    /** The user key identifies the device, so it is sent only after the agreement. */
    public static boolean isUserKeyEnabled() {
        return isPrivacyAgreed();
    }

    /** Before API 28 the process name comes from ActivityManager, once that may be asked. */
    public static boolean shouldUseActivityManager() {
        return isPrivacyAgreed() && Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    public static boolean isPushSupported() {
        return true;
    }

    public static boolean isPushEnabled() {
        return isPushSupported();
    }

    public static boolean isRotationSupported() {
        return true;
    }

    /** Shaking needs an accelerometer. */
    public static boolean isShakeSupported() {
        Context app = ActivityStack.getInstance().getApplication();
        SensorManager sm = app == null ? null : (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
