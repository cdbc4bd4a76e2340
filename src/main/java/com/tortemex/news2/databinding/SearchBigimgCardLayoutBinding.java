/*
 * Exposes the big-image search card's LinearLayout root; the field is public and reassignable, so
 * its assigner decides getRoot's result.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchBigimgCardLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout searchBigimgCardRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return searchBigimgCardRoot;
    }

}
