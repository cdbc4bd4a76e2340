/*
 * Collects login parameters through chained setters and starts a login with them. login() fills in
 * device info from UserDeviceInfoProvider when none was set. It then builds a UserLogin from the
 * activity, callback, login type, source, extra params, from, tag, request code and reason, and
 * calls startLogin.
 */
package unnamed;

import android.app.Activity;

import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.usercenter.UserLogin;

public final class LoginRequestBuilder {

    public Activity activity;
    public int requestCode;
    public String source;
    public transient String extraParams;
    public String tag;
    public String from;
    public String reason;
    public UserLogin.LoginCallback callback;
    public UserLogin.LoginType loginType;
    public UserDeviceInfo deviceInfo;

    /**
     * Only the activity and request code are required up front; any setter left uncalled leaves
     * its field null when login() runs.
     */
    public LoginRequestBuilder(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    public LoginRequestBuilder setSource(String s) {
        this.source = s;
        return this;
    }

    public LoginRequestBuilder setExtraParams(String s) {
        this.extraParams = s;
        return this;
    }

    public LoginRequestBuilder setTag(String s) {
        this.tag = s;
        return this;
    }

    public LoginRequestBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    public LoginRequestBuilder setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public LoginRequestBuilder setCallback(UserLogin.LoginCallback l) {
        this.callback = l;
        return this;
    }

    public LoginRequestBuilder setLoginType(UserLogin.LoginType loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginRequestBuilder setDeviceInfo(UserDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public void login() {
        // Device info is only looked up when the caller did not supply one through setDeviceInfo.
        if (deviceInfo == null) {
            deviceInfo = UserDeviceInfoProvider.getDeviceInfo(activity);
        }
        // A new UserLogin is created on every call, so calling login() twice starts two separate
        // logins with the same parameters.
        new UserLogin(activity, callback, loginType, source, extraParams, from, tag, requestCode, reason).startLogin();
    }
}
