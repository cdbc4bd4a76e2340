/*
 * Writes one log line for each activity lifecycle callback, giving the activity's simple class
 * name and the step under one tag. init registers the shared instance with an application, and
 * from then on every callback goes through log.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Debug builds: logs every activity lifecycle step of the app, so the order of pages can be read
 * from the log.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "AppLifecycle";
    public static final AppLifecycleTracker instance = new AppLifecycleTracker();

    public Application application;

    public static AppLifecycleTracker getInstance() {
        return instance;
    }

    /** Registers once per application. */
    public synchronized void init(Application app) {
        // A null application is ignored. Calling again with the application already stored returns
        // early, so the callbacks are not registered twice and each step is not logged twice. A
        // different application replaces the stored one and is registered as well.
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void log(Activity activity, String step) {
        // Example: when an activity of class DetailActivity resumes, the line logged under TAG is
        // "DetailActivity onResume".
        Logger.debug(TAG, activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        log(activity, "onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
    }
}
