/*
 * Exposes the share-screen dialog's bottom share view RelativeLayout root through ViewBinding, and
 * getRoot returns that public field exactly as it was last assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenDialogBottomShareViewLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareScreenBottomShareViewRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareScreenBottomShareViewRoot;
    }

}
