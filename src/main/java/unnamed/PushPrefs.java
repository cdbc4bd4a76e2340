package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.service.PushService;
import com.tortemex.news2.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * What the app's own push client keeps: the service state the user chose, the heartbeat flag,
 * the bound tags, and the push server's host.
 */
public class PushPrefs {
    public static final String FILE = "ipush_prefs";
    /** Java system property naming the push server's host; unset, it is Config.HOST's host. */
    public static final String HOST_PROPERTY = "push.host";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored state, or null when none is stored. */
    public static PushService.State getServiceState(Context context) {
        return PushService.State.getInstance(prefs(context).getInt("service_state", -1));
    }

    public static void setServiceState(Context context, PushService.State state) {
        prefs(context).edit().putInt("service_state", state == null ? -1 : state.intValue()).apply();
    }

    /** The user's push switch. */
    public static boolean isPushEnabled(Context context) {
        return DeviceStateUtil.isPushOn(context);
    }

    public static int getHeartBeatFlag(Context context) {
        return prefs(context).getInt("heart_beat_flag", 0);
    }

    public static void setHeartBeatFlag(Context context, int flag) {
        prefs(context).edit().putInt("heart_beat_flag", flag).commit();
    }

    /** A copy of the bound tags, which the caller may change. */
    public static Set<String> getTagSet(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    public static void setTagSet(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    /** An analysis message is kept as it came, for the next report. */
    public static void handleAnalysisMessage(Context context, MsgModel msgModel) {
        prefs(context).edit().putString("analysis_msg", msgModel.getJsonStr())
                .putLong("analysis_msg_id", msgModel.getMsgId()).apply();
    }

    public static String getHost() {
        String host = System.getProperty(HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return Uri.parse(Config.HOST).getHost();
    }
}
