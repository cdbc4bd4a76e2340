package unnamed;

import android.os.Build;

/**
 * The phone maker's system.
 */
public class RomUtil {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /** Makers whose systems give an advertising id (OAID) through their SDKs. */
    public static boolean supportsOaid() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.contains("xiaomi") || m.contains("oppo") || m.contains("vivo") || m.contains("meizu")
                || m.contains("samsung") || m.contains("lenovo") || m.contains("asus");
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
