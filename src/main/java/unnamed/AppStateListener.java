package unnamed;

import android.app.Activity;

/**
 * Told when the whole app goes to the background (its last visible activity stopped) and when it
 * comes back to the foreground. AppLifecycleCallbacks tells its listeners and the activity that
 * moved, when that activity is a listener itself.
 */
public interface AppStateListener {

    /**
     * @param isHomeButtonClicked the app was left with its page still open (home key, another app)
     * @param isBackButtonClicked the app was left by closing its last page (back)
     */
    void onAppEnterBackground(boolean isHomeButtonClicked, boolean isBackButtonClicked);

    void onActivityForeground(Activity currentActivity);
}
