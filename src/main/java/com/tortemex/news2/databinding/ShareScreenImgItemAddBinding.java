/*
 * Binds the share-screen add-image item's RelativeLayout root; getRoot returns the stored public
 * field with no lookup, check or copy made.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenImgItemAddBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareScreenImgItemAddRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareScreenImgItemAddRoot;
    }

}
