/*
 * Binds the sign-in prompt layout's LinearLayout root; getRoot returns the stored public field
 * with no lookup or validation.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SignInPromptBinding implements ViewBinding {

    @NonNull
    public LinearLayout signInPromptRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return signInPromptRoot;
    }

}
