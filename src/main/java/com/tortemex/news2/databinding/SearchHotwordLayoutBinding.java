/*
 * Binds the search hotword layout's RelativeLayout root; getRoot performs no lookup and simply
 * returns the stored public field value.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchHotwordLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout searchHotwordRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return searchHotwordRoot;
    }

}
