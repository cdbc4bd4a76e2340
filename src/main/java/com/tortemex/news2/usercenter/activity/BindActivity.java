/*
 * Runs a screen where the user enters a phone number and an SMS code to bind a phone, optionally
 * as the last step of a third-party login. onCreate inflates the layout, records the first page
 * view, creates a BindPhonePresenter and wires the inputs. Text watchers keep the send-code and
 * submit buttons enabled only when the fields allow it. The presenter reports back through the
 * BindView callbacks, and onSmsCodeError starts a 60-second resend countdown driven by
 * CountdownTask on the shared handler. Back navigation hands the third-party login type and
 * credential to the caller with result 302 when they are present.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BindPhonePresenter;
import unnamed.BindResultNotifier;
import unnamed.BindView;
import unnamed.KeyboardUtil;
import unnamed.ToastManager;
import unnamed.UserLoginPresenter;

/**
 * @description 绑定界面
 */
@NBSInstrumented
public class BindActivity extends BaseFragmentActivity implements BindView, View.OnClickListener {

    /**
     * Read from the extras in readPageStatistic, and forced to false there when no login type
     * arrived, so the third-party paths in submitBind and handleBackForThirdParty are skipped.
     */
    public boolean thirdPartyLogin;// 是否是第三方登录
    /**
     * Empty string when absent; it is forwarded to the presenter on submit and returned to the
     * caller in the 302 result.
     */
    public String thirdPartyCredential;// 第三方登录token
    public UserLogin.LoginType loginType;// 登录类型

    public UserLoginPresenter presenter;// 登录逻辑operator

