/*
 * Exposes the share-screen dialog layout's FrameLayout root through ViewBinding, returning the
 * public field from getRoot as last assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenDialogLayoutBinding implements ViewBinding {

    @NonNull
    public FrameLayout shareScreenDialogRoot;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return shareScreenDialogRoot;
    }

}
