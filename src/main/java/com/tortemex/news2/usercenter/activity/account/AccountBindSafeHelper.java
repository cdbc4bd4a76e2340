/*
 * Links and unlinks third-party accounts (the wxchat, sina and tenqq platforms) to the signed-in
 * user through POST requests. bindAccount first makes sure the shared ShareManager holds an
 * authorization for the platform, authorizing and retrying if needed. requestBind then reads the
 * stored third-party credentials, adds user and device fields, signs the map and queues the
 * request. unbindAccount sends the same common fields to the unbind endpoint. Server replies are
 * reduced to short result strings passed to the AccountBindCallback, which must be set with
 * setCallback before a request finishes.
 */
package com.tortemex.news2.usercenter.activity.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.usercenter.utils.UserSecureParam;

import java.util.HashMap;
import java.util.Map;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.DeviceUtil2;
import unnamed.LoadCallback;
import unnamed.NextDataHelper;
import unnamed.ShareManager;
import unnamed.ShareResultAction;
import unnamed.ThirdPartyAuthPrefs;
import unnamed.UrlUtil;
import unnamed.UserManager;

/**
 * Binds and unbinds WeChat, Sina Weibo and QQ accounts for the logged-in user.
 */
public class AccountBindSafeHelper {
    public Activity activity;
    /**
     * Set through setCallback. The network callbacks below call it without a null check; only the
     * authorization-failure path checks for null.
     */
    public AccountBindCallback callback;

    public AccountBindSafeHelper(Activity activity) {
        this.activity = activity;
    }

    public interface AccountBindCallback {
        void onBindResult(String uName, String result);
        void onError(String error);
        void onUnbindResult(String msg);
    }

    public enum BindType {
        newWechatBind,
        newSinaMicroBlogBind,
        newTenQQBind,
    }

    /**
     * Maps a bind type to the platform key used by ShareManager and ThirdPartyAuthPrefs. Each of
     * the three constants returns inside the switch; the empty string is reached only by a
     * constant that has no case.
     */
    private String getType(BindType bindType) {

        switch (bindType) {
            case newWechatBind:
                return "wxchat";

            case newSinaMicroBlogBind:
                return "sina";

            case newTenQQBind:
                return "tenqq";

            default:
                break;
        }
        return "";
    }

    /**
     * Returns the configured bind endpoint for the type, which requestBind passes to
     * UrlUtil.buildUrl.
     */
    public final String getAppId(BindType bindType) {

        switch (bindType) {
            case newWechatBind:
                return Config.WECHAT_BIND_URL;

            case newSinaMicroBlogBind:
                return Config.SINA_BIND_URL;

            case newTenQQBind:
                return Config.QQ_BIND_URL;

            default:
                break;
        }
        return "";
    }

    /**
     * Returns the configured unbind endpoint for the type, which unbindAccount passes to
     * UrlUtil.buildUrl.
     */
    public final String getAppSecret(BindType bindType) {

        switch (bindType) {
            case newWechatBind:
                return Config.WECHAT_UNBIND_URL;

            case newSinaMicroBlogBind:
                return Config.SINA_UNBIND_URL;

            case newTenQQBind:
                return Config.QQ_UNBIND_URL;

            default:
                break;
        }
        return "";
    }

    public void bindAccount(final BindType bindType) {
        final ShareManager accountManager = ShareManager.getInstance();
        // Reset, then setPlatform, so the authorization check below applies to this platform only.
        accountManager.reset();
        accountManager.setPlatform(getType(bindType), activity);
        if (accountManager.isAuthorized()) {
            // requestBind reads the stored credentials while it builds its parameters, before it
            // returns. Revoking the wxchat authorization right afterwards therefore does not
            // change the queued request.
            requestBind(bindType);
            if (bindType == BindType.newWechatBind) {
                // Only the wxchat authorization is dropped after a bind request; sina and tenqq
                // keep theirs.
                accountManager.revokeAuthorization(new ShareResultAction(activity, getType(bindType)));
            }
        } else {
            // Not authorized yet: authorize first, then retry the bind.
            accountManager.authorize(new ShareResultAction(activity, getType(bindType)) {
                @Override
                public void onShareStart(Context context) {
                    super.onShareStart(context);
                    // Re-enters bindAccount. If the manager now reports the platform authorized,
                    // the bind request is sent; otherwise another authorization starts.
                    bindAccount(bindType);
                }

                @Override
                public void onShareEnd(Context context) {
                    super.onShareEnd(context);
                    if (callback != null) {
                        // onShareEnd reports a login error through onError rather than through
                        // onBindResult.
                        callback.onError("登录失败");
                    }
                }
            });
        }

    }

