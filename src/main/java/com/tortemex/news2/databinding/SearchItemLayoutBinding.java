/*
 * Exposes the search item layout's LinearLayout root, and getRoot returns the stored field with no
 * lookup or check.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchItemLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout searchItemRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return searchItemRoot;
    }

}
