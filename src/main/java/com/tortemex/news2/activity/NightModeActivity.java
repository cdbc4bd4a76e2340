/*
 * Lets the user pick a day or night theme, or have the theme follow the system setting. initViews
 * binds the rows and draws the current state through updateModeViews. Taps on the day or night
 * rows go to onModeSelected, which refuses while follow-system is on and otherwise toggles the
 * theme through ThemeUtil. A tap on the switch stores the follow-system flag and reconciles the
 * stored page mode with the system mode. A page view is reported once per creation, and the
 * statistic globals are set on each resume.
 */
package com.tortemex.news2.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.ExitFlags;
import unnamed.SharedPrefs;
import unnamed.ThemeUtil;
import unnamed.ToastManager;

@NBSInstrumented
public class NightModeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public IfengTop topBar;
    public LinearLayout followSystemLayout;
    public LinearLayout dayModeLayout;
    public LinearLayout nightModeLayout;
    /**
     * Checked means the theme follows the system setting.
     */
    public CheckBox nightModeSwitch;
    public ImageView dayModeImage;
    public ImageView nightModeImage;

    /**
     * The follow-system row is made visible only above API level 28; on older versions it keeps
     * its layout visibility. The initial icons come from the stored follow-system flag.
     */
    public final void initViews() {
        topBar = (IfengTop) findViewById(R.id.top);
        followSystemLayout = (LinearLayout) findViewById(com.ifext.newvideo.R.id.layout_night_mode_follow_sys);
        dayModeLayout = (LinearLayout) findViewById(com.ifext.newvideo.R.id.layout_day_mode_select);
        nightModeLayout = (LinearLayout) findViewById(com.ifext.newvideo.R.id.layout_night_mode_select);
        nightModeSwitch = (CheckBox) findViewById(com.ifext.newvideo.R.id.night_mode_switch);
        dayModeImage = (ImageView) findViewById(com.ifext.newvideo.R.id.img_day_mode_select);
        nightModeImage = (ImageView) findViewById(com.ifext.newvideo.R.id.img_night_mode_select);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            followSystemLayout.setVisibility(View.VISIBLE);
        }

        updateModeViews(ThemeUtil.isFollowSystem());

        nightModeSwitch.setOnClickListener(this);
        dayModeLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        // The top bar's back only finishes with the slide animation; unlike onBackPressed, it sets
        // neither isBack nor ExitFlags.backPressed.
        topBar.setAllContentClickListener(new IfengTop.OnContentClickListener() {
            @Override
            public void onRightClicked() {

            }

            @Override
            public void onBackClicked() {
                finish();
                overridePendingTransition(com.ifext.newvideo.R.anim.in_from_left, com.ifext.newvideo.R.anim.out_to_right);
            }

            @Override
            public void onMiddleClicked() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ifext.newvideo.R.layout.day_night_mode_layout);
        initViews();

        reportPageView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * While follow-system is on, this only shows a tip. Otherwise it acts only when the choice
     * differs from the current theme, moving the selected icon before calling
     * ThemeUtil.toggleMode.
     */
    public final void onModeSelected(boolean selectNight) {
        if (ThemeUtil.isFollowSystem()) {
            ToastManager.getInstanceWithContext(this).showStoreToast(0, com.ifext.newvideo.R.string.night_mode_unselected_tip);
        } else {
            if (ThemeUtil.isNightTheme() != selectNight) {
                dayModeImage.setImageResource(selectNight ? com.ifext.newvideo.R.drawable.day_night_mode_unselected : com.ifext.newvideo.R.drawable.day_night_mode_selected);
                nightModeImage.setImageResource(selectNight ? com.ifext.newvideo.R.drawable.day_night_mode_selected : com.ifext.newvideo.R.drawable.day_night_mode_unselected);
                // With both rows disabled, further taps cannot start a second toggle.
                dayModeLayout.setEnabled(false);
                nightModeLayout.setEnabled(false);

                ThemeUtil.toggleMode(StatisticUtil.StatisticPageType.ys.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case com.ifext.newvideo.R.id.layout_day_mode_select:
                onModeSelected(false);
                break;
            case com.ifext.newvideo.R.id.layout_night_mode_select:
                onModeSelected(true);
                break;
            case com.ifext.newvideo.R.id.night_mode_switch:
                // The new checked state is drawn and persisted first; the stored page mode is then
                // read and compared with the system's.
                updateModeViews(nightModeSwitch.isChecked());
                SharedPrefs.setNightFollowSystem(nightModeSwitch.isChecked());

                boolean isNight = SharedPrefs.isNightMode();
                // Turning on: if the stored mode differs from the system's, it is flipped to
                // match. Example: stored night with the system in day stores day and shows the day
                // toast. Only a change away from night is recorded as an action.
                if (nightModeSwitch.isChecked()) {
                    if (isNight != ThemeUtil.isSystemNightMode()) {
                        if (isNight) {
                            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + StatisticUtil.StatisticPageType.ngmode);
                        }
                        SharedPrefs.setPageMode(!isNight);
                        ToastManager.getInstanceWithContext(this).showStoreToast(0,
                                isNight ? com.ifext.newvideo.R.string.night_mode_select_day : com.ifext.newvideo.R.string.night_mode_select_night);
                    }
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    // Turning off: if the stored mode differs from the system's, both icons show
                    // the unable state, the action and toast name the stored mode, and that mode
                    // is written back. The stored mode is then applied, so the app returns to its
                    // own choice.
                    if (isNight != ThemeUtil.isSystemNightMode()) {
                        dayModeImage.setImageResource(com.ifext.newvideo.R.drawable.day_night_mode_unable);
                        nightModeImage.setImageResource(com.ifext.newvideo.R.drawable.day_night_mode_unable);

                        ActionStatistic.newActionStatistic()
                                .addType(isNight ? StatisticUtil.StatisticRecordAction.nightmode : StatisticUtil.StatisticRecordAction.daymode)
                                .addId(StatisticUtil.StatisticPageType.ys.toString()).start();
                        ToastManager.getInstanceWithContext(this).showStoreToast(0,
                                !isNight ? com.ifext.newvideo.R.string.night_mode_select_day : com.ifext.newvideo.R.string.night_mode_select_night);
                        SharedPrefs.setPageMode(isNight);
                    }
                    ThemeUtil.applyNightMode(isNight);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Unlike the top bar's back, this sets both back flags before finishing.
        StatisticUtil.isBack = true;
        ExitFlags.backPressed = true;
        finish();
        overridePendingTransition(com.ifext.newvideo.R.anim.in_from_left, com.ifext.newvideo.R.anim.out_to_right);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        // Set on every resume, so these globals point at this page whenever it is in front.
        StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.ys.toString();
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.set.toString();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public final void reportPageView() {
        PageStatisticBean pageBean = new PageStatisticBean();
        pageBean.setId(StatisticUtil.StatisticPageType.ys.toString());
        pageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();
    }

    /**
     * With follow-system on, both icons show the unable state. Otherwise the selected icon marks
     * whichever theme is currently active.
     */
    public final void updateModeViews(boolean followSystem) {
        if (followSystem) {
            nightModeSwitch.setChecked(true);
            dayModeImage.setImageResource(com.ifext.newvideo.R.drawable.day_night_mode_unable);
            nightModeImage.setImageResource(com.ifext.newvideo.R.drawable.day_night_mode_unable);
        } else {
            nightModeSwitch.setChecked(false);

            dayModeImage.setImageResource(ThemeUtil.isNightTheme() ? com.ifext.newvideo.R.drawable.day_night_mode_unselected : com.ifext.newvideo.R.drawable.day_night_mode_selected);
            nightModeImage.setImageResource(ThemeUtil.isNightTheme() ? com.ifext.newvideo.R.drawable.day_night_mode_selected : com.ifext.newvideo.R.drawable.day_night_mode_unselected);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * This and the remaining lifecycle overrides only wrap the superclass call in the
     * instrumentation agent's hooks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
