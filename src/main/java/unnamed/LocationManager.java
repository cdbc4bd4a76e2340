package unnamed;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tortemex.news2.bean.IfengLocation;

/**
 * The app's one location client: listeners are registered on it, start() asks for a fix and
 * stop() ends locating. getLocation() is the last successful (network) fix, or null before one.
 */
public class LocationManager {

    public static final LocationManager instance = new LocationManager();

    public LocationClient client;
    public BDAbstractLocationListener listener;

    public static LocationManager getInstance() {
        return instance;
    }

    public synchronized LocationClient getClient() {
        if (client == null) {
            Context app = ActivityStack.getInstance().getApplication();
            client = new LocationClient(app);
        }
        return client;
    }

    /** Replaces the listener set earlier by this method (other registered listeners stay). */
    public void setListener(BDAbstractLocationListener listener) {
        if (this.listener != null) {
            getClient().unRegisterLocationListener(this.listener);
        }
        this.listener = listener;
        registerListener(listener);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        getClient().registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        getClient().unRegisterLocationListener(listener);
    }

    /** Locating reads device data, so nothing is asked before the privacy agreement. */
    public void start() {
        if (CompatUtil.isPrivacyAgreed()) {
            getClient().start();
        }
    }

    public void stop() {
        getClient().stop();
    }

    public boolean isStarted() {
        return client != null && client.isStarted();
    }

    public IfengLocation getLocation() {
        BDLocation fix = client == null ? null : client.getLastKnownLocation();
        if (fix == null) {
            return null;
        }
        IfengLocation location = new IfengLocation();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setCountry(fix.getCountry());
        location.setProvince(fix.getProvince());
        location.setCity(fix.getCity());
        if (fix.getAddress() != null) {
            location.setAddress(fix.getAddress().address);
        }
        return location;
    }
}
