package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.LinkedMeBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.usercenter.UserLogin;

/**
 * The carrier's one-tap login: the carrier SDK finds the SIM's phone number (pre-login), the user
 * agrees (authorization) and the credential it hands over is exchanged with the app's server for a
 * login. The carrier SDK is not part of the app, so one-tap login is not available: isAvailable()
 * says so, and a started helper reports each step as failed. The server side of the flow (the
 * credential login, the operator's agreement) is the app's own.
 */
public class LinkedMeHelper {

    public static final String TAG = "LinkedMeHelper";

    /** Whether the last pre-login found a number. */
    public static boolean loginFlag;

    /**
     * Steps of the one-tap login. The login page listens to onInfoLoaded/onAuthResult, the login
     * sheet to onPreLoginResult/onLoginResult; the latter hand on to the former.
     */
    public interface Listener {
        default void onPreLoginResult(boolean success, LinkedMeResult result, String msg) {
            onInfoLoaded(success, result, msg);
        }

        default void onLoginResult(boolean success, LinkedMeResult result, String msg) {
            onAuthResult(success, result, msg);
        }

        default void onInfoLoaded(boolean success, LinkMeInfo info, String msg) {
        }

        default void onAuthResult(boolean success, LinkMeInfo info, String msg) {
        }
    }

    /** The login that a credential led to. */
    public interface Callback {
        default void onLoginSuccess(UserLoginBean result) {
            onSuccess(result);
        }

        default void onSuccess(UserLoginBean result) {
        }
    }

    public interface SuccessCallback extends Callback {
    }

    public final Activity activity;
    public Listener listener;

    public LinkedMeHelper(Activity activity) {
        this.activity = activity;
    }

    /** The carrier SDK is not in the app. */
    public static boolean isAvailable() {
        return false;
    }

    public static boolean isSupported() {
        return isAvailable();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts the pre-login; without the carrier SDK no number is found. */
    public void start() {
        setLoginFlag(false);
        if (listener != null) {
            listener.onPreLoginResult(false, null, "one-tap login is not available");
        }
    }

    /** Asks the user to agree; without the carrier SDK no credential is handed over. */
    public void startAuth() {
        if (listener != null) {
            listener.onLoginResult(false, null, "one-tap login is not available");
        }
    }

    /** Opens the operator's agreement. */
    public void openAuthPage(String operator, Activity from) {
        String url = getOperatorUrl(operator);
        if (from == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (DeviceUtil2.isIntentAvailable(intent)) {
            from.startActivity(intent);
        }
    }

    public static void setLoginFlag(boolean success) {
        loginFlag = success;
    }

    // ---- operators ----

    /** The operator key (CM China Mobile, CU China Unicom, CT China Telecom) of an operator name or type. */
    public static String parseCredential(String operatorType) {
        if (TextUtils.isEmpty(operatorType)) {
            return "";
        }
        String type = operatorType.trim().toUpperCase();
        if (type.contains("CM") || type.contains("MOBILE") || operatorType.contains("移动")) {
            return "CM";
        }
        if (type.contains("CU") || type.contains("UNICOM") || operatorType.contains("联通")) {
            return "CU";
        }
        if (type.contains("CT") || type.contains("TELECOM") || operatorType.contains("电信")) {
            return "CT";
        }
        return "";
    }

    public static String normalizeCredential(String operatorType) {
        return parseCredential(operatorType);
    }

    public static String getOperatorName(String operator) {
        if ("CM".equals(operator)) {
            return "中国移动";
        }
        if ("CU".equals(operator)) {
            return "中国联通";
        }
        if ("CT".equals(operator)) {
            return "中国电信";
        }
        return "";
    }

    /** The title of the operator's agreement, e.g. 《中国移动认证服务条款》. */
    public static String getProtocolText(Context context, String operator) {
        String name = getOperatorName(operator);
        return TextUtils.isEmpty(name) ? "" : "《" + name + "认证服务条款》";
    }

    public static String buildTitle(Context context, String operator) {
        return getProtocolText(context, operator);
    }

    /** The operator's agreement, served by the app's server for each operator. */
    public static String getOperatorUrl(String operator) {
        return UrlUtil.join(UrlUtil.getUrl(Config.userAgreementUrl), "operator=" + UrlUtil.encode(operator));
    }

    public static String buildLinkUrl(String operator) {
        return getOperatorUrl(operator);
    }

    /** Shows "认证服务由…提供" for a known operator; an unknown one hides the line. */
    public static void showOperatorViews(String operator, TextView operatorText, TextView protocolText) {
        String name = getOperatorName(operator);
        if (operatorText != null) {
            operatorText.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            operatorText.setText(TextUtils.isEmpty(name) ? "" : "认证服务由" + name + "提供");
        }
        if (protocolText != null) {
            protocolText.setVisibility(View.VISIBLE);
        }
    }

    public static void bindTextViews(String operator, TextView operatorText, TextView protocolText) {
        showOperatorViews(operator, operatorText, protocolText);
    }

    // ---- the server side ----

    /** The app's server checks a one-tap credential: registered or not, and the login credential. */
    public static String buildLoginUrl(String credential) {
        return UrlUtil.join(UrlUtil.buildUrl(Config.jiguangLoginUrl), "credential=" + UrlUtil.encode(credential));
    }

    public static String buildRequestUrl(String credential) {
        return buildLoginUrl(credential);
    }

    /** Registers the number of a credential not yet known to the server. */
    public static String buildQuickLoginUrl(String credential) {
        return UrlUtil.join(UrlUtil.buildUrl(Config.jiguangQuickLoginUrl), "credential=" + UrlUtil.encode(credential));
    }

    /**
     * Logs in with the credential the server gave for the number (the credential login of
     * UserLogin, which ends in the app's own login); the callback gets the login.
     */
    public static void loginWithData(LinkedMeBean.DataBean data, Activity activity, final Callback callback) {
        if (data == null || activity == null) {
            return;
        }
        UserLogin login = new UserLogin(activity, new UserLogin.LoginCallback() {
            @Override
            public void onFailure(String errorMsg) {
                showLoginFailure(activity, errorMsg);
            }

            @Override
            public void onAccountLoaded(UserAccountCallbackUnit unit) {
            }

            @Override
            public void onNeedRegister(UserLogin.LoginType loginType, String credential) {
            }

            @Override
            public void onLoginSuccess(UserLoginBean bean, UserAccountCallbackUnit unit) {
                if (callback != null) {
                    callback.onLoginSuccess(bean);
                }
            }

            @Override
            public void onLoadError(Object t) {
                showLoginFailure(activity, null);
            }
        }, UserLogin.LoginType.SmsLogin, null, null, null, null, UserLogin.autoSubmitMode, data.getCredential());
        login.loginWithCredential(data.getCredential());
    }

    public static void quickLogin(LinkedMeBean.DataBean data, Activity activity, Callback callback) {
        loginWithData(data, activity, callback);
    }

    public static void saveLoginBean(UserLoginBean bean) {
        if (bean != null) {
            UserDeviceInfoProvider.saveUserInfo(bean.getUserinfo(), true);
        }
    }

    public static void showLoginFailure(Activity activity, String msg) {
        if (activity == null) {
            return;
        }
        ToastManager.getInstanceWithContext(activity).showToastText(TextUtils.isEmpty(msg) ? "一键登录失败，请使用其他方式登录" : msg);
    }

    public static void showError(Activity activity, String msg) {
        showLoginFailure(activity, msg);
    }
}
