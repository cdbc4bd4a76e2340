package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.ipush.client.service.EventService;
import com.tortemex.ipush.client.service.PushService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push service's connection thread: connects to the push server on PushService.ports,
 * registers the device with its tags, hands every push message to the service and answers
 * heartbeats. A lost connection pauses the service, so the next heartbeat starts a new thread.
 */
public class PushServiceThread extends Thread implements EventHandler {
    public static final byte TYPE_REGISTER = 1;
    public static final byte TYPE_HEARTBEAT = 3;
    public static final byte TYPE_FEEDBACK = 4;
    /** How often EventService is woken to send a heartbeat. */
    public static final long HEARTBEAT_INTERVAL = 4 * 60 * 1000L;

    public final PushService service;
    public final SocketClient client;
    public volatile boolean connected;
    public volatile boolean destroyed;

    public PushServiceThread(PushService service) {
        super("PushServiceThread");
        this.service = service;
        this.client = new SocketClient(this, PushPrefs.getHost(), PushService.ports);
    }

    @Override
    public void run() {
        // The heartbeat alarm is set before connecting, so a failed connect is retried by it.
        scheduleHeartbeat(service);
        client.connect();
        if (connected && !destroyed) {
            client.readLoop();
        }
    }

    @Override
    public void handleEvent(Event event) {
        if (event instanceof ConnectEvent) {
            connected = true;
            PushPrefs.setHeartBeatFlag(service, 0);
            register(TextUtils.join(",", PushPrefs.getTagSet(service)), null);
        } else if (event instanceof DataEvent) {
            // Any packet from the server, a heartbeat answer included, shows the link is alive.
            PushPrefs.setHeartBeatFlag(service, 0);
            Packet packet = ((DataEvent) event).getPacket();
            if (packet instanceof PushMessage) {
                service.onPushData((PushMessage) packet);
            }
        } else if (event instanceof DisconnectEvent) {
            connected = false;
            if (!destroyed && service.dataClient == this) {
                service.state = PushService.State.paused;
            }
        }
    }

    public void destoryDataClient() {
        destroyed = true;
        client.running = false;
        client.close();
    }

    /** Sends one heartbeat. */
    public void tick() {
        client.sendHeartbeat();
    }

    /**
     * Registers this device with the given tags (a comma-separated list) and, when given, an
     * alias.
     */
    public void register(String tags, String alias) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", service.getPackageName());
            body.put("deviceId", DeviceUtil2.getDeviceId(service));
            body.put("tags", tags == null ? "" : tags);
            if (alias != null) {
                body.put("alias", alias);
            }
        } catch (JSONException e) {
            Log.w("PushServiceThread", "ErrMsg : " + e.getMessage());
        }
        send(TYPE_REGISTER, body.toString());
    }

    /** Tells the server what became of a message (state 1: its notification was opened). */
    public void feedback(String appId, long msgId, String feedBack, int state) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("msgId", msgId);
            body.put("feedback", feedBack == null ? JSONObject.NULL : feedBack);
            body.put("state", state);
        } catch (JSONException e) {
            Log.w("PushServiceThread", "ErrMsg : " + e.getMessage());
        }
        send(TYPE_FEEDBACK, body.toString());
    }

    public final void send(byte type, String body) {
        Packet packet = new Packet();
        packet.setType(type);
        packet.setBody(body);
        client.sendPacket(packet);
    }

    /** Wakes EventService every HEARTBEAT_INTERVAL, which sends the heartbeat through the binder. */
    public static void scheduleHeartbeat(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, EventService.class);
        intent.putExtra("OT", "com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM");
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, operation);
    }
}
