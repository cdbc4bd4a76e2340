/*
 * Blocks the app behind a dialog that cannot be cancelled until a password passes
 * AntiAddictionHelper.verifyPassword. onActivityCreated sets up everything: it routes the back key
 * to a double-press exit, sends each completed password to verification, links the forgot-password
 * text to a child dialog, and applies day or night colors. After a successful check, the caller's
 * VerifySuccessListener runs first. The dialog then dismisses itself, and the top main activity
 * refreshes its head channel. onResume tells that activity the dialog is showing and puts focus
 * back on the password field.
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

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ActivityStack;
import unnamed.AntiAddictionDialogHelper;
import unnamed.AntiAddictionHelper;
import unnamed.DialogGuard;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;

/**
 * 描述：青少年超时dialog
 */
@NBSInstrumented
public class AntiAddictionTimeoutDialogFragment extends BaseAntiAddictionDialogFragment implements View.OnClickListener {

    /**
     * Assigned in onActivityCreated, so it is null before then; the find-password dismiss listener
     * and onResume check for null for that reason.
     */
    public VerifyEditText passwordInput;
    /**
     * Optional and supplied by the caller; it is called on a successful password check, before the
     * dialog dismisses.
     */
    public VerifySuccessListener verifyListener;
    /**
     * Time in milliseconds of the last counted back press; 0 means no press yet, so the next press
     * only shows the quit toast.
     */
    public long lastBackPressTime;

    public interface VerifySuccessListener {
        void onVerifySuccess();
    }

    /**
     * A press that comes more than 300 ms and less than 2500 ms after the previous one calls
     * exitApp; any other press becomes the new first press. For example, presses at 0 and 1000 ms
     * exit the app. Presses at 0 and 100 ms, or at 0 and 3000 ms, only show the toast again, with
     * 100 or 3000 stored as the new start.
     */
    public void handleBackPress() {
        if (lastBackPressTime <= 0) {
            //第一次点击的处理
            lastBackPressTime = System.currentTimeMillis();
            ToastHelper.showResourceIn(getContext(), R.string.common_toast_text_quit_app);
            return;
        }

        //第二次点击
        long currentTime = System.currentTimeMillis();
        if (300 < currentTime - lastBackPressTime && currentTime - lastBackPressTime < 2500) {//两次间隔大于300ms小于2500ms有效
            ActivityStack.getInstance().exitApp();
            return;
        } else {
            lastBackPressTime = currentTime;
            ToastHelper.showResourceIn(getContext(), R.string.common_toast_text_quit_app);
        }
    }

    /**
     * Nothing is shown when DialogGuard reports the host activity invalid. The find-password
     * dialog goes into this fragment's child manager, and when it is dismissed, focus returns to
     * the password field so typing can resume.
     */
    public void showFindPwdDialog() {
        if (DialogGuard.isActivityInvalid(getActivity())) {
            return;
        }
        AntiAddictionFindPwdDialogFragment resetPasswordDialogFragment = AntiAddictionDialogHelper.showFindPwdDialog(getChildFragmentManager());
        resetPasswordDialogFragment.setDismissListener(new AntiAddictionFindPwdDialogFragment.FindPwdDismissListener() {
            @Override
            public void onDismiss() {
                if (passwordInput != null)
                    passwordInput.requestInputFocus();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Neither an outside touch nor back can dismiss the dialog; the key listener below sends
        // back presses to handleBackPress instead.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only ACTION_UP reaches handleBackPress, so one press counts once. Returning true
                // (for the down event too) stops the dialog's own back handling.
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        handleBackPress();
                    }
                    return true;
                }
                return false;
            }
        });

        // Each onComplete from the input starts one verification of the entered string, while
        // onIncomplete does nothing.
        passwordInput = getView().findViewById(R.id.pwdEt);
        passwordInput.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onComplete(VerifyEditText verifyEditText, String s) {
                AntiAddictionHelper.verifyPassword(getContext(), s, new AntiAddictionHelper.VerifyCallback() {
                    @Override
                    public void success() {
                        if (verifyListener != null) {
                            verifyListener.onVerifySuccess();
                        }

                        // The state-loss variant avoids the exception a plain dismiss throws if
                        // the host has already saved its state.
                        dismissAllowingStateLoss();

                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        if (activity instanceof IfengTabMainActivity) {
                            ((IfengTabMainActivity) activity).refreshHeadChannel();
                        }
                    }
                });
            }

            @Override
            public void onIncomplete(VerifyEditText verifyEditText, String s) {

            }
        });

        getView().findViewById(R.id.findPwdTv).setOnClickListener(this);

        // Both branches style the same views (background, title, content text and the three input
        // colors), so a newly styled view needs an entry in each branch.
        if (ThemeUtil.isNightMode()) {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg_night));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(com.networkbench.R.id.content)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            passwordInput.setFocusColor(ContextCompat.getColor(getContext(), R.color.night_D33939));
            passwordInput.setDefaultColor(ContextCompat.getColor(getContext(), R.color.night_393940));
            passwordInput.setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
        } else {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(com.networkbench.R.id.content)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            passwordInput.setFocusColor(ContextCompat.getColor(getContext(), R.color.color_F54343));
            passwordInput.setDefaultColor(ContextCompat.getColor(getContext(), R.color.day_D9D9D9));
            passwordInput.setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
        }
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the click handling, so any new branch
        // belongs between them.
        NBSActionInstrumentation.onClickEventEnter(view);
        //忘记密码
        if (view.getId() == R.id.findPwdTv) {
            showFindPwdDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.FilterDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflates the timeout layout whose ids (pwdEt, findPwdTv, root, titleTv, content)
        // onActivityCreated looks up.
        View rootView = inflater.inflate(R.layout.fragment_anti_addiction_timeout, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // On every resume, the top activity, if it is an IfengTabMainActivity, is told the timeout
        // dialog is showing, and the password field regains focus.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).onAntiAddictionTimeoutShown();
        }
        if (passwordInput != null)
            passwordInput.requestInputFocus();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
