/*
 * Binds the share-screen hours24 layout's LinearLayout root; getRoot returns the public, non-final
 * field exactly as it was last assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenHours24Binding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenHours24Root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenHours24Root;
    }

}
