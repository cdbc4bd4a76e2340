/*
 * Shows bind switches for the sina and tenqq share accounts plus a share-reminder switch, and
 * keeps them in step with the shared ShareManager singleton. onCreate fetches the manager, wires
 * the views and reports a page statistic. onResume re-reads each platform's authorization into its
 * switch. A click on a switch authorizes or revokes that platform, or stores the reminder flag.
 * The manager's current platform is shared state: every refresh or toggle calls setPlatform before
 * it asks or acts, so the last call wins. A fling in direction 2 or the back button closes the
 * page with a slide-out animation.
 */
package com.tortemex.news2.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.DragListener;
import unnamed.Logger;
import unnamed.ShareManager;
import unnamed.ShareResultAction;
import unnamed.SharedPrefs;
import unnamed.ToastManager;

@NBSInstrumented
public class ShareBindActivity extends BaseFragmentActivity implements View.OnClickListener, DragListener {
    public RelativeLayoutWithFlingDetector accountBindWrapper;
    public ShareManager accountManager;

    public CheckBox shareReminderSwitch, sinaBindSwitch, qqBindSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bind);
        // Must be assigned before initViews, because initViews refreshes the switches through this
        // field.
        accountManager = ShareManager.getInstance();
        initViews();
        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // The release goes to the shared singleton, the same instance that toggleAccountBind
        // fetches with getInstance.
        ShareManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFling(int direction) {
        // Only direction value 2 closes the page; every other fling direction is ignored.
        if (direction == 2) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks this exit as a back navigation in StatisticUtil before the activity finishes.
        StatisticUtil.isBack = true;
        finish();
        // Called right after finish so the left-in/right-out animation replaces the default
        // closing transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // A CheckBox has already flipped its checked state when its click listener runs, so the
        // cases below read the new state.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.switch_sina_bind:
                toggleAccountBind("sina", sinaBindSwitch);
                break;
            case R.id.switch_qq_bind:
                toggleAccountBind("tenqq", qqBindSwitch);
                break;
            case R.id.switch_share_reminder:
                // Persists the state the box now shows; the reminder makes no server call.
                saveShareReminder(shareReminderSwitch.isChecked());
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
        // Re-reads authorization on every resume. This also picks up a revoke started earlier,
        // because the revoke result action does not refresh the switches.
        refreshBindSwitches();
        NBSAppInstrumentation.activityResumeEndIns();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // Unchecked after the click: revoke the authorization; checked: authorize the account.
    public final void toggleAccountBind(final String accountName,
                                        final CheckBox checkBox) {
        // Both branches point the shared manager at accountName before acting, so the call applies
        // to that platform only.
        Logger.log(this, "accountsOnClick:" + accountName);
        if (!checkBox.isChecked()) {
            ShareManager manager = ShareManager.getInstance();
            manager.setPlatform(accountName, this);
            // The result action has no overrides, so the switch keeps the unchecked state the
            // click gave it until the next refresh.
            manager.revokeAuthorization(new ShareResultAction(this, accountName) {
            });

        } else {
            ShareManager manager = ShareManager.getInstance();
            manager.setPlatform(accountName, this);
            manager.authorize(new ShareResultAction(this, accountName) {
                @Override
                public void onShareStart(Context context) {
                    // onShareStart is treated as a successful bind: the switches are re-read from
                    // the manager, then the success toast appears.
                    super.onShareStart(context);
                    refreshBindSwitches();
                    ToastManager.getInstanceWithContext(ShareBindActivity.this)
                            .showStoreToast(R.drawable.bind_success_toast,
                                    R.string.ifeng_binding_success);
                }

                @Override
                public void onShareEnd(Context context) {
                    // onShareEnd is treated as a failed bind: refreshing sets each switch back to
                    // whatever isAuthorized now reports, then the failure toast appears.
                    super.onShareEnd(context);
                    refreshBindSwitches();
                    ToastManager.getInstanceWithContext(ShareBindActivity.this)
                            .showStoreToast(R.drawable.bind_fail_toast,
                                    R.string.ifeng_binding_failure);
                }
            });
        }
    }

    public final void reportPageStatistic() {
        // pageStatisticBean is inherited; its id, ref and type are filled in before it is handed
        // to a new PageStatistic and started.
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.noid.toString());
        pageStatisticBean.setRef("ys");
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final boolean isShareReminderEnabled() {
        // Defaults to true when no value is stored under share_reminder.
        return SharedPrefs.getBooleanPref(activity, "share_reminder", true);
    }

    public final void refreshBindSwitch(String accountType, CheckBox checkBox) {
        // Switches the shared manager's platform as a side effect, so isAuthorized answers for
        // accountType.
        accountManager.setPlatform(accountType, this);
        checkBox.setChecked(accountManager.isAuthorized());
    }

    public final void refreshBindSwitches() {
        refreshBindSwitch("sina", sinaBindSwitch);
        refreshBindSwitch("tenqq", qqBindSwitch);
    }

    public final void saveShareReminder(boolean isChecked) {
        SharedPrefs.putBooleanPref(activity, "share_reminder", isChecked);
    }

    public final void initViews() {
        accountBindWrapper = (RelativeLayoutWithFlingDetector) findViewById(R.id.account_bind_wrapper);
        // The activity itself receives fling events through its DragListener.onFling.
        accountBindWrapper.setOnFlingListener(this);

        sinaBindSwitch = (CheckBox) findViewById(R.id.switch_sina_bind);
        qqBindSwitch = (CheckBox) findViewById(R.id.switch_qq_bind);
        shareReminderSwitch = (CheckBox) findViewById(R.id.switch_share_reminder);

        sinaBindSwitch.setOnClickListener(this);
        qqBindSwitch.setOnClickListener(this);
        shareReminderSwitch.setOnClickListener(this);

        // The bind switches reflect the manager at creation; the reminder switch reflects the
        // stored preference.
        refreshBindSwitches();
        shareReminderSwitch.setChecked(isShareReminderEnabled());
    }

}
