package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tortemex.ipush.client.service.PushService;
import com.tortemex.news2.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * One push channel's state towards the server ("ipush" for the app's own push client, or a
 * vendor's name): starts and stops the own push service, and reports the channel's token and
 * on/off state to Config.uploadPushClientIdUrl.
 */
public class PushReporter {
    public final String channel;

    public PushReporter(String channel) {
        this.channel = channel;
    }

    /** Lets the own push service run again and starts it. */
    public void start(Context context) {
        PushPrefs.setServiceState(context, PushService.State.init);
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Logger.warn("PushReporter", "push service not started: " + e);
        }
        report(context);
    }

    /** Stores the stopped state, which the push client's receivers and services obey, and stops it. */
    public void stop(Context context) {
        PushPrefs.setServiceState(context, PushService.State.stopped);
        context.stopService(new Intent(context, PushService.class));
        report(context);
    }

    /** A vendor gave this device a registration id: keep it and report it. */
    public void reportRegId(Context context, String regId) {
        PushPrefs.prefs(context).edit().putString("token_" + channel, regId).apply();
        report(context);
    }

    public void report(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("token", PushPrefs.prefs(context).getString("token_" + channel, ""));
        params.put("deviceId", DeviceUtil2.getDeviceId(context));
        params.put("push", PushPrefs.isPushEnabled(context) && PushPrefs.getServiceState(context) != PushService.State.stopped ? "1" : "0");
        HttpClient.getInstance().post(Config.uploadPushClientIdUrl, params, null);
    }
}
