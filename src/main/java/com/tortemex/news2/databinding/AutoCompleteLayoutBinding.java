/*
 * Wraps a TextView for the ViewBinding interface, with getRoot returning whatever view the public,
 * mutable rootView field holds.
 */
package com.tortemex.news2.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AutoCompleteLayoutBinding implements ViewBinding {
    @NonNull
    public TextView rootView;

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }
}
