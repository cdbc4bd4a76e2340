package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortemex.ipush.client.service.PushService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The tags this device is bound under on the push server (location, version, ...). They are kept
 * in PushPrefs, sent again on every connect, and sent at once when the push service runs.
 */
public class PushTagManager {

    public static String[] getTags(Context context) {
        Set<String> tags = PushPrefs.getTagSet(context);
        return tags.toArray(new String[tags.size()]);
    }

    public static void setTags(Context context, final String... tags) {
        PushPrefs.setTagSet(context, new HashSet<>(Arrays.asList(tags)));
        final Context app = context.getApplicationContext();
        app.bindService(new Intent(app, PushService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    ((PushService.PushBinder) binder).registerTags(tags);
                } finally {
                    app.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
