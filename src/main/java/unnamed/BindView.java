package unnamed;

/**
 * The phone-binding screens as BindPhonePresenter drives them (bind a phone, bind a third-party
 * account's phone, change the phone). Each screen names the steps its own way; every step is handed
 * on along its names, so a screen overrides the one it knows and the others reach it.
 */
public interface BindView extends UserLoginPresenter.LoginView {

    // ---- the send-code button ----

    default void setSendEnabled(boolean enabled) {
        setSendSmsEnabled(enabled);
    }

    default void setSendSmsEnabled(boolean enabled) {
        setActionEnabled(enabled);
    }

    default void setActionEnabled(boolean enabled) {
        setSmsButtonEnabled(enabled);
    }

    default void setSmsButtonEnabled(boolean enabled) {
        setSmsCodeButtonEnabled(enabled);
    }

    default void setSmsCodeButtonEnabled(boolean enabled) {
    }

    @Override
    default void setLoading(boolean loading) {
        onLoadingChanged(loading);
    }

    default void onLoadingChanged(boolean loading) {
    }

    // ---- the code went out: the server's message and the code length ----

    @Override
    default void showCountdown(String message, int codeLength) {
        onSmsCodeSent(message, codeLength);
    }

    default void onSmsCodeSent(String message, int codeLength) {
        onCodeSent(message, codeLength);
    }

    default void onCodeSent(String message, int codeLength) {
        onSmsSent(message, codeLength);
    }

    default void onSmsSent(String message, int codeLength) {
        onSmsCodeError(message, codeLength);
    }

    default void onSmsCodeError(String message, int codeLength) {
    }

    // ---- the binding is done (pending: the phone waits for the accounts to be merged) ----

    default void bindComplete(boolean pending) {
        onBindResult(pending);
    }

    default void onBindResult(boolean pending) {
        onBindSucceed(pending);
    }

    default void onBindSucceed(boolean pending) {
        onRebindSucceeded(pending);
    }

    default void onRebindSucceeded(boolean pending) {
    }

    // ---- messages: a wrong phone, a wrong or unsent code, a failed request ----

    @Override
    default void showPhoneError(String message) {
        showInputError(message);
    }

    default void showInputError(String message) {
        showErrorIfNotEmpty(message);
    }

    default void showErrorIfNotEmpty(String message) {
    }

    default void showSmsError(String message) {
        showPasswdError(message);
    }

    default void showPasswdError(String message) {
        showErrorTip(message);
    }

    default void showErrorTip(String message) {
        showErrorMessage(message);
    }

    default void showErrorMessage(String message) {
        showPasswordError(message);
    }

    default void showPasswordError(String message) {
    }

    @Override
    default void showHint(String message) {
        showFailure(message);
    }

    default void showFailure(String message) {
        showPhoneMessage(message);
    }

    default void showPhoneMessage(String message) {
        onRequestFailed(message);
    }

    default void onRequestFailed(String message) {
        onToastMessage(message);
    }

    default void onToastMessage(String message) {
        showPhoneNotice(message);
    }

    default void showPhoneNotice(String message) {
    }
}
