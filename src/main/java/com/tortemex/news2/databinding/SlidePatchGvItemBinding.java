/*
 * Exposes the RelativeLayout root of this slide patch grid item, with getRoot returning the public
 * field exactly as it was last assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlidePatchGvItemBinding implements ViewBinding {

    @NonNull
    public RelativeLayout slidePatchGvItemRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return slidePatchGvItemRoot;
    }

}
