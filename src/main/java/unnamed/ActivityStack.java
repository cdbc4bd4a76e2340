package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of live activities, fed by the lifecycle callbacks that ActivityTracker
 * registers on the application. The last created activity that is still alive is the top.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    public static final ActivityStack instance = new ActivityStack();

    public final List<Activity> activities = new ArrayList<>();
    public Application application;
    public Activity resumedActivity;

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Registers the callbacks once per application; later calls with the same one do nothing.
     */
    public synchronized void attach(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The resumed activity when there is one, else the top of the stack.
     */
    public Activity getCurrentActivity() {
        Activity resumed = resumedActivity;
        return resumed != null && !resumed.isFinishing() ? resumed : getTopActivity();
    }

    /**
     * The current activity, or the application when no activity is alive.
     */
    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    public Context getTopContext() {
        return getCurrentContext();
    }

    /**
     * The newest live activity of exactly this class, or null.
     */
    public synchronized Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Forgets the activity at once (it is going away), before its own destroy callback. */
    public synchronized void remove(Activity activity) {
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public Activity getActivity(Class<?> cls) {
        return findActivity(cls);
    }

    public void finishAll() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity, then ends the process.
     */
    public void exitApp() {
        finishAll();
        Process.killProcess(Process.myPid());
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
