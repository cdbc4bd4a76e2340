/*
 * Hosts SettingFragment in the container view, reports a settings page view and closes itself when
 * the fragment asks for a refresh. onCreate places the fragment and reports the page, and
 * onRefreshRequested, called by the fragment through its host listener interface, ends the
 * activity through finish so the exit animation applies. The remaining overrides wrap the
 * superclass lifecycle and input calls with NBS instrumentation hooks.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

@NBSInstrumented public class SettingActivity extends BaseFragmentActivity implements SettingFragment.OnHostRefreshListener {

    /**
     * Fragment created in onCreate; it is kept here as well as in the fragment manager.
     */
    public SettingFragment settingFragment;

    public final void reportPageStatistic() {
        // Page id ys, the same value ReadingSettingActivity sets as ref when it opens the
        // preference page.
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.ys.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the left-in, right-out animation applies to this exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // The false argument is passed to the fragment's factory as shown.
        settingFragment = SettingFragment.newInstance(false);
        // A plain commit here runs during onCreate, before any state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, settingFragment).commit();
        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRefreshRequested() {
        // A refresh request closes this screen, going through the overridden finish and its exit
        // animation.
        finish();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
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
