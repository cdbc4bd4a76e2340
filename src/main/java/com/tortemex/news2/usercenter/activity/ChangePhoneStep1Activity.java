/*
 * Runs the first step of changing a user's bound phone number: it shows the current number masked,
 * asks the presenter to send an SMS code to it, checks the typed code with the server, and on
 * success opens step two with the returned auth token. onCreate builds a BindPhonePresenter, then
 * initViews looks up the views and bindListeners wires clicks, the text watcher, the keyboard and
 * the top bar. The presenter reports back through the BindView callbacks: onSmsCodeSent sets the
 * expected code length and starts a 60-second resend countdown. That countdown is driven by
 * handler and ResendCountdownTask through the shared countdownSeconds field. phoneNum, read from
 * the launching intent, must be set before initViews masks it.
 */
package com.tortemex.news2.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.FeedbackActivity;
import com.tortemex.news2.bean.CheckSmsBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.BeanParsers;
import unnamed.BindPhonePresenter;
import unnamed.BindView;
import unnamed.DeviceUtil2;
import unnamed.HttpRequest;
import unnamed.KeyboardUtil;
import unnamed.NextDataHelper;
import unnamed.UrlUtil;
import unnamed.UserLoginPresenter;
import unnamed.UserManager;

@NBSInstrumented
public class ChangePhoneStep1Activity extends BaseFragmentActivity implements BindView, View.OnClickListener {

    public TextView phoneTipView;
    public EditText smsCodeInput;
    public TextView getSmsButton;
    public View smsCodeLine;
    public TextView errorHint;
    public TextView nextStepButton;
    public TextView invalidPhoneText;
    public IfengTop topBar;

    /**
     * Current bound number from the "user_phone_num" extra. It is masked for display, sent to the
     * presenter to request a code, and posted as "mobile" during verification.
     */
    public String phoneNum;
    /**
     * Not used here beyond being forwarded unchanged to step two.
     */
    public boolean fromAccountBind;

    public UserLoginPresenter presenter;

    /**
     * Seconds left before a new code may be requested. -1 before any countdown, 60 when one
     * starts, 0 after it ends. startCountdown refuses to restart while it is above zero.
     */
    public int countdownSeconds = -1;
    public int countdownIntervalMs = 1000;
    /**
     * Exact length a typed code must have before submitSmsCode sends it; replaced by
     * setSmsCodeLength when a code is sent.
     */
    public int smsCodeLength = 4;
    /**
     * Carries only the countdown ticks, which onDestroy removes so no tick touches the views after
     * destruction.
     */
    public Handler handler = new Handler();

