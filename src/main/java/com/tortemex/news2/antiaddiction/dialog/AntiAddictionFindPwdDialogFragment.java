/*
 * Shows a forgot-password dialog with two buttons: cancel, and confirm, which opens the feedback
 * screen. Confirm builds a FeedbackActivity intent whose URL is Config.FEEDBACK_URL filled with
 * the stored uid and 0, followed by the common params; both buttons dismiss the dialog. The code
 * that shows the dialog may register a FindPwdDismissListener. onDismiss calls that listener after
 * every dismissal, whatever the cause. The curfew dialog in this document uses it to reopen its
 * keyboard. The colors are picked once from the night-mode flag.
 */
package com.tortemex.news2.antiaddiction.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.Config;
import com.tortemex.news2.activity.FeedbackActivity;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ThemeUtil;
import unnamed.UrlUtil;
import unnamed.UserManager;

/**
 * 忘记密码弹窗
 */
@NBSInstrumented
public class AntiAddictionFindPwdDialogFragment extends BaseAntiAddictionDialogFragment implements View.OnClickListener {

    /**
     * Optional; when it is null, dismissal notifies nobody. It must be set before the dialog
     * closes for the callback to run.
     */
    public FindPwdDismissListener dismissListener;

    public static AntiAddictionFindPwdDialogFragment newInstance() {
        return new AntiAddictionFindPwdDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        View view = inflater.inflate(R.layout.fragment_anti_addiction_find_pwd, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both buttons go through onClick, which tells them apart by view id.
        getView().findViewById(R.id.cancelTv).setOnClickListener(this);
        getView().findViewById(R.id.confirmTv).setOnClickListener(this);
        // The night and day branches set the same views and differ only in the resources they use.
        if (ThemeUtil.isNightMode()) {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg_night));
            ((TextView) getView().findViewById(R.id.content1)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.content2)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.cancelTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_626266));
            ((TextView) getView().findViewById(R.id.confirmTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_D33939));
            getView().findViewById(R.id.divider).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.night_3D3D40));
            getView().findViewById(R.id.divider1).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.night_3D3D40));
        } else {
            getView().findViewById(R.id.root).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_corner_10_dialog_bg));
            ((TextView) getView().findViewById(R.id.content1)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.content2)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.cancelTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_9E9E9E));
            ((TextView) getView().findViewById(R.id.confirmTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_F54343));
            getView().findViewById(R.id.divider).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_E8E8E8));
            getView().findViewById(R.id.divider1).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_E8E8E8));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.cancelTv: {
                // Cancel only dismisses, but onDismiss still notifies the listener.
                dismissAllowingStateLoss();
                break;
            }
            case R.id.confirmTv: {
                Intent intent = new Intent();
                String uid = UserManager.getInstance().getString("uid");
                intent.setClass(getActivity(), FeedbackActivity.class);
                intent.setAction("action.com.ifeng.news2.from_app");
                // The format string receives the uid and the integer 0. The common params are then
                // appended after "&".
                String feedbackUrl = String.format(Config.FEEDBACK_URL, uid, Integer.valueOf(0));
                intent.putExtra("URL", feedbackUrl + "&" + UrlUtil.buildCommonParams());
                // Sets the extras FeedbackActivity reads: no redirect home, a fixed title and the
                // feed_back subject type.
                intent.putExtra("extra.com.ifeng.news2.redirect_home", false);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("subjectType", "feed_back");
                startActivity(intent);
                // dismissAllowingStateLoss does not throw if the host's state is already saved, so
                // the dialog can close even after the new activity has started.
                dismissAllowingStateLoss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setDismissListener(FindPwdDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first, so the dialog is already closing when the listener runs.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * A callback with one method, invoked after the find-password dialog closes for any reason.
     */
    public interface FindPwdDismissListener {
        void onDismiss();
    }
}
