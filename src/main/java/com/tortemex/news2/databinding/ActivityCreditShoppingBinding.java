/*
 * Keeps a FrameLayout in a public, reassignable rootView field; getRoot returns whatever that
 * field holds at call time.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCreditShoppingBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
