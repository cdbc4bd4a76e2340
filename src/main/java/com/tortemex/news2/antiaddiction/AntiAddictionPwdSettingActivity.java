/*
 * Collects a new anti-addiction password in a VerifyEditText and passes it on to a confirmation
 * step through AntiAddictionHelper.goToConfirm. onCreate sets the layout and then calls initViews,
 * which finds the views, registers the completion listener and applies day or night colours. The
 * listener enables the Next button only when the input reports complete, and Next submits the
 * current content. Each resume puts focus back in the input, and the top bar's back action hides
 * the keyboard before finishing.
 */
package com.tortemex.news2.antiaddiction;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.antiaddiction.widget.VerifyEditText;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AntiAddictionHelper;
import unnamed.KeyboardUtil2;
import unnamed.ThemeUtil;

/**
 * 防沉迷密码设置页
 */
@NBSInstrumented
public class AntiAddictionPwdSettingActivity extends BaseFragmentActivity implements View.OnClickListener, IfengTop.AllContentClickListener {

    /**
     * The view fields are assigned in initViews and stay null until onCreate has run it.
     */
    public IfengTop topBar;
    public VerifyEditText pwdEditText;
    public TextView nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_addiction_pwd_setting);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Focus is requested on every resume, not just the first, so returning from the confirm
        // screen puts input focus back in the password field.
        pwdEditText.requestInputFocus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackClick() {
        // The keyboard is hidden before finish so the soft keyboard does not stay open over the
        // screen underneath.
        KeyboardUtil2.hideKeyboard(pwdEditText);
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onRightClick() {

    }

    public final void initViews() {
        topBar = findViewById(com.networkbench.R.id.top);
        topBar.setAllContentClickListener(this);

        pwdEditText = findViewById(R.id.pwdEt);
        // The listener is registered before nextButton is assigned further down, so both callbacks
        // null-check it in case they fire during that window.
        pwdEditText.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onComplete(VerifyEditText editText, String content) {
                // Complete input enables Next and forces white text.
                if (nextButton != null) {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(ContextCompat.getColor(AntiAddictionPwdSettingActivity.this,
                            R.color.white));
                }
            }

            @Override
            public void onIncomplete(VerifyEditText editText, String content) {
                if (nextButton != null) {
                    // Incomplete input disables Next and greys its text with the colour for the
                    // current theme, so deleting a digit locks submission again.
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(ContextCompat.getColor(AntiAddictionPwdSettingActivity.this,
                            ThemeUtil.isNightMode() ? R.color.night_626266 : R.color.color_CCCCCC));
                }
            }
        });

        // The activity is this button's click listener, and onClick routes by view id.
        nextButton = findViewById(R.id.nextTv);
        nextButton.setOnClickListener(this);

        if (ThemeUtil.isNightMode()) {
            findViewById(R.id.root).setBackgroundColor(ContextCompat.getColor(this, R.color.night_17171A));
            ((TextView) findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(this, R.color.night_CFCFD1));
            ((TextView) findViewById(R.id.subTitleTv)).setTextColor(ContextCompat.getColor(this, R.color.night_626266));

            pwdEditText.setFocusColor(ContextCompat.getColor(this, R.color.night_D33939));
            pwdEditText.setDefaultColor(ContextCompat.getColor(this, R.color.night_393940));
            pwdEditText.setTextColor(ContextCompat.getColor(this, R.color.night_CFCFD1));

            nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.anti_addiction_selector_btn_bg_night));
            // These colours are set after the listener is registered. They stay in effect until
            // the first complete or incomplete callback overwrites the text colour.
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.anti_addiction_text_color_night));
        } else {
            findViewById(R.id.root).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            ((TextView) findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(this, R.color.day_212223));
            ((TextView) findViewById(R.id.subTitleTv)).setTextColor(ContextCompat.getColor(this, R.color.day_9E9E9E));

            // The day theme uses its own focus, default and text colours for the digit boxes. They
            // mirror the night values set above.
            pwdEditText.setFocusColor(ContextCompat.getColor(this, R.color.color_F54343));
            pwdEditText.setDefaultColor(ContextCompat.getColor(this, R.color.day_D9D9D9));
            pwdEditText.setTextColor(ContextCompat.getColor(this, R.color.day_212223));

            nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.anti_addiction_selector_btn_bg));
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.anti_addiction_text_color));
        }
    }

    /**
     * The guard covers a click arriving before initViews. The content is passed unchecked, since
     * Next is normally enabled only after onComplete has reported full input.
     */
    public final void submitPassword() {
        if (pwdEditText == null) {
            return;
        }
        AntiAddictionHelper.goToConfirm(this, pwdEditText.getContent());
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only the Next button's id triggers submission, so any other view routed here does
        // nothing.
        if (view.getId() == R.id.nextTv) {
            submitPassword();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is handed to the gesture agent first. The return value is still whatever
        // normal dispatch decides.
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle hooks, stop is reported with one call before super rather
        // than begin/end around it.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
