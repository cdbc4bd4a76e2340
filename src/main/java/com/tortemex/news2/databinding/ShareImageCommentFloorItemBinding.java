/*
 * Binds the share-image comment floor item, whose root is a FrameLayout; getRoot returns the
 * public field exactly as it was last assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareImageCommentFloorItemBinding implements ViewBinding {

    @NonNull
    public FrameLayout shareImageCommentFloorItemRoot;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return shareImageCommentFloorItemRoot;
    }

}