    public EditText phoneInput;// 手机
    public ImageView clearPhoneIcon;
    public TextView sendSmsButton;// 发送验证码按钮
    public TextView loginButton;// 提交
    public EditText smsCodeInput;// 短信验证码
    public TextView phoneErrorHint;
    public TextView passwdErrorHint;
    public View phoneLine;// 手机号input 下划线
    public View smsLine;// 验证码input 下划线
    /**
     * Seconds left before a new code may be requested; -1 or 0 means no countdown is running.
     * startCountdown sets it to 60 and CountdownTask decrements it once per tick. The phone
     * watcher re-enables the send button only while this is at most 0.
     */
    public int countdown = -1;// 计时多少秒
    public int countdownInterval = 1000;// 计时器时钟间隔
    /**
     * Shared by every CountdownTask tick; onDestroy clears it so no tick touches views after the
     * screen is gone.
     */
    public Handler handler = new Handler(); // 计时器 Handler
    /**
     * Cleared on the first countdown, so the bind_2 page view is recorded once per screen
     * instance.
     */
    public boolean shouldTrackCountdown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        trackPage(StatisticUtil.SpecialPageId.bind_1.toString());
        // The presenter gets this activity both as its context and as its BindView; onDestroy
        // detaches it.
        this.presenter = new BindPhonePresenter(this, this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        getIntent();
        // 第三方登录之后绑定手机时判断用
        thirdPartyLogin = (boolean) getExtra("bind_new_third_login", false);
        loginType = (UserLogin.LoginType) getExtra("bind_new_third_party_name");
        thirdPartyCredential = (String) getExtra("bind_new_third_party_credential", "");
        // A missing login type cancels the third-party flow even if the flag was sent.
        if (loginType == null) {
            thirdPartyLogin = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detach();
        }
        // 移除尚未执行的计时任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Later getIntent() calls then see the newest intent rather than the one that first
        // created the screen.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    public final void initViews() {
        View backButton = findViewById(R.id.back);
        phoneInput = (EditText) findViewById(R.id.edt_login_nopasswd_phone);
        clearPhoneIcon = (ImageView) findViewById(R.id.img_login_clear_phone);
        sendSmsButton = (TextView) findViewById(R.id.tv_login_nopasswd_getSmscode);
        smsCodeInput = (EditText) findViewById(R.id.edit_login_nopasswd_smscode);
        phoneErrorHint = (TextView) findViewById(R.id.account_hint_error);
        passwdErrorHint = (TextView) findViewById(R.id.account_hint_error_passwd);
        loginButton = (TextView) findViewById(R.id.btn_account_phone_num_login);
        phoneLine = findViewById(R.id.phone_line);
        smsLine = findViewById(R.id.smdcode_line);

        backButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the phone field has focus and holds text.
                if (hasFocus) {
                    updateClearIcon(clearPhoneIcon, phoneInput.getText().toString());
                } else {
                    clearPhoneIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon(clearPhoneIcon, s.toString());
                // 判断计时是否结束，计时正常结束状态下对按钮重新置为可点击状态
                if (s.toString().length() != 11) {
                    sendSmsButton.setEnabled(false);
                } else if (countdown <= 0) {
                    sendSmsButton.setEnabled(true);
                }
                // Any edit hides the phone error and restores the neutral underline colour that
                // showError replaced.
                resetHint(phoneErrorHint, phoneLine);
                loginButton.setEnabled(isFormFilled());
            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the code clears its error the same way, then re-evaluates the submit
                // button.
                resetHint(passwdErrorHint, smsLine);
                loginButton.setEnabled(isFormFilled());
            }
        });
        // Opens the keyboard on the phone field 300 ms after the views are wired.
        phoneInput.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                KeyboardUtil.showSoftInput(BindActivity.this, phoneInput, true);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300);
    }

    public final void updateClearIcon(ImageView clearIcon, String text) {
        if (TextUtils.isEmpty(text)) {
            clearIcon.setVisibility(View.INVISIBLE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void resetHint(TextView hintTextView, View line) {
        hintTextView.setVisibility(View.INVISIBLE);
        // Neutral colour; showError sets the warning colour on the same line.
        line.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
    }

    public final boolean isFormFilled() {
        if (phoneInput == null || smsCodeInput == null) {
            return false;
        }
        String phone = phoneInput.getText().toString().trim();
        String passwd = smsCodeInput.getText().toString().trim();
        // Both fields must be non-empty after trimming, so a code of only spaces keeps submit
        // disabled.
        return !(TextUtils.isEmpty(phone) || TextUtils.isEmpty(passwd));
    }

    /**
     * @Description 错误提示抖动动画
     */
    public void shake(final TextView view) {
        // Moves the view between -10 and +10 px horizontally. A 50 ms pass repeated 4 times in
        // reverse gives 5 passes, about 250 ms in total.
        Animation shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
        shakeAnimation.setDuration(50);
        shakeAnimation.setRepeatCount(4);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(shakeAnimation);
    }

    /**
     * 验证手机号是否有效
     *
     * @param mobile 手机号
     * @return true 有效
     */
    public final boolean validatePhone(String mobile) {
        // Emptiness is checked first, then the format through StringUtil; each failure shows its
        // message through showPhoneError and returns false.
        if (TextUtils.isEmpty(mobile)) {
            showPhoneError("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (!StringUtil.isValuedChineseCellPhoneNumber(mobile)) {
            showPhoneError("\u8bf7\u8f93\u5165\u6709\u6548\u624b\u673a\u53f7");
            return false;
        }
        // On success only the hint is hidden; the underline colour is left for the text watcher to
        // reset.
        phoneErrorHint.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void showPhoneError(String msg) {
        showError(msg, phoneErrorHint, phoneLine);
    }

    @Override
    public void setSendSmsEnabled(boolean enabled) {
        sendSmsButton.setEnabled(enabled);
    }

    @Override
    public void showPasswdError(String msg) {
        showError(msg, passwdErrorHint, smsLine);

    }

    public final void startCountdown() {
        // A running countdown is not restarted, so repeated calls cannot stack extra ticking
        // tasks.
        if (countdown > 0) {
            return;
        }
        if (shouldTrackCountdown) {
            trackPage(StatisticUtil.SpecialPageId.bind_2.toString());
            shouldTrackCountdown = false;
        }
        // The first tick runs one interval later, after countdown has already been set to 60, so
        // the button first shows 59.
        CountdownTask runnable = new CountdownTask();
        handler.postDelayed(runnable, countdownInterval);
        countdown = 60;

    }

    @Override
    public void onSmsCodeError(String message, int code) {
        // Clears the phone error, hides the clear icon, moves the keyboard to the code field and
        // starts the resend countdown.
        resetHint(phoneErrorHint, phoneLine);
        clearPhoneIcon.setVisibility(View.GONE);
        KeyboardUtil.showSoftInput(BindActivity.this, smsCodeInput, true);
        startCountdown();
    }

    @Override
    public void onBindResult(boolean success) {
        if (!success) {
            ToastManager.getInstanceWithContext(this)
                    .showToastText(getResources().getString(R.string.ifeng_binding_success));
        }
        // The caller receives result 301 whatever success is, and BindResultNotifier is informed
        // with 11 and an empty string before the screen closes.
        setResult(301);
        BindResultNotifier.notifyResult(this, 11, "");

        finish();
    }

    public final void showError(String msg, TextView hintTextView, View line) {
        // Shows the message, shakes it and switches the underline to the warning colour; resetHint
        // undoes the visibility and colour.
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(msg);
        shake(hintTextView);

        line.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
    }

    @Override
    public void showPhoneMessage(String msg) {
        // Unlike showPhoneError, an empty or null message is ignored here.
        if (!TextUtils.isEmpty(msg)) {
            showError(msg, phoneErrorHint, phoneLine);
        }
    }

    public final boolean handleBackForThirdParty() {
        // All four conditions must hold. isFinishing stops a second tap from setting another
        // result on a screen that is already closing. The result carries the login type and
        // credential under the same keys used as input.
        if (thirdPartyLogin && !TextUtils.isEmpty(thirdPartyCredential) && null != loginType
                && !isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("bind_new_third_party_name", loginType);
            intent.putExtra("bind_new_third_party_credential", thirdPartyCredential);
            setResult(302, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 第三方登录绑定时将登录信息返回给调用方
     */
    @Override
    public void onBackPressed() {
        // Without pending third-party data, back behaves as usual.
        if (!handleBackForThirdParty()) {
            super.onBackPressed();
        }
    }

    public void submitBind(String smsCode) {
        // 绑定
        if (thirdPartyLogin && !TextUtils.isEmpty(thirdPartyCredential)) {
            presenter.setLoginType(loginType);
            presenter.onCertResult(smsCode, thirdPartyCredential);
        } else {
            presenter.onCaptchaSent(smsCode);
        }
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.btnbind)
                .addId(StatisticUtil.SpecialPageId.bind_1.toString()).builder().runStatistics();
    }

    @NBSInstrumented
    public class CountdownTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            countdown--;
            if (countdown <= 0) {
                sendSmsButton.setText(R.string.ifeng_resend);
                sendSmsButton.setEnabled(true);
            } else {
                sendSmsButton.setEnabled(false);
                sendSmsButton
                        .setText(String.format(getString(R.string.ifeng_resend_with_second), countdown));
                handler.postDelayed(this, countdownInterval);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    public static void start(@NonNull Context context, UserDeviceInfo deviceInfo) {
        // Plain entry with no third-party extras, so the flag is read as false.
        startWithThirdParty(context, deviceInfo, false, null, "");
    }

    public static void startWithThirdParty(@NonNull Context context, UserDeviceInfo deviceInfo,
                                           boolean thirdPartyLogin, UserLogin.LoginType loginType, String thirdPartyCredential) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra("device_info", deviceInfo);
        // Third-party extras are written only with a login type, matching the check in
        // readPageStatistic.
        if (null != loginType) {
            intent.putExtra("bind_new_third_login", thirdPartyLogin);
            intent.putExtra("bind_new_third_party_name", loginType);
            intent.putExtra("bind_new_third_party_credential", thirdPartyCredential);
        }

        // Request code 300 is used only when an Activity launches the screen; from other contexts
        // no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 300);
        } else {
            context.startActivity(intent);
        }
    }

    public final void trackPage(String pageId) {
        // Reuses the inherited pageStatisticBean, overwriting its id on each call.
        pageStatisticBean.setId(pageId);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are reported to the instrumentation library before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.tv_login_nopasswd_getSmscode:
                // Disabled at once to block repeated taps; setSendSmsEnabled, the phone watcher or
                // the countdown turns it back on.
                sendSmsButton.setEnabled(false);
                String phone = phoneInput.getText().toString().trim();
                // The number is trimmed here, but the submit branch validates the untrimmed text.
                presenter.onUserStatusChanged(phone, true, true);
                ActionStatistic
                        .newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnchk)
                        .addId(StatisticUtil.SpecialPageId.bind_1.toString()).builder().runStatistics();
                break;
            case R.id.img_account_smscode_clear:
                // 清除smscode
                smsCodeInput.setText("");
                break;
            case R.id.img_login_clear_phone:
                // 清除手机号
                phoneInput.setText("");
                break;
            case R.id.btn_account_phone_num_login:
                // 绑定功能
                String mobile = phoneInput.getText().toString();
                if (validatePhone(mobile)) {
                    String smsCode = smsCodeInput.getText().toString();
                    submitBind(smsCode);
                }
                break;
            case R.id.back:
                ActionStatistic
                        .newActionStatistic().addType(StatisticUtil.StatisticRecordAction.exitbdp)
                        .addId(StatisticUtil.SpecialPageId.bind_1.toString()).builder().runStatistics();
                // Same third-party handling as the system back key, but a plain finish otherwise.
                if (!handleBackForThirdParty()) {
                    finish();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out transition applies to every close, including those from
        // handleBackForThirdParty and onBindResult.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /***************************         NBS AutoTrace Start         ***************************/
    @Override
    public void onRestart() {
        // Each lifecycle method wraps super with the instrumentation library's begin and end
        // calls.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Stop is reported once, before super, with no matching end call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
    /***************************         NBS     AutoTrace  End         ***************************/
}
