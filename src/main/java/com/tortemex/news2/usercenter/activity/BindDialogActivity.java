/*
 * Runs a bottom-sheet dialog that binds or verifies a phone number in two stages. The static
 * openers pack extras, readPageStatistic unpacks them, and onCreate builds the presenter before
 * init wires the views. While countDownLayout is GONE the OK button asks the presenter to send an
 * SMS code. onCodeSent then starts CountDownRunnable, which reveals the countdown and so switches
 * onClick, setActionEnabled and the text watcher to the code stage. Success finishes with result
 * 301. Closing by sliding, back or an outside touch returns 302 with the third-party login data
 * when that flow applies.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ClearEditText;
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
import unnamed.IntentRouter;
import unnamed.ThemeUtil;
import unnamed.ToastManager;
import unnamed.UserDeviceInfoProvider;
import unnamed.UserLoginPresenter;

/**
 * 验证手机号码弹窗页面
 */
@NBSInstrumented
public class BindDialogActivity extends BaseFragmentActivity implements View.OnClickListener, BindView {

    /**
     * Used as the id of both the action statistics and the page statistic.
     */
    public final static String PAGE_ID = StatisticUtil.StatisticPageType.binding.toString();

    public CommentSlidingLayout slidingLayout;
    public UserLoginPresenter presenter;
    public ClearEditText inputEdit;
    public LinearLayout topListLayout;
    public LottieAnimationView lottieView;
    public TextView okButton;
    public TextView titleView;
    public TextView tipView;
    public RelativeLayout countDownLayout;
    public TextView countDownView;
    public View inputLine;

    /**
     * Picks the verification wording over the binding wording and is passed to the presenter as
     * its auto-login flag.
     */
    public boolean fromComment = false;

    /**
     * Minimum input length in the code stage; onCodeSent and resetCodeLength keep it within 1 to
     * 6, falling back to 4.
     */
    public int codeLength = 4;
    public UserDeviceInfo deviceInfo;

    /**
     * -1 means the countdown never ran and 0 means it ended; startCountDown only starts a new
     * countdown while this is not positive.
     */
    public int countDownSeconds = -1;
    public int countDownDelay = 1000;
    /**
     * Carries the countdown ticks; onDestroy drops whatever is still queued.
     */
    public Handler handler = new Handler();

    /**
     * Meaningful only together with thirdPartyName and thirdPartyCredential; readPageStatistic
     * clears it when the name is missing.
     */
    public boolean bindNewThirdLogin;
    public UserLogin.LoginType thirdPartyName;
    public String thirdPartyCredential;

    /**
     * Opens the dialog in verification mode. An Activity caller gets request code 300 so it can
     * read result 301 or 302 in onActivityResult; any other context cannot receive results and is
     * opened plainly.
     */
    public static void openCommentBindDialog(@NonNull Context context, UserDeviceInfo deviceInfo, String type) {
        Extension extension = new Extension();
        extension.setType("bind_dialog");
        extension.getPageStatisticBean().setRef(type);
        Bundle extras = new Bundle();
        extras.putSerializable("device_info", deviceInfo);
        extras.putBoolean("from_comment", true);
        if (context instanceof Activity) {
            IntentRouter.openForResult(context, extension, 1, null, 300, extras, -1, null);
        } else {
            IntentRouter.open(context, extension, 1, null, extras);
        }
    }

