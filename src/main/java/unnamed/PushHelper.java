package unnamed;

import android.content.Context;

/**
 * Gets a push ready to be shown: keeps the application context and makes sure the push channel
 * exists.
 */
public class PushHelper {
    public static final PushHelper INSTANCE = new PushHelper();

    public Context context;

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
        this.context = context.getApplicationContext();
        NotificationHelper.ensureChannel(this.context);
    }
}
