/*
 * Answers every question from getActiveNetworkInfo; the no-argument checks take their context from
 * NetworkMonitor.appContext(). When no context is known yet, the availability checks answer true
 * and getType answers TYPE_WIFI, so isWifi() is true and getNetType() gives "wifi". getNetType
 * splits mobile into "2g" or "mobile" through isSlowNetwork.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current connection, read from ConnectivityManager through the application context that
 * NetworkMonitor holds. Before the app has created the monitor nothing is known, and the checks
 * answer "connected" so that requests are still tried.
 */
public class NetworkUtil {
    /** getType() values. */
    public static final int TYPE_NONE = 0;
    /**
     * These differ from ConnectivityManager's codes, where TYPE_MOBILE is 0: compare getType()
     * only against the constants here.
     */
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // A null context, or a missing service, gives null info, which every caller here treats as
        // not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Info that exists but is not connected, such as a connection still being set up, counts
        // as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        Context context = NetworkMonitor.appContext();
        // An unknown context answers true, so callers still try their requests.
        return context == null || isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /** TYPE_WIFI, TYPE_MOBILE, or TYPE_NONE when not connected (TYPE_WIFI when unknown). */
    public static int getType() {
        Context context = NetworkMonitor.appContext();
        if (context == null) {
            return TYPE_WIFI;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than wifi, ethernet for instance, counts as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static boolean isWifi() {
        return getType() == TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileNetwork() {
        return getType() == TYPE_MOBILE;
    }

    /** A mobile connection of the 2G class. */
    public static boolean isSlowNetwork() {
        // A null context gives null info and so false. There is no isConnected() check here, only
        // the type and subtype.
        Context context = NetworkMonitor.appContext();
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Only these 2G-class subtypes answer true; 3G, LTE and unknown subtypes answer false.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** "wifi", "mobile" or "none", the name statistics send. */
    public static String getNetType() {
        switch (getType()) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_MOBILE:
                // A connected GPRS link gives "2g" and LTE gives "mobile", so statistics can also
                // receive "2g".
                return isSlowNetwork() ? "2g" : "mobile";
            default:
                return "none";
        }
    }

    public static String getNetworkStatus() {
        return getNetType();
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        // The context must not be null: getSystemService is called on it directly.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
