package unnamed;

import android.app.Application;

/**
 * Marks the end of the application's start in the main process: how long onCreate took since
 * LaunchTimer started, and whether this was the first start of the process.
 */
public class AppStartHelper {

    public static final String TAG = "AppStartHelper";
    public static final AppStartHelper instance = new AppStartHelper();

    /** Milliseconds from the start of the application to the end of its onCreate, 0 before. */
    public long appCreateCost;

    public static AppStartHelper getInstance() {
        return instance;
    }

    public void onAppCreated(Application application) {
        appCreateCost = LaunchTimer.elapsed();
        Logger.info(TAG, application.getPackageName() + " created in " + appCreateCost + "ms");
    }
}
