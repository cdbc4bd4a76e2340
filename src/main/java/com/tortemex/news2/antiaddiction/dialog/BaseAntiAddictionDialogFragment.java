/*
 * Base dialog fragment for the anti-addiction dialogs. It adds itself through a transaction
 * committed with state loss allowed. After each framework callback, it forwards view creation,
 * hidden changes, pause and visibility hints to FragmentTrackHelper.
 */
package com.tortemex.news2.antiaddiction.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;

public class BaseAntiAddictionDialogFragment extends DialogFragment {
    /**
     * Any exception from the reflective block is caught and printed, so the add-and-commit below
     * always runs. commitAllowingStateLoss lets show be called after the manager has saved state,
     * where a plain commit would throw; the added fragment may then be lost when state is
     * restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        //通过反射重置 DialogFragment 的显示状态字段，再以允许状态丢失的方式提交
        try {
            Class c = Class.forName("android.support.v4.app.DialogFragment");
            Object dialogFragment = c.getConstructor().newInstance();

            Field mDismissed = c.getDeclaredField(" mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(dialogFragment, false);

            Field mShownByMe = c.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(dialogFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
