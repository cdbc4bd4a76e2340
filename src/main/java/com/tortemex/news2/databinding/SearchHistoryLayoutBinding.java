/*
 * Exposes the search history RelativeLayout root through ViewBinding, returning the public field
 * unchanged from getRoot whenever it is called.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchHistoryLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout searchHistoryRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return searchHistoryRoot;
    }

}
