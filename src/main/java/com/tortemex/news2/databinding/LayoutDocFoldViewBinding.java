/*
 * Wraps a LinearLayout as a ViewBinding; root starts null, and getRoot returns the field as it
 * stands.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDocFoldViewBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