    public void setCallback(AccountBindCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds and queues the bind POST. A signing exception is only printed, and the unsigned map
     * goes on to the validity check. If isValidParams rejects the map, the method returns without
     * calling the callback.
     */
    public final void requestBind(final BindType bindType) {
        String wxBindUrl = UrlUtil.buildUrl(getAppId(bindType));
        Map<String, String> params = new HashMap<String, String>();
        params.put("guid",
                UserManager.getInstance(IfengNewsApp.requireInstance()).getValue(
                        "uid"));
        params.put("token",
                UserManager.getInstance(IfengNewsApp.requireInstance()).getValue(
                        "token"));
        params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()));
        params.put("gv", UrlUtil.getGv(IfengNewsApp.requireInstance()));
        params.put("os", UrlUtil.getOs());
        params.put("proid", UrlUtil.getProid());
        // Each platform sends a different credential set read from ThirdPartyAuthPrefs. tenqq
        // sends access token, openid, unionid and an app id. wxchat sends only a code. sina sends
        // access token, an app key and its openid under uids.
        if (bindType == BindType.newTenQQBind) {
            params.put("access_token", ThirdPartyAuthPrefs.getAccessToken(activity, getType(bindType)));
            params.put("openid", ThirdPartyAuthPrefs.getOpenId(activity, getType(bindType)));
            params.put("unionid", ThirdPartyAuthPrefs.getUnionId(activity, getType(bindType)));
            params.put("appid", "YOUR_QQ_APP_ID");
        } else if (bindType == BindType.newWechatBind) {
            params.put("code", ThirdPartyAuthPrefs.getWechatAnchorCode(activity, getType(bindType)));
        } else if (bindType == BindType.newSinaMicroBlogBind) {
            params.put("access_token", ThirdPartyAuthPrefs.getAccessToken(activity, getType(bindType)));
            params.put("appid", "YOUR_SINA_APP_KEY");
            params.put("uids", ThirdPartyAuthPrefs.getOpenId(activity, getType(bindType)));
        }

        // digital_union_id and nextdata are added only when non-empty, so the server sees them
        // absent rather than blank.
        String digitalUnionId = Config.digitalUnionId;
        if (!TextUtils.isEmpty(digitalUnionId)) {
            params.put("digital_union_id", digitalUnionId);
        }

