/*
 * Binds the search original header's RelativeLayout root; getRoot returns whatever view the
 * public, non-final field currently holds at call time.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchOriginalHeaderBinding implements ViewBinding {

    @NonNull
    public RelativeLayout searchOriginalHeaderRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return searchOriginalHeaderRoot;
    }

}
