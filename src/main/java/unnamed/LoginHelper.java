package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.usercenter.activity.GraphCodeDialog;
import com.tortemex.news2.usercenter.activity.SmsRequester;

/**
 * Sends the SMS code of a phone login or binding. The code is first requested without a captcha;
 * when the server asks for one (msgcode 5013), the captcha is switched on: the picture captcha
 * (GraphCodeDialog) is shown and the code is requested again with the taps. The listener learns
 * whether the code went out (with the code length the server reports) and when the captcha was
 * closed.
 *
 * Some screens call the steps by other names: isLoginReady / needsVerification for
 * isCaptchaEnabled, sendCodeRequest for setPhone, resumeVerify / showVerification for showCaptcha,
 * sendVerifyRequest / sendSms for requestCaptcha.
 */
public class LoginHelper {

    /** Code length used when the server reports none. */
    public static final int DEFAULT_CODE_LENGTH = 6;

    /**
     * Events of the SMS code request. Each screen listens under its own names; each event is
     * handed on along its names, so a screen overrides the one it knows.
     */
    public interface LoginListener {

        /** The send result: success, the server's message, and the length of the code sent. */
        default void onSmsSendResult(boolean success, String message, int codeLength) {
            onSmsResult(success, message, codeLength);
        }

        default void onSmsResult(boolean success, String message, int codeLength) {
            onSmsSent(success, message, codeLength);
        }

        default void onSmsSent(boolean success, String message, int codeLength) {
        }

        /** The captcha was closed without sending. */
        default void onClose() {
            onVerificationCancel();
        }

        default void onVerificationCancel() {
        }

        /** A code may be requested again. */
        default void onSmsSendReady() {
            onLoadingShown();
        }

        default void onLoadingShown() {
        }
    }

    public final Activity activity;
    public final LoginListener listener;
    public String phone;
    public boolean captchaEnabled;
    public GraphCodeDialog graphCodeDialog;

    public LoginHelper(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    public boolean isLoginReady() {
        return isCaptchaEnabled();
    }

    public boolean needsVerification() {
        return isCaptchaEnabled();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void sendCodeRequest(String phone) {
        setPhone(phone);
    }

    /** Shows the picture captcha for the phone set; its confirmation requests the code. */
    public void showCaptcha() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (graphCodeDialog == null) {
            graphCodeDialog = new GraphCodeDialog(activity);
            graphCodeDialog.setOwnerActivity(activity);
            graphCodeDialog.setOnCancelListener(dialog -> onCaptchaClosed());
            graphCodeDialog.setSmsCallback(this::onCaptchaSmsResult);
        }
        graphCodeDialog.setSourceTag(phone);
        if (!graphCodeDialog.isShowing()) {
            graphCodeDialog.show();
        }
        graphCodeDialog.loadGraphCode(false);
    }

    public void resumeVerify() {
        showCaptcha();
    }

    public void showVerification() {
        showCaptcha();
    }

    /** Requests the code for the phone without a captcha. */
    public void requestCaptcha(String phone) {
        setPhone(phone);
        new SmsRequester.SmsRequesterBuilder()
                .mobile(phone)
                .channel("1")
                .activity(activity)
                .callback(this::onSmsResult)
                .build()
                .sendSms();
    }

    public void sendVerifyRequest(String phone) {
        requestCaptcha(phone);
    }

    public void sendSms(String phone) {
        requestCaptcha(phone);
    }

    public void onCaptchaClosed() {
        if (listener != null) {
            listener.onClose();
            listener.onSmsSendReady();
        }
    }

    public void onSmsResult(boolean error, SmsRequester.SMSWraper result) {
        if (result != null && result.needVerficationCode()) {
            captchaEnabled = true;
            showCaptcha();
            return;
        }
        report(error, result);
    }

    /** An answer to a request sent with the captcha: a wrong or stale captcha is shown in the dialog. */
    public void onCaptchaSmsResult(boolean error, SmsRequester.SMSWraper result) {
        if (result != null && (result.isValideFail() || result.needVerficationCode())
                && graphCodeDialog != null && graphCodeDialog.showError(result.message)) {
            graphCodeDialog.loadGraphCode(true);
            return;
        }
        if (graphCodeDialog != null && graphCodeDialog.isShowing()) {
            graphCodeDialog.dismiss();
        }
        report(error, result);
    }

    public void report(boolean error, SmsRequester.SMSWraper result) {
        if (listener == null) {
            return;
        }
        if (error || result == null || result.code != 1) {
            listener.onSmsSendResult(false, result == null ? null : result.message, DEFAULT_CODE_LENGTH);
            return;
        }
        listener.onSmsSendResult(true, result.message, codeLength(result));
    }

    public static int codeLength(SmsRequester.SMSWraper result) {
        if (result.data != null && !TextUtils.isEmpty(result.data.ccl)) {
            try {
                return Integer.parseInt(result.data.ccl.trim());
            } catch (NumberFormatException e) {
                return DEFAULT_CODE_LENGTH;
            }
        }
        return DEFAULT_CODE_LENGTH;
    }
}
