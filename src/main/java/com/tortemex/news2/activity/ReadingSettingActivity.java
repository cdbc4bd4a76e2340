/*
 * Shows a reading settings screen with a switch for the hot-comment tip and a row that opens the
 * user-preference page. onCreate inflates the layout, seeds the switch from SharedPrefs before
 * attaching its listener, wires the row click, then reports a page view. onCheckedChanged writes
 * the switch state back and records an action statistic, while onClick routes the row tap through
 * IntentRouter. The lifecycle and input overrides wrap the superclass calls with NBS
 * instrumentation begin and end hooks.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.IntentRouter;
import unnamed.SharedPrefs;

@NBSInstrumented public class ReadingSettingActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public IfengTop topBar;
    public CheckBox docCommentTipSwitch;
    public RelativeLayout readingPreferRow;

    /**
     * Reports a page view with id readset and type set, filling the pageStatisticBean inherited
     * from the base activity.
     */
    public final void reportPageStatistic() {
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.readset.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        // The checked state is stored as given, and onCreate reads the same preference back into
        // setChecked, so the switch shows the last stored state on the next visit.
        SharedPrefs.setDocHotCommentTipClose(isOpen);
        // Logs remind_on when the switch becomes checked and remind_off when it is unchecked; both
        // use readset as the id.
        ActionStatistic.newActionStatistic().addType(isOpen ? StatisticUtil.StatisticRecordAction.remind_on : StatisticUtil.StatisticRecordAction.remind_off)
                .addId(StatisticUtil.StatisticPageType.readset.toString()).start();
    }

    @Override
    public void onClick(View view) {
        // The enter and exit hooks bracket the handler, and the exit hook runs whether or not the
        // id matched.
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only the preference row is registered with this listener in onCreate; any other id falls
        // through with no action.
        if (view.getId() == R.id.rl_reading_prefer_setting){
            Extension extension = new Extension();
            // The ref ys marks the settings page as the origin in the statistics of the page being
            // opened.
            extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.ys.toString());
            extension.setType("settingUserPreference");
            IntentRouter.start(this,extension,1,null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_setting_layout);
        topBar = (IfengTop) findViewById(R.id.topbar);
        // The title TextView lives inside the top bar, so it is looked up from topBar rather than
        // from the activity.
        TextView tvTitle = (TextView) topBar.findViewById(R.id.text);
        tvTitle.setText("阅读设置");
        docCommentTipSwitch = (CheckBox) findViewById(R.id.switch_open_reading_doc_comment_tip);
        boolean isDocHotCommentTipClose = SharedPrefs.isDocHotCommentTipClose();
        // setChecked comes before setOnCheckedChangeListener, so seeding the switch does not fire
        // onCheckedChanged, which would rewrite the preference and log a remind action the user
        // never made.
        docCommentTipSwitch.setChecked(isDocHotCommentTipClose);
        docCommentTipSwitch.setOnCheckedChangeListener(this);
        
        readingPreferRow = (RelativeLayout) findViewById(R.id.rl_reading_prefer_setting);
        readingPreferRow.setOnClickListener(this);

        // The page view is reported once per creation, after the views are wired.
        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture hook sees every touch before normal dispatch, and the result of super is
        // returned unchanged.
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
