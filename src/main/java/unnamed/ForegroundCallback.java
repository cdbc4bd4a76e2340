package unnamed;

/**
 * A page told when the app comes back to the foreground with it on top, and when the app goes to
 * the background from it (AppLifecycleCallbacks tells the activity that started or stopped).
 */
public interface ForegroundCallback {

    void onForegroundChanged();

    void onStopDisplay();
}
