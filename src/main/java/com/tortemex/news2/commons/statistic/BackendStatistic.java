/*
 * Uploads analytics records to backend endpoints over OkHttp. Event payloads become one-element
 * JSON arrays that are posted by sendAsync without blocking. Their form fields are signed by
 * buildSign with an MD5 over the sorted values. sendRecord instead wraps a JSON envelope, encrypts
 * it and posts it synchronously, and exposure reports and base info also post form bodies
 * synchronously through the shared OkHttp client. Responses from sendAsync, sendRecord and
 * sendExposureReport go through checkResponseCode, which reads the JSON "code" field and re-sends
 * the base info from buildBaseParams when it is 1001.
 */
package com.tortemex.news2.commons.statistic;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ExposureReportBean;
import com.tortemex.news2.bean.statistics.PageBean;
import com.tortemex.news2.bean.statistics.VBean;
import com.tortemex.news2.util.StatisticUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.CompatUtil;
import unnamed.DeviceUtil2;
import unnamed.ExposureReportJsonUtil;
import unnamed.HttpClient;
import unnamed.IoUtils2;
import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.SharedPrefs;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.AppSettings;

/**
 * Every member is static; the two string fields below are computed once when the class is
 * initialised and reused in every request.
 */
public class BackendStatistic {
    public static final String TAG = BackendStatistic.class.getSimpleName();
    /**
     * Sent as proid in signed and encrypted requests and as bundleid in the base-info query
     * string.
     */
    public static final String bundleId = UrlUtil.getBundleId();
    /**
     * Sent as softversion in every request shape: form fields, record headers and base params.
     */
    public static final String softVersion = StatisticUtil.processValue("7.35.2");

    /**
     * Each constant carries the server-side record name that sendRecord sends as record_type,
     * while log lines print the constant's Java name through its default toString.
     */
    public enum StatisticType {
        BASEINFO(""),           // 基础信息
        PAGEINFO("1"),          // 页面信息
        PAGE("2"),
        WIFILIST("3"),
        APPLIST("4"),           // app信息
        IN("5"),

        INLOC("6"),
        DURATION("duration"),
        PUSHACCESS("pushaccess"),
        OPENPUSH("openpush"),
        PUSHSTATUS("pushstatus"),
        TS("ts"),
        END("end"),
        LOGIN("login"),
        BOTOMNEWS("btomnews"),
        READRATE("readrate"),
        ADCLICK("adclick"),     //广告点击事件上报
        ACTION("action"),
        V("9")
        ;


        /**
         * Maps a null serverName to "" so the record_type value put by sendRecord is always a
         * string; BASEINFO's own name is already "".
         */
        public String getServerName() {
            return serverName == null ? "" : serverName;
        }

        /**
         * Public and non-final, so reassigning it changes what every later sendRecord sends for
         * that constant.
         */
        public String serverName;
        StatisticType(String field) {
            this.serverName = field;
        }
    }

    /**
     * Callback entry used by sendAsync; checkResponseCode reads the response body, so nothing else
     * should read it afterwards.
     */
    public static void onStatisticResponse(StatisticType type, Response response) {
        checkResponseCode(type, response);
    }

