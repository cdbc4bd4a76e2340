/*
 * Exposes the newer slide patch view's LinearLayout root through ViewBinding, and getRoot returns
 * the stored public field unchanged on each call.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlidePatchViewNewBinding implements ViewBinding {

    @NonNull
    public LinearLayout slidePatchViewNewRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return slidePatchViewNewRoot;
    }

}
