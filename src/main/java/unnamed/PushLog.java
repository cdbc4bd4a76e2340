package unnamed;

import android.util.Log;

/**
 * The push code's log, under one tag.
 */
public class PushLog {
    public static final String TAG = "PushLog";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
