/*
 * newInstance stores the password from the previous step in the arguments under "new_password".
 * The view uses the same four-digit step layout as the other steps, with its own title. When the
 * field is full, the entry is compared with the stored value: a mismatch shows a toast and clears
 * the field, and a match is handed to the host's onConfirmPassword. The host activity must
 * implement ConfirmPwdListener.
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

import unnamed.ToastHelper;

/**
 * Last step of changing the teen-mode password: the new password again, which must match.
 */
public class AntiAddictionUpdatePwdNewConfirmFragment extends Fragment {

    public interface ConfirmPwdListener {
        void onConfirmPassword(String newPassword);

        void onCancel();
    }

    public ConfirmPwdListener listener;
    public VerifyEditText pwdEditText;

    public static AntiAddictionUpdatePwdNewConfirmFragment newInstance(String newPassword) {
        AntiAddictionUpdatePwdNewConfirmFragment fragment = new AntiAddictionUpdatePwdNewConfirmFragment();
        Bundle args = new Bundle();
        args.putString("new_password", newPassword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ConfirmPwdListener.
        listener = (ConfirmPwdListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.added_features_anti_addiction_pwd_step, container, false);
        ((TextView) view.findViewById(R.id.titleTv)).setText(R.string.anti_addiction_confirm_pwd);
        // Null when the fragment has no arguments; content.equals(null) is then false, so every
        // entry counts as a mismatch.
        final String newPassword = getArguments() == null ? null : getArguments().getString("new_password");
        pwdEditText = view.findViewById(R.id.pwdEt);
        pwdEditText.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onComplete(VerifyEditText editText, String content) {
                // Example: stored "1234" and entry "1243" show the toast and clear the field,
                // while entry "1234" goes to the listener.
                if (!content.equals(newPassword)) {
                    ToastHelper.showResourceIn(getContext(), R.string.anti_addiction_pwd_not_same);
                    // Setting the empty text fires the field's watcher with "", which lands in the
                    // empty onIncomplete below.
                    editText.refresh();
                } else if (listener != null) {
                    listener.onConfirmPassword(content);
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
        // Each return to the page starts with an empty field and asks for the keyboard;
        // onCreateView has already assigned pwdEditText by then.
        pwdEditText.refresh();
    }

    /**
     * Called by the host; the field is null if the view was never created.
     */
    public void onActivityFinish() {
        if (pwdEditText != null) {
            pwdEditText.hideKeyboard();
        }
    }
}
