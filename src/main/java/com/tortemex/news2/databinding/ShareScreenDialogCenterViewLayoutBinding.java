/*
 * Exposes the share-screen dialog's center view RelativeLayout root, with getRoot returning the
 * stored public field unchanged without any lookup at all.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenDialogCenterViewLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareScreenCenterViewRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareScreenCenterViewRoot;
    }

}