        if (NextDataHelper.isEnabled()) {
            String nexdtDataFromJni = NextDataHelper.getNextData();
            if (!TextUtils.isEmpty(nexdtDataFromJni)) {
                params.put("nextdata", nexdtDataFromJni);
            }
        }
        try {
            params = UserSecureParam.signRedPacketParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!UserSecureParam.isValidParams(params)) {
            return;
        }
        DataRequest<?, ?, String> request = new DataRequest<String, Object,
                String>(wxBindUrl, new LoadCallback<String>() {

            @Override
            public void postExecut(
                    DataRequest<?, ?, String> dataRequest) {

            }

            @Override
            public void loadFail(DataRequest<?, ?, String> dataRequest) {
                // Any load failure is reported as bind_fail with an empty name.
                callback.onBindResult("", "bind_fail");
            }

            @Override
            public void loadComplete(
                    DataRequest<?, ?, String> dataRequest) {
                JSONObject retData;
                try {
                    // A parse exception, a null object or a missing code all end as bind_fail.
                    retData = JSON.parseObject(dataRequest.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onBindResult("", "bind_fail");
                    return;
                }
                if (retData == null) {
                    callback.onBindResult("", "bind_fail");
                    return;
                }
                String retCode = retData.getString("code");
                if (TextUtils.isEmpty(retCode)) {
                    callback.onBindResult("", "bind_fail");
                    return;
                }
                // Code "200" is success, and the nickname from data is passed when present. For
                // example, {"code":"200","data":{"nickname":"A"}} gives ("A","bind_success"),
                // while a missing data object or nickname gives an empty name.
                if ((TextUtils.equals("200", retCode))) {
                    JSONObject data = retData.getJSONObject("data");
                    String nickName = "";
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getString("nickname"))) {
                            nickName = data.getString("nickname");
                        }
                    }
                    callback.onBindResult(nickName, "bind_success");

                } else if (TextUtils.equals(retCode, "NotLogin")) {
                    callback.onBindResult("", "NotLogin");
                } else if (TextUtils.equals(retCode, "OauthAlreadyBinded")) {
                    callback.onBindResult("", "OauthAlreadyBinded");
                } else {
                    callback.onBindResult("", "bind_fail");
                }
            }
        }, String.class, BeanParsers.echoTextParser(), DataRequest.LOAD_NETWORK, false);
        // Posted with the signed map as form parameters through the app-wide network client.
        request.setPost(true);
        request.setParams(params);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }


    /**
     * Sends the shared user and device fields without any platform credentials, signed and gated
     * the same way as requestBind. A rejected map again returns without calling the callback.
     */
    public void unbindAccount(BindType bindType) {
        String wxBindUrl = UrlUtil.buildUrl(getAppSecret(bindType));
        Map<String, String> params = new HashMap<String, String>();
        params.put("guid",
                UserManager.getInstance(IfengNewsApp.requireInstance()).getValue(
                        "uid"));
        params.put("token",
                UserManager.getInstance(IfengNewsApp.requireInstance()).getValue(
                        "token"));
        params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()));
        params.put("gv", UrlUtil.getGv(IfengNewsApp.requireInstance()));
        params.put("os", UrlUtil.getOs());
        params.put("proid", UrlUtil.getProid());
        String digitalUnionId = Config.digitalUnionId;
        if (!TextUtils.isEmpty(digitalUnionId)) {
            params.put("digital_union_id", digitalUnionId);
        }

        if (NextDataHelper.isEnabled()) {
            String nexdtDataFromJni = NextDataHelper.getNextData();
            if (!TextUtils.isEmpty(nexdtDataFromJni)) {
                params.put("nextdata", nexdtDataFromJni);
            }
        }
        try {
            params = UserSecureParam.signRedPacketParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!UserSecureParam.isValidParams(params)) {
            return;
        }
        DataRequest<?, ?, String> request = new DataRequest<String, Object, String>(wxBindUrl,
                new LoadCallback<String>() {

                    @Override
                    public void postExecut(
                            DataRequest<?, ?, String> dataRequest) {

                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, String> dataRequest) {
                        // Unbind outcomes reuse the bind_ strings, so a load failure arrives as
                        // bind_fail.
                        callback.onUnbindResult("bind_fail");
                    }

                    @Override
                    public void loadComplete(
                            DataRequest<?, ?, String> dataRequest) {
                        // As in requestBind, parse errors here are caught and reported as
                        // bind_fail.
                        try {
                            JSONObject retData = JSON.parseObject(dataRequest.getResult());
                            if (retData == null) {
                                callback.onUnbindResult("bind_fail");
                                return;
                            }
                            String retCode = retData.getString("code");
                            if (TextUtils.isEmpty(retCode)) {
                                callback.onUnbindResult("bind_fail");
                                return;
                            }
                            // Results are bind_success for 200, the codes NotLogin,
                            // AccountNotFound and NotAllowToUnbindOauth passed through unchanged,
                            // and bind_fail for everything else.
                            if ((TextUtils.equals("200", retCode))) {
                                callback.onUnbindResult("bind_success");

                            } else if (TextUtils.equals(retCode, "NotLogin")) {
                                callback.onUnbindResult("NotLogin");
                            } else if (TextUtils.equals(retCode, "AccountNotFound")) {
                                // 未找到关联的账号
                                callback.onUnbindResult("AccountNotFound");
                            } else if (TextUtils.equals(retCode, "NotAllowToUnbindOauth")) {
                                // 无法解绑登录账号
                                callback.onUnbindResult("NotAllowToUnbindOauth");
                            } else {
                                callback.onUnbindResult("bind_fail");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onUnbindResult("bind_fail");
                        }
                    }
                }, String.class, BeanParsers.echoTextParser(), DataRequest.LOAD_NETWORK, false);
        request.setPost(true);
        request.setParams(params);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

}
