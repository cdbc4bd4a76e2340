/*
 * Screen that asks for a password. initViews wires the header, a find-password link and a
 * VerifyEditText, whose completed entry goes to AntiAddictionHelper.verifyPassword, then colors
 * the views for night or day mode. The password field is refreshed on every resume and again when
 * the find-password dialog is dismissed. Lifecycle overrides bracket their super calls with begin
 * and end instrumentation calls. Touch, key and click handlers report to the same instrumentation
 * before normal handling.
 */
package com.tortemex.news2.antiaddiction;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.antiaddiction.dialog.AntiAddictionFindPwdDialogFragment;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AntiAddictionDialogHelper;
import unnamed.AntiAddictionHelper;
import unnamed.DayNightModeHelper;
import unnamed.DialogGuard;
import unnamed.KeyboardUtil2;

@NBSInstrumented
public class AntiAddictionCloseActivity extends BaseFragmentActivity implements View.OnClickListener, IfengTop.TopClickListener {

    public IfengTop mTopBar;
    /**
     * Assigned in initViews during onCreate; later readers still check it for null before use.
     */
    public VerifyEditText pwdEditText;

    /**
     * Left and right header taps do nothing on this screen; only the back tap is handled.
     */
    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Hides the soft keyboard tied to the password field before finishing, so the keyboard does
     * not stay up over the screen underneath.
     */
    @Override
    public void onBackClick() {
        KeyboardUtil2.hideKeyboard(pwdEditText);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end calls bracket the whole creation, so the measured time includes
        // inflating the layout and running initViews.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there looks up
        // views from this layout.
        setContentView(com.ifext.newvideo.R.layout.activity_anti_addiction_close);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (pwdEditText != null) {
            // Runs on every return to the foreground, including the first resume after onCreate,
            // so the field is refreshed each time the screen is shown.
            pwdEditText.refresh();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public final void initViews() {
        mTopBar = findViewById(R.id.top);
        // Registers this activity as the header's click listener, which is how onBackClick gets
        // called.
        mTopBar.setAllContentClickListener(this);
        findViewById(com.ifext.newvideo.R.id.findPwdTv).setOnClickListener(this);
        pwdEditText = findViewById(com.ifext.newvideo.R.id.pwdEt);
        // Only onComplete acts. When the field reports full input, the entered text goes to
        // verifyPassword with this activity as context, and partial input is ignored.
        pwdEditText.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onComplete(VerifyEditText verifyEditText, String editContent) {
                AntiAddictionHelper.verifyPassword(AntiAddictionCloseActivity.this, editContent);
            }

            @Override
            public void onIncomplete(VerifyEditText verifyEditText, String editContent) {

            }
        });

        // Colors are picked only here, once per creation, so a day/night switch while the screen
        // is open takes effect only after the activity is recreated. Both branches set the same
        // five properties, so a newly themed view must be added to both.
        if (DayNightModeHelper.isNightMode()) {
            findViewById(com.ifext.newvideo.R.id.root).setBackgroundColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.night_17171A));
            ((TextView) findViewById(com.ifext.newvideo.R.id.titleTv)).setTextColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.night_CFCFD1));
            pwdEditText.setFocusColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.night_D33939));
            pwdEditText.setDefaultColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.night_393940));
            pwdEditText.setTextColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.night_CFCFD1));
        } else {
            findViewById(com.ifext.newvideo.R.id.root).setBackgroundColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.white));
            ((TextView) findViewById(com.ifext.newvideo.R.id.titleTv)).setTextColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.day_212223));
            pwdEditText.setFocusColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.color_F54343));
            pwdEditText.setDefaultColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.day_D9D9D9));
            pwdEditText.setTextColor(ContextCompat.getColor(this, com.ifext.newvideo.R.color.day_212223));
        }

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only the find-password link is registered with this listener, and the id check keeps any
        // other view from opening the dialog.
        if (view.getId() == com.ifext.newvideo.R.id.findPwdTv) {
            showFindPwdDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void showFindPwdDialog() {
        // When DialogGuard reports this activity as blocked, the dialog is not shown and no
        // dismiss listener is attached.
        if (DialogGuard.isBlocked(this)) {
            return;
        }
        // The dismiss listener refreshes the password field once the find-password dialog closes.
        // It null-checks the field because the callback runs later, outside initViews.
        AntiAddictionDialogHelper.showFindPwdDialog(getSupportFragmentManager()).setDismissListener(new AntiAddictionFindPwdDialogFragment.FindPwdDismissListener() {
            @Override
            public void onDismiss() {
                if (pwdEditText != null) {
                    pwdEditText.refresh();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture is reported before normal dispatch, and the framework's return value is
        // passed through unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded first, then default handling, including the back key, runs in
        // super.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart and start are bracketed like creation, while stop only reports once before
        // super.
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
}
