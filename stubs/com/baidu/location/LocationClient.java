// Stand-in for the location SDK's client. There is no location service here: the fix comes from
// the system property "location.fix" ("country,province,city,district,street,latitude,longitude";
// see README "Settings"). After start(), each registered listener gets that fix as a network fix
// on the main thread, or a failed fix (TypeServerError) when the property is unset or unreadable.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    public static final String FIX_PROPERTY = "location.fix";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;
    private BDLocation lastKnownLocation;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts locating; the one fix is delivered later on the main thread unless stop() comes first. */
    public void start() {
        started = true;
        mainHandler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = readFix(System.getProperty(FIX_PROPERTY));
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                lastKnownLocation = location;
            }
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** The last successful fix, or null before there is one. */
    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    static BDLocation readFix(String value) {
        String[] parts = value == null ? new String[0] : value.split(",", -1);
        if (parts.length != 7) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0, null);
        }
        try {
            double latitude = Double.parseDouble(parts[5].trim());
            double longitude = Double.parseDouble(parts[6].trim());
            Address address = new Address(parts[0].trim(), parts[1].trim(), parts[2].trim(), parts[3].trim(),
                    parts[4].trim());
            return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, address);
        } catch (NumberFormatException e) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0, null);
        }
    }
}
