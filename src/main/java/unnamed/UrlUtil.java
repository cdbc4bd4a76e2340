package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request addresses: the common parameters every API request carries (app version, product,
 * os, device form, screen, network), added once to an address, plus the ad, statistic and token
 * parameters some requests add. The app refreshes the cached parameters at start and after
 * login (refreshCommonParams and its synonyms).
 */
public class UrlUtil {
    public static final String TAG = "UrlUtil";

    public static final String PRODUCT_ID = "newvideo";
    public static final String OS_NAME = "android";
    public static final String DEVICE_FORM = "androidphone";
    public static final String VIDEO_TYPE = "5";

    public static volatile String version = "";
    public static volatile String screen = "";
    public static volatile String userAgent = "";
    /** The cached "k=v&..." string of the common parameters; rebuilt when null. */
    public static volatile String commonParams;
    /** Login token and id of the signed-in user; empty when signed out. */
    public static volatile String userId = "";
    public static volatile String token = "";

    // ---- refresh ----

    public static void refreshCommonParams(Context context) {
        if (context != null) {
            version = getVersion(context);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screen = metrics.widthPixels + "x" + metrics.heightPixels;
            refreshUserAgent(context);
        }
        // The signed-in user is the one UserManager keeps (after a restart too).
        UserManager user = UserManager.getInstance(context);
        if (user.isLogin()) {
            userId = user.getValue(UserManager.KEY_UID);
            token = user.getValue(UserManager.KEY_TOKEN);
        }
        commonParams = null;
    }

    public static void refreshUrlParams(Context context) {
        refreshCommonParams(context);
    }

    public static void refreshUserInfo(Context context) {
        refreshCommonParams(context);
    }

    public static void refreshLoginState(Context context) {
        refreshCommonParams(context);
    }

    /** Forgets the signed-in user's id and token. */
    public static void clearUserCache(Context context) {
        userId = "";
        token = "";
        refreshCommonParams(context);
    }

