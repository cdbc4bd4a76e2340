/*
 * Builds the same four-digit step layout as the other steps, with its own title. It passes each
 * full entry straight to the host's onNewPasswordEntered without checking it here. The host
 * activity must implement NewPwdListener, because onAttach casts the context to that interface.
 */
package com.tortemex.news2.antiaddiction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;

/**
 * Second step of changing the teen-mode password: the new password.
 */
public class AntiAddictionUpdatePwdNewFragment extends Fragment {

    public interface NewPwdListener {
        void onNewPasswordEntered(String pwd);

        void onNewPasswordCancel();
    }

    public NewPwdListener listener;
    public VerifyEditText pwdEditText;

    public static AntiAddictionUpdatePwdNewFragment newInstance() {
        return new AntiAddictionUpdatePwdNewFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // NewPwdListener.
        listener = (NewPwdListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.added_features_anti_addiction_pwd_step, container, false);
        ((TextView) view.findViewById(R.id.titleTv)).setText(R.string.anti_addiction_new_pwd);
        pwdEditText = view.findViewById(R.id.pwdEt);
        pwdEditText.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onComplete(VerifyEditText editText, String content) {
                if (listener != null) {
                    // The four digits are passed on unchecked; the host decides what comes next.
                    listener.onNewPasswordEntered(content);
                }
            }

            @Override
            public void onIncomplete(VerifyEditText editText, String content) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared on each resume, so coming back to this step starts with no digits.
        pwdEditText.refresh();
    }

    /**
     * Called by the host; the null check covers a fragment whose view was never created.
     */
    public void onActivityFinish() {
        if (pwdEditText != null) {
            pwdEditText.hideKeyboard();
        }
    }
}
