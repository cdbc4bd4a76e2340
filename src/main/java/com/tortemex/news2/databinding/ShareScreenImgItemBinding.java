/*
 * Exposes the share-screen image item's RelativeLayout root, and getRoot returns whatever view the
 * public field holds at call time.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenImgItemBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareScreenImgItemRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareScreenImgItemRoot;
    }

}
