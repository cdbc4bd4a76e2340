/*
 * Binds the share-screen document layout's LinearLayout root; getRoot returns whatever view the
 * public field currently holds when called.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenDocBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenDocRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenDocRoot;
    }

}
