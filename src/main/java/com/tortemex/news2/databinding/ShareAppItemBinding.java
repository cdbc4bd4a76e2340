/*
 * Exposes the share app item's LinearLayout root through ViewBinding, returning the stored public
 * field from getRoot without checks.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareAppItemBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareAppItemRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareAppItemRoot;
    }

}
