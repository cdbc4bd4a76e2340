/*
 * Binds the share-screen dialog's bitmap-creation LinearLayout root; getRoot simply returns the
 * public field, so its assigner decides the result here.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenDialogCreatBitmapLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenCreatBitmapRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenCreatBitmapRoot;
    }

}
