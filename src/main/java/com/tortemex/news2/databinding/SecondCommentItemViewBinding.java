/*
 * Binds the second-level comment item's LinearLayout root, with getRoot returning the stored
 * public field without any lookup or check.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SecondCommentItemViewBinding implements ViewBinding {

    @NonNull
    public LinearLayout secondCommentItemRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return secondCommentItemRoot;
    }

}
