package unnamed;

/**
 * Start work of the main process that can wait until the rest of the start has run: the app's
 * downloads are restored and resumed in the background.
 */
public class LateInitTasks {

    public static void run() {
        AppLifecycleHelper.initInBackground();
    }
}
