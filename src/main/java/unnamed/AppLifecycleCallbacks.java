package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of the app. When the count drops to 0 the app has gone to the
 * background, when it rises from 0 it is in the foreground again; both are told to the
 * listeners, and to the activity that stopped or started when it is an AppStateListener or a
 * ForegroundCallback.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final CopyOnWriteArrayList<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    public int startedCount;
    /** False until the first activity starts, so the first start is not told as a return. */
    public boolean started;

    public void addListener(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void destroy() {
        listeners.clear();
        startedCount = 0;
        started = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && started) {
            for (AppStateListener listener : listeners) {
                listener.onActivityForeground(activity);
            }
            if (activity instanceof AppStateListener) {
                ((AppStateListener) activity).onActivityForeground(activity);
            }
            if (activity instanceof ForegroundCallback) {
                ((ForegroundCallback) activity).onForegroundChanged();
            }
        }
        started = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            // A finishing activity was closed (back); otherwise the app was left with it open.
            boolean byBack = activity.isFinishing();
            for (AppStateListener listener : listeners) {
                listener.onAppEnterBackground(!byBack, byBack);
            }
            if (activity instanceof AppStateListener) {
                ((AppStateListener) activity).onAppEnterBackground(!byBack, byBack);
            }
            if (activity instanceof ForegroundCallback) {
                ((ForegroundCallback) activity).onStopDisplay();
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
