/*
 * Shows a prompt inviting the user to turn on teen mode. The IKnowTv button just dismisses it. The
 * stratAntiAddictionTv button opens AntiAddictionSettingActivity and then dismisses. Each onResume
 * records a prompt-shown event through AntiAddictionTracker, so returning to a dialog that is
 * still open counts again. The colors and the logo are picked once from the night-mode flag. A
 * listener assigned to dismissListener is notified after every dismissal.
 */
package com.tortemex.news2.antiaddiction.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.antiaddiction.AntiAddictionSettingActivity;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AntiAddictionTracker;
import unnamed.ThemeUtil;

/**
 * 弹窗提示设置青少年模式
 */
@NBSInstrumented
public class AntiAddictionPromptDialogFragment extends BaseAntiAddictionDialogFragment implements View.OnClickListener {

    /**
     * Public and assigned directly, since this class has no setter. When it is null, onDismiss
     * notifies nobody.
     */
    public PromptDismissListener dismissListener;

    public static AntiAddictionPromptDialogFragment newInstance() {
        return new AntiAddictionPromptDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("page");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.FilterDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_anti_addiction_prompt, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both buttons go through onClick, which tells them apart by view id.
        getView().findViewById(R.id.IKnowTv).setOnClickListener(this);
        getView().findViewById(R.id.stratAntiAddictionTv).setOnClickListener(this);
        // Night mode swaps the background, the logo, the text colors and the IKnowTv background;
        // the day branch sets the same views.
        if (ThemeUtil.isNightMode()) {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg_night));
            ((ImageView) getView().findViewById(R.id.logoIv)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_prompt_logo_night));
            ((TextView) getView().findViewById(R.id.content)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.stratAntiAddictionTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_555555));
            getView().findViewById(R.id.IKnowTv).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_btn_bg_night));
        } else {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg));
            ((ImageView) getView().findViewById(R.id.logoIv)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_prompt_logo));
            ((TextView) getView().findViewById(R.id.content)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.stratAntiAddictionTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_9E9E9E));
            getView().findViewById(R.id.IKnowTv).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_btn_bg));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.IKnowTv: {
                // Closes the prompt without opening anything; the dismiss listener still fires.
                dismissAllowingStateLoss();
                break;
            }
            case R.id.stratAntiAddictionTv: {
                // The settings activity is started while the fragment is still attached and
                // getContext() is still usable, and only then is the prompt closed.
                startActivity(new Intent(getContext(), AntiAddictionSettingActivity.class));
                dismissAllowingStateLoss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // Recorded on every resume, not once per instance.
        AntiAddictionTracker.trackPromptShown();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs before the listener, so the dialog is already closing when the
        // listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * A callback with one method, invoked from onDismiss whenever the prompt closes.
     */
    public interface PromptDismissListener {
        void onDismiss();
    }
}
