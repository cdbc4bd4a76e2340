/*
 * Sends the teen-mode requests to the server: checking the mode or a password, changing the
 * password, binding a device and unbinding one. Each operation builds a fresh map from
 * getCommonParams and adds the user id, the device id and AES-encrypted password fields. It then
 * queues a POST DataRequest to a Config URL passed through UrlUtil.buildUrl. Results arrive later
 * and asynchronously. A completed load passes the parsed AntiAddictionResult to
 * callback.onSuccess, and a failed load passes request.getResult() to callback.onFailure. The
 * methods keep no fields, so calls share no state and need no particular order.
 */
package com.tortemex.news2.antiaddiction.bean;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;

import java.util.HashMap;
import java.util.Map;

import unnamed.AesEncryptor;
import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.ResultCallback;
import unnamed.UrlUtil;

/**
 * 青少年模式相关接口
 */
public class AntiAddictionDao {
    public static final String TAG_ANTI_ADDICTION = "anti_addiction";

    public static final String TAG = "AntiAddictionDao";

    /**
     * 校验青少年模式密码
     *
     * @param uid      用户uid
     * @param serialNo 设备id
     * @param password 密码
     * @param callback 结果回调
     */
    public static void checkAntiAddictionPwd(String uid, String serialNo, String password, final ResultCallback<AntiAddictionResult> callback) {
        // Forwards to checkAntiAddiction with the password unchanged. A null or empty password
        // there drops the password field, so this call then behaves like checkAntiAddictionMode.
        checkAntiAddiction(uid, serialNo, password, callback);
    }

    /**
     * 校验青少年模式开关状态
     *
     * @param uid      用户uid
     * @param serialNo 设备id
     * @param callback 结果回调
     */
    public static void checkAntiAddictionMode(String uid, String serialNo, final ResultCallback<AntiAddictionResult> callback) {
        // Passing "" makes checkAntiAddiction leave out the password field, so the request carries
        // only the common params, userID and deviceID.
        checkAntiAddiction(uid, serialNo, "", callback);
    }

