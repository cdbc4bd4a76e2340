/*
 * Binds the share-screen comment layout's LinearLayout root; getRoot performs no lookup and
 * returns the public field as currently assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenCommentBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenCommentRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenCommentRoot;
    }

}
