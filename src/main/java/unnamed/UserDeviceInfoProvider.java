package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserData;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserInfoBean;
import com.tortemex.news2.bean.UserLoginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The account side of a login: the device description sent with logins, the "collect" parameter
 * and the address of the app's own login that finishes every login (password, SMS, third party),
 * and storing or forgetting the logged-in user in UserManager.
 */
public class UserDeviceInfoProvider {

    /**
     * The device description sent with logins: fixed "-1" stat and comm ids, the IMEI, empty SIM,
     * IMSI, lang and device fields, the MAC address, and the user item as URL-encoded JSON (si).
     */
    public static UserDeviceInfo getDeviceInfo(Context context) {
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setStatid("-1");
        userInfo.setCommid("-1");
        userInfo.setIMEI(DeviceUtil2.getImei(context));
        userInfo.setSIM("");
        userInfo.setIMSI("");
        userInfo.setLang("");
        userInfo.setDevice("");
        UserDeviceInfo deviceInfo = new UserDeviceInfo();
        deviceInfo.setMacAddress(DeviceUtil2.getMacAddress(context));
        deviceInfo.setUserInfo(userInfo);
        try {
            deviceInfo.setSi(URLEncoder.encode(ExposureReportJsonUtil.toJson(userInfo), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public static UserDeviceInfo getBindInfo(Context context) {
        return getDeviceInfo(context);
    }

    /**
     * The "collect" parameter of the final login: the account type (ifeng_sso, weixin, qq,
     * sinawb), the third-party user info, the avatar, the nickname status and the account.
     */
    public static String buildCollect(String accountType, String userInfo, String avatar, String nicknameStatus, String account) {
        JsonObject collect = new JsonObject();
        collect.addProperty("type", accountType);
        collect.addProperty("userinfo", userInfo == null ? "" : userInfo);
        collect.addProperty("userimg", avatar == null ? "" : avatar);
        collect.addProperty("nickname_status", nicknameStatus == null ? "" : nicknameStatus);
        collect.addProperty("account", account == null ? "" : account);
        return collect.toString();
    }

    public static String buildCollectParam(String accountType, String userInfo, String avatar, String nicknameStatus, String account) {
        return buildCollect(accountType, userInfo, avatar, nicknameStatus, account);
    }

    /**
     * The app's own login (Config.LOGIN_URL) for the account the account server returned: guid,
     * token, nickname, avatar and username ride in the address beside the common parameters.
     */
    public static String buildSsoUrl(Context context, String guid, String token, String nickname, String avatar, String username) {
        String url = UrlUtil.buildUrl(Config.LOGIN_URL);
        url = UrlUtil.join(url, "guid=" + UrlUtil.encode(guid)
                + "&token=" + UrlUtil.encode(token)
                + "&nickname=" + UrlUtil.encode(nickname)
                + "&userimg=" + UrlUtil.encode(avatar)
                + "&username=" + UrlUtil.encode(username));
        return url;
    }

    public static String buildLoginUrl(Context context, String guid, String token, String nickname, String avatar, String username) {
        return buildSsoUrl(context, guid, token, nickname, avatar, username);
    }

    public static String buildSyncUrl(Context context, String guid, String token, String nickname, String avatar, String username) {
        return buildSsoUrl(context, guid, token, nickname, avatar, username);
    }

    /**
     * Adds the logged-in user's guid and token to an address of the account's web pages; signed
     * out, the address comes back unchanged.
     */
    public static String appendDeviceInfo(String url) {
        UserManager user = UserManager.getInstance();
        if (TextUtils.isEmpty(url) || !user.isLogin()) {
            return url;
        }
        return UrlUtil.join(url, "guid=" + UrlUtil.encode(user.getValue(UserManager.KEY_UID))
                + "&token=" + UrlUtil.encode(user.getValue(UserManager.KEY_TOKEN)));
    }

    public static String wrapUrl(String url) {
        return appendDeviceInfo(url);
    }

    /**
     * Stores the user of a finished login. With asLoggedIn the user becomes the signed-in one, and
     * the request parameters carry its id and token from then on. Empty fields of the info keep
     * the stored values.
     */
    public static void saveUserInfo(UserLoginInfo info, boolean asLoggedIn) {
        if (info == null) {
            return;
        }
        UserManager.Editor editor = UserManager.getInstance().edit();
        putIfPresent(editor, UserManager.KEY_UID, info.getGuid());
        putIfPresent(editor, UserManager.KEY_TOKEN, info.getToken());
        putIfPresent(editor, "username", info.getUsername());
        putIfPresent(editor, "nickname", info.getNickname());
        putIfPresent(editor, "thumbnails", info.getUserimg());
        putIfPresent(editor, "nickname_status", info.getNicknameStatus());
        if (!TextUtils.isEmpty(info.getPhone())) {
            editor.setMobile(info.getPhone());
        }
        editor.commit();
        if (asLoggedIn) {
            UrlUtil.refreshLoginState(UserManager.getInstance().context);
        }
    }

    public static void putIfPresent(UserManager.Editor editor, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        }
    }

    /**
     * Logs out: forgets the stored user and the third-party logins (Weibo, QQ, WeChat), and the
     * request parameters no longer carry a user.
     */
    public static void clearUserInfo(Context context) {
        UserManager.getInstance(context).clear();
        if (context != null) {
            ThirdPartyAuthPrefs.clearLogin(context, "sina");
            ThirdPartyAuthPrefs.clearLogin(context, "tenqq");
            ThirdPartyAuthPrefs.clearLogin(context, "wxchat");
        }
        UrlUtil.clearUserCache(context);
    }

    public static void logout(Context context) {
        clearUserInfo(context);
    }

    /**
     * Reads the user's profile from the account server (Config.USER_INFO_URL with the token) and
     * stores nickname, avatar and phones, as long as that user is still the one logged in.
     */
    public static void refreshUserInfo(final String uid, final String token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(Config.USER_INFO_URL)) {
            return;
        }
        String url = UrlUtil.appendCommonParams(String.format(Config.USER_INFO_URL, UrlUtil.encode(token)));
        HttpClient2.getInstance().request(HttpClient2.GET, url, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (!(result instanceof UserAccountCallbackUnit)) {
                    return;
                }
                UserData data = ((UserAccountCallbackUnit) result).getData();
                UserManager user = UserManager.getInstance();
                if (data == null || !TextUtils.equals(uid, user.getValue(UserManager.KEY_UID))) {
                    return;
                }
                UserManager.Editor editor = user.edit();
                putIfPresent(editor, "nickname", data.getNickname());
                putIfPresent(editor, "thumbnails", decode(data.getImage()));
                putIfPresent(editor, "introduction", data.getUserDesc());
                if (!TextUtils.isEmpty(data.getMobile())) {
                    editor.setMobile(data.getMobile());
                }
                if (!TextUtils.isEmpty(data.getRealname_mobile())) {
                    editor.setRealnameMobile(data.getRealname_mobile());
                }
                editor.commit();
            }
        }, UserAccountCallbackUnit.class);
    }

    public static String decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
