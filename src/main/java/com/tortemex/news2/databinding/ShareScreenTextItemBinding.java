/*
 * Binds the share-screen text item's RelativeLayout root; getRoot returns the reassignable public
 * field exactly as it was last stored.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenTextItemBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareScreenTextItemRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareScreenTextItemRoot;
    }

}
