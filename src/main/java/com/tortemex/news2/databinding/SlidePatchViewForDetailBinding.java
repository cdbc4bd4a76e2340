/*
 * Binds the detail-screen slide patch view's RelativeLayout root; getRoot returns whatever view
 * the public, non-final field holds at call time.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlidePatchViewForDetailBinding implements ViewBinding {

    @NonNull
    public RelativeLayout slidePatchViewForDetailRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return slidePatchViewForDetailRoot;
    }

}
