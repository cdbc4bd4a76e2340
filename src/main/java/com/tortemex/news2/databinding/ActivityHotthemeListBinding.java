/*
 * Keeps a LoadableViewWrapper in a public, reassignable rootView field and returns its current
 * value from getRoot as the binding's root.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;

public final class ActivityHotthemeListBinding implements ViewBinding {
    @NonNull
    public LoadableViewWrapper rootView;

    @Override
    @NonNull
    public LoadableViewWrapper getRoot() {
        return rootView;
    }
}
