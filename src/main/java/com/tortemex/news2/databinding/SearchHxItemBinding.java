/*
 * Exposes the LinearLayout root of this search item layout through ViewBinding by returning the
 * public field from getRoot.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchHxItemBinding implements ViewBinding {

    @NonNull
    public LinearLayout searchHxItemRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return searchHxItemRoot;
    }

}
