/*
 * Entry page for anti-addiction settings. In onCreate it reads whether the mode is on from
 * AntiAddictionManager, then puts the matching open or close fragment into the content container.
 * It then reports a page-view statistic. The remaining overrides only forward input and lifecycle
 * events to the NBS agent around the normal behaviour.
 */
package com.tortemex.news2.antiaddiction;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AntiAddictionManager;

/**
 * 防沉迷设置页
 */
@NBSInstrumented
public class AntiAddictionSettingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_addiction_setting);

        // The state is read once, at creation. If another screen toggles the mode, the shown
        // fragment does not change until this activity is created again.
        boolean isOpen = AntiAddictionManager.getInstance().isOpen();

        // replace runs on every onCreate, including recreation, so any restored fragment is
        // swapped for a new one that matches the current state.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isOpen) {
            fragmentTransaction
                    .replace(com.networkbench.R.id.content, AntiAddictionOpenFragment.newInstance())
                    .commit();
        } else {
            fragmentTransaction
                    .replace(com.networkbench.R.id.content, AntiAddictionCloseFragment.newInstance())
                    .commit();
        }

        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * pageStatisticBean is not declared here and comes from BaseFragmentActivity. Its id, referrer
     * and type are overwritten with the teen_model_in, ys and set values before the page statistic
     * is started.
     */
    public final void reportPageStatistic() {
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.teen_model_in.toString());
        pageStatisticBean.setRef(StatisticUtil.StatisticPageType.ys.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        // The gesture agent sees each touch first, and dispatch then proceeds as normal.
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
        // The stop is reported before super, with no matching end call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
