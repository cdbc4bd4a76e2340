/*
 * Builds the shared four-digit step layout with its own title. When the field is full, it sends
 * the entry to AntiAddictionHelper.verifyPassword. Only that helper's success callback moves the
 * flow on, by handing the checked password to the host's onOriginPasswordChecked. The host
 * activity must implement OriginPwdListener, as onAttach casts the context to it.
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

import unnamed.AntiAddictionHelper;

/**
 * First step of changing the teen-mode password: the current password, checked before the next
 * step opens.
 */
public class AntiAddictionUpdatePwdOriginFragment extends Fragment {

    public interface OriginPwdListener {
        void onOriginCancel();

        void onOriginPasswordChecked(String originPassword);
    }

    public OriginPwdListener listener;
    public VerifyEditText pwdEditText;

    public static AntiAddictionUpdatePwdOriginFragment newInstance() {
        return new AntiAddictionUpdatePwdOriginFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OriginPwdListener.
        listener = (OriginPwdListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.added_features_anti_addiction_pwd_step, container, false);
        ((TextView) view.findViewById(R.id.titleTv)).setText(R.string.anti_addiction_origin_pwd);
        pwdEditText = view.findViewById(R.id.pwdEt);
        pwdEditText.setInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void onComplete(VerifyEditText editText, final String content) {
                AntiAddictionHelper.verifyPassword(getContext(), content, new AntiAddictionHelper.SuccessCallback() {
                    @Override
                    public void success() {
                        // The host hears only of a password the helper accepted; no other outcome
                        // is handled here.
                        if (listener != null) {
                            listener.onOriginPasswordChecked(content);
                        }
                    }
                });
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
        // The field is cleared on each resume, so a return to this step asks for the current
        // password again.
        pwdEditText.refresh();
    }

    public void onActivityFinish() {
        // Called by the host; the null check covers a view that was never created.
        if (pwdEditText != null) {
            pwdEditText.hideKeyboard();
        }
    }
}
