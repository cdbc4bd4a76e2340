/*
 * Gives ViewBinding access to the search hot-words text RelativeLayout, and getRoot returns the
 * field exactly as it was assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchHotWordsTextBinding implements ViewBinding {

    @NonNull
    public RelativeLayout searchHotWordsTextRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return searchHotWordsTextRoot;
    }

}
