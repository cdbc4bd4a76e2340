package unnamed;

import com.tortemex.news2.usercenter.UserLogin;

/**
 * The end of a third-party login started outside the login sheet (the mine tab): done, the
 * account needs a phone bound or the third-party account needs binding, or registering failed.
 * The sheet's steps of the SMS login do not occur there.
 */
public interface LoginResultListener extends LoginView {

    void onLoginDone(boolean success, boolean viaSms);

    void onLoginSuccess();

    void onThirdPartyBindRequired(UserLogin.LoginType loginType, String credential);

    void onBindRequired();

    void onRegisterFailed();

    @Override
    default void onLoginSuccess(boolean success, boolean viaSms) {
        onLoginDone(success, viaSms);
    }

    @Override
    default void onBindSuccess() {
        onLoginSuccess();
    }

    @Override
    default void onNeedBindThirdParty(UserLogin.LoginType loginType, String credential) {
        onThirdPartyBindRequired(loginType, credential);
    }

    @Override
    default void onNeedBindPhone() {
        onBindRequired();
    }

    @Override
    default void onRegisterThirdError() {
        onRegisterFailed();
    }

    @Override
    default void onLoginFailed(String message) {
    }

    @Override
    default void setActionEnabled(boolean enabled) {
    }

    @Override
    default void onShowMessage(String message) {
    }

    @Override
    default void showInputError(String message) {
    }

    @Override
    default void onVerifyCodeSent(String message, int codeLength) {
    }
}
