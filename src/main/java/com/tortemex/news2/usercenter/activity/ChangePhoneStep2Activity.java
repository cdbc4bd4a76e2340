/*
 * Runs the second step of changing a bound phone number: the user types a new number, asks for an
 * SMS code, then submits that code with a rebind token taken from the launching intent. The
 * activity is the view side of a presenter pair. onCreate wraps it in a BindPhonePresenter, click
 * handlers pass the field contents to that presenter, and the presenter answers through the
 * BindView callbacks such as onSmsSent, showPhoneError and onRebindSucceeded. A resend countdown
 * is kept in the countdown field and driven by a runnable reposted on the activity's Handler; the
 * phone text watcher reads the same field to decide whether the send button may be enabled again.
 * showErrorHint and hideErrorHint switch each row's hint text and underline colour.
 */
package com.tortemex.news2.usercenter.activity;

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

import com.tortemex.news2.activity.AccountBindActivity;
import com.tortemex.news2.activity.UserInfoEditActivity;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BindPhonePresenter;
import unnamed.BindView;
import unnamed.KeyboardUtil;
import unnamed.UserLoginPresenter;

/**
 * The NBS annotation and the NBS calls around lifecycle, click, key, touch and runnable code
 * report those events to the networkbench instrumentation agent.
 */
@NBSInstrumented
public class ChangePhoneStep2Activity extends BaseFragmentActivity implements View.OnClickListener, BindView {

    public EditText phoneEdit;
    public EditText smsCodeEdit;
    public TextView phoneErrorHint;
    public TextView passwordErrorHint;

    /**
     * Read from the "from_account_bind" extra; onRebindSucceeded opens AccountBindActivity when it
     * is true and UserInfoEditActivity otherwise.
     */
    public boolean fromAccountBind;
    public View phoneLine;
    public View smsCodeLine;
    public ImageView clearPhoneButton;
    public TextView getSmsCodeButton;

   /**
    * Seconds left before the code can be resent; -1, or any value of 0 or below, means no
    * countdown is running, which lets startCountdown begin one and lets the phone watcher enable
    * the send button.
    */
   public int countdown = -1;
    /**
     * Gap between countdown ticks, and also the delay before the first tick.
     */
    public int countdownIntervalMs = 1000;
    /**
     * Built while the activity is constructed, so it posts to that thread's looper;
     * CountdownRunnable is queued here and onDestroy empties it.
     */
    public Handler handler = new Handler();
    public TextView commitButton;
    public IfengTop topBar;
    /**
     * Read from the "rebind_phone_auth_token" extra and passed unchanged to the presenter with the
     * SMS code on commit; it stays null if there is no intent or no such extra.
     */
    public String rebindToken;
    /**
     * Declared as UserLoginPresenter but assigned a BindPhonePresenter in onCreate; it is null
     * before then, which is why onDestroy checks it.
     */
    public UserLoginPresenter presenter;

