/*
 * Collects device, screen, carrier, identifier and installed-app details into a JSON object and
 * posts it to AdConfig.sendDeviceInfoToAdUrl at most once per day, as judged by
 * DateFormats.isToday. uploadDeviceInfoIfNeeded drives the flow. It checks the permission gate and
 * the last-sent timestamp, then buildClientInfoMap calls buildDeviceInfoJson, which calls
 * getCarrierType, getSystemBuildTime and getAppVersionCode. Loading the class installs
 * uploadDeviceInfoIfNeeded as ScreenUtil's uploader hook. Each call to buildDeviceInfoJson also
 * overwrites Config.deviceInfo with its output.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.TaoBaoParamJniUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoUtils {

    static {
        // The hook is set in the static initializer, so ScreenUtil.deviceInfoUploader stays unset
        // until something first loads DeviceInfoUtils.
        ScreenUtil.deviceInfoUploader = DeviceInfoUtils::uploadDeviceInfoIfNeeded;
    }

    /**
     * 获得运营商类型
     * 0-其他;1-移动;2-联通;3-电信
     */
    public static int getCarrierType() {
        // The operator name is matched exactly against three fixed strings, which give codes 1 to
        // 3.
        String opreName = ScreenUtil.getOperatorName(IfengNewsApp.requireInstance());
        if ("中国移动".equals(opreName)) {
            return 1;
        } else if ("中国联通".equals(opreName)) {
            return 2;
        } else if ("中国电信".equals(opreName)) {
            return 3;
        }
        // Any other name, including null or an empty string, gives 0 because equals is called on
        // the constant.
        return 0;
    }

    /**
     * Returns the system build time as a string, or "" when it can't be found.
     */
    public static String getSystemBuildTime() {
        int sdkInt = Build.VERSION.SDK_INT;
        //高于 API 24 时直接使用 Build.TIME
        if (sdkInt > 24) {
            // On API 25 and above the result is Build.TIME in milliseconds, a different format
            // from the /proc/version text returned below.
            return String.valueOf(Build.TIME);
        }

        BufferedReader bufferedReader = null;
        FileReader f = null;
        try {
            // On older releases only the first line of /proc/version is read. If that line is
            // null, the split throws, the catch takes it, and the method returns "".
            f = new FileReader("/proc/version");
            bufferedReader = new BufferedReader(f, 8192);
            String line = bufferedReader.readLine();

            // The trailing six whitespace-separated tokens are expected to be weekday, month, day,
            // time, zone and year.
            String tempS[] = line.split("\\s+");

            //取 /proc/version 末尾 6 段作为编译时间
            if (tempS != null && tempS.length >= 6) {
                StringBuilder sb = new StringBuilder();
                // Walking backwards and inserting at 0 keeps the tokens in their original order.
                // The i >= 0 test can't fail once length is at least 6.
                for (int i = tempS.length - 1; i >= tempS.length - 6 && i >= 0; i--) {
                    sb.insert(0, tempS[i] + " ");
                }
                String time = sb.toString().trim();
                // The parse result is thrown away. A ParseException lands in the catch-all, so an
                // unparsable tail yields "" rather than the raw text.
                SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
                //校验时间格式，解析失败时返回空串
                sdf1.parse(time);
                return time;
            }
        } catch (Throwable t) {

        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {

            }
            try {
                if (f != null) {
                    f.close();
                }
            } catch (Exception e) {

            }
        }

        // This is reached when there are fewer than six tokens or anything above throws.
        return "";
    }

    /**
     * 创建设备信息
     */
    public static HashMap<String, String> buildClientInfoMap() {
        // The JSON is built once; its plain text is used for the debug entry and its transformed
        // text for clientInfo.
        JsonElement json = buildDeviceInfoJson();
        String jsonContent = json.toString();
        // DeviceUtil2.encrypt receives the JSON text and a fixed second argument. Its result
        // replaces jsonContent.
        jsonContent = DeviceUtil2.encrypt(jsonContent, "$2");
        HashMap<String, String> hashMap = new HashMap<>(2);
        // Debug builds also send the untransformed JSON under clientInfo_debug, so the map holds
        // two entries only then.
        if (Config.isDebug) {
            hashMap.put("clientInfo_debug", json.toString());
        }
        hashMap.put("clientInfo", jsonContent);
        return hashMap;
    }

    public static JsonObject buildDeviceInfoJson() {
        JsonObject elements = new JsonObject();

        // The uid is fetched once because it feeds both the sign and the uid field.
        String uid = DeviceUtil2.getUid(IfengNewsApp.requireInstance());

        // The sign is the MD5 of the uid's hash with a fixed suffix appended, so it changes only
        // when the uid does.
        String sign = Md5Util.md5(Md5Util.hash(uid) + "YOUR_SIGN_SALT");

        elements.addProperty("sign", sign);
        elements.addProperty("model", DeviceUtil2.getModel());
        elements.addProperty("device", DeviceUtil2.getDevice());
        elements.addProperty("os_version", DeviceUtil2.getOsVersion());
        elements.addProperty("os_type", "android");
        elements.addProperty("screen_density", ScreenUtil.getDensity(IfengNewsApp.requireInstance()) + "");
        elements.addProperty("screen_width", String.valueOf(ScreenUtil.getScreenWidth(IfengNewsApp.requireInstance())));
        elements.addProperty("screen_height", String.valueOf(ScreenUtil.getScreenHeight(IfengNewsApp.requireInstance())));
        elements.addProperty("carries", String.valueOf(getCarrierType()));
        elements.addProperty("uid", uid);
        elements.addProperty("imei", DeviceUtil2.getImei(IfengNewsApp.requireInstance()));
        elements.addProperty("mac", DeviceUtil2.getMac(IfengNewsApp.requireInstance()));
        elements.addProperty("language", Locale.getDefault().getLanguage());
        elements.addProperty("manufacturer", DeviceUtil2.getManufacturer());
        elements.addProperty("brand", DeviceUtil2.getBrand());
        elements.addProperty("android_id", DeviceUtil2.getAndroidId(IfengNewsApp.requireInstance(), true));
        elements.addProperty("rom_version", RomUtil.getRomVersion());
        elements.addProperty("sys_cpmpiling_time", getSystemBuildTime());
        // ssid and wifi_mac are always sent as empty strings.
        elements.addProperty("ssid", "");
        elements.addProperty("wifi_mac", "");
        // Each lookup returns the installed versionCode of a fixed package, or "" when that
        // package isn't installed.
        elements.addProperty("verCodeOfHms", getAppVersionCode("com.huawei.hwid"));
        elements.addProperty("verCodeOfAG", getAppVersionCode("com.huawei.appmarket"));
        //加入淘宝识别码
        elements.addProperty("boot_mark", TaoBaoParamJniUtils.getBootMark());
        elements.addProperty("update_mark", TaoBaoParamJniUtils.getUpdateMark());
        // device_oaid is the key ShuMengSDKController.fetchOaid writes, so adAid appears only
        // after that fetch has stored a non-empty value.
        String oaid = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "device_oaid", "");
        if (!TextUtils.isEmpty(oaid)) {
            elements.addProperty("adAid", oaid);
        }

        // Config.deviceInfo keeps the plain JSON even when the upload sends the transformed form.
        Config.deviceInfo = elements.toString();
        Logger.debug("SendClientInfoToAdUtils", "deviceInfo = " + Config.deviceInfo);

        return elements;
    }

    public static String getAppVersionCode(String pkgName) {
        String versionCode = "";
        try {
            PackageManager localPackageManager = IfengNewsApp.requireInstance().getPackageManager();
            PackageInfo packageInfo = localPackageManager.getPackageInfo(pkgName, 0);
            // The deprecated int versionCode is used and turned into a string by concatenation.
            versionCode = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing package, is printed and gives "".
        return versionCode;
    }

    /**
     * 上传设备信息
     */
    public static void uploadDeviceInfoIfNeeded() {
        // 1、判断是否允许上报
        if (!CompatUtil.canUploadDeviceInfo()) {
            return;
        }
        // 2、判断当天是否上报过
        long l = SharedPrefs.getLongPref(IfengNewsApp.requireInstance(), "last_send_device_info_millis", -1L);
        // A stored value of -1 means no upload has been recorded yet. Otherwise a new upload
        // happens only when the last one wasn't today.
        if (l == -1 || !DateFormats.isToday(l)) {
            HashMap<String, String> infoMap = buildClientInfoMap();
            String url = AdConfig.sendDeviceInfoToAdUrl;
            HttpClient.getInstance().post(url, infoMap);
            // The timestamp is written right after post returns, and nothing checks the request's
            // outcome first, so a later call on the same day skips even if this upload didn't go
            // through.
            SharedPrefs.putLongPref(IfengNewsApp.requireInstance(), "last_send_device_info_millis", System.currentTimeMillis());
        }
    }


}
