/*
 * Binds the share-screen dialog's canvas bitmap LinearLayout root; getRoot returns the public,
 * reassignable field as it stands when called by code.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenDialogCanvasBitmapLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenCanvasBitmapRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenCanvasBitmapRoot;
    }

}