    /**
     * Runs after the base class's own handling and reads both extras from the current intent; the
     * fields keep their previous values if there is no intent.
     */
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        Intent intent = this.getIntent();
        if (this.getIntent() != null) {
            this.rebindToken = intent.getStringExtra("rebind_phone_auth_token");
            this.fromAccountBind = intent.getBooleanExtra("from_account_bind", false);
        }
    }


    @Override
    public void setSmsCodeButtonEnabled(boolean enabled) {
        getSmsCodeButton.setEnabled(enabled);
    }

    /**
     * Clears any phone error, hides the clear button, moves the keyboard to the code field and
     * then starts the resend countdown.
     */
    @Override
    public void onSmsSent(String message, int countdown) {
        onCountdownStart(countdown);
        hideErrorHint(phoneErrorHint, phoneLine);
        clearPhoneButton.setVisibility(View.INVISIBLE);
        KeyboardUtil.showKeyboard(activity, smsCodeEdit, true);
        // startCountdown returns early while a countdown is running, so a second report does not
        // start a second tick chain.
        startCountdown();

    }

    /**
     * Opens the screen chosen by fromAccountBind with "user_rebind_phone_num" set to true and a
     * slide-in-from-right animation; this activity is not finished here.
     */
    @Override
    public void onRebindSucceeded(boolean success) {

        Intent intent = new Intent(ChangePhoneStep2Activity.this, fromAccountBind ? AccountBindActivity.class : UserInfoEditActivity.class);
        intent.putExtra("user_rebind_phone_num", true);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Null or empty errors are ignored; showPasswordError below has no such check.
     */
    @Override
    public void showPhoneError(String error) {
        if (!TextUtils.isEmpty(error)) {
        showErrorHint(error, phoneErrorHint, phoneLine);

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void showPasswordError(String error) {
        // The "password" hint and underline belong to the SMS code row.
        showErrorHint(error, passwordErrorHint, smsCodeLine);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.tv_getSmscode:
                // Disabled before the request goes out so repeated taps do not queue several
                // requests; setSmsCodeButtonEnabled, the end of the countdown or the phone watcher
                // turn it back on.
                getSmsCodeButton.setEnabled(false);
                // The trimmed number is sent, while the watcher's 11-character check counts the
                // untrimmed text.
                String phone = phoneEdit.getText().toString().trim();
                presenter.onUserStatusChanged(phone, true, false);
                break;
            case R.id.btn_commit:
                String smsCode = smsCodeEdit.getText().toString().trim();
                // After every edit the watchers disable this button unless both fields hold
                // non-blank text.
                presenter.onAccountBound(smsCode, rebindToken);
                break;
            case R.id.img_login_clear_phone:
                // Emptying the field fires the phone watcher, which hides the clear button,
                // disables the send button and clears the phone error.
                phoneEdit.setText("");
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_step2);
        presenter = new BindPhonePresenter(this,this);
        // Views are looked up only after setContentView, because findViewById searches the
        // inflated layout, and bindListeners needs those fields to be set.
        findViews();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        // A null token matches every pending callback and message, so a queued CountdownRunnable
        // cannot touch the button after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs one tick of the resend countdown. For example, startCountdown sets 60; one second later
     * the tick lowers it to 59, shows the resend-with-seconds text with 59 and reposts itself.
     * This repeats until the tick that reaches 0, about 60 seconds in, which restores the plain
     * resend label, enables the button and stops reposting.
     */
    @NBSInstrumented
    public class CountdownRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            countdown--;
            if (countdown <= 0) {
                getSmsCodeButton.setText(R.string.ifeng_resend);
                getSmsCodeButton.setEnabled(true);
            }else{
                getSmsCodeButton.setEnabled(false);
                getSmsCodeButton.setText(String.format(getString(R.string.ifeng_resend_with_second),countdown));
                handler.postDelayed(this,countdownIntervalMs);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    public final void onCountdownStart(int timeInSecond) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // readPageStatistic reads getIntent(); the base class's onNewIntent sets it as well.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Needs findViews to have run, because it dereferences every view field; it keeps the clear
     * button, send button, hints and commit button in step with the two text fields.
     */
    public final void bindListeners() {

        clearPhoneButton.setOnClickListener(this);
        getSmsCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The clear button shows only while the phone field has focus and holds text.
                if (hasFocus) {
                    updateClearVisibility(clearPhoneButton, phoneEdit.getText().toString());
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateClearVisibility(clearPhoneButton, s.toString());
                // Send is enabled only at exactly 11 characters with no countdown running; for
                // example, typing the 11th digit at countdown 30 leaves it disabled, while at 0 or
                // -1 it enables it.
                if (s.toString().length() != 11) {
                    getSmsCodeButton.setEnabled(false);
                } else if (countdown <= 0) {
                    getSmsCodeButton.setEnabled(true);
                }
                // Any edit clears a visible phone error and restores the normal underline colour.
                hideErrorHint(phoneErrorHint, phoneLine);
                commitButton.setEnabled(isFormFilled());
            }
        });

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                hideErrorHint(passwordErrorHint, smsCodeLine);
                commitButton.setEnabled(isFormFilled());
            }
        });

        // The keyboard for the phone field is requested 300 ms after the listeners are bound
        // rather than at once.
        phoneEdit.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                KeyboardUtil.showKeyboard(ChangePhoneStep2Activity.this, phoneEdit, true);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        },300);

        topBar.setAllContentClickListener(new IfengTop.AllContentClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                // Goes through the overridden finish, so the top bar's back button gets the same
                // slide-out animation.
                finish();
            }

            @Override
            public void onTitleClick() {

            }
        });
    }

    /**
     * Returns true only when both fields exist and hold non-empty text after trimming; for
     * example, a code of "   " counts as empty.
     */
    public final boolean isFormFilled() {

        boolean result = false;
        if (phoneEdit != null && smsCodeEdit != null) {
            String phone = phoneEdit.getText().toString().trim();
            String smsCode = smsCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Moves the view sideways between -10 and +10 pixels; 4 repeats in REVERSE mode give five 50
     * ms passes, about 250 ms of shaking.
     */
    public void shakeView(TextView view) {
        Animation shakeAnimation = new TranslateAnimation(-10f, 10f, 0f, 0f);
        shakeAnimation.setDuration(50);
        shakeAnimation.setRepeatCount(4);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(shakeAnimation);
    }

    public final void updateClearVisibility(ImageView clearButton, String text) {
        if (TextUtils.isEmpty(text)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhoneNotice(String notice) {
        showErrorHint(notice, phoneErrorHint, phoneLine);
    }

    /**
     * The parameters shadow the fields of the same names, so one helper serves both the phone row
     * and the SMS code row: it shows the text, shakes it and tints that row's underline with the
     * error colour.
     */
    public final void showErrorHint(String error, TextView phoneErrorHint, View phoneLine) {
        phoneErrorHint.setVisibility(View.VISIBLE);
        phoneErrorHint.setText(error);
        shakeView(phoneErrorHint);
        phoneLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
    }

    /**
     * INVISIBLE keeps the hint's space in the layout, so the rows do not shift when errors appear
     * and disappear.
     */
    public final void hideErrorHint(TextView phoneErrorHint, View phoneLine) {
        phoneErrorHint.setVisibility(View.INVISIBLE);
        phoneLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));

    }

    public final void findViews() {

        topBar = (IfengTop) this.findViewById(com.networkbench.R.id.top);
        phoneEdit = (EditText) findViewById(R.id.edt_login_nopasswd_phone);
        clearPhoneButton = (ImageView) findViewById(R.id.img_login_clear_phone);
        smsCodeEdit = (EditText) findViewById(R.id.edit_login_nopasswd_smscode);
        getSmsCodeButton = (TextView) findViewById(R.id.tv_getSmscode);
        phoneLine = findViewById(R.id.phone_line);
        smsCodeLine = findViewById(R.id.smdcode_line);
        phoneErrorHint = (TextView) findViewById(R.id.account_hint_error);
        passwordErrorHint = (TextView) findViewById(R.id.account_hint_error_passwd);
        commitButton = (TextView) findViewById(R.id.btn_commit);
    }

    /**
     * Posts the first tick one interval ahead and only then sets countdown to 60; the tick reads
     * the field an interval later.
     */
    public final void startCountdown() {
        if(countdown > 0){
            return;
        }
        CountdownRunnable runnable = new CountdownRunnable();
        handler.postDelayed(runnable,countdownIntervalMs);
        countdown = 60;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