    /**
     * 校验青少年开关和密码
     *
     * @param uid      用户uid
     * @param serialNo 设备id
     * @param password 密码
     * @param callback 结果回调
     */
    public static void checkAntiAddiction(final String uid, final String serialNo, final String password, final ResultCallback<AntiAddictionResult> callback) {
        // getCommonParams returns a new map on every call, so the fields added here never leak
        // into other requests.
        Map<String, String> params = getCommonParams();
        params.put("userID", uid);
        params.put("deviceID", serialNo);
        // TextUtils.isEmpty is true for both null and "", so both skip encryption and omit the
        // key. A non-empty value such as "1234" is sent only in its encrypted form.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", AesEncryptor.encrypt(password));
        }
        String checkModeUrl = UrlUtil.buildUrl(Config.ANTI_ADDICTION_CHECK_URL);
        // The response is parsed by antiAddictionResultParser into AntiAddictionResult. Both
        // loadComplete and loadFail forward request.getResult(), so onFailure receives whatever
        // result object the request holds rather than an exception.
        DataRequest checkRequest = new DataRequest<>(
                checkModeUrl, new LoadCallback<AntiAddictionResult>() {
            @Override
            public void loadComplete(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onSuccess(request.getResult());
            }

            @Override
            public void loadFail(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onFailure(request.getResult());
            }

            // Left empty; all outcome handling happens in loadComplete and loadFail.
            @Override
            public void postExecut(DataRequest<?, ?, AntiAddictionResult> request) {
            }
        }, AntiAddictionResult.class, BeanParsers.antiAddictionResultParser(), DataRequest.LOAD_NETWORK, false);
        // The map is attached and POST mode is switched on before the request is queued, because
        // addRequest hands the request to the shared network client for execution.
        checkRequest.setPostParams(params);
        checkRequest.setUsePostParams(true);
        // Returns right after queuing; the caller's callback fires later, once the load finishes.
        IfengNewsApp.getNetworkClient().addRequest(checkRequest);
    }

    /**
     * * 修改青少年模式密码
     *
     * @param uid         用户uid
     * @param serialNo    设备id
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    结果回调
     */
    public static void changeAntiAddictionPwd(final String uid, final String serialNo, final String oldPassword, final String newPassword, final ResultCallback<AntiAddictionResult> callback) {
        Map<String, String> params = getCommonParams();
        params.put("userID", uid);
        params.put("deviceID", serialNo);
        // Unlike checkAntiAddiction, both passwords are encrypted and sent with no empty check.
        params.put("password", AesEncryptor.encrypt(oldPassword));
        params.put("newPassword", AesEncryptor.encrypt(newPassword));
        String changePwdUrl = UrlUtil.buildUrl(Config.ANTI_ADDICTION_CHANGE_PWD_URL);
        // Uses the same parser, load mode and callback forwarding as checkAntiAddiction; only the
        // URL and the fields differ.
        DataRequest changePwdRequest = new DataRequest<>(
                changePwdUrl, new LoadCallback<AntiAddictionResult>() {
            @Override
            public void loadComplete(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onSuccess(request.getResult());
            }

            @Override
            public void loadFail(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onFailure(request.getResult());
            }

            @Override
            public void postExecut(DataRequest<?, ?, AntiAddictionResult> request) {
            }
        }, AntiAddictionResult.class, BeanParsers.antiAddictionResultParser(), DataRequest.LOAD_NETWORK, false);
        changePwdRequest.setPostParams(params);
        changePwdRequest.setUsePostParams(true);
        IfengNewsApp.getNetworkClient().addRequest(changePwdRequest);
    }

    /**
     * * 绑定青少年模式
     *
     * @param uid      用户uid
     * @param serialNo 设备id
     * @param password 密码
     * @param callback 结果回调
     */
    public static void bindAntiAddiction(final String uid, final String serialNo, final String password, final ResultCallback<AntiAddictionResult> callback) {
        Map<String, String> params = getCommonParams();
        params.put("userID", uid);
        params.put("deviceID", serialNo);
        // Always encrypted and sent, even when empty.
        params.put("password", AesEncryptor.encrypt(password));
        String bindUrl = UrlUtil.buildUrl(Config.ANTI_ADDICTION_BIND_URL);
        DataRequest bindRequest = new DataRequest<>(
                bindUrl, new LoadCallback<AntiAddictionResult>() {
            @Override
            public void loadComplete(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onSuccess(request.getResult());
            }

            @Override
            public void loadFail(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onFailure(request.getResult());
            }

            @Override
            public void postExecut(DataRequest<?, ?, AntiAddictionResult> request) {
            }
        }, AntiAddictionResult.class, BeanParsers.antiAddictionResultParser(), DataRequest.LOAD_NETWORK, false);
        bindRequest.setPostParams(params);
        bindRequest.setUsePostParams(true);
        IfengNewsApp.getNetworkClient().addRequest(bindRequest);
    }

    /**
     * * 解绑青少年模式
     *
     * @param uid      用户uid
     * @param serialNo 设备id
     * @param password 密码
     * @param callback 结果回调
     */
    public static void unbindAntiAddiction(final String uid, final String serialNo, final String password, final ResultCallback<AntiAddictionResult> callback) {
        Map<String, String> params = getCommonParams();
        params.put("userID", uid);
        params.put("deviceID", serialNo);
        params.put("password", AesEncryptor.encrypt(password));
        String unbindUrl = UrlUtil.buildUrl(Config.ANTI_ADDICTION_UNBIND_URL);
        // Same wiring as the other requests, aimed at the unbind URL.
        DataRequest checkRequest = new DataRequest<>(
                unbindUrl, new LoadCallback<AntiAddictionResult>() {
            @Override
            public void loadComplete(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onSuccess(request.getResult());
            }

            @Override
            public void loadFail(DataRequest<?, ?, AntiAddictionResult> request) {
                callback.onFailure(request.getResult());
            }

            @Override
            public void postExecut(DataRequest<?, ?, AntiAddictionResult> request) {
            }
        }, AntiAddictionResult.class, BeanParsers.antiAddictionResultParser(), DataRequest.LOAD_NETWORK, false);
        checkRequest.setPostParams(params);
        checkRequest.setUsePostParams(true);
        IfengNewsApp.getNetworkClient().addRequest(checkRequest);
    }

    /**
     * Creates the base field set that every request in this class starts from; callers add their
     * own keys to the returned map.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platformType", "platformType=androidPhone");
        params.put("adapterNo", "adapterNo=7.35.2");
        return params;
    }
}
