package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;

import java.io.File;

/**
 * Logging, and the bookkeeping of the splash ad: which kind of ad a unit shows, the unit now on
 * screen, and the failures and exposures the splash reports.
 */
public class LogUtil {

    public static final String TAG = "SplashAd";
    public static final String SHOW_IMAGE = "image";
    public static final String SHOW_VIDEO = "video";
    public static final String SHOW_H5 = "h5";

    /** The splash ad unit on screen, null when none. */
    public static volatile SplashCoverUnit adUnit;
    /** The last failure recorded. */
    public static volatile String lastFailure;

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg, tr);
    }

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void logError(String msg) {
        Logger.error(TAG, msg);
    }

    /** "video", "h5" or "image" after the resource the unit carries, "" without any. */
    public static String getShowAdType(SplashCoverUnit unit) {
        if (unit == null) {
            return "";
        }
        if (!TextUtils.isEmpty(unit.getVideoUrl())) {
            return SHOW_VIDEO;
        }
        if (!TextUtils.isEmpty(unit.getNewh5zip())) {
            return SHOW_H5;
        }
        if (!TextUtils.isEmpty(unit.getImageURL())) {
            return SHOW_IMAGE;
        }
        return "";
    }

    /** A unit that is not from an SDK and carries nothing to show. */
    public static boolean isEmptyAd(SplashCoverUnit unit) {
        return unit == null || (!unit.isSDK() && TextUtils.isEmpty(getShowAdType(unit)));
    }

    public static void setAdUnit(SplashCoverUnit unit) {
        adUnit = unit;
    }

    public static void recordFail(String reason) {
        lastFailure = reason;
        Logger.warn(TAG, reason);
    }

    public static void onAdFailed(Context context, SplashCoverUnit unit) {
        recordFail("ad failed: " + (unit == null ? "no unit" : unit.getPid()));
        if (unit != null && unit == adUnit) {
            adUnit = null;
        }
    }

    /** Forgets the unit on screen and the last failure. */
    public static void clearAd(Context context) {
        adUnit = null;
        lastFailure = null;
    }

    /** Notes that the unit was shown in the default (non-SDK) way. */
    public static void reportDefaultExposure(Context context, SplashCoverUnit unit) {
        if (unit != null) {
            adUnit = unit;
            Logger.info(TAG, "exposure " + unit.getPid() + " " + getShowAdType(unit));
        }
    }

    public static void onPageDestroy(Context context) {
        adUnit = null;
    }

    public static void onAdDestroy(String adId) {
        SplashCoverUnit unit = adUnit;
        if (unit != null && TextUtils.equals(unit.getPid(), adId)) {
            adUnit = null;
        }
    }

    /** The folder splash ad resources are downloaded to. */
    public static String getCacheDir() {
        return new File(IoUtils2.getDownloadDir(), "splash").getPath();
    }
}
