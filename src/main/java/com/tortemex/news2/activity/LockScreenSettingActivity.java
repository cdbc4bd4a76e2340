/*
 * Lets the user turn lock screen reading on or off with one checkbox. On creation the box shows
 * the stored "lock_screen_read" preference, which defaults to off, and a page view is reported.
 * Each click enables or disables LockScreenManager to match the new check state, records a yes or
 * no action, and saves the choice together with a flag that the user has clicked the switch. The
 * other lifecycle and input overrides just bracket the super calls with NBS instrumentation.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.LockScreenManager;
import unnamed.SharedPrefs;

@NBSInstrumented
public class LockScreenSettingActivity extends BaseFragmentActivity implements View.OnClickListener{
    // 开关控件
    private CheckBox lockScreenSwitch;

    @Override
    public void onBackPressed() {

        // Back just finishes the activity, with no custom transition.
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lock_screen);

        // The views are set up before the page statistic is sent.
        initViews();

        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    
    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * 初始化页面布局
     */
    private void initViews(){
        lockScreenSwitch = (CheckBox)findViewById(R.id.switch_open_lock_screen);
        lockScreenSwitch.setOnClickListener(this);
        refreshSwitch();
    }


    /**
     * 锁屏阅读是否开启<br/>
     */
    private boolean isLockScreenEnabled() {
        // Reads through the base class's activity field; returns false when the preference was
        // never saved.
        return SharedPrefs.getBooleanPref(activity, "lock_screen_read", false);
    }


    /**
     * 显示锁屏阅读开关状态<br/>
     */
    private void refreshSwitch() {
       boolean lockScreenRead = isLockScreenEnabled();
       lockScreenSwitch.setChecked(lockScreenRead);
    }


    /**
     * 锁屏页面打点
     * @param record yes|no
     *     <li>yes表示开启</li>
     *     <li>no表示关闭</li>
     */
    private void recordAction(String record) {
        // The action carries the lockread type and the given yes or no value.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.lockread)
                .addYn(record)
                .builder().runStatistics();
    }
    
    /**
     *锁屏页面统计：<br/>
     */
    private void sendPageStatistic() {
        // The page id is the lockscreen special page id.
        this.pageStatisticBean.setId(StatisticUtil.SpecialPageId.lockscreen.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        
    }


    /**
     * 保存锁屏页面设置(保存sp，并上报到后台)<br/>
     */
    private void saveLockScreenSetting( boolean readEnable) {
        // The action is recorded first, then the choice and the "lock_screen_is_click" flag are
        // written. The flag is always set to true, whichever way the switch went.
        if (readEnable) {
        recordAction("yes");
        } else {
        recordAction("no");
        }
        SharedPrefs.putBooleanPref(activity, "lock_screen_read", readEnable);
        SharedPrefs.putBooleanPref(activity, "lock_screen_is_click", true);
    }
    

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch ( v.getId() ){
            case R.id.switch_open_lock_screen:
                // The CheckBox has already toggled when its click listener runs, so isChecked
                // gives the new state that the manager and the preferences follow.
                boolean isToChecked = lockScreenSwitch.isChecked();
                // 设置是否开启锁屏阅读
                if ( isToChecked ){
                    LockScreenManager.getInstance(LockScreenSettingActivity.this).enable();
                } else{
                    LockScreenManager.getInstance(LockScreenSettingActivity.this).disable();
                }
                saveLockScreenSetting( isToChecked );
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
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