    /**
     * Opens the dialog in binding mode, optionally carrying a third-party login type and
     * credential so that closing can hand them back.
     */
    public static void openThirdPartyBindDialog(@NonNull Context context, UserDeviceInfo deviceInfo, String type, boolean isThirdParty, UserLogin.LoginType thirdPartyName, String tpCredential) {
        Extension extension = new Extension();
        extension.setType("bind_dialog");
        extension.getPageStatisticBean().setRef(type);
        Bundle extras = new Bundle();
        extras.putBoolean("from_comment", false);
        extras.putSerializable("device_info", deviceInfo);
        // Without a login type no third-party extras are written, so readPageStatistic falls back
        // to false and an empty credential.
        if (thirdPartyName != null) {
            extras.putBoolean("bind_new_third_login", isThirdParty);
            extras.putSerializable("bind_new_third_party_name", thirdPartyName);
            extras.putString("bind_new_third_party_credential", tpCredential);
        }
        if (context instanceof Activity) {
            IntentRouter.openForResult(context, extension, 1, null, 300, extras, -1, null);
        } else {
            IntentRouter.open(context, extension, 1, null, extras);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        statusMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dialog);
        presenter = new BindPhonePresenter(this, this);
        // fromComment keeps its false default here unless readPageStatistic has already run by
        // this point.
        presenter.setAutoLogin(fromComment);
        init();
        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        deviceInfo = (UserDeviceInfo) getExtra("device_info");
        // A missing extra yields the Boolean.FALSE default, so the unboxing cast never sees null.
        bindNewThirdLogin = (Boolean) getExtra("bind_new_third_login", Boolean.FALSE);
        thirdPartyName = (UserLogin.LoginType) getExtra("bind_new_third_party_name");
        fromComment = (Boolean) getExtra("from_comment", Boolean.FALSE);
        thirdPartyCredential = (String) getExtra("bind_new_third_party_credential", "");
        // A third-party flag without a login type is ignored, so every third-party branch can rely
        // on a non-null name.
        if (thirdPartyName == null) {
            bindNewThirdLogin = false;
        }
        // Falls back to the provider's device info when the caller passed none.
        if (deviceInfo == null) deviceInfo = UserDeviceInfoProvider.getDeviceInfo(this);
    }

    @Override
    public void setActionEnabled(boolean enable) {
        // Countdown visibility marks the stage: in the phone stage the OK button is toggled, in
        // the code stage the resend text is.
        if (countDownLayout.getVisibility() == View.GONE) {
            okButton.setEnabled(enable);
        } else {
            countDownView.setEnabled(enable);
        }
    }

    @Override
    public void onCodeSent(String message, int codeLen) {
        // Clamps the server length, e.g. 6 stays 6, while 0 or 8 become 4.
        codeLength = codeLen > 0 && codeLen <= 6 ? codeLen : 4;
        okButton.setText(fromComment ? R.string.ifeng_verfication : R.string.ifeng_bind);
        inputEdit.setHint(R.string.ifeng_please_input_sms_code);
        // startCountDown also clears the typed phone number so the code can be entered into the
        // same field.
        startCountDown();
        sendStatistic(StatisticUtil.StatisticRecordAction.success_code);
    }

    @Override
    public void onBindSucceed(boolean firstBind) {
        // The toast appears only when firstBind is false.
        if (!firstBind) {
            ToastManager.getInstance(this).showMessage(getResources().getString(R.string.ifeng_binding_success));
        }
        // 301 reaches a caller that opened the dialog with request code 300; the notifier also
        // sends code 11 with an empty message.
        setResult(301);
        BindResultNotifier.send(this, 11, "");
        finish();
    }

    @Override
    public void showInputError(String tip) {
        showTip(tip, tipView, inputLine);
    }

    @Override
    public void showErrorTip(String tip) {
        showTip(tip, tipView, inputLine);
    }

    @Override
    public void onRequestFailed(String tip) {
        // onClick disabled the button before the request, so a failure must re-enable it for a
        // retry.
        okButton.setEnabled(true);
        showTip(tip, tipView, inputLine);
    }

