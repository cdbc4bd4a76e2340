/*
 * Drives the login screen along two paths. Phone login runs through a lazily created LoginHelper
 * that calls back here: onUserStatusChanged triggers startLogin, and onSmsResult and
 * onLoginStarted lead to loginWithSmsCode. Third-party login builds a request with
 * UserLogin.newLoginHelper, and onAuthorized turns an authorized token into a third-party
 * registration. Results reach the view only while it is attached. The shared LoadingManager dialog
 * is dismissed when a request ends. Statistics events carry refId as their reference.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.ActionPty;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.ifext.newvideo.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginPresenter extends UserLoginPresenter<LoginView> implements LoginHelper.LoginListener {

    /**
     * This reference is attached to the success_code, get_code and third-party success statistics.
     * It is replaced by the constructor and by setRef, and only later events see the new value.
     */
    public String refId = "";

    /**
     * Read once when the presenter is built. Third-party login sends it, but
     * registerWithThirdParty sends null instead.
     */
    public UserDeviceInfo deviceInfo = UserDeviceInfoProvider.getDeviceInfo(IfengNewsApp.requireInstance());
    /**
     * Created by getLoginHelper and null until then; none is created while the view is detached.
     */
    public LoginHelper loginHelper;

    public LoginPresenter(Activity activity, unnamed.LoginView view, String refId) {
        super(activity, view);
        this.refId = refId;
    }

    /**
     * Does nothing while the view is detached. Otherwise it records the bind click and then starts
     * the chosen third-party login. Failures go to onLoginFailed with needCaptcha false, so a
     * non-empty message appears as a toast.
     */
    public final void loginWithThirdParty(final UserLogin.LoginType loginType) {
        if (!isViewAttached()) {
            return;
        }

        recordBindClick(loginType);

        // 登录
        LoginRequestBuilder loginHelper = UserLogin.newLoginHelper(getActivity());
        loginHelper.setLoginType(loginType);
        loginHelper.setSource(getPhone());
        loginHelper.setDeviceInfo(deviceInfo);
        loginHelper.setCallback(new UserLogin.LoginCallback() {
            @Override
            public void onLoadError(Object error) {
            }

            @Override
            public void onAccountLoaded(UserAccountCallbackUnit unit) {
            }

            @Override
            public void onFailure(String msg) {
                // 微信未安装或版本过低时不显示失败信息
                if (TextUtils.equals(getPlatformName(loginType), "wxchat")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
                    if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 0x21020001) {
                        // A null message makes onLoginFailed return right after dismissing the
                        // loading dialog, so no toast appears.
                        msg = null;
                    }
                }

                onLoginFailed(false, msg);
            }

            @Override
            public void onNeedRegister(UserLogin.LoginType type, String token) {
                LoadingManager.getInstance().dismiss();
                // A need-register outcome still counts as a successful third-party login in
                // statistics, and it is recorded before the register prompt is shown.
                recordLoginSuccess(loginType);
                if (isViewAttached()) {
                    view.showNeedRegister(type, token);
                }
            }

            @Override
            public void onLoginSuccess(UserLoginBean result, UserAccountCallbackUnit unit) {
                // Third-party success takes the same path as SMS success, with viaSms set to
                // false.
                onLoginSucceeded(result, false);
                recordLoginSuccess(loginType);
            }
        });
        loginHelper.login();
    }

    @Override
    public void onLoadingShown() {
        view.setLoading(true);
    }

    @Override
    public void onSmsResult(boolean result, String errorMsg, int code) {
        // Results are ignored when no phone is set or the view is detached.
        if (TextUtils.isEmpty(getPhone()) || !isViewAttached()) {
            return;
        }

        if (result) {
            view.setLoading(false);
            // On success, errorMsg and code are passed to the view as the server's message about
            // the sent SMS. On failure, an empty message falls back to the sending-failed string.
            view.showSmsSent(errorMsg, code);

            ActionStatistic.newActionStatistic()
                    .addType(StatisticRecordAction.success_code)
                    .addId(refId)
                    .start();

        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getActivity().getString(R.string.ifeng_sms_sending_failed);
            }

            view.showSmsError(errorMsg);
            view.setLoading(true);
        }
    }

    @Override
    public void onUserStatusChanged(@Nullable String phone, boolean captchaEnabled, boolean sofEnabled) {
        // Login starts when captcha is enabled and the given phone is valid, or when captcha is
        // disabled and the stored phone is non-empty. Note that the first case checks the phone
        // argument and the second checks getPhone(). Every other case falls through to
        // setLoading(true) on an attached view.
        if (captchaEnabled) {
            if (validatePhone(phone)) {
                startLogin();
                return;
            }

        } else if (!TextUtils.isEmpty(getPhone())) {
            startLogin();
            return;
        }

        if (isViewAttached()) {
            view.setLoading(true);
        }
    }

    @Override
    public void onLoginStarted(UserLogin.LoginType loginType, @Nullable String credential) {
        // For SmsLogin, credential is the SMS code and must be non-empty. The three third-party
        // types ignore credential. Any other login type does nothing.
        switch (loginType) {
            case SmsLogin:
                // 验证码快捷登录
                if (TextUtils.isEmpty(credential)) {
                    Logger.error("jdoe", "快捷登录时，验证码参数不能为空");
                    return;
                }

                loginWithSmsCode(credential);
                break;

            case SinaMicroBlog:
            case Wechat:
            case TenQQ:
                // 三方登录
                loginWithThirdParty(loginType);
                break;
        }
    }

    @Override
    public void onCaptchaSent(String response) {
    }

    @Override
    public void onLoginFailed(boolean needCaptcha, @Nullable String reason) {
        // The loading dialog is dismissed first, even when nothing else is shown.
        LoadingManager.getInstance().dismiss();
        if (!isViewAttached() || TextUtils.isEmpty(reason)) {
            return;
        }

        // A captcha-related error appears inline in the view; any other error becomes a toast
        // built with the application context.
        if (needCaptcha) {
            view.showLoginError(reason);
        } else {
            PromptManager.getInstanceWithContext(IfengNewsApp.requireInstance())
                    .showIconToast(R.drawable.toast_save_fail, reason);
        }
    }

    @Override
    public void onLoginSucceeded(UserLoginBean result, boolean viaSms) {
        LoadingManager.getInstance().dismiss();
        // The user info is saved and refreshed whether or not the view is still attached.
        UserDeviceInfoProvider.saveUserInfo(result.getUserinfo(), true);
        UserLoginPresenter.clearUserData();
        UserDataManager.getInstance().refresh();

        if (isViewAttached()) {
            // An account without a bound phone is sent to the bind-phone screen; otherwise the
            // view shows the logged-in state.
            if (!result.isAccountPhoneBinded()) {
                // 未绑定手机，引导绑定
                view.showBindPhoneView();

            } else {
                // 已经绑定手机，立即登录
                view.showLoggedIn(false, viaSms);
            }
        }

        if (viaSms) {
            // Only SMS logins record this page event, and its ref is the fixed login_dl page
            // rather than refId.
            PageStatisticBean pageStatisticBean = new PageStatisticBean();
            pageStatisticBean.setId(StatisticUtil.StatisticPageType.phone_success.toString());
            pageStatisticBean.setRef(StatisticUtil.StatisticPageType.login_dl.toString());
            pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        }
    }

    @Override
    public void onAuthorized(UserLogin.LoginType channel, String authToken) {
        // The super call runs first; each supported channel is then mapped to its matching
        // register login type.
        super.onAuthorized(channel, authToken);
        switch (channel) {
            case SinaMicroBlog:
                registerWithThirdParty(UserLogin.LoginType.newSinaMicroBlogRegister, authToken);
                break;

            case Wechat:
                registerWithThirdParty(UserLogin.LoginType.newWechatRegister, authToken);
                break;

            case TenQQ:
                registerWithThirdParty(UserLogin.LoginType.newTenQQRegister, authToken);
                break;

            default:
                if (isViewAttached()) {
                    view.showRegisterError();
                }
                break;
        }
    }

    /**
     * Returns early when no helper exists and the view is detached. With captcha enabled, the
     * phone is stored on the helper and the captcha is shown only if the view is attached.
     * Otherwise the code is requested at once. The get_code event is recorded whenever a helper
     * exists.
     */
    public final void startLogin() {
        final LoginHelper loginHelper = getLoginHelper();
        if (loginHelper == null) {
            return;
        }

        if (loginHelper.isCaptchaEnabled()) {
            loginHelper.setPhone(getPhone());

            if (isViewAttached()) {
                loginHelper.showCaptcha();
                view.setLoading(true);
            }

        } else {
            loginHelper.requestCaptcha(getPhone());
        }

        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.get_code)
                .addId(refId).start();
    }

    /**
     * 快捷登录
     */
    public final void loginWithSmsCode(final String smsCode) {

        // The phone is read once and formatted into the request URL. Both string callbacks show
        // the loading dialog and continue with requestPhoneCert(smsCode), so this request's
        // outcome does not change the next step. The Object callbacks and onFinish do nothing.
        final String phone = getPhone();
        HttpClient2.getInstance().request(
                1,
                UrlBuilder.build(String.format(Config.PHONE_LOGIN_URL, phone)),
                new RequestCallback() {
                    @Override
                    public void onFail(Object error) {
                        // nothing needs to do here
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // nothing needs to do here
                    }

                    @Override
                    public void onFail(String s) {
                        if (isViewAttached()) {
                            LoadingManager.getInstance().show(getActivity(), getActivity().getString(R.string.login_wating));
                            LoadingManager.getInstance().showDefault();
                        }
                        requestPhoneCert(smsCode);
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (isViewAttached()) {
                            LoadingManager.getInstance().show(getActivity(), getActivity().getString(R.string.login_wating));
                            LoadingManager.getInstance().showDefault();
                        }
                        requestPhoneCert(smsCode);

                    }

                    @Override
                    public void onFinish() {
                        // nothing needs to do here
                    }
                }, UserAccountCallbackUnit.class);
    }

    /**
     * Requires an attached view and shows the loading dialog before the request. The auth token
     * goes into setReason and the device info is null. Unlike onLoginSucceeded, success here
     * neither refreshes user data nor checks phone binding. A need-register callback is ignored.
     */
    public final void registerWithThirdParty(UserLogin.LoginType loginType, String authToken) {
        if (!isViewAttached()) {
            return;
        }

        LoadingManager.getInstance().show(getActivity(), getActivity().getString(R.string.login_wating));
        LoadingManager.getInstance().showDefault();

        // 发起登录请求
        LoginRequestBuilder loginHelper = UserLogin.newLoginHelper(getActivity());
        loginHelper.setLoginType(loginType);
        loginHelper.setSource(getPhone());
        loginHelper.setReason(authToken);
        loginHelper.setDeviceInfo(null);
        loginHelper.setCallback(new UserLogin.LoginCallback() {
            @Override
            public void onLoadError(Object error) {
            }

            @Override
            public void onAccountLoaded(UserAccountCallbackUnit unit) {
            }

            @Override
            public void onFailure(String msg) {
                LoadingManager.getInstance().dismiss();
                if (isViewAttached()) {
                    view.showRegisterError();
                }
            }

            @Override
            public void onNeedRegister(UserLogin.LoginType type, String token) {
            }

            @Override
            public void onLoginSuccess(UserLoginBean result, UserAccountCallbackUnit unit) {
                LoadingManager.getInstance().dismiss();
                UserDeviceInfoProvider.saveUserInfo(result.getUserinfo(), true);
                UserLoginPresenter.clearUserData();
                if (isViewAttached()) {
                    view.showRegisterSuccess();
                }
            }
        });
        loginHelper.login();
    }

    /**
     * Once created, the same helper is returned for later calls, even after the view detaches.
     */
    public final LoginHelper getLoginHelper() {
        if (loginHelper == null && isViewAttached()) {
            loginHelper = new LoginHelper(getActivity(), this);
        }
        return loginHelper;
    }

    public void setRef(String refId) {
        this.refId = refId;
    }

    /**
     * Only SinaMicroBlog, TenQQ and Wechat produce a btnbind event, with pty swb, qq or wxgf
     * respectively.
     */
    public final void recordBindClick(UserLogin.LoginType loginType) {
        if (loginType == UserLogin.LoginType.SinaMicroBlog) {
            ActionStatistic.newActionStatistic().addType(StatisticRecordAction.btnbind)
                    .addPty(ActionPty.swb.toString()).builder()
                    .runStatistics();
        } else if (loginType == UserLogin.LoginType.TenQQ) {
            ActionStatistic.newActionStatistic().addType(StatisticRecordAction.btnbind)
                    .addPty(ActionPty.qq.toString()).builder()
                    .runStatistics();
        } else if (loginType == UserLogin.LoginType.Wechat) {
            ActionStatistic.newActionStatistic().addType(StatisticRecordAction.btnbind)
                    .addPty(ActionPty.wxgf.toString()).builder()
                    .runStatistics();
        }
    }

    /**
     * Records a login action with "type=<code>" only when platformCode returns one. The page event
     * is always sent, but for types other than the three platforms its bean has no fields set. For
     * example, TenQQ records "type=qzone" and then a qq_success page with refId as ref.
     */
    public final void recordLoginSuccess(UserLogin.LoginType loginType) {

        String thirdPartyCode = platformCode(loginType);
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            StatisticUtil.record(StatisticRecordAction.login, "type=" + thirdPartyCode);
        }

        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        if (loginType == UserLogin.LoginType.SinaMicroBlog) {
            pageStatisticBean.setId(StatisticPageType.weibo_success.toString());
            pageStatisticBean.setRef(refId);
            pageStatisticBean.setType(StatisticPageType.other.toString());
        } else if (loginType == UserLogin.LoginType.TenQQ) {
            pageStatisticBean.setId(StatisticPageType.qq_success.toString());
            pageStatisticBean.setRef(refId);
            pageStatisticBean.setType(StatisticPageType.other.toString());
        } else if (loginType == UserLogin.LoginType.Wechat) {
            pageStatisticBean.setId(StatisticPageType.wx_success.toString());
            pageStatisticBean.setRef(refId);
            pageStatisticBean.setType(StatisticPageType.other.toString());
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * Returns null for any type other than the three third-party platforms, and recordLoginSuccess
     * treats that as "no login action".
     */
    public final String platformCode(UserLogin.LoginType loginType) {
        if (loginType == UserLogin.LoginType.SinaMicroBlog) {
            return "swb";
        } else if (loginType == UserLogin.LoginType.TenQQ) {
            return "qzone";
        } else if (loginType == UserLogin.LoginType.Wechat) {
            return "wct";
        } else {
            return null;
        }
    }
}
