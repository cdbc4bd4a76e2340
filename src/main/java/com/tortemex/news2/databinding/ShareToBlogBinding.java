/*
 * Exposes the share-to-blog layout's LinearLayout root, and getRoot returns the stored public
 * field unchanged on each call.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareToBlogBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareToBlogRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareToBlogRoot;
    }

}
