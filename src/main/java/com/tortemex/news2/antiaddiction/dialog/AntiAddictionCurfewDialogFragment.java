/*
 * Shows a blocking teen-mode curfew dialog that closes only after a correct password. It cannot be
 * cancelled by touching outside or by the back key. Instead, back presses go to handleBackPress,
 * where two presses close every activity on the ActivityStack if the second comes between 300 and
 * 2500 ms after the first. When the VerifyEditText reports complete input,
 * AntiAddictionHelper.verifyPassword checks it. On success the status is marked unlocked, the
 * dialog is dismissed and the main tab activity refreshes its head channel. A link opens a child
 * find-password dialog; the keyboard is hidden while that dialog is open and shown again when it
 * closes.
 */
package com.tortemex.news2.antiaddiction.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ActivityStack;
import unnamed.AntiAddictionDialogHelper;
import unnamed.AntiAddictionHelper;
import unnamed.AntiAddictionStatus;
import unnamed.DialogGuard;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;

/**
 * 宵禁弹窗
 */
@NBSInstrumented
public class AntiAddictionCurfewDialogFragment extends BaseAntiAddictionDialogFragment implements View.OnClickListener {

    /**
     * Assigned in onActivityCreated and null before that, which is why onResume and the
     * find-password dismiss listener check it for null.
     */
    public VerifyEditText passwordInput;

    public static AntiAddictionCurfewDialogFragment newInstance() {
        return new AntiAddictionCurfewDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog gets the FilterDialogStyle theme; the layout and colors are applied
        // separately in onCreateView and onActivityCreated.
        return new Dialog(getContext(), R.style.FilterDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_anti_addiction_curfew, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Time in milliseconds of the last counted back press; 0 means none yet. It is kept per
     * fragment instance, so a new dialog starts over.
     */
    public long lastBackPressTime;

    /**
     * 对back按键的处理，间隔合适的两次返回退出应用
     */
    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at t=10000 stores the time and shows the quit toast. A press at 11000
        // gives 1000 ms, which is inside (300, 2500), so every activity is finished. A press at
        // 10200 (200 ms) or at 13000 (3000 ms) is instead treated as a new first press: the time
        // is reset and the toast is shown again.
        if (lastBackPressTime <= 0) {
            lastBackPressTime = currentTime;
            ToastHelper.showResourceIn(getContext(), R.string.common_toast_text_quit_app);
        } else {
            long duration = currentTime - lastBackPressTime;
            if (300 < duration && duration < 2500) {
                ActivityStack.getInstance().finishAll();
            } else {
                lastBackPressTime = currentTime;
                ToastHelper.showResourceIn(getContext(), R.string.common_toast_text_quit_app);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both flags stop the dialog closing on back or an outside touch, so only a verified
        // password or finishing the app removes it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_UP reaches handleBackPress, so one press counts once. ACTION_DOWN is
                // still consumed below.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        handleBackPress();
                    }
                    // Both the down and up events of the back key are consumed, so the dialog's
                    // default back handling never runs. Every other key returns false and is
                    // handled normally.
                    return true;
                }
                return false;
            }
        });
        // The view exists by now because onCreateView has already inflated the layout.
        passwordInput = (VerifyEditText) getView().findViewById(R.id.pwdEt);
        passwordInput.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onIncomplete(VerifyEditText verifyEditText, String input) {
            }

            @Override
            public void onComplete(VerifyEditText verifyEditText, String input) {
                // Only a success callback is passed, so nothing here reacts to a wrong password.
                AntiAddictionHelper.verifyPassword(getContext(), input, new AntiAddictionHelper.SuccessCallback() {
                    @Override
                    public void success() {
                        // The status is marked unlocked before the dismiss and the channel
                        // refresh, so the refresh runs with the unlocked state already set.
                        AntiAddictionStatus.setUnlocked(true);
                        dismissAllowingStateLoss();
                        // The top activity may be some other screen; the refresh is sent only when
                        // it is the main tab activity.
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        if (activity instanceof IfengTabMainActivity) {
                            ((IfengTabMainActivity) activity).refreshHeadChannel();
                        }
                    }
                });
            }
        });
        getView().findViewById(R.id.findPwdTv).setOnClickListener(this);
        // The theme is read once, here, so switching night mode while the dialog is open does not
        // recolor it.
        if (ThemeUtil.isNightMode()) {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg_night));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.content)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            passwordInput.setFocusColor(ContextCompat.getColor(getContext(), R.color.night_D33939));
            passwordInput.setDefaultColor(ContextCompat.getColor(getContext(), R.color.night_393940));
            passwordInput.setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
        } else {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.content)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            passwordInput.setFocusColor(ContextCompat.getColor(getContext(), R.color.color_F54343));
            passwordInput.setDefaultColor(ContextCompat.getColor(getContext(), R.color.day_D9D9D9));
            passwordInput.setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
        }
    }

    public void showFindPwdDialog() {
        // Returns early when DialogGuard reports the host activity as invalid, so no child dialog
        // is shown.
        if (DialogGuard.isActivityInvalid(getActivity())) {
            return;
        }
        // The keyboard is hidden first so it does not cover the child dialog. The listener below
        // brings it back on any dismissal of that dialog.
        passwordInput.hideKeyboard();
        // Uses the child fragment manager, so the find-password dialog belongs to this fragment.
        AntiAddictionDialogHelper.showFindPwdDialog(getChildFragmentManager()).setDismissListener(new AntiAddictionFindPwdDialogFragment.FindPwdDismissListener() {
            @Override
            public void onDismiss() {
                if (passwordInput != null) {
                    passwordInput.showKeyboard();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only findPwdTv is handled; clicks on other ids do nothing. The enter and exit calls
        // bracket the handler for the instrumentation.
        switch (v.getId()) {
            case R.id.findPwdTv:
                showFindPwdDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // On every resume the status is refreshed and the main tab activity is told the curfew
        // dialog is up. The keyboard is then reopened so the user can type right away.
        AntiAddictionStatus.refreshStatus();
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).onCurfewDialogShown();
        }
        if (passwordInput != null) {
            passwordInput.showKeyboard();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
