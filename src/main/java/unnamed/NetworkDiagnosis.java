package unnamed;

import android.net.NetworkInfo;

import com.tortemex.news2.util.logreport.HttpReportLogUtil;

/**
 * Writes every change of the connection (wifi, mobile, none) into the HTTP report log, so that a
 * failed request in that log can be read against the network it was made on.
 */
public class NetworkDiagnosis implements NetworkStateListener {

    public static final NetworkDiagnosis instance = new NetworkDiagnosis();

    public static NetworkDiagnosis getInstance() {
        return instance;
    }

    /** Listens to the app's network monitor, once that has been made. */
    public void init() {
        NetworkMonitor monitor = NetworkMonitor.instance;
        if (monitor != null) {
            monitor.addListener(this);
        }
    }

    public void record(String state) {
        HttpReportLogUtil.INSTANCE.record(DateFormats2.format(System.currentTimeMillis()) + " network " + state);
    }

    @Override
    public void onWifiConnected(NetworkInfo info) {
        record("wifi");
    }

    @Override
    public void onMobileConnected(NetworkInfo info) {
        record("mobile " + (info == null ? "" : info.getSubtypeName()));
    }

    @Override
    public void onNetworkDisconnected(NetworkInfo info) {
        record("none");
    }
}
