/*
 * Hosts one pay-channel fragment inside R.id.tab_content and decides how back presses are handled.
 * onCreate first calls showPayChannel, which finds a fragment only when the FragmentManager has
 * restored one under the "payChannel" tag. addPayChannelFragment then reuses or creates that
 * fragment and passes it to switchFragment. currentFragment records which fragment is visible:
 * showOrHideFragment and switchFragment write it, while isPayChannelShowing and
 * onSaveInstanceState read it. The remaining overrides call NBS instrumentation hooks around the
 * normal super calls.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.fragment.PayChannelFragment;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

/**
 * 付费频道页
 */
@NBSInstrumented
public class PayChannelActivity extends BaseFragmentActivity {
    /**
     * Obtained in onCreate from getSupportFragmentManager. Every method here that looks up or
     * transacts fragments relies on it already being set.
     */
    public FragmentManager fragmentManager;

    /**
     * Fragment转换后保存的当前的显示的Fragment
     */
    public Fragment currentFragment;

    /**
     * 当前显示的是付费频道Fragment时，交给它处理返回键
     *
     * @return true:返回键已被付费频道Fragment处理
     */
    public final boolean isPayChannelShowing() {
        // True only when the visible fragment is a PayChannelFragment whose sale fragment reports
        // itself active. A null or different fragment gives false, so onBackPressed falls through
        // to the default handling.
        return currentFragment != null
                && currentFragment instanceof PayChannelFragment
                && ((PayChannelFragment) currentFragment).isSaleFragmentActive();
    }

    /**
     * 添加并切换到付费频道Fragment
     */
    public final void addPayChannelFragment() {
        // Looks up by tag first, so a fragment restored after recreation is reused rather than
        // added a second time.
        Fragment payChannelFragment = fragmentManager.findFragmentByTag("payChannel");
        if (payChannelFragment == null) {
            // Fragment.instantiate creates the fragment by reflection from its class name, with no
            // arguments.
            payChannelFragment = PayChannelFragment.instantiate(this, PayChannelFragment.class.getName());
        }
        switchFragment(currentFragment, payChannelFragment, "payChannel");
    }

    /**
     * @param fragmentTransaction fragment事务
     * @param fragmentTag         fragment的tag
     * @param status              true显示，false隐藏
     */
    public final void showOrHideFragment(FragmentTransaction fragmentTransaction, String fragmentTag, boolean status) {
        // An unknown tag leaves the transaction unchanged. Only the show branch updates
        // currentFragment.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            if (status) {
                fragmentTransaction.show(fragment);
                currentFragment = fragment;
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * 显示已存在的付费频道Fragment
     */
    public final void showPayChannel() {
        // On a fresh start no "payChannel" fragment exists yet, so this commits an empty
        // transaction. After recreation it shows the restored fragment and sets currentFragment.
        // That makes the later switchFragment call in addPayChannelFragment a no-op.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        showOrHideFragment(transaction, "payChannel", true);
        transaction.commit();
    }

    public void switchFragment(Fragment from, Fragment to, String tag) {
        // No transaction is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Switching to the fragment that is already current does nothing. Otherwise
        // currentFragment is updated before the transaction commits.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (from != null) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                // commitAllowingStateLoss lets the commit go through even after state has been
                // saved, at the cost of the change possibly not being restored.
                transaction.add(R.id.tab_content, to, tag).commitAllowingStateLoss();
            } else {
                transaction.show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the pay channel is active the back press is swallowed. Otherwise the default back
        // handling runs.
        if (!isPayChannelShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_channel);
        fragmentManager = getSupportFragmentManager();
        showPayChannel();
        addPayChannelFragment();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            // Stores the visible fragment's tag under "current_tab" before the base class saves
            // its own state.
            outState.putString("current_tab", currentFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the gesture to NBS instrumentation before normal dispatch. onKeyDown does the
        // same for key presses.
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
        // Each lifecycle override wraps its super call between NBS begin and end hooks. onStop
        // only signals the stop.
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
