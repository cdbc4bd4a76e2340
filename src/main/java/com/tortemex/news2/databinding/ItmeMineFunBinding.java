/*
 * Exposes a RelativeLayout through ViewBinding; root starts null, and getRoot returns whatever was
 * last assigned to it.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItmeMineFunBinding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
