/*
 * Exposes the show-location dialog's RelativeLayout root, with getRoot returning whatever view the
 * public, non-final field currently holds when called.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShowLocationDialogLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout showLocationDialogRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return showLocationDialogRoot;
    }

}
