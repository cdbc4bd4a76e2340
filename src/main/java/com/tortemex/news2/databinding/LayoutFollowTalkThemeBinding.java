/*
 * Wraps a FrameLayout as a ViewBinding; root starts null, and getRoot returns whatever was
 * assigned to it.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFollowTalkThemeBinding implements ViewBinding {

    @NonNull
    public FrameLayout root;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