    public final void init() {
        slidingLayout = (CommentSlidingLayout) findViewById(R.id.bind_dialog_rootview_rl);
        topListLayout = (LinearLayout) findViewById(R.id.login_lottie_top_list_lin);
        lottieView = (LottieAnimationView) findViewById(R.id.login_lottie_top_list);
        // Progress 1.0 shows the animation's last frame instead of playing it.
        lottieView.setProgress(1.0f);
        topListLayout.setOnClickListener(this);
        slidingLayout.setDragViews(null, lottieView);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onClose() {
                sendStatistic(StatisticUtil.StatisticRecordAction.close_popup);
                // The third-party path finishes the activity itself, so a plain finish is only
                // needed when it did not apply.
                if (!finishWithThirdPartyResult()) {
                    finish();
                }
            }
        });
        inputEdit = (ClearEditText) findViewById(R.id.login_dialog_input);
        okButton = (TextView) findViewById(R.id.bind_dialog_ok);
        titleView = (TextView) findViewById(R.id.bind_dialog_title);
        titleView.setText(fromComment ? R.string.txt_verification_phone_dialog_ok : R.string.txt_bind_phone_dialog_ok);
        okButton.setText(fromComment ? R.string.txt_verification_phone_dialog_ok : R.string.txt_bind_phone_dialog_ok);
        tipView = (TextView) findViewById(R.id.login_dialog_tip);
        countDownLayout = (RelativeLayout) findViewById(R.id.login_dialog_count_down_layout);
        countDownView = (TextView) findViewById(R.id.login_dialog_count_down_tv);
        inputLine = findViewById(R.id.login_dialog_input_line);
        // Phone stage limit; setLengthFilter installs a 6-character length filter once the
        // countdown appears.
        inputEdit.setMaxLength(13);
        okButton.setOnClickListener(this);
        countDownView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tipView.setVisibility(View.GONE);
                // The button turns on once the text reaches the stage's length, e.g. 11 digits for
                // a phone number, or with codeLength 4, "123" keeps it off and "1234" turns it on.
                if (!TextUtils.isEmpty(s) && s.length() >= getCodeLength(countDownLayout.getVisibility() == View.GONE)) {
                    okButton.setEnabled(true);
                } else {
                    tipView.setVisibility(View.GONE);
                    okButton.setEnabled(false);
                    // Restores the neutral underline that showTip had turned red.
                    inputLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
                }
            }
        });
    }

    /**
     * Returns 11 in the phone stage and the clamped codeLength in the code stage.
     */
    public final int getCodeLength(boolean isPhone) {
        if (isPhone) {
            return 11;
        }
        resetCodeLength();
        return codeLength;
    }

    public final void resetCodeLength() {
        // Same range rule as onCodeSent: values outside 1 to 6 become 4.
        if (codeLength <= 0 || codeLength > 6) {
            codeLength = 4;
        }
    }

    public final void showTip(String tip, TextView tipView, View inputLine) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
        shakeView(tipView);
        // The underline stays red until afterTextChanged finds the input too short again.
        inputLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
    }

    public void shakeView(TextView textView) {
        // Moves from -10 to 10 pixels on the x axis for 50 ms, reversing on each of 4 repeats, so
        // 5 passes take about 250 ms.
        Animation translateAnimation = new TranslateAnimation(-10, 10, 0, 0);
        translateAnimation.setDuration(50);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        textView.startAnimation(translateAnimation);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Any click hides a previous error tip before the new action.
        tipView.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.bind_dialog_ok: { //确定按钮
                // Disabled until the presenter answers; onRequestFailed or new typing enables it
                // again.
                okButton.setEnabled(false);
                String inputStr = inputEdit.getText().toString();
                // Still in the phone stage, so the input is a phone number and a code is
                // requested.
                if (countDownLayout.getVisibility() == View.GONE) { //获取验证码
                    presenter.onUserStatusChanged(inputStr, true, true);
                    sendStatistic(StatisticUtil.StatisticRecordAction.get_code);
                } else if (bindNewThirdLogin && !TextUtils.isEmpty(thirdPartyCredential)) {//提交手机验证码
                    presenter.setLoginType(thirdPartyName);
                    presenter.onCertResult(inputStr, thirdPartyCredential);
                } else {
                    presenter.onCaptchaSent(inputStr);
                }
                break;
            }
            case R.id.login_dialog_count_down_tv: { //重新发送
                countDownView.setEnabled(false);
                // A resend passes no number, unlike the first request from the OK button.
                presenter.onUserStatusChanged(null, false, false);
                sendStatistic(StatisticUtil.StatisticRecordAction.get_code);
                break;
            }
            // Tapping the animation area closes the dialog without a result or a close statistic.
            case R.id.login_lottie_top_list_lin: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 开始倒计时
     */
    public final void startCountDown() {
        // Prevents a second chain of ticks while one is running; -1 and 0 both allow a start.
        if (countDownSeconds > 0) return;
        inputEdit.setText("");
        CountDownRunnable countDownRunnable = new CountDownRunnable();
        // The first tick runs one delay later, so countDownSeconds is already 60 when it runs.
        handler.postDelayed(countDownRunnable, countDownDelay);
        countDownSeconds = 60;
    }

    @NBSInstrumented
    public class CountDownRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The stage switches only on this first tick, so clicks during the first second still
            // follow the phone-stage path.
            countDownLayout.setVisibility(View.VISIBLE);
            setLengthFilter();
            // Starting from 60, the first tick shows 59 and the sixtieth reaches 0 and offers a
            // resend.
            --countDownSeconds;
            countDownView.getPaint();
            if (countDownSeconds <= 0) {
                countDownView.setText(R.string.ifeng_resend);
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
                countDownView.setText(String.format(getString(R.string.ifeng_resend_with_second), countDownSeconds));
                // Reposts itself each second until the count reaches 0, ending the chain.
                handler.postDelayed(this, countDownDelay);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    public final void setLengthFilter() {
        // setFilters replaces every filter on the field with a single 6-character limit for the
        // code.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls see its extras rather than the
        // launch intent's.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Lays the window out as a full-width sheet at the bottom with the comment dialog
        // animation.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.CommentDialogAnimation;
        // Slightly stronger dimming behind the sheet at night.
        layoutParams.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.3f;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        // Keeps the soft keyboard open so the number or code can be typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        // Drops pending countdown ticks so none runs against the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public final void sendStatistic(StatisticUtil.StatisticRecordAction action) {
        ActionStatistic.newActionStatistic()
                .addType(action)
                .addId(PAGE_ID).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside tap consumes the event only when the third-party result applies; otherwise
        // normal handling continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(this, event)) {
                sendStatistic(StatisticUtil.StatisticRecordAction.close_popup);
                if (finishWithThirdPartyResult()) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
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
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Returns the third-party result when it applies, otherwise performs the default back
        // action; the close statistic is sent either way.
        if (!finishWithThirdPartyResult()) {
            super.onBackPressed();
        }
        sendStatistic(StatisticUtil.StatisticRecordAction.close_popup);
    }

    /**
     * 判定是否点击到窗口外
     */
    public final boolean isTouchOutside(Activity context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Uses the platform window touch slop so touches just past the edge still count as inside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = context.getWindow().getDecorView();
        // Coordinates are window-relative, so with slop 16 and width 1080, x = 1090 is inside and
        // x = 1100 is outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations suppresses the activity transition when the dialog closes.
        overridePendingTransition(0, 0);
    }

    public void sendPageStatistic() {
        // Records the page with the binding id and the generic other type.
        pageStatisticBean.setId(PAGE_ID);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final boolean finishWithThirdPartyResult() {
        boolean resultSet = false;
        // Needs the flag, a credential and a login type; the isFinishing check keeps a close that
        // has already happened from setting a second result.
        if (bindNewThirdLogin && !TextUtils.isEmpty(thirdPartyCredential) && thirdPartyName != null && !isFinishing()) {
            Intent i = new Intent();
            i.putExtra("bind_new_third_party_name", thirdPartyName);
            i.putExtra("bind_new_third_party_credential", thirdPartyCredential);
            setResult(302, i);
            finish();
            resultSet = true;
        }
        return resultSet;
    }
}
