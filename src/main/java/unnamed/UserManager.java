package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * The signed-in user of the app's own account: the values the account server hands over at login
 * (uid, token, nickname, thumbnails, bound phone, level, title, ...) kept in the "user_info"
 * preferences. A user is logged in while both uid and token are stored; logging out removes them.
 *
 * Values are read by key; a key never stored reads as null. Values written as numbers (vip_level)
 * read back as their text.
 */
public class UserManager {

    public static final String PREFS_NAME = "user_info";

    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PHONE = "user_bind_phone_num";
    public static final String KEY_PENDING_PHONE = "user_pending_phone_num";
    public static final String KEY_REALNAME_MOBILE = "realname_mobile";

    public static final UserManager instance = new UserManager();

    public Context context;

    public static UserManager getInstance() {
        return instance;
    }

    public static UserManager getInstance(Context context) {
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public static UserManager getInstanceWithContext(Context context) {
        return getInstance(context);
    }

    public static UserManager getPreferences(Context context) {
        return getInstance(context);
    }

    public static UserManager getDefaultInstance() {
        return instance;
    }

    public static UserManager getDefault() {
        return instance;
    }

    public static boolean isLogin(Context context) {
        return getInstance(context).isLogin();
    }

    public SharedPreferences prefs() {
        Context app = context;
        if (app == null) {
            app = ActivityStack.getInstance().getApplication();
        }
        return app == null ? null : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- reading ----

    public String getValue(String key) {
        SharedPreferences p = prefs();
        if (p == null) {
            return null;
        }
        Object value = p.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String getUserInfo(String key) {
        return getValue(key);
    }

    public String get(String key) {
        return getValue(key);
    }

    public String getStringValue(String key) {
        return getValue(key);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getValue(KEY_UID)) && !TextUtils.isEmpty(getValue(KEY_TOKEN));
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** A phone number is bound to the account. */
    public boolean isBound() {
        return !TextUtils.isEmpty(getValue(KEY_PHONE));
    }

    /** The account has passed the real-name check, which the server reports as a real-name mobile. */
    public boolean isVerified() {
        return !TextUtils.isEmpty(getValue(KEY_REALNAME_MOBILE));
    }

    /** The device has no usable network, so a failed user request was a network failure. */
    public boolean isNetworkError() {
        Context app = context != null ? context : ActivityStack.getInstance().getApplication();
        if (app == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    // ---- writing ----

    public void putString(String key, String value) {
        Editor editor = edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    /** Logging out (false) removes uid and token; the other values stay until clear(). */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            edit().remove(KEY_UID).remove(KEY_TOKEN).apply();
        }
    }

    /** Unbinding (false) forgets the bound phone. */
    public void setBound(boolean bound) {
        if (!bound) {
            edit().remove(KEY_PHONE).remove(KEY_PENDING_PHONE).apply();
        }
    }

    /** Removes every stored value of the user. */
    public void clear() {
        edit().clear().apply();
    }

    /**
     * Reloads the user's profile from the account server into this store, when logged in.
     */
    public void refresh() {
        if (isLogin()) {
            UserDeviceInfoProvider.refreshUserInfo(getValue(KEY_UID), getValue(KEY_TOKEN));
        }
    }

    public Editor edit() {
        SharedPreferences p = prefs();
        return new Editor(p == null ? null : p.edit());
    }

    /**
     * Changes written together; nothing is stored before commit() or apply().
     */
    public static class Editor {
        public final SharedPreferences.Editor editor;

        public Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            if (editor != null) {
                editor.putString(key, value);
            }
            return this;
        }

        public Editor remove(String key) {
            if (editor != null) {
                editor.remove(key);
            }
            return this;
        }

        public Editor clear() {
            if (editor != null) {
                editor.clear();
            }
            return this;
        }

        public Editor setMobile(String mobile) {
            return putString(KEY_PHONE, mobile);
        }

        public Editor putPhone(String phone) {
            return setMobile(phone);
        }

        /** A phone the server has taken but not bound yet (the account behind it must be merged first). */
        public Editor putPendingPhone(String phone) {
            return putString(KEY_PENDING_PHONE, phone);
        }

        public Editor setRealnameMobile(String mobile) {
            return putString(KEY_REALNAME_MOBILE, mobile);
        }

        public boolean commit() {
            return editor != null && editor.commit();
        }

        public void apply() {
            if (editor != null) {
                editor.apply();
            }
        }
    }
}