    /**
     * Reads the phone number and bind flag from whatever intent getIntent returns; onNewIntent
     * stores a newer one with setIntent.
     */
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("user_phone_num");
        fromAccountBind = intent.getBooleanExtra("from_account_bind", false);
    }

    @Override
    public void setSmsButtonEnabled(boolean isEnabled) {
        getSmsButton.setEnabled(isEnabled);
    }

    /**
     * Null or empty messages are ignored, so existing error styling stays as it is.
     */
    @Override
    public void showErrorIfNotEmpty(String error) {
        if (!TextUtils.isEmpty(error)) {
            showErrorOnViews(error, errorHint, smsCodeLine);
        }
    }

    /**
     * Plays the slide-back animation on every finish, including the top bar's left button.
     */
    @Override
    public void finish() {
        super.finish();
        ChangePhoneStep1Activity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Returns false until initViews has bound the input. trim makes a code of only spaces count as
     * empty. Length is not checked here; submitSmsCode does that.
     */
    public final boolean hasPhoneAndCode() {
        if (smsCodeInput == null) return false;
        String smsCode = smsCodeInput.getText().toString().trim();
        return (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(smsCode));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Tapping the send button disables it before the request, so repeated taps cannot queue extra
     * requests. It is re-enabled through setSmsButtonEnabled or when the countdown ends.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        int id = view.getId();
        if (id == R.id.btn_next_step) {
            String smsCode = smsCodeInput.getText().toString().trim();
            submitSmsCode(smsCode);
        } else if (id == R.id.tv_getSmscode) {
            getSmsButton.setEnabled(false);
            presenter.onUserStatusChanged(phoneNum, true, false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * setContentView must precede initViews, whose findViewById calls need the layout. initViews
     * must precede bindListeners, which attaches listeners to those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_step1);
        presenter = new BindPhonePresenter(this, this);
        initViews();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Detaching the presenter keeps late responses from calling back into a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }

    public void shakeView(TextView v) {
        // Moves between -10 and 10 px horizontally. With a 50 ms duration, 4 repeats and reverse
        // mode, it runs 5 times, about 250 ms in all.
        Animation shake = new TranslateAnimation(-10, 10, 0, 0);
        // 设置动画时间
        shake.setDuration(50);
        // 重复次数
        shake.setRepeatCount(4);
        // 往返
        shake.setRepeatMode(Animation.REVERSE);
        // 启动插值器，加速和减速
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(shake);
    }

    /**
     * Sends the code only if it is non-empty and exactly smsCodeLength characters. With length 4,
     * "1234" is sent, while "123" or "12345" shows the mismatch message without a request. The
     * parameters carry the user's uid and token, product and device ids, the phone and code, plus
     * the union id and next data when present.
     */
    public final void submitSmsCode(String smsCode) {
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == smsCodeLength) {
            Map<String, String> params = new HashMap<>();
            params.put("guid", UserManager.getInstance(IfengNewsApp.requireInstance()).getString("uid"));
            params.put("token", UserManager.getInstance(IfengNewsApp.requireInstance()).getString("token"));
            params.put("proid", UrlUtil.getProId());
            params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()));
            params.put("mobile", phoneNum);
            params.put("sms", smsCode);
            String unionId = Config.digitalUnionId;
            if (!TextUtils.isEmpty(unionId)) {
                params.put("digital_union_id", unionId);
            }
            if (NextDataHelper.isAvailable()) {
                String nextData = NextDataHelper.getNextData();
                if (!TextUtils.isEmpty(nextData)) {
                    params.put("nextdata", nextData);
                }
            }
            // The URL repeats the uid as a guid query parameter, read from the default UserManager
            // instance.
            String url = UrlUtil.buildUrl(Config.checkSmsCodeUrl) + "&guid=" + UserManager.getDefaultInstance().getString("uid");
            // A signing failure is only printed. The unsigned map then goes on to the
            // isValidParams check below.
            try {
                params = UserSecureParam.signRedPacketParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the check rejects the map, the failure message is shown and no request is sent.
            boolean isValue = UserSecureParam.isValidParams(params);
            if (!isValue) {
                showErrorOnViews(getResources().getString(R.string.text_check_sms_code_fail), errorHint, smsCodeLine);
                return;
            }
            new HttpRequest.Builder<CheckSmsBean>(params, BeanParsers.checkSmsParser(), new HttpRequest.Callback<CheckSmsBean>() {
                @Override
                public void onSuccess(CheckSmsBean base) {
                    // Success needs all three: a non-null body, code 200 and data. Step one is not
                    // finished, so back returns here from step two.
                    if (base != null && base.getCode() == 200 && base.getData() != null) {
                        Intent intent = new Intent(ChangePhoneStep1Activity.this, ChangePhoneStep2Activity.class);
                        intent.putExtra("rebind_phone_auth_token", base.getData().getAuthtoken());
                        intent.putExtra("from_account_bind", fromAccountBind);
                        startActivity(intent);
                        ChangePhoneStep1Activity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        showErrorOnViews(getResources().getString(R.string.text_check_sms_code_fail), errorHint, smsCodeLine);
                    }
                }

                @Override
                public void onFail(CheckSmsBean error) {
                    showErrorOnViews(getResources().getString(R.string.text_check_sms_code_fail), errorHint, smsCodeLine);
                }
            }, url).execute();
        } else {
            // Reached for an empty code or one whose length differs from smsCodeLength.
            showErrorOnViews("手机验证码不匹配", errorHint, smsCodeLine);
        }
    }

    // Falls back to a 4-digit code when the reported length is out of range
    public final void setSmsCodeLength(int length) {
        // For example, 6 stays 6, while 0, -1 or 7 become 4.
        smsCodeLength = (length <= 0 || length > 6) ? 4 : length;
    }

    @Override
    public void showErrorMessage(String error) {
        showErrorOnViews(error, errorHint, smsCodeLine);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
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
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Keeps the first three and last four characters, so "13800001234" becomes "138****1234".
     * Returns an empty string when the cell-number check rejects the input, leaving only the tip
     * text.
     */
    public final String maskPhoneNumber(String phone) {
        String maskPhone = "";
        if (StringUtil.isValuedChineseCellPhoneNumber(phone)) {
            maskPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
        return maskPhone;
    }

    /**
     * Sets IfengNewsApp.isPrivacyAccepted to false before opening feedback. A missing uid becomes
     * an empty string, so the formatted URL never contains "null".
     */
    public final void openFeedback() {
        IfengNewsApp.isPrivacyAccepted = false;
        Intent intent = new Intent();
        String uid = UserManager.getDefaultInstance().getString("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        intent.setClass(this, FeedbackActivity.class);
        intent.putExtra("URL", String.format(Config.feedbackUrlFormat, uid, 0) + "&" + UrlUtil.getCommonParams());
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * INVISIBLE keeps the hint's layout space, so the input does not shift each time an error
     * appears or clears.
     */
    public final void hideErrorView(TextView errorHint, View smsCodeLine) {
        errorHint.setVisibility(View.INVISIBLE);
        smsCodeLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
    }

    /**
     * Colors the last occurrence of the customer-service phrase and makes it clickable to open
     * feedback. The resource text must contain that phrase, because its index sets the span
     * bounds.
     */
    public final void setupInvalidPhoneLink() {
        String fullText = IfengNewsApp.requireInstance().getResources().getString(R.string.text_phone_invalid);
        final String contactKey = "联系客服";
        final int linkColor = IfengNewsApp.requireInstance().getResources().getColor(R.color.day_F54343_night_D33939);
        int start = fullText.lastIndexOf(contactKey);
        int end = start + contactKey.length();
        SpannableString spannableString = new SpannableString(fullText);
        // 设置前景色
        spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置可点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                openFeedback();
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        invalidPhoneText.setText(spannableString);
        // A transparent highlight hides the press background, and LinkMovementMethod is required
        // for the ClickableSpan to get clicks.
        invalidPhoneText.setHighlightColor(getResources().getColor(R.color.transparent));
        invalidPhoneText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Every edit clears the error and re-evaluates the next button. The 300 ms delay before
     * opening the keyboard gives the input time to attach to the window.
     */
    public final void bindListeners() {
        getSmsButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                hideErrorView(errorHint, smsCodeLine);
                nextStepButton.setEnabled(hasPhoneAndCode());
            }
        });
        smsCodeInput.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                KeyboardUtil.toggleKeyboard(ChangePhoneStep1Activity.this, smsCodeInput, true);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300);
        topBar.setAllContentClickListener(new IfengTop.ContentClickListener() {
            @Override
            public void onLeftClick() {
                ChangePhoneStep1Activity.this.finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });
    }

    /**
     * Loading state is not shown on this screen.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The response text is unused. The reported length goes through setSmsCodeLength's range check
     * before the countdown starts.
     */
    @Override
    public void onSmsCodeSent(String response, int smsCodeLength) {
        setSmsCodeLength(smsCodeLength);
        hideErrorView(errorHint, smsCodeLine);
        KeyboardUtil.toggleKeyboard(activity, smsCodeInput, true);
        startCountdown();
    }

    /**
     * The top bar is looked up with an id from com.networkbench.R, not the app's R. The tip reads
     * as the tip text followed by the masked number, or the tip alone if masking returns empty.
     */
    public final void initViews() {
        topBar = (IfengTop) findViewById(com.networkbench.R.id.top);
        phoneTipView = (TextView) findViewById(R.id.tv_user_phone_tip);
        String tipText = getResources().getString(R.string.text_change_phone_tip);
        phoneTipView.setText(tipText + maskPhoneNumber(phoneNum));
        smsCodeInput = (EditText) findViewById(R.id.edit_login_nopasswd_smscode);
        getSmsButton = (TextView) findViewById(R.id.tv_getSmscode);
        smsCodeLine = findViewById(R.id.smdcode_line);
        errorHint = (TextView) findViewById(R.id.account_hint_error_passwd);
        nextStepButton = (TextView) findViewById(R.id.btn_next_step);
        invalidPhoneText = (TextView) findViewById(R.id.tv_phone_invalid);
        setupInvalidPhoneLink();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onToastMessage(String message) {

    }

    /**
     * countdownSeconds is set to 60 before the first tick runs a second later. That tick shows 59,
     * and the button re-enables at the tick that reaches 0, about 60 seconds in. Since the counter
     * stops at 0, the next code request can start a new countdown.
     */
    public final void startCountdown() {
        if (countdownSeconds > 0) {
            return;
        }
        Runnable countdownRunnable = new ResendCountdownTask();
        handler.postDelayed(countdownRunnable, countdownIntervalMs);
        countdownSeconds = 60;
    }

    /**
     * Shows the message, shakes it, and turns the underline red; hideErrorView reverses the
     * visibility and color.
     */
    public final void showErrorOnViews(String errorMessage, TextView errorHint, View smsCodeLine) {
        errorHint.setVisibility(View.VISIBLE);
        errorHint.setText(errorMessage);
        shakeView(errorHint);
        smsCodeLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs once per interval on the main-thread handler, updating the send button's text and
     * enabled state. It reposts itself until countdownSeconds reaches zero.
     */
    @NBSInstrumented
    public class ResendCountdownTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The decrement comes first, so the first tick after a start at 60 shows 59.
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                getSmsButton.setText(R.string.ifeng_resend);
                getSmsButton.setEnabled(true);
            } else {
                getSmsButton.setEnabled(false);
                getSmsButton.setText(String.format(getString(R.string.ifeng_resend_with_second), countdownSeconds));
                handler.postDelayed(this, countdownIntervalMs);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
