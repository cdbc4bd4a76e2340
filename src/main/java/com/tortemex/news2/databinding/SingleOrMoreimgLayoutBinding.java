/*
 * Exposes this single-or-multi-image layout's RelativeLayout root through ViewBinding, and getRoot
 * returns the public field as currently assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleOrMoreimgLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout singleOrMoreimgRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return singleOrMoreimgRoot;
    }

}
