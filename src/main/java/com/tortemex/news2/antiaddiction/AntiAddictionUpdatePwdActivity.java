/*
 * Runs the three-step flow for changing the anti-addiction password. The origin fragment checks
 * the old password, the new fragment takes the new one, and the confirm fragment asks for it
 * again. The activity implements each fragment's listener and moves to the next step through
 * showFragment, which pushes every step onto the back stack. The old password is kept in
 * originPassword between steps and across recreation. On confirmation, a logged-in user's change
 * goes to the server, while for a user who is not logged in the new password is only saved
 * locally. finish tells each created fragment before closing.
 */
package com.tortemex.news2.antiaddiction;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.antiaddiction.bean.AntiAddictionDao;
import com.tortemex.news2.antiaddiction.bean.AntiAddictionResult;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AntiAddictionManager;
import unnamed.DeviceUtil2;
import unnamed.NetworkUtil2;
import unnamed.ResultCallback;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;
import unnamed.UserManager;

/**
 * 修改防沉迷模式密码页
 */
@NBSInstrumented
public class AntiAddictionUpdatePwdActivity extends BaseFragmentActivity
        implements AntiAddictionUpdatePwdOriginFragment.OriginPwdListener, AntiAddictionUpdatePwdNewFragment.NewPwdListener,
        AntiAddictionUpdatePwdNewConfirmFragment.ConfirmPwdListener, IfengTop.AllContentClickListener {

    public IfengTop topBar;

    /**
     * The origin and new-password fragments are created in onCreate. confirmFragment is created
     * only once the new password is known, so it stays null until that step.
     */
    public AntiAddictionUpdatePwdOriginFragment originFragment;
    public AntiAddictionUpdatePwdNewFragment newPwdFragment;
    public AntiAddictionUpdatePwdNewConfirmFragment confirmFragment;

    /**
     * Set by onOriginPasswordChecked and read in onConfirmPassword. It is saved under the key
     * "originPassword" so it survives recreation.
     */
    public String originPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_addiction_update_pwd);

        topBar = findViewById(com.networkbench.R.id.top);
        topBar.setAllContentClickListener(this);

        originFragment = AntiAddictionUpdatePwdOriginFragment.newInstance();
        newPwdFragment = AntiAddictionUpdatePwdNewFragment.newInstance();

        // Only the first creation shows the origin step. On recreation the fragment manager
        // restores the back stack itself, so only originPassword has to be read back.
        if (savedInstanceState == null) {
            showFragment(originFragment);
        } else {
            originPassword = savedInstanceState.getString("originPassword");
        }

        if (ThemeUtil.isNightMode()) {
            findViewById(R.id.root).setBackgroundColor(ContextCompat.getColor(this, R.color.night_17171A));
        } else {
            findViewById(R.id.root).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The null guard skips the transaction. Each shown step is added to the back stack, so origin,
     * then new, then confirm leaves three entries.
     */
    public final void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction
                .replace(com.networkbench.R.id.content, fragment)
                .commit();
    }

    @Override
    public void onBackClick() {
        // The top bar's back action ends the whole flow instead of stepping back one fragment.
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onOriginCancel() {

    }

    @Override
    public void onOriginPasswordChecked(String originPassword) {
        // The verified old password is stored before moving on, because it must be sent with the
        // new one at the end.
        this.originPassword = originPassword;
        showFragment(newPwdFragment);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNewPasswordEntered(String pwd) {
        // The entered password is passed into the confirm fragment so the second entry can be
        // checked against it there.
        confirmFragment = AntiAddictionUpdatePwdNewConfirmFragment.newInstance(pwd);
        showFragment(confirmFragment);
    }

    @Override
    public void onNewPasswordCancel() {

    }

    @Override
    public void onConfirmPassword(String newPassword) {
        // The network check runs before the login check, so when offline neither the server change
        // nor the local save happens.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastHelper.showResourceIn(this, R.string.common_net_useless);
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            // The server call receives the user's uid, the device id, the stored old password and
            // the confirmed new password.
            AntiAddictionDao.changeAntiAddictionPwd(
                    UserManager.getInstance().getString("uid"),
                    DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()),
                    originPassword,
                    newPassword,
                    new ResultCallback<AntiAddictionResult>() {
                        @Override
                        public void onSuccess(AntiAddictionResult result) {
                            // A result code of "1" means success and closes the flow. Any other
                            // code shows the server's message and leaves the confirm screen open
                            // for another try.
                            if ("1".equals(result.getCode())) {
                                finish();
                            } else {
                                ToastHelper.showTextIn(AntiAddictionUpdatePwdActivity.this, result.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(AntiAddictionResult result) {
                            // A request failure shows a generic service-error toast and keeps the
                            // activity open.
                            ToastHelper.showResourceIn(AntiAddictionUpdatePwdActivity.this, R.string.service_error);
                        }
                    });
        } else {
            // 未登录情况下，仅在本地保存密码
            AntiAddictionManager.getInstance().setLocalPassword(newPassword);
            // After the local save, the activity closes at once because no request is pending.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With origin, new and confirm stacked (three entries), back pops to the new-password
        // step. With only the origin entry, popping would leave an empty container, so the
        // activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void finish() {
        // Each fragment that exists is notified before super.finish, whichever path ends the flow.
        // confirmFragment is skipped if the confirm step was never reached.
        if (originFragment != null) {
            originFragment.onActivityFinish();
        }
        if (newPwdFragment != null) {
            newPwdFragment.onActivityFinish();
        }
        if (confirmFragment != null) {
            confirmFragment.onActivityFinish();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so the old password is stored next to the saved fragment state and
        // read back in onCreate.
        outState.putString("originPassword", originPassword);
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
