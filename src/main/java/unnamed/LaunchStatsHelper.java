package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.tortemex.news2.IfengNewsApp;

/**
 * The start work that waits for the privacy agreement. IfengNewsApp's start skips every step that
 * reads device data, asks the server or starts an SDK until the user has agreed; the splash
 * screen runs them here once the agreement is given, and times that work.
 */
public class LaunchStatsHelper {

    public static final String TAG = "LaunchStatsHelper";
    public static volatile long agreeStartTime;

    public static void onAgreeStart() {
        agreeStartTime = SystemClock.elapsedRealtime();
    }

    public static void initAfterAgree() {
        IfengNewsApp app = IfengNewsApp.getInstance();
        if (app == null || !CompatUtil.isPrivacyAgreed()) {
            return;
        }
        UrlUtil.refreshCommonParams(app);
        app.loadClientBaseConfig();
        app.refreshRewardTasks();
        app.initAd();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(app::initOaid);
        // The start's deferred steps that waited for the agreement: the location and "app opened".
        app.registerLocationListener();
        BindResultNotifier.report(app, 2, "");
    }

    public static void onAgreeEnd() {
        Logger.debug(TAG, "start after agreement took " + (SystemClock.elapsedRealtime() - agreeStartTime) + "ms");
    }
}
