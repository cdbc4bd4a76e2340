/*
 * Holds a LinearLayout in a public, reassignable rootView field and returns whatever it currently
 * holds from getRoot.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityChangePhoneStep2Binding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
