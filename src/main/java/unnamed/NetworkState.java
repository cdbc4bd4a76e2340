package unnamed;

/**
 * The last connection state a download manager saw: 1 disconnected, 2 wifi, 3 mobile (0 before
 * the first event). isWifiToMobile tells whether the last change went from wifi to mobile.
 */
public class NetworkState {
    public static final int NONE = 0;
    public static final int DISCONNECTED = 1;
    public static final int WIFI = 2;
    public static final int MOBILE = 3;

    public int state = NONE;
    public int previous = NONE;

    public boolean isState(int value) {
        return state == value;
    }

    public boolean isSameState(int value) {
        return isState(value);
    }

    public void set(int value) {
        previous = state;
        state = value;
    }

    public void setDisconnected() {
        set(DISCONNECTED);
    }

    public void setWifiConnected() {
        set(WIFI);
    }

    public void setWifi() {
        setWifiConnected();
    }

    public void setMobileConnected() {
        set(MOBILE);
    }

    public void setMobile() {
        setMobileConnected();
    }

    public boolean isWifiToMobile() {
        return previous == WIFI && state == MOBILE;
    }
}
