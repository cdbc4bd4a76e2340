/*
 * Stores and reads third-party login data for three providers, chosen by the flag "sina", "tenqq"
 * or "wxchat". Most methods open a SharedPrefsHelper and map the flag to a provider-prefixed key;
 * other flags make getters return null or "" and setters do nothing. Expiry times are kept apart,
 * in a SharedPreferences file named after the flag with the flag itself as key. Each one holds an
 * absolute time in milliseconds, which isExpired compares to the clock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 第三方登录的设置参数
 *
 */

public class ThirdPartyAuthPrefs {

    /**
     * 清除第三方登录状态
     */
    public static void clearLogin(Context context, String flag) {
        // Removes the token, id, name and head URL keys for the given flag; "wxchat" also loses
        // its refresh token and stored code. The user info JSON, union ids, the sina refresh token
        // and expiry entries are left in place.
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            prefs.remove("sina_accessToken");
            prefs.remove("sina_user_id");
            prefs.remove("sina_userhead_url");
            prefs.remove("sina_username");
        } else if ("tenqq".equals(flag)) {
            // The "tenqq" keys use the prefix "tenqz", matching every getter and setter here.
            prefs.remove("tenqz_access_token");
            prefs.remove("tenqz_openid");
            prefs.remove("tenqz_username");
            prefs.remove("tenqz_userhead_url");
        } else if ("wxchat".equals(flag)) {
            prefs.remove("wechat_access_token");
            prefs.remove("wechat_openid");
            prefs.remove("wechat_username");
            prefs.remove("wechat_userhead_url");
            prefs.remove("wechat_refresh_token");
            prefs.remove("wechat_anthor_code");
        }
    }

    /**
     * 清除本地第三方登录相关的信息
     */
    public static void clearPrefs(Context context, String preferenceName) {
        // Empties the whole named preferences file, such as the expiry file of a flag; apply
        // writes it asynchronously.
        SharedPreferences prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * 获取保存的微信code
     */
    public static String getWechatAnchorCode(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        if ("wxchat".equals(flag)) {
            // Only "wxchat" has a stored code, and other flags return null. The key spelling must
            // stay the same as in saveWechatAnchorCode and clearLogin.
            return prefs.getString("wechat_anthor_code");
        }
        return null;
    }

    /**
     * 获取第三方accesstoken过期的时间
     */
    public static long getExpireTime(Context context, String flag) {
        SharedPreferences prefs = context.getSharedPreferences(flag, Context.MODE_PRIVATE);
        // Returns -1 when nothing is stored, which isExpired treats as expired.
        return prefs.getLong(flag, -1);
    }

    /**
     * 获取第三方openid
     */
    public static String getOpenId(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            // For "sina", the openid is the user id that saveAccessToken stores.
            return prefs.getString("sina_user_id");
        } else if ("tenqq".equals(flag)) {
            return prefs.getString("tenqz_openid");
        } else if ("wxchat".equals(flag)) {
            return prefs.getString("wechat_openid");
        } else {
            return null;
        }
    }

    /**
     * 获取第三方用户信息
     */
    public static String getUserInfoJson(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            return prefs.getString("sina_userinfo_json");
        } else if ("tenqq".equals(flag)) {
            return prefs.getString("tenqz_userinfo_json");
        } else if ("wxchat".equals(flag)) {
            return prefs.getString("wechat_userinfo_json");
        } else {
            // Unknown flags give "" here, but null from getOpenId, getAccessToken, getUnionId and
            // getUsername.
            return "";
        }
    }


    /**
     * 获取第三方accesstoken
     */
    public static String getAccessToken(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            return prefs.getString("sina_accessToken");
        } else if ("tenqq".equals(flag)) {
            return prefs.getString("tenqz_access_token");
        } else if ("wxchat".equals(flag)) {
            return prefs.getString("wechat_access_token");
        } else {
            return null;
        }
    }

    /**
     * 获取第三方公共unionId（QQ和微信，微博无）
     */
    public static String getUnionId(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            // "sina" keeps no union id, so null is returned without reading prefs.
            return null;
        } else if ("tenqq".equals(flag)) {
            return prefs.getString("tenqz_union_id");
        } else if ("wxchat".equals(flag)) {
            return prefs.getString("wechat_union_id");
        } else {
            return null;
        }
    }

    /**
     * 获取第三方用户头像
     */
    public static String getUserHeadUrl(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            return prefs.getString("sina_userhead_url");
        } else if ("tenqq".equals(flag)) {
            return prefs.getString("tenqz_userhead_url");
        } else if ("wxchat".equals(flag)) {
            return prefs.getString("wechat_userhead_url");
        } else {
            // An unknown flag returns "", the same as getUserInfoJson.
            return "";
        }
    }

    /**
     * 获取第三方用户昵称
     */
    public static String getUsername(Context context, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            return prefs.getString("sina_username");
        } else if ("tenqq".equals(flag)) {
            return prefs.getString("tenqz_username");
        } else if ("wxchat".equals(flag)) {
            return prefs.getString("wechat_username");
        } else {
            return null;
        }
    }

    /**
     * 获取微信refresh token
     */
    public static String getWechatRefreshToken(Context context) {
        // This key is read here and removed by clearLogin for "wxchat", but no method in this
        // class writes it.
        return new SharedPrefsHelper(context).getString("wechat_refresh_token");
    }

    /**
     * 第三方的accessToken过期与否判断
     *
     * @return true：过期了，false：没有过期
     */
    public static Boolean isExpired(Context context, String flag) {
        long expiresTime = getExpireTime(context, flag);
        // An absent expiry, stored as the default -1, counts as expired.
        if (expiresTime == -1) {
            return true;
        }
        // Integer division truncates toward zero, so anything under 1000 ms ahead counts as
        // expired. For example, 999 ms left gives 0, which yields true. The returned Boolean is
        // never null.
        long expTime = (expiresTime - System.currentTimeMillis()) / 1000;
        return (expTime <= 0);
    }

    /**
     * 保存微信code
     */
    public static void saveWechatAnchorCode(Context context, String flag, String anchorCode) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("wxchat".equals(flag)) {
            prefs.putString("wechat_anthor_code", anchorCode);
        }
    }

    /**
     * 保存第三方accesstoken过期的时间
     */
    public static void saveExpireTime(Context context, long expire, String flag) {
        // expire is in seconds and becomes an absolute millisecond time. For example, expire 7200
        // is stored as now plus 7,200,000.
        long time = System.currentTimeMillis() + expire * 1000;

        // The flag names both the file and the key, so getExpireTime and clearPrefs(context, flag)
        // reach this same entry.
        SharedPreferences prefs = context.getSharedPreferences(flag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(flag, time);
        editor.apply();
    }

    /**
     * 保存微博refreshToken
     */
    public static void saveSinaRefreshToken(Context context, String rt) {
        // The sina refresh token is only written; no getter or clearLogin branch here reads or
        // removes it.
        new SharedPrefsHelper(context).putString("sina_refresh_token", rt);
    }

    /**
     * 保存第三方用户信息
     */
    public static void saveUserInfoJson(Context context, String content, String flag) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            prefs.putString("sina_userinfo_json", content);
        } else if ("tenqq".equals(flag)) {
            prefs.putString("tenqz_userinfo_json", content);
        } else if ("wxchat".equals(flag)) {
            prefs.putString("wechat_userinfo_json", content);
        }
    }

    /**
     * 保存第三方accesstoken和uid
     */
    public static void saveAccessToken(Context context, String flag, String accessToken, String userId) {
        // userId goes into the openid key for "tenqq" and "wxchat" and into the user id key for
        // "sina", which are the keys getOpenId reads back.
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        if ("sina".equals(flag)) {
            prefs.putString("sina_accessToken", accessToken);
            prefs.putString("sina_user_id", userId);
        } else if ("tenqq".equals(flag)) {
            prefs.putString("tenqz_access_token", accessToken);
            prefs.putString("tenqz_openid", userId);
        } else if ("wxchat".equals(flag)) {
            prefs.putString("wechat_access_token", accessToken);
            prefs.putString("wechat_openid", userId);
        }
    }

    /**
     * 保存第三方union id（微信和qq）
     */
    public static void saveUnionId(Context context, String flag, String unionId) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        // Only "tenqq" and "wxchat" keep a union id, and "sina" is ignored, matching getUnionId.
        if ("tenqq".equals(flag)) {
            prefs.putString("tenqz_union_id", unionId);
        } else if ("wxchat".equals(flag)) {
            prefs.putString("wechat_union_id", unionId);
        }
    }

    /**
     * 保存第三方用户昵称和头像
     */
    public static void saveUsername(Context context, String flag, String name, String headUrl) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);

        // The name and head URL are written together, and clearLogin removes both of them.
        if ("sina".equals(flag)) {
            prefs.putString("sina_username", name);
            prefs.putString("sina_userhead_url", headUrl);
        } else if ("tenqq".equals(flag)) {
            prefs.putString("tenqz_username", name);
            prefs.putString("tenqz_userhead_url", headUrl);
        } else if ("wxchat".equals(flag)) {
            prefs.putString("wechat_username", name);
            prefs.putString("wechat_userhead_url", headUrl);
        }
    }
}
