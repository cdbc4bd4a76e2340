/*
 * Exposes the share-screen image grid item's RelativeLayout root through ViewBinding, with getRoot
 * returning the public field as it stands when called.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenImageGrideItemBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareScreenImageGrideItemRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareScreenImageGrideItemRoot;
    }

}
