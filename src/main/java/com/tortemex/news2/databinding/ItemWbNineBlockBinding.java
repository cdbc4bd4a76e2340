/*
 * Exposes a RelativeLayout through ViewBinding; the public root field starts null, and getRoot
 * returns its current value.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemWbNineBlockBinding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
