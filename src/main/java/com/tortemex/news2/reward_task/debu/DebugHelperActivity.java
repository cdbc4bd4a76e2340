/*
 * Debug helper home screen that switches among five fragments in one container using a RadioGroup.
 * onCreate inflates the layout, then initFragments creates the fragments, lists them in fragments
 * and wires the radio group and close button, and initDefaultFragment shows the first.
 * showOnlyFragment walks that list, adding the chosen fragment on first use and showing it
 * afterwards, while hiding every other added fragment. Each step commits its own transaction
 * immediately.
 */
package com.tortemex.news2.reward_task.debu;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.reward_task.debu.fragment.AppSettingsFragment;
import com.tortemex.news2.reward_task.debu.fragment.CrashLogFragment;
import com.tortemex.news2.reward_task.debu.fragment.DebugAndChannelInfoFragment;
import com.tortemex.news2.reward_task.debu.fragment.NetLogFragment;
import com.tortemex.news2.reward_task.debu.fragment.SwitchUrlFragment;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 调试助手-主页
 *
 */
@NBSInstrumented
public class DebugHelperActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    public SwitchUrlFragment switchUrlFragment;
    public NetLogFragment netLogFragment;
    public CrashLogFragment crashLogFragment;
    public AppSettingsFragment appSettingsFragment;
    public DebugAndChannelInfoFragment debugAndChannelInfoFragment;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id leaves fragment null, so showOnlyFragment hides every added fragment and
        // shows none.
        Fragment fragment = null;
        if (checkedId == R.id.rb_url) {
            fragment = switchUrlFragment;
        } else if (checkedId == R.id.rb_net) {
            fragment = netLogFragment;
        } else if (checkedId == R.id.rb_crash) {
            fragment = crashLogFragment;
        } else if (checkedId == R.id.rb_setting) {
            fragment = appSettingsFragment;
        } else if (checkedId == R.id.rb_info_and_channel) {
            fragment = debugAndChannelInfoFragment;
        }
        showOnlyFragment(fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        applyConfiguration(getResources().getConfiguration());
        initFragments(savedInstanceState);
        initDefaultFragment();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initFragments(@Nullable Bundle savedInstanceState) {
        // After recreation the fragment manager restores the old fragments into the container.
        // They are removed first so they do not remain under the new instances that fill
        // fragments.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.frame_content_debug) {
                    transaction.remove(restored);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        switchUrlFragment = new SwitchUrlFragment();
        netLogFragment = new NetLogFragment();
        crashLogFragment = new CrashLogFragment();
        appSettingsFragment = new AppSettingsFragment();
        debugAndChannelInfoFragment = new DebugAndChannelInfoFragment();

        // This order sets the default: index 0, the URL switcher, is what initDefaultFragment
        // shows.
        Collections.addAll(fragments, switchUrlFragment, netLogFragment, crashLogFragment, appSettingsFragment, debugAndChannelInfoFragment);


        ((RadioGroup) findViewById(R.id.rb_group)).setOnCheckedChangeListener(this);
        findViewById(R.id.title_finish).setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public final void applyConfiguration(Configuration config) {

    }

    /**
     * An override must still supply a layout containing the ids looked up in initFragments and the
     * fragment container.
     */
    public int getLayoutId() {
        return R.layout.debug_activity_helper;
    }

    public void initDefaultFragment() {
        // Relies on initFragments having already filled the list; on an empty list this throws.
        showOnlyFragment(fragments.get(0));
        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Filled once by initFragments; showOnlyFragment shows or hides only fragments in this list.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // fragment.getTag() is null for a fragment that has not been added yet, so the fragment is
        // added without a tag.
        transaction.add(containerViewId, fragment, fragment.getTag());
        // commitNowAllowingStateLoss runs at once, so isAdded is true right after this call, and
        // it does not throw when the state is already saved.
        transaction.commitNowAllowingStateLoss();
    }

    public void showOnlyFragment(Fragment toShow) {
        for (Fragment fragment : fragments) {
            if (fragment == toShow) {
                if (!fragment.isAdded()) {
                    addFragment(R.id.frame_content_debug, fragment);
                } else {
                    showFragment(fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    // Fragments never added are skipped, since hiding needs a fragment the manager
                    // holds.
                    hideFragment(fragment);
                }
            }
        }
    }


    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();

    }

    public void hideFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commitNowAllowingStateLoss();
    }


    public void onClickEvent(View view) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
