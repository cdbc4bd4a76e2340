/*
 * Exposes the share-screen user layout's LinearLayout root through ViewBinding, returning the
 * public field from getRoot without any checks.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenUserBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenUserRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenUserRoot;
    }

}
