/*
 * Turns the numbered messages posted by LoginDialogActivity into calls on that activity, on the
 * main thread. Senders put a LinkedMeResult in obj for 110 and 113 and a LinkedMeBean for 114.
 * Messages 111, 112 and 115 carry nothing, and any other code falls through to the empty default.
 */
package com.tortemex.news2.usercenter.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortemex.news2.bean.LinkedMeBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.LinkedMeHelper;
import unnamed.LinkedMeResult;

@NBSInstrumented
public class LoginDialogActivity$LoginHandler extends Handler {
    /**
     * The owning activity; every case reads or writes its fields or calls its methods directly.
     */
    public final LoginDialogActivity loginActivity;

    public LoginDialogActivity$LoginHandler(LoginDialogActivity loginActivity, Looper looper) {
        // The constructor's caller passes the main looper, so the UI work below runs on the UI
        // thread even when the message was sent from an OkHttp or LinkedMe callback thread.
        super(looper);
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The pre/suf instrumentation calls bracket the whole dispatch.
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        // Codes 110 and 113 store the normalised operator before acting, so showLinkedMePhoneView
        // reads the current operator when it fills the operator label and protocol links.
        switch (msg.what) {
            case 110://凭证登录获取到手机号及operator将其显示出来
                LinkedMeResult linkedMeResult = (LinkedMeResult) msg.obj;
                loginActivity.linkedMeOperator = LinkedMeHelper.normalizeCredential(linkedMeResult.getOperatorType());
                loginActivity.showLinkedMePhoneView(linkedMeResult.getValue());
                break;
            case 111://显示已有手机号
                loginActivity.showLinkedMePhoneView(loginActivity.linkedMePhone);
                break;
            case 112:
                loginActivity.showLoginMode(true);
                break;
            case 113://获取到linkedMe凭证，再次发起登录请求
                LinkedMeResult linkedMeResult1 = (LinkedMeResult) msg.obj;
                loginActivity.linkedMeOperator = LinkedMeHelper.normalizeCredential(linkedMeResult1.getOperatorType());
                loginActivity.requestLinkedMeLogin(linkedMeResult1.getValue());
                break;
            case 114:
                loginActivity.quickLoginWithCredential((LinkedMeBean) msg.obj);
                break;
            case 115:
                loginActivity.hideLoadingAnimation();
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
