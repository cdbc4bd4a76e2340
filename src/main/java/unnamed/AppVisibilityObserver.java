/*
 * Counts the started activities across the application and tells listeners when the count rises
 * from 0 to 1 (onActive) and when it falls back to 0 (onInactive). The first call to get creates
 * the single observer and registers it with the application; later calls return the same observer.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app becomes visible (its first page starts) and when it is no
 * longer visible (its last started page stops). One observer per application.
 */
public class AppVisibilityObserver implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onActive();

        void onInactive();
    }

    /**
     * Volatile so the double-checked locking in get never hands another thread an observer that is
     * only partly visible to it.
     */
    public static volatile AppVisibilityObserver instance;

    /**
     * A copy-on-write list lets a listener be added while a callback loop is iterating, without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public int startedCount;

    public static AppVisibilityObserver get(Context context) {
        if (instance == null) {
            synchronized (AppVisibilityObserver.class) {
                if (instance == null) {
                    AppVisibilityObserver observer = new AppVisibilityObserver();
                    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(observer);
                    instance = observer;
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        // Duplicates are skipped, so each listener is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (count 1, onActive), B starts (2), A stops (1), B stops (0,
        // onInactive). Moving between pages therefore never reports the app as inactive.
        if (++startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onActive();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a counted
        // start, such as for an activity that was started before the observer registered.
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onInactive();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
