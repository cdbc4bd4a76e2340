package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The live events the user set a reminder (an alarm) for from a web page, by id, kept in the
 * preferences so that the page finds them set when it opens again. The alarm's broadcast clears
 * its id (PushMessageReceiver), and so does cancelling the reminder.
 */
public class TimingUtil {

    public static final String KEY_TIMING_IDS = "timing_ids";

    public static synchronized void setTiming(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Set<String> ids = read();
        if (ids.add(id)) {
            write(ids);
        }
    }

    public static synchronized void removeTiming(String id) {
        Set<String> ids = read();
        if (ids.remove(id)) {
            write(ids);
        }
    }

    /**
     * For each comma-separated id, whether a reminder is set for it, in the same order: e.g.
     * "true,false" for "12,34" when only 12 has one.
     */
    public static synchronized String isTiming(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return String.valueOf(false);
        }
        Set<String> set = read();
        StringBuilder answer = new StringBuilder();
        for (String id : ids.split(",")) {
            if (answer.length() > 0) {
                answer.append(',');
            }
            answer.append(set.contains(id.trim()));
        }
        return answer.toString();
    }

    private static Set<String> read() {
        Set<String> ids = new LinkedHashSet<>();
        Context context = ActivityStack.getInstance().getApplication();
        String stored = context == null ? null : new SharedPrefsHelper(context).getString(KEY_TIMING_IDS);
        if (!TextUtils.isEmpty(stored)) {
            for (String id : stored.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static void write(Set<String> ids) {
        Context context = ActivityStack.getInstance().getApplication();
        if (context != null) {
            new SharedPrefsHelper(context).putString(KEY_TIMING_IDS, TextUtils.join(",", ids));
        }
    }
}