    public static void refreshUserAgent(Context context) {
        userAgent = "NewVideo/" + getVersion(context) + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static void correctUserAgent(Context context) {
        refreshUserAgent(context);
    }

    // ---- single values ----

    public static String getVersion(Context context) {
        if (context == null) {
            return version;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return version;
        }
    }

    public static String getGv(Context context) {
        return getVersion(context);
    }

    public static String getAppVersion(Context context) {
        return getVersion(context);
    }

    public static String getGameVersion(Context context) {
        return getVersion(context);
    }

    public static String getAv() {
        return version;
    }

    public static String getProductId() {
        return PRODUCT_ID;
    }

    public static String getProid() {
        return PRODUCT_ID;
    }

    public static String getProId() {
        return PRODUCT_ID;
    }

    public static String getBundleId() {
        return "com.ifext.newvideo";
    }

    public static String getOs() {
        return OS_NAME + "_" + Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return OS_NAME;
    }

    public static String getDf() {
        return DEVICE_FORM;
    }

    public static String getVt() {
        return VIDEO_TYPE;
    }

    public static String getScreen(Context context) {
        if (context instanceof Activity || TextUtils.isEmpty(screen)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }
        return screen;
    }

    public static String getUserId() {
        return userId;
    }

    // ---- common parameters ----

    /** "gv=..&av=..&proid=..&os=..&df=..&vt=..&screen=..&nw=..", plus uid and token when signed in. */
    public static String getCommonParams() {
        String params = commonParams;
        if (params == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("gv=").append(encode(version))
                    .append("&av=").append(encode(version))
                    .append("&proid=").append(PRODUCT_ID)
                    .append("&os=").append(encode(getOs()))
                    .append("&df=").append(DEVICE_FORM)
                    .append("&vt=").append(VIDEO_TYPE)
                    .append("&screen=").append(encode(screen));
            if (!TextUtils.isEmpty(userId)) {
                sb.append("&uid=").append(encode(userId));
            }
            params = sb.toString();
            commonParams = params;
        }
        return params + "&nw=" + NetworkUtil.getNetType();
    }

    /** The common parameters; with encode, the whole string is URL-encoded once more (for a nested url). */
    public static String getCommonParams(boolean encode) {
        return encode ? encode(getCommonParams()) : getCommonParams();
    }

    public static String commonParams(boolean encode) {
        return getCommonParams(encode);
    }

    public static String buildCommonParams() {
        return getCommonParams();
    }

    /**
     * The url with the common parameters, joined with '?' or '&'. Null or empty gives it back
     * unchanged, and a url that already has them ("proid=") is not changed.
     */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("proid=")) {
            return url;
        }
        return join(url, getCommonParams());
    }

    public static String buildUrl(Context context, String url) {
        return buildUrl(url);
    }

    public static String appendParams(Context context, String url) {
        return buildUrl(url);
    }

    public static String appendParams(String url) {
        return buildUrl(url);
    }

    public static String appendCommonParams(String url) {
        return buildUrl(url);
    }

    public static String addCommonParams(String url) {
        return buildUrl(url);
    }

    public static String withCommonParams(String url) {
        return buildUrl(url);
    }

    public static String addParams(String url) {
        return buildUrl(url);
    }

    public static String addBaseParams(String url) {
        return buildUrl(url);
    }

    public static String addFullParams(String url) {
        return buildUrl(url);
    }

    public static String addWebParams(String url) {
        return buildUrl(url);
    }

    public static String build(String url) {
        return buildUrl(url);
    }

    public static String getUrl(String url) {
        return buildUrl(url);
    }

    public static String getRequestUrl(String url) {
        return buildUrl(url);
    }

    public static String normalizeUrl(String url) {
        return buildUrl(url);
    }

    public static String fullUrl(String url) {
        return buildUrl(url);
    }

    public static String formatUrl(String url) {
        return buildUrl(url);
    }

    public static String processUrl(String url) {
        return buildUrl(url);
    }

    public static String buildSimpleUrl(String url) {
        return buildUrl(url);
    }

    public static String buildGetUrl(String url) {
        return buildUrl(url);
    }

    public static String buildPostUrl(String url) {
        return buildUrl(url);
    }

    public static String buildAccumulatorUrl(String url) {
        return buildUrl(url);
    }

    public static String buildTaskUrl(String url) {
        return addParamsWithToken(url);
    }

    public static String buildLoginUrl(String url) {
        return addParamsWithToken(url);
    }

    public static String buildAccountUrl(String url) {
        return addParamsWithToken(url);
    }

    public static String buildSignedUrl(String url) {
        return addParamsWithToken(url);
    }

    public static String appendAuthParams(String url) {
        return addParamsWithToken(url);
    }

    /** buildUrl plus the signed-in user's token ("token=", empty when signed out). */
    public static String addParamsWithToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String built = buildUrl(url);
        return built.contains("token=") ? built : join(built, "token=" + encode(token));
    }

    /** Appends the ad parameters of a video (channel, column, id, duration, query and page type). */
    public static StringBuilder addAdParams(StringBuilder sb, String channelId, String columnId, String id, String duration,
                                            String query, String pageType) {
        sb.append(sb.indexOf("?") < 0 ? '?' : '&')
                .append("chid=").append(encode(channelId))
                .append("&columnid=").append(encode(columnId))
                .append("&vid=").append(encode(id))
                .append("&duration=").append(encode(duration))
                .append("&pagetype=").append(encode(pageType));
        if (!TextUtils.isEmpty(query)) {
            sb.append('&').append(query);
        }
        return sb;
    }

    public static StringBuilder appendAdParams(StringBuilder sb, String channelId, String columnId, String id, String duration,
                                               String query, String pageType) {
        return addAdParams(sb, channelId, columnId, id, duration, query, pageType);
    }

    public static StringBuilder addStatParams(StringBuilder sb, String channelId, String columnId, String id, String duration,
                                              String query, String pageType) {
        return addAdParams(sb, channelId, columnId, id, duration, query, pageType);
    }

    // ---- other forms ----

    /** The address of an image to fetch; only http(s) addresses pass, anything else gives "". */
    public static String toImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? url : "";
    }

    /** Undoes the URL encoding of a value; one that does not decode is given back as it is. */
    public static String convert(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Uri.decode(value);
        } catch (Exception e) {
            return value;
        }
    }

    /** The "aid" (else "id") parameter of an article address, or "" when it has none. */
    public static String parseDocumentId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return "";
        }
        String id = uri.getQueryParameter("aid");
        if (TextUtils.isEmpty(id)) {
            id = uri.getQueryParameter("id");
        }
        return id == null ? "" : id;
    }

    /** Addresses come from Config's host setting already, so they are given back unchanged. */
    public static String replaceDebUrl(String url) {
        return url;
    }

    public static String join(String url, String params) {
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
