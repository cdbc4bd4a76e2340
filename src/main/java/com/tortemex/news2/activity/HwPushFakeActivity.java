/*
 * Acts as a pass-through screen: onCreate sets the fake layout, passes its launching intent to
 * PushIntentHandler with the value 2, and finishes at once. The remaining overrides only bracket
 * the normal lifecycle and input calls with the NBS instrumentation hooks.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.PushIntentHandler;

/**
 * 在华为推送中转发Intent使用的Fake Activity。
 */
@NBSInstrumented
public class HwPushFakeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake);
        // The intent is handed on during onCreate itself; the finish call right after means this
        // activity is removed as soon as creation completes.
        PushIntentHandler.handleIntent(this, getIntent(), 2);
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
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

    @Override public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Touch events and key presses go to the NBS instrumentation before normal handling.
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, keyEvent);
    }
}
