package unnamed;

import android.content.Context;

/**
 * The app is exiting: every page still open is closed.
 */
public class AppExitHandler {

    public static void onExit(Context context) {
        Logger.debug("AppExitHandler", "exit " + context.getPackageName());
        ActivityStack.getInstance().finishAll();
    }
}