    /**
     * Builds an unencoded "key=value&..." string ending in lng with no trailing '&'. Example:
     * logged out, user key enabled, no saved tmpuid and empty UA gives
     * "userkey=K&uid=K&logintime=...&lat=0&lng=0" when no location is stored.
     */
    public static String buildBaseParams() {
        StringBuilder paramBuilder = new StringBuilder();
        // loginid is added only when the user is logged in and the uid lookup is non-null.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo("uid") != null) {
            paramBuilder.append("loginid=").append(UserManager.getInstance().getUserInfo("uid")).append("&");
        }
        // With the user key switched off, userkey and uid are sent empty and the temp uid
        // identifies the device; otherwise userkey and uid carry the same user key.
        if (!CompatUtil.isUserKeyEnabled()) {
            paramBuilder.append("userkey=").append("")
                    .append("&")
                    .append("uid=").append("")
                    .append("&")
                    .append("tmpuid=").append(StatisticUtil.processValue(DeviceUtil2.getTmpUid(IfengNewsApp.requireInstance())))
                    .append("&");
        } else {
            String newUserKey = StatisticUtil.processValue(DeviceUtil2.getUserKey(IfengNewsApp.requireInstance()));
            paramBuilder.append("userkey=").append(newUserKey)
                    .append("&")
                    .append("uid=").append(newUserKey).append("&");
            String tmpUid = DeviceUtil2.getSavedTmpUid(IfengNewsApp.requireInstance());
            // The saved temp uid is appended as read, without processValue, and the key is left
            // out entirely when none is saved.
            if (!TextUtils.isEmpty(tmpUid)) {
                paramBuilder.append("tmpuid=").append(tmpUid).append("&");
            }
        }
        paramBuilder.append("logintime=").append(StatisticUtil.processValue(DeviceUtil2.getLoginTime(IfengNewsApp.requireInstance()))).append("&")
                .append("isupdate=").append(StatisticUtil.processValue(AppSettings.getInstance(IfengNewsApp.requireInstance()).isUpdate() + "")).append("&")
                .append("softversion=").append(softVersion).append("&")
                .append("publishid=").append(StatisticUtil.processValue(Config.publishId)).append("&")
                .append("mos=").append(StatisticUtil.processValue(DeviceUtil2.getMos())).append("&");
        String ua = DeviceUtil2.getUserAgent();
        // ua is omitted rather than sent empty when no user agent is available.
        if (!TextUtils.isEmpty(ua)) {
            paramBuilder.append("ua=").append(StatisticUtil.processValue(ua)).append("&");
        }
        // tm is whole seconds (12345678 ms becomes 12345). oaid, lat and lng are appended as
        // stored; lat and lng fall back to "0".
        paramBuilder.append("net=").append(StatisticUtil.processValue(NetworkUtil.getNetType())).append("&")
                .append("bundleid=").append(bundleId).append("&").append("adAid=")
                .append(SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "device_oaid", "")).append("&")
                .append("md5=").append(StatisticUtil.processValue(DeviceUtil2.getSignMd5(IfengNewsApp.requireInstance()))).append("&")
                .append("sha1=").append(StatisticUtil.processValue(DeviceUtil2.getSignSha1(IfengNewsApp.requireInstance()))).append("&")
                .append("tm=").append(System.currentTimeMillis() / 1000).append("&")
                .append("lat=").append(SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "ifeng_latitude", "0")).append("&")
                .append("lng=").append(SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "ifeng_longitude", "0"));

        return paramBuilder.toString();
    }


    /**
     * A null bean sends nothing; if Gson throws, collect is sent as "" and buildSign then leaves
     * it out of the signature.
     */
    public static void sendPage(PageBean value) {
        if(value == null) return;
        ArrayList<PageBean> array = new ArrayList<>();
        array.add(value);
        Gson gson = new Gson();
        String json = "";
        try {
            json = gson.toJson(array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendAsync(StatisticType.PAGE, json);
    }

    /**
     * Same wrapping as sendPage but reported under V, whose server name is "9".
     */
    public static void sendV(VBean value) {
        if(value == null) return;
        ArrayList<VBean> array = new ArrayList<>();
        array.add(value);
        Gson gson = new Gson();
        String json = "";
        try {
            json = gson.toJson(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendAsync(StatisticType.V, json);
    }

    /**
     * Serialises the bean as a one-element array, then strips string fields whose value is exactly
     * "". Example: [{"a":"","b":"x","c":""}] loses "a":"", through the first alternative and
     * ,"c":"" through the second, leaving [{"b":"x"}].
     */
    public static String toJsonString(Object bean) {
        ArrayList<Object> array = new ArrayList<>();
        array.add(bean);
        Gson gson = new Gson();
        String json = "";
        try {
            json = gson.toJson(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only names made of word characters and values that are exactly "" match; a lone empty
        // field {"a":""} becomes {}.
        json = json.replaceAll("((?<=\\{)\"\\w+\":\"\",|,*\"\\w+\":\"\")", ""); // 清除空字段
        return json;
    }

    /**
     * Null values are dropped before serialising; everything else goes through toJsonString, so
     * empty string fields never reach the server.
     */
    public static void sendObject(StatisticType type, Object value) {
        if(value == null) return;
        String json =  toJsonString(value);
        sendAsync(type, json);
    }

    /**
     * Alias for sendObject, with identical behaviour.
     */
    public static void report(StatisticType type, Object value) {
        sendObject(type, value);
    }

    /**
     * Blocks on execute() and posts the same five fields as sendAsync, with collect built by
     * ExposureReportJsonUtil, but to the exposure URL; ret stays null if execute never completes.
     */
    public static Response sendExposureReport(ArrayList<ExposureReportBean> datas) {
        Response ret = null;
        Call call = null;
        try {
            final Map<String, String> values = new HashMap<>(5);
            values.put("proid", bundleId);
            values.put("softversion", softVersion);
            values.put("uid", getUid());

            String json = ExposureReportJsonUtil.toJson(datas);
            values.put("collect", json);
            // The sign is computed after the other four fields are in the map and before it is
            // added itself, so the signature covers exactly proid, softversion, uid and collect.
            values.put("sign", buildSign(values));
            Logger.debug(TAG, StatisticType.PAGEINFO + " --> " + json);

            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // Null keys or values, for example a null uid, are left out of the form body;
                // buildSign skips null values too.
                if(entry != null && entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            String url = Config.exposureReportUrl;
            Request request = new Request.Builder().url(url).post(builder.build()).build();
            Call httpCall = HttpClient.getInstance().getOkHttpClient().newCall(request);
            call = httpCall;
            ret = httpCall.execute();
            checkResponseCode(StatisticType.PAGEINFO, ret);
        } catch (Exception e) {
            // Cancels the call whenever any step after its creation threw, so the request is not
            // left running.
            if(call != null) {
                call.cancel();
            }
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, after checkResponseCode has already consumed
            // the body.
            IoUtils2.closeQuietly(ret);
        }

        return ret;
    }

    /**
     * Returns as soon as the request is queued; the callbacks run later on an OkHttp thread, and
     * failures are only logged, with no retry.
     */
    public static void sendAsync(final StatisticType type, String json) {
        try {
            Logger.debug(TAG, type + " --> " + json);
            final Map<String, String> values = new HashMap<>(5);
            values.put("proid", bundleId);
            values.put("softversion", softVersion);
            values.put("uid", getUid());
            values.put("collect", json);
            // As in sendExposureReport, the sign must be added last so that it signs the four
            // fields above it.
            values.put("sign", buildSign(values));
            String url = Config.statisticUrl;
            HttpClient.getInstance().postAsync(url, values, new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    Logger.error(TAG, type + " -->  onFailure " + e);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    // checkResponseCode may call sendBaseInfo here, which blocks this callback
                    // thread on a second request.
                    onStatisticResponse(type, response);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, type + " --> Exception " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole body as a string, which can happen once per response, then takes
     * optInt("code", 0). A null response, empty body, non-JSON text or a missing code all yield 0;
     * for example {"code":1001} gives 1001, while plain "ok" throws JSONException, is caught and
     * gives 0.
     */
    public static int parseResponseCode(Response response) {
        int ret = 0;
        try {
            if(response != null && response.body() != null) {
                String content = response.body().string();
                if(!TextUtils.isEmpty(content)) {
                    JSONObject jobj = new JSONObject(content);
                    ret = jobj.optInt("code", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Any code other than 200 is logged, including 0 from an unreadable reply; 1001 also re-sends
     * base info synchronously on the calling thread.
     */
    public static void checkResponseCode(StatisticType type, Response response) {
        int code = parseResponseCode(response);
        if(code != 200) {
            Logger.warn(TAG, type + " error " + code);
            if(code == 1001) {
                sendBaseInfo();
            }
        }
    }

    /**
     * Wraps record_type, uid, collect and client_time in one envelope, encrypts it as
     * secret_params and posts it with proid and softversion through blocking postSync. A null
     * collect throws at toString, is caught, and nothing is sent.
     */
    @WorkerThread
    public static void sendRecord(StatisticType type, JSONObject collect) {
        try {
            Logger.debug(TAG, type + " --> " + collect.toString());
            JSONObject json = new JSONObject();
            json.put("record_type", type.getServerName());
            json.put("uid", getUid());
            json.put("collect", collect);
            json.put("client_time", AppSettings.getClientTime());
            // The whole envelope string is encrypted, so none of its fields travel in plain form.
            final String secretParams = DeviceUtil2.encrypt(json.toString(), "$2");
            final Map<String, String> header = new HashMap<>(3);
            header.put("proid", bundleId);
            header.put("softversion", softVersion);
            header.put("secret_params", secretParams);
            String url =  Config.recordUrl;
            Response response = HttpClient.getInstance().postSync(url, header);

            checkResponseCode(type, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed put is only logged and the record is still sent; a null data leaves "app" out,
     * because org.json's put with null removes the key.
     */
    @WorkerThread
    public static void sendAppList(String data) {
        JSONObject collect = new JSONObject();
        try {
            collect.put("app", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRecord(StatisticType.APPLIST, collect);
    }

    /**
     * Called by checkResponseCode on 1001; it posts the encrypted base params synchronously, only
     * logs failures and closes the response without reading it.
     */
    public static void sendBaseInfo() {

        Response response = null;
        final Map<String, String> values = new HashMap<>(1);
        String params = buildBaseParams();
        // buildBaseParams and encrypt run outside the try, so an exception from either reaches the
        // caller instead of being logged here.
        final String secret = DeviceUtil2.encrypt(params, "$2");
        values.put("collect_secret", secret);

        Logger.debug(TAG, StatisticType.BASEINFO + " --> " + params);

        try {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if(entry != null && entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            String url = Config.backendStatisticReportBaseInfoUrl;
            Request request = new Request.Builder().url(url).post(builder.build()).build();
            response = HttpClient.getInstance().getOkHttpClient().newCall(request).execute();
        } catch (Exception e) {
            Logger.debug(TAG, StatisticType.BASEINFO + "发送失败" + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(response);
        }
    }


    /**
     * A TreeMap orders the keys as ascending strings; null or empty values are skipped and the
     * fixed key entry is appended last before MD5. Example: {uid=u, proid=p, softversion=s,
     * collect=c} signs "collect=c&proid=p&softversion=s&uid=u&key=…". Any exception yields "".
     */
    public static String buildSign(Map<String, String> params) {
        String sign = "";
        try {
            Map<String, String> treeMap = new TreeMap<>(params);
            StringBuilder paramBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entries = treeMap.entrySet();
            String name, value;
            for (Map.Entry<String, String> entry : entries) {
                name = entry.getKey();
                value = entry.getValue();
                if (value != null && !"".equals(value)) {
                    paramBuilder.append(name).append("=").append(value).append("&");
                }
            }
            paramBuilder.append("key=").append("YOUR_SIGN_KEY");
            sign = Md5Util.md5(paramBuilder.toString());
        } catch (Exception e) {
            Logger.error(TAG, "getSign error " + e);
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Uses the same CompatUtil switch as buildBaseParams: the temp uid when the user key is
     * disabled, the user key otherwise.
     */
    public static String getUid() {
        return !CompatUtil.isUserKeyEnabled() ? StatisticUtil.processValue(DeviceUtil2.getTmpUid(IfengNewsApp.requireInstance())) :
                StatisticUtil.processValue(DeviceUtil2.getUserKey(IfengNewsApp.requireInstance()));
    }

    ////////////////////////////////////////////////////////////////////////////
    // 以下为统计上报实现代码
    ////////////////////////////////////////////////////////////////////////////


    public static void sendIn(JSONObject collect) {
        // sendIn passes the caller's collect object straight to sendRecord under IN, so it blocks
        // on the network like sendRecord.
        Logger.debug("Statistic", "sendIn");
        sendRecord(StatisticType.IN, collect);
    }

    /**
     * status is "on" or "off" from the login state and loc is stored as given; a null location
     * leaves loc out of collect.
     */
    public static void sendInLoc(String location) {
        JSONObject collect = new JSONObject();
        try {
            collect.put("status", StatisticUtil.processValue(UserManager.getInstance().isLogin() ? "on" : "off"));
            collect.put("loc", location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRecord(StatisticType.INLOC, collect);
    }


}
