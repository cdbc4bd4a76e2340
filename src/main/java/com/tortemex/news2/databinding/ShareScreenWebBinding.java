/*
 * Binds the share-screen web layout's LinearLayout root; getRoot returns the public field, so
 * whoever assigns it controls the result.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenWebBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenWebRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenWebRoot;
    }

}
