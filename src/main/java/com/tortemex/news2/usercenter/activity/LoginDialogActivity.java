/*
 * Shows the login dialog at the bottom of the screen, with SMS code login, third-party logins and
 * a LinkedMe one-tap phone login, and reports open and close statistics. onCreate builds the
 * LoginPresenter, starts the LinkedMe helper, then wires the views in init. Clicks in onClick go
 * to the presenter or the LinkedMe helper, and the presenter answers through the LoginView
 * callbacks here. LinkedMe and OkHttp callbacks move view work to the main thread through numbered
 * uiHandler messages or runOnUiThread. Every assignment sets isSmsLoginMode and isOtherLoginMode
 * to opposite values; they pick the panel, and countDownLayout visibility splits the phone stage
 * from the code stage.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.LinkedMeBean;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ClearEditText;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.LinkedMeHelper;
import unnamed.NetworkUtil;
import unnamed.PrivacySpans;
import unnamed.ClickGuard;
import unnamed.HttpClient;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.CompatUtil;
import unnamed.DialogUtils;
import unnamed.ThemeUtil;
import unnamed.UserManager;
import unnamed.DensityUtil;
import unnamed.StatisticsHelper;
import unnamed.LinkedMeResult;
import unnamed.UserLoginPresenter;
import unnamed.ToastHelper;
import unnamed.BindResultNotifier;
import unnamed.LoginView;
import unnamed.LoginPresenter;
import unnamed.RewardDialogFactory;
import unnamed.UserDeviceInfoProvider;
import unnamed.ToastManager;

@NBSInstrumented
public class LoginDialogActivity extends BaseFragmentActivity implements View.OnClickListener, LoginView {
    public View inputLine;

    public CommentSlidingLayout commentSlidingLayout;
    public LottieAnimationView lottieTopList;
    public LinearLayout topListLayout;
    public ClearEditText inputEdit;
    public TextView loginButton;
    public RelativeLayout countDownLayout;
    public TextView countDownText;
    public TextView tipText;
    /**
     * Seconds left on the resend countdown. -1 means no countdown has started and 0 means it ran
     * out. showLoginMode uses -1 to keep the countdown layout hidden, and startCountDown only
     * starts a new run when the value is not positive.
     */
    public int countDownSeconds = -1;

    public boolean collectToLogin = false;
    /**
     * Expected verification code length, stored by onVerifyCodeSent. resolveCodeLength falls back
     * to 4 when the value is outside 1..6.
     */
    public int codeLength = 4;

    public String pageType = StatisticUtil.StatisticPageType.lgp.toString();
    public boolean fromComment = false;
    public boolean fromRewardTask = false;
    /**
     * isOtherLoginMode selects the LinkedMe phone panel and the onequick_dl page type;
     * isSmsLoginMode is always assigned its opposite.
     */
    public boolean isOtherLoginMode;
    public boolean isSmsLoginMode = true;

    public UserLoginPresenter presenter;
    /**
     * When true, the next onResume skips restoring the dialog, and the next onPause clears the
     * flag without hiding the sliding layout.
     */
    public boolean skipNextResume;
    /**
     * Phone number shown in the one-tap panel. It is set from an intent extra or by
     * showLinkedMePhoneView after message 110, and message 111 shows it again.
     */
    public String linkedMePhone;
    public String linkedMeOperator;
    public CheckBox agreeCheckBox;
    public String operatorName;
    public RelativeLayout protocolLayout;
    public LinearLayout threeLayout;
    public TextView otherLoginText;
    public TextView linkedMePhoneText;
    public TextView operatorText;
    public TextView protocolText;
    public LinkedMeHelper linkedMeManager;
    public ImageView loadingImage;

    /**
     * 免密登录勾选框
     */
    public CheckBox nopwdProtocolCheckBox;
    /**
     * 免密登录用户协议文案
     */
    public TextView nopwdProtocolText;
    /**
     * 免密登录用户协议布局
     */
    public RelativeLayout nopwdProtocolLayout;
    //===============================微信一键登录相关变量定义============================================start
    public TextView estimatedRevenueText;
    public TextView weixinFastAccountText;
    public TextView weixinFastProtocolText;
    public ImageView backImage;
    public CheckBox weixinFastCheckBox;
    public LottieAnimationView handAnimation;

    //===============================微信一键登录相关变量定义============================================end

    public Handler uiHandler = new LoginDialogActivity$LoginHandler(LoginDialogActivity.this, Looper.getMainLooper());

    public LoginDialogActivity() {
        // 创建后未被使用的点击span
        new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                linkedMeManager.openAuthPage(linkedMeOperator, LoginDialogActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * 隐藏输入键盘
     */
    public final void hideSoftKeyboard(View inputView) {
        // A null view or a view without a context makes this a no-op.
        if (inputView == null || inputView.getContext() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    public final void initLinkedMe() {
        // The helper is created only when both support checks pass; otherwise linkedMeManager
        // stays null and no LinkedMe message is ever posted from here.
        if (!CompatUtil.isAvailable()) {
            return;
        }

        if (!LinkedMeHelper.isSupported()) {
            return;
        }

        linkedMeManager = new LinkedMeHelper(this);

        linkedMeManager.setListener(new LinkedMeHelper.Listener() {
            @Override
            public void onLoginResult(boolean success, LinkedMeResult linkedMeResult, String msg) {
                // Each callback builds a fresh Message. On success the result goes in obj for the
                // handler's cast. On failure only 115 is sent to stop the spinner, and the failure
                // notice is then shown on the UI thread with no server message.
                Message message = new Message();
                if (success) {
                    message.what = 113;
                    message.obj = linkedMeResult;
                    uiHandler.sendMessage(message);
                } else {
                    message.what = 115;
                    uiHandler.sendMessage(message);
                    runOnUiThread(() -> LinkedMeHelper.showLoginFailure(LoginDialogActivity.this, null));
                }
            }

            @Override
            public void onPreLoginResult(boolean success, LinkedMeResult linkedMeResult, String msg) {
                // Records the pre-login outcome in LinkedMeHelper before the UI reacts. A success
                // posts 110 so the handler fills the phone panel; a failure posts 115.
                LinkedMeHelper.setLoginFlag(success);
                Message message = new Message();
                if (success) {
                    message.what = 110;
                    message.obj = linkedMeResult;
                    uiHandler.sendMessage(message);
                } else {
                    message.what = 115;
                    uiHandler.sendMessage(message);
                }
            }
        });

        linkedMeManager.start();
    }

    /**
     * 上报用户关闭弹窗的统计
     */
    public final void reportCloseStatistic() {
        //行为统计 关闭
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.close_popup)
                .addId(getPageType())
                .start();

        //大后台action统计
        ActionBean actionBean = new ActionBean();
        // The same close_popup event also goes to the backend channel as an ActionBean. Its id
        // comes from getPageType, so it names the panel currently shown.
        actionBean.setType(StatisticUtil.StatisticRecordAction.close_popup.toString());
        actionBean.setId(getPageType());
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean);

        // A third close report, lgp_x, is sent with an empty id.
        StatisticsHelper.reportActionWithId(StatisticUtil.StatisticRecordAction.lgp_x.toString(),"");
    }

    /**
     * 判断触摸事件是否触摸在活动对话框之外
     */
    public final boolean isTouchOutside(Activity context, MotionEvent event) {
        // Coordinates are relative to the window, so a touch counts as outside when it is past the
        // decor view's edges by more than the window touch slop. For example, with slop 16 and
        // width 1080, x = 1100 is outside (1100 > 1096), while x = 1090 and x = -10 are not.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public final void handleLinkedMeFailure(String url) {
        // Reached from OkHttp callback threads. It posts 115 and also hides the spinner directly
        // through runOnUiThread. It then shows the failure notice, passing the server message or
        // null.
        Message message = new Message();
        message.what = 115;
        uiHandler.sendMessage(message);
        Logger.error(LinkedMeHelper.TAG,"linkedMeLogin Dialog loadFail");
        runOnUiThread(()->{
                hideLoadingAnimation();
                LinkedMeHelper.showLoginFailure(LoginDialogActivity.this, url);
        });
    }

    public final void requestLinkedMeLogin(String credential) {
        // First request after LinkedMe authorization: it sends the token-built URL asynchronously.
        // OkHttp runs the callback below on its own thread, not the main thread.
        String loginUrl = LinkedMeHelper.buildLoginUrl(credential);
        Request request = new Request.Builder().url(loginUrl).build();
        HttpClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleLinkedMeFailure(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LinkedMeBean loginBean = null;
                Message message = new Message();
                // Only a successful response is parsed. A Gson exception is printed and leaves
                // loginBean null, which leads to the failure path below.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        loginBean = gson.fromJson(response.body().string(), LinkedMeBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Needs a parsed body with a data block and code "200". A registered number
                    // logs in right away. An unregistered one goes through message 114 to
                    // quickLoginWithCredential, which sends a second request with the returned
                    // credential and also ends in loginWithLinkedMe.
                    if (loginBean != null && loginBean.getData() != null && TextUtils.equals("200", loginBean.getCode())) {
                        if (loginBean.getData().isRegistered()) {
                            loginWithLinkedMe(loginBean);
                        } else {
                            message.what = 114;
                            message.obj = loginBean;
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        // Passes the server's msg when a body was parsed, so the failure notice
                        // can show it.
                        handleLinkedMeFailure(loginBean != null ? loginBean.getMsg() : null);
                    }
                } else {
                    // The body of an unsuccessful response is never read, so the response is
                    // closed here.
                    response.close();
                    handleLinkedMeFailure(null);
                }
            }
        });
    }

    public final void loginWithLinkedMe(LinkedMeBean linkedMeBean) {

        // On success it posts 115 to stop the spinner, saves the login bean and shows a toast. It
        // then broadcasts the login result with 2, sets result 101 and finishes. The one-tap
        // success page statistic is sent after finish has been requested.
        LinkedMeHelper.loginWithData(linkedMeBean.getData(), this, new LinkedMeHelper.SuccessCallback() {
            @Override
            public void onSuccess(UserLoginBean userLoginBean) {
                Message message = new Message();
                message.what = 115;
                uiHandler.sendMessage(message);
                Logger.debug(LinkedMeHelper.TAG,"linkedMeLoginSuccess Dialog onSendSuccess");
                LinkedMeHelper.saveLoginBean(userLoginBean);
                ToastManager.getInstanceWithContext(LoginDialogActivity.this).showToastText(
                        LoginDialogActivity.this.getResources().getString(R.string.login_success));
                BindResultNotifier.notifyResult(IfengNewsApp.getInstance(), 2, "");
                LoginDialogActivity.this.setResult(101);
                finish();

                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setId(StatisticUtil.StatisticPageType.onequick_success.toString());
                pageStatisticBean.setRef(StatisticUtil.StatisticPageType.onequick_dl.toString());
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
            }
        });
    }

    /**
     * 凭证登录请求
     */
    public final void quickLoginWithCredential(LinkedMeBean linkedMeBean) {
        // Reached only through message 114, which is sent only when getData() is non-null, so the
        // credential lookup here has data to read.
        String quickLoginUrl = LinkedMeHelper.buildQuickLoginUrl(linkedMeBean.getData().getCredential());
        Request request = new Request.Builder().url(quickLoginUrl).build();
        Call call = null;
        try {
            call = HttpClient.getInstance().getClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleLinkedMeFailure(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // This body is parsed with fastjson, unlike the Gson parse in
                    // requestLinkedMeLogin. A null parse result stops here. An exception is
                    // printed and logged without calling handleLinkedMeFailure.
                    try {
                        if (response.isSuccessful()) {
                            LinkedMeBean loginBean = JSON.parseObject(response.body().string(), LinkedMeBean.class);
                            if (loginBean != null) {
                                loginWithLinkedMe(loginBean);
                            }
                        } else {
                            response.close();
                            Logger.error(LinkedMeHelper.TAG,"linkedMeQuickLogin loadFail");
                            handleLinkedMeFailure(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(LinkedMeHelper.TAG,"linkedMeQuickLogin loadFail" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // If newCall or enqueue throws, a call that was already created is cancelled.
            if (call != null) {
                call.cancel();
            }
            e.printStackTrace();
        }
    }

    public final void releaseResources() {
        // Removing every callback and message stops pending countdown ticks and queued LinkedMe
        // messages from reaching the destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        linkedMeManager = null;
    }

    @Override
    public void onLoginFailed(String str) {
        // Shows the presenter's error under the input and turns the underline red. It re-enables
        // the login button that onClick disabled, then shakes the tip.
        tipText.setText(str);
        tipText.setVisibility(View.VISIBLE);
        inputLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
        loginButton.setEnabled(true);
        shakeView(tipText);
    }

    @Override
    public void onNeedBindPhone() {
        // An entry from comments finishes at once with a success toast and result 101. A
        // reward-task entry just finishes. Any other entry opens BindDialogActivity with this
        // device's info.
        if (fromComment) {
            ToastManager.getInstanceWithContext(this).showToastText(getResources().getString(R.string.login_success));
            setResult(101);
            finish();
            return;
        }
        UserDeviceInfo userDeviceInfo = UserDeviceInfoProvider.getDeviceInfo(IfengNewsApp.getInstance());
        if (fromRewardTask) {
            finish();
        } else {
            BindDialogActivity.openThirdPartyBindDialog(this, userDeviceInfo, pageType, false, null, "");
        }
    }

    @Override
    public void onBindSuccess() {
        setResult(101);
        BindResultNotifier.notifyResult(IfengNewsApp.getInstance(), 2, "");

        StatisticUtil.recordLogin(this);
        finish();
    }

    @Override
    public void onNeedBindThirdParty(UserLogin.LoginType loginType, String peid) {
        // Opens the bind dialog in third-party mode, with no device info and with the login type
        // and peid the presenter supplied.
        BindDialogActivity.openThirdPartyBindDialog(this, null, pageType, true, loginType, peid);
    }

    @Override
    public void setActionEnabled(boolean able) {
        // Re-enables or disables the control that sent the request: the login button in the phone
        // stage, or the resend text once the countdown layout is showing.
        if (countDownLayout.getVisibility() == View.GONE) {
            loginButton.setEnabled(able);
        } else {
            countDownText.setEnabled(able);
        }
    }

    @Override
    public void onShowMessage(String loginToken) {
        // An empty or null message is dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(loginToken)) {
            showToast(loginToken);
        }
    }

    @Override
    public void showInputError(String tip) {
        // Same error display as onLoginFailed, but the login button's enabled state is left as it
        // is.
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
        inputLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
        shakeView(tipText);
    }

    @Override
    public void onRegisterThirdError() {
        showMessage(R.string.register_third_error);
        finish();
    }

    @Override
    public void onLoginSuccess(boolean success, boolean rewardTask) {
        ToastManager.getInstanceWithContext(this).showToastText(getResources().getString(R.string.login_success));
        setResult(101);
        BindResultNotifier.notifyResult(IfengNewsApp.getInstance(), 2, "");
        // 如果有激活任务，需要完成任务彩蛋
        if (rewardTask) {
            BindResultNotifier.notifyResult(this, 11, "");
        }
        StatisticUtil.recordLogin(this);
        finish();
    }

    @Override
    public void onVerifyCodeSent(String tip, int codeLength) {
        // Stores the server's code length so the input listener and showLoginMode enable login
        // only once that many characters are typed. startCountDown then shows the countdown
        // layout, which switches the dialog into the code stage.
        this.codeLength = codeLength;
        showToast(tip);
        inputEdit.setHint(R.string.ifeng_please_input_sms_code);
        startCountDown();
    }

    public void shakeView(TextView errorTextView) {
        // 得到一个平移动画对象
        // 第一个参数为开始位置的x坐标， 第二个参数为结束位置的x坐标，第三个和第四个参数都是对应的y坐标
        Animation translateAnimation = new TranslateAnimation(-10, 10, 0, 0);
        // 动画时长
        translateAnimation.setDuration(50);
        // REVERSE with 4 repeats gives five 50 ms passes between -10 and +10 px, about 250 ms of
        // shaking in all.
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // 先加速后减速
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // 动画开始执行
        errorTextView.startAnimation(translateAnimation);
    }

    public final String getPageType() {
        // The statistic page id follows the current panel: onequick_dl for the one-tap phone
        // panel, lgp otherwise.
        return isOtherLoginMode ? StatisticUtil.StatisticPageType.onequick_dl.toString() : StatisticUtil.StatisticPageType.lgp.toString();
    }

    public final void resetCodeLength() {
        // Values outside 1..6 fall back to the default 4. For example, 8 or 0 becomes 4, while 6
        // is kept.
        if (codeLength <= 0 || codeLength > 6) {
            codeLength = 4;
        }
    }

    public final void limitInputLength() {
        int maxLength = 6;
        // Replaces the input's filters with a single 6-character LengthFilter. It is applied on
        // every countdown tick, so the field is held to code length during the code stage.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public final int resolveCodeLength(boolean callByLinkedMe) {
        // Callers pass whether the countdown layout is hidden, which is the phone stage. That
        // stage needs 11 characters; the code stage uses the clamped codeLength.
        if (callByLinkedMe) {
            return 11;
        }
        resetCodeLength();
        return codeLength;
    }

    public final void startCountDown() {
        // The layout is shown on every call, but a countdown that is still running (seconds > 0)
        // is not restarted. This keeps a second runnable from ticking alongside the first.
        countDownLayout.setVisibility(View.VISIBLE);
        if (countDownSeconds > 0){
            return;
        }
        // Clears the typed phone number so the field is ready for the code. The first tick is
        // posted for one second later, and seconds is set to 60 before that tick can run on the
        // same thread.
        inputEdit.setText("");
        CountDownRunnable countDownRunnable = new CountDownRunnable();
        uiHandler.postDelayed(countDownRunnable, 1000);
        countDownSeconds = 60;
    }

    public final void showLinkedMePhoneView(String phone) {
        // The flags switch before the empty check. With an empty phone the mode changes while the
        // SMS views stay in place; message 111 with no stored phone ends this way.
        isOtherLoginMode = true;
        isSmsLoginMode = false;
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        nopwdProtocolLayout.setVisibility(View.INVISIBLE);
        notifyOneQuickPage();
        reportPageStatistic();

        // 快捷登录主登录界面隐藏
        inputEdit.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        inputLine.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
        protocolLayout.setVisibility(View.VISIBLE);

        // One-tap layout puts the button at 122 dp and the switch link at 186 dp. showLoginMode
        // uses 139 dp and 203 dp.
        RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        loginParams.topMargin = DensityUtil.dp2px(122);
        loginButton.setLayoutParams(loginParams);

        // 快捷登录单一按钮修改
        loginButton.setText(getResources().getString(R.string.linkedme_login));
        loginButton.setBackgroundResource(ThemeUtil.isNightMode() ? R.drawable.linkedme_login_night_selector : R.drawable.linkedme_login_selector);
        loginButton.setTextColor(ThemeUtil.isNightMode() ? getResources().getColorStateList(R.color.linkedme_login_dialog_text_night_selector) : getResources().getColorStateList(R.color.white));
        // The selected look follows the agreement checkbox, which init keeps in sync through its
        // change listener. The button stays enabled, so tapping it with the box unticked gets the
        // agree toast in onClick.
        loginButton.setSelected(agreeCheckBox.isChecked());
        loginButton.setEnabled(true);

        linkedMePhone = phone;
        linkedMePhoneText.setVisibility(View.VISIBLE);
        linkedMePhoneText.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
        linkedMePhoneText.setText(phone);
        otherLoginText.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams otherLoginLayoutParams = (RelativeLayout.LayoutParams) otherLoginText.getLayoutParams();
        otherLoginLayoutParams.topMargin = DensityUtil.dp2px(186);
        otherLoginText.setLayoutParams(otherLoginLayoutParams);
        // isOtherLoginMode was set true at the top, so the link here always reads
        // linkedme_login_other in gray with the gray arrow.
        otherLoginText.setText(isOtherLoginMode ? R.string.linkedme_login_other : R.string.linkedme_login);
        otherLoginText.setTextColor(isOtherLoginMode ? getResources().getColor(R.color.day_4D4D4D_night_A6A6AD) : getResources().getColor(R.color.color_F54343));
        otherLoginText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                isOtherLoginMode ? getResources().getDrawable(R.drawable.dialog_login_more_right_flag_gray) : getResources().getDrawable(R.drawable.dialog_login_more_right_flag_red), null);
        LinkedMeHelper.showOperatorViews(linkedMeOperator, operatorText, protocolText);
        operatorText.setVisibility(View.VISIBLE);
        operatorText.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));

        // LinkedMe终端用户协议
        operatorName = LinkedMeHelper.getProtocolText(this, linkedMeOperator);
        String protocolString = protocolText.getText().toString();
        List<PrivacySpans.SpanTextItem> spanTextItems = new ArrayList<>(3);
        int textColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
        String protocolUrl = LinkedMeHelper.getOperatorUrl(linkedMeOperator);
        spanTextItems.add(PrivacySpans.createItem(operatorName, protocolUrl, textColor));
        spanTextItems.add(PrivacySpans.createItem("用户协议", UrlUtil.appendParams(Config.USER_AGREEMENT_URL), textColor));
        spanTextItems.add(PrivacySpans.createItem("隐私政策", UrlUtil.appendParams(Config.PRIVACY_POLICY_URL), textColor));

        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(PrivacySpans.buildSpannable(this, protocolString, spanTextItems));

        hideSoftKeyboard(inputEdit);
    }

    public final void reportPageStatistic() {
        // pageStatisticBean belongs to the base activity. Its id is refreshed on each call, so
        // every panel switch reports the page now shown.
        pageStatisticBean.setId(getPageType());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final void showLoginMode(boolean showThreePart) {
        // Restores the SMS panel. countDownLayout reappears only if a countdown has ever started
        // (seconds not -1), so switching back from one-tap returns to the code stage if one was
        // reached.
        isOtherLoginMode = false;
        isSmsLoginMode = true;
        reportPageStatistic();
        nopwdProtocolLayout.setVisibility(View.VISIBLE);

        // 快捷登录面板隐藏
        inputEdit.setVisibility(View.VISIBLE);
        countDownLayout.setVisibility(countDownSeconds < 0 ? View.GONE : View.VISIBLE);
        inputLine.setVisibility(View.VISIBLE);
        threeLayout.setVisibility(View.GONE);
        operatorText.setVisibility(View.GONE);
        protocolLayout.setVisibility(View.GONE);
        linkedMePhoneText.setVisibility(View.GONE);
        hideLoadingAnimation();
        loginButton.setText(R.string.login);
        RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        loginParams.topMargin = DensityUtil.dp2px(139);
        loginButton.setLayoutParams(loginParams);
        loginButton.setBackgroundResource(ThemeUtil.isNightMode() ?
                R.drawable.linkedme_login_night_selector : R.drawable.linkedme_login_selector);
        loginButton.setTextColor(ThemeUtil.isNightMode() ?
                getResources().getColorStateList(R.color.linkedme_login_dialog_text_night_selector) :
                getResources().getColorStateList(R.color.white));
        loginButton.setSelected(false);
        loginButton.setEnabled(true);

        // The button is enabled, but marked selected only when the existing input already meets
        // resolveCodeLength, for example 11 characters in the phone stage.
        boolean isLoginEnable = inputEdit.getText().length() < resolveCodeLength(countDownLayout.getVisibility() == View.GONE) ? false : true;
        loginButton.setSelected(isLoginEnable);

        // showThreePart is false from init and true from message 112. Only then is the switch link
        // shown, at 203 dp and in red with linkedme_login text, since isOtherLoginMode was just
        // cleared.
        if (showThreePart) {
            otherLoginText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams otherLoginLayoutParams = (RelativeLayout.LayoutParams) otherLoginText.getLayoutParams();
            otherLoginLayoutParams.topMargin = DensityUtil.dp2px(203);
            otherLoginText.setLayoutParams(otherLoginLayoutParams);
            otherLoginText.setText(isOtherLoginMode ? R.string.linkedme_login_other : R.string.linkedme_login);
            otherLoginText.setTextColor(isOtherLoginMode ? getResources().getColor(R.color.day_4D4D4D_night_A6A6AD) : getResources().getColor(R.color.color_F54343));
            otherLoginText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    isOtherLoginMode ? getResources().getDrawable(R.drawable.dialog_login_more_right_flag_gray) : getResources().getDrawable(R.drawable.dialog_login_more_right_flag_red), null);

        } else {
            otherLoginText.setVisibility(View.GONE);
        }
        if (isSmsLoginMode) {
            hideSoftKeyboard(inputEdit);
        }
    }

    public final void init() {
        // Must run after setContentView and after the presenter is created in onCreate. The panel
        // chosen below can call notifyOneQuickPage on the presenter and report statistics.
        commentSlidingLayout = findViewById(R.id.login_dialog_rootview_rl);
        topListLayout = findViewById(R.id.login_lottie_top_list_lin);
        lottieTopList = findViewById(R.id.login_lottie_top_list);
        // The Lottie handle starts on its final frame. Together with topListLayout it is the drag
        // handle of the sliding layout. Sliding the layout closed or clicking the handle reports
        // close_popup and finishes.
        lottieTopList.setProgress(1f);
        topListLayout.setOnClickListener(this);
        commentSlidingLayout.setDragViews(null, lottieTopList);
        commentSlidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {

            @Override
            public void onClose() {
                reportCloseStatistic();
                finish();
            }
        });
        inputEdit = findViewById(R.id.login_dialog_input);
        ImageView wechatImage = findViewById(R.id.login_dialog_wechat_iv);
        ImageView sinaImage = findViewById(R.id.login_dialog_sina_iv);
        ImageView qqImage = findViewById(R.id.login_dialog_qq_iv);

        loginButton = findViewById(R.id.login_dialog_ok);
        RelativeLayout collectTitleLayout = findViewById(R.id.login_dialog_collect_title_ll);
        TextView loginTitleText = findViewById(R.id.login_dialog_title);
        loginTitleText.setOnClickListener(this);

        countDownLayout = findViewById(R.id.login_dialog_count_down_layout);
        countDownText = findViewById(R.id.login_dialog_count_down_tv);
        tipText = findViewById(R.id.login_dialog_tip);
        inputLine = findViewById(R.id.login_dialog_input_line);

        nopwdProtocolLayout = findViewById(R.id.ll_login_nopwd_protocol);
        nopwdProtocolCheckBox = findViewById(R.id.cb_login_nopwd_protocol);
        nopwdProtocolText = findViewById(R.id.tv_login_nopwd_protocol);
        // Builds the agreement links under the SMS and third-party panel from the layout text,
        // with two gray spans.
        String nopwdProtocolTextString = nopwdProtocolText.getText().toString();
        List<PrivacySpans.SpanTextItem> nopwdProtorolSpanTextItems = new ArrayList<>(3);
        int textColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
        nopwdProtorolSpanTextItems.add(PrivacySpans.createItem("用户协议", UrlUtil.appendParams(Config.USER_AGREEMENT_URL), textColor));
        nopwdProtorolSpanTextItems.add(PrivacySpans.createItem("隐私政策", UrlUtil.appendParams(Config.PRIVACY_POLICY_URL), textColor));
        nopwdProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        nopwdProtocolText.setText(PrivacySpans.buildSpannable(this, nopwdProtocolTextString, nopwdProtorolSpanTextItems));

        linkedMePhoneText = findViewById(R.id.linkedMePhone);
        otherLoginText = findViewById(R.id.login_dialog_other);
        operatorText = findViewById(R.id.operator);
        protocolText = findViewById(R.id.protocol);
        protocolLayout = findViewById(R.id.protocolLayout);
        agreeCheckBox = findViewById(R.id.check_box);
        threeLayout = findViewById(R.id.login_dialog_three_layout);
        loadingImage = findViewById(R.id.linkdeme_login_loading);

        // The starting panel comes from the flags readPageStatistic reads from the intent. An
        // entry with from_comment_linkme opens straight into the one-tap view, using the phone and
        // operator from the extras.
        if (isSmsLoginMode) {
            showLoginMode(false);
        } else {
            showLinkedMePhoneView(linkedMePhone);
        }

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ties the login button's selected look to the one-tap agreement box.
                loginButton.setSelected(agreeCheckBox.isChecked());
            }
        });
        otherLoginText.setOnClickListener(this);
        operatorText.setOnClickListener(this);
        // Allows 13 characters while the phone number is typed. Countdown ticks later narrow the
        // field to 6 through limitInputLength.
        inputEdit.setMaxLength(13);
        loginButton.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        sinaImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        countDownText.setOnClickListener(this);
        if (collectToLogin) {
            collectTitleLayout.setVisibility(View.VISIBLE);
            loginTitleText.setVisibility(View.GONE);
        } else {
            collectTitleLayout.setVisibility(View.GONE);
            loginTitleText.setVisibility(View.VISIBLE);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tipText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s)) {
                    int length = s.length();
                    // The enable threshold comes from resolveCodeLength. With the countdown
                    // hidden, 10 digits leave the button off and 11 turn it on. In the code stage
                    // with codeLength 4, "1234" turns it on.
                    if (length >= resolveCodeLength(countDownLayout.getVisibility() == View.GONE)) {
                        loginButton.setEnabled(true);
                        loginButton.setSelected(true);
                        return;
                    }
                }
                // Empty or too-short input disables and deselects the button, and resets the
                // underline from error red to the normal colour.
                tipText.setVisibility(View.GONE);
                loginButton.setEnabled(false);
                loginButton.setSelected(false);
                inputLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_2D2D2D));
            }
        });

        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        //===============================微信一键登录相关控件初始化============================================start
        estimatedRevenueText = findViewById(R.id.tv_estimated_revenue);
        Random rand = new Random();
        Random randDec = new Random();
        // The integer part is 200..249 and the fraction 0..99, printed without zero padding. For
        // example, 213 and 5 give "213.5".
        estimatedRevenueText.setText((rand.nextInt(50) + 200) + "." + randDec.nextInt(100));

        weixinFastAccountText = findViewById(R.id.tv_weixin_fast_account);
        weixinFastAccountText.setOnClickListener(this);

        weixinFastCheckBox = findViewById(R.id.cb_login_weixinfast);
        weixinFastCheckBox.setOnClickListener(this);

        weixinFastProtocolText = findViewById(R.id.tv_login_weixinfast_protocol);
        String weixinFastprotocolTextString = weixinFastProtocolText.getText().toString();
        List<PrivacySpans.SpanTextItem> weixinFastSpanTextItems = new ArrayList<>(3);
        int weixinFastTextColor = getResources().getColor(R.color.day_3091F5_night_2A7FD3);
        weixinFastSpanTextItems.add(PrivacySpans.createItem("用户协议", UrlUtil.appendParams(Config.USER_AGREEMENT_URL), weixinFastTextColor));
        weixinFastSpanTextItems.add(PrivacySpans.createItem("隐私政策", UrlUtil.appendParams(Config.PRIVACY_POLICY_URL), weixinFastTextColor));
        weixinFastProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        weixinFastProtocolText.setText(PrivacySpans.buildSpannable(this, weixinFastprotocolTextString, weixinFastSpanTextItems));

        handAnimation = findViewById(R.id.glrc_hand_click);
        handAnimation.setAnimation("lottie/reward/reward_task_hand_white_big.json");
        // Integer.MAX_VALUE repeats keep the hand hint looping for the life of the dialog.
        handAnimation.setRepeatCount(Integer.MAX_VALUE);
        handAnimation.playAnimation();
        //===============================微信一键登录相关控件初始化============================================end
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close statistic is sent after the default back handling has run.
        reportCloseStatistic();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit transition for every finish path, including the presenter callbacks
        // and the one-tap success.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent, so later getIntent reads see its extras.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Every click hides the previous error tip first. Clicks that ClickGuard flags as too fast
        // are dropped. Each early return calls onClickEventExit, so the instrumentation enter and
        // exit calls stay paired.
        tipText.setVisibility(View.GONE);
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The three third-party icons need the SMS panel's agreement box ticked before the switch
        // below runs.
        if (v.getId() == R.id.login_dialog_qq_iv || v.getId() == R.id.login_dialog_sina_iv || v.getId() == R.id.login_dialog_wechat_iv) {
            if (!nopwdProtocolCheckBox.isChecked()) {
                ToastHelper.showText(this, getString(R.string.agree_txt));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        switch (v.getId()) {
            case R.id.login_dialog_ok:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastHelper.show(this, R.string.not_network_message);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The flags are always opposite, so only one of the two branches below runs.
                // One-tap shows the spinner and starts LinkedMe authorization, whose result comes
                // back as message 113 or 115.
                if (isOtherLoginMode) {
                    if (!agreeCheckBox.isChecked()) {
                        ToastHelper.showText(this, getString(R.string.agree_txt));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    showLoadingAnimation();
                    linkedMeManager.startAuth();
                }
                if (isSmsLoginMode) {
                    loginButton.setEnabled(false);

                    String phoneNumber = inputEdit.getText().toString();

                    // Phone stage: the number goes to presenter.onUserStatusChanged. The button
                    // stays disabled until a callback such as onLoginFailed or setActionEnabled
                    // re-enables it.
                    if (countDownLayout.getVisibility() == View.GONE) {
                        presenter.onUserStatusChanged(phoneNumber, true, false);
                        break;
                    }

                    // The code stage needs the agreement box. Without it, the button is re-enabled
                    // and an agree toast is shown.
                    if (!nopwdProtocolCheckBox.isChecked()) {
                        ToastHelper.showText(this, getString(R.string.agree_txt));
                        loginButton.setEnabled(true);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    presenter.onLoginStarted(UserLogin.LoginType.SmsLogin, phoneNumber);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_weixin_fast_account:
                // If the box is unticked, a privacy dialog is shown, and its confirm action ticks
                // the box and starts the LoginType.Wechat login. If it is ticked, login starts
                // right away. lgp_onequick is reported in both cases.
                if (!weixinFastCheckBox.isChecked()) {
                    DialogUtils.show(RewardDialogFactory.instance.createPrivacyDialog(LoginDialogActivity.this, view -> {
                        NBSActionInstrumentation.onClickEventEnter(view);
                        weixinFastCheckBox.setChecked(true);
                        presenter.onLoginStarted(UserLogin.LoginType.Wechat, null);
                        NBSActionInstrumentation.onClickEventExit();
                    }, null));
                } else {
                    presenter.onLoginStarted(UserLogin.LoginType.Wechat, null);
                }
                StatisticsHelper.reportActionWithId(StatisticUtil.StatisticRecordAction.lgp_onequick.toString(),"");
                break;
            case R.id.login_dialog_other:
                // Toggles the panels: into one-tap through 111, which shows linkedMePhone again,
                // or back to SMS through 112, which calls showLoginMode(true).
                if (isSmsLoginMode) {
                    isOtherLoginMode = true;
                    isSmsLoginMode = false;
                    uiHandler.sendEmptyMessage(111);
                } else {
                    isSmsLoginMode = true;
                    isOtherLoginMode = false;
                    uiHandler.sendEmptyMessage(112);
                }
                break;
            case R.id.login_dialog_wechat_iv:
                // 登录页第三方登陆点击
                presenter.onLoginStarted(UserLogin.LoginType.Wechat, null);
                break;
            case R.id.login_dialog_sina_iv:
                // 登录页第三方登陆点击
                presenter.onLoginStarted(UserLogin.LoginType.SinaMicroBlog, null);
                break;
            case R.id.login_dialog_qq_iv:
                // 登录页第三方登陆点击
                presenter.onLoginStarted(UserLogin.LoginType.TenQQ, null);
                break;
            case R.id.login_dialog_count_down_tv:
                // Resend disables the text first, then calls onUserStatusChanged with a null
                // number.
                countDownText.setEnabled(false);
                presenter.onUserStatusChanged(null, false, false);
                break;
            case R.id.login_lottie_top_list_lin:
                reportCloseStatistic();
                finish();
                break;
            case R.id.cb_login_weixinfast:
                // Agreement is reported only when the click leaves the box checked.
                if (weixinFastCheckBox.isChecked()) {
                    StatisticsHelper.reportActionWithId(StatisticUtil.StatisticRecordAction.lgp_rulesagree.toString(),"");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void notifyOneQuickPage() {
        // Casts to LoginPresenter to switch the statistic ref to onequick_dl. It is skipped when
        // no presenter exists yet.
        if (presenter != null) {
            ((LoginPresenter) presenter).setRef(StatisticUtil.StatisticPageType.onequick_dl.toString());
        }
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        // Both mode flags come from the single from_comment_linkme extra, so they start as
        // opposites. linkedMePhone and linkedMeOperator come from the same comment entry.
        collectToLogin = (Boolean) getExtra("ifeng.collect_to_login", Boolean.FALSE);
        fromComment = getIntent().getBooleanExtra("from_comment", false);
        fromRewardTask = getIntent().getBooleanExtra("from_reward_task", false);
        isOtherLoginMode = getIntent().getBooleanExtra("from_comment_linkme", false);
        isSmsLoginMode = !isOtherLoginMode;
        linkedMePhone = getIntent().getStringExtra("from_comment_linkme_phone");
        linkedMeOperator = getIntent().getStringExtra("from_comment_linkme_operator");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        statusMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dialog);
        // The presenter must exist before init runs. initLinkedMe runs before init, and onCreate
        // is on the main thread, so a pre-login result posted as 110 is handled only after
        // onCreate returns and the views exist.
        presenter = new LoginPresenter(this, this, pageType);
        initLinkedMe();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_DOWN outside the window is reported as a close; the event still goes on
        // to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
            reportCloseStatistic();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 300: result 302 with data carries a login type and peid, which go to
        // presenter.onAuthorized. Any other result counts as success if the user is now logged in;
        // otherwise the dialog closes.
        if (requestCode == 300) {
            if (resultCode == 302 && data != null) {
                UserLogin.LoginType loginType = (UserLogin.LoginType) data.getSerializableExtra("bind_new_third_party_name");
                String peid = (String) data.getSerializableExtra("bind_new_third_party_credential");
                presenter.onAuthorized(loginType, peid);
            } else {
                if (UserManager.getInstance().isLogin()) {
                    onLoginSuccess(true, false);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // Hiding the sliding layout on pause pairs with showing it again in onResume.
        if (commentSlidingLayout != null) {
            commentSlidingLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void showLoadingAnimation() {
        // Both spinner methods do nothing while loadingImage has not been found.
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            Animation loadingAnimation = AnimationUtils.loadAnimation(loadingImage.getContext(), R.anim.anim_linkedme_login_loading);
            loadingImage.startAnimation(loadingAnimation);
        }
    }

    public final void hideLoadingAnimation() {
        if (loadingImage != null) {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (skipNextResume) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        if (commentSlidingLayout != null) {
            commentSlidingLayout.setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // The window is re-applied on every resume: bottom gravity, full width, content height,
        // and dim 0.4 at night or 0.8 by day. Assigning flags replaces all earlier window flags
        // with fullscreen plus dim-behind.
        attr.gravity = Gravity.BOTTOM;
        attr.windowAnimations = R.style.CommentDialogAnimation;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.8f;
        attr.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attr);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, then clears uiHandler, so no countdown tick or LinkedMe message
        // runs after destroy.
        presenter.detach();
        releaseResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @NBSInstrumented
    public class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            limitInputLength();
            countDownSeconds--;
            if (countDownSeconds <= 0) {
                countDownText.setText(R.string.ifeng_resend);
                countDownText.setEnabled(true);
            } else {
                countDownText.setEnabled(false);
                countDownText.setText(String.format(getString(R.string.ifeng_resend_with_second), countDownSeconds));
                uiHandler.postDelayed(this, 1000);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
