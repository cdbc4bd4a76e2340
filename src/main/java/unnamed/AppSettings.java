package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.statistics.ActionStatistic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-run app facts for statistics: whether this run is the first after an update, and the
 * client time.
 */
public class AppSettings {

    public static final String KEY_LAST_VERSION = "app_settings_last_version";

    public static AppSettings instance;

    public final Context context;
    /** Null until isUpdate first runs in a session. */
    public Boolean update;

    public AppSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * True in the session that first runs a new app version; the version is then remembered.
     */
    public synchronized boolean isUpdate() {
        if (update == null) {
            String version = DeviceUtil2.getAppVersion(context);
            String last = PreferenceStore.getInstance().getString(KEY_LAST_VERSION, "");
            update = !last.isEmpty() && !last.equals(version);
            PreferenceStore.getInstance().putString(KEY_LAST_VERSION, version);
        }
        return update;
    }

    /** Ends the session when the app goes to the background; the next one starts fresh. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.update = null;
        }
    }

    public static String getClientTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Records a page view of the page; vertical marks a portrait video page. */
    public static void sendStat(String pageId, boolean vertical) {
        if (pageId == null || pageId.isEmpty()) {
            return;
        }
        ActionStatistic.newActionStatistic().addType("page").addId(pageId).addYn(vertical ? "v" : "h").start();
    }
}
