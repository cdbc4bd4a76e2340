/*
 * Wraps a LinearLayout as a ViewBinding; root starts null, and getRoot returns whatever was last
 * assigned to it.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVipRightsBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
