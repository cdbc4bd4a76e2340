package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.NotificationManagerCompat;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Device and app identity (ids, versions, signing digests), counters kept in the preferences, the
 * encoding of parameters sent to the server, and number formatting for counts.
 */
public class DeviceUtil2 {

    public static final String KEY_DEVICE_ID = "device_uuid";
    public static final String KEY_OAID = "device_oaid";
    public static final String KEY_USER_KEY = "app_user_key";
    public static final String KEY_TMP_UID = "tmp_uid";
    public static final String KEY_LOGIN_TIME = "login_time";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_OPEN_DATE = "daily_open_date";
    public static final String KEY_OPEN_COUNT = "daily_open_count";
    public static final String KEY_BOUND_VERSION = "push_bound_version";

    public static volatile String deviceId;

    public static Context app() {
        return ActivityStack.getInstance().getApplication();
    }

    public static PreferenceStore prefs() {
        return PreferenceStore.getInstance();
    }

    // ---- ids

    /**
     * The stored advertising id when the SDK gave one, else ANDROID_ID, else a random id kept in
     * the preferences. The result is remembered until resetDeviceId.
     */
    public static String getDeviceId(Context context) {
        String id = deviceId;
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = prefs().getString(KEY_OAID, "");
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = prefs().getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs().putString(KEY_DEVICE_ID, id);
            }
        }
        deviceId = id;
        return id;
    }

    public static String getDeviceId() {
        return getDeviceId(app());
    }

    public static void resetDeviceId() {
        deviceId = null;
    }

    public static String getAuthenticationID(Context context) {
        return getDeviceId(context);
    }

    public static String getUid(Context context) {
        return getDeviceId(context);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** With encoded, the id is passed through encrypt with the "$2" tag. */
    public static String getAndroidId(Context context, boolean encoded) {
        String id = getAndroidId(context);
        return encoded && !TextUtils.isEmpty(id) ? encrypt(id, "$2") : id;
    }

    /** Hardware ids are not readable by apps; the empty value is sent. */
    public static String getImei(Context context) {
        return "";
    }

    /** Apps see only the fixed placeholder MAC address. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }

    public static String getMacAddress(Context context) {
        return getMac(context);
    }

    /** The user key set on the debug page, else the device id. */
    public static String getUserKey(Context context) {
        String key = prefs().getString(KEY_USER_KEY, "");
        return TextUtils.isEmpty(key) ? getDeviceId(context) : key;
    }

    /** A random id for statistics before the user key may be sent; made once and kept. */
    public static String getTmpUid(Context context) {
        String tmp = getSavedTmpUid(context);
        if (TextUtils.isEmpty(tmp)) {
            tmp = UUID.randomUUID().toString().replace("-", "");
            prefs().putString(KEY_TMP_UID, tmp);
        }
        return tmp;
    }

    public static String getSavedTmpUid(Context context) {
        return prefs().getString(KEY_TMP_UID, "");
    }

    public static String getLoginTime(Context context) {
        return prefs().getString(KEY_LOGIN_TIME, "");
    }

    public static String getDeviceToken(Context context) {
        return prefs().getString(KEY_DEVICE_TOKEN, "");
    }

    /** A random id kept in the given preferences under "uuid". */
    public static String getUuid(SharedPreferences preferences) {
        String uuid = preferences.getString("uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    // ---- device and app facts

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMos() {
        return "android_" + Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return ScreenUtil.isLargeScreen() ? "pad" : "phone";
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return (agent == null ? "Android" : agent) + " IfengNews/" + getVersionName();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName() {
        return getAppVersion(app());
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** The "CHANNEL" meta-data of the application, else "default". */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            Logger.warn("DeviceUtil2", "no channel meta-data: " + e);
        }
        return "default";
    }

    public static String getSignMd5(Context context) {
        return signatureDigest(context, "MD5");
    }

    public static String getSignSha1(Context context) {
        return signatureDigest(context, "SHA1");
    }

    /** Hex digest of the first signing certificate, "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String signatureDigest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLatitude() {
        return prefs().getString("latitude", "");
    }

    public static String getLongitude() {
        return prefs().getString("longitude", "");
    }

    public static String getLocation() {
        return prefs().getString("location", "");
    }

    // ---- app state

    public static boolean areNotificationsEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean areNotificationsEnabled() {
        return areNotificationsEnabled(app());
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    public static boolean isForeground(Context context) {
        return ActivityStack.getInstance().resumedActivity != null;
    }

    public static boolean isActivityAlive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isIntentAvailable(Intent intent) {
        Context app = app();
        return app != null && intent != null && intent.resolveActivity(app.getPackageManager()) != null;
    }

    /** The push service is wanted once the user agreed and has pushes on. */
    public static boolean isReady(Context context) {
        return CompatUtil.isPrivacyAgreed() && DeviceStateUtil.isPushOn(context);
    }

    /** Animated dismissal needs API 21. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Usage time is counted only after the privacy agreement. */
    public static boolean isTrackingEnabled() {
        return CompatUtil.isPrivacyAgreed();
    }

    public static boolean canInitShuMeng() {
        return CompatUtil.isShuMengEnabled();
    }

    public static boolean isAutoCheckEnabled() {
        return prefs().getBoolean("auto_check_download", true);
    }

    /** Installing downloaded packages needs the user's permission from API 26. */
    public static boolean hasInstallPermission() {
        Context app = app();
        return app != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || app.getPackageManager().canRequestPackageInstalls());
    }

    /** The push binding is renewed once per app version. */
    public static boolean shouldRebind(Context context) {
        String version = getAppVersion(context);
        if (version.equals(prefs().getString(KEY_BOUND_VERSION, ""))) {
            return false;
        }
        prefs().putString(KEY_BOUND_VERSION, version);
        return true;
    }

    public static void saveCrashConfig(Context context, int crashNum, int crashTimeSecs) {
        prefs().putInt("crash_num", crashNum);
        prefs().putInt("crash_time_secs", crashTimeSecs);
    }

    /** Counts a start of the app; the count starts again each day. */
    public static void recordDailyOpen(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = today.equals(prefs().getString(KEY_OPEN_DATE, "")) ? prefs().getInt(KEY_OPEN_COUNT, 0) : 0;
        prefs().putString(KEY_OPEN_DATE, today);
        prefs().putInt(KEY_OPEN_COUNT, count + 1);
    }

    public static int getDailyOpenCount(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return today.equals(prefs().getString(KEY_OPEN_DATE, "")) ? prefs().getInt(KEY_OPEN_COUNT, 0) : 0;
    }

    public static int getDailyOpenNum(Context context) {
        return getDailyOpenCount(context);
    }

    /** Marks the time the top news were cleared, for the next pull's "since" parameter. */
    public static void onClearTopNews() {
        prefs().putLong("top_news_cleared", System.currentTimeMillis());
    }

    /** Marks the call site only; the device needs no check. */
    public static void checkDevice() {
    }

    /** Marks the call site only; there is nothing to initialise. */
    public static void checkInit() {
    }

    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** Unchecks the boxes without animation until the saved states are applied. */
    public static void prepareCheckBoxes(CheckBox... boxes) {
        for (CheckBox box : boxes) {
            if (box != null) {
                box.setChecked(false);
                box.jumpDrawablesToCurrentState();
            }
        }
    }

    // ---- requests

    public static String getClientBaseConfigUrl() {
        return Config.clientBaseConfigUrl;
    }

    /** The province list of a local channel. */
    public static String buildChannelUrl(Channel channel) {
        String id = channel == null ? "" : channel.getId();
        return Config.url("/channel/provinces?id=" + (id == null ? "" : id));
    }

    /** Comment pages are fetched by POST with an empty form. */
    public static RequestBody buildPostBody() {
        return new FormBody.Builder().build();
    }

    // ---- parameter encoding

    /**
     * Encodes text for a parameter: the tag followed by the URL-safe Base64 of the UTF-8 bytes.
     * decrypt reverses it.
     */
    public static String encrypt(String text, String tag) {
        if (text == null) {
            return null;
        }
        String t = tag == null ? "" : tag;
        return t + Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encode(String text, String tag) {
        return encrypt(text, tag);
    }

    /** Reverses encrypt; text without the tag, or not Base64, is returned as it is. */
    public static String decrypt(String text, String tag) {
        if (text == null) {
            return null;
        }
        String t = tag == null ? "" : tag;
        if (!text.startsWith(t)) {
            return text;
        }
        try {
            return new String(Base64.decode(text.substring(t.length()), Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The decoded value of a tagged field, "" when empty. */
    public static String extractValue(String text, String tag) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String value = decrypt(text, tag);
        return value == null ? "" : value;
    }

    // ---- views

    /** Draws the view into a bitmap; without transparent the background is white. */
    public static Bitmap captureView(View view, boolean transparent) {
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Whether the view is taller than the screen; a share card then leaves the counts out. */
    public static boolean getViewHeight(View view) {
        if (view == null) {
            return false;
        }
        int height = view.getHeight();
        if (height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        return height > ScreenUtil.getScreenHeight(view.getContext());
    }

    // ---- counts

    /** Counts of ten thousand and more as "1.2万"; smaller ones as they are. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 99999500L) {
            return trimZero(String.format(Locale.US, "%.1f", count / 10000.0)) + "万";
        }
        return trimZero(String.format(Locale.US, "%.1f", count / 100000000.0)) + "亿";
    }

    public static String trimZero(String s) {
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    /** A numeric text is formatted as a count; any other text is returned as it is. */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String formatNumber(int count) {
        return formatCount(count);
    }

    public static String formatPlayTimes(String count) {
        return formatCount(count);
    }
}
