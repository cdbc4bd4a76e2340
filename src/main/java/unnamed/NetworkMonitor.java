/*
 * Keeps one process-wide monitor that, between start() and stop(), registers a single connectivity
 * receiver; each broadcast makes dispatch() read the active NetworkInfo once and post a pass over
 * the listeners to the main thread. The static instance is shared state: NetworkUtil reads its
 * context through appContext(), so that returns null until some caller has gone through get().
 * Listeners may be added before or after start(); they only hear anything once start() has
 * registered the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcast between start() and stop() and tells the registered
 * listeners the new state. It keeps the application context, which NetworkUtil reads.
 */
public class NetworkMonitor {
    public static final String TAG = "NetworkMonitor";

    /**
     * Volatile because get() uses double-checked locking: without it another thread could see the
     * reference before the constructor has finished.
     */
    public static volatile NetworkMonitor instance;

    public final Context context;
    /**
     * Copy-on-write, so the loop in dispatch() walks a snapshot: a listener that adds or removes
     * listeners from inside its callback throws no ConcurrentModificationException, and the change
     * counts from the next dispatch.
     */
    public final CopyOnWriteArrayList<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    public BroadcastReceiver receiver;
    /**
     * Bound to the main looper, so every callback runs on the main thread, whichever thread
     * delivered the broadcast.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NetworkMonitor(Context context) {
        // The monitor lives in a static field, so it keeps the application context rather than the
        // caller's, for example an activity; only when that is null does it keep the given one.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The first caller's context wins and later ones are ignored: get(activityA) then
     * get(activityB) both return the monitor built from A's application context.
     */
    public static NetworkMonitor get(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * of() and getInstance() are plain aliases of get().
     */
    public static NetworkMonitor of(Context context) {
        return get(context);
    }

    public static NetworkMonitor getInstance(Context context) {
        return get(context);
    }

    /** The application context once any caller has asked for the monitor, else null. */
    public static Context appContext() {
        NetworkMonitor monitor = instance;
        return monitor == null ? null : monitor.context;
    }

    public synchronized void start() {
        // A second start() without stop() does nothing, so the receiver is never registered twice
        // and each broadcast is dispatched once.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                dispatch();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void stop() {
        if (receiver != null) {
            // Unregistering a receiver the system does not know throws IllegalArgumentException;
            // it is logged, and receiver is cleared either way, so a later start() registers
            // afresh.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.warn(TAG, "receiver was not registered");
            }
            receiver = null;
        }
    }

    public void register(NetworkStateListener listener) {
        // Null is ignored and duplicates are refused, so a listener added through both addListener
        // and addObserver hears each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    public void addObserver(NetworkStateListener listener) {
        register(listener);
    }

    public void addListener(NetworkStateListener listener) {
        register(listener);
    }

    public void removeListener(NetworkStateListener listener) {
        unregister(listener);
    }

    /** Tells every listener the current state, on the main thread. */
    public void dispatch() {
        // Read on the delivering thread before posting, so every listener in one pass sees the
        // same snapshot, even if the network changes before the runnable runs.
        final NetworkInfo info = NetworkUtil.getActiveNetworkInfo(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (NetworkStateListener listener : listeners) {
                    listener.onNetworkChanged();
                    // Null or not-connected info goes to both disconnect callbacks; wifi goes to
                    // onWifiConnected; any other connected type, ethernet for instance, goes to
                    // onMobileConnected.
                    if (info == null || !info.isConnected()) {
                        listener.onDisconnected(info);
                        listener.onNetworkDisconnected(info);
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        listener.onWifiConnected(info);
                    } else {
                        listener.onMobileConnected(info);
                    }
                }
            }
        });
    }
}
