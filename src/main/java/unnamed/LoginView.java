/*
 * Both the presenter-facing overrides and the show* aliases forward to the abstract steps declared
 * here. The sheet implements only those steps, and every name the presenter or other callers use
 * ends at one of them.
 */
package unnamed;

import com.tortemex.news2.usercenter.UserLogin;

/**
 * The login sheet as LoginPresenter drives it: SMS-code login and third-party login. The sheet
 * implements the steps under its own names (the abstract ones); the presenter's names hand on
 * to them.
 */
public interface LoginView extends UserLoginPresenter.LoginView {

    void onLoginFailed(String message);

    void onNeedBindPhone();

    void onBindSuccess();

    void onNeedBindThirdParty(UserLogin.LoginType loginType, String credential);

    void setActionEnabled(boolean enabled);

    void onShowMessage(String message);

    void showInputError(String message);

    void onRegisterThirdError();

    void onLoginSuccess(boolean success, boolean rewardTask);

    void onVerifyCodeSent(String message, int codeLength);

    @Override
    default void showPhoneError(String message) {
        showInputError(message);
    }

    @Override
    default void setLoading(boolean enabled) {
        // The flag is passed on unchanged, so setLoading(true) calls setActionEnabled(true).
        setActionEnabled(enabled);
    }

    @Override
    default void showHint(String message) {
        onShowMessage(message);
    }

    @Override
    default void showCountdown(String message, int codeLength) {
        onVerifyCodeSent(message, codeLength);
    }

    default void showSmsSent(String message, int codeLength) {
        onVerifyCodeSent(message, codeLength);
    }

    /**
     * Phone errors and SMS errors both reach showInputError, so the sheet receives them through
     * the same step.
     */
    default void showSmsError(String message) {
        showInputError(message);
    }

    default void showLoginError(String message) {
        onLoginFailed(message);
    }

    default void showNeedRegister(UserLogin.LoginType loginType, String credential) {
        onNeedBindThirdParty(loginType, credential);
    }

    default void showBindPhoneView() {
        onNeedBindPhone();
    }

    /**
     * The second flag arrives as onLoginSuccess's rewardTask argument: the parameter names differ,
     * but the value is the same.
     */
    default void showLoggedIn(boolean success, boolean viaSms) {
        onLoginSuccess(success, viaSms);
    }

    default void showRegisterError() {
        onRegisterThirdError();
    }

    /**
     * A successful registration is reported as onBindSuccess, the same step a completed binding
     * uses.
     */
    default void showRegisterSuccess() {
        onBindSuccess();
    }
}
