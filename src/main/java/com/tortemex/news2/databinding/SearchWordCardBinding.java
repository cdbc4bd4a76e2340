/*
 * Exposes the search word card's LinearLayout root, and getRoot returns the public field as last
 * assigned by its caller.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchWordCardBinding implements ViewBinding {

    @NonNull
    public LinearLayout searchWordCardRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return searchWordCardRoot;
    }

}
