/*
 * Binds the single-title hot-spot list's LinearLayout root; getRoot returns the public field
 * unchanged, so its assigner decides what callers receive.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleTitleHotSpotListBinding implements ViewBinding {

    @NonNull
    public LinearLayout singleTitleHotSpotListRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return singleTitleHotSpotListRoot;
    }

}
